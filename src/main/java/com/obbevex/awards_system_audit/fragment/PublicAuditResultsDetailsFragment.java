/*
 * Shows a paged list of audit result rows for the log whose id comes from resultsModel, filtered
 * by the auditResults code, inside a pull-to-refresh layout. Every load goes through requestData.
 * onResume and cancelSearch fetch page 1 behind a loading dialog, pull-down refetches page 1, and
 * pull-up asks for the next page without a dialog. The response is parsed into either a
 * list-bearing model or a message model. onResponse then replaces or extends listModels, which the
 * adapter shares, or shows a hint or toast instead. pageIndex is the shared page cursor: the
 * load-more listener advances it first, and each failed later page steps it back.
 */
package com.obbevex.awards_system_audit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.PublicAuditResultsAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditResultsDetailsModel;
import com.obbevex.awards_system_audit.datamodel.AuditResultsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.Constant;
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
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 审核结果详情
 */
public class PublicAuditResultsDetailsFragment extends FragmentBase {

    private PublicAuditResultsAdapter adapter;
    /**
     * Backing list handed to the adapter at construction and again through setData. Page 1 and
     * dialog-driven loads clear it, and later pages append to it.
     */
    private final ArrayList<AuditResultsDetailsModel> listModels = new ArrayList<>();
    private LinearLayout layoutMainData;
    private TextView textCount;
    private TextView textHint;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listResultsData;
    /**
     * Page of the most recent request, starting at 1. Failure paths decrement it so that the same
     * page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * Result filter sent with each request. It is also compared with
     * Constant.AUDIT_RESULTS_CONFIRM to pick the count label.
     */
    private int auditResults;
    private FragmentActivityBase activity;
    private AuditResultsModel resultsModel;
    /**
     * Set only once initData has wired the views and adapter, so cancelSearch skips requests that
     * would touch views not yet found.
     */
    private boolean isInit;

    public PublicAuditResultsDetailsFragment() {
    }

