/*
 * Shows a paged list of personnel records for one audit flow, loaded from the server through
 * HttpUtils.getCompletePersonList, with pull-to-refresh and load-more. newInstance puts the flow
 * settings both in fields and in the arguments Bundle, and onCreate reads them back from that
 * Bundle. onViewCreated builds the views, adapter and refresh listeners, then sets isInit.
 * onResume and cancelSearch reload page 1 behind a modal loading dialog, while refresh and
 * load-more reload without it. Each response is merged into the shared careful list that the
 * adapter shows, and tapping a row opens AuditPersonnelDataActivity for that record. A 401 error
 * renews the token and retries the same page.
 */
package com.obbevex.awards_system_audit.fragment;

import android.app.Activity;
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
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.AuditPersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserMenuModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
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
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 审核人员列表Fragment
 */
public class AuditPersonnelFragment extends FragmentBase {

    /**
     * notPassCount shows the summary line "<auditTypeName>数：n"; textHint is shown instead of the
     * list whenever there is nothing to display or the first page failed.
     */
    private TextView notPassCount, textHint;
    private RecyclerView notPassList; //人员列表
    private SmartRefreshLayout refreshLayout; //刷新
    /**
     * Rows gathered across all loaded pages; it is cleared on a page-1 or dialog load, and rows it
     * already contains are skipped when a page is merged in.
     */
    private final List<CompletePersonnelModel> careful = new ArrayList<>();
    private FragmentActivityBase activity;
    private AuditPersonnelAdapter adapter;
    /**
     * Page requested next, starting at 1; load-more raises it before the request, and a failed
     * later page lowers it again so the same page is asked for next time.
     */
    private int pageIndex = 1; //分页参数
    /**
     * Becomes true only at the end of initData, so cancelSearch does not start a load before the
     * list, adapter and refresh layout exist.
     */
    private boolean isInit;

    private String examineType; //流程类型
    private String areaCode;
    private String passType;
    private String isReject;
    private UserMenuModel menuModel;
    private AuditPolicyModel policyModel;
    private String auditTypeName; //当前审核流程命名，显示在汇总上

    public AuditPersonnelFragment() {

    }

