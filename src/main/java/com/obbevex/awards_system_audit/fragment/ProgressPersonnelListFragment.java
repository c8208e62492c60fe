/*
 * Shows a paged, pull-to-refresh list of personnel progress records for one set of filters (year,
 * examine type, policy, area, node and publicity status), and opens the detail screen for a tapped
 * row. newInstance puts the filters into both the fields and the arguments, onCreate reads them
 * back, and onViewCreated wires the RecyclerView, adapter and refresh listeners. onResume,
 * cancelSearch, switchNodeId and the two refresh gestures all load through
 * loadingAuditPersonnelData, which shares pageIndex, data and the dialog field with them. A failed
 * load-more steps pageIndex back so the same page is asked for again. A 401 error refreshes the
 * token and then retries the same request.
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
import com.obbevex.awards_system_audit.activity.progress.ProgressPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.ProgressPersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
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

public class ProgressPersonnelListFragment extends FragmentBase {
    private FragmentActivityBase activity;
    private String year;
    private String examineType;
    private String policyId;
    private String areaCode;
    private String areaLevel;
    private int publicityStatus;
    private int nodeId;
    /**
     * Becomes true only at the end of initData; cancelSearch and switchNodeId check it so they
     * never load before the adapter and refresh layout exist.
     */
    private boolean isInit;

    private TextView textHint;
    private RecyclerView progressPersonnelList;
    private SmartRefreshLayout refreshLayout;
    private ProgressPersonnelAdapter adapter;
    /**
     * Holds every page loaded so far in order. It is the list handed to the adapter, and the tap
     * handler indexes into it by adapter position.
     */
    private List<ProgressPersonnelModel> data = new ArrayList<>();
    /**
     * Page numbers start at 1. Load-more raises this before its request, and failure paths lower
     * it again.
     */
    private int pageIndex = 1;

    /**
     * The host activity is kept only in the field, not in the arguments. Every filter goes into
     * both, because onCreate overwrites the fields from the arguments. pageNum is the field
     * inherited from FragmentBase.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase activity, String year,
                                       String examineType, String policyId, String areaCode, int nodeId, int publicityStatus, String areaLevel) {
        ProgressPersonnelListFragment fragment = new ProgressPersonnelListFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.year = year;
        fragment.examineType = examineType;
        fragment.policyId = policyId;
        fragment.areaCode = areaCode;
        fragment.nodeId = nodeId;
        fragment.publicityStatus = publicityStatus;
        fragment.areaLevel = areaLevel;
        fragment.isInit = false;
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putExtra("year", year);
        extras.putExtra("examineType", examineType);
        extras.putExtra("policyId", policyId);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("nodeId", nodeId);
        extras.putExtra("publicityStatus", publicityStatus);
        extras.putExtra("areaLevel", areaLevel);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the activity passed to newInstance with the current host, and restores the
        // fields from the arguments, so a fragment rebuilt by the system has them too.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            year = args.getString("year");
            examineType = args.getString("examineType");
            policyId = args.getString("policyId");
            areaCode = args.getString("areaCode");
            nodeId = args.getInt("nodeId");
            publicityStatus = args.getInt("publicityStatus");
            areaLevel = args.getString("areaLevel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress_personnel_list,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        textHint = view.findViewById(R.id.text_hint);
        progressPersonnelList = view.findViewById(R.id.progress_personnel_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
    }

    private void initData() {
        //初始化RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        progressPersonnelList.setLayoutManager(manager);
        // The row position is used directly on data, so data and the adapter's list must stay in
        // the same order; setPersonnelModels is always given data itself.
        adapter = new ProgressPersonnelAdapter(activity, nodeId, examineType, (position, attestation) -> {
            ProgressPersonnelModel model = data.get(position);
            Intent intent = new Intent(activity, ProgressPersonnelDataActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("examineType",examineType);
            intent.putExtra("areaLevel",areaLevel);
            startActivity(intent);
        });
        progressPersonnelList.setAdapter(adapter);

        //设置下拉刷新的监听
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh passes isClick false, so no loading dialog is shown and the response
            // must call finishRefresh instead.
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex,false);
        });

        //设置上拉加载更多的监听
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Example: with pages 1 to 3 shown, pageIndex becomes 4 here; if that request fails it
            // drops back to 3, so the next pull asks for page 4 again.
            pageIndex++;
            loadingAuditPersonnelData(pageIndex,false);
        });

        //设置Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        //设置Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        isInit = true;
    }

    @Override
    public void cancelSearch(String searchWords) {
        super.cancelSearch(searchWords);
        // Reloads page 1 with the loading dialog, but only once initData has run.
        if (isInit){
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex,true);
        }
    }

    /**
     * Before initData has run, the call is dropped along with the new nodeId, so the fragment
     * keeps the node it got from its arguments.
     */
    public void switchNodeId(int nodeId){
        if (isInit){
            this.nodeId = nodeId;
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex,true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is always reloaded from page 1
        // with a dialog after returning from the detail screen.
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex,true);
    }

    private Dialog dialog;

    /**
     * 请求数据
     */
    private void loadingAuditPersonnelData(final int page, final boolean isClick) {
        if (Utils.isHaveNetwork(activity)){
            if (isClick){
                //加载对话框显示
                if (dialog != null) {
                    DialogUIUtils.dismiss(dialog);
                }
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            HttpUtils.getProgressPersonnelData("" + UserInfo.getInstance().getModel().getId(), "" + page, examineType, policyId, year, areaCode
                    , String.valueOf(nodeId), String.valueOf(publicityStatus), message, new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String json = body.string();
                                    LogUtil.e(TAG, json);
                                    Gson gson = new Gson();
                                    return gson.fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A token expiry is recognised only by the exception message ending in
                            // "401"; every other error takes the generic branch below.
                            if (e != null && (e.getMessage() != null && e.getMessage().endsWith("401"))) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String responseStr) {
                                        // The retry below opens its own dialog when isClick is
                                        // set, so this one is closed first.
                                        if (isClick) {
                                            DialogUIUtils.dismiss(dialog);
                                        }
                                        PreferencesUtil.saveStringData("user", responseStr);
                                        UserInfo.getInstance().initUserInfo();
                                        // Repeats the same page and mode without touching
                                        // pageIndex, so a load-more retry fetches the page already
                                        // counted.
                                        loadingAuditPersonnelData(page, isClick);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // Same clean-up as the generic failure, including the
                                        // pageIndex rollback for load-more. The error dialog is
                                        // then shown on the top activity, or on this fragment's
                                        // activity when getTaskTop returns null.
                                        if (isClick) {
                                            DialogUIUtils.dismiss(dialog);
                                        } else {
                                            if (page == 1) {
                                                refreshLayout.finishRefresh();
                                            } else {
                                                pageIndex--;
                                                refreshLayout.finishLoadMore();
                                            }
                                        }
                                        activity.runOnUiThread(() -> {
                                            Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                        });
                                    }
                                });

                            } else {
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
                                } else {
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                                // Only a failed first page swaps to the empty hint; a failed later
                                // page leaves the rows already shown in place.
                                if (page == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    progressPersonnelList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object o, final int i) {
                            if (isClick) {
                                // Closes the dialog or ends the refresh animation before the
                                // result is checked, so every outcome below clears the progress
                                // UI.
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");
                            // For page 1 the empty-hint state is set before parsing. Only a successful,
                            // non-empty result reverses it and returns early. Every other path
                            // keeps the hint and falls through to the page rollback at the end.
                            if (page == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                progressPersonnelList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (o instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) o;
                                if (analyticalModel.getResult() == 1) {//成功
                                    try {
                                        // getMessage is turned back into JSON and parsed again
                                        // into the typed page model. Any exception here, such as a
                                        // null data list in the loop, ends in the catch below.
                                        ProgressPersonnelDataModel dataModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), ProgressPersonnelDataModel.class);
                                        if (page == 1) {
                                            // The old rows are cleared only once page 1 has
                                            // parsed, so a failed refresh keeps the earlier data
                                            // in memory.
                                            data.clear();
                                        }
                                        for (ProgressPersonnelModel model : dataModel.getData()) {
                                            // Rows already present, as judged by
                                            // ProgressPersonnelModel.equals, are skipped, so
                                            // overlapping pages add no duplicates.
                                            if (!data.contains(model)) {
                                                data.add(model);
                                            }
                                        }
                                        // Only page 1 can reach this return, leaving the hint in
                                        // place. A later page that adds nothing still has rows,
                                        // passes this check and keeps its raised pageIndex.
                                        if (data.size() <= 0) {
                                            return;
                                        }
                                        adapter.setPersonnelModels(data, nodeId);
                                        textHint.setVisibility(View.GONE);
                                        progressPersonnelList.setVisibility(View.VISIBLE);
                                        refreshLayout.setEnableLoadMore(true);
                                        return;
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                        toast("暂无数据");
                                    }
                                } else if (analyticalModel.getResult() == 0) {//失败
                                    // A result of 0 means the server's failure text is in message,
                                    // which is cast to String and shown.
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Any path that did not return above counts as a failed page, so a
                            // load-more gives its page number back.
                            if (page != 1) {
                                pageIndex--;
                            }
                        }
                    });
        }else {
            // With no network no request is sent; the list or the hint is shown according to what
            // is already in data.
            if (data.size()>0){
                textHint.setVisibility(View.GONE);
                progressPersonnelList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            }else {
                textHint.setVisibility(View.VISIBLE);
                progressPersonnelList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // Gesture-driven calls still have to end their animation, and a load-more gives back
            // the page it took.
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
}
