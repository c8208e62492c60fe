/*
 * Shows policies with progress entries for the logged-in user's area and a chosen year, split into
 * two tabs that the requests call examineType "0" and "1". Each time the screen resumes, it
 * fetches the selectable years and the current tab's list. Both replies may be AES-decrypted, then
 * are sorted by their "result" field into a list model or a message model. The isDeclare flag, the
 * year field and the two lists are shared by the tab buttons, pull-to-refresh, the year picker and
 * the item click, and a 401 error refreshes the token and repeats the same request.
 */
package com.obbevex.awards_system_audit.activity.progress;

import android.app.Activity;
import android.app.Dialog;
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.ProgressPolicyAdapter;
import com.obbevex.awards_system_audit.adapter.SelectYearAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.complete.RecordYearModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPolicyModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 进度查询页面
 */
public class ProgressPolicyListActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "ProgressPolicyListActivity";
    private TextView back, tvDeclare, tvCareful, textHint;
    private ImageView search, selectYear;
    private RecyclerView progressPolicy;
    private ProgressPolicyAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Year sent with every list request and passed on to the search and detail screens; it starts
     * as the current calendar year and changes only through the year picker.
     */
    private String year;
    /**
     * Filled from the year reply; its items' keys become the year when picked, and the picker
     * button is enabled only after this list was parsed without error.
     */
    private final List<RecordYearModel> yearModels = new ArrayList<>();
    /**
     * Tab "0" items whose count is above zero; the adapter is handed this same list object, so
     * item clicks index into it directly.
     */
    private final List<ProgressPolicyModel> declares = new ArrayList<>();
    private final List<ProgressPolicyModel> careful = new ArrayList<>();
    /**
     * Which tab is shown; it is assigned only when a list reply arrives, so it follows the last
     * loaded tab rather than the last tapped one.
     */
    private boolean isDeclare = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because initData attaches the adapter and listeners to
        // the views it binds; no data is requested here, since the first load happens in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_policy_list);
        initView();
        initData();
    }

    private void initView() {
        tvDeclare = findViewById(R.id.tv_declare);
        tvCareful = findViewById(R.id.tv_careful);
        textHint = findViewById(R.id.text_hint);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        selectYear = findViewById(R.id.select_year);
        progressPolicy = findViewById(R.id.progress_policy);
        refreshLayout = findViewById(R.id.swipe_ly);
    }

    private void initData() {
        // String form of the current calendar year, used until the user picks another one.
        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        progressPolicy.setLayoutManager(new LinearLayoutManager(activity));
        // pos indexes the list of the tab currently shown, and examineType mirrors that tab as "0"
        // or "1" for the detail screen.
        adapter = new ProgressPolicyAdapter((pos, name) -> {
            Intent toProgressTabs = new Intent(activity, ProgressTabsActivity.class);
            toProgressTabs.putExtra("policyId", String.valueOf((isDeclare ? declares : careful).get(pos).getPolicyID()));
            toProgressTabs.putExtra("examineType", isDeclare ? "0" : "1");
            toProgressTabs.putExtra("year", year);
            toProgressTabs.putExtra("areaCode", UserInfo.getInstance().getModel().getAreacode());
            startActivity(toProgressTabs);
        });
        progressPolicy.setAdapter(adapter);
        // Pull-to-refresh passes isClick false, so no loading dialog opens and the callbacks end
        // the refresh header instead.
        refreshLayout.setOnRefreshListener(refreshLayout -> getPolicyData(isDeclare ? "0" : "1", false));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        tvDeclare.setOnClickListener(this);
        tvCareful.setOnClickListener(this);
        search.setOnClickListener(this);
        selectYear.setOnClickListener(this);
        back.setOnClickListener(this);
        // Highlights tab "0" at start because isDeclare begins as true.
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so years and the list reload after returning from the detail or
        // search screen; this load shows a loading dialog.
        requestData();
        getPolicyData(isDeclare ? "0" : "1", true);
    }

    private void requestData() {
        // Disabled until onResponse has parsed the year list; it stays disabled if the reply is
        // not a list or fails to convert.
        selectYear.setClickable(false);
        HttpUtils.getYear(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String result = responseBody.string();
                        LogUtil.e(TAG, result);
                        // Decrypts only when the global flag is on; an empty result throws here,
                        // so a failed decryption never reaches JSON parsing.
                        if (AESUtils.isEncryption) {
                            String decrypted = AESUtils.decrypt(result);
                            LogUtil.e(TAG, decrypted);
                            if (TextUtils.isEmpty(decrypted)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                            }
                            result = decrypted;
                        }
                        JSONObject root = new JSONObject(result);
                        // optInt gives 0 when "result" is missing or not a number, so such a reply
                        // is parsed as the message model, and any value other than 0 or 1 yields
                        // null.
                        int ok = root.optInt("result");
                        if (ok == 1) {
                            return new Gson().fromJson(result, AnalyticalsModel.class);
                        } else if (ok == 0) {
                            return new Gson().fromJson(result, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A 401 is recognised only by the exception message ending in "401"; the token is
                // then refreshed and the year request repeated, while other errors are only
                // reported.
                if (e != null && e.getMessage() != null && e.getMessage()
                        .endsWith("401")) {
                    Utils.UMOnError(activity, e);
                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel()
                            .getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String token) {
                            // The new token is stored under "user" and initUserInfo reloads the
                            // user model, so the retried request uses the refreshed credentials.
                            PreferencesUtil.saveStringData("user", token);
                            UserInfo.getInstance().initUserInfo();
                            //重新请求请求数据接口
                            requestData();
                        }

                        @Override
                        public void onError(Exception e) {
                            // The failure dialog goes on whatever activity is at the top of the
                            // task, falling back to this one when there is none.
                            runOnUiThread(() -> {
                                Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(topActivity == null ?
                                        activity : topActivity);
                            });
                        }
                    });
                } else {
                    Utils.UMOnError(activity, e);
                }
            }

            @Override
            public void onResponse(Object object, int id) {
                LogUtil.e(TAG, "onResponse");
                // Only the list model is handled; a message model or null leaves the year list as
                // it was and the picker disabled.
                if (object != null && object instanceof AnalyticalsModel) {
                    AnalyticalsModel msg = (AnalyticalsModel) object;
                    yearModels.clear();
                    try {
                        // Gson reads the untyped message as an ArrayList of LinkedTreeMap, so each
                        // map is written back to JSON and read again as RecordYearModel to get
                        // typed fields.
                        for (LinkedTreeMap<String, Object> map : (ArrayList<LinkedTreeMap<String, Object>>)
                                msg.getMessage()) {
                            String treeObj = new Gson().toJson(map);
                            LogUtil.e(TAG, treeObj);
                            RecordYearModel model = new Gson().fromJson(treeObj, RecordYearModel.class);
                            LogUtil.e(TAG, model.toString());
                            yearModels.add(model);
                        }
                        selectYear.setClickable(true);
                    } catch (Exception e) {
                        // On a cast or conversion failure the raw message is reported, the picker
                        // stays unclickable, and yearModels keeps whatever entries were added
                        // before the failure.
                        Utils.UMOnError(activity, new Gson().toJson(msg.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * examineType is "0" or "1". isClick true opens a blocking loading dialog, while false means
     * the call came from pull-to-refresh, so the refresh header is ended instead of a dialog.
     */
    private void getPolicyData(String examineType, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true,
                        false, false, true).show();
            }
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // Copy needed because the anonymous callback can capture only an effectively final
            // local.
            Dialog finalDialog = dialog;
            // The request carries the user id, the selected year, the tab type and the area code
            // from the current user model.
            HttpUtils.getProgressPolicyList(UserInfo.getInstance().getModel().getId(), year, examineType, UserInfo
                    .getInstance().getModel().getAreacode(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String result = responseBody.string();
                            LogUtil.e(TAG, result);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(result);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            // Same decoding as the year request: "result" 1 gives the list model,
                            // 0 or missing gives the message model, anything else null.
                            JSONObject root = new JSONObject(result);
                            int ok = root.optInt("result");
                            if (ok == 1) {
                                return new Gson().fromJson(result, AnalyticalsModel.class);
                            } else if (ok == 0) {
                                return new Gson().fromJson(result, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage()
                            .endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel()
                                .getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String token) {
                                // The dialog is closed before the retry because the retry opens
                                // its own loading dialog when isClick is true.
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                }
                                PreferencesUtil.saveStringData("user", token);
                                UserInfo.getInstance().initUserInfo();
                                //重新请求请求数据接口
                                getPolicyData(examineType, isClick);
                            }

                            @Override
                            public void onError(Exception e) {
                                // Ends whichever indicator this call started before the
                                // refresh-failure dialog appears.
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    refreshLayout.finishRefresh();
                                }
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ?
                                            activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // On a non-401 error the list is hidden and the hint shown, but isDeclare
                        // and the tab highlight stay unchanged.
                        if (isClick) {
                            DialogUIUtils.dismiss(finalDialog);
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        textHint.setVisibility(View.VISIBLE);
                        progressPolicy.setVisibility(View.GONE);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object object, int id) {
                    if (isClick) {
                        DialogUIUtils.dismiss(finalDialog);
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    LogUtil.e(TAG, "onResponse");
                    // Defaults to the empty state; the list is shown only once the chosen tab's
                    // list turns out to have items.
                    textHint.setVisibility(View.VISIBLE);
                    progressPolicy.setVisibility(View.GONE);
                    // Both lists are cleared before any reply is read, even though only one is
                    // filled. The other tab always needs a new fetch, which onClick does in any case.
                    declares.clear();
                    careful.clear();
                    if (object instanceof AnalyticalsModel) {
                        AnalyticalsModel msg = (AnalyticalsModel) object;
                        try {
                            // The message is assumed to be a JSON array read as maps; each map is
                            // converted to ProgressPolicyModel the same way the year items are.
                            for (LinkedTreeMap<String, Object> map :
                                    (ArrayList<LinkedTreeMap<String, Object>>) msg.getMessage()) {
                                String treeObj = new Gson().toJson(map);
                                LogUtil.e(TAG, treeObj);
                                ProgressPolicyModel model = new Gson().fromJson(treeObj, ProgressPolicyModel.class);
                                LogUtil.e(TAG, model.toString());
                                // Items with a count of zero or less are dropped; for example, a
                                // tab "1" reply with counts 2, 0 and 5 leaves two entries in
                                // careful.
                                if (model.getCount() > 0) {
                                    if ("0".equals(examineType)) {
                                        declares.add(model);
                                    } else {
                                        careful.add(model);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A conversion failure keeps whatever items were added before it, and
                            // the tab logic below still runs on them.
                            toast("网络错误，获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(msg.getMessage()));
                        }
                    } else if (object instanceof AnalyticalModel) {
                        // A String message from the server is shown as is; any other message type
                        // gets the generic error toast.
                        AnalyticalModel disconnectModel = (AnalyticalModel) object;
                        if (disconnectModel.getMessage() instanceof String) {
                            toast((String) disconnectModel.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                    // The tab switch takes effect here: isDeclare follows examineType and the
                    // highlight updates even when the reply failed, and an empty list adds a "not
                    // found" toast after any earlier error toast.
                    if ("0".equals(examineType)) {
                        isDeclare = true;
                        changeView();
                        if (declares.size() > 0) {
                            adapter.setModels(declares);
                            textHint.setVisibility(View.GONE);
                            progressPolicy.setVisibility(View.VISIBLE);
                        } else {
                            toast("未获取到申报进度信息");
                            textHint.setVisibility(View.VISIBLE);
                            progressPolicy.setVisibility(View.GONE);
                        }
                    } else {
                        isDeclare = false;
                        changeView();
                        if (careful.size() > 0) {
                            adapter.setModels(careful);
                            textHint.setVisibility(View.GONE);
                            progressPolicy.setVisibility(View.VISIBLE);
                        } else {
                            toast("未获取到年审进度信息");
                            textHint.setVisibility(View.VISIBLE);
                            progressPolicy.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // With no network no request is made; only the refresh header needs ending, because no
            // dialog was opened.
            if (!isClick) {
                refreshLayout.finishRefresh();
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the ButtonUtils interval are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.tv_declare) {
            // Tapping the tab already shown does nothing; the other tab loads with a dialog, and
            // isDeclare changes only when its reply arrives.
            if (!isDeclare) {
                getPolicyData("0", true);
            }
        } else if (v.getId() == R.id.tv_careful) {
            if (isDeclare) {
                getPolicyData("1", true);
            }
        } else if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.select_year) {
            showSelectYearDialog();
        } else if (v.getId() == R.id.search) {
            // The search screen gets the tab type, year and area code, the same values the list
            // request uses.
            Intent toSearch = new Intent(activity, ProgressPolicySearchActivity.class);
            toSearch.putExtra("examineType", isDeclare ? "0" : "1");
            toSearch.putExtra("year", year);
            toSearch.putExtra("areaCode", UserInfo.getInstance().getModel().getAreacode());
            startActivity(toSearch);
        }
    }

    /**
     * Opens a bottom-sheet-styled picker over yearModels with the current year passed to the
     * adapter; picking an item sets year from its key and reloads the current tab with a dialog.
     */
    private void showSelectYearDialog() {
        View view = View.inflate(activity, R.layout.dialog_roller, null);
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog)
                .setView(view).create();
        // Not cancelable, so only the close button or a pick dismisses it.
        dialog.setCancelable(false);
        TextView title = view.findViewById(R.id.title);
        title.setText("选择年份");
        RecyclerView listData = view.findViewById(R.id.list_data);
        listData.setLayoutManager(new LinearLayoutManager(activity));
        listData.setAdapter(new SelectYearAdapter(activity, yearModels, year, (pos, name) -> {
            dialog.dismiss();
            year = String.valueOf(yearModels.get(pos).getKey());
            if (isDeclare) {
                getPolicyData("0", true);
            } else {
                getPolicyData("1", true);
            }
        }));
        // The close button is guarded against fast repeated taps like the screen's other buttons.
        view.findViewById(R.id.close).setOnClickListener((v) -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            dialog.dismiss();
        });
        dialog.show();
        // Gravity and size are applied after show(); the width is the screen's full pixel width,
        // for example 1080 on a 1080-pixel-wide display, and the height wraps the content.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        //获取手机屏幕的宽度
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //获取Dialog的属性
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Gives the active tab its own background drawable and the theme text color, while the other
     * tab gets no background and white text; tab "0" uses l_bg7 and tab "1" uses l_bg8.
     */
    private void changeView() {
        if (isDeclare) {
            tvDeclare.setBackgroundResource(R.drawable.l_bg7);
            tvDeclare.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvCareful.setBackground(null);
            tvCareful.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvCareful.setBackgroundResource(R.drawable.l_bg8);
            tvCareful.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvDeclare.setBackground(null);
            tvDeclare.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