    /**
     * The arguments are stored straight into fields and also into the arguments Bundle, which
     * onCreate reads back.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase activity, AuditPolicyModel policyModel, String areaCode, String examineType, String isReject, String passType, UserMenuModel menuModel, String auditTypeName) {
        Fragment fragment = new AuditPersonnelFragment();
        ((AuditPersonnelFragment) fragment).pageNum = pageNum;
        ((AuditPersonnelFragment) fragment).activity = activity;
        ((AuditPersonnelFragment) fragment).policyModel = policyModel;
        ((AuditPersonnelFragment) fragment).areaCode = areaCode;
        ((AuditPersonnelFragment) fragment).examineType = examineType;
        ((AuditPersonnelFragment) fragment).isReject = isReject;
        ((AuditPersonnelFragment) fragment).passType = passType;
        ((AuditPersonnelFragment) fragment).menuModel = menuModel;
        ((AuditPersonnelFragment) fragment).auditTypeName = auditTypeName;
        ((AuditPersonnelFragment) fragment).isInit = false;
        // An Intent is used only as a container; its extras Bundle becomes the arguments, and
        // putExtra accepts policyModel and menuModel only because their types are Serializable or
        // Parcelable.
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("examineType", examineType);
        extras.putExtra("isReject", isReject);
        extras.putExtra("passType", passType);
        extras.putExtra("menuModel", menuModel);
        extras.putExtra("auditTypeName", auditTypeName);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taking the host from getActivity keeps activity valid when the system recreates the
        // fragment through the empty constructor and the fields set in newInstance are gone.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        // Without arguments, the fields keep whatever newInstance assigned.
        if (args != null) {
            pageNum = args.getInt("pageNum");
            policyModel = (AuditPolicyModel) args.get("policyModel");
            areaCode = args.getString("areaCode");
            examineType = args.getString("examineType");
            isReject = args.getString("isReject");
            passType = args.getString("passType");
            menuModel = (UserMenuModel) args.get("menuModel");
            auditTypeName = args.getString("auditTypeName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_not_through, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData uses notPassList and refreshLayout.
        initView(view);//初始化控件
        initData(); //初始化数据
    }

    /**
     * 初始化所有控件
     *
     * @param view 当前Fragment视图
     */
    private void initView(View view) {
        notPassCount = view.findViewById(R.id.not_pass_count);
        textHint = view.findViewById(R.id.text_hint);
        notPassList = view.findViewById(R.id.not_pass_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        notPassList.setLayoutManager(manager);
        // p is a position in careful, the same list handed to the adapter through
        // setPersonnelModels; type is not used. The chosen record goes to the detail screen
        // together with this fragment's policy, pass type and menu.
        adapter = new AuditPersonnelAdapter(activity, true,(p, type)->{
            CompletePersonnelModel model = careful.get(p);
            Intent intent = new Intent(activity, AuditPersonnelDataActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("examineType", "" + model.getExamineType());
            intent.putExtra("examineID", "" + model.getRecordID()); //详情ID
            intent.putExtra("policyModel", policyModel);
            intent.putExtra("isPass", passType);
            intent.putExtra("isAudit", model.getImmigrEmigraState());
            intent.putExtra("emigraState", model.getImmigrEmigraState());
            intent.putExtra("userMenu", menuModel);
            intent.putExtra("processStatus", String.valueOf(model.getProcessStatus()));
            startActivity(intent);
        });
        notPassList.setAdapter(adapter);
        // A pull-down restarts at page 1 with flag false, so the response closes the refresh
        // animation instead of a dialog.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // Example: with pageIndex 2, load-more asks for page 3; if that fails, pageIndex goes back
        // to 2 and the next pull asks for page 3 again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        //设置 Header 样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        //设置 Footer 样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        isInit = true;
    }

    @Override
    public void cancelSearch(String message) {
        // A reload runs only after initData has run; otherwise the first load is left to onResume.
        super.cancelSearch(message);
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "执行了");
        // Every resume, including a return from the detail screen, reloads page 1 with a dialog,
        // so the list reflects changes made there.
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * 发送请求获取人员列表数据
     */
    private void loadingAuditPersonnelData(int index, boolean flag) {
        if (Utils.isHaveNetwork(activity)) {
            if (flag) {
                // dialog is a base-class field, so the callbacks below dismiss the same dialog
                // that this call shows.
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // The user id, the flow settings from the arguments, message held by the base class
            // and the page number as text are sent; unused filters go as empty strings.
            HttpUtils.getCompletePersonList("" + UserInfo.getInstance().getModel().getId(), examineType, "", areaCode, message, String.valueOf(policyModel.getPolicyID()), passType, "", "" + index, policyModel.getProcessStatus(), policyModel.getAuditName(), isReject, menuModel.getIsPublicity(), new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, "" + response.code());
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // A 401 is detected only by the exception message ending in "401".
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        //自动刷新一次Token
                        Utils.UMOnError(activity, e);
                        // On success the new token is saved under "user", UserInfo reloads from it
                        // and the same page is requested again with the same flag. The dialog is
                        // dismissed first, because the retry shows a new one.
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String token) {
                                if (flag) {
                                    DialogUIUtils.dismiss(dialog);
                                }

                                PreferencesUtil.saveStringData("user", token);
                                UserInfo.getInstance().initUserInfo();
                                loadingAuditPersonnelData(index, flag);
                            }

                            @Override
                            public void onError(Exception e) {
                                if (flag) {
                                    DialogUIUtils.dismiss(dialog);
                                } else {
                                    if (index == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                // The token-error dialog is posted to the UI thread and attached
                                // to the top activity of the task when there is one, otherwise to
                                // this fragment's activity.
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        if (flag) {
                            DialogUIUtils.dismiss(dialog);
                        } else {
                            if (index == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                pageIndex--;
                                refreshLayout.finishLoadMore();
                            }
                        }
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                        // Only a page-1 failure swaps the list for the hint; a failed later page
                        // leaves the rows already shown.
                        if (index == 1) {
                            textHint.setVisibility(View.VISIBLE);
                            notPassList.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }

                @Override
                public void onResponse(Object o, int i) {
                    if (flag) {
                        DialogUIUtils.dismiss(dialog);
                    } else {
                        if (index == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    LogUtil.e(TAG, "onResponse");
                    // The view starts in the empty state, and only a successful non-empty result
                    // switches back to the list and returns early; every other path falls through
                    // to the toast and to the page rollback at the end.
                    textHint.setVisibility(View.VISIBLE);
                    notPassList.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(false);
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) o;
                        if (analyticalModel.getResult() == 1) {
                            try {
                                // getMessage gives an untyped object, so it is written back to
                                // JSON and parsed again as CompletePersonnelDataModel.
                                CompletePersonnelDataModel dataModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), CompletePersonnelDataModel.class);
                                // A dialog load or page 1 replaces the rows; later pages are
                                // appended to them.
                                if (flag || index == 1) {
                                    careful.clear();
                                }
                                for (CompletePersonnelModel personnelModel : dataModel.getAuditList()) {
                                    if (!careful.contains(personnelModel)) {
                                        careful.add(personnelModel);
                                    }
                                }
                                if (careful.size() > 0) {
                                    adapter.setPersonnelModels(careful);
                                    // The count comes from the server's getAuditCount, not from
                                    // careful.size(); with auditTypeName "X" and a total of 25 the
                                    // text reads "X数：25", even when only the first page has been
                                    // loaded.
                                    notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, dataModel.getAuditCount()));
                                    textHint.setVisibility(View.GONE);
                                    notPassList.setVisibility(View.VISIBLE);
                                    refreshLayout.setEnableLoadMore(true);
                                    return;
                                } else {
                                    notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, 0));
                                    return;
                                }
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                toast("网络错误，获取失败");
                            }
                        } else if (analyticalModel.getResult() == 0) {
                            // A result of 0 carries the server's error text in message, which is
                            // shown as is.
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                    // A later page that did not load steps pageIndex back by one and shows the
                    // rows already loaded again, undoing the empty state set above.
                    if (index != 1) {
                        pageIndex--;
                        textHint.setVisibility(View.GONE);
                        notPassList.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    }
                }
            });
        } else {
            // Offline, the list stays visible if rows are already loaded; otherwise the hint is
            // shown.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                notPassList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            if (!flag) {
                if (index == 1) {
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