    /**
     * The arguments are stored on the instance and also in the arguments Bundle, which onCreate
     * reads back for a fragment rebuilt by the system. resultsModel must be non-null, because
     * requestData reads its log id.
     */
    public static Fragment newInstance(int page, int auditResults, AuditResultsModel resultsModel) {
        PublicAuditResultsDetailsFragment fragment = new PublicAuditResultsDetailsFragment();
        fragment.pageNum = page;
        fragment.auditResults = auditResults;
        fragment.resultsModel = resultsModel;
        fragment.isInit = false;
        Bundle args = new Bundle();
        args.putInt("pageNum", page);
        args.putInt("auditResults", auditResults);
        args.putParcelable("resultsModel", resultsModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast to FragmentActivityBase, so it must be one.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            auditResults = args.getInt("auditResults");
            resultsModel = args.getParcelable("resultsModel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_public_audit_results_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because initData attaches listeners and the adapter
        // to the views initView finds.
        initView(view);
        initData();
    }

    private void initView(View view) {
        layoutMainData = view.findViewById(R.id.layout_main_data);
        textCount = view.findViewById(R.id.text_count);
        textHint = view.findViewById(R.id.text_hint);
        refreshLayout = view.findViewById(R.id.swipe_ly);
        listResultsData = view.findViewById(R.id.list_results_data);
    }

    private void initData() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            //刷新
            pageIndex = 1;
            requestData(pageIndex, false);
        });
        // Advances the cursor before requesting. A failed load steps it back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //加载
            pageIndex++;
            requestData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        listResultsData.setLayoutManager(linearLayoutManager);
        adapter = new PublicAuditResultsAdapter(listModels);
        listResultsData.setAdapter(adapter);
        isInit = true;
    }

    @Override
    public void cancelSearch(String text) {
        super.cancelSearch(text);
        if (isInit) {
            pageIndex = 1;
            requestData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        // Every return to the screen reloads from page 1 with the loading dialog, so the list is
        // rebuilt rather than extended.
        requestData(pageIndex, true);
    }

    /**
     * isClick selects the feedback. True shows a cancellable loading dialog and clears the list;
     * false relies on the refresh layout's header or footer spinner. The callbacks below use page
     * to decide whether to finish a refresh or a load-more and whether to roll pageIndex back.
     */
    private void requestData(final int page, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            // The dialog exists only when isClick is true, and every close path tests isClick
            // before dismissing it.
            final Dialog finalDialog = isClick ? DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show() : null;
            HttpUtils.getAuditResults(resultsModel.getLogId(), page, auditResults, message, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (null != response) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (null != responseBody) {
                            String json = responseBody.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decryptStr = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decryptStr);
                                // An empty decryption result is turned into an exception, so
                                // parsing stops here instead of handing empty text to JSONObject.
                                if (TextUtils.isEmpty(decryptStr)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decryptStr;
                            }
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.optInt("result");


                            if (result == 1) {
                                return new Gson().fromJson(json, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A message ending in 401 is taken as an expired token. The refresh token is
                    // exchanged, the new user data is saved and reloaded, and the same page is
                    // requested again with the same isClick.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userInfo) {
                                // Dismissed before the retry because requestData opens a new
                                // dialog when isClick is true.
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                }

                                PreferencesUtil.saveStringData("user", userInfo);
                                UserInfo.getInstance().initUserInfo();
                                requestData(page, isClick);
                            }

                            @Override
                            public void onError(Exception e) {
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                // The failure dialog goes to the top activity of the task, or to
                                // this fragment's activity when there is none.
                                activity.runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                });

                            }
                        });
                    } else {
                        // Same closing steps as in the token-failure branch: the dialog or spinner
                        // is stopped before the hint or toast appears.
                        if (isClick) {
                            DialogUIUtils.dismiss(finalDialog);
                        } else {
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                pageIndex--;
                                refreshLayout.finishLoadMore();
                            }
                        }
                        Utils.UMOnError(activity, e);
                        // A failed later page keeps the rows already loaded and shows a toast.
                        if (isClick || page == 1) {
                            textHint.setText("网络错误，获取失败");
                            textHint.setVisibility(View.VISIBLE);
                            layoutMainData.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            toast("网络错误，获取失败");
                        }
                    }
                }

                @Override
                public void onResponse(Object response, int id) {

                    if (isClick) {
                        DialogUIUtils.dismiss(finalDialog);
                    } else {
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    LogUtil.e(TAG, "onResponse");
                    // A dialog-driven request or page 1 starts from the empty-state layout with
                    // load-more disabled. Only the successful parse below switches back to the
                    // list and returns early. Every other outcome keeps this state and falls
                    // through to the page rollback at the end; a failed later page keeps the rows
                    // already loaded.
                    if (isClick || page == 1) {
                        textHint.setVisibility(View.VISIBLE);
                        layoutMainData.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // For a successful page that is page 1 or a dialog load, the list is cleared
                    // first, so the new rows replace the old ones.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                        if (isClick || page == 1) {
                            listModels.clear();
                        }
                        try {
                            // message is expected to be a list of string maps, the form Gson
                            // leaves untyped JSON in. Each map is serialized back to JSON and
                            // parsed into AuditResultsDetailsModel. A payload of another shape
                            // throws into the catch below.
                            for (LinkedTreeMap<String, String> entry : (ArrayList<LinkedTreeMap<String, String>>) analyticalsModel.getMessage()) {
                                String jsonStr = new Gson().toJson(entry);
                                LogUtil.e(TAG, jsonStr);
                                AuditResultsDetailsModel model = new Gson().fromJson(jsonStr, AuditResultsDetailsModel.class);
                                LogUtil.e(TAG, model.toString());
                                // Rows already present by equals are skipped, so an overlapping
                                // later page adds no duplicates.
                                if (!listModels.contains(model)) {
                                    listModels.add(model);
                                }
                            }

                            adapter.setData(listModels);

                            // The label reads success count when auditResults is the confirm code
                            // and failure count otherwise. The number is the total datacount from
                            // the server, not the number of rows loaded.
                            if (Constant.AUDIT_RESULTS_CONFIRM == auditResults) {
                                textCount.setText(String.format(Locale.CHINA, "成功数：%d", analyticalsModel.getDatacount()));
                            } else {
                                textCount.setText(String.format(Locale.CHINA, "失败数：%d", analyticalsModel.getDatacount()));
                            }
                            textHint.setVisibility(View.GONE);
                            layoutMainData.setVisibility(View.VISIBLE);
                            // Load-more stays on while rows remain. With datacount 45, 40 loaded
                            // rows enable it and 45 disable it.
                            refreshLayout.setEnableLoadMore(listModels.size() < analyticalsModel.getDatacount());
                            return;
                        } catch (Exception e) {
                            // The catch keeps the empty-state layout chosen above for page 1 or
                            // dialog loads, and continues to the page rollback.
                            if (listModels.size() > 0) {
                                toast("网络错误，获取失败");
                            } else {
                                textHint.setText("网络错误，获取失败");
                            }
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel && ((AnalyticalModel) response).getMessage() instanceof String) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (listModels.size() > 0) {
                            toast((String) analyticalModel.getMessage());
                        } else {
                            textHint.setText((String) analyticalModel.getMessage());
                        }
                    } else {
                        if (listModels.size() > 0) {
                            toast("网络错误，获取失败");
                        } else
                            textHint.setText("网络错误，获取失败");
                    }
                    // Reached only on failure. For example, a failed pull-up for page 3 sets
                    // pageIndex back to 2, so the next pull-up asks for page 3 again.
                    if (page != 1) {
                        pageIndex--;
                    }
                }
            });
        } else {
            // Without a network no request is made. A dialog load has no dialog open yet at this
            // point, so only pull gestures need their spinner closed.
            if (!isClick) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }

            // Existing rows stay visible, with load-more enabled and a toast. An empty list shows
            // the hint instead.
            if (listModels.size() > 0) {
                textHint.setVisibility(View.GONE);
                layoutMainData.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
                toast("网络异常，请检查网络连接！");
            } else {
                textHint.setVisibility(View.VISIBLE);
                layoutMainData.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
                textHint.setText("网络异常，请检查网络连接！");
            }
        }
    }
}
