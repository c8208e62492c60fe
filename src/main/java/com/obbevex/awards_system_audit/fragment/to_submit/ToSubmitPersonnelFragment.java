/*
 * Lists the audit records waiting at the current process step of one policy, lets the user narrow
 * them to an area group, select rows page by page and submit them for review. onViewCreated binds
 * the views, builds the adapter with its selection callbacks and fetches the first area level;
 * onResume and cancelSearch then load page 1 of the records. Loaded rows live in careful, the
 * chosen rows in selectData with a count in selectNumber, and isMultiSelect marks a select-all
 * that stands for every record at the step. The area dialog walks levels through getNextArea and
 * the shared areaCodeModels list, and a confirmed group becomes selectAreaCode for later list
 * requests. Submitting runs a confirm dialog, then initButton, then submitAudit for matching
 * buttons, then a reload of page 1.
 */
package com.obbevex.awards_system_audit.fragment.to_submit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.PublicAuditResultsDetailsActivity;
import com.obbevex.awards_system_audit.activity.to_submit.ToSubmitPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.NotSubmittedPersonnelAdapter;
import com.obbevex.awards_system_audit.adapter.NotSubmittedSelectAreaAdapter;
import com.obbevex.awards_system_audit.adapter.NotSubmittedSelectAreaCodeAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.AuditResultsModel;
import com.obbevex.awards_system_audit.datamodel.ButtonInfoModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.address.NotSubmittedAreaCodeModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.PublicDialogUtils;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Acts as the click listener for three views: the area filter, the select-all checkbox and the
 * submit button, all routed through onClick.
 */
