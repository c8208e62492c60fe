/*
 * Shows a paged, pull-to-refresh list of audit personnel for one policy, filtered by the year,
 * area, examine type and pass type handed in at creation, along with a count label. Every load,
 * whether from resume, a cancelled search, pull-to-refresh or load-more, goes through
 * loadingNotThroughData. That method requests one page, merges the rows into the shared careful
 * list and hands that list to the adapter. pageIndex is raised before a load-more request and
 * lowered again on any failure. On an HTTP 401 the token is refreshed and the same page is
 * retried. Tapping a row opens a detail activity for that person.
 */
package com.obbevex.awards_system_audit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.complete.CompletePersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.CompletePersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePolicyModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CompleteNotThroughFragment extends FragmentBase {
    private FragmentActivityBase activity;
    private Dialog dialog;
    private TextView notPassCount; // 不通过人数
    private TextView textHint;
    private RecyclerView notPassList; // 不通过人员列表
    private SmartRefreshLayout refreshLayout;
    private CompletePersonnelAdapter adapter;
    /**
     * Rows gathered across all loaded pages; cleared when page 1 or a dialog load succeeds,
     * appended to on later pages, and also read by the row click handler.
     */
    private List<CompletePersonnelModel> careful = new ArrayList<>();
    private CompletePolicyModel policyModel;
    private String yearModel;
    private String areaCode;
    private String examineType;
    private String passType;
    private String auditTypeName;
    /**
     * One-based page counter; load-more increments it before the request, and each failure path
     * gives the increment back so the same page is asked for next time.
     */
    private int pageIndex = 1;
    /**
     * Stays false until initData has wired the views, so cancelSearch cannot reach null views
     * before onViewCreated.
     */
    private boolean isInit;

    /**
     * Fills the fields directly and also copies the same values into the arguments bundle, so
     * onCreate can restore them after the system recreates the fragment; the activity is not
     * stored and is taken from getActivity instead.
     */
    public static Fragment newInstance(int type, FragmentActivityBase activity, CompletePolicyModel policyModel, String yearModel, String areaCode, String examineType, String passType, String auditTypeName) {
        CompleteNotThroughFragment fragment = new CompleteNotThroughFragment();
        fragment.pageNum = type;
        fragment.activity = activity;
        fragment.policyModel = policyModel;
        fragment.yearModel = yearModel;
        fragment.areaCode = areaCode;
        fragment.examineType = examineType;
        fragment.passType = passType;
        fragment.auditTypeName = auditTypeName;
        fragment.isInit = false;
        Intent extras = new Intent();
        extras.putExtra("pageNum", type);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("yearModel", yearModel);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("examineType", examineType);
        extras.putExtra("passType", passType);
        extras.putExtra("auditTypeName", auditTypeName);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host activity is a FragmentActivityBase; any other host throws
        // ClassCastException here.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            policyModel = (CompletePolicyModel) args.get("policyModel");
            yearModel = args.getString("yearModel");
            areaCode = args.getString("areaCode");
            examineType = args.getString("examineType");
            passType = args.getString("passType");
            auditTypeName = args.getString("auditTypeName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_not_through, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initData must run after initView because it configures the list and refresh layout that
        // initView looks up.
        initData();
    }

    private void initView(View view) {
        notPassCount = view.findViewById(R.id.not_pass_count);
        textHint = view.findViewById(R.id.text_hint);
        notPassList = view.findViewById(R.id.not_pass_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
    }

    private void initData() {
        // 创建一个线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        notPassList.setLayoutManager(linearLayoutManager);
        // 创建适配器，并将数据传递给适配器
        adapter = new CompletePersonnelAdapter(activity, (v, type) -> {
            CompletePersonnelModel personnelModel = careful.get(v);
            Intent intent = new Intent(activity, CompletePersonnelDataActivity.class);
            intent.putExtra("model", personnelModel);
            intent.putExtra("examineType", personnelModel.getExamineType() + "");
            intent.putExtra("policyID", policyModel.getPolicyID() + "");
            startActivity(intent);
        });
        notPassList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1 without the loading dialog, so the
                // response path finishes the refresh header instead of dismissing a dialog.
                pageIndex = 1;
                loadingNotThroughData(pageIndex, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 2 the counter becomes 3 and page 3 is requested; if it
                // fails, it drops back to 2.
                pageIndex += 1;
                loadingNotThroughData(pageIndex, false);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        isInit = true;
    }

    @Override
    public void cancelSearch(String cancelSearch) {
        super.cancelSearch(cancelSearch);
        // Reloads page 1 with the loading dialog, but only once the views exist.
        if (isInit) {
            pageIndex = 1;
            loadingNotThroughData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the detail screen, reloads page 1 with the dialog,
        // so the list replaces rather than extends what was held.
        pageIndex = 1;
        loadingNotThroughData(pageIndex, true);
    }

    // 加载不通过人员数据
    private void loadingNotThroughData(int type, boolean isClick) {
        // type is the page number to fetch; isClick picks the feedback, with true meaning a modal
        // loading dialog and false meaning the refresh layout's header or footer must be finished.
        if (Utils.isHaveNetwork(activity)) {
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity,"加载中...",true,false,false,true)
                        .show();
            }
            // The page number goes in as the request's page argument; message is the inherited
            // value and is passed through as given.
            HttpUtils.getCompletePersonList("" + UserInfo.getInstance().getModel().getId(),
                    examineType, yearModel, areaCode, message, "" + policyModel.getPolicyID(),
                    passType, "", type + "", "0", "", "",
                    "", new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (null != response) {
                                LogUtil.e(TAG, response.code() + "");
                                ResponseBody body = response.body();
                                if (null != body) {
                                    String data = body.string();
                                    LogUtil.e(TAG, data);
                                    return new Gson().fromJson(data, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failure is treated as an expired token only when the exception
                            // message ends in "401"; every other failure drops to the else branch.
                            if (null != e && null != e.getMessage() && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String json) {
                                                // The current dialog is dismissed before retrying
                                                // because the retry with isClick true opens a new
                                                // dialog into the same field, which would otherwise
                                                // leave this one showing.
                                                if (isClick) {
                                                    DialogUIUtils.dismiss(dialog);
                                                }
                                                // Stores the refreshed user JSON, rebuilds UserInfo
                                                // from it, then repeats the same page with the same
                                                // mode, so the retried request carries the new
                                                // credentials.
                                                PreferencesUtil.saveStringData("user", json);
                                                UserInfo.getInstance().initUserInfo();
                                                loadingNotThroughData(type, isClick);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                if (isClick) {
                                                    DialogUIUtils.dismiss(dialog);
                                                } else {
                                                    // Page 1 only needs its refresh header closed; a
                                                    // later page also gives back the load-more
                                                    // increment.
                                                    if (type == 1) {
                                                        refreshLayout.finishRefresh();
                                                    } else {
                                                        pageIndex -= 1;
                                                        refreshLayout.finishLoadMore();
                                                    }
                                                }
                                                // The refresh-failure dialog goes on the topmost
                                                // tracked activity if there is one, else on this
                                                // fragment's activity, and is posted to the UI
                                                // thread.
                                                activity.runOnUiThread(() -> {
                                                    Activity last = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(last ==
                                                            null ? activity : last);
                                                });
                                            }
                                        });
                            } else {
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
                                } else {
                                    if (type == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex -= 1;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                                // A non-401 failure always switches to the empty hint and turns
                                // off load-more, even when rows from earlier pages are still held
                                // in careful.
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The progress indicator is stopped first, so it closes whatever the
                            // outcome of the parsing below.
                            if (isClick) {
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                if (type == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");
                            // The empty state is shown first, unless a later page is loading while
                            // rows are already held. Only a successful, non-empty result switches
                            // back to the list and enables load-more, so on a dialog load or page 1
                            // every failure path below leaves the empty hint.
                            if (isClick || 1 == type || careful.isEmpty()) {
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (1 == model.getResult()) {
                                    if (isClick || 1 == type) {
                                        // A dialog load or page 1 replaces the held rows; a later
                                        // page keeps them and appends.
                                        careful.clear();
                                    }
                                    try {
                                        // The message payload is turned back into JSON and parsed
                                        // again as CompletePersonnelDataModel, because
                                        // AnalyticalModel holds it as a generic object.
                                        CompletePersonnelDataModel dataModel =
                                                new Gson().fromJson(new Gson().toJson(model.getMessage()),
                                                        CompletePersonnelDataModel.class);
                                        for (CompletePersonnelModel personnelModel :
                                                dataModel.getAuditList()) {
                                            // contains relies on CompletePersonnelModel.equals, so
                                            // a row that repeats across overlapping pages is added
                                            // only once.
                                            if (!careful.contains(personnelModel)) {
                                                careful.add(personnelModel);
                                            }
                                        }
                                        if (careful.size() > 0) {
                                            textHint.setVisibility(View.GONE);
                                            notPassList.setVisibility(View.VISIBLE);
                                            refreshLayout.setEnableLoadMore(true);
                                            // The count comes from the server's auditCount, not
                                            // careful.size(), so it can exceed the rows loaded so
                                            // far; for example auditTypeName X with a count of 12
                                            // shows "X数：12".
                                            notPassCount.setText(String.format(Locale.CHINA,
                                                    "%s数：%d", auditTypeName,
                                                    dataModel.getAuditCount()));
                                            // Called only when careful is non-empty; on an empty
                                            // result the adapter keeps its earlier rows, while the
                                            // hint set above covers the list.
                                            adapter.setPersonnelModels(careful);
                                        } else {
                                            notPassCount.setText(String.format(Locale.CHINA,
                                                    "%s数：%d", auditTypeName,
                                                    0));
                                        }
                                        // Success returns here, which skips the page rollback at
                                        // the end of the method.
                                        return;
                                    } catch (Exception e) {
                                        // A payload that will not parse is reported with its JSON
                                        // text and a toast, then falls through to the rollback.
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (0 == model.getResult()) {
                                    // A result of 0 means the server refused, and its message is
                                    // shown as the toast text.
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Every path that reaches here is a failure; for pages after 1 the
                            // counter is lowered, so if page 3 failed the next load-more asks for
                            // 3 again.
                            if (1 != type) {
                                pageIndex -= 1;
                            }
                        }
                    });
        } else {
            // With no network nothing is sent; the view reflects what careful already holds, so a
            // list loaded earlier stays visible offline.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                notPassList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // Only refresh and load-more have a spinner to close here, because no dialog is opened
            // before the network check; load-more also gives back its page increment.
            if (!isClick) {
                if (type == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex -= 1;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }
}
