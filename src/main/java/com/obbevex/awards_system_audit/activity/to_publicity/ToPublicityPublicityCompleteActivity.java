/*
 * Shows the paged list of applicants in the "publicity complete" step of an audit policy, lets the
 * user select some or all of them, and starts proof editing, photo editing or submission for that
 * selection. onCreate reads the intent extras, sets up the header and permission-gated buttons,
 * and calls loadingArea to fetch the areas for the filter dialog. onResume, pull-to-refresh,
 * load-more, search cancel, area submit and a finished submission all go through
 * loadingAuditPersonnelData, which fills careful. Selection lives in selectData, selectNumber,
 * isMultiSelect and the select-all box, and is reset whenever page 1 is reloaded. Submitting runs
 * showSubmitDialog, then initButton to fetch the step's buttons, then submitAudit, and every
 * request calls itself again after a 401 followed by a successful token refresh.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.activity.function.PublicAuditResultsDetailsActivity;
import com.obbevex.awards_system_audit.activity.operation_records.OperationRecordListActivity;
import com.obbevex.awards_system_audit.adapter.NotSubmittedPersonnelAdapter;
import com.obbevex.awards_system_audit.adapter.NotSubmittedSelectAreaAdapter;
import com.obbevex.awards_system_audit.adapter.NotSubmittedSelectAreaCodeAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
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
import com.obbevex.awards_system_audit.datamodel.not_submitted.PublicityCountModel;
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
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The suppression covers the raw LinkedTreeMap list casts made when Gson decodes an untyped
 * message field into maps, in the area and button responses.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ToPublicityPublicityCompleteActivity extends ActivityBase implements View.OnClickListener {
    // Used as the log tag for every LogUtil call here and passed as the caller tag to
    // RequestUtils.refreshToken.
    private static final String TAG = "NotSubmittedPublicityListActivity";
    /**
     * 系统菜单带过来的对象
     */
    private UserMenuLinkModel menuModel;
    /**
     * 列表传过来的对象
     */
    private PublicityCountModel publicityCountModel;
    /**
     * 上一个页面传递过来的区域名称
     */
    private String areaName;
    /**
     * 上一页传递过来的通过类型
     */
    private String passType;
    /**
     * 审核类型
     */
    private String examineType;
    /**
     * 审核区域编码
     */
    private String auditAreaCord;

    /**
     * 上一页传递过来的区域编码
     */
    private String areaCode;

    /**
     * 根据区域请求接口查询到的区域编码集合
     */
    private final List<NotSubmittedAreaCodeModel> areaCodeModels = new ArrayList<>();

    /**
     * 选择的对象
     */
    private NotSubmittedAreaCodeModel selectStreetModel, selectVillageModel;

    /**
     * 保存已选到组的信息
     */
    private final List<NotSubmittedAreaCodeModel> selectGroupModels = new ArrayList<>();

    /**
     * 选择到组的区域
     */
    private String selectAreaCode;

    /**
     * 政策对象
     */
    private AuditPolicyModel policyModel;

    /**
     * 完成公示满足条件的人员数据
     */
    private CompletePersonnelDataModel dataModel;
    private SmartRefreshLayout refreshLayout;
    // publicityCount shows the server's total count for the step, not the number of rows loaded so
    // far; textHint is the empty-state text shown in place of the list.
    private TextView publicityCount, regionalScreening,//区域筛选
            textHint;
    private RecyclerView publicityList;
    // Bottom bar holding the three action buttons; initData hides it when none of them is visible.
    private LinearLayout layoutPublicityOperationItem;
    private CheckBox selectAll;
    // Proof, photo and submit actions; loadingAuditPersonnelData greys all three and makes them
    // unclickable whenever the list is in its empty state, and restores their own backgrounds on a
    // successful load.
    private Button buttonNotPublicitySubmit, publicityPhoto, publicityComplete;
    private NotSubmittedSelectAreaCodeAdapter areaCodeAdapter;
    private NotSubmittedSelectAreaAdapter areaAdapter;
    private TabLayout tb;
    private ListView listData;
    private NotSubmittedPersonnelAdapter adapter;
    // Rows loaded so far, across every page fetched since the last page-1 reload; a row already
    // present by equals is never appended a second time.
    private final List<CompletePersonnelModel> careful = new ArrayList<>();
    // Chosen rows in the order they were picked; it is always a subset of careful. The last
    // element's record ID and the first element's process status are read by the proof and submit
    // actions.
    private final List<CompletePersonnelModel> selectData = new ArrayList<>();
    /**
     * 权限集合
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    /**
     * 当前用户的角色等级
     */
    private int roleLevel;
    // Operation-log button in the header, shown only with the OperatingLog permission.
    private ImageView imageRightButtonTwo;

    // Search keyword returned by SearchActivity. An empty value means no search is active; it is
    // sent with every list request and decides whether the search icon or the cancel button
    // responds.
    private String message = "";
    // Registered in initData, which runs inside onCreate, so registration happens before the
    // activity is started, as registerForActivityResult requires.
    private ActivityResultLauncher<Intent> searchActivity;

    // isMultiSelect is true while select-all is in effect and lifts the ten-row limit on the
    // actions; isCheckAll remembers the group adapter's check-all state from one opening of the
    // area dialog to the next.
    private boolean isMultiSelect = false, isCheckAll = false;

    /**
     * 人员列表的分页
     */
    private int pageIndex = 1;

    /**
     * 选择人员数量
     */
    private int selectNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getIntentData must run before initData, which reads permissionsModels
        // and examineType, and initView must run before initData, which wires the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_publicity_publicity_list);
        JiShengApplication.getInstance().addYearActivity(activity);
        getIntentData();
        initHeader();
        initView();
        initData();
    }


    /**
     * 获取上一个页面传递过来的数据
     */
    private void getIntentData() {
        // Reads every extra the caller sends; roleLevel falls back to 5 when the extra is missing,
        // and it is only passed on to the screens this one opens.
        areaName = getIntent().getStringExtra("areaName");
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        publicityCountModel = getIntent().getParcelableExtra("publicityCountModel");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        passType = getIntent().getStringExtra("passType");
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
        // Requests start scoped to the area passed in; the area dialog later narrows
        // selectAreaCode to a chosen group.
        selectAreaCode = areaCode;
    }

    @Override
    public void initHeader() {
        // The base header views are reused: update becomes a "cancel search" button that stays
        // hidden until a search result arrives, while rightSetting shows the search icon.
        super.initHeader();
        title.setText("待公示");
        update.setVisibility(View.GONE);
        update.setText("取消搜索");
        update.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_icon, null));
        rightSetting.setOnClickListener(this);
    }


    private void initView() {
        imageRightButtonTwo = findViewById(R.id.image_right_button_two);
        refreshLayout = findViewById(R.id.swipe_ly);
        publicityCount = findViewById(R.id.publicity_count);
        regionalScreening = findViewById(R.id.regional_screening);
        textHint = findViewById(R.id.text_hint);
        publicityList = findViewById(R.id.publicity_list);
        layoutPublicityOperationItem = findViewById(R.id.layout_publicity_operation_item);
        selectAll = findViewById(R.id.select_all);
        buttonNotPublicitySubmit = findViewById(R.id.button_not_publicity_submit);
        publicityPhoto = findViewById(R.id.publicity_photo);
        publicityComplete = findViewById(R.id.publicity_complete);
    }

    private void initData() {
        // Every visibility rule below depends on a named permission in permissionsModels, so a
        // user without that entry never sees the control.
        if (Utils.isHavePermission("OperatingLog", permissionsModels)) {
            imageRightButtonTwo.setVisibility(View.VISIBLE);
            imageRightButtonTwo.setBackground(ResUtil.getDrawable(R.drawable.icon_operation_records));
            imageRightButtonTwo.setOnClickListener(this);
        } else {
            imageRightButtonTwo.setVisibility(View.GONE);
        }

        // The three shared buttons are relabelled for this step as edit proof, change publicity
        // photo, and submit.
        buttonNotPublicitySubmit.setText("编辑公示证明");
        buttonNotPublicitySubmit.setBackground(ResUtil.getDrawable(R.drawable.button_blue_background));
        publicityPhoto.setText("修改公示照片");
        publicityComplete.setText("提交");
        buttonNotPublicitySubmit.setOnClickListener(this);
        publicityPhoto.setOnClickListener(this);
        publicityComplete.setOnClickListener(this);
        regionalScreening.setOnClickListener(this);
        selectAll.setOnClickListener(this);

        if (Utils.isHavePermission("AreaScreen", permissionsModels)) {
            regionalScreening.setVisibility(View.VISIBLE);
        } else {
            regionalScreening.setVisibility(View.GONE);
        }

        // The proof button is offered only when examineType is "0", the same case in which
        // isHavePhoto checks for generated proofs.
        boolean isWhetherParticipation = "0".equals(examineType);
        if (isWhetherParticipation) {
            buttonNotPublicitySubmit.setVisibility(View.VISIBLE);
        } else {
            buttonNotPublicitySubmit.setVisibility(View.GONE);
        }
        if (Utils.isHavePermission("UpdatePublicityImg", permissionsModels)) {
            publicityPhoto.setVisibility(View.VISIBLE);
        } else {
            publicityPhoto.setVisibility(View.GONE);
        }

        if (Utils.isHavePermission("Submit", permissionsModels)) {
            publicityComplete.setVisibility(View.VISIBLE);
        } else {
            publicityComplete.setVisibility(View.GONE);
        }
        // Computed after the three visibility rules so the bar collapses when none of the buttons
        // is shown; the same flag tells the adapter whether to offer selection.
        boolean isShowOperation = buttonNotPublicitySubmit.getVisibility() == View.VISIBLE || publicityPhoto.getVisibility() == View.VISIBLE || publicityComplete.getVisibility() == View.VISIBLE;
        if (isShowOperation) {
            layoutPublicityOperationItem.setVisibility(View.VISIBLE);
        } else {
            layoutPublicityOperationItem.setVisibility(View.GONE);
        }
        publicityList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter reports row taps through onClick and checkbox changes through onSelect and
        // onUnSelect, and the activity keeps the selection state itself, pushing careful and
        // selectData back to the adapter after each change.
        adapter = new NotSubmittedPersonnelAdapter(isShowOperation, activity, passType, true, new NotSubmittedPersonnelAdapter.OnMultiSelectListener() {
            @Override
            public void onClick(int position) {
                // The detail screen gets the row's own examineType and process status rather than
                // the page's; IsRetrial and emigraState both carry the row's getImmigrEmigraState
                // value.
                if (Utils.isHavePermission("ViewInfo", permissionsModels)) {
                    CompletePersonnelModel personnelModel = careful.get(position);
                    Intent intent = new Intent(activity, ToPublicityPersonnelDataActivity.class);
                    intent.putExtra("model", personnelModel);
                    intent.putExtra("examineType", String.valueOf(personnelModel.getExamineType()));
                    intent.putExtra("auditAreaCord", auditAreaCord);
                    intent.putExtra("policyModel", policyModel);
                    intent.putExtra("isPass", passType);
                    intent.putExtra("IsRetrial", personnelModel.getImmigrEmigraState());
                    intent.putExtra("emigraState", personnelModel.getImmigrEmigraState());
                    intent.putExtra("userMenu", menuModel);
                    intent.putExtra("processStatus", String.valueOf(personnelModel.getProcessStatus()));
                    intent.putExtra("roleLevel", roleLevel);
                    intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                    startActivity(intent);
                } else {
                    toast("您没有查看资料的权限，请联系管理员");
                }
            }

            @Override
            public void onSelect(int position) {
                // Appends the row and counts it. When the count reaches the number of loaded rows,
                // the select-all box is ticked and multi-select turns on, which lifts the ten-row
                // cap. For example, with 3 rows loaded, picking the third makes selectNumber 3,
                // equal to careful.size().
                selectData.add(careful.get(position));
                selectNumber++;
                if (selectNumber == careful.size()) {
                    selectAll.setChecked(true);
                    isMultiSelect = true;
                } else if (selectNumber < careful.size()) {
                    selectAll.setChecked(false);
                    isMultiSelect = false;
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                adapter.setPersonnelModels(careful, selectData);
            }

            @Override
            public void onUnSelect(int position) {
                // Any deselection first leaves multi-select, so the ten-row cap applies again from
                // here on.
                if (isMultiSelect) {
                    isMultiSelect = false;
                    selectAll.setChecked(false);
                }
                selectData.remove(careful.get(position));
                // The counter goes down while rows remain selected and is forced to 0 once none
                // do. For example, with two picked, removing one leaves size 1, so selectNumber
                // drops to 1; removing the other leaves size 0, so it is set to 0.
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
        // Pull-to-refresh reloads page 1 without the blocking dialog (isOnClick false), so the
        // load method has to end the refresh animation itself.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex moves forward before the request; every failing path in
            // loadingAuditPersonnelData moves it back, so the next load-more asks for the same
            // page again.
            pageIndex = pageIndex + 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        // Only an OK result with data switches the header to "cancel search" and stores the
        // keyword. The reload with the new keyword comes from onResume, which runs on returning
        // from SearchActivity.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK && (data != null)) {
                update.setVisibility(View.VISIBLE);
                rightSetting.setVisibility(View.GONE);
                message = data.getStringExtra("message");
            }
        });

        // The area list loads once here; later changes to it come only from getNextArea while the
        // dialog is open.
        loadingArea();
    }

    private void loadingArea() {
        // The filter stays unclickable until a non-empty area list arrives. When offline, the
        // method returns at once and the filter stays disabled for the life of the screen.
        regionalScreening.setClickable(false);
        if (!Utils.isHaveNetwork(activity)) {
            return;
        }
        HttpUtils.getArea(UserInfo.getInstance().getModel().getId(), selectAreaCode, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    JSONObject analytical;
                    AnalyticalsModel analyticalsModel;
                    AnalyticalModel analyticalModel;
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        LogUtil.e(TAG, json);
                        if (AESUtils.isEncryption) {
                            String decrypted = AESUtils.decrypt(json);
                            LogUtil.e(TAG, decrypted);
                            if (TextUtils.isEmpty(decrypted)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                            }
                            json = decrypted;
                        }
                        analytical = new JSONObject(json);
                        int result = analytical.optInt("result");
                        if (result == 1) {
                            Gson gson = new Gson();
                            analyticalsModel = gson.fromJson(json, AnalyticalsModel.class);
                            return analyticalsModel;
                        } else if (result == 0) {
                            Gson gson = new Gson();
                            analyticalModel = gson.fromJson(json, AnalyticalModel.class);
                            return analyticalModel;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A 401 is recognised only by the exception message ending in "401". The refresh
                // token is then exchanged, the new login saved and reloaded into UserInfo, and the
                // area request repeated. If the refresh fails, the error dialog is posted to the
                // UI thread on the top activity, or on this one when there is none.
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(activity, e);
                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String loginData) {
                            PreferencesUtil.saveStringData("user", loginData);
                            UserInfo.getInstance().initUserInfo();
                            loadingArea();
                        }

                        @Override
                        public void onError(Exception e) {
                            ToPublicityPublicityCompleteActivity.this.runOnUiThread(() -> {
                                Activity activity = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(activity == null ? ToPublicityPublicityCompleteActivity.this.activity : activity);
                            });
                        }
                    });
                } else {
                    // Other failures are only reported, so the filter stays unclickable.
                    Utils.UMOnError(activity, e);
                }
            }

            @Override
            public void onResponse(Object object, int id) {
                LogUtil.e(TAG, "onResponse");
                // Only a successful list is applied. A result-0 model or null leaves
                // areaCodeModels as it was and the filter disabled.
                if ((object != null) && (object instanceof AnalyticalsModel)) {
                    AnalyticalsModel model = (AnalyticalsModel) object;
                    areaCodeModels.clear();
                    try {
                        // Gson decodes the untyped message as maps, so each map is serialised
                        // again and decoded as NotSubmittedAreaCodeModel. A failed cast or decode
                        // jumps to the catch, which reports the raw message and skips
                        // setClickable, leaving whatever rows were already added.
                        List<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) model.getMessage();
                        for (LinkedTreeMap map : list) {
                            Gson gson = new Gson();
                            String string = gson.toJson(map);
                            LogUtil.e(TAG, string);
                            gson = new Gson();
                            NotSubmittedAreaCodeModel areaCodeModel = gson.fromJson(string, NotSubmittedAreaCodeModel.class);
                            LogUtil.e(TAG, areaCodeModel.toString());
                            areaCodeModels.add(areaCodeModel);
                        }
                        // showNextAreaCodeDialog reads areaCodeModels.get(0), so the filter only
                        // becomes clickable when that element exists.
                        regionalScreening.setClickable(!areaCodeModels.isEmpty());
                    } catch (Exception e) {
                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Every resume reloads page 1 with the blocking dialog, including the return from the
        // detail, proof, photo, search and result screens, so their changes appear in the list.
        super.onResume();
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    private void loadingAuditPersonnelData(int index, boolean isOnClick) {
        // index is the page to fetch. isOnClick true means a full reload behind a blocking dialog;
        // false means the refresh layout started it and its animation must be finished. When
        // offline, the list stays if rows exist. A load-more rolls pageIndex back, for example
        // from 3 to 2.
        if (!Utils.isHaveNetwork(activity)) {
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                publicityList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                publicityList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            if (!isOnClick) {
                if (index == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
            return;
        }

        Dialog dialog = null;
        if (isOnClick) {
            dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
        }
        // The step code is taken from the policy itself when examineType is "0", otherwise from
        // its pass-yes or pass-no branch depending on passType; onClick picks it the same way for
        // the proof action.
        String processStatus;
        if ("0".equals(examineType)) {
            processStatus = String.valueOf(policyModel.getProcessStatus());
        } else {
            if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                processStatus = String.valueOf(policyModel.getIsPassYes().getProcessStatus());
            } else {
                processStatus = String.valueOf(policyModel.getIsPassNo().getProcessStatus());
            }
        }
        // A step code of "0" stops before any request: the refresh or dialog is ended, the empty
        // state is shown, and all three action buttons are disabled.
        if ("0".equals(processStatus)) {
            if (isOnClick) {
                DialogUIUtils.dismiss(dialog);
            } else {
                if (index == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("当前环节暂无数据");
            textHint.setVisibility(View.VISIBLE);
            publicityList.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
            buttonNotPublicitySubmit.setClickable(false);
            buttonNotPublicitySubmit.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
            publicityPhoto.setClickable(false);
            publicityPhoto.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
            publicityComplete.setClickable(false);
            publicityComplete.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
            return;
        }
        // An effectively final copy of the dialog for the callbacks. It is null on refresh-driven
        // loads, but it is only dismissed when isOnClick is true.
        Dialog finalDialog = dialog;
        // The request is scoped by selectAreaCode and the search keyword, and sends the page
        // number, the step code chosen above and the menu's publicity flag, all as strings.
        HttpUtils.getCompletePersonList(UserInfo.getInstance().getModel().getId(),
                examineType, "", selectAreaCode, message, String.valueOf(policyModel.getPolicyID()),
                passType, String.valueOf(publicityCountModel.getAuditType()), String.valueOf(index)
                , processStatus, publicityCountModel.getAuditName(), "", String.valueOf(menuModel.getIsPublicity()), new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            AnalyticalModel analyticalModel;
                            ResponseBody body = response.body();
                            if (body != null) {
                                String json = body.string();
                                LogUtil.e(TAG, json);
                                if (AESUtils.isEncryption) {
                                    String decrypted = AESUtils.decrypt(json);
                                    LogUtil.e(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                    }
                                    json = decrypted;
                                }
                                Gson gson = new Gson();
                                analyticalModel = gson.fromJson(json, AnalyticalModel.class);
                                return analyticalModel;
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
                                public void onResponseConfirm(String loginData) {
                                    // The dialog is closed before the retry because the retried
                                    // call opens its own. The retry keeps the same page and mode,
                                    // so a refresh-driven retry still ends the animation.
                                    if (isOnClick) {
                                        DialogUIUtils.dismiss(finalDialog);
                                    }
                                    PreferencesUtil.saveStringData("user", loginData);
                                    UserInfo.getInstance().initUserInfo();
                                    loadingAuditPersonnelData(index, isOnClick);
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (isOnClick) {
                                        DialogUIUtils.dismiss(finalDialog);
                                    } else {
                                        if (index == 1) {
                                            refreshLayout.finishRefresh();
                                        } else {
                                            pageIndex--;
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    ToPublicityPublicityCompleteActivity.this.runOnUiThread(() -> {
                                        Activity activity = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(activity == null ? ToPublicityPublicityCompleteActivity.this.activity : activity);
                                    });
                                }
                            });
                        } else {
                            // Non-401 failures end the dialog or animation and roll back a failed
                            // load-more. Only a full reload or page 1 switches to the empty state,
                            // so a failed later page keeps the rows already shown.
                            if (isOnClick) {
                                DialogUIUtils.dismiss(finalDialog);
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
                            if (isOnClick||index==1) {
                                textHint.setVisibility(View.VISIBLE);
                                publicityList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                                buttonNotPublicitySubmit.setClickable(false);
                                buttonNotPublicitySubmit.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
                                publicityPhoto.setClickable(false);
                                publicityPhoto.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
                                publicityComplete.setClickable(false);
                                publicityComplete.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
                            }
                        }
                    }

                    @Override
                    public void onResponse(Object object, int id) {
                        // The dialog or animation always ends first. The success path below does
                        // not touch pageIndex, while every other path reaches the rollback at the
                        // end.
                        if (isOnClick) {
                            DialogUIUtils.dismiss(finalDialog);
                        } else {
                            if (index == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        LogUtil.e(TAG, "onResponse");
                        // On a user-triggered reload or page 1 the list starts in its empty,
                        // disabled state here. Only the full success path below switches it back
                        // and returns early. Every other outcome leaves it disabled and falls
                        // through to the page rollback at the end; a failed later page keeps the
                        // loaded rows.
                        if (isOnClick||index==1) {
                            textHint.setVisibility(View.VISIBLE);
                            publicityList.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                            buttonNotPublicitySubmit.setClickable(false);
                            buttonNotPublicitySubmit.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
                            publicityPhoto.setClickable(false);
                            publicityPhoto.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
                            publicityComplete.setClickable(false);
                            publicityComplete.setBackground(ResUtil.getDrawable(R.drawable.button_un_click_background));
                        }
                        if (object instanceof AnalyticalModel) {
                            AnalyticalModel model = (AnalyticalModel) object;
                            if (model.getResult() == 1) {
                                try {
                                    Gson gson = new Gson();
                                    String string = gson.toJson(model.getMessage());
                                    gson = new Gson();
                                    // The message is serialised again and decoded into
                                    // CompletePersonnelDataModel. dataModel is kept so the action
                                    // buttons can read the total count later.
                                    dataModel = gson.fromJson(string, CompletePersonnelDataModel.class);
                                    // A full reload or page 1 drops all loaded rows and the whole
                                    // selection, so the counter and the "selected" label start
                                    // again at 0.
                                    if (isOnClick||index==1) {
                                        careful.clear();
                                        selectData.clear();
                                        selectNumber = 0;
                                    }
                                    // Rows are compared with contains, so a row already in careful
                                    // from an earlier page is not appended again; each check scans
                                    // the whole list.
                                    for (CompletePersonnelModel personnelModel : dataModel.getAuditList()) {
                                        if (!careful.contains(personnelModel)) {

                                                careful.add(personnelModel);

                                        }
                                    }
                                    // With no rows at all the count label shows 0 and the method
                                    // returns, leaving the empty state set above and skipping the
                                    // rollback at the end.
                                    if (careful.size() <= 0) {
                                        publicityCount.setText(String.format(Locale.CHINA, "公示完成（%d）", 0));
                                        return;
                                    }

                                    adapter.setPersonnelModels(careful, selectData);

                                    // Only a full reload unticks select-all and leaves
                                    // multi-select. A later page leaves the checkbox,
                                    // isMultiSelect and selectData as they were, so rows it adds
                                    // are not put into selectData here.
                                    if (isOnClick||index==1) {
                                        selectAll.setChecked(false);
                                        isMultiSelect = selectAll.isChecked();
                                        adapter.setMultiSelect(isMultiSelect);
                                    }

                                    // The label shows the server's total, while the selected label
                                    // shows selectNumber as kept by the selection handlers.
                                    publicityCount.setText(String.format(Locale.CHINA, "公示完成（%d）", dataModel.getAuditCount()));
                                    selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                                    textHint.setVisibility(View.GONE);
                                    publicityList.setVisibility(View.VISIBLE);
                                    // Load-more stays on while fewer rows are loaded than the
                                    // total. For example, with a total of 25 and 20 loaded, 20 <
                                    // 25 keeps it on; after the next page adds 5, 25 < 25 turns it
                                    // off.
                                    refreshLayout.setEnableLoadMore(careful.size() < dataModel.getAuditCount());
                                    buttonNotPublicitySubmit.setClickable(true);
                                    buttonNotPublicitySubmit.setBackground(ResUtil.getDrawable(R.drawable.button_blue_background));
                                    publicityPhoto.setClickable(true);
                                    publicityPhoto.setBackground(ResUtil.getDrawable(R.drawable.button_yellow_background));
                                    publicityComplete.setClickable(true);
                                    publicityComplete.setBackground(ResUtil.getDrawable(R.drawable.button_my_background));
                                    // Returning here skips the rollback at the end, so a
                                    // successful load-more keeps the advanced pageIndex.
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

                        // Page 1 needs no rollback. For example, a load-more that asked for page 3
                        // and failed brings pageIndex back to 2, so the next attempt asks for 3
                        // again.
                        if (index != 1) {
                            pageIndex--;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The double-click guard runs before every branch, so a fast second tap on any view is
        // dropped.
        if (ButtonUtils.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.back) {
            // Back closes the screen through the application's own activity stack rather than a
            // plain finish().
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.button_not_publicity_submit) {
            // All three actions share two checks: something must be selected, and more than ten
            // rows are allowed only while multi-select is on. For example, 11 rows picked one by
            // one out of 30 loaded are refused, while select-all over 30 passes.
            if (selectData.size() <= 0) {
                toast("您还没有选择要操作的对象");
                return;
            }

            if (!isMultiSelect && selectData.size() > 10) {
                toast("您最多只能选择十个或全部");
                return;
            }
            String processStatus;
            if ("0".equals(examineType)) {
                processStatus = String.valueOf(policyModel.getProcessStatus());
            } else {
                if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                    processStatus = String.valueOf(policyModel.getIsPassYes().getProcessStatus());
                } else {
                    processStatus = String.valueOf(policyModel.getIsPassNo().getProcessStatus());
                }
            }
            // The proof screen gets all selected IDs joined by commas and, separately, the last
            // selected row's ID. dataModel is already set here because rows can only be selected
            // after a successful load.
            Intent intent = new Intent(activity, ToPublicityGenerateProveActivity.class);
            intent.putExtra("recordIds", getRecordIds(selectData));
            intent.putExtra("recordId", String.valueOf(selectData.get(selectData.size() - 1).getRecordID()));
            intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
            intent.putExtra("processStatus", processStatus);
            intent.putExtra("examineType", examineType);
            intent.putExtra("auditAreaCord", auditAreaCord);
            intent.putExtra("policyTitle", policyModel.getPolicyName());
            intent.putExtra("isMultiSelect", dataModel.getAuditCount() != 1 && isMultiSelect);//全部选中正常，未全选中屏蔽，单个用户屏蔽
            intent.putExtra("roleLevel", roleLevel);
            startActivity(intent);
        } else if (v.getId() == R.id.publicity_photo) {
            if (selectData.size() <= 0) {
                toast("您还没有选择要操作的对象");
                return;
            }

            if (!isMultiSelect && selectData.size() > 10) {
                toast("您最多只能选择十个或全部");
                return;
            }

            // The photo screen gets the same joined IDs plus the selection size, and multi-select
            // follows the same rule as for the proof screen.
            Intent intent = new Intent(activity, ToPublicityPublicityPhotoActivity.class);
            intent.putExtra("examineType", examineType);
            intent.putExtra("size", selectData.size());
            intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
            intent.putExtra("isMultiSelect", dataModel.getAuditCount() != 1 && isMultiSelect);//全部选中正常，未全选中屏蔽，单个用户屏蔽
            intent.putExtra("recordIDs", getRecordIds(selectData));
            intent.putExtra("opType", "2");
            intent.putExtra("roleLevel", roleLevel);
            startActivity(intent);
        } else if (v.getId() == R.id.publicity_complete) {
            if (selectData.size() <= 0) {
                toast("您还没有选择要操作的对象");
                return;
            }

            if (!isMultiSelect && selectData.size() > 10) {
                toast("您最多只能选择十个或全部");
                return;
            }

            // Submission is blocked while any selected row still has no generated proof.
            // Utils.getHavePermission returns the permission value that is sent with the
            // submission, and an empty value means the user may not submit.
            if (isHavePhoto(selectData)) {
                String permission = Utils.getHavePermission("Submit", permissionsModels);
                if (TextUtils.isEmpty(permission)) {
                    toast("您没有提交权限，请联系管理员！");
                    return;
                }
                showSubmitDialog(permission);
            } else {
                // The refusal names the applicant when exactly one row is selected, and gives a
                // general message otherwise.
                if (selectData.size() == 1) {
                    toast("申请人" + selectData.get(0).getUserName() + "未生成公示证明，请生成后再提交");
                } else {
                    toast("您选择的对象中还存在没有生成公示证明的用户，请生成后再提交");
                }
            }
        } else if (v.getId() == R.id.regional_screening) {
            showNextAreaCodeDialog();
        } else if (v.getId() == R.id.select_all) {
            // The checkbox has already toggled when the click arrives, so isChecked is its new
            // state. Ticking it adds every loaded row not yet chosen after the existing picks;
            // unticking it clears the selection. The counter is then taken from the list size
            // again.
            isMultiSelect = selectAll.isChecked();
            if (isMultiSelect) {
                for (CompletePersonnelModel personnelModel : careful) {
                    if (!selectData.contains(personnelModel)) {
                        selectData.add(personnelModel);
                    }
                }
            } else {
                selectData.clear();
            }
            selectNumber = selectData.size();
            selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
            adapter.setMultiSelect(isMultiSelect);
        } else if (v.getId() == R.id.right_setting) {
            // Search opens only when no keyword is active; the cancel button has to clear the
            // keyword first.
            if (TextUtils.isEmpty(message)) {
                searchActivity.launch(new Intent(activity, SearchActivity.class));
            }
        } else if (v.getId() == R.id.update) {
            // Cancelling a search restores the search icon, clears the keyword and reloads page 1
            // without it.
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                message = "";
                pageIndex = 1;
                loadingAuditPersonnelData(pageIndex, true);
            }
        } else if (v.getId() == R.id.image_right_button_two) {
            // The log screen gets the same step code as the list. passType is mapped to the all,
            // pass or no-pass constant, and the publicity state is fixed to "publicity complete".
            Intent intent = new Intent(activity, OperationRecordListActivity.class);
            intent.putExtra("examineType", examineType);
            intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
            if ("0".equals(examineType)) {
                intent.putExtra("processStatus", String.valueOf(policyModel.getProcessStatus()));
                intent.putExtra("passType", Constant.PASS_TYPE_ALL);
            } else {
                if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                    intent.putExtra("processStatus", String.valueOf(policyModel.getIsPassYes().getProcessStatus()));
                    intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                } else {
                    intent.putExtra("processStatus", String.valueOf(policyModel.getIsPassNo().getProcessStatus()));
                    intent.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);
                }
            }
            intent.putExtra("publicityState", Constant.PUBLICITY_STATE_PUBLICITY_COMPLETE);
            intent.putExtra("isPublicity", true);
            intent.putExtra("isShowSelectYear", false);
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        }
    }

    private void showNextAreaCodeDialog() {

        // A bottom-sheet styled dialog that cannot be cancelled, so only the close and submit
        // buttons dismiss it. Both adapters are created again on every opening.
        View viewRoot = View.inflate(activity, R.layout.dialog_address_list, null);

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(viewRoot).create();

        dialog.setCancelable(false);

        ((TextView) viewRoot.findViewById(R.id.title)).setText("所在地区");

        listData = viewRoot.findViewById(R.id.list_data);

        areaCodeAdapter = new NotSubmittedSelectAreaCodeAdapter(activity);
        areaAdapter = new NotSubmittedSelectAreaAdapter(activity);
        // 区域层级 6 为组
        if (areaCodeModels.get(0).getAreaLevel() == 6) {
            areaCodeAdapter.setAreaCodeModels(areaCodeModels, isCheckAll);
            listData.setAdapter(areaCodeAdapter);
        } else {
            areaAdapter.setData(areaCodeModels, "");
            listData.setAdapter(areaAdapter);
        }

        // In the drill-down list, a tap names the last placeholder tab after the chosen area and
        // adds a new selected placeholder tab. Because that tab is last, onTabSelected ignores it.
        // A level-4 or level-5 model is then remembered and its children fetched. In the group
        // list the tap only refreshes the adapter.
        listData.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.e(TAG, "setOnItemClickListener");
            ListAdapter adapter = listData.getAdapter();
            if (adapter instanceof NotSubmittedSelectAreaAdapter) {
                NotSubmittedAreaCodeModel model = areaCodeModels.get(position);
                TabLayout.Tab tab = tb.getTabAt(tb.getTabCount() - 1);
                if (tab != null) {
                    tab.setText(model.getAreaName());
                }

                tb.addTab(tb.newTab().setText("请选择"), true);
                if (model.getAreaLevel() == 4) {
                    selectStreetModel = model;
                } else if (model.getAreaLevel() == 5) {
                    selectVillageModel = model;
                }
                getNextArea(model.getIndexCode());
            } else if (adapter instanceof NotSubmittedSelectAreaCodeAdapter) {
                areaCodeAdapter.notifyDataSetChanged();
            }
        });

        // Submit acts only at group level: the group adapter's chosen code becomes selectAreaCode,
        // check-all is remembered, and page 1 reloads. With no group chosen the dialog simply
        // stays open; at any other level the user is told to go down to a group.
        viewRoot.findViewById(R.id.submit).setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            if (areaCodeModels.get(0).getAreaLevel() == 6) {
                String groupAreaCode = areaCodeAdapter.getAreaCode();
                if (!TextUtils.isEmpty(groupAreaCode)) {
                    selectAreaCode = groupAreaCode;
                    dialog.dismiss();
                    isCheckAll = areaCodeAdapter.isCheckAll();
                    pageIndex = 1;
                    loadingAuditPersonnelData(pageIndex, true);
                }
            } else {
                toast("请选择到组");
            }
        });
        // Closing after stepping back up from the group level puts the saved group list back into
        // areaCodeModels, so the next opening shows the groups again; the street and village tabs
        // it rebuilds come from the remembered models.
        viewRoot.findViewById(R.id.close).setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            dialog.dismiss();
            if (selectGroupModels != null && selectGroupModels.size() > 0) {
                if (areaCodeModels.get(0).getAreaLevel() != 6) {
                    areaCodeModels.clear();
                    areaCodeModels.addAll(selectGroupModels);
                }
            }
        });
        // The tabs must exist before the dialog is used, because the item-click listener reads and
        // adds tabs through tb.
        initTabs(viewRoot);
        dialog.show();
        // Gravity and width are set after show(), so the window fills the screen width at the
        // bottom with its height fitted to the content.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM); //可设置dialog的位置
        }
        WindowManager m = getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        Display display = m.getDefaultDisplay();  //为获取屏幕宽、高
        display.getMetrics(d);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.widthPixels;    //宽度设置为屏幕宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度自适应内容
        dialog.getWindow().setAttributes(p);  //设置生效
    }

    private void initTabs(View viewRoot) {
        // The tab row is rebuilt from the remembered street and village models: the root area name
        // first, then street and village when set, then a selected placeholder last. For example,
        // a street with no village gives the tabs root, street, placeholder.
        tb = viewRoot.findViewById(R.id.tabs);
        tb.setTabMode(TabLayout.MODE_SCROLLABLE);//设置tab模式为可滚动
        tb.setTabGravity(TabLayout.GRAVITY_FILL);//设置tab的对齐方式
        tb.setTabTextColors(ResourcesCompat.getColor(getResources(), R.color.title_color, null), ResUtil.getColor(R.color.app_theme_color));//设置tab正常时，和选中后文字的颜色。
        tb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));
        tb.addTab(tb.newTab().setText(areaName), false);
        if (selectStreetModel != null) {
            if (selectVillageModel != null) {
                tb.addTab(tb.newTab().setText(selectStreetModel.getAreaName()), false);
                tb.addTab(tb.newTab().setText(selectVillageModel.getAreaName()), false);
                tb.addTab(tb.newTab().setText("请选择"), true);
            } else {
                tb.addTab(tb.newTab().setText(selectStreetModel.getAreaName()), false);
                tb.addTab(tb.newTab().setText("请选择"), true);
            }
        } else {
            if (selectVillageModel != null) {
                tb.addTab(tb.newTab().setText(selectVillageModel.getAreaName()), false);
            }
            tb.addTab(tb.newTab().setText("请选择"), true);
        }
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping the last tab does nothing. Tapping the root tab jumps back to the last
                // tab, whose selection then returns here and is ignored, so the root level cannot
                // be reopened.
                if (tab.getPosition() == tb.getTabCount() - 1) {
                    return;
                }
                if (tab.getPosition() == 0) {
                    tab = tb.getTabAt(tb.getTabCount() - 1);
                    if (tab != null) {
                        tab.select();
                    }
                } else {
                    // Tapping a middle tab makes it the new placeholder, removes every tab after
                    // it from the end backwards so positions stay valid, and reloads that level:
                    // position 1 reloads the children of areaCode, position 2 the children of the
                    // remembered street.
                    tab.setText("请选择");
                    int position = tab.getPosition();
                    for (int i = tb.getTabCount() - 1; i > position; i--) {
                        tb.removeTabAt(i);
                    }
                    // The area request is asynchronous, so areaCodeModels still holds the level
                    // being left. When that level is groups, it is saved for the close button and
                    // check-all is cleared.
                    if (areaCodeModels.get(0).getAreaLevel() == 6) {
                        isCheckAll = false;
                        selectGroupModels.clear();
                        selectGroupModels.addAll(areaCodeModels);
                    }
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

    private void getNextArea(String code) {
        // Fetches the children of code behind a blocking dialog, parsing responses the same way as
        // loadingArea, and puts them into the dialog's list.
        if (!Utils.isHaveNetwork(activity)) {
            toast("网络异常，请检查网络连接！");
            return;
        }

        Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
        HttpUtils.getArea(UserInfo.getInstance().getModel().getId(), code, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    JSONObject analytical;
                    AnalyticalsModel analyticalsModel;
                    AnalyticalModel analyticalModel;
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        LogUtil.e(TAG, json);
                        if (AESUtils.isEncryption) {
                            String decrypted = AESUtils.decrypt(json);
                            LogUtil.e(TAG, decrypted);
                            if (TextUtils.isEmpty(decrypted)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                            }
                            json = decrypted;
                        }
                        analytical = new JSONObject(json);
                        int result = analytical.optInt("result");
                        if (result == 1) {
                            Gson gson = new Gson();
                            analyticalsModel = gson.fromJson(json, AnalyticalsModel.class);
                            return analyticalsModel;
                        } else if (result == 0) {
                            Gson gson = new Gson();
                            analyticalModel = gson.fromJson(json, AnalyticalModel.class);
                            return analyticalModel;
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
                        public void onResponseConfirm(String loginData) {
                            // The dialog is dismissed before the retry because the retried call
                            // shows a new one.
                            DialogUIUtils.dismiss(dialog);
                            PreferencesUtil.saveStringData("user", loginData);
                            UserInfo.getInstance().initUserInfo();
                            getNextArea(code);
                        }

                        @Override
                        public void onError(Exception e) {
                            DialogUIUtils.dismiss(dialog);
                            ToPublicityPublicityCompleteActivity.this.runOnUiThread(() -> {
                                Activity activity = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(activity == null ? ToPublicityPublicityCompleteActivity.this.activity : activity);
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
            public void onResponse(Object object, int id) {
                DialogUIUtils.dismiss(dialog);
                LogUtil.e(TAG, "onResponse");
                if (object != null) {
                    if (object instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) object;
                        // The list is cleared before decoding. An empty response makes get(0)
                        // throw inside the try, so it gets the same error toast as a decode
                        // failure and leaves areaCodeModels empty.
                        areaCodeModels.clear();
                        try {
                            List<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                            for (LinkedTreeMap map : list) {
                                Gson gson = new Gson();
                                String string = gson.toJson(map);
                                LogUtil.e(TAG, string);
                                gson = new Gson();
                                NotSubmittedAreaCodeModel areaCodeModel = gson.fromJson(string, NotSubmittedAreaCodeModel.class);
                                LogUtil.e(TAG, areaCodeModel.toString());
                                areaCodeModels.add(areaCodeModel);
                            }
                            // Each response picks its adapter from its first element, so moving
                            // into the group level switches the list to the group adapter with the
                            // remembered check-all state.
                            if (areaCodeModels.get(0).getAreaLevel() == 6) {
                                listData.setAdapter(areaCodeAdapter);
                                areaCodeAdapter.setAreaCodeModels(areaCodeModels, isCheckAll);
                            } else {
                                listData.setAdapter(areaAdapter);
                                areaAdapter.setData(areaCodeModels, "");
                            }
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    } else if (object instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) object;
                        // A result-0 response shows the server's text when the message is a
                        // string.
                        if (analyticalModel.getMessage() instanceof String) {
                            toast((String) analyticalModel.getMessage());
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
    }

    /**
     * 检查所选人员是否都已生成公示证明，仅在 examineType 为 "0" 时检查
     *
     * @return true 表示可以提交
     */
    private boolean isHavePhoto(List<CompletePersonnelModel> personnelModels) {
        // A row blocks submission only when its publicity content is non-empty and contains the
        // "未生成" marker; empty content counts as generated. For any examineType other than "0" the
        // result is always true.
        boolean isHave = true;
        if ("0".equals(examineType)) {
            for (CompletePersonnelModel personnelModel : personnelModels) {
                if (!TextUtils.isEmpty(personnelModel.getPublicityContent()) && personnelModel.getPublicityContent().contains("未生成")) {
                    isHave = false;
                    break;
                }
            }
        }
        return isHave;
    }

    /**
     * 提交确认对话框
     */
    private void showSubmitDialog(String permission) {
        // The confirm dialog uses a translucent window background, set before show().
        View viewRoot = View.inflate(activity, R.layout.dialog_not_title, null);

        AlertDialog dialog = new AlertDialog.Builder(activity).setView(viewRoot).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.show();

        TextView firstLine = viewRoot.findViewById(R.id.first_line);
        firstLine.setText("本操作将提交选中的审核数据,是否继续？");
        viewRoot.findViewById(R.id.submit).setOnClickListener(view -> {
            dialog.dismiss();
            // The submit step code is read from the first selected row, and the single type is
            // sent when exactly one row is selected, the multiple type otherwise.
            initButton(permission, String.valueOf(selectData.get(0).getProcessStatus()), getRecordIds(selectData),
                    selectData.size() == 1 ? String.valueOf(Constant.WHE_TYPE_SINGLE) : String.valueOf(Constant.WHE_TYPE_MULTIPLE));
        });
        viewRoot.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * 获取多个ID
     *
     * @param personnelModels 人员集合
     * @return 返回id的拼接字符串
     */
    private String getRecordIds(List<CompletePersonnelModel> personnelModels) {
        StringBuilder builder = new StringBuilder();
        // A comma goes after every ID except the last. For example, record IDs 12, 7 and 30 give
        // "12,7,30"; an empty list gives "".
        for (int i = 0; i < personnelModels.size(); i++) {
            if (i != personnelModels.size() - 1) {
                builder.append(personnelModels.get(i).getRecordID());
                builder.append(",");
            } else {
                builder.append(personnelModels.get(i).getRecordID());
            }
        }
        return builder.toString();
    }

    private void initButton(String permission, String processStatus, String recordId, String wheType) {
        // Fetches the buttons configured for the step code. When offline it greys the submit
        // button with a flat color and makes it unclickable.
        if (!Utils.isHaveNetwork(activity)) {
            toast("网络异常，请检查网络连接！");
            publicityComplete.setClickable(false);
            publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
            return;
        }
        Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
        HttpUtils.getReviewButton(UserInfo.getInstance().getModel().getId(), processStatus, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    JSONObject analytical;
                    AnalyticalsModel analyticalsModel;
                    AnalyticalModel analyticalModel;
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        LogUtil.e(TAG, json);
                        if (AESUtils.isEncryption) {
                            String decrypted = AESUtils.decrypt(json);
                            LogUtil.e(TAG, decrypted);
                            if (TextUtils.isEmpty(decrypted)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                            }
                            json = decrypted;
                        }
                        analytical = new JSONObject(json);
                        int result = analytical.optInt("result");
                        if (result == 1) {
                            Gson gson = new Gson();
                            analyticalsModel = gson.fromJson(json, AnalyticalsModel.class);
                            return analyticalsModel;
                        } else if (result == 0) {
                            Gson gson = new Gson();
                            analyticalModel = gson.fromJson(json, AnalyticalModel.class);
                            return analyticalModel;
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
                        public void onResponseConfirm(String loginData) {
                            DialogUIUtils.dismiss(dialog);
                            PreferencesUtil.saveStringData("user", loginData);
                            UserInfo.getInstance().initUserInfo();
                            // The retry repeats the call with the same arguments after the dialog
                            // is closed.
                            initButton(permission, processStatus, recordId, wheType);
                        }

                        @Override
                        public void onError(Exception e) {
                            DialogUIUtils.dismiss(dialog);
                            ToPublicityPublicityCompleteActivity.this.activity.runOnUiThread(() -> {
                                Activity activity = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(activity == null ? ToPublicityPublicityCompleteActivity.this.activity : activity);
                            });
                        }
                    });
                } else {
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    publicityComplete.setClickable(false);
                    publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
                    toast("网络错误，获取失败");
                }
            }

            @Override
            public void onResponse(Object object, int id) {
                LogUtil.e(TAG, "onResponse");
                DialogUIUtils.dismiss(dialog);
                // Submit is disabled first and turned back on only for a button whose name
                // contains "提交". If none matches, it stays grey until a page-1 reload succeeds and
                // restores its background.
                publicityComplete.setClickable(false);
                publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
                if (object instanceof AnalyticalsModel) {
                    AnalyticalsModel analyticalsModel = (AnalyticalsModel) object;
                    try {
                        List<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                        for (LinkedTreeMap map : list) {
                            Gson gson = new Gson();
                            String string = gson.toJson(map);
                            LogUtil.e(TAG, string);
                            gson = new Gson();
                            ButtonInfoModel infoModel = gson.fromJson(string, ButtonInfoModel.class);
                            // Every matching button starts its own submitAudit call. When
                            // examineType is "0" the pass type sent is forced to the pass
                            // constant.
                            if (infoModel.getConditionName().contains("提交")) {
                                publicityComplete.setClickable(true);
                                publicityComplete.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                                submitAudit(infoModel, recordId, examineType, permission, "0".equals(examineType) ? Constant.PASS_TYPE_THROUGH : passType, processStatus, wheType);
                            }
                        }
                    } catch (Exception e) {
                        toast("网络错误，获取失败");
                        Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                    }
                } else if (object instanceof AnalyticalModel) {
                    AnalyticalModel analyticalModel = (AnalyticalModel) object;
                    // A result-0 response shows the server's text when the message is a string.
                    if (analyticalModel.getMessage() instanceof String) {
                        toast((String) analyticalModel.getMessage());
                    } else {
                        toast("网络错误，获取失败");
                    }
                } else {
                    toast("网络错误，获取失败");
                }
            }
        });
    }

    private void submitAudit(ButtonInfoModel infoModel, String recordId, String examineType, String permission,
                             String passType, String processStatus, String wheType) {
        // Submits the chosen records with the button's condition code and name, the permission,
        // the step code and the single or multiple type. The audit area and the level derived from
        // it by Utils.getAuditAreaLevel go in fixed positions of the long argument list, and the
        // order must match HttpUtils.submitAudit.
        if (!Utils.isHaveNetwork(activity)) {
            toast("网络异常，请检查网络连接！");
            return;
        }
        Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
        LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
        HttpUtils.submitAudit(UserInfo.getInstance().getModel().getId(), recordId,
                infoModel.getConditionCode(), infoModel.getConditionName(), permission,
                examineType, "0", String.valueOf(menuModel.getIsPublicity()), "0",
                passType, String.valueOf(policyModel.getPolicyID()), processStatus, "", "",
                "", "", wheType, auditAreaCord, Utils.getAuditAreaLevel(auditAreaCord), "", "",
                "", "", "", "", "", "", "",
                "", "0", "", new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            AnalyticalModel analyticalModel;
                            ResponseBody body = response.body();
                            if (body != null) {
                                String json = body.string();
                                LogUtil.e(TAG, json);
                                if (AESUtils.isEncryption) {
                                    String decrypted = AESUtils.decrypt(json);
                                    LogUtil.e(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                    }
                                    json = decrypted;
                                }
                                Gson gson = new Gson();
                                analyticalModel = gson.fromJson(json, AnalyticalModel.class);
                                return analyticalModel;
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
                                public void onResponseConfirm(String loginData) {
                                    DialogUIUtils.dismiss(dialog);
                                    PreferencesUtil.saveStringData("user", loginData);
                                    UserInfo.getInstance().initUserInfo();
                                    // After a refresh, the submission is sent again with exactly
                                    // the same arguments.
                                    submitAudit(infoModel, recordId, examineType, permission, passType,
                                            processStatus, wheType);
                                }

                                @Override
                                public void onError(Exception e) {
                                    DialogUIUtils.dismiss(dialog);
                                    ToPublicityPublicityCompleteActivity.this.runOnUiThread(() -> {
                                        Activity activity = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(activity == null ? ToPublicityPublicityCompleteActivity.this.activity : activity);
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
                    public void onResponse(Object object, int id) {
                        DialogUIUtils.dismiss(dialog);
                        LogUtil.e(TAG, "onResponse");
                        if (object instanceof AnalyticalModel) {
                            AnalyticalModel analyticalModel = (AnalyticalModel) object;
                            if (analyticalModel.getResult() == 1) {
                                try {
                                    Gson gson = new Gson();
                                    String string = gson.toJson(analyticalModel.getMessage());
                                    gson = new Gson();
                                    AuditResultsModel auditResultsModel = gson.fromJson(string, AuditResultsModel.class);

                                    // A logId of 0 shows the server message and reloads page 1
                                    // directly. Otherwise a dialog offers the details screen or a
                                    // reload. The details route reloads too, through onResume on
                                    // return.
                                    if (auditResultsModel.getLogId() == 0) {
                                        toast(auditResultsModel.getMessage());
                                        pageIndex = 1;
                                        loadingAuditPersonnelData(pageIndex, true);
                                    } else {
                                        PublicDialogUtils.showNotTitleDialog(activity, auditResultsModel.getMessage(), "查看详情", "确定", new PublicDialogUtils.OnNotTitleListener() {
                                            @Override
                                            public void onLeftButton() {
                                                Intent intent = new Intent(activity, PublicAuditResultsDetailsActivity.class);
                                                intent.putExtra("resultsModel", auditResultsModel);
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
                                    // If the result decodes badly, the raw message is reported and
                                    // the list is not reloaded.
                                    Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                    toast("网络错误，审核结果解析失败");
                                }
                            } else {
                                // A result of 0 with a text message shows the server's text;
                                // anything else gets the generic save error.
                                if (analyticalModel.getResult() == 0 && (analyticalModel.getMessage() instanceof String)) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                }
                            }
                        } else {
                            toast("网络错误，保存失败");
                        }
                    }
                });
    }
}
