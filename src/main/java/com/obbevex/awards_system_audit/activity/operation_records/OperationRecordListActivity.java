/*
 * Shows two tabs of operation-record lists, submit records and withdraw records, both built from
 * the same intent extras and differing only in operation type. Search text comes back from
 * SearchActivity through an activity-result launcher and is pushed to every fragment; the header's
 * cancel button clears it the same way. When the year selector is enabled, every resume fetches
 * the year list from the server, and the year button stays unclickable until a successful parse
 * fills yearModels. A year picked in the bottom dialog is sent to every fragment, and the message
 * field doubles as the search state, empty meaning no search is active.
 */
package com.obbevex.awards_system_audit.activity.operation_records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.adapter.SelectYearAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.complete.RecordYearModel;
import com.obbevex.awards_system_audit.fragment.operation_records.OperationRecordPersonnelListFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class OperationRecordListActivity extends FragmentActivityBase implements View.OnClickListener {

    private List<String> listTitles;
    private ViewPager2 pagerListContent;
    private List<OperationRecordPersonnelListFragment> fragments;
    private TabLayout tabListTitle;
    private ImageView imageRightButtonTwo;
    /**
     * Drives two things at once: whether the year button is visible and whether onResume fetches
     * the year list.
     */
    private boolean isShowSelectYear;
    /**
     * The same list object is handed to the year dialog's adapter, and requestData clears and
     * refills it in place instead of replacing it.
     */
    private final List<RecordYearModel> yearModels = new ArrayList<>();
    /**
     * Stays null until a year is picked; it is passed to the dialog adapter as the current
     * selection.
     */
    private String year;
    private String examineType;
    private String policyId;
    private String processStatus;
    private String passType;
    private int publicityState;
    private boolean isPublicity;
    private ActivityResultLauncher<Intent> searchActivity;
    /**
     * Replaced in getIntentData by the intent extra, so the empty initializer is overwritten; the
     * Android call returns null when the extra is absent.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    /**
     * Empty means no search is active; onClick checks this to decide whether the search icon opens
     * SearchActivity and whether the cancel button does anything.
     */
    private String message = "";
    private static final String TAG = "OperationRecordListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_record_list);

        // Extras must be read before initData because the fragments are built from them, and
        // initView must run before initData, which uses the year button.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        examineType = getIntent().getStringExtra("examineType");
        policyId = getIntent().getStringExtra("policyId");
        processStatus = getIntent().getStringExtra("processStatus");
        passType = getIntent().getStringExtra("passType");
        publicityState = getIntent().getIntExtra("publicityState", 0);
        isPublicity = getIntent().getBooleanExtra("isPublicity", false);
        // Defaults to false, which hides the year button and skips the network request in
        // onResume.
        isShowSelectYear = getIntent().getBooleanExtra("isShowSelectYear", false);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("操作记录");
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // The update button is hidden and relabelled as cancel-search here; the search result
        // callback shows it only while a search is active.
        update.setVisibility(View.GONE);
        update.setText("取消搜索");
        update.setOnClickListener(this);
        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_icon, null));
        rightSetting.setOnClickListener(this);
    }

    private void initView() {
        imageRightButtonTwo = findViewById(R.id.image_right_button_two);
        tabListTitle = findViewById(R.id.tab_list_title);
        pagerListContent = findViewById(R.id.pager_list_content);
    }

    private void initData() {
        imageRightButtonTwo.setBackground(ResUtil.getDrawable(R.drawable.select_year));
        imageRightButtonTwo.setOnClickListener(this);
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("提交记录");
        // Index 0 is the submit list and index 1 the withdraw list; these positions must line up
        // with listTitles, because the tab mediator reads titles by pager position.
        fragments.add(0, restoredOr(0, OperationRecordPersonnelListFragment.newInstance(0, this, permissionsModels, examineType,
                policyId, processStatus, passType, publicityState, Constant.OPERATION_TYPE_SUBMIT, isPublicity)));
        listTitles.add("撤回记录");
        fragments.add(1, restoredOr(1, OperationRecordPersonnelListFragment.newInstance(1, this, permissionsModels, examineType,
                policyId, processStatus, passType, publicityState, Constant.OPERATION_TYPE_WITHDRAW, isPublicity)));
        tabListTitle.setTabMode(TabLayout.MODE_FIXED);
        // The adapter hands out the instances held in the list rather than creating new ones, so the
        // search and year calls below reach the fragments the pager shows.
        FragmentStateAdapter pagerListAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        pagerListContent.setAdapter(pagerListAdapter);
        new TabLayoutMediator(tabListTitle, pagerListContent, (tab, position)
                -> tab.setText(listTitles.get(position))).attach();
        if (isShowSelectYear) {
            imageRightButtonTwo.setVisibility(View.VISIBLE);
        } else {
            imageRightButtonTwo.setVisibility(View.GONE);
        }
        // Registered during onCreate, before the activity starts, as the result API requires; a
        // later registration would throw.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            // Only an OK result that carries data switches the header into search mode; a
            // cancelled search leaves the current state as it was.
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    update.setVisibility(View.VISIBLE);
                    rightSetting.setVisibility(View.GONE);
                    message = data.getStringExtra("message");
                    for (OperationRecordPersonnelListFragment fragment : fragments) {
                        fragment.search(message);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from SearchActivity, so the year list is
        // refetched each time the screen comes back.
        if (isShowSelectYear) {
            requestData();
        }
    }

    private void requestData() {
        // Blocks the year dialog while the list is being refreshed; only a successful parse in
        // onResponse enables it again.
        imageRightButtonTwo.setClickable(false);
        HttpUtils.getYear(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        LogUtil.e(TAG, json);
                        // With encryption on, the body is decrypted before parsing; an empty
                        // decryption throws with the raw body in the message instead of parsing an
                        // empty string.
                        if (AESUtils.isEncryption) {
                            String decrypt = AESUtils.decrypt(json);
                            LogUtil.e(TAG, decrypt);
                            if (TextUtils.isEmpty(decrypt)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                            } else {
                                json = decrypt;
                            }
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        // optInt gives 0 when the key is missing or not numeric, so a body without
                        // a result field is parsed as AnalyticalModel.
                        int result = jsonObject.optInt("result");
                        if (result == 1) {
                            return new Gson().fromJson(json, AnalyticalsModel.class);
                        } else if (result == 0) {
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A token expiry is recognised only by the error message ending in 401. The
                // refresh token is then exchanged, the new user JSON is saved and reloaded, and
                // requestData is called again, which disables the button once more.
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(activity, e);
                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                            new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String result) {
                                    PreferencesUtil.saveStringData("user", result);
                                    UserInfo.getInstance().initUserInfo();
                                    requestData();
                                }

                                @Override
                                public void onError(Exception e) {
                                    // Switches to the UI thread to show the dialog, and shows it
                                    // over the top activity of the task so it appears even if this
                                    // screen is no longer in front; it falls back to this activity
                                    // when the task reports none.
                                    OperationRecordListActivity.this.runOnUiThread(() -> {
                                        Activity currentActivity = JiShengApplication.getInstance().getTaskTop();
                                        if (currentActivity == null) {
                                            currentActivity = activity;
                                        }
                                        RequestUtils.showRefreshTokenErrorDialog(currentActivity);
                                    });
                                }
                            });
                } else {
                    Utils.UMOnError(activity, e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                LogUtil.e(TAG, "onResponse");
                if (null != response) {
                    // Only the result-1 model updates the years; an AnalyticalModel or null
                    // response leaves the list untouched and the year button unclickable.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                        yearModels.clear();
                        try {
                            // Gson deserializes the untyped message as a list of LinkedTreeMap.
                            // Each map is written back to JSON and read as a RecordYearModel, so a
                            // map with key 7 becomes a model whose getKey gives 7.
                            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                                String json = new Gson().toJson(map);
                                LogUtil.e(TAG, json);
                                RecordYearModel yearModel = new Gson().fromJson(json, RecordYearModel.class);
                                LogUtil.e(TAG, yearModel.toString());
                                yearModels.add(yearModel);
                            }
                            imageRightButtonTwo.setClickable(true);
                        } catch (Exception e) {
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps repeated too fast on the same view id are dropped, so a double tap can't launch
        // SearchActivity twice.
        if (ButtonUtils.isFastDoubleClick(view.getId())) return;
        if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.right_setting) {
            // The search screen opens only when no search is active; during a search the icon is
            // hidden and the cancel button is shown instead.
            if (TextUtils.isEmpty(message)) {
                searchActivity.launch(new Intent(activity, SearchActivity.class));
            }
        } else if (view.getId() == R.id.update) {
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                message = "";
                // Each fragment receives the now-empty message, which tells it the filter has been
                // cleared.
                for (FragmentBase fragment : fragments) {
                    fragment.cancelSearch(message);
                }
            }
        } else if (view.getId() == R.id.image_right_button_two) {
            showSelectYearDialog();
        }
    }

    private void showSelectYearDialog() {
        View dialogView = View.inflate(activity, R.layout.dialog_roller, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_Design_BottomSheetDialog);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // Back presses and outside taps don't close the dialog; it closes only through the close
        // button or a year selection.
        dialog.setCancelable(false);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText("选择年份");
        RecyclerView listData = dialogView.findViewById(R.id.list_data);
        listData.setLayoutManager(new LinearLayoutManager(activity));
        SelectYearAdapter adapter = new SelectYearAdapter(activity, yearModels, year, (position, s) -> {
            dialog.dismiss();
            // The stored year is the selected model's key as a string, for example key 7 gives
            // "7", and it becomes the selection the next time the dialog opens.
            year = String.valueOf(yearModels.get(position).getKey());
            for (OperationRecordPersonnelListFragment fragment : fragments) {
                fragment.searchYear(year);
            }
        });
        listData.setAdapter(adapter);
        dialogView.findViewById(R.id.close).setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) return;
            dialog.dismiss();
        });
        // The window attributes are adjusted after show(), setting the dialog to the full screen
        // width with its height fitted to the list, anchored at the bottom.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = metrics.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }
}
