/*
 * Shows the paged list of people awaiting publicity in one audit stage, lets the user check rows,
 * and sends them to the server as a no-publicity submission, to the publicity-photo screen, or as
 * a publicity-complete submission. onCreate reads the launch extras and wires the views, and
 * onResume loads page 1 each time the screen becomes visible. Pull-to-refresh and load-more reuse
 * the same loader, which fills the shared careful list and keeps selectData, selectNumber and
 * isMultiSelect in step with the adapter. A bottom dialog walks the area tree through getArea
 * requests, and confirming a group replaces selectAreaCode for the next load. Every request
 * decrypts the body when encryption is on and parses it with Gson; a failure whose message ends in
 * 401 refreshes the token and repeats the same call, and other failures end in a toast.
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
import android.view.ViewGroup;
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
 * 待公示中公示名单列表
 */
public class ToPublicityPublicityListActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Tag passed to every LogUtil call and to RequestUtils.refreshToken in this class.
     */
    private static final String TAG = "NotSubmittedPublicityListActivity";
    //region UI相关
    private TextView textHint;
    private SmartRefreshLayout refreshLayout;                               // 刷新组件
    private RecyclerView publicityList;                                     // 信息显示列表
    private TextView regionalScreening, publicityCount;                     // 区域和审核人数
    private LinearLayout layoutPublicityOperationItem;                              // 底部按钮区域
    /**
     * List inside the region dialog; reassigned each time showNextAreaCodeDialog inflates a new
     * dialog, and getNextArea swaps its adapter between the two area adapters.
     */
    private ListView listData;
    private CheckBox selectAll;                                             // 全选按钮
    private Button buttonNotPublicitySubmit, publicityPhoto, publicityComplete;     //底部按钮
    /**
     * Set by initTabs from the region dialog's layout; the dialog's item handler reads it to
     * relabel the last tab and append a new one.
     */
    private TabLayout tb;
    //endregion
    //region 变量相关
    private String areaName;                                                // 省市区名称
    private AuditPolicyModel policyModel;                                   // 环节数据模型
    private String examineType;                                             // 当前政策审核类型
    /**
     * Passed unchanged to the detail screen and to both submit requests, together with the level
     * that Utils.getAuditAreaLevel derives from it.
     */
    private String auditAreaCord;                                           // 当前政策审核地
    /**
     * Also the parent code that is reloaded when the second tab of the region dialog is picked.
     */
    private String areaCode;                                                // 上个页面带过来的区域编码（第一次加载审核中人员时用这个）
    private UserMenuLinkModel menuModel;                                    // 菜单入口信息模型
    /**
     * Both area adapters are recreated each time the dialog opens; the list shows the group
     * adapter when the current level is 6 and the drill-down adapter otherwise.
     */
    private NotSubmittedSelectAreaCodeAdapter areaCodeAdapter;              // 初始化页面区域适配器
    private NotSubmittedSelectAreaAdapter areaAdapter;                      // 区域点击获取新区域列表和需要更改列表之间的切换适配器
    /**
     * Its audit type and audit name go out with every list request and its audit type with the
     * complete request, and it is dereferenced without a null check, so the launch intent has to
     * carry it.
     */
    private PublicityCountModel publicityCountModel;                        // 待公示的数据模型
    /**
     * Current level of the area tree. loadingArea and getNextArea clear and refill it, the dialog
     * reads its first entry's level to pick the adapter and to allow confirming, and the close
     * button may restore it from selectGroupModels.
     */
    private final List<NotSubmittedAreaCodeModel> areaCodeModels = new ArrayList<>();          // 区域模型集合
    /**
     * Set when an area of level 4 or 5 is tapped in the dialog and kept across openings, so
     * initTabs can rebuild the street and community tabs; the third tab reloads from the street's
     * index code.
     */
    private NotSubmittedAreaCodeModel selectStreetModel;                    // 已选择街道区域模型
    private NotSubmittedAreaCodeModel selectVillageModel;                   // 已选择社区区域模型
    /**
     * Area filter sent with each list request; it starts equal to areaCode and is replaced by the
     * group code confirmed in the region dialog.
     */
    private String selectAreaCode;                                          // 已选地区编码
    private int roleLevel;                                                  // 当前用户角色等级
    /**
     * When examineType is not "0", this selects between the isPassYes and isPassNo stages, and it
     * is forwarded as the pass flag to the list request and to the child screens.
     */
    private String passType;                                                // 审核通过类型
    /**
     * Name-search term sent with every list request; empty means no search. While it is non-empty
     * the search icon is hidden, the cancel button is shown, and the search screen cannot be
     * reopened.
     */
    private String message = "";                                            // 是否是姓名搜索的结果
    //endregion
    //region 列表相关
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();// 页面底部按钮权限集合
    /**
     * Receives careful and selectData together after each change, so its check marks follow
     * selectData; setMultiSelect pushes the select-all state to it.
     */
    private NotSubmittedPersonnelAdapter adapter;                               // 审核人员信息适配器
    /**
     * Snapshot of a level-6 list, taken when the user steps back to an earlier tab; closing the
     * dialog while a higher level is shown copies it back into areaCodeModels.
     */
    private  final List<NotSubmittedAreaCodeModel> selectGroupModels = new ArrayList<>(); // 已选到地区列表
    /**
     * Last page parsed from the list response. Its audit count is the server total for the current
     * filter and drives the header number, load-more and the whole-set flags; its audit list holds
     * only that page.
     */
    private CompletePersonnelDataModel dataModel;                           // 待公示人员数据模型
    /**
     * Rows of every loaded page in order. A dialog or page-1 load resets it, and a later page adds
     * only rows not already contained, so entries that shift between pages are not duplicated.
     */
    private final List<CompletePersonnelModel> careful = new ArrayList<>();                       // 审核中人员列表集合
    /**
     * Checked rows. Record IDs for photo upload and completion are built from it, and its size
     * limits those actions to ten rows unless select-all is on.
     */
    private final List<CompletePersonnelModel> selectData = new ArrayList<>();                    // 选中的数据集合
    /**
     * True while the select-all box is checked; it lifts the ten-row limit and the photo check,
     * and it makes completion send an empty ID list when the total is not one.
     */
    private boolean isMultiSelect = false;                                  // 是否是全选
    /**
     * Select-all state of the group list: read back from the group adapter on confirm, handed to
     * it whenever a group list is shown again, and cleared when the user steps back from a group
     * list.
     */
    private boolean isCheckAll = false;                                     // 是否全选查询
    /**
     * Count shown in the selected label. Select and unselect move it by one, select-all sets it to
     * selectData's size, and a fresh load sets it to zero.
     */
    private int selectNumber = 0;                                           // 当前页已选人数
    /**
     * Page last requested. Load-more increments it before the call and every failed later page
     * takes it back by one; for example, with pages 1 and 2 loaded, a failed request for page 3
     * leaves it at 2, so the next load-more asks for page 3 again.
     */
    private int pageIndex = 1;                                              // 当前请求的获取数据的页数
    /**
     * Registered in initData, which runs during onCreate, because the activity result API only
     * accepts registration before the activity is started.
     */
    private ActivityResultLauncher<Intent> searchActivity;                  // 搜索结果回调
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getIntentData fills the fields that initHeader and initData read, and
        // initView finds the views before initData wires them. The list itself is not loaded here;
        // onResume does that.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_publicity_publicity_list);
        JiShengApplication.getInstance().addYearActivity(activity);     // 将活动记录到获奖年份活动集合中
        getIntentData();                                                // 获取上一个页面传递过来的数据
        initHeader();                                                   // 初始化头部状态
        initView();                                                     // 初始化页面UI布局
        initData();                                                     // 初始化列表等相关东西
    }

    /**
     * 获取上一个页面传递过来的数据
     */
    private void getIntentData() {
        // Reads every launch extra. policyModel, menuModel and publicityCountModel are later
        // dereferenced without null checks, roleLevel falls back to 5 when absent, and
        // permissionsModels replaces its empty default list with the extra.
        areaName = getIntent().getStringExtra("areaName");                              // 区域名称
        policyModel = getIntent().getParcelableExtra("policyModel");                // 环节数据模型
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");                    // 审核地区
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");                         // 菜单入口信息模型
        publicityCountModel = getIntent().getParcelableExtra("publicityCountModel");    // 待公示的数据模型
        roleLevel = getIntent().getIntExtra("roleLevel", 5);                       //当前登录人角色等级
        passType = getIntent().getStringExtra("passType");                              // 审核通过类型
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");   // 菜单按钮权限集合

        // The filter starts at the area passed in; the region dialog can narrow it later.
        selectAreaCode = this.areaCode;
    }

    /**
     * The header widgets come from ActivityBase. The update button becomes a hidden cancel-search
     * button that only appears after a search result, rightSetting becomes the search entry, and
     * all their clicks go to onClick.
     */
    @Override
    public void initHeader() {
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

    private ImageView imageRightButtonTwo;  // 右上角操作日志

    /**
     * Only looks the views up; labels, listeners and visibility are set in initData.
     */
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

    /**
     * 初始化数据
     */
    private void initData() {

        // 判断右上角的操作日志按钮是否需要显示出来
        if (Utils.isHavePermission("OperatingLog", permissionsModels)) {
            imageRightButtonTwo.setVisibility(View.VISIBLE);
            imageRightButtonTwo.setBackground(ResUtil.getDrawable(R.drawable.icon_operation_records));
            imageRightButtonTwo.setOnClickListener(this);
        } else {
            imageRightButtonTwo.setVisibility(View.GONE);
        }
        // The labels and the green background are set once here; loadingAuditPersonnelData later
        // switches all three buttons between the greyed drawable and their own drawables depending
        // on whether rows are present.
        buttonNotPublicitySubmit.setText("不公示提交");
        buttonNotPublicitySubmit.setBackground(ResUtil.getDrawable(R.drawable.button_green_background));
        publicityPhoto.setText("上传公示照片");
        publicityComplete.setText("完成公示");
        buttonNotPublicitySubmit.setOnClickListener(this);
        publicityPhoto.setOnClickListener(this);
        publicityComplete.setOnClickListener(this);
        regionalScreening.setOnClickListener(this);
        selectAll.setOnClickListener(this);

        // 判断底部的操作按钮是否需要显示出来
        if (Utils.isHavePermission("AreaScreen", permissionsModels)) {
            regionalScreening.setVisibility(View.VISIBLE);
        } else {
            regionalScreening.setVisibility(View.GONE);
        }
        // Each bottom action has its own permission key, and a hidden button cannot be clicked;
        // the handlers in onClick still apply the selection rules for the visible ones.
        if (Utils.isHavePermission("NoPubSubmit", permissionsModels)) {
            buttonNotPublicitySubmit.setVisibility(View.VISIBLE);
        } else {
            buttonNotPublicitySubmit.setVisibility(View.GONE);
        }
        if (Utils.isHavePermission("UploadPublicityImg", permissionsModels)) {
            publicityPhoto.setVisibility(View.VISIBLE);
        } else {
            publicityPhoto.setVisibility(View.GONE);
        }
        if (Utils.isHavePermission("CompletePublicity", permissionsModels)) {
            publicityComplete.setVisibility(View.VISIBLE);
        } else {
            publicityComplete.setVisibility(View.GONE);
        }
        // The bottom bar shows only if at least one of the three actions passed its permission
        // check, and the same flag is passed to the adapter as its first argument.
        boolean isAvailable = buttonNotPublicitySubmit.getVisibility() == View.VISIBLE || publicityPhoto.getVisibility() == View.VISIBLE || publicityComplete.getVisibility() == View.VISIBLE;
        if (isAvailable) {
            layoutPublicityOperationItem.setVisibility(View.VISIBLE);
        } else {
            layoutPublicityOperationItem.setVisibility(View.GONE);
        }
        publicityList.setLayoutManager(new LinearLayoutManager(activity));
        // Positions from the listener index careful, the list the adapter was last given. onClick
        // opens the detail screen, while onSelect and onUnSelect keep selectData, selectNumber and
        // the select-all box in step.
        adapter = new NotSubmittedPersonnelAdapter(isAvailable, activity, passType, false, new NotSubmittedPersonnelAdapter.OnMultiSelectListener() {
            @Override
            public void onClick(int position) {
                // 判断有无查看资料权限
                if (!Utils.isHavePermission("ViewInfo", permissionsModels)) {
                    toast("您没有查看资料的权限，请联系管理员");
                    return;
                }
                // Opens the detail screen for the tapped row; IsRetrial and emigraState both carry
                // the row's getImmigrEmigraState value, and the permission list is passed along
                // unchanged.
                CompletePersonnelModel model = careful.get(position);
                Intent intent = new Intent(activity, ToPublicityPersonnelDataActivity.class);
                intent.putExtra("model", model);
                // The detail screen gets the row's own examine type and process status as strings,
                // not this screen's examineType.
                intent.putExtra("examineType", String.valueOf(model.getExamineType()));
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("isPass", passType);
                intent.putExtra("IsRetrial", model.getImmigrEmigraState());
                intent.putExtra("emigraState", model.getImmigrEmigraState());
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("processStatus", String.valueOf(model.getProcessStatus()));
                intent.putExtra("roleLevel", roleLevel);
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }

            @Override
            public void onSelect(int position) {
                // Example: with 3 loaded rows and 2 already checked, checking the third makes
                // selectNumber 3, equal to careful's size, so the select-all box turns on and
                // isMultiSelect becomes true; with 2 of 3 checked it stays off.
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
                // Handing both lists back lets the adapter redraw its check marks from selectData.
                adapter.setPersonnelModels(careful, selectData);
            }

            @Override
            public void onUnSelect(int position) {
                // Unchecking any row ends whole-set mode first, so later actions fall back to the
                // ten-row limit and explicit record IDs.
                if (isMultiSelect) {
                    isMultiSelect = false;
                    selectAll.setChecked(false);
                }
                selectData.remove(careful.get(position));
                // The counter drops by one while rows remain checked and is reset to zero once
                // selectData is empty.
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
        //向下滑动
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-down restarts at page 1 without the loading dialog; the loader ends the refresh
            // animation and, once the new page parses, replaces the rows and clears the selection.
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        //向上滑动
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Load-more bumps the field before the call; on failure the loader takes it back, so
            // the next load-more asks for the same page again.
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        //设置 Header 为经典样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        //设置 Footer 为经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        // The search screen returns its term in the message extra. No reload happens here:
        // activity results are delivered before onResume, and onResume then loads page 1 with the
        // new term.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (result.getResultCode() == RESULT_OK && intent != null) {
                update.setVisibility(View.VISIBLE);
                rightSetting.setVisibility(View.GONE);
                message = intent.getStringExtra("message");
            }
        });

        // Fetches the children of selectAreaCode once so the region button has data; the personnel
        // list waits for onResume.
        loadingArea();
    }

    /**
     * 请求区域列表
     */
    private void loadingArea() {
        // The region button stays unclickable from here on, whether there is no network or the
        // request fails; only a successful parse in onResponse turns it back on.
        regionalScreening.setClickable(false);
        if (Utils.isHaveNetwork(activity)) {
            HttpUtils.getArea(UserInfo.getInstance().getModel().getId(), selectAreaCode, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    //请求成功，返回该流
                    LogUtil.e(TAG, "parseNetworkResponse");
                    // Picks the model from the JSON result field: 1 gives AnalyticalsModel, whose
                    // message holds the list, and 0 gives AnalyticalModel carrying the server's
                    // message. optInt yields 0 when the field is absent, so such a body also
                    // becomes AnalyticalModel; any other value or a missing body gives null.
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            LogUtil.e(TAG, str);
                            // When encryption is on the body is decrypted first, and an empty
                            // result raises an exception carrying the raw text instead of being
                            // parsed.
                            if (AESUtils.isEncryption) {
                                // 解密
                                String decrypt = AESUtils.decrypt(str);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                }
                                str = decrypt;
                            }
                            JSONObject jsonObject = new JSONObject(str);
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(str, AnalyticalsModel.class);
                            }
                            if (result == 0) {
                                return new Gson().fromJson(str, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    //请求失败，做正确的报错处理
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        // A failure whose message ends in 401 is treated as an expired token. The
                        // refresh token is exchanged, the new user JSON is saved under "user" and
                        // UserInfo is rebuilt, and then the area request is sent again.
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response) {
                                // 数据保存到共享参数表
                                PreferencesUtil.saveStringData("user", response);
                                // 刷新单例数据
                                UserInfo.getInstance().initUserInfo();
                                loadingArea();
                            }

                            @Override
                            public void onError(Exception e) {

                                // The error dialog is shown on the UI thread, and on the task's
                                // top activity when JiShengApplication has one, so it still
                                // appears if this screen is no longer in front.
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // Other errors are only reported, and the region button stays unclickable.
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    // 区域列表请求成功
                    LogUtil.e(TAG, "onResponse");
                    // A result-0 or null response is dropped here without a toast, leaving the
                    // region button disabled.
                    if (response == null || !(response instanceof AnalyticalsModel)) {
                        return;
                    }
                    AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                    // The list is cleared before parsing, so a malformed message leaves it empty.
                    // The untyped message arrives as a list of LinkedTreeMap, so each entry is
                    // turned back into JSON and parsed as NotSubmittedAreaCodeModel.
                    areaCodeModels.clear();
                    try {
                        ArrayList<LinkedTreeMap> treeMaps = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                        for (LinkedTreeMap treeMap : treeMaps) {
                            String json = new Gson().toJson(treeMap);
                            LogUtil.e(TAG, json);
                            NotSubmittedAreaCodeModel areaCodeModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                            LogUtil.e(TAG, areaCodeModel.toString());
                            areaCodeModels.add(areaCodeModel);
                        }
                        // Reached only when every entry parsed. An empty list still enables the
                        // button, and onClick then does nothing because it requires at least one
                        // area.
                        regionalScreening.setClickable(true);
                    } catch (Exception e) {
                        Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * Runs after onCreate and again whenever the user returns from a child screen. Each time it
     * reloads page 1 with the loading dialog, dropping rows from later pages and the current
     * selection once the response parses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * 加载待公示的人员数据
     *
     * @param pageIndex 页码
     * @param isDialog  是否显示加载框
     */
    private void loadingAuditPersonnelData(final int pageIndex, final boolean isDialog) {
        // The pageIndex parameter shadows the field: the parameter is the page requested, while
        // the qualified field is what failures roll back. isDialog chooses between a blocking
        // loading dialog and ending the refresh or load-more animation.
        if (Utils.isHaveNetwork(activity)) {
            Dialog loadDialog = null;
            // 是否显示加载框
            if (isDialog) {
                loadDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // The stage status comes from the policy: examineType "0" uses the policy's own
            // status; otherwise passType equal to PASS_TYPE_THROUGH picks isPassYes and any other
            // value picks isPassNo.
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
            // A status of "0" means the stage has no data, so no request is sent. The list is
            // hidden, load-more is turned off, and the three action buttons are greyed and made
            // unclickable.
            if ("0".equals(processStatus)) {
                if (isDialog) {
                    DialogUIUtils.dismiss(loadDialog);
                } else {
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        // A load-more into an empty stage gives back the page it had claimed.
                        this.pageIndex -= 1;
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

            // Effectively final copy of the possibly null dialog, so the callbacks below can
            // dismiss it.
            Dialog finalLoadDialog = loadDialog;

            // Sends the user id, examine type, area filter, search term, policy, pass type, the
            // audit type and name from publicityCountModel, the page, the derived stage status and
            // the menu's publicity flag; two parameters are sent as empty strings.
            HttpUtils.getCompletePersonList(UserInfo.getInstance().getModel().getId(), examineType, "", selectAreaCode, message, String.valueOf(policyModel.getPolicyID()), passType, String.valueOf(publicityCountModel.getAuditType()), String.valueOf(pageIndex), processStatus, publicityCountModel.getAuditName(), "", String.valueOf(menuModel.getIsPublicity()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    //请求成功，返回该流
                    LogUtil.e(TAG, "parseNetworkResponse");
                    // Unlike the area parser, every decrypted body becomes an AnalyticalModel, and
                    // onResponse decides by its result.
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            LogUtil.e(TAG, str);
                            if (AESUtils.isEncryption) {
                                // 解密
                                String decrypt = AESUtils.decrypt(str);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                }
                                str = decrypt;
                            }
                            return new Gson().fromJson(str, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // 请求失败，做正确的报错处理。
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        // On a successful refresh the dialog is closed before the retry, because
                        // the retried call opens its own dialog when isDialog is true.
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response) {
                                // 刷新成功后先隐藏对话框
                                if (isDialog) {
                                    DialogUIUtils.dismiss(finalLoadDialog);
                                }
                                // 数据保存到共享参数表
                                PreferencesUtil.saveStringData("user", response);
                                // 刷新单例数据
                                UserInfo.getInstance().initUserInfo();
                                loadingAuditPersonnelData(pageIndex, isDialog);
                            }

                            @Override
                            public void onError(Exception e) {
                                // 刷新失败后先隐藏对话框
                                if (isDialog) {
                                    DialogUIUtils.dismiss(finalLoadDialog);
                                } else {
                                    // When the refresh fails the animation is still ended and the
                                    // claimed page given back, so the list can be pulled again.
                                    if (pageIndex == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        ToPublicityPublicityListActivity.this.pageIndex -= 1;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // 隐藏加载对话框
                        if (isDialog) {
                            // Other errors end the loading UI the same way. Only a dialog or
                            // page-1 load switches to the empty state, so rows already shown
                            // survive a failed later page.
                            DialogUIUtils.dismiss(finalLoadDialog);
                        } else {
                            if (pageIndex == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                ToPublicityPublicityListActivity.this.pageIndex -= 1;
                                refreshLayout.finishLoadMore();
                            }
                        }
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                        if (isDialog || pageIndex == 1) {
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
                public void onResponse(Object response, int id) {
                    // 隐藏加载对话框
                    if (isDialog) {
                        // The dialog or animation is ended before the outcome is known; the page
                        // rollback for failed outcomes happens at the end of this method.
                        DialogUIUtils.dismiss(finalLoadDialog);
                    } else {
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // 请求成功
                    LogUtil.e(TAG, "onResponse");

                    // For a dialog load or page 1 the empty state is applied first. Only the
                    // rows-present branch below switches it back, so every other outcome of such
                    // a load leaves the list hidden and the buttons disabled; a failed later page
                    // keeps the loaded rows.
                    if (isDialog || pageIndex == 1) {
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
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            try {
                                // The message object is round-tripped through JSON to get a typed
                                // CompletePersonnelDataModel; a parse failure lands in the catch,
                                // which reports the raw message.
                                dataModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), CompletePersonnelDataModel.class);
                                // A dialog load counts as a fresh start even when the page is not
                                // 1. Rows, selection and counter are cleared only after the new
                                // page has parsed, so a failed reload keeps the old data in
                                // memory.
                                if (isDialog || pageIndex == 1) {
                                    careful.clear();
                                    selectData.clear();
                                    selectNumber = 0;
                                }
                                for (CompletePersonnelModel model : dataModel.getAuditList()) {
                                    // contains relies on CompletePersonnelModel's equality, so a
                                    // row that moved onto a later page after server changes is not
                                    // added twice.
                                    if (!careful.contains(model)) {
                                        careful.add(model);
                                    }
                                }
                                if (careful.size() > 0) {
                                    adapter.setPersonnelModels(careful, selectData);
                                    // On a fresh load the select-all box is unchecked and the
                                    // adapter is told so; a later page keeps the current
                                    // select-all state, and its new rows are not added to
                                    // selectData.
                                    if (isDialog || pageIndex == 1) {
                                        selectAll.setChecked(false);
                                        isMultiSelect = selectAll.isChecked();
                                        // 设置多选框是否为全选
                                        adapter.setMultiSelect(isMultiSelect);
                                    }
                                    // 设置当前审核信息人数
                                    publicityCount.setText(String.format(Locale.CHINA, "公示名单（%d）", dataModel.getAuditCount()));
                                    // 设置当前审核信息已选人数
                                    selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                                    // Rows present, so the empty state applied above is undone.
                                    // Example for load-more: 20 rows loaded against an audit count
                                    // of 45 keeps load-more on; once careful reaches 45 it turns
                                    // off.
                                    textHint.setVisibility(View.GONE);
                                    publicityList.setVisibility(View.VISIBLE);
                                    // 还有未加载的人员时允许上拉加载更多
                                    refreshLayout.setEnableLoadMore(careful.size() < dataModel.getAuditCount());
                                    // The buttons regain their own drawables, and for the photo
                                    // and complete buttons these differ from the green set in
                                    // initData.
                                    buttonNotPublicitySubmit.setClickable(true);
                                    buttonNotPublicitySubmit.setBackground(ResUtil.getDrawable(R.drawable.button_green_background));
                                    publicityPhoto.setClickable(true);
                                    publicityPhoto.setBackground(ResUtil.getDrawable(R.drawable.button_yellow_background));
                                    publicityComplete.setClickable(true);
                                    publicityComplete.setBackground(ResUtil.getDrawable(R.drawable.button_my_background));
                                } else {
                                    // 设置当前公示信息人数
                                    publicityCount.setText(String.format(Locale.CHINA, "公示名单（%d）", 0));
                                }
                                // A parsed success returns here, so the page rollback at the end
                                // runs only for failed outcomes, including a parse error.
                                return;
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                toast("网络错误，获取失败");
                            }
                        } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                    // Every unsuccessful outcome for a later page gives back the page that
                    // load-more claimed.
                    if (pageIndex != 1) {
                        ToPublicityPublicityListActivity.this.pageIndex -= 1;
                    }
                }
            });
        } else {
            // Without network no request is sent. The list stays visible with load-more on if rows
            // are held, and a refresh or load-more animation is ended, with a claimed page given
            // back.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                publicityList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                publicityList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            //展示完刷新动画后就关闭
            if (!isDialog) {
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

        if (ButtonUtils.isFastDoubleClick(v)) {
            // 防止重复点击
            return;
        }
        // All header, bottom-bar and select-all clicks arrive here and are told apart by view id,
        // after the repeated-click guard.
        if (v.getId() == R.id.back) {
            // 回退按钮
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.button_not_publicity_submit) {
            // 判断当前是否只选择了一个对象
            boolean isHaveSubmit = isMultiSelect ? dataModel.getAuditList().size() == 1 : selectData.size() == 1;
            // In whole-set mode both the check and the chosen record come from dataModel's audit
            // list, which is the last loaded page; otherwise exactly one checked row is required.
            // Example: two checked rows get the one-item toast.
            if (isHaveSubmit) {
                // getHavePermission returns the NoPubSubmit permission value, which later goes to
                // the server as the operation permission; an empty value stops here.
                String permission = Utils.getHavePermission("NoPubSubmit", permissionsModels);
                if (TextUtils.isEmpty(permission)) {
                    toast("您没有不公示提交权限，请联系管理员！");
                    return;
                }
                showNotPublicitySubmitDialog(permission, isMultiSelect ? dataModel.getAuditList().get(0) : selectData.get(0));

            } else {
                toast("不公示提交只能选择一个提交!");
            }
        } else if (v.getId() == R.id.publicity_photo) {
            // 上传公示照片
            // 判断当前是否有选择要操作的对象
            int size = selectData.size();
            // Photo upload needs at least one checked row, and at most ten unless select-all is
            // on. Example: eleven checked rows without select-all are refused; with select-all on,
            // any number passes.
            if (size <= 0) {
                toast("您还没有选择要操作的对象");
                return;
            }
            // 判断当前选择的对象是否大于十个或不是全选
            if (!isMultiSelect && selectData.size() > 10) {
                toast("您最多只能选择十个或全部");
            } else {
                Intent intent = new Intent(activity, ToPublicityPublicityPhotoActivity.class);
                intent.putExtra("examineType", examineType);
                intent.putExtra("size", size);
                intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
                // The whole-set flag is sent only when select-all is on and the total is not one,
                // so a one-person total is handled by its record ID.
                intent.putExtra("isMultiSelect", dataModel.getAuditCount() != 1 && isMultiSelect);
                intent.putExtra("recordIDs", getRecordIds(selectData));
                // opType is "2" only when exactly one row is checked and its audit type name
                // equals "公示中"; otherwise it is "1".
                intent.putExtra("opType", selectData.size() == 1 && selectData.get(0).getAuditTypeName().equals("公示中") ? "2" : "1");
                intent.putExtra("roleLevel", roleLevel);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.publicity_complete) {
            // 完成公示
            // 判断当前是否有选择要操作的对象
            int size = selectData.size();
            // Completion uses the same count rule. Without select-all, every checked row must also
            // pass isHavePhoto; in whole-set mode the photo check is skipped.
            if (size <= 0) {
                toast("您还没有选择要操作的对象");
                return;
            }
            // 判断当前选择的对象是否大于十个或不是全选
            if (!isMultiSelect && selectData.size() > 10) {
                toast("您最多只能选择十个或全部");
            } else if (!isMultiSelect && !isHavePhoto(selectData)) {
                // 当前选择的对象中有对象未上传公示照片
                toast("您选中的对象未上传公示照片");
            } else {
                // Example: with select-all on and an audit count of 30, true is passed and the
                // dialog submits an empty ID list; with a count of 1, false is passed and the
                // single ID is sent.
                showSubmitDialog(dataModel.getAuditCount() != 1 && isMultiSelect);
            }
        } else if (v.getId() == R.id.regional_screening) {
            // 地区筛选
            // 判断是否有可选的地区
            if (areaCodeModels != null && areaCodeModels.size() > 0) {
                // The dialog reads the first entry of areaCodeModels, so it opens only when at
                // least one area has loaded.
                showNextAreaCodeDialog();
            }
        } else if (v.getId() == R.id.select_all) {
            // 根据点击变化是否全选
            isMultiSelect = selectAll.isChecked();
            // Checking select-all adds every loaded row not yet checked, unchecking empties the
            // selection, and the counter is then set from selectData's size.
            if (isMultiSelect) {
                // 将列表中所有项的数据添加到已选列表
                for (CompletePersonnelModel model : careful) {
                    if (!selectData.contains(model)) {
                        selectData.add(model);
                    }
                }
            } else {
                // 将已选列表中所有项的数据做删除处理
                selectData.clear();
            }
            selectNumber = selectData.size();
            selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
            adapter.setMultiSelect(isMultiSelect);
        } else if (v.getId() == R.id.right_setting) {
            // The search screen opens only when no search is active; while one is, the icon is
            // hidden and the cancel button takes its place.
            if (TextUtils.isEmpty(message)) {
                Intent intent = new Intent(activity, SearchActivity.class);
                searchActivity.launch(intent);
            }
        } else if (v.getId() == R.id.update) {
            // Cancelling clears the term, swaps the header buttons back and reloads page 1 with
            // the loading dialog.
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                message = "";
                this.pageIndex = 1;
                loadingAuditPersonnelData(pageIndex, true);
            }
        } else if (v.getId() == R.id.image_right_button_two) {
            // 操作日志界面
            Intent intent = new Intent(activity, OperationRecordListActivity.class);
            // The log screen gets the same stage status derivation as the list request, plus the
            // matching pass-type constant: PASS_TYPE_ALL for examineType "0", otherwise through or
            // not-through according to passType.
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
            intent.putExtra("publicityState", Constant.PUBLICITY_STATE_PUBLICITY_LIST);
            intent.putExtra("isPublicity", true);
            intent.putExtra("isShowSelectYear", false);
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        }
    }

    /**
     * 创建不公示提交Dialog
     * */
    private void showNotPublicitySubmitDialog(String permission, CompletePersonnelModel model) {
        // Confirmation only. Submit closes the dialog and starts initButton for the chosen record
        // with the single-record type; close just dismisses.
        View inflate = View.inflate(activity, R.layout.dialog_not_publicity, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(inflate).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.show();

        inflate.findViewById(R.id.submit).setOnClickListener(v -> {
            dialog.dismiss();
            initButton(permission, String.valueOf(model.getProcessStatus()), String.valueOf(model.getRecordID()), String.valueOf(Constant.WHE_TYPE_SINGLE));
        });

        inflate.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 单独一个不公示提交
     * @param multiStageOperation 权限
     * @param processStatus 当前环节情况
     * @param recordIDs 记录ID
     * @param wheType 类型
     * */
    private void initButton(String multiStageOperation, String processStatus, String recordIDs, String wheType) {
        // Two-step submit: first ask the server for the review buttons of the record's stage, then
        // call submitAudit for every returned button whose condition name contains "提交". On any
        // response the not-publicity button is first greyed and made unclickable, and it regains
        // the theme colour only when such a button is found.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            HttpUtils.getReviewButton(UserInfo.getInstance().getModel().getId(), processStatus, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            LogUtil.e(TAG, str);
                            if (AESUtils.isEncryption) {
                                // 解密
                                String decrypt = AESUtils.decrypt(str);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                }
                                str = decrypt;
                            }
                            JSONObject jsonObject = new JSONObject(str);
                            int result = jsonObject.optInt("result");
                            // Same result-based split as the area parser: 1 yields the button list
                            // and 0 the server message.
                            if (result == 1) {
                                return new Gson().fromJson(str, AnalyticalsModel.class);
                            }
                            if (result == 0) {
                                return new Gson().fromJson(str, AnalyticalModel.class);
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
                            public void onResponseConfirm(String response) {
                                // 刷新成功后先隐藏对话框
                                DialogUIUtils.dismiss(dialog);
                                // 数据保存到共享参数表
                                PreferencesUtil.saveStringData("user", response);
                                // 刷新单例数据
                                UserInfo.getInstance().initUserInfo();
                                // The retry opens its own loading dialog, which is why the old one
                                // was closed first.
                                initButton(multiStageOperation, processStatus, recordIDs, wheType);
                            }

                            @Override
                            public void onError(Exception e) {
                                // 刷新失败后先隐藏对话框
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // Other errors close the dialog and leave the not-publicity button greyed
                        // and unclickable until a list load with rows, or a later button match,
                        // restores it.
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        buttonNotPublicitySubmit.setClickable(false);
                        buttonNotPublicitySubmit.setBackgroundColor(getResources().getColor(R.color.content_color));
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // The button is disabled before the outcome is known, so every failure path
                    // below leaves it disabled.
                    buttonNotPublicitySubmit.setClickable(false);
                    buttonNotPublicitySubmit.setBackgroundColor(getResources().getColor(R.color.content_color));
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                        try {
                            ArrayList<LinkedTreeMap> treeMaps = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                            for (LinkedTreeMap treeMap : treeMaps) {
                                String json = new Gson().toJson(treeMap);
                                LogUtil.e(TAG, json);
                                ButtonInfoModel model = new Gson().fromJson(json, ButtonInfoModel.class);
                                // Each matching button triggers its own submitAudit call; the pass
                                // flag is PASS_TYPE_THROUGH when examineType is "0", otherwise
                                // this screen's passType.
                                if (model.getConditionName().contains("提交")) {
                                    buttonNotPublicitySubmit.setClickable(true);
                                    buttonNotPublicitySubmit.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                                    submitAudit(model, recordIDs, examineType, multiStageOperation, "0".equals(examineType) ? Constant.PASS_TYPE_THROUGH : passType, processStatus, wheType);
                                }
                            }
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        // A result-0 response carries a text message, which is shown as is.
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
        } else {
            toast("网络异常，请检查网络连接！");
            buttonNotPublicitySubmit.setClickable(false);
            buttonNotPublicitySubmit.setBackgroundColor(getResources().getColor(R.color.content_color));
        }
    }

    /**
     * 单独一个提交 审核人员信息提交
     *
     * @param buttonModel    提交数据按钮模型
     * @param recordID       记录ID
     * @param examineType    审核类型
     * @param permission     权限
     * @param isPass         是否通过
     * @param processStatus  区域环节状态编号
     * @param wheType        类型
     */
    private void submitAudit(ButtonInfoModel buttonModel, String recordID, String examineType,
                             String permission, String isPass, String processStatus, String wheType) {
        // Sends one audit action for the record with the chosen button's condition code and name.
        // The remaining parameters are fixed empty strings or constants for this screen, apart
        // from the policy, stage status, single-record type, and the audit area code with its
        // derived level.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            HttpUtils.submitAudit(
                    UserInfo.getInstance().getModel().getId(),
                    recordID,
                    buttonModel.getConditionCode(),
                    buttonModel.getConditionName(),
                    permission,
                    examineType,
                    "0",
                    String.valueOf(menuModel.getIsPublicity()),
                    "1", isPass,
                    String.valueOf(policyModel.getPolicyID()),
                    processStatus,
                    "", "", "", "", wheType,
                    auditAreaCord, Utils.getAuditAreaLevel(auditAreaCord),
                    "", "", "",
                    "", "",
                    "", "", "", "", "", "0",
                    "", new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            //请求成功，返回该流
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String str = body.string();
                                    LogUtil.e(TAG, str);
                                    if (AESUtils.isEncryption) {
                                        // 解密
                                        String decrypt = AESUtils.decrypt(str);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                        }
                                        str = decrypt;
                                    }
                                    return new Gson().fromJson(str, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            //请求失败，做正确的报错处理
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String response) {
                                        // 刷新成功后先隐藏对话框
                                        DialogUIUtils.dismiss(dialog);
                                        // 数据保存到共享参数表
                                        PreferencesUtil.saveStringData("user", response);
                                        // 刷新单例数据
                                        UserInfo.getInstance().initUserInfo();
                                        // The retry repeats the same action with identical
                                        // arguments after the new token is loaded.
                                        submitAudit(buttonModel, recordID, examineType, permission, isPass, processStatus, wheType);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // 刷新失败后先隐藏对话框
                                        DialogUIUtils.dismiss(dialog);
                                        runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                            } else {
                                // 请求失败后先隐藏对话框
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // 请求成功后先隐藏对话框
                            DialogUIUtils.dismiss(dialog);
                            // 请求成功
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                if (analyticalModel.getResult() == 1) {
                                    try {
                                        AuditResultsModel resultsModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), AuditResultsModel.class);
                                        // A log id of 0 means there are no details to show: the
                                        // server message is toasted and the list reloads at once.
                                        // Otherwise a dialog offers the result details screen on
                                        // its left button, and only the right button reloads the
                                        // list.
                                        if (resultsModel.getLogId() == 0) {
                                            toast(resultsModel.getMessage());
                                            ToPublicityPublicityListActivity.this.pageIndex = 1;
                                            loadingAuditPersonnelData(pageIndex, true);
                                        } else {
                                            PublicDialogUtils.showNotTitleDialog(activity, resultsModel.getMessage(), "查看详情", "确定", new PublicDialogUtils.OnNotTitleListener() {
                                                @Override
                                                public void onLeftButton() {
                                                    Intent intent = new Intent(activity, PublicAuditResultsDetailsActivity.class);
                                                    intent.putExtra("resultsModel", resultsModel);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onRightButton() {
                                                    // 保存成功后刷新页面
                                                    ToPublicityPublicityListActivity.this.pageIndex = 1;
                                                    loadingAuditPersonnelData(pageIndex, true);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                        toast("网络错误，审核结果解析失败");
                                    }
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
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

    /**
     * 创建下一级地区选择Dialog
     */
    private void showNextAreaCodeDialog() {
        // Builds a fresh bottom dialog with new adapters each time and shows the current
        // areaCodeModels. It is not cancelable, so the back key and outside touches do nothing;
        // only the confirm and close buttons end it.
        View inflate = View.inflate(activity, R.layout.dialog_address_list, null);
        Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(inflate).create();
        dialog.setCancelable(false);
        TextView title = inflate.findViewById(R.id.title);
        title.setText("所在地区");
        listData = inflate.findViewById(R.id.list_data);
        // Level 6 lists use the group adapter, which holds the checked group codes and the
        // isCheckAll state; other levels use the drill-down adapter, whose taps fetch the next
        // level.
        areaCodeAdapter = new NotSubmittedSelectAreaCodeAdapter(activity);
        areaAdapter = new NotSubmittedSelectAreaAdapter(activity);
        // 区域等级 6 为组
        if (areaCodeModels.get(0).getAreaLevel() == 6) {
            // 到组
            areaCodeAdapter.setAreaCodeModels(areaCodeModels, isCheckAll);
            listData.setAdapter(areaCodeAdapter);
        } else {
            // 社区
            areaAdapter.setData(areaCodeModels, "");
            listData.setAdapter(areaAdapter);
        }
        //item点击事件
        listData.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.e(TAG, "setOnItemClickListener");
            // Acts on whichever adapter is current. In the drill-down adapter a tap names the last
            // tab after the area, appends a selected placeholder tab and loads that area's
            // children; in the group adapter it only asks the adapter to redraw.
            ListAdapter adapter = listData.getAdapter();
            if (adapter instanceof NotSubmittedSelectAreaAdapter) {
                NotSubmittedAreaCodeModel model = areaCodeModels.get(position);
                TabLayout.Tab tab = tb.getTabAt(tb.getTabCount() - 1);
                if (tab != null) {
                    tab.setText(model.getAreaName());
                }

                // Adding the placeholder as the selected tab fires onTabSelected at the last
                // position, which returns at once, so no reload happens there.
                tb.addTab(tb.newTab().setText("请选择"), true);

                // 区域等级 4 为街道，5 为社区
                if (model.getAreaLevel() == 4) {
                    selectStreetModel = model;
                } else if (model.getAreaLevel() == 5) {
                    selectVillageModel = model;
                }
                // Levels 4 and 5 are remembered for initTabs and for stepping back; the children
                // of the tapped area replace areaCodeModels when the request returns.
                getNextArea(model.getIndexCode());

            } else if (adapter instanceof NotSubmittedSelectAreaCodeAdapter) {
                areaCodeAdapter.notifyDataSetChanged();
            }
        });
        //确定按钮
        inflate.findViewById(R.id.submit).setOnClickListener(v -> {

            // Confirm only works on a group list: a non-empty code from the adapter becomes the
            // new filter, its select-all state is kept for the next opening, and page 1 reloads
            // with the dialog. At any higher level a toast asks the user to go down to a group.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                // 防止重复点击
                return;
            }
            if (areaCodeModels.get(0).getAreaLevel() == 6) {
                // 组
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
        //关闭按钮
        inflate.findViewById(R.id.close).setOnClickListener(v -> {

            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                // 防止重复点击
                return;
            }
            // 关闭地区选择
            dialog.dismiss();
            // If the user stepped back from a group list to an earlier tab and now closes,
            // areaCodeModels is restored to that group snapshot, so the next opening starts at the
            // groups again.
            if (selectGroupModels != null && selectGroupModels.size() > 0 && areaCodeModels.get(0).getAreaLevel() != 6) {
                areaCodeModels.clear();
                areaCodeModels.addAll(selectGroupModels);
            }
        });
        initTabs(inflate);

        //这个是设置dialog的宽高
        dialog.show();
        // After show, the dialog is moved to the bottom, given the full screen width and left to
        // size its height to the content.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = dm.widthPixels; //宽度与屏幕一致
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度自适应
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 初始化Tabs
     *
     * @param inflate 视图组件
     */
    private void initTabs(View inflate) {
        // Rebuilds the tab row from scratch: areaName first, then the remembered street and
        // community names if present, then a selected "请选择" placeholder. Example: with both a
        // street and a community remembered, the row is area, street, community, placeholder.
        tb = inflate.findViewById(R.id.tabs);
        tb.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb.setTabGravity(TabLayout.GRAVITY_FILL);
        // 未选中时为标题颜色，选中时为主题颜色
        tb.setTabTextColors(ResourcesCompat.getColor(getResources(), R.color.title_color, null), ResUtil.getColor(R.color.app_theme_color));
        // 指示器为主题颜色
        tb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));
        // All tabs are added before the listener is attached, so building the row does not trigger
        // any reload.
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
            // Selecting the placeholder does nothing, and selecting the first tab jumps back to
            // the placeholder, so the top area is never reloaded. Selecting a middle tab turns it
            // into the placeholder, removes every tab to its right and reloads that level.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 当前选中的tab改变
                // getPosition代表的是对应tab的位置，从左到右，从0开始
                if (tab.getPosition() == tb.getTabCount() - 1) {
                    return;
                }
                if (tab.getPosition() == 0) {
                    TabLayout.Tab tabAt = tb.getTabAt(tb.getTabCount() - 1);
                    if (tabAt != null) {
                        tabAt.select();
                    }
                    return;
                }
                // Example: with area, street, community and placeholder tabs, picking the street
                // tab (position 1) relabels it, removes positions 3 and 2 from the end so the
                // lower indexes stay valid, and loads the children of areaCode.
                tab.setText("请选择");
                // 获取当前选中tab位置
                int position = tab.getPosition();
                // 这里是倒着移除的
                for (int i = tb.getTabCount() - 1; i > position; i--) {
                    tb.removeTabAt(i);
                }

                // When leaving a group list its entries are saved to selectGroupModels and the
                // group select-all state is dropped, which lets the close button restore that
                // list.
                if (areaCodeModels.get(0).getAreaLevel() == 6) {
                    // 到组
                    isCheckAll = false;
                    selectGroupModels.clear();
                    selectGroupModels.addAll(areaCodeModels);
                }

                // Position 1 reloads the streets under the starting area code, and position 2
                // reloads the communities under the remembered street.
                if (position == 1) {
                    // 街道
                    getNextArea(areaCode);
                } else if (position == 2) {
                    // 社区
                    getNextArea(selectStreetModel.getIndexCode());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 当前选中的tab被解选

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 一个已经选中的标签被再次选中
            }
        });
    }

    /**
     * 查询地区的下级列表
     *
     * @param parentCode 区域编码
     */
    private void getNextArea(String parentCode) {
        // 判断当前是否有网络
        if (Utils.isHaveNetwork(activity)) {
            // 显示加载对话框
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // Fetches the children of parentCode and replaces both the data and the adapter of the
            // dialog list according to the level of the first child, using the same result-based
            // parsing as loadingArea.
            HttpUtils.getArea(UserInfo.getInstance().getModel().getId(), parentCode, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    //请求成功，返回该流
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            LogUtil.e(TAG, str);
                            if (AESUtils.isEncryption) {
                                // 解密
                                String decrypt = AESUtils.decrypt(str);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                }
                                str = decrypt;
                            }
                            JSONObject jsonObject = new JSONObject(str);
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(str, AnalyticalsModel.class);
                            }
                            if (result == 0) {
                                return new Gson().fromJson(str, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    //请求失败，做正确的报错处理
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response) {
                                DialogUIUtils.dismiss(dialog);
                                // 数据保存到共享参数表
                                PreferencesUtil.saveStringData("user", response);
                                // 刷新单例数据
                                UserInfo.getInstance().initUserInfo();
                                getNextArea(parentCode);
                            }

                            @Override
                            public void onError(Exception e) {

                                DialogUIUtils.dismiss(dialog);

                                runOnUiThread(() -> {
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
                    // 隐藏加载对话框
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response != null) {
                        if (response instanceof AnalyticalsModel) {
                            AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                            // areaCodeModels is cleared before parsing, so an unparseable list
                            // leaves it empty. An empty list makes get(0) throw inside the try,
                            // which ends in the failure toast.
                            areaCodeModels.clear();
                            try {
                                ArrayList<LinkedTreeMap> treeMaps = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                                for (LinkedTreeMap treeMap : treeMaps) {
                                    String json = new Gson().toJson(treeMap);
                                    LogUtil.e(TAG, json);
                                    NotSubmittedAreaCodeModel areaCodeModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                                    LogUtil.e(TAG, areaCodeModel.toString());
                                    areaCodeModels.add(areaCodeModel);
                                }
                                // 判断当前区域是否是到组
                                if (areaCodeModels.get(0).getAreaLevel() == 6) {
                                    // 到组，适配器为区域编码模型已选择列表
                                    listData.setAdapter(areaCodeAdapter);
                                    // The adapter is attached first and then given the data; the
                                    // group adapter also receives the saved isCheckAll.
                                    areaCodeAdapter.setAreaCodeModels(areaCodeModels, isCheckAll);
                                } else {
                                    // 不是到组，适配器为区域适配器
                                    listData.setAdapter(areaAdapter);
                                    areaAdapter.setData(areaCodeModels, "");
                                }
                            } catch (Exception e) {
                                toast("网络错误，获取失败");
                                Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                            }
                        } else if (response instanceof AnalyticalModel) {
                            AnalyticalModel analyticalModel = (AnalyticalModel) response;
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
        } else {
            // 提示无网络可请求数据
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 已选择结果是否都已上传公示照片
     *
     * @param data 待公示已选中的集合
     * @return 有状态为待公示的对象时返回 false，否则返回 true
     */
    private boolean isHavePhoto(List<CompletePersonnelModel> data) {
        // Returns false as soon as a row's audit type name equals "待公示". An empty list returns
        // true, but callers only reach here with at least one checked row.
        for (CompletePersonnelModel model : data) {
            if (model.getAuditTypeName().equals("待公示")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 完成公示提交
     *
     * @param isMultiSelect 是否是全选
     */
    private void showSubmitDialog(boolean isMultiSelect) {
        // The whole-set flag is fixed when the dialog opens. On submit, whole-set mode sends an
        // empty ID string; otherwise it sends the IDs of the rows checked at that moment.
        View inflate = View.inflate(activity, R.layout.dialog_not_title, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(inflate).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.show();

        TextView firstLine = inflate.findViewById(R.id.first_line);
        firstLine.setText("本操作将把选中的审核数据设为公示完成状态,是否继续？");

        inflate.findViewById(R.id.submit).setOnClickListener(v -> {
            dialog.dismiss();

            submitPublicityComplete(isMultiSelect ? "" : getRecordIds(selectData));
        });

        inflate.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 获取已选人员的ID
     *
     * @param data 已选人员列表集合
     * @return 已选人员的ID，用逗号分开
     */
    private String getRecordIds(List<CompletePersonnelModel> data) {
        // Joins the record IDs with commas and no trailing comma. Example: IDs 12, 34 and 56 give
        // "12,34,56", a single row gives "12", and an empty list gives an empty string.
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

    /**
     * 提交公示完成
     *
     * @param recordIDs recordIDs
     */
    private void submitPublicityComplete(String recordIDs) {
        // Uses the same stage status derivation as the list request. recordIDs may be empty when
        // the whole set is meant, and the audit type comes from publicityCountModel.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "提交中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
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
            HttpUtils.submitPublicityComplete(UserInfo.getInstance().getModel().getId(), String.valueOf(policyModel.getPolicyID()), examineType, recordIDs, String.valueOf(publicityCountModel.getAuditType()), processStatus, auditAreaCord, Utils.getAuditAreaLevel(auditAreaCord), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    //请求成功，返回该流
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            LogUtil.e(TAG, str);
                            if (AESUtils.isEncryption) {
                                // 解密
                                String decrypt = AESUtils.decrypt(str);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                }
                                str = decrypt;
                            }
                            return new Gson().fromJson(str, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    //请求失败，做正确的报错处理
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response) {
                                // 刷新成功后先隐藏对话框
                                DialogUIUtils.dismiss(dialog);
                                // 数据保存到共享参数表
                                PreferencesUtil.saveStringData("user", response);
                                // 刷新单例数据
                                UserInfo.getInstance().initUserInfo();
                                submitPublicityComplete(recordIDs);
                            }

                            @Override
                            public void onError(Exception e) {
                                // 刷新失败后先隐藏对话框
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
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
                    // 成功后先隐藏对话框
                    DialogUIUtils.dismiss(dialog);
                    // 请求成功
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        // On success the server's text is shown when present, and page 1 reloads
                        // with the dialog, which also clears the selection once the new page
                        // parses.
                        if (analyticalModel.getResult() == 1) {
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            } else {
                                toast("提交成功");
                            }
                            // 保存成功后刷新页面
                            pageIndex = 1;
                            loadingAuditPersonnelData(pageIndex, true);
                        } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                            toast((String) analyticalModel.getMessage());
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
