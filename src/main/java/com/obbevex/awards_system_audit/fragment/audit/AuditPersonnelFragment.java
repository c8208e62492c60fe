/*
 * Shows one page-by-page list of audit personnel, filtered by the audit type, area, policy, pass
 * state and reject flag that newInstance stores. Data comes in through loadingAuditPersonnelData,
 * which onResume, a finished search, pull-to-refresh and load-more all call with a page number.
 * That method checks the network and the policy's current process stage, then asks HttpUtils for
 * the page, decrypts and parses the reply, and merges its rows into the shared careful list that
 * the adapter shows. The shared pageIndex goes up before each load-more and back down when that
 * page fails. Tapping a row opens the personnel detail screen, but only when the user has the
 * ViewInfo permission.
 */
package com.obbevex.awards_system_audit.fragment.audit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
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
 * 描述：审核人员碎片类
 */
public class AuditPersonnelFragment extends FragmentBase {

    /**
     * Host screen, used as the Context for the dialog, the layout manager, the refresh header and
     * footer, and the detail Intent; newInstance sets it and onCreate sets it again from
     * getActivity().
     */
    private FragmentActivityBase activity;
    private TextView notPassCount;//审核人员数量
    private TextView textHint;//提示
    private RecyclerView notPassList;//审核人员列表
    private SmartRefreshLayout refreshLayout;//刷新
    /**
     * Becomes true only at the end of initData, so cancelSearch only reloads after the adapter,
     * the list and the refresh listeners exist.
     */
    private boolean isInit;//是否初始化数据

    /**
     * Rows from every page loaded so far; the adapter is handed this same list, and a dialog load
     * or a page-1 load clears it before adding the new rows.
     */
    private final List<CompletePersonnelModel> careful = new ArrayList<>();//审核人员数据
    private AuditPersonnelAdapter adapter;
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    private AuditPolicyModel policyModel;
    private UserMenuLinkModel menuModel;
    private String areaCode;
    /**
     * Next page to request, counted from 1; load-more raises it before the request, and each
     * failed later page lowers it again.
     */
    private int pageIndex = 1;
    private String examineType;
    private String auditAreaCord;
    private String isReject;
    private String passType;
    private int roleLevel;
    private String auditTypeName;//审核类型名称

