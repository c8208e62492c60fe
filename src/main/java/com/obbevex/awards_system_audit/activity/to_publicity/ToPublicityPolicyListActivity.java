/*
 * Shows the policies awaiting publicity under two tabs, declare ("0") and review ("1"), and opens
 * the next screen for a tapped policy. Each load is started by resume, pull-to-refresh, a tab tap
 * or a title-menu choice. It finds the audit code for the tab among the menu node's links, then
 * sends two requests without waiting between them: the policy list and the user's permission
 * group. Both callbacks share isLoaded under a lock, so only the second to finish closes the
 * loading indicator and redraws the tab, while loadSerial sets aside callbacks from a superseded
 * load. A tapped item needs the "View" permission and a matching link; its policy, permissions and
 * area then go to a declare or review list for role level "5", or to area selection otherwise.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.DeclareListAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeNewModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 此类描述的是：待公示政策列表
 */

public class ToPublicityPolicyListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Log tag, and also the object every callback locks on while it reads and sets isLoaded.
     */
    private static final String TAG = "NotSubmittedPolicyListActivity";

    /**
     * Shows whichever of declares or careful belongs to the current tab; its item listener opens
     * the next screen.
     */
    private DeclareListAdapter adapter;
    /**
     * Set false at the start of each load. The first of the two request callbacks to finish sets
     * it true, and the second finds it true and draws the result.
     */
    private boolean isLoaded;
    // Numbers each load; callbacks of an earlier load only close their own dialog or header.
    private int loadSerial;

    /**
     * Current tab: true for declare ("0"), false for review ("1"). After the intent sets it, it
     * changes only when a load finishes or finds no audit code, so the tab highlight follows the
     * data rather than the tap.
     */
    private boolean isDeclare = true;
    // 0：申报   1：复核
    private TextView tvDeclare, tvCareful;
    // 返回按钮
    private TextView back;
    // 标题作为按钮
    private TextView textPolicyDataTypeTitle;
    /**
     * Shown in place of the list whenever the current tab's list is empty or a load fails.
     */
    private TextView textHint;
    private RecyclerView declareList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Policies from the last declare load. Every list response clears both lists, so after a
     * review load this one is empty.
     */
    private final ArrayList<AuditPolicyModel> declares = new ArrayList<>();
    /**
     * Policies from the last review load, cleared and refilled in the same way as declares.
     */
    private final ArrayList<AuditPolicyModel> careful = new ArrayList<>();
    /**
     * Permission group for the current audit code, refilled by each load. It is checked for "View"
     * before a policy opens and is forwarded to the next screen.
     */
    private final ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    /**
     * Menu node from the intent. Its link models supply the audit code and the link for each
     * examine type, and its audit name is sent with the list request.
     */
    private UserMenuNodeNewModel menuModel;
    /**
     * Role level from the intent, default 5, only forwarded to the next screen; the branch in the
     * item handler reads the logged-in user's level instead.
     */
    private int roleLevel;
    // 标题后面的小图标
    private ImageButton imageButtonTitleMenu;
    //所有政策，待办政策的标识
    private int policyDataType;  //0-待办政策  1-所有政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_to_publicity_policy_list);

        // Must run before initData, whose changeView() colours the tabs from isDeclare.
        getIntentData();

        // Views must be bound before initData sets listeners and the adapter on them.
        initView();

        // Only wires listeners; the first fetch happens in onResume, which follows onCreate.
        initData();
    }

    private void getIntentData() {

        // A missing extra keeps the declare tab.
        isDeclare = getIntent().getBooleanExtra("isDeclare", true);

        menuModel = getIntent().getParcelableExtra("userMenu");

        roleLevel = getIntent().getIntExtra("roleLevel", 5);
    }

    private void initView() {

        tvDeclare = findViewById(R.id.tv_declare);

        tvCareful = findViewById(R.id.tv_careful);

        back = findViewById(R.id.back);

        textPolicyDataTypeTitle = findViewById(R.id.text_policy_data_type_title);

        textHint = findViewById(R.id.text_hint);

        imageButtonTitleMenu = findViewById(R.id.image_button_title_menu);

        refreshLayout = findViewById(R.id.swipe_ly);

        declareList = findViewById(R.id.not_submitted_policy_list);
    }

    private void initData() {

        // The text is fixed here; each load only toggles the hint's visibility.
        textHint.setText("未获取到待公示信息");

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        declareList.setLayoutManager(layoutManager);

        // Item handler; position indexes the list of the current tab, which is the list the
        // adapter was last given.
        adapter = new DeclareListAdapter(Constant.AUDIT_TYPE_TO_PUBLICITY, (position, type) -> {

            // Uses the permissions left by the most recent permissions response, so a tap before
            // that response arrives or after it failed is judged on older data.
            if (!Utils.isHavePermission("View", permissionsModels)) {
                toast("您没有查看详情的权限，请联系管理员");
                return;
            }

            AuditPolicyModel policyModel;
            String examineType;
            if (isDeclare) {
                policyModel = declares.get(position);
                examineType = "0";
            } else {
                policyModel = careful.get(position);
                examineType = "1";
            }

            // Takes the first link whose examine type, compared as text, equals "0" or "1"; an int
            // type of 1 matches "1".
            UserMenuLinkModel userMenuLinkModel = null;
            for (UserMenuLinkModel menuLinkModel : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(menuLinkModel.getExamineType()))) {
                    userMenuLinkModel = menuLinkModel;
                    break;
                }
            }

            // With no link, or a first level of 0 or -1, nothing opens and a toast is shown
            // instead.
            if (userMenuLinkModel == null || policyModel.getFristLevel() == 0 || policyModel.getFristLevel() == -1) {
                toast("该政策流程配置获取失败，请联系管理员");
                return;
            }

            Intent intent;
            // Role level is compared as text. At level "5" the user goes straight to the declare
            // or review list for their own area; any other level picks an area first, carrying the
            // current data type.
            if (String.valueOf(5).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
                if (isDeclare) {
                    // 待公示申报中政策
                    intent = new Intent(activity, ToPublicityDeclareListActivity.class);
                } else {
                    // 待公示复核中政策
                    intent = new Intent(activity, ToPublicityAnnualReviewListActivity.class);
                }
                intent.putExtra("areaName", UserInfo.getInstance().getModel().getAreaname());
                intent.putExtra("auditAreaCord", UserInfo.getInstance().getModel().getAreacode());
            } else {
                // 其他级别用户先选择区域
                intent = new Intent(activity, ToPublicityAreaSelectionActivity.class);
                intent.putExtra("policyDataType", policyDataType);
            }

            // Extras common to all three target screens.
            intent.putExtra("policyModel", policyModel);
            intent.putExtra("examineType", examineType);
            intent.putExtra("areaCode", UserInfo.getInstance().getModel().getAreacode());
            intent.putExtra("userMenu", userMenuLinkModel);
            intent.putExtra("roleLevel", roleLevel);
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        });
        declareList.setAdapter(adapter);

        // Pull-to-refresh reloads the current tab without a dialog, so the refresh header is what
        // each callback must close.
        refreshLayout.setOnRefreshListener(refreshLayout ->
                loadingAuditPolicyData(isDeclare ? "0" : "1", false));

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));

        tvDeclare.setOnClickListener(this);

        tvCareful.setOnClickListener(this);

        back.setOnClickListener(this);

        imageButtonTitleMenu.setOnClickListener(this);

        // Starts on pending policies; the title menu switches between pending and all.
        policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
        textPolicyDataTypeTitle.setText("待办政策");

        // Paints the tabs for the initial isDeclare before any data arrives.
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from screens opened here, so changes made
        // there show up.
        loadingAuditPolicyData(isDeclare ? "0" : "1", true);
    }

    /**
     * 获取政策数据
     *
     * @param examineType 政策种类（0：申报  1：复核）
     * @param isClick     true 显示加载框，false 为下拉刷新
     */
    private void loadingAuditPolicyData(String examineType, boolean isClick) {
        // Without a network nothing is sent, and isLoaded and loadSerial stay as they were.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            // Only tap-driven loads open a blocking dialog; otherwise the reference stays null,
            // and each close path checks isClick before dismissing it.
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());

            // There is no break, so when several links share the examine type the last one's URL
            // wins. With link types 0, 1, 0 and examineType "0", the third link's URL is used.
            String auditCode = "";
            for (UserMenuLinkModel menuLinkModel : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(menuLinkModel.getExamineType()))) {
                    auditCode = menuLinkModel.getLinkUrl();
                }
            }

            // Any data type other than pending or all is reset to pending, with the title to
            // match, before it is sent.
            if (policyDataType != Constant.POLICY_DATA_TYPE_PENDING && policyDataType != Constant.POLICY_DATA_TYPE_ALL) {
                policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
            }

            // Without an audit code neither request is sent. The indicator closes, the requested
            // tab becomes current and shows what is cached for it, which is empty if the last load
            // was for the other tab.
            if (TextUtils.isEmpty(auditCode)) {
                toast("数据获取异常，请联系技术人员！");
                if (isClick) {
                    DialogUIUtils.dismiss(dialog);
                } else {
                    refreshLayout.finishRefresh();
                }

                if ("0".equals(examineType)) {
                    isDeclare = true;
                    changeView();
                    if (declares.size() > 0) {
                        adapter.setModels(declares);
                        textHint.setVisibility(View.GONE);
                        declareList.setVisibility(View.VISIBLE);
                    } else {
                        textHint.setVisibility(View.VISIBLE);
                        declareList.setVisibility(View.GONE);
                    }

                } else {
                    isDeclare = false;
                    changeView();
                    if (careful.size() > 0) {
                        adapter.setModels(careful);
                        textHint.setVisibility(View.GONE);
                        declareList.setVisibility(View.VISIBLE);
                    } else {
                        textHint.setVisibility(View.VISIBLE);
                        declareList.setVisibility(View.GONE);
                    }
                }
                return;
            }

            // Resets the handshake and numbers this load before sending; every callback below
            // keeps loadId to compare with the current serial.
            isLoaded = false;
            final int loadId = ++loadSerial;
            // Effectively final copy of the dialog, so the callbacks can capture it.
            Dialog finalDialog = dialog;
            // The data type is sent as its decimal string, for example "0" for pending.
            HttpUtils.getAuditList(UserInfo.getInstance().getModel().getId(), examineType, auditCode, menuModel.getAuditName(), String.valueOf(policyDataType), new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {

                    LogUtil.e(TAG, "parseNetworkResponse");
                    // A null response or body returns null, which onResponse treats as a failure.
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            LogUtil.e(TAG, responseString);
                            // With encryption on, the body is decrypted first; an empty result
                            // throws, and the message carries the raw body.
                            if (AESUtils.isEncryption) {
                                String decryptData = AESUtils.decrypt(responseString);
                                LogUtil.e(TAG, decryptData);
                                if (TextUtils.isEmpty(decryptData)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                }
                                responseString = decryptData;
                            }

                            JSONObject jsonObject = new JSONObject(responseString);
                            // optInt gives 0 when "result" is missing or not a number, so such a
                            // body parses as the failure model; any value other than 0 or 1
                            // returns null.
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                // 执行成功
                                return new Gson().fromJson(responseString, AnalyticalsModel.class);
                            } else if (result == 0) {
                                // 执行失败
                                return new Gson().fromJson(responseString, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A callback from a superseded load returns here before it touches the lists,
                    // isLoaded or the list views.
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // A message ending in "401" is treated as an expired token. It is refreshed,
                    // the new user data is stored, user info is reloaded and the same load is
                    // repeated with the same tab and mode. The repeat raises loadSerial, so this
                    // load's permissions callback then counts as from an earlier load.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userStrData) {
                                // Closes this load's dialog; the repeated load opens its own.
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                }
                                PreferencesUtil.saveStringData("user", userStrData);
                                UserInfo.getInstance().initUserInfo();

                                loadingAuditPolicyData(examineType, isClick);
                            }

                            @Override
                            public void onError(Exception e) {
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    refreshLayout.finishRefresh();
                                }

                                // The token-error dialog is shown on the UI thread, against the
                                // top activity the application reports or against this one if
                                // there is none.
                                runOnUiThread(() -> {
                                    Activity currentActivity = JiShengApplication.getInstance().getTaskTop();
                                    if (currentActivity != null) {
                                        RequestUtils.showRefreshTokenErrorDialog(currentActivity);
                                    } else {
                                        RequestUtils.showRefreshTokenErrorDialog(activity);
                                    }
                                });
                            }
                        });
                    } else {
                        // Any other failure joins the handshake: if the permissions callback
                        // already finished, this one closes the indicator and shows the hint;
                        // otherwise drawing is left to it. The toast is shown either way.
                        synchronized (TAG) {
                            if (isLoaded) {
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    refreshLayout.finishRefresh();
                                }
                                textHint.setVisibility(View.VISIBLE);
                                declareList.setVisibility(View.GONE);
                            } else {
                                isLoaded = true;
                            }
                        }

                        Utils.UMOnError(activity, e);
                        toast("网络错误，政策获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }

                    // Success model. Both lists are cleared, then each message entry, a
                    // LinkedTreeMap from Gson, is written back to JSON and parsed as an
                    // AuditPolicyModel into the list for the requested tab.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                        declares.clear();
                        careful.clear();
                        try {
                            for (LinkedTreeMap treeMap : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                                String strJson = new Gson().toJson(treeMap);

                                LogUtil.e(TAG, strJson);

                                AuditPolicyModel policyModel = new Gson().fromJson(strJson, AuditPolicyModel.class);
                                LogUtil.e(TAG, policyModel.toString());

                                if ("0".equals(examineType)) {
                                    declares.add(policyModel);
                                } else {
                                    careful.add(policyModel);
                                }
                            }
                        } catch (Exception e) {
                            // Reached when the message is not a list of maps or an entry fails to
                            // parse; entries added before the failure stay in the list.
                            toast("网络错误，政策获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel) {
                        // Failure model: both lists are cleared and the server's message is shown
                        // when it is a string.
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        declares.clear();
                        careful.clear();
                        if (analyticalModel.getMessage() instanceof String) {
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，政策获取失败");
                        }
                    } else {
                        toast("网络错误，政策获取失败");
                    }

                    // Handshake with the permissions request. If permissions arrived first, this
                    // callback closes the indicator, switches isDeclare to the requested tab,
                    // repaints the tabs and shows the list or the hint; otherwise it only sets
                    // isLoaded and leaves drawing to the permissions callback.
                    synchronized (TAG) {
                        if (isLoaded) {
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                refreshLayout.finishRefresh();
                            }

                            // Defaults to the hint; a non-empty list then replaces it below.
                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);

                            if ("0".equals(examineType)) {
                                isDeclare = true;
                                changeView();
                                if (declares.size() > 0) {
                                    adapter.setModels(declares);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            } else {
                                isDeclare = false;
                                changeView();
                                if (careful.size() > 0) {
                                    adapter.setModels(careful);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isLoaded = true;
                        }
                    }
                }
            });

            // Permission group for the same audit code, sent without waiting for the list request.
            RequestUtils.getAuditPermissionsGroup(UserInfo.getInstance().getModel().getId(), auditCode, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // The list is cleared only when a message is present; a null model or message
                    // keeps the earlier permissions and shows a toast.
                    if (analyticalsModel != null && analyticalsModel.getMessage() != null) {
                        try {
                            permissionsModels.clear();
                            // If an entry fails partway through, permissionsModels holds the
                            // entries parsed before it.
                            for (LinkedTreeMap treeMap : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                                String strJson = new Gson().toJson(treeMap);

                                LogUtil.e(TAG, strJson);

                                PermissionsModel permissionsModel = new Gson().fromJson(strJson, PermissionsModel.class);
                                permissionsModels.add(permissionsModel);
                            }
                        } catch (Exception e) {
                            Utils.UMOnError(activity, e);
                            toast("网络错误，权限获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    } else {
                        toast("网络错误，权限获取失败");
                    }

                    // Same handshake as in the list callback, so whichever request finishes second
                    // draws the tab.
                    synchronized (TAG) {
                        if (isLoaded) {
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                refreshLayout.finishRefresh();
                            }

                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);

                            if ("0".equals(examineType)) {
                                isDeclare = true;
                                changeView();
                                if (declares.size() > 0) {
                                    adapter.setModels(declares);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            } else {
                                isDeclare = false;
                                changeView();
                                if (careful.size() > 0) {
                                    adapter.setModels(careful);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isLoaded = true;
                        }
                    }
                }

                @Override
                public void onResponseFailure(AnalyticalModel analyticalModel) {
                    // Server-reported failure: its string message is shown, otherwise a generic
                    // toast. The permissions stay as they were, and the handshake still runs so
                    // the indicator closes.
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    if (analyticalModel != null && analyticalModel.getMessage() instanceof String) {
                        toast((String) analyticalModel.getMessage());
                    } else {
                        toast("网络错误，权限获取失败");
                    }

                    synchronized (TAG) {
                        if (isLoaded) {
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                refreshLayout.finishRefresh();
                            }

                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);

                            if ("0".equals(examineType)) {
                                isDeclare = true;
                                changeView();
                                if (declares.size() > 0) {
                                    adapter.setModels(declares);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            } else {
                                isDeclare = false;
                                changeView();
                                if (careful.size() > 0) {
                                    adapter.setModels(careful);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isLoaded = true;
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Network failure: it is reported and a toast is shown, the permissions are
                    // unchanged, then the same handshake runs.
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    Utils.UMOnError(activity, e);
                    toast("网络错误，权限获取失败");

                    synchronized (TAG) {
                        if (isLoaded) {
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                refreshLayout.finishRefresh();
                            }

                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);

                            if ("0".equals(examineType)) {
                                isDeclare = true;
                                changeView();
                                if (declares.size() > 0) {
                                    adapter.setModels(declares);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            } else {
                                isDeclare = false;
                                changeView();
                                if (careful.size() > 0) {
                                    adapter.setModels(careful);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isLoaded = true;
                        }
                    }
                }
            });
        } else {
            // No dialog was opened for this path, so only a pull-to-refresh header needs closing.
            if (!isClick) {
                refreshLayout.finishRefresh();
            }

            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {

        //防止快速重复点击
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        // A tab tap loads only when the other tab is showing; tapping the current tab does
        // nothing. isDeclare flips only when that load finishes.
        if (v.getId() == R.id.tv_declare) {
            //申报中
            if (!isDeclare) {
                loadingAuditPolicyData("0", true);
            }

        } else if (v.getId() == R.id.tv_careful) {

            //复核中
            if (isDeclare) {
                loadingAuditPolicyData("1", true);
            }

        } else if (v.getId() == R.id.back) {
            //返回按钮
            JiShengApplication.getInstance().finishActivity(activity);

        } else if (v.getId() == R.id.image_button_title_menu) {
            //标题下拉按钮
            showTitleMenu(v);
        }
    }

    /**
     * Builds a popup under the title's arrow with "all" and "pending" choices; the icon of the
     * current data type is drawn as selected.
     */
    private void showTitleMenu(View view) {
        View popupMenu = LayoutInflater.from(activity).inflate(R.layout.layout_policy_title_menu, null, false);

        LinearLayout linearLayout = popupMenu.findViewById(R.id.menu_main);

        TextView textAllPolicies = popupMenu.findViewById(R.id.text_all_policies);

        TextView textPendingPolicies = popupMenu.findViewById(R.id.text_pending_policies);

        Drawable allPoliciesDrawable;
        Drawable pendingPoliciesDrawable;
        if (Constant.POLICY_DATA_TYPE_ALL == policyDataType) {
            allPoliciesDrawable = ResUtil.getDrawable(R.drawable.icon_all_policies_selected);
            pendingPoliciesDrawable = ResUtil.getDrawable(R.drawable.icon_pending_policies_unselected);

        } else {
            allPoliciesDrawable = ResUtil.getDrawable(R.drawable.icon_all_policies_unselected);
            pendingPoliciesDrawable = ResUtil.getDrawable(R.drawable.icon_pending_policies_selected);
        }
        // setCompoundDrawables draws using each drawable's bounds, so they are set to the
        // intrinsic size or the icons would not appear.
        allPoliciesDrawable.setBounds(0, 0, allPoliciesDrawable.getIntrinsicWidth(), allPoliciesDrawable.getIntrinsicHeight());
        pendingPoliciesDrawable.setBounds(0, 0, pendingPoliciesDrawable.getIntrinsicWidth(), pendingPoliciesDrawable.getIntrinsicHeight());

        textAllPolicies.setCompoundDrawables(allPoliciesDrawable, null, null, null);
        textPendingPolicies.setCompoundDrawables(pendingPoliciesDrawable, null, null, null);

        // Focusable and outside-touchable with a transparent background, so a tap outside closes
        // the popup.
        PopupWindow window = new PopupWindow(popupMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // UNSPECIFIED specs let the views report their natural size before the popup is shown,
        // which the offset needs.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        //获取popupMenu的左右间距
        int paddingLeftRight = popupMenu.getPaddingLeft();
        int paddingRight = popupMenu.getPaddingRight();

        popupMenu.measure(widthMeasureSpec, heightMeasureSpec);
        linearLayout.measure(widthMeasureSpec, heightMeasureSpec);

        // Shifts the popup left of the anchor by the menu width, both paddings and 22 px. With
        // width 300 and paddings 12 and 12, offsetX is -(300 + 12 + 12 + 22) = -346, and offsetY
        // is 5 dp in pixels.
        int offsetX = -(linearLayout.getMeasuredWidth() + paddingLeftRight + paddingRight + 22);
        int offsetY = DensityUtil.dip2px(activity, 5.0F);
        window.showAsDropDown(view, offsetX, offsetY);

        // Each choice closes the popup; only a real change of data type updates the title and
        // reloads the current tab with a dialog.
        textAllPolicies.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            window.dismiss();

            if (Constant.POLICY_DATA_TYPE_ALL != policyDataType) {
                policyDataType = Constant.POLICY_DATA_TYPE_ALL;
                textPolicyDataTypeTitle.setText("全部政策");
                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });

        textPendingPolicies.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            window.dismiss();
            if (policyDataType != Constant.POLICY_DATA_TYPE_PENDING) {
                policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });
    }

    /**
     * 切换两个模块时，按钮的样式
     */
    @SuppressWarnings("deprecation")
    private void changeView() {
        // The selected tab gets its background drawable and theme-coloured text, while the other
        // loses its background and turns white.
        if (isDeclare) {

            tvDeclare.setBackgroundResource(R.drawable.l_bg7);
            tvDeclare.setTextColor(getResources().getColor(R.color.app_theme_color));

            tvCareful.setBackground(null);
            tvCareful.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvCareful.setBackgroundResource(R.drawable.l_bg8);
            tvCareful.setTextColor(getResources().getColor(R.color.app_theme_color));

            tvDeclare.setBackground(null);
            tvDeclare.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
