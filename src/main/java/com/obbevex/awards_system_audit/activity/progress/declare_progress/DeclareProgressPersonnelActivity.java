/*
 * Shows a paged, searchable list of personnel progress records and opens a detail screen for a
 * tapped row. onCreate reads the filter extras, then wires the header, the list adapter,
 * pull-to-refresh and load-more, and the search launcher. Every load goes through
 * loadingAuditPersonnelData, which is called from onResume, refresh, load-more, cancelling a
 * search and a token-refresh retry. The fields data, pageIndex and message are shared state: data
 * backs the adapter and its click handler, pageIndex moves forward before a load and is rolled
 * back on failure, and message carries the search text into every request.
 */
package com.obbevex.awards_system_audit.activity.progress.declare_progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.ProgressPersonnelAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 申报进度名单
 */

public class DeclareProgressPersonnelActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Used both as the log tag and as the tag passed to the token refresh request.
     */
    private static final String TAG = "DeclareProgressPersonnelActivity";

    private TextView textHint;
    private RecyclerView progressPersonnelList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows gathered across pages; the adapter receives this same list and the row click looks up
     * positions in it, so it must stay in adapter order.
     */
    private final List<ProgressPersonnelModel> data = new ArrayList<>();
    private ProgressPersonnelAdapter adapter;
    private ActivityResultLauncher<Intent> searchActivity;

    /**
     * Filters read once from the launching Intent and sent unchanged with every page request;
     * nodeId falls back to -1 when the extra is missing.
     */
    private String year;
    private String examineType;
    private String policyId;
    private String areaCode;
    private int nodeId;

    private String titleTest;
    /**
     * Current search text; empty means no search is active, which decides whether the search icon
     * or the cancel button is live. It is sent with every request.
     */
    private String message = "";
    /**
     * 1-based number of the last requested page; load-more increments it before requesting and the
     * failure paths decrement it again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_personnel_list);
        // Extras must be read before initData, because the adapter and the request use nodeId and
        // examineType.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        year = getIntent().getStringExtra("year");
        examineType = getIntent().getStringExtra("examineType");
        policyId = getIntent().getStringExtra("policyId");
        areaCode = getIntent().getStringExtra("areaCode");
        nodeId = getIntent().getIntExtra("nodeId", -1);
        titleTest = getIntent().getStringExtra("title");
    }

    @Override
    public void initHeader() {
        super.initHeader();

        title.setText(titleTest);

        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        // The cancel-search button stays hidden until a search result arrives; it and the search
        // icon are always swapped together.
        update.setVisibility(View.GONE);
        update.setText("取消搜索");
        update.setOnClickListener(this);

        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_icon, null));
        rightSetting.setOnClickListener(this);
    }

    private void initView() {
        textHint = findViewById(R.id.text_hint);
        progressPersonnelList = findViewById(R.id.progress_personnel_list);

        refreshLayout = findViewById(R.id.swipe_ly);
    }

    private void initData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        progressPersonnelList.setLayoutManager(linearLayoutManager);

        // The row callback receives a position into data and opens the detail screen with that
        // record and the current examineType.
        adapter = new ProgressPersonnelAdapter(activity, nodeId, examineType,(position, extra) -> {
            ProgressPersonnelModel personnelModel = data.get(position);
            Intent intent = new Intent(activity, ProgressPersonnelDataActivity.class);
            intent.putExtra("model", personnelModel);
            intent.putExtra("examineType", examineType);
            startActivity(intent);
        });

        progressPersonnelList.setAdapter(adapter);

        // Pull-to-refresh restarts at page 1 without the loading dialog; the refresh header is
        // finished in the callbacks instead.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // Load-more advances the page first. Example: pageIndex 3 becomes 4, the request fails,
        // the failure path sets it back to 3, and the next load-more asks for page 4 again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        // Registered during onCreate, as the result API requires before the activity starts. A
        // result only stores the text and swaps the header buttons; the list itself is reloaded by
        // onResume when this activity comes back to the foreground.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data1 = result.getData();

            if (resultCode == RESULT_OK && data1 != null) {
                update.setVisibility(View.VISIBLE);
                rightSetting.setVisibility(View.GONE);

                message = data1.getStringExtra("message");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground resets to page 1 and reloads with the blocking dialog,
        // which is how a new search term takes effect.
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * isClick selects how progress is shown: true opens a modal loading dialog, false relies on
     * the refresh layout, which must be finished with finishRefresh for page 1 or finishLoadMore
     * for later pages.
     */
    private void loadingAuditPersonnelData(int index, boolean isClick) {

        if (Utils.isHaveNetwork(activity)) {

            // Final so the callbacks can dismiss it; it is null when isClick is false, and every
            // dismiss is guarded by isClick.
            final Dialog dialog;
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            } else {
                dialog = null;
            }

            // The user id comes from the logged-in UserInfo model, and String.valueOf(-1) is sent
            // as a fixed argument.
            HttpUtils.getProgressPersonnelData(UserInfo.getInstance().getModel().getId(), String.valueOf(index), examineType, policyId,
                    year, areaCode, String.valueOf(nodeId), String.valueOf(-1), message, new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");

                            // Returns an AnalyticalModel, or null when there is no response or
                            // body; a null result reaches onResponse and is reported there as a
                            // network error.
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));

                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String str = responseBody.string();
                                    LogUtil.e(TAG, str);

                                    // When the encryption flag is on, the body is replaced by its
                                    // decrypted text; an empty decryption throws so it never
                                    // reaches Gson.
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(str);
                                        LogUtil.e(TAG, decrypt);
                                        if (!TextUtils.isEmpty(decrypt)) {
                                            str = decrypt;
                                        } else {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                        }
                                    }

                                    Gson gson = new Gson();
                                    return gson.fromJson(str, AnalyticalModel.class);
                                }
                            }

                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A message ending in "401" is treated as an expired token: the token
                            // is refreshed and the same page is requested again, so pageIndex is
                            // left as it is on this path.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")){
                                Utils.UMOnError(activity, e);

                                // On success the new user JSON is saved and UserInfo reloaded
                                // before retrying, so the retry uses the new credentials. The
                                // dialog is dismissed first because a retry with isClick true
                                // opens its own.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String response) {
                                        if (isClick){
                                            DialogUIUtils.dismiss(dialog);
                                        }

                                        PreferencesUtil.saveStringData("user", response);
                                        UserInfo.getInstance().initUserInfo();

                                        loadingAuditPersonnelData(index, isClick);
                                    }

                                    // A failed refresh undoes the load like an ordinary error,
                                    // then shows the token error dialog on the topmost activity,
                                    // or on this one if there is none, posted to the UI thread.
                                    @Override
                                    public void onError(Exception e) {
                                        if (isClick){
                                            DialogUIUtils.dismiss(dialog);
                                        }else {
                                            if (index == 1){
                                                refreshLayout.finishRefresh();
                                            }else {
                                                pageIndex--;
                                                refreshLayout.finishLoadMore();
                                            }
                                        }

                                        runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                            }else {

                                if (isClick){
                                    DialogUIUtils.dismiss(dialog);
                                }else {
                                    if (index == 1){
                                        refreshLayout.finishRefresh();
                                    }else {
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }

                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");

                                // A non-401 error on page 1 shows the empty hint and blocks
                                // load-more. A failed later page keeps the loaded rows.
                                if (index == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    progressPersonnelList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object object, int id) {
                            if (isClick){
                                DialogUIUtils.dismiss(dialog);
                            }else {
                                if (index == 1){
                                    refreshLayout.finishRefresh();
                                }else {
                                    refreshLayout.finishLoadMore();
                                }
                            }

                            LogUtil.e(TAG, "onResponse");

                            // Empty state by default for page 1. Only a successful parse with at
                            // least one item reveals the list and returns early. All other paths
                            // fall through to the page rollback at the end; a failed later page
                            // keeps the loaded rows.
                            if (index == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                progressPersonnelList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }

                            // Result 1 is success; its message field is serialized back to JSON
                            // and parsed as ProgressPersonnelDataModel, so any shape mismatch
                            // throws into the catch below.
                            if (object instanceof AnalyticalModel){
                                AnalyticalModel analyticalModel = (AnalyticalModel) object;

                                if (analyticalModel.getResult() == 1){
                                    try {
                                        Gson gson = new Gson();
                                        String json = gson.toJson(analyticalModel.getMessage());
                                        ProgressPersonnelDataModel progressPersonnelDataModel =
                                                gson.fromJson(json, ProgressPersonnelDataModel.class);

                                        // Page 1 replaces the list; later pages append.
                                        if (index == 1) {
                                            data.clear();
                                        }

                                        // Rows already held, by equals, are skipped, so
                                        // overlapping pages add no duplicates.
                                        for (ProgressPersonnelModel model : progressPersonnelDataModel.getData()) {
                                            if (!data.contains(model)) {
                                                data.add(model);
                                            }
                                        }

                                        // Load-more stays enabled while fewer rows are held than
                                        // the server's count. Example: count 45 with 40 rows held
                                        // keeps it on; at 45 rows it turns off. If page 1 brings
                                        // no rows, the empty state set above remains.
                                        if (data.size() > 0) {
                                            adapter.setPersonnelModels(data, nodeId);
                                            textHint.setVisibility(View.GONE);
                                            progressPersonnelList.setVisibility(View.VISIBLE);
                                            refreshLayout.setEnableLoadMore(data.size() < progressPersonnelDataModel.getCount());
                                        }
                                        // A successful parse returns here in every case, so
                                        // pageIndex is kept even when a later page added nothing
                                        // new.
                                        return;
                                    }catch (Exception e){
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                        toast("暂无数据");
                                    }
                                }else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String){
                                    toast((String) analyticalModel.getMessage());
                                }else {
                                    toast("网络错误，获取失败");
                                }
                            }else {
                                toast("网络错误，获取失败");
                            }

                            if (index != 1){
                                pageIndex--;
                            }
                        }
                    });
        } else {
            // Without a network the current rows stay visible if there are any, and load-more is
            // turned back on even though no count is known here.
            if (data.size() > 0){
                textHint.setVisibility(View.GONE);
                progressPersonnelList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            }else {
                textHint.setVisibility(View.VISIBLE);
                progressPersonnelList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }

            // Only the refresh layout needs finishing, because no dialog is opened before the
            // network check.
            if (!isClick){
                if (index == 1){
                    refreshLayout.finishRefresh();
                }else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }

            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the ButtonUtils interval are dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.back) {
            // 返回事件
            JiShengApplication.getInstance().finishActivity(activity);

        } else if (v.getId() == R.id.right_setting) {
            // The search screen opens only when no search is active; while one is, the icon is
            // hidden and the cancel button replaces it.
            if (TextUtils.isEmpty(message)) {
                Intent intent = new Intent(activity, SearchActivity.class);
                searchActivity.launch(intent);
            }
        }

        if (v.getId() == R.id.update) {
            // Cancelling clears the search text and reloads from page 1 with the dialog, bringing
            // back the unfiltered list.
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);

                message = "";

                pageIndex = 1;
                loadingAuditPersonnelData(pageIndex, true);
            }
        }
    }
}
