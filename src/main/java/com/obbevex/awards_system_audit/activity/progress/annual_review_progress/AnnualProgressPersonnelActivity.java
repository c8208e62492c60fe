/*
 * Shows a paged list of personnel at one audit node and switches between a "through" list and a
 * "not through" list from two header buttons. The intent extras are read once into fields.
 * onResume and each tab change or search change reload page 1, and pull-to-refresh and load-more
 * reload later pages. loadingAuditPersonnelData sends the year, type, area, the node id of the
 * current tab and the search keyword through HttpUtils. It parses the reply into AnalyticalModel,
 * decrypting it first when AESUtils.isEncryption is set, then merges the rows into the through or
 * notThrough list and hands that list to the adapter. The fields isThrough, pageIndex and message
 * are shared by every request and handler.
 */
package com.obbevex.awards_system_audit.activity.progress.annual_review_progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
 * 该模块主要作用是查询某审核节点下通过，不通过的人员
 * 页面顶上有两个按钮能够点击，即通过和不通过，实际上它们相当于两个标签页能查看到对应的所有人员
 */
public class AnnualProgressPersonnelActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Used as the log tag and as the tag passed to RequestUtils.refreshToken.
     */
    private static final String TAG = "AnnualProgressPersonnelActivity";
    //从上个页面传过来的年份
    private String year;
    //从上个页面传过来的审核类型
    private String examineType;
    //从上个页面传过来的类型ID
    private String policyId;
    //从上个页面传过来地区code
    private String areaCode;
    //从上个页面传过来的通过的审核节点id
    private int throughNodeId;
    //从上个页面传过来的未通过的审核节点id
    private int notThroughNodeId;
    //标志位，是否是通过
    private boolean isThrough = true;
    //RecyclerView列表适配器
    private ProgressPersonnelAdapter adapter;
    //存储通过的数据
    private List<ProgressPersonnelModel> through = new ArrayList<>();
    //存储不通过的数据
    private List<ProgressPersonnelModel> notThrough = new ArrayList<>();
    private TextView tvThrough, tvNotThrough, back, textHint, cancelSearch;
    private RecyclerView progressPersonnelList;
    private SmartRefreshLayout refreshLayout;
    private ImageView search;
    /**
     * Registered in initData during onCreate, as AndroidX requires; its result only stores the
     * keyword and swaps the search and cancel icons.
     */
    private ActivityResultLauncher<Intent> searchActivity;
    //页码
    private int pageIndex = 1;
    /**
     * Search keyword sent with every request; empty means no search, and it also decides whether
     * the search or the cancel icon acts.
     */
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switchable_progress_personnel_list);
        // The extras are read first because initData builds the adapter from isThrough and the
        // node ids; the views must exist before initData wires them.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        year = getIntent().getStringExtra("year");
        examineType = getIntent().getStringExtra("examineType");
        policyId = getIntent().getStringExtra("policyId");
        areaCode = getIntent().getStringExtra("areaCode");
        // If an extra is absent, its default of -1 or -2 is what gets sent as stageType.
        throughNodeId = getIntent().getIntExtra("throughNodeId", -1);
        notThroughNodeId = getIntent().getIntExtra("notThroughNodeId", -2);
        // The "isPass" extra picks the starting tab, falling back to the field's initial true.
        isThrough = getIntent().getBooleanExtra("isPass", isThrough);
    }

    private void initView() {
        tvThrough = findViewById(R.id.tv_through);
        tvNotThrough = findViewById(R.id.tv_not_through);
        back = findViewById(R.id.back);
        textHint = findViewById(R.id.text_hint);
        refreshLayout = findViewById(R.id.swipe_ly);
        progressPersonnelList = findViewById(R.id.progress_personnel_list);
        search = findViewById(R.id.search);
        cancelSearch = findViewById(R.id.cancel_search);
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        progressPersonnelList.setLayoutManager(manager);
        // The click callback looks up the row in the list of the tab shown at click time, so the
        // adapter's rows must come from that same list.
        adapter = new ProgressPersonnelAdapter(activity, (isThrough ? throughNodeId : notThroughNodeId), examineType, (position, text) -> {
            ProgressPersonnelModel model;
            if (isThrough) {
                model = through.get(position);
            } else {
                model = notThrough.get(position);
            }
            Intent intent = new Intent(activity, ProgressPersonnelDataActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("examineType", examineType);
            startActivity(intent);
        });
        progressPersonnelList.setAdapter(adapter);
        // A pull-to-refresh reloads page 1 without the waiting dialog.
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // Load-more asks for the next page; if that request fails, the handlers lower pageIndex
        // back.
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        search.setVisibility(View.VISIBLE);
        cancelSearch.setVisibility(View.GONE);
        tvThrough.setOnClickListener(this);
        tvNotThrough.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);
        // Styles the buttons for the starting tab; no data is requested here because onResume does
        // that.
        changeView();
        // No reload is triggered here; the activity result arrives before onResume, so the new
        // keyword is already set when onResume reloads page 1.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            if (resultCode == RESULT_OK && data != null) {
                search.setVisibility(View.GONE);
                cancelSearch.setVisibility(View.VISIBLE);
                message = data.getStringExtra("message");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次展现本页面时，重新刷新
        pageIndex = 1;
        // Also runs on the first show after onCreate and after returning from the detail or search
        // page, each time with the dialog.
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * 该方法是根据传过来的年份，审核类型，类型ID,地区编码，审核节点id来获取对应的数据并展现在列表中
     *
     * @param page    页码
     * @param isClick 是点击操作还是滑动操作（因为希望点击操作有个等待的dialog）
     */
    private void loadingAuditPersonnelData(int page, boolean isClick) {
        // Offline, no request is made and only the cached list of the current tab is shown, as
        // handled in the else branch.
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog;
            if (isClick) {//显示正在加载dialog
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            } else {
                dialog = null;
            }
            String id = UserInfo.getInstance().getModel().getId();
            String pageText = String.valueOf(page);
            String stageType = String.valueOf((isThrough ? throughNodeId : notThroughNodeId));
            // Captures the tab at request time so onResponse can drop a reply that belongs to a
            // tab the user has since left.
            final boolean requestIsThrough = isThrough;
            String status = String.valueOf(-1);
            HttpUtils.getProgressPersonnelData(id, pageText, examineType, policyId, year, areaCode, stageType, status, message, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String json = responseBody.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                //响应已加密时先解密
                                String decrypt = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypt);
                                // An empty decryption result is raised as an error carrying the
                                // raw text rather than being parsed as JSON.
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                } else {
                                    return new Gson().fromJson(decrypt, AnalyticalModel.class);
                                }
                            } else {
                                return new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // Only an error whose message ends in "401" goes to the token refresh branch;
                    // a null exception or null message counts as a plain failure.
                    if (e == null || e.getMessage() == null || !e.getMessage().endsWith("401")) {
                        // A click load dismisses its dialog and turns off load-more. A swipe on
                        // page 1 ends the refresh, and a later page is rolled back, for example
                        // from 3 to 2, before the load-more animation ends.
                        if (isClick) {
                            DialogUIUtils.dismiss(dialog);
                            refreshLayout.setEnableLoadMore(false);
                        } else if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore();
                        }
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                        // A failed page 1 shows the empty hint even when a list from an earlier
                        // load is cached.
                        if (page == 1) {
                            textHint.setVisibility(View.VISIBLE);
                            progressPersonnelList.setVisibility(View.GONE);
                        }
                    } else {
                        Utils.UMOnError(activity, e);
                        //重新获取token，防止token过期
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String token) {
                                // The dialog is dismissed before the retry, because the retry
                                // opens its own dialog when isClick is true.
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                PreferencesUtil.saveStringData("user", token);
                                UserInfo.getInstance().initUserInfo();
                                // Retries the same page with the same isClick once the new token
                                // has been stored and the user info reloaded.
                                loadingAuditPersonnelData(page, isClick);
                            }

                            @Override
                            public void onError(Exception e) {
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
                                    refreshLayout.setEnableLoadMore(false);
                                } else if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    pageIndex--;
                                    refreshLayout.finishLoadMore();
                                }
                                // The error dialog goes on the activity at the top of the task, or
                                // on this one when there is none.
                                runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    if (activity == null)
                                        activity = AnnualProgressPersonnelActivity.this.activity;
                                    RequestUtils.showRefreshTokenErrorDialog(activity);
                                });
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Object o, int i) {
                    // These are the same completion steps as in onError, but pageIndex is rolled
                    // back only at the end, for replies that are not successful.
                    if (isClick) {
                        DialogUIUtils.dismiss(dialog);
                        refreshLayout.setEnableLoadMore(false);
                    } else if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    LogUtil.e(TAG, "onResponse");
                    // A response for a tab that is no longer shown is dropped.
                    if (requestIsThrough != isThrough) {
                        return;
                    }
                    // For page 1 the empty hint is the default. Only a successful, non-empty
                    // result switches to the list below.
                    if (page == 1) {
                        textHint.setVisibility(View.VISIBLE);
                        progressPersonnelList.setVisibility(View.GONE);
                    }
                    if (o != null && o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        if (model.getResult() == 1) {
                            try {
                                // The message object is turned back into JSON and parsed as
                                // ProgressPersonnelDataModel; any parse error ends in the catch
                                // block below.
                                ProgressPersonnelDataModel dataModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), ProgressPersonnelDataModel.class);
                                List<ProgressPersonnelModel> personnelModels;
                                // isThrough equals requestIsThrough here because of the check
                                // above, so the reply is merged into the list it was requested
                                // for.
                                if (isThrough) {
                                    personnelModels = through;
                                } else {
                                    personnelModels = notThrough;
                                }
                                // Page 1 replaces the list. Later pages append only rows the list
                                // does not already contain, as decided by the rows' equals, so
                                // repeated rows are skipped.
                                if (page == 1) {
                                    personnelModels.clear();
                                }
                                for (ProgressPersonnelModel item : dataModel.getData()) {
                                    if (!personnelModels.contains(item)) {
                                        personnelModels.add(item);
                                    }
                                }
                                // This is reached only when the list was cleared or already empty.
                                // The hint stays visible, and pageIndex is not rolled back.
                                if (personnelModels.size() <= 0) {
                                    return;
                                }
                                adapter.setPersonnelModels(personnelModels, isThrough ? throughNodeId : notThroughNodeId);
                                if (isThrough) {
                                    through = personnelModels;
                                } else {
                                    notThrough = personnelModels;
                                }
                                textHint.setVisibility(View.GONE);
                                progressPersonnelList.setVisibility(View.VISIBLE);
                                // Load-more is enabled only while the server holds more rows.
                                refreshLayout.setEnableLoadMore(personnelModels.size() < dataModel.getCount());
                                return;
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                toast("暂无数据");
                            }
                        } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                            toast((String) model.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                    // After any unsuccessful reply for a later page, pageIndex is stepped back so
                    // the next load-more asks for the same page again.
                    if (page != 1) {
                        pageIndex--;
                    }
                }
            });
        } else {
            // Offline, the cached list of the current tab decides whether the list or the hint
            // shows; load-more is on whenever that list has rows.
            if (isThrough) {
                if (through.size() > 0) {
                    textHint.setVisibility(View.GONE);
                    progressPersonnelList.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    textHint.setVisibility(View.VISIBLE);
                    progressPersonnelList.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                if (notThrough.size() > 0) {
                    textHint.setVisibility(View.GONE);
                    progressPersonnelList.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    textHint.setVisibility(View.VISIBLE);
                    progressPersonnelList.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(false);
                }
            }
            // A click load opened no dialog on this path, so only a swipe needs its animation
            // ended and, on later pages, its page rolled back.
            if (!isClick) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.tv_through) {
            // A tab switch happens only when the tab changes. It reloads page 1 with the dialog,
            // and the cached list of the new tab is replaced only when the reply arrives.
            if (!isThrough) {
                isThrough = true;
                changeView();
                pageIndex = 1;
                loadingAuditPersonnelData(pageIndex, true);
            }
        } else if (v.getId() == R.id.tv_not_through) {
            if (isThrough) {
                isThrough = false;
                changeView();
                pageIndex = 1;
                loadingAuditPersonnelData(pageIndex, true);
            }
        } else if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.search) {
            // Search opens only while no keyword is set, and cancel acts only while one is,
            // matching which icon is visible.
            if (TextUtils.isEmpty(message)) {
                Intent intent = new Intent(activity, SearchActivity.class);
                searchActivity.launch(intent);
            }
        } else if (v.getId() == R.id.cancel_search) {
            if (!TextUtils.isEmpty(message)) {
                search.setVisibility(View.VISIBLE);
                cancelSearch.setVisibility(View.GONE);
                message = "";
                pageIndex = 1;
                // Clearing the keyword reloads page 1 of the current tab without a filter.
                loadingAuditPersonnelData(pageIndex, true);
            }
        }
    }

    /**
     * Only restyles the two buttons for isThrough; the callers start any loading themselves.
     */
    private void changeView() {
        if (isThrough) {
            tvThrough.setBackgroundResource(R.drawable.l_bg7);
            tvThrough.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvNotThrough.setBackground(null);
            tvNotThrough.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvNotThrough.setBackgroundResource(R.drawable.l_bg8);
            tvNotThrough.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvThrough.setBackground(null);
            tvThrough.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
