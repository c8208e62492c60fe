/*
 * Shows a paged, pull-to-refresh list of personnel records awaiting audit for one policy and pass
 * type, lets the user tick rows or select all, and opens a batch-audit screen for the selection.
 * newInstance stores the arguments, onCreate restores them, and onViewCreated binds the views and
 * installs the adapter and listeners. onResume and cancelSearch reload page 1 behind a loading
 * dialog, while pull-to-refresh and load-more reload without one. loadingAuditPersonnelData picks
 * a process status from the policy, requests and parses the page, and merges the rows into
 * careful. The selection state in selectData, selectNumber and isMultiSelect is kept by the
 * adapter callbacks and the select-all box, and the approval button reads it to build the launch
 * intent.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.audit.AuditIsAllThroughActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.audit.CompleteAuditActivity;
import com.obbevex.awards_system_audit.adapter.AuditIsPersonnelAdapter;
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
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.PublicDialogUtils;
import com.obbevex.awards_system_audit.utils.StringUtil;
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
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 审核--是/否通过人员类型列表的 Fragment
 */
public class AuditIsPersonnelFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Used for dialogs, intents, resources and layout managers; onCreate replaces it with the
     * activity the fragment is attached to.
     */
    private FragmentActivityBase activity;
    /**
     * examineType "0" takes the normal branch both when choosing a process status and when
     * starting a batch audit, passType is compared with Constant.PASS_TYPE_THROUGH, and isReject
     * is only forwarded to the request.
     */
    private String examineType, auditAreaCord, isReject, passType;
    private String areaCode;//地区码
    private UserMenuLinkModel menuModel;//菜单
    private AuditPolicyModel policyModel;//政策
    private int roleLevel;//角色级别
    private String auditTypeName;//传过来的审核列表类型
    private boolean isFirstLevel;//是否是资格审核
    private TextView notPassCount;//信息条数
    private RecyclerView notPassList;//列表
    private SmartRefreshLayout refreshLayout;//下拉刷新
    private TextView textHint;
    private LinearLayout layoutAuditOperationItem;//操作栏
    private CheckBox selectAll;//全选按钮
    private Button approval;//审核 按钮
    /**
     * Guards cancelSearch, which can arrive before initData has bound the views and adapter.
     */
    private boolean isInit;//页面是否加载完成

    /**
     * Rows loaded so far across all pages, without duplicates; adapter positions are indexes into
     * this list.
     */
    private final List<CompletePersonnelModel> careful = new ArrayList<>();//列表全部数据
    /**
     * Ticked rows; in select-all mode it holds every loaded row, which can be fewer than the
     * server-side total.
     */
    private final List<CompletePersonnelModel> selectData = new ArrayList<>();//选择批量审核数据
    /**
     * Count shown in the "已选" label; in select-all mode it is the server total, not the loaded
     * count, so with 25 records and 10 loaded the label reads 25 while selectData holds 10.
     */
    private int selectNumber = 0;//已选数
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();//审核权限
    private AuditIsPersonnelAdapter adapter;//适配器
    /**
     * True when the whole server-side set is targeted; approval then sends an empty ID string and
     * WHE_TYPE_COMPLETE instead of a list of record IDs.
     */
    private boolean isMultiSelect = false;//是否批量选择
    /**
     * 1-based page to request; load-more raises it before the request and every failed later page
     * lowers it again, so the next attempt asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Last successfully parsed page; null until the first success, and its audit count serves as
     * the server-side total.
     */
    private CompletePersonnelDataModel dataModel;

    public static Fragment newInstance(int pageNum, FragmentActivityBase activity, ArrayList<PermissionsModel> permissionsModels,
                                       AuditPolicyModel policyModel, String areaCode, String examineType,
                                       String auditAreaCord, String isReject, String pass, UserMenuLinkModel menuModel,
                                       int roleLevel, String auditTypeName, boolean isFirstLevel) {
        // Values are kept in fields and also in the arguments Bundle, so a fragment rebuilt by the
        // system restores them in onCreate.
        AuditIsPersonnelFragment fragment = new AuditIsPersonnelFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.permissionsModels = permissionsModels;
        fragment.policyModel = policyModel;
        fragment.areaCode = areaCode;
        fragment.examineType = examineType;
        fragment.auditAreaCord = auditAreaCord;
        fragment.isReject = isReject;
        fragment.passType = pass;
        fragment.menuModel = menuModel;
        fragment.roleLevel = roleLevel;
        fragment.auditTypeName = auditTypeName;
        fragment.isFirstLevel = isFirstLevel;
        fragment.isInit = false;
        // The Intent only collects typed extras; getExtras then yields the Bundle used as the
        // fragment's arguments. pageNum is an inherited field.
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putParcelableArrayListExtra("permissionsModels", permissionsModels);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("examineType", examineType);
        extras.putExtra("auditAreaCord", auditAreaCord);
        extras.putExtra("isReject", isReject);
        extras.putExtra("passType", pass);
        extras.putExtra("menuModel", menuModel);
        extras.putExtra("roleLevel", roleLevel);
        extras.putExtra("auditTypeName", auditTypeName);
        extras.putExtra("isFirstLevel", isFirstLevel);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the activity passed to newInstance with the one this fragment is actually
        // attached to, and restores the fields from the arguments.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            permissionsModels = args.getParcelableArrayList("permissionsModels");
            policyModel = (AuditPolicyModel) args.get("policyModel");
            areaCode = args.getString("areaCode");
            examineType = args.getString("examineType");
            auditAreaCord = args.getString("auditAreaCord");
            isReject = args.getString("isReject");
            passType = args.getString("passType");
            menuModel = (UserMenuLinkModel) args.get("menuModel");
            roleLevel = args.getInt("roleLevel");
            auditTypeName = args.getString("auditTypeName");
            isFirstLevel = args.getBoolean("isFirstLevel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view holds the count label, hint text, list, refresh layout and the audit bar with
        // the select-all box and approval button.
        return inflater.inflate(R.layout.fragment_multi_select_personnel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initData reads every view field it fills.
        initView(view);
        initData();
    }

    private void initView(View view) {
        notPassCount = view.findViewById(R.id.not_pass_count);
        textHint = view.findViewById(R.id.text_hint);
        notPassList = view.findViewById(R.id.not_pass_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
        layoutAuditOperationItem = view.findViewById(R.id.layout_audit_operation_item);
        selectAll = view.findViewById(R.id.select_all);
        approval = view.findViewById(R.id.approval);
    }

    private void initData() {
        // The Audit permission decides both whether the select-all/approval bar is shown and, as
        // the adapter's first argument, whether rows can be ticked.
        boolean audit = Utils.isHavePermission("Audit", permissionsModels);
        if (audit) {
            layoutAuditOperationItem.setVisibility(View.VISIBLE);//显示审核 按钮和全选框
        } else {
            layoutAuditOperationItem.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        notPassList.setLayoutManager(layoutManager);
        // The callbacks receive indexes into careful: onClick opens a record's details, and
        // onSelect and onUnSelect keep selectData, selectNumber and the select-all box in step.
        adapter = new AuditIsPersonnelAdapter(audit, isFirstLevel, passType, new AuditIsPersonnelAdapter.OnMultiSelectListener() {
            @Override
            public void onClick(int position) {
                // Viewing details needs the separate ViewInfo permission, checked on every tap.
                boolean havePermission = Utils.isHavePermission("ViewInfo", permissionsModels);
                if (!havePermission) {
                    toast("您没有查看资料的权限，请联系管理员");
                    return;
                }
                CompletePersonnelModel model = careful.get(position);

                Intent intent = new Intent(activity, AuditPersonnelDataActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("examineType", String.valueOf(model.getExamineType()));
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("examineID", String.valueOf(model.getRecordID()));
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("isPass", passType);
                intent.putExtra("isAudit", -1);//操作权限
                intent.putExtra("emigraState", model.getImmigrEmigraState());//迁入迁出状态
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("roleLevel", roleLevel);
                intent.putExtra("processStatus", String.valueOf(model.getProcessStatus()));
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }

            @Override
            public void onSelect(int position) {
                // Rows appear only after a successful load, so dataModel is set when these
                // callbacks run.
                CompletePersonnelModel model = careful.get(position);

                selectData.add(model);
                selectNumber++;
                // Reaching the server total switches to select-all mode: with an audit count of 3,
                // the third tick makes selectNumber 3, checks the box and sets isMultiSelect.
                if (selectNumber == dataModel.getAuditCount()) {
                    selectAll.setChecked(true);
                    isMultiSelect = true;
                } else if (selectNumber < dataModel.getAuditCount()) {
                    selectAll.setChecked(false);
                    isMultiSelect = false;
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                // Both lists go to the adapter so it can draw each row's checked state.
                adapter.setPersonnelModels(careful, selectData);
            }

            @Override
            public void onUnSelect(int position) {
                //当isMultiSelect为true时，肯定selectData的集合数据的量等于当前careful的数据
                if (isMultiSelect) {
                    isMultiSelect = false;
                    selectAll.setChecked(false);
                    // In select-all mode selectNumber held the server total, so it is first reset
                    // to the number of loaded rows actually selected: with 25 total and 10 loaded,
                    // it becomes 10 and the decrement below leaves 9.
                    selectNumber = selectData.size();
                }
                selectData.remove(careful.get(position));
                // Once the last selected row is removed, the counter is forced to 0 rather than
                // decremented.
                if (selectData.size() > 0) {
                    selectNumber--;
                } else {
                    selectNumber = 0;
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                adapter.setPersonnelModels(careful, selectData);
            }
        });
        // Pull-to-refresh restarts at page 1 without a dialog, so the request ends the refresh
        // animation instead.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // The page is raised before the request; the failure paths lower it again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex += 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        notPassList.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        selectAll.setOnClickListener(this);
        approval.setOnClickListener(this);

        // Set last, so cancelSearch reloads only after the adapter and listeners exist.
        isInit = true;
    }

    // 搜索条件改变时，重置
    @Override
    public void cancelSearch(String searchStr) {
        super.cancelSearch(searchStr);

        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume, including a return from an audit screen, reloads page 1 behind a dialog,
        // and a successful load clears the selection.
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * 加载列表数据
     */
    private void loadingAuditPersonnelData(int pageIndex, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // For example, when not first level with examineType "1" and passType equal to
            // PASS_TYPE_THROUGH, the status comes from getIsPassYes(); at first level a non-"0"
            // type always uses getIsPassAll(), whatever the pass type.
            String processStatus;
            if (isFirstLevel) {
                //资格审核列表
                if ("0".equals(examineType)) {
                    processStatus = String.valueOf(policyModel.getProcessStatus());
                } else {
                    processStatus = String.valueOf(policyModel.getIsPassAll().getProcessStatus());
                }
            } else {
                //初审 or 复审
                if ("0".equals(examineType)) {
                    processStatus = String.valueOf(policyModel.getProcessStatus());
                } else {
                    if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                        processStatus = String.valueOf(policyModel.getIsPassYes().getProcessStatus());
                    } else {
                        processStatus = String.valueOf(policyModel.getIsPassNo().getProcessStatus());
                    }
                }
            }
            // A status of "0" means the stage has no data, so no request is sent; the empty state
            // is shown, load-more is disabled and approval becomes unclickable.
            if ("0".equals(processStatus)) {
                if (isClick) {
                    DialogUIUtils.dismiss(dialog);
                } else {
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        // The field is lowered here, not the parameter, so a later load-more asks
                        // for the same page again.
                        this.pageIndex -= 1;
                        refreshLayout.finishLoadMore();
                    }
                }
                toast("当前环节暂无数据");
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
                approval.setClickable(false);
                approval.setBackgroundColor(getResources().getColor(R.color.content_color));
                return;
            }
            // An effectively final copy, so the callbacks can dismiss the dialog that may have
            // been shown.
            Dialog finalDialog = dialog;
            // Sends the user ID, type, area, the inherited message value, policy ID, pass type,
            // page, process status, audit name, reject flag and publicity flag; two positions are
            // sent as empty strings.
            HttpUtils.getCompletePersonList(UserInfo.getInstance().getModel().getId(), examineType, "",
                    areaCode, message, String.valueOf(policyModel.getPolicyID()), passType, "",
                    String.valueOf(pageIndex), processStatus,
                    policyModel.getAuditName(), isReject, String.valueOf(menuModel.getIsPublicity()),
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = body.string();
                                    LogUtil.e(TAG, string);
                                    // When the encryption flag is on, the body is decrypted first,
                                    // and an empty result throws with the raw text, which routes
                                    // the load to onError.
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(string);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！" + "\n" + "解密前字符串为：" + string);
                                        }
                                        string = decrypted;
                                    }
                                    // Only the envelope is parsed here; its message object is
                                    // converted to the typed page model later.
                                    return new Gson().fromJson(string, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // An expired token is recognised by a message ending in "401"; the
                            // token is refreshed and the same page is retried in the same mode.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                //token过期
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String token) {
                                        // The old dialog is dismissed before the retry, which
                                        // opens its own dialog when isClick is true.
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        }
                                        //保存新的token
                                        PreferencesUtil.saveStringData("user", token);
                                        //重新刷新用户的参数信息
                                        UserInfo.getInstance().initUserInfo();
                                        // The retry reuses the captured page and mode, so a
                                        // refresh or load-more still ends its own animation.
                                        loadingAuditPersonnelData(pageIndex, isClick);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        } else {
                                            if (pageIndex == 1) {
                                                refreshLayout.finishRefresh();
                                            } else {
                                                // The outer class's field is named, because the
                                                // parameter shadows it inside the callback.
                                                AuditIsPersonnelFragment.this.pageIndex -= 1;
                                                refreshLayout.finishLoadMore();
                                            }
                                        }
                                        //token刷新失败，用于在主线程中显示
                                        activity.runOnUiThread(() -> {
                                            // The token-error dialog is shown on the task's top
                                            // activity when there is one, otherwise on this
                                            // fragment's activity.
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                            } else {
                                // On any other failure, the pending refresh is ended, the page is
                                // rolled back, and for a dialog load or page 1 the empty state is
                                // shown; a failed later page keeps the rows already loaded.
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    if (pageIndex == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        AuditIsPersonnelFragment.this.pageIndex -= 1;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                                if (isClick || pageIndex == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    notPassList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                    approval.setClickable(false);
                                    approval.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The loading indicator is closed before the result is examined, so it
                            // ends on every path, failures included.
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                if (pageIndex == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");

                            // For a dialog load or page 1 the empty state is applied first. Only
                            // the successful, non-empty path below reverses it and returns, so
                            // every such failure leaves the list hidden; a failed later page keeps
                            // the rows already loaded.
                            if (isClick || pageIndex == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                                approval.setClickable(false);
                                approval.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                            }
                            // The instanceof check also rejects the null returned when there was
                            // no body.
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        // The message arrives as a generic object, so it is
                                        // serialised back to JSON and parsed into the typed page
                                        // model.
                                        dataModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), CompletePersonnelDataModel.class);
                                        // A dialog load or page 1 replaces the list and clears the
                                        // selection; load-more keeps both and appends.
                                        if (isClick || pageIndex == 1) {
                                            careful.clear();
                                            selectData.clear();
                                            selectNumber = 0;
                                        }
                                        for (CompletePersonnelModel personnelModel : dataModel.getAuditList()) {
                                            // Rows already present, as judged by the model's
                                            // equals, are skipped, so overlapping pages add
                                            // nothing twice.
                                            if (!careful.contains(personnelModel)) {
                                                careful.add(personnelModel);
                                            }
                                        }
                                        // With no rows, only the count label changes to 0; the
                                        // empty state set above stays, and so does the page
                                        // number.
                                        if (careful.size() <= 0) {
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, 0));
                                            return;
                                        }
                                        adapter.setPersonnelModels(careful, selectData);
                                        // A fresh list always leaves select-all mode, and the
                                        // adapter is told so that its checkboxes match.
                                        if (isClick || pageIndex == 1) {
                                            selectAll.setChecked(false);
                                            isMultiSelect = selectAll.isChecked();
                                            adapter.setMultiSelect(isMultiSelect);
                                        }
                                        notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, dataModel.getAuditCount()));

                                        selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                                        textHint.setVisibility(View.GONE);
                                        notPassList.setVisibility(View.VISIBLE);
                                        // Load-more stays on only while fewer rows are loaded than
                                        // the server total: 20 of 45 keeps it on, and 45 of 45
                                        // turns it off.
                                        refreshLayout.setEnableLoadMore(careful.size() < dataModel.getAuditCount());
                                        approval.setClickable(true);
                                        approval.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color));
                                        return;
                                    } catch (Exception exception) {
                                        // A conversion failure is reported with the raw message
                                        // JSON and falls through to the page rollback below.
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Only paths that did not return above reach here, so a later page
                            // that failed is requested again next time.
                            if (pageIndex != 1) {
                                AuditIsPersonnelFragment.this.pageIndex -= 1;
                            }
                        }
                    });
        } else {
            // Offline, whatever rows are already loaded stay visible; no dialog was opened, so
            // only the refresh animations need ending.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                notPassList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            if (!isClick) {
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    this.pageIndex -= 1;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so one click cannot start two audit screens.
        if (ButtonUtils.isFastDoubleClick(v)) {
            return;
        }

        if (v.getId() == R.id.select_all) {
            // The box has already toggled when the click arrives, so isChecked gives the new
            // state.
            isMultiSelect = selectAll.isChecked();
            if (isMultiSelect) {
                selectData.clear();
                selectData.addAll(careful);
                // Select-all targets the server total; before any successful load the loaded count
                // is used instead.
                selectNumber = dataModel == null ? selectData.size() : dataModel.getAuditCount();
            } else {
                selectData.clear();
                selectNumber = 0;
            }
            selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
            adapter.setMultiSelect(isMultiSelect);
        } else if (v.getId() == R.id.approval) {
            // In select-all mode selectData is a copy of careful, so passing this check also
            // guarantees careful.get(0) exists below.
            if (selectData.size() <= 0) {
                toast("您还没有选择要操作的对象");
                return;
            }
            // Individual ticks are capped at 10 and select-all is exempt: 11 ticks that do not
            // reach the total are refused.
            if (!isMultiSelect && selectData.size() > 10) {
                toast("您最多只能选择十个或全部");
                return;
            }
            // The Audit permission's value is forwarded as actionType; an empty value means the
            // user lacks the permission.
            String kind = Utils.getHavePermission("Audit", permissionsModels);
            if (TextUtils.isEmpty(kind)) {
                toast("您没有审核权限，请联系管理员！");
                return;
            }
            // Qualification audits go to CompleteAuditActivity, and records of a type other than
            // "0" must first be confirmed in a dialog whose left button only closes it.
            if (isFirstLevel) {
                //资格审核
                if ("0".equals(examineType)) {
                    //正常数据可以批量审核
                    startCompleteAuditActivity(kind);
                } else {
                    PublicDialogUtils.showNotTitleDialog(activity, "迁入迁出数据不能批量审核，将自动过滤！",
                            "取消", "确定", new PublicDialogUtils.OnNotTitleListener() {
                                @Override
                                public void onRightButton() {
                                    //是迁入迁出，跳过去再自动过滤
                                    startCompleteAuditActivity(kind);
                                }

                                @Override
                                public void onLeftButton() {

                                }
                            });
                }
            } else {
                //初审或复审
                Intent intent = new Intent(activity, AuditIsAllThroughActivity.class);
                intent.putExtra("examineType", examineType);
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("actionType", kind);
                intent.putExtra("policyID", String.valueOf(policyModel.getPolicyID()));
                intent.putExtra("isPass", passType);
                if (isMultiSelect) {
                    // Select-all sends no IDs and takes the process status from the first loaded
                    // row.
                    intent.putExtra("examineIDs", "");
                    intent.putExtra("processStatus", String.valueOf(careful.get(0).getProcessStatus()));
                    //0表示操作单人 1多人 2全选
                    intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_COMPLETE));
                } else {
                    intent.putExtra("examineIDs", getExamineIDs(selectData));
                    //当isMultiSelect为false时才会读取到这个值
                    intent.putExtra("processStatus", String.valueOf(selectData.get(0).getProcessStatus()));
                    // One ticked row is sent as WHE_TYPE_SINGLE and several as WHE_TYPE_MULTIPLE,
                    // together with their comma-joined IDs.
                    intent.putExtra("wheType", selectData.size() == 1 ? String.valueOf(Constant.WHE_TYPE_SINGLE) : String.valueOf(Constant.WHE_TYPE_MULTIPLE));
                }
                intent.putExtra("userMenu", menuModel);
                startActivity(intent);
            }
        }
    }

    /**
     * 跳转到资格审核页面
     *
     * @param actionType 操作类型
     */
    private void startCompleteAuditActivity(String actionType) {
        // The selection is split the same way as in the review branch, adding operationNumber and
        // sex: 3 ticked rows give examineID "a,b,c", sex -1 and operationNumber 3.
        Intent intent = new Intent(activity, CompleteAuditActivity.class);
        intent.putExtra("areaCode", areaCode);
        // The examine type is also sent as a number, and emigraState is always -1 from this
        // screen.
        intent.putExtra("specialAuditType", StringUtil.str2int(examineType));
        intent.putExtra("emigraState", -1);
        intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
        intent.putExtra("examineType", examineType);
        intent.putExtra("auditAreaCord", auditAreaCord);
        intent.putExtra("actionType", actionType);
        intent.putExtra("userMenu", menuModel);
        if (isMultiSelect) {
            intent.putExtra("examineID", "");
            intent.putExtra("processStatus", String.valueOf(careful.get(0).getProcessStatus()));
            //0表示操作单人 1多人 2全选
            intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_COMPLETE));
            // In select-all mode the operation count is the server total; dataModel is set here,
            // because select-all needs loaded rows.
            intent.putExtra("operationNumber", dataModel.getAuditCount());
            intent.putExtra("sex", -1);//多人且不知性别
        } else {
            intent.putExtra("examineID", getExamineIDs(selectData));
            intent.putExtra("processStatus", String.valueOf(selectData.get(0).getProcessStatus()));
            if (selectData.size() == 1) {
                // A sex can be given only for a single record; several records send -1.
                intent.putExtra("sex", selectData.get(0).getUserSex());
                intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_SINGLE));
            } else {
                intent.putExtra("sex", -1);
                intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_MULTIPLE));
            }
            intent.putExtra("operationNumber", selectData.size());
        }
        startActivity(intent);
    }

    /**
     * 转换待审核对象的id拼接字符串
     *
     * @param data 待审核集合
     * @return id拼接字符串
     */
    private String getExamineIDs(List<CompletePersonnelModel> data) {
        // Record IDs are joined with commas and no trailing comma: 7, 12 and 30 give "7,12,30",
        // one ID gives "7", and an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (i != data.size() - 1) {
                builder.append(data.get(i).getRecordID()).append(",");
            } else {
                builder.append(data.get(i).getRecordID());
            }
        }

        return builder.toString();
    }
}