public class ToSubmitPersonnelFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Used as the log tag and also passed as the request tag when the access token is refreshed.
     */
    private static final String TAG = "ToSubmitDeclarePersonnelListActivity";
    /**
     * Supplies the process status (chosen by examineType and passType), the policy ID and the
     * audit name for the list request, and the policy ID again on submission.
     */
    private AuditPolicyModel policyModel;

    private String areaName;
    private String examineType;
    private String passType;
    private String auditAreaCord;
    private String areaCode;
    /**
     * Area code sent with every list request and with the first area fetch; it starts as areaCode
     * and is replaced by the group code confirmed in the area dialog.
     */
    private String selectAreaCode;
    private UserMenuLinkModel menuModel;
    private int roleLevel;
    /**
     * Checked by name with Utils: "AreaScreen" shows the area filter, "Submit" shows the submit
     * row and supplies the button name, "ViewInfo" allows opening a record.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    /**
     * Becomes true at the end of initData; cancelSearch reloads only after that, since the views
     * and adapter it needs do not exist before.
     */
    private boolean isInit;
    private TextView textHint;
    private SmartRefreshLayout refreshLayout;

    private TextView publicityCount;
    private TextView regionalScreening;
    private RecyclerView publicityList;
    private LinearLayout layoutSubmitOperationItem;
    private CheckBox selectAll;
    private Button publicityComplete;
    private NotSubmittedPersonnelAdapter adapter;
    /**
     * Holds the last parsed page; its audit count is the server-side total used for select-all,
     * the header count and whether load-more stays on. It is null until the first page parses.
     */
    private CompletePersonnelDataModel dataModel;
    private String auditTypeName;


    /**
     * Shared by loadingArea, getNextArea, the dialog and the tab listener; it always holds the
     * level currently shown, and the level of its first element decides whether that is the group
     * list (6) or a drill-down list.
     */
    private final List<NotSubmittedAreaCodeModel> areaCodeModels = new ArrayList<>();//列表集合
    private ListView listData;//列表
    private NotSubmittedSelectAreaCodeAdapter areaCodeAdapter;
    private NotSubmittedSelectAreaAdapter areaAdapter;
    private TabLayout areaTabs;
    /**
     * Copy of a group-level list taken when the user steps back through a tab, so closing the
     * dialog from a higher level can restore the group list for the next opening.
     */
    private final List<NotSubmittedAreaCodeModel> selectGroupModels = new ArrayList<>();
    /**
     * Last street (level 4) and community or village (level 5) picked in the dialog; initTabs
     * rebuilds the tab row from them, and tab position 2 refetches the children of the street.
     */
    private NotSubmittedAreaCodeModel selectStreetModel, selectVillageModel;

    /**
     * Loaded rows in adapter order, so a callback position indexes straight into this list;
     * duplicates and rows without a positive record ID are never added.
     */
    private final List<CompletePersonnelModel> careful = new ArrayList<>();
    /**
     * Rows the user ticked. During select-all it holds only the rows loaded so far, while
     * submission then sends no IDs and the complete scope instead.
     */
    private final List<CompletePersonnelModel> selectData = new ArrayList<>();
    /**
     * True while select-all is in effect, whether set by the checkbox or by ticking rows until the
     * count reaches the server total.
     */
    private boolean isMultiSelect = false;
    private boolean isCheckAll = false;//是否全选所有到组

    /**
     * One-based page number. Load-more increments it before the request and every failed or empty
     * later page decrements it again, so it always names the last page actually loaded.
     */
    private int pageIndex = 1;
    /**
     * Can exceed selectData.size(): with select-all it is set to the server total, e.g. 50 while
     * only 20 rows are loaded.
     */
    private int selectNumber = 0;//当前选中的数量

    /**
     * Stores all inputs into fields and also into the arguments Bundle. selectAreaCode starts
     * as areaCode, so lists cover the user's whole area until a group is picked in the area
     * dialog.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase modeActivity, ArrayList<PermissionsModel> permissionsModels,
                                       String passType, String areaName, AuditPolicyModel policyModel, String examineType, String auditAreaCord,
                                       String areaCode, UserMenuLinkModel menuModel, int roleLevel, String auditTypeName) {
        ToSubmitPersonnelFragment fragment = new ToSubmitPersonnelFragment();
        fragment.pageNum = pageNum;
        fragment.activity = modeActivity;
        fragment.permissionsModels = permissionsModels;
        fragment.passType = passType;
        fragment.areaName = areaName;
        fragment.policyModel = policyModel;
        fragment.examineType = examineType;
        fragment.auditAreaCord = auditAreaCord;
        fragment.areaCode = areaCode;
        fragment.menuModel = menuModel;
        fragment.roleLevel = roleLevel;
        fragment.selectAreaCode = areaCode;
        fragment.auditTypeName = auditTypeName;
        fragment.isInit = false;
        // The Intent serves only to build the arguments Bundle; the two model objects go in
        // through putExtra, and onCreate reads them back with get and a cast.
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putParcelableArrayListExtra("permissionsModels", permissionsModels);
        extras.putExtra("passType", passType);
        extras.putExtra("areaName", areaName);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("examineType", examineType);
        extras.putExtra("auditAreaCord", auditAreaCord);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("menuModel", menuModel);
        extras.putExtra("roleLevel", roleLevel);
        extras.putExtra("auditTypeName", auditTypeName);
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
            permissionsModels = args.getParcelableArrayList("permissionsModels");
            passType = args.getString("passType");
            areaName = args.getString("areaName");
            policyModel = (AuditPolicyModel) args.get("policyModel");
            examineType = args.getString("examineType");
            auditAreaCord = args.getString("auditAreaCord");
            areaCode = args.getString("areaCode");
            menuModel = (UserMenuLinkModel) args.get("menuModel");
            roleLevel = args.getInt("roleLevel");
            // A group picked in the area dialog is not stored in the arguments, so a fragment
            // rebuilt here filters on the full areaCode again.
            selectAreaCode = areaCode;
            auditTypeName = args.getString("auditTypeName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_area_select_multi_select_personnel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData sets visibility and listeners on the views it
        // looks up.
        initView(view);
        initData();
    }

    /**
     * Only looks up views; every later method assumes these fields are set.
     */
    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_ly);
        publicityCount = view.findViewById(R.id.publicity_count);
        regionalScreening = view.findViewById(R.id.regional_screening);
        textHint = view.findViewById(R.id.text_hint);
        publicityList = view.findViewById(R.id.publicity_list);
        layoutSubmitOperationItem = view.findViewById(R.id.layout_submit_operation_item);
        selectAll = view.findViewById(R.id.select_all);
        publicityComplete = view.findViewById(R.id.publicity_complete);
    }

    /**
     * Applies the permission-driven visibility, creates the adapter with its selection callbacks,
     * wires pull-to-refresh and load-more, then fetches the first area level. The record list
     * itself is not loaded here; onResume does that.
     */
    private void initData() {
        if (Utils.isHavePermission("AreaScreen", permissionsModels)) {//是否有所在地权限 AreaScreen =有，没有则不显示
            regionalScreening.setVisibility(View.VISIBLE);
        } else {
            regionalScreening.setVisibility(View.GONE);
        }

        //提交操作按钮，有则显示
        final boolean isSubmit = Utils.isHavePermission("Submit", permissionsModels);
        // isSubmit also goes into the adapter, so rows can offer selection only when the user may
        // submit.
        if (isSubmit) {
            layoutSubmitOperationItem.setVisibility(View.VISIBLE);
        } else {
            layoutSubmitOperationItem.setVisibility(View.GONE);
        }

        publicityList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NotSubmittedPersonnelAdapter(isSubmit, activity, passType, false, new NotSubmittedPersonnelAdapter.OnMultiSelectListener() {
            @Override
            public void onClick(int position) {
                // Opening a record needs the "ViewInfo" permission; without it only a toast is
                // shown.
                if (!Utils.isHavePermission("ViewInfo", permissionsModels)) {
                    toast("您没有查看资料的权限，请联系管理员");
                    return;
                }
                // The position indexes careful, the same list handed to the adapter, and the
                // record's own examineType and process status are sent rather than the fragment's
                // fields.
                final CompletePersonnelModel model = careful.get(position);
                Intent intent = new Intent(activity, ToSubmitPersonnelDataActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("examineType", String.valueOf(model.getExamineType()));
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("isPass", passType);
                intent.putExtra("IsRetrial", model.getImmigrEmigraState());
                intent.putExtra("emigraState", model.getImmigrEmigraState());//审核人员的迁出迁入
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("processStatus", String.valueOf(model.getProcessStatus()));
                intent.putExtra("roleLevel", roleLevel);
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }

            @Override
            public void onSelect(int position) {
                selectData.add(careful.get(position));
                selectNumber++;
                if (selectNumber == dataModel.getAuditCount()) {
                    selectAll.setChecked(true);
                    isMultiSelect = true;
                } else if (selectNumber < dataModel.getAuditCount()) {
                    selectAll.setChecked(false);
                    isMultiSelect = false;
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                // The adapter gets both lists so it can redraw each row's checked state.
                adapter.setPersonnelModels(careful, selectData);
            }

            @Override
            public void onUnSelect(int position) {
                if (isMultiSelect) {
                    isMultiSelect = false;
                    selectAll.setChecked(false);
                    selectNumber = selectData.size();
                }
                selectData.remove(careful.get(position));
                // When the last row is removed the count is forced to 0 instead of decremented, so
                // it never goes negative.
                if (selectData.size() > 0) {
                    selectNumber--;
                } else {
                    selectNumber = 0;
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                adapter.setPersonnelModels(careful, selectData);
            }
        });
        publicityList.setAdapter(adapter);
        // Pull-to-refresh loads page 1 without the blocking dialog (isClick false), so the loader
        // finishes the refresh header instead of dismissing a dialog.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // The page is advanced before the request; the failure paths in loadingAuditPersonnelData
        // step it back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        publicityComplete.setText("提交");
        publicityComplete.setOnClickListener(this);
        regionalScreening.setOnClickListener(this);
        selectAll.setOnClickListener(this);

        // Set only after every listener is attached, which is what cancelSearch waits for.
        isInit = true;

        //加载所在地
        loadingArea();
    }

    /**
     * Fetches the first level of areas under selectAreaCode. The area filter button becomes
     * clickable only after a result-1 list with at least one area has been parsed. A failure, a
     * result-0 reply, an empty list or no network leaves it disabled.
     */
    private void loadingArea() {//访问服务器获取所在地
        regionalScreening.setClickable(false);
        if (Utils.isHaveNetwork(activity)) {
            // Asks for the children of selectAreaCode for the current user; the result fills
            // areaCodeModels, which the area dialog reads when opened.
            HttpUtils.getArea(UserInfo.getInstance().getModel().getId(), selectAreaCode,
                    new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String responseString = body.string();
                                    LogUtil.e(TAG, responseString);
                                    // When the global encryption flag is on the body is decrypted
                                    // before parsing; an empty decrypted string throws, so the
                                    // request fails instead of parsing nothing.
                                    if (AESUtils.isEncryption) {//密文，解密
                                        String decrypted = AESUtils.decrypt(responseString);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                        }
                                        responseString = decrypted;
                                    }
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // optInt returns 0 when "result" is absent, so such a reply is
                                    // parsed as the failure model.
                                    int resultCode = jsonObject.optInt("result");
                                    if (resultCode == 1) {//成功
                                        return new Gson().fromJson(responseString, AnalyticalsModel.class);
                                    } else if (resultCode == 0) {//失败
                                        return new Gson().fromJson(responseString, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A 401 is detected by the end of the exception message; the token is
                            // refreshed, the new user JSON is saved and reloaded into UserInfo,
                            // and the same area request is repeated. If the refresh fails, an
                            // error dialog opens on the top activity, or on this one if there is
                            // none.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String user) {
                                        PreferencesUtil.saveStringData("user", user);
                                        UserInfo.getInstance().initUserInfo();
                                        loadingArea();//刷新成功，继续上一个请求！
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        activity.runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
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
                            // Only the list model is used; a result-0 reply or null leaves the
                            // area filter unclickable, as set at the start of the method.
                            if (null != response && response instanceof AnalyticalsModel) {
                                AnalyticalsModel model = (AnalyticalsModel) response;
                                areaCodeModels.clear();
                                try {//转换异常时
                                    // The message arrives as an untyped Gson list of
                                    // LinkedTreeMap; each map is written back to JSON and read as
                                    // NotSubmittedAreaCodeModel. Any cast or parse error lands in
                                    // the catch, with the list already cleared and the filter
                                    // still unclickable.
                                    for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                        String string = new Gson().toJson(map);
                                        LogUtil.e(TAG, string);
                                        NotSubmittedAreaCodeModel areaCodeModel = new Gson().fromJson(string, NotSubmittedAreaCodeModel.class);
                                        LogUtil.e(TAG, areaCodeModel.toString());
                                        areaCodeModels.add(areaCodeModel);
                                    }
                                    // Enabling only for a non-empty list matters because
                                    // showNextAreaCodeDialog reads the first element
                                    // unconditionally.
                                    regionalScreening.setClickable(!areaCodeModels.isEmpty());
                                } catch (Exception e) {
                                    Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void cancelSearch(String key) {
        super.cancelSearch(key);
        if (isInit) {//初始化完成，数据加载
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * Loads one page of records at the chosen step and area. isClick true means a blocking dialog
     * was opened here; false means the refresh layout started the load and its header or footer
     * must be finished. The parameter shadows the field, so the field is changed through this or
     * the outer class name.
     */
    private void loadingAuditPersonnelData(final int pageIndex, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {//加载服务器管理员提交
            Dialog loadingDialog = null;
            if (isClick) {
                loadingDialog = DialogUIUtils.showLoading(activity, "加载中...",
                        true, false, false, true).show();
            }
            // A final copy is needed because the callbacks below capture it; it is null whenever
            // isClick is false.
            final Dialog dialog = loadingDialog;
            // Picks the step to list. examineType "0" uses the policy's own status; otherwise
            // passType equal to PASS_TYPE_THROUGH uses the pass branch's status and any other
            // value the no-pass branch's status.
            final String status;
            if ("0".equals(examineType)) {
                status = String.valueOf(policyModel.getProcessStatus());
            } else if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                status = String.valueOf(policyModel.getIsPassYes().getProcessStatus());
            } else {
                status = String.valueOf(policyModel.getIsPassNo().getProcessStatus());
            }
            // Status "0" means the step has no records, so no request is made; the UI goes to its
            // empty state with submission disabled, and a load-more rolls the page back.
            if ("0".equals(status)) {
                //当前环节无数据
                if (isClick) {
                    DialogUIUtils.dismiss(dialog);
                } else {
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        this.pageIndex--;
                        refreshLayout.finishLoadMore();
                    }
                }
                toast("当前环节暂无数据");
                textHint.setVisibility(View.VISIBLE);
                publicityList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
                publicityComplete.setClickable(false);
                publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
            } else {
                // Sends the user ID, examineType, selectAreaCode, the page, the chosen status, the
                // audit name and the menu's publicity flag, along with several empty strings and
                // the base class's message value.
                HttpUtils.getCompletePersonList(String.valueOf(UserInfo.getInstance().getModel().getId()), examineType, "", selectAreaCode, message,
                        String.valueOf(policyModel.getPolicyID()), passType, "", String.valueOf(pageIndex),
                        status, policyModel.getAuditName(), "", String.valueOf(menuModel.getIsPublicity()), new com.zhy.http.okhttp.callback.Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                LogUtil.e(TAG, "parseNetworkResponse");
                                if (response != null) {
                                    LogUtil.e(TAG, String.valueOf(response.code()));
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        String responseString = body.string();
                                        LogUtil.e(TAG, responseString);
                                        if (AESUtils.isEncryption) {//密文，解密
                                            String decrypted = AESUtils.decrypt(responseString);
                                            LogUtil.e(TAG, decrypted);
                                            if (TextUtils.isEmpty(decrypted)) {
                                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                            }
                                            responseString = decrypted;
                                        }
                                        // Unlike the area request, this always parses to
                                        // AnalyticalModel; onResponse branches on its result
                                        // value.
                                        return new Gson().fromJson(responseString, AnalyticalModel.class);
                                    }
                                }
                                return null;
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // After a token refresh the same page is requested again with the
                                // same isClick. The dialog is closed first because the retry opens
                                // its own, and a pull-to-refresh is left running for the retry to
                                // finish.
                                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                    Utils.UMOnError(activity, e);
                                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                        @Override
                                        public void onResponseConfirm(String user) {
                                            if (isClick) {
                                                DialogUIUtils.dismiss(dialog);
                                            }
                                            PreferencesUtil.saveStringData("user", user);
                                            UserInfo.getInstance().initUserInfo();
                                            loadingAuditPersonnelData(pageIndex, isClick);//刷新成功，继续上一个请求！
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            // A failed refresh still has to end the spinner and
                                            // undo a load-more page increment, or the next
                                            // load-more would skip a page.
                                            if (isClick) {
                                                DialogUIUtils.dismiss(dialog);
                                            } else {
                                                if (pageIndex == 1) {
                                                    refreshLayout.finishRefresh();
                                                } else {
                                                    ToSubmitPersonnelFragment.this.pageIndex--;
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                            activity.runOnUiThread(() -> {
                                                Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                            });
                                        }
                                    });
                                } else {
                                    // Any other error closes the dialog or ends the refresh or
                                    // load-more, and a later page steps pageIndex back.
                                    if (isClick) {
                                        DialogUIUtils.dismiss(dialog);
                                    } else {
                                        if (pageIndex == 1) {
                                            refreshLayout.finishRefresh();
                                        } else {
                                            ToSubmitPersonnelFragment.this.pageIndex--;
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    Utils.UMOnError(activity, e);
                                    toast("网络错误，获取失败");
                                    // A failed later page keeps the rows already loaded.
                                    if (isClick || pageIndex == 1) {
                                        textHint.setVisibility(View.VISIBLE);
                                        publicityList.setVisibility(View.GONE);
                                        refreshLayout.setEnableLoadMore(false);
                                        publicityComplete.setClickable(false);
                                        publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                                    }
                                }
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // Ends the spinner first on every reply; a successful later page
                                // keeps its incremented pageIndex, while the failure paths step it
                                // back at the end of this method.
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
                                } else {
                                    if (pageIndex == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                LogUtil.e(TAG, "onResponse");
                                // For a user-triggered load or page 1 the empty state is applied
                                // first. Only the fully successful branch below turns the list,
                                // load-more and the submit button back on, so every such failure
                                // or empty result leaves the screen empty and submission off; a
                                // failed later page keeps the rows already loaded.
                                if (isClick || pageIndex == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    publicityList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                    publicityComplete.setClickable(false);
                                    publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                                }
                                if (response instanceof AnalyticalModel) {
                                    AnalyticalModel model = (AnalyticalModel) response;
                                    if (model.getResult() == 1) {
                                        try {
                                            // The untyped message is written back to JSON and read
                                            // as CompletePersonnelDataModel; a mismatch throws
                                            // into the catch below.
                                            dataModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), CompletePersonnelDataModel.class);
                                            // A user-triggered load or page 1 replaces the list
                                            // and drops every selection; later pages append to it.
                                            if (isClick || pageIndex == 1) {
                                                careful.clear();
                                                selectData.clear();
                                                selectNumber = 0;
                                            }
                                            // Duplicates are skipped through contains, which
                                            // relies on the model's equals, and rows whose record
                                            // ID is 0 or negative are dropped.
                                            for (CompletePersonnelModel personnelModel : dataModel.getAuditList()) {
                                                //过滤出防止重复
                                                if (!careful.contains(personnelModel)) {
                                                    if (personnelModel.getRecordID() > 0) {
                                                        //只放置有记录的id
                                                        careful.add(personnelModel);
                                                    }
                                                }
                                            }
                                            // With no usable rows the header shows a count of 0
                                            // and the method returns, keeping the empty state set
                                            // above and skipping the page rollback at the end.
                                            if (careful.size() <= 0) {
                                                publicityCount.setText(String.format(Locale.CHINA, "%s数（%d）", auditTypeName, 0));
                                                return;
                                            }
                                            adapter.setPersonnelModels(careful, selectData);
                                            // A fresh list always starts with select-all off,
                                            // which also switches the adapter out of multi-select.
                                            if (isClick || pageIndex == 1) {
                                                selectAll.setChecked(false);
                                                isMultiSelect = selectAll.isChecked();
                                                adapter.setMultiSelect(isMultiSelect);
                                            }

                                            publicityCount.setText(String.format(Locale.CHINA, "%s数（%d）", auditTypeName, dataModel.getAuditCount()));
                                            selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                                            textHint.setVisibility(View.GONE);
                                            publicityList.setVisibility(View.VISIBLE);
                                            // Load-more stays on while fewer rows are loaded than
                                            // the server total: with a total of 45, 40 loaded
                                            // keeps it on and 45 loaded turns it off.
                                            refreshLayout.setEnableLoadMore(careful.size() < dataModel.getAuditCount());
                                            publicityComplete.setClickable(true);
                                            publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color));
                                            // Returning here skips the page rollback below, which
                                            // only the failure paths must reach.
                                            return;
                                        } catch (Exception e) {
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
                                // Every failure path on a later page rolls pageIndex back so the
                                // next load-more requests the same page again.
                                if (pageIndex != 1) {
                                    ToSubmitPersonnelFragment.this.pageIndex--;
                                }
                            }
                        });
            }
        } else {//无网络情况，不请求服务器，保留已加载的数据
            // Without a network the rows already loaded stay visible and load-more is offered only
            // if there are any.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                publicityList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                publicityList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            if (!isClick) {
                if (pageIndex == 1) {//刷新，取消刷新状态
                    refreshLayout.finishRefresh();
                } else {//加载更多，取消加载更多状态，pageIndex -1 ，更正为当前页
                    this.pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View view) {
        // A fast repeated tap on the same view is ignored, which keeps a second dialog or
        // submission from starting.
        if (ButtonUtils.isFastDoubleClick(view)) {
            return;
        }

        if (view.getId() == R.id.regional_screening) {//区域选择
            //获取层级列表
            showNextAreaCodeDialog();
        } else if (view.getId() == R.id.select_all) {
            isMultiSelect = selectAll.isChecked();//不区分是自动还是手动选中
            // Select-all copies only the loaded rows into selectData but shows the server total,
            // or the loaded count before any page has parsed; turning it off clears every
            // selection.
            if (isMultiSelect) {
                selectData.clear();
                selectData.addAll(careful);
                selectNumber = dataModel == null ? selectData.size() : dataModel.getAuditCount();
            } else {
                //清空所有的选中项
                selectData.clear();
                selectNumber = 0;
            }
            selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
            adapter.setMultiSelect(isMultiSelect);
        } else if (view.getId() == R.id.publicity_complete) {//提交
            //判读是否超过10个，如果超过提示用户不允许
            if (selectData.size() <= 0) {
                toast("您还没有选择要操作的对象");
            } else {
                if (isMultiSelect || selectData.size() <= 10) {
                    // Utils returns the name of the "Submit" permission entry; an empty name
                    // counts as no permission and no dialog opens.
                    String buttonName = Utils.getHavePermission("Submit", permissionsModels);
                    if (TextUtils.isEmpty(buttonName)) {
                        toast("您没有提交权限，请联系管理员！");
                    } else {
                        showSubmitDialog(buttonName);
                    }
                } else {//当前不是多选，而且超过10个
                    toast("您最多只能选择十个或全部");
                }
            }
        }
    }

    /**
     * Opens a bottom dialog over areaCodeModels. The first element's level picks the adapter:
     * level 6 shows the selectable group list, any other level the drill-down list. The list must
     * not be empty, which loadingArea ensures by enabling the filter only then.
     */
    private void showNextAreaCodeDialog() {
        View areaCodeView = View.inflate(activity, R.layout.dialog_address_list, null);
        final AlertDialog activityDialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog)
                .setView(areaCodeView).create();
        // Not cancelable, so only the close and submit buttons dismiss it and their bookkeeping
        // always runs.
        activityDialog.setCancelable(false);
        TextView title = areaCodeView.findViewById(R.id.title);
        title.setText("所在地区");
        listData = areaCodeView.findViewById(R.id.list_data);
        // Both adapters are created anew on every opening; getNextArea swaps between these same
        // instances as the levels change.
        areaCodeAdapter = new NotSubmittedSelectAreaCodeAdapter(activity);
        areaAdapter = new NotSubmittedSelectAreaAdapter(activity);
        if (areaCodeModels.get(0).getAreaLevel() == 6) {
            areaCodeAdapter.setAreaCodeModels(areaCodeModels, isCheckAll);
            listData.setAdapter(areaCodeAdapter);
        } else {
            areaAdapter.setData(areaCodeModels, "");
            listData.setAdapter(areaAdapter);
        }
        listData.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.e(TAG, "setOnItemClickListener");
            ListAdapter listAdapter = listData.getAdapter();
            // Picking a drill-down item renames the trailing "请选择" tab to the item's name, appends
            // a new selected "请选择" tab, remembers a street or village pick, and fetches that
            // item's children. Selecting the new last tab triggers the tab listener, which returns
            // at once for the last position.
            if (listAdapter instanceof NotSubmittedSelectAreaAdapter) {
                NotSubmittedAreaCodeModel areaCodeModel = areaCodeModels.get(position);
                TabLayout.Tab tab = areaTabs.getTabAt(areaTabs.getTabCount() - 1);
                if (null != tab) {
                    tab.setText(areaCodeModel.getAreaName());
                }
                areaTabs.addTab(areaTabs.newTab().setText("请选择"), true);
                if (areaCodeModel.getAreaLevel() == 4) {//街道
                    selectStreetModel = areaCodeModel;
                } else if (areaCodeModel.getAreaLevel() == 5) {//社区村
                    selectVillageModel = areaCodeModel;
                }
                getNextArea(areaCodeModel.getIndexCode());
            } else if (listAdapter instanceof NotSubmittedSelectAreaCodeAdapter) {
                areaCodeAdapter.notifyDataSetChanged();
            }
        });
        areaCodeView.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            // Confirming works only at group level. An empty code from the adapter leaves the
            // dialog open; otherwise the code becomes the list filter, the adapter's check-all
            // state is kept for the next opening, and page 1 reloads.
            if (areaCodeModels.get(0).getAreaLevel() == 6) {
                String groupAreaCode = areaCodeAdapter.getAreaCode();
                if (!TextUtils.isEmpty(groupAreaCode)) {
                    selectAreaCode = groupAreaCode;
                    activityDialog.dismiss();
                    isCheckAll = areaCodeAdapter.isCheckAll();
                    pageIndex = 1;
                    loadingAuditPersonnelData(pageIndex, true);
                }
            } else {
                toast("请选择到组");
            }
        });
        areaCodeView.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            activityDialog.dismiss();
            // If a group list was saved while stepping back and the dialog now shows a higher
            // level, the saved group list is restored so the next opening starts at group level
            // again.
            if (selectGroupModels.size() > 0) {
                if (areaCodeModels.get(0).getAreaLevel() != 6) {
                    areaCodeModels.clear();
                    areaCodeModels.addAll(selectGroupModels);
                }
            }
        });

        // Tabs are built before show so they are in place when the dialog appears.
        initTabs(areaCodeView);
        activityDialog.show();//显示的同时刷新tabs
        Window window = activityDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
        // The window is sized after show, because its attributes are only in use then: full screen
        // width, wrap height, anchored at the bottom.
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = activityDialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        activityDialog.getWindow().setAttributes(params);
    }

    /**
     * Rebuilds the tab row from the saved picks: the user's area name first, then any remembered
     * street and village, then a selected "请选择". With street S and village V saved the row reads
     * areaName, S, V, "请选择".
     */
    private void initTabs(View view) {
        areaTabs = view.findViewById(R.id.tabs);
        areaTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        areaTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        areaTabs.setTabTextColors(ResourcesCompat.getColor(getResources(), R.color.title_color, null),
                ResUtil.getColor(R.color.app_theme_color));
        areaTabs.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));
        areaTabs.addTab(areaTabs.newTab().setText(areaName), false);
        if (null != selectStreetModel) {
            //有街道
            if (null != selectVillageModel) {
                //有社区村
                areaTabs.addTab(areaTabs.newTab().setText(selectStreetModel.getAreaName()), false);
                areaTabs.addTab(areaTabs.newTab().setText(selectVillageModel.getAreaName()), false);
                areaTabs.addTab(areaTabs.newTab().setText("请选择"), true);
            } else {
                //无社区村
                areaTabs.addTab(areaTabs.newTab().setText(selectStreetModel.getAreaName()), false);
                areaTabs.addTab(areaTabs.newTab().setText("请选择"), true);
            }
        } else {
            if (null != selectVillageModel) {
                //有社区村
                areaTabs.addTab(areaTabs.newTab().setText(selectVillageModel.getAreaName()), false);
            }
            areaTabs.addTab(areaTabs.newTab().setText("请选择"), true);
        }
        // The listener is added after the tabs, so the initial selection of the trailing tab does
        // not fetch anything.
        areaTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The last tab is the level being chosen now, so selecting it does nothing; this
                // also ends the chain started by selecting it programmatically.
                if (tab.getPosition() == areaTabs.getTabCount() - 1) {
                    //当前是已经选择了，不应该点击
                    return;
                }
                // The first tab shows the user's own area, which cannot be re-picked, so it just
                // moves the selection back to the last tab.
                if (tab.getPosition() == 0) {
                    //点击第一项，等同于点击“请选择”
                    tab = areaTabs.getTabAt(areaTabs.getTabCount() - 1);
                    if (null != tab) {
                        tab.select();
                    }
                } else {
                    // Stepping back renames the tapped tab and removes every tab after it. From
                    // areaName, S, V, "请选择", tapping S (position 1) leaves areaName and "请选择", and
                    // the street list under areaCode is fetched.
                    tab.setText("请选择");
                    int position = tab.getPosition();
                    //清除多余选择
                    for (int i = areaTabs.getTabCount() - 1; i > position; i--) {
                        areaTabs.removeTabAt(i);
                    }
                    //保存当前到组列表
                    if (areaCodeModels.get(0).getAreaLevel() == 6) {
                        isCheckAll = false;
                        selectGroupModels.clear();
                        selectGroupModels.addAll(areaCodeModels);
                    }
                    // Position 1 refetches the streets under the user's area; position 2 refetches
                    // the children of the remembered street.
                    if (position == 1) {
                        getNextArea(areaCode);
                    } else if (position == 2) {
                        getNextArea(selectStreetModel.getIndexCode());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fetches the children of parentId behind a blocking dialog, replaces areaCodeModels with them
     * and switches the dialog's list to the adapter matching the new level.
     */
    private void getNextArea(String parentId) {//获取下一级地区
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...",
                    true, false, false, true).show();
            HttpUtils.getArea(UserInfo.getInstance().getModel().getId(), parentId,
                    new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String responseString = body.string();
                                    LogUtil.e(TAG, responseString);
                                    if (AESUtils.isEncryption) {//密文，解密
                                        String decrypted = AESUtils.decrypt(responseString);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                        }
                                        responseString = decrypted;
                                    }
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    int resultCode = jsonObject.optInt("result");
                                    if (resultCode == 1) {//成功
                                        return new Gson().fromJson(responseString, AnalyticalsModel.class);
                                    } else if (resultCode == 0) {//失败
                                        return new Gson().fromJson(responseString, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String user) {
                                        // The dialog is closed before the retry because the
                                        // retried call opens a new one.
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", user);
                                        UserInfo.getInstance().initUserInfo();
                                        getNextArea(parentId);//刷新成功，继续上一个请求！
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        activity.runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                            } else {
                                toast("网络错误，获取失败");
                                Utils.UMOnError(activity, e);
                                DialogUIUtils.dismiss(dialog);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (null != response) {
                                if (response instanceof AnalyticalsModel) {
                                    AnalyticalsModel model = (AnalyticalsModel) response;
                                    // The list is cleared before parsing, so a reply that fails to
                                    // parse leaves it empty; an empty reply makes the
                                    // first-element read throw into the catch, which shows the
                                    // error toast.
                                    areaCodeModels.clear();
                                    try {//转换异常时
                                        for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                            String string = new Gson().toJson(map);
                                            LogUtil.e(TAG, string);
                                            NotSubmittedAreaCodeModel areaCodeModel = new Gson().fromJson(string, NotSubmittedAreaCodeModel.class);
                                            LogUtil.e(TAG, areaCodeModel.toString());
                                            areaCodeModels.add(areaCodeModel);
                                        }
                                        // The first element's level decides the adapter, the same
                                        // test the dialog used when it opened.
                                        if (areaCodeModels.get(0).getAreaLevel() == 6) {
                                            listData.setAdapter(areaCodeAdapter);
                                            areaCodeAdapter.setAreaCodeModels(areaCodeModels, isCheckAll);
                                        } else {
                                            listData.setAdapter(areaAdapter);
                                            areaAdapter.setData(areaCodeModels, "");
                                        }
                                    } catch (Exception e) {
                                        toast("网络错误，获取失败");
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                    }

                                } else if (response instanceof AnalyticalModel) {
                                    AnalyticalModel model = (AnalyticalModel) response;
                                    if (model.getMessage() instanceof String) {
                                        toast((String) model.getMessage());
                                    } else {
                                        toast("网络错误，获取失败");
                                    }
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Confirms the submission, then passes the step, the record IDs and the scope to initButton.
     * The step comes from the first row, since the whole list was requested for a single status.
     */
    private void showSubmitDialog(final String buttonName) {
        View needSubmitView = View.inflate(activity, R.layout.dialog_not_title, null);
        //创建对话框
        final AlertDialog activityDialog = new AlertDialog.Builder(activity).setView(needSubmitView).create();
        final Window window = activityDialog.getWindow();
        if (null != window) {
            // 设置窗口背景
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        //显示
        activityDialog.show();
        TextView firstLine = needSubmitView.findViewById(R.id.first_line);
        firstLine.setText("本操作将提交选中的审核数据,是否继续？");
        needSubmitView.findViewById(R.id.submit).setOnClickListener(v -> {
            activityDialog.dismiss();
            //wheType：单个为0，多个为1，全部为2
            if (!isMultiSelect) {//当前不是多选
                initButton(buttonName, String.valueOf(selectData.get(0).getProcessStatus()), getRecordIds(selectData),
                        selectData.size() == 1 ? String.valueOf(Constant.WHE_TYPE_SINGLE) : String.valueOf(Constant.WHE_TYPE_MULTIPLE));
            } else {//是多选，所有处在当前环节的都参与提交
                initButton(buttonName, String.valueOf(careful.get(0).getProcessStatus()), "", String.valueOf(Constant.WHE_TYPE_COMPLETE));
            }
        });

        needSubmitView.findViewById(R.id.close).setOnClickListener(v -> {
            activityDialog.dismiss();
            //个人按钮操作，点击取消，页面不用刷新
        });
    }

    /**
     * Joins the record IDs with commas and no trailing comma: rows with IDs 5, 8 and 13 give
     * "5,8,13"; an empty list gives an empty string.
     */
    private String getRecordIds(List<CompletePersonnelModel> sets) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < sets.size(); i++) {
            if (i != sets.size() - 1) {
                ids.append(sets.get(i).getRecordID()).append(",");
            } else {
                ids.append(sets.get(i).getRecordID());
            }
        }
        return ids.toString();
    }

    /**
     * Fetches the review buttons available for the given status, then submits through every
     * returned button whose condition name contains "提交". The submit button is disabled until one
     * matches, so with no match it stays off until the list reloads.
     */
    private void initButton(final String button, final String status, final String ids, final String wheType) {
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...",
                    true, false, false, true).show();
            HttpUtils.getReviewButton(UserInfo.getInstance().getModel().getId(), status,
                    new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String responseString = body.string();
                                    LogUtil.e(TAG, responseString);
                                    if (AESUtils.isEncryption) {//密文，解密
                                        String decrypted = AESUtils.decrypt(responseString);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                        }
                                        responseString = decrypted;
                                    }
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    int resultCode = jsonObject.optInt("result");
                                    if (resultCode == 1) {//成功
                                        return new Gson().fromJson(responseString, AnalyticalsModel.class);
                                    } else if (resultCode == 0) {//失败
                                        return new Gson().fromJson(responseString, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // After a token refresh the same button request is repeated with the
                            // same arguments.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String user) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", user);
                                        UserInfo.getInstance().initUserInfo();
                                        initButton(button, status, ids, wheType);//刷新成功，继续上一个请求！
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        activity.runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                            } else {
                                // A non-401 failure also disables the submit button until the list
                                // reloads.
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                publicityComplete.setClickable(false);
                                publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                                toast("网络错误，获取失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            DialogUIUtils.dismiss(dialog);
                            // Disabled first so it ends up enabled only when a matching button is
                            // found below.
                            publicityComplete.setClickable(false);
                            publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                            if (null != response) {
                                if (response instanceof AnalyticalsModel) {
                                    AnalyticalsModel model = (AnalyticalsModel) response;
                                    try {//转换异常时
                                        for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                            String string = new Gson().toJson(map);
                                            LogUtil.e(TAG, string);
                                            ButtonInfoModel buttonInfo = new Gson().fromJson(string, ButtonInfoModel.class);
                                            if (buttonInfo.getConditionName().contains("提交")) {
                                                publicityComplete.setClickable(true);
                                                publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color));
                                                // Argument mapping matters here: examineType goes in
                                                // as returnType, the permission button name as
                                                // auditProcessId and passType as auditType.
                                                submitAudit(buttonInfo, ids, examineType, button, passType, status, wheType);
                                            }
                                        }
                                    } catch (Exception e) {
                                        toast("网络错误，获取失败");
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                    }
                                } else if (response instanceof AnalyticalModel) {
                                    AnalyticalModel model = (AnalyticalModel) response;
                                    if (model.getMessage() instanceof String) {
                                        toast((String) model.getMessage());
                                    } else {
                                        toast("网络错误，获取失败");
                                    }
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
            publicityComplete.setClickable(false);
            publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
        }
    }

    /**
     * Posts the submission for the given IDs and scope with the button's condition code and name,
     * the policy ID, the status and the audit area with its level; the many empty strings and "0"
     * values fill the remaining fields of the request.
     */
    private void submitAudit(ButtonInfoModel buttonInfo, final String policyPeopleId, String returnType,
                             String auditProcessId, String auditType, String processStatus, final String wheType) {

        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true,
                    false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            HttpUtils.submitAudit(UserInfo.getInstance().getModel().getId(), policyPeopleId,
                    buttonInfo.getConditionCode(), buttonInfo.getConditionName(), auditProcessId, returnType, "0",
                    String.valueOf(menuModel.getIsPublicity()), "0", auditType, String.valueOf(policyModel.getPolicyID()),
                    processStatus, "", "", "", "", wheType, auditAreaCord, Utils.getAuditAreaLevel(auditAreaCord), "",
                    "", "", "", "", "", "", "", "", "", "0",
                    "", new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String responseString = body.string();
                                    LogUtil.e(TAG, responseString);
                                    if (AESUtils.isEncryption) {//密文，解密
                                        String decrypted = AESUtils.decrypt(responseString);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                        }
                                        responseString = decrypted;
                                    }
                                    return new Gson().fromJson(responseString, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String user) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", user);
                                        UserInfo.getInstance().initUserInfo();
                                        submitAudit(buttonInfo, policyPeopleId, returnType, auditProcessId,
                                                auditType, processStatus, wheType);//刷新成功，继续上一个请求！
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        activity.runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // On result 1 the message is read as AuditResultsModel. A log ID of 0
                            // shows the message and reloads page 1; otherwise a dialog offers the
                            // details screen or a reload.
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (null != response && response instanceof AnalyticalModel) {
                                final AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        final AuditResultsModel resultsModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditResultsModel.class);
                                        if (resultsModel.getLogId() == 0) {
                                            toast(resultsModel.getMessage());
                                            pageIndex = 1;
                                            loadingAuditPersonnelData(pageIndex, true);
                                        } else {
                                            PublicDialogUtils.showNotTitleDialog(activity, resultsModel.getMessage(), "查看详情", "确定", new PublicDialogUtils.OnNotTitleListener() {
                                                @Override
                                                public void onLeftButton() {
                                                    // Opening the details does not reload here; onResume
                                                    // reloads page 1 when the user comes back.
                                                    Intent intent = new Intent(activity, PublicAuditResultsDetailsActivity.class);
                                                    intent.putExtra("resultsModel", resultsModel);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onRightButton() {
                                                    pageIndex = 1;
                                                    loadingAuditPersonnelData(pageIndex, true);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                        toast("网络错误，审核结果解析失败");
                                    }
                                } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                }
                            } else {
                                toast("网络错误，保存失败");
                            }
                        }
                    });

        } else {
            toast("网络异常，请检查网络连接！");
        }
    }
}