    /**
     * Copies every filter straight into fields instead of a Bundle, and sets isInit to false so no
     * reload runs before the views are built.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase activity, ArrayList<PermissionsModel> permissionsModels, AuditPolicyModel policyModel, String areaCode, String examineType,
                                       String auditAreaCord, String isReject, String passType, UserMenuLinkModel menuModel, int roleLevel, String auditTypeName) {
        AuditPersonnelFragment fragment = new AuditPersonnelFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.permissionsModels = permissionsModels;
        fragment.policyModel = policyModel;
        fragment.areaCode = areaCode;
        fragment.examineType = examineType;
        fragment.auditAreaCord = auditAreaCord;
        fragment.isReject = isReject;
        fragment.passType = passType;
        fragment.menuModel = menuModel;
        fragment.roleLevel = roleLevel;
        fragment.auditTypeName = auditTypeName;
        fragment.isInit = false;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the host again from the live fragment, so the field points at the activity the
        // fragment is attached to now.
        activity = (FragmentActivityBase) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_not_through, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /**
     * 初始化View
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
        //创建布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        //给列表设置布局管理器
        notPassList.setLayoutManager(manager);
        //创建适配器
        adapter = new AuditPersonnelAdapter(
                activity,
                passType,
                true,
                (position, item) -> {
                    // Checks the permission on each tap, so a user without ViewInfo gets only the
                    // toast and no screen opens.
                    if (!com.obbevex.awards_system_audit.utils.Utils.isHavePermission("ViewInfo", permissionsModels)) {
                        toast("您没有查看资料的权限，请联系管理员");
                    } else {
                        //设置条目点击事件
                        CompletePersonnelModel model = careful.get(position);
                        Intent intent = new Intent(activity, AuditPersonnelDataActivity.class);
                        intent.putExtra("model", model);
                        intent.putExtra("examineType", String.valueOf(model.getExamineType()));//审核类型
                        intent.putExtra("auditAreaCord", auditAreaCord);//审核区域
                        intent.putExtra("examineID", String.valueOf(model.getRecordID()));//主键Id
                        intent.putExtra("policyModel", policyModel);//政策
                        intent.putExtra("isPass", passType);//审核状态
                        intent.putExtra("isAudit", model.getImmigrEmigraState());
                        //迁入迁出状态
                        intent.putExtra("emigraState", model.getImmigrEmigraState());
                        intent.putExtra("userMenu", menuModel);//用户菜单model,用来获取公示状态
                        intent.putExtra("roleLevel", roleLevel);//用户角色等级
                        intent.putExtra("processStatus", String.valueOf(model.getProcessStatus()));
                        intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                        startActivity(intent);
                    }
                });
        //设置适配器
        notPassList.setAdapter(adapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh always asks for page 1; onResponse then clears careful, so the new rows
            // replace the old ones.
            pageIndex = 1;//点击刷新把页面重置为1
            loadingAuditPersonnelData(pageIndex, false);
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request; if the page fails it is lowered again, e.g. page 3 fails,
            // pageIndex goes back to 2, and the next load-more asks for page 3 again.
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        //设置刷新头
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        //设置刷新尾
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        // Set last, so cancelSearch sees true only once every view and listener above is ready.
        isInit = true;
    }

    @Override
    public void cancelSearch(String str) {
        super.cancelSearch(str);
        // A search can end before onViewCreated has run; reloading then would reach views that do
        // not exist yet.
        if(isInit){
            pageIndex = 1;
            //获取审核人员数据
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "执行了");
        // Each time the fragment resumes, such as on return from the detail screen, the list
        // reloads from page 1 with the loading dialog, which also replaces the old rows.
        pageIndex = 1;
        //获取审核人员数据
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * 获取审核人员数据
     *
     * @param page 当前页数
     */
    private void loadingAuditPersonnelData(int page, final boolean isClick) {
        //判断网络状态
        if (com.obbevex.awards_system_audit.utils.Utils.isHaveNetwork(activity)) {
            //显示加载对话框
            final Dialog finalDialog = isClick ? DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show() : null;
            // The stage comes from the policy itself when examineType is "0" and from its pass-all
            // part for any other type; e.g. type "1" with a pass-all stage of 0 gives "0".
            String processStatus = "0".equals(examineType) ? String.valueOf(policyModel.getProcessStatus()) : String.valueOf(policyModel.getIsPassAll().getProcessStatus());
            // A stage of "0" means nothing is fetched: the dialog or refresh animation is closed,
            // load-more is turned off, and the hint is shown in place of the list.
            if ("0".equals(processStatus)) {
                if (isClick) {
                    //隐藏加载对话框
                    DialogUIUtils.dismiss(finalDialog);
                } else {
                    if (page == 1) {
                        //关闭下拉刷新
                        refreshLayout.finishRefresh();
                    } else {
                        // Load-more had already raised the counter, so it is lowered here to match
                        // the page that was never loaded.
                        pageIndex--;
                        //关闭上拉加载
                        refreshLayout.finishLoadMore();
                    }
                }
                toast("当前环节暂无数据");
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
                return;
            }
            //请求网络获取审核人员数据
            HttpUtils.getCompletePersonList(
                    UserInfo.getInstance().getModel().getId(),//用户Id
                    examineType,//审核类型
                    "",//内容
                    areaCode,//地区Code
                    message,
                    String.valueOf(policyModel.getPolicyID()),//政策Id
                    passType,//审核状态
                    "",//审核类型编号
                    String.valueOf(page),//页数
                    processStatus,//审核阶段
                    policyModel.getAuditName(),
                    isReject,//是否退回
                    String.valueOf(menuModel.getIsPublicity()),//公示状态
                    new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Runs off the main thread; the object it returns, an AnalyticalModel
                            // or null when there is no response or no body, is what onResponse
                            // gets.
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String json = body.string();
                                    LogUtil.e(TAG, json);
                                    // When encryption is on, the body is decrypted before parsing;
                                    // an empty result throws, and that exception goes to onError,
                                    // which shows the network-error toast.
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted))
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        json = decrypted;
                                    }
                                    Gson gson = new Gson();
                                    return gson.fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only an error whose message ends in "401" is taken as an expired
                            // token; every other error goes to the generic branch below.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                com.obbevex.awards_system_audit.utils.Utils.UMOnError(activity, e);
                                //401错误：token过期，需要刷新token
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String json) {
                                        if (isClick) {
                                            //隐藏加载对话框
                                            DialogUIUtils.dismiss(finalDialog);
                                        }
                                        // The new token reply is stored under "user", and UserInfo
                                        // reads it again, so the retried request carries the new
                                        // token; the retry uses the same page and isClick.
                                        PreferencesUtil.saveStringData("user", json);
                                        UserInfo.getInstance().initUserInfo();
                                        loadingAuditPersonnelData(page, isClick);
                                    }

                                    @Override
                                    public void onError(Exception refreshError) {
                                        if (isClick) {
                                            //隐藏加载对话框
                                            DialogUIUtils.dismiss(finalDialog);
                                        } else {
                                            if (page == 1) {
                                                //关闭下拉刷新
                                                refreshLayout.finishRefresh();
                                            } else {
                                                pageIndex--;
                                                //关闭上拉加载
                                                refreshLayout.finishLoadMore();
                                            }
                                        }
                                        // The expiry dialog is shown on the main thread, on the
                                        // top activity of the task if there is one, else on this
                                        // fragment's host.
                                        activity.runOnUiThread(() -> {
                                            //显示用户Token已过期对话框
                                            //如果获取到当前栈顶，则错误弹窗属于当前栈顶，否则属于当前Activity
                                            Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                        });
                                    }
                                });
                            } else {
                                if (isClick) {
                                    //隐藏加载对话框
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    if (page == 1) {
                                        //关闭下拉刷新
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex--;
                                        //关闭上拉加载
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                com.obbevex.awards_system_audit.utils.Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                                // A failed later page keeps the rows already loaded.
                                if (isClick || page == 1) {
                                    // After a dialog load or a page-1 failure, the hint takes the
                                    // place of the list and load-more is turned off.
                                    textHint.setVisibility(View.VISIBLE);
                                    notPassList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The dialog or the refresh and load-more animation is closed first,
                            // whether the reply can be parsed or not.
                            if (isClick) {
                                //隐藏加载对话框
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                if (page == 1) {
                                    //关闭下拉刷新
                                    refreshLayout.finishRefresh();
                                } else {
                                    //关闭上拉加载
                                    refreshLayout.finishLoadMore();
                                }
                            }

                            LogUtil.e(TAG, "onResponse");
                            //对话框加载或第一页先显示提示，数据加载成功后再显示列表；
                            // a failed later page keeps the rows already loaded.
                            if (isClick || page == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // A null or non-model response, e.g. from a missing body, skips to the
                            // network-error toast and the page rollback.
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                // result 1 means success, and message holds the page data; it is
                                // turned back into JSON and parsed again into
                                // CompletePersonnelDataModel.
                                if (model.getResult() == 1) {
                                    try {
                                        Gson gson = new Gson();
                                        String json = gson.toJson(model.getMessage());
                                        CompletePersonnelDataModel dataModel = gson.fromJson(json, CompletePersonnelDataModel.class);
                                        //判断是否下拉刷新
                                        if (isClick || page == 1) {
                                            //清空审核人员集合
                                            careful.clear();
                                        }
                                        //添加审核人员到集合
                                        for (CompletePersonnelModel personnelModel : dataModel.getAuditList())
                                            if (!careful.contains(personnelModel))
                                                careful.add(personnelModel);
                                        // An empty first page sets the count to 0 and leaves the
                                        // hint shown; the merge loop just above adds only rows not
                                        // already held, judged by the model's equals.
                                        if (careful.size() > 0) {
                                            //设置适配器
                                            adapter.setPersonnelModels(careful);
                                            //设置审核人员数量
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, dataModel.getAuditCount()));
                                            textHint.setVisibility(View.GONE);
                                            notPassList.setVisibility(View.VISIBLE);
                                            // Load-more stays on while fewer rows are held than
                                            // the server's total, e.g. 10 of 25 turns it on and 25
                                            // of 25 turns it off.
                                            refreshLayout.setEnableLoadMore(careful.size() < dataModel.getAuditCount());
                                        } else {
                                            //设置审核人员数量
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, 0));
                                        }
                                        return;
                                    } catch (Exception e) {
                                        // A message that cannot be parsed into the page model ends
                                        // here; the code then goes on to the page rollback below.
                                        com.obbevex.awards_system_audit.utils.Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (model.getResult() == 0 && model.getMessage() instanceof String) {//提示错误信息
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Only the failure paths reach this line, because success returns
                            // early; a later page lowers the counter here, and page 1 has nothing
                            // to undo.
                            if (page != 1)
                                pageIndex--;
                        }
                    });
        } else {
            // With no network, any rows already loaded stay visible and load-more is turned on
            // again; with none, the hint is shown instead.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                notPassList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // A dialog load never opened a dialog in this branch, so only the refresh or load-more
            // animation needs closing.
            if (!isClick) {
                if (page == 1) {
                    //关闭下拉刷新
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex--;
                    //关闭上拉加载
                    refreshLayout.finishLoadMore();
                }
            }
            // This toast shows whatever the call came from, including the automatic load in
            // onResume.
            toast("网络异常，请检查网络连接！");
        }
    }
}
