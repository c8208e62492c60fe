/*
 * Shows the policies waiting for submission under two tabs, declaration (examine type "0") and
 * audit ("1"), with a title menu that switches the filter between pending and all policies. Each
 * load finds the tab's link URL in the menu node from the intent, then sends two requests side by
 * side: the policy list and the permission group for that URL. The shared isLoaded flag lets
 * whichever of the two callbacks arrives second close the loading indicator and update the views.
 * Tapping a row checks the "View" permission and the policy's flow level, then opens a personnel
 * list or an area selection screen depending on the signed-in user's role level.
 */
package com.obbevex.awards_system_audit.activity.to_submit;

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
 * @功能描述: 待提交的政策列表Activity
 */
public class ToSubmitPolicyListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Used as the log tag and also as the shared lock object for the synchronized completion
     * blocks in the request callbacks.
     */
    private static final String TAG = "ToSubmitPolicyListActivity";

    private TextView tvDeclare, tvCareful, back, textPolicyDataTypeTitle, textHint;
    private ImageButton imageButtonTitleMenu;
    private RecyclerView declareList;
    private DeclareListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private final ArrayList<AuditPolicyModel> declares = new ArrayList<>(); //申报列表
    private final ArrayList<AuditPolicyModel> careful = new ArrayList<>(); //审核列表
    private final ArrayList<PermissionsModel> permissionsModels = new ArrayList<>(); //权限列表
    /**
     * Selected tab: true for declaration, false for audit. A tab tap does not flip it. Only a
     * finished load, or a load that found no URL, sets it, so it follows the list actually on
     * screen.
     */
    private boolean isDeclare = true;
    /**
     * Taken from the intent, defaulting to 5, and only forwarded to the next screen. The row click
     * branches on the role level in UserInfo instead.
     */
    private int roleLevel;
    /**
     * Each of its link models pairs an examine type with a link URL. Both loading and row clicks
     * look up the link for the current tab here.
     */
    private UserMenuNodeNewModel menuModel;
    //政策数据类型， 0待办政策，1全部政策
    private int policyDataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_submit_policy_list);

        // Extras are read before initData because initData ends with changeView, which styles the
        // tabs from isDeclare. Views are bound before initData wires listeners to them.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        // A missing extra opens on the declaration tab.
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

        // Shown in place of the list whenever the selected tab's list is empty or a load fails.
        textHint.setText("未获取到待提交信息");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        declareList.setLayoutManager(mLayoutManager);
        // The row callback ignores state and uses only the position together with the current tab.
        adapter = new DeclareListAdapter(Constant.AUDIT_TYPE_TO_SUBMIT, (position, state) -> {

            //判断是否有权限
            if (!Utils.isHavePermission("View", permissionsModels)) {
                toast("您没有查看详情的权限，请联系管理员");
                return;
            }

            String examineType; //审核类型（0申报；1审核）
            AuditPolicyModel policyModel;
            if (isDeclare) {
                examineType = "0"; //审核类型（0申报；1审核）
                // position indexes the cached list of the selected tab. A load hands the adapter
                // that same list whenever it is non-empty, and keeps the list view hidden when it
                // is empty.
                policyModel = declares.get(position);
            } else {
                examineType = "1"; //审核类型（0申报；1审核）
                policyModel = careful.get(position);
            }

            UserMenuLinkModel menuLinkModel = null;
            // The first link whose examine type matches the tab is used. This differs from the
            // loader, which keeps the last match.
            for (UserMenuLinkModel userMenuLinkModel : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(userMenuLinkModel.getExamineType()))) {
                    menuLinkModel = userMenuLinkModel;
                    break;
                }
            }

            // A row is refused when no link exists for the tab, or when the policy's fristLevel is
            // 0 or -1.
            if (menuLinkModel == null
                    || policyModel.getFristLevel() == 0
                    || policyModel.getFristLevel() == -1) {
                toast("该政策流程配置获取失败，请联系管理员");
                return;
            }

            Intent intent;
            // Compares the string "5" with the role level held by UserInfo. That user gets the
            // personnel list for their own area code and area name; on the audit tab the yes and
            // no audit counts of the policy go along too.
            if (String.valueOf(5).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
                intent = new Intent(activity, ToSubmitPersonnelListActivity.class);
                intent.putExtra("areaName", UserInfo.getInstance().getModel().getAreaname());
                if ("1".equals(examineType)) {
                    intent.putExtra("auditCountYes", policyModel.getIsPassYes().getAuditCount());
                    intent.putExtra("auditCountNo", policyModel.getIsPassNo().getAuditCount());
                }
                intent.putExtra("auditAreaCord", UserInfo.getInstance().getModel().getAreacode());
            } else {
                // Every other role level goes to area selection and carries the current
                // pending/all filter.
                intent = new Intent(activity, ToSubmitAreaSelectionActivity.class);
                intent.putExtra("policyDataType", policyDataType);
            }
            intent.putExtra("policyModel", policyModel);
            intent.putExtra("examineType", examineType);
            intent.putExtra("areaCode", UserInfo.getInstance().getModel().getAreacode());
            intent.putExtra("userMenu", menuLinkModel);
            intent.putExtra("roleLevel", roleLevel);
            // Sends the permission list from the last successful permission load.
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        });
        declareList.setAdapter(adapter);
        // Pull-to-refresh reloads the selected tab with isClick false, so no dialog is shown and
        // the loader finishes the refresh header instead.
        refreshLayout.setOnRefreshListener(swipeRefreshLayout -> loadingAuditPolicyData(isDeclare ? "0" : "1", false));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));

        tvDeclare.setOnClickListener(this);
        tvCareful.setOnClickListener(this);
        back.setOnClickListener(this);
        imageButtonTitleMenu.setOnClickListener(this);

        //设置政策数据类型， 0待办政策，1全部政策
        policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
        textPolicyDataTypeTitle.setText("待办政策");

        // Paints the tabs for the isDeclare value read from the intent.
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and again each time the activity returns to the foreground,
        // including after the screens opened by a row tap. It always shows the loading dialog.
        loadingAuditPolicyData(isDeclare ? "0" : "1", true);
    }

    /**
     * Set false when a load starts. The first of the two parallel callbacks only sets it true; the
     * second sees true and does the closing work. Example: permissions arrive first and set it
     * true, then the list response dismisses the dialog and draws the tab.
     */
    private boolean isLoaded;
    /**
     * Numbers each load; callbacks of an earlier load only close their own dialog or header.
     */
    private int loadSerial;

    /**
     * 加载审核政策数据
     *
     * @param examineType 审核类型（0申报；1审核）
     */
    private void loadingAuditPolicyData(final String examineType, final boolean isClick) {

        if (Utils.isHaveNetwork(activity)) {

            //判断是否需要显示加载弹窗
            final Dialog dialog = isClick ? DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true)
                    .show() : null;

            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());

            // Without a break the last link matching the type wins. The URL stays empty when none
            // matches.
            String menuUrl = "";
            for (UserMenuLinkModel item : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(item.getExamineType()))) {
                    menuUrl = item.getLinkUrl();
                }
            }

            // Any filter value other than pending or all is reset to pending, with its title,
            // before being sent.
            if (this.policyDataType != Constant.POLICY_DATA_TYPE_PENDING && this.policyDataType != Constant.POLICY_DATA_TYPE_ALL) {
                this.policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
            }

            // With no URL no request is made. The indicator is closed, and the requested tab is
            // selected and drawn from whatever is already cached.
            if (TextUtils.isEmpty(menuUrl)) {
                toast("数据获取异常，请联系技术人员！");

                //判断是否需要关闭加载弹窗
                if (isClick) {
                    DialogUIUtils.dismiss(dialog);
                } else {
                    refreshLayout.finishRefresh();
                }

                // The tab's list goes to the adapter only when non-empty. When it is empty the
                // hint shows and the adapter keeps its earlier rows, hidden.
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

            // Reset before the two requests start. loadId captures this load's number so each
            // callback can compare it with loadSerial.
            isLoaded = false;
            final int loadId = ++loadSerial;

            final Dialog finalDialog = dialog;
            // Sends user id, examine type, link URL, the menu's audit name and the filter as a
            // string.
            HttpUtils.getAuditList(UserInfo.getInstance().getModel().getId(), examineType, menuUrl,
                    menuModel.getAuditName(), String.valueOf(this.policyDataType),
                    new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {

                            LogUtil.e(TAG, "parseNetworkResponse");
                            Object obj = null;
                            if (response != null) {

                                LogUtil.e(TAG, String.valueOf(response.code()));

                                ResponseBody body = response.body();
                                if (body != null) {

                                    // OkHttp allows the body to be read only once, so the text is
                                    // kept in jsonStr for both decryption and parsing.
                                    String jsonStr = body.string();
                                    LogUtil.e(TAG, jsonStr);

                                    // When the encryption flag is on, the body is decrypted first.
                                    // An empty result throws with the raw text in the message, so
                                    // the request fails instead of feeding ciphertext to the JSON
                                    // parser.
                                    if (AESUtils.isEncryption) {
                                        String decryptStr = AESUtils.decrypt(jsonStr);
                                        LogUtil.e(TAG, decryptStr);
                                        if (TextUtils.isEmpty(decryptStr)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonStr);
                                        }
                                        jsonStr = decryptStr;
                                    }

                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    // optInt yields 0 when "result" is missing or not a number, so
                                    // such a reply is parsed as the failure model. Any value other
                                    // than 0 or 1 leaves obj null.
                                    int result = jsonObject.optInt("result");
                                    if (result == 1) {
                                        obj = new Gson().fromJson(jsonStr, AnalyticalsModel.class);
                                    } else if (result == 0) {
                                        obj = new Gson().fromJson(jsonStr, AnalyticalModel.class);
                                    }
                                }
                            }

                            return obj;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // A callback whose load is no longer the latest passes its own dialog
                            // and header to isStaleLoad. When that returns true, it leaves the
                            // lists, permissions and isLoaded untouched.
                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            // A 401 is detected from the end of the exception message. This branch
                            // does not touch isLoaded; it retries the whole load after refreshing
                            // the token.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {

                                Utils.UMOnError(activity, e);

                                // Requests a new token with the stored refresh token.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {

                                            @Override
                                            public void onResponseConfirm(String responseStr) {

                                                //判断是否需要关闭加载弹窗
                                                if (isClick) {
                                                    // Only the dialog is closed here. A refresh header
                                                    // is left for the retried load, whose own completion
                                                    // finishes it.
                                                    DialogUIUtils.dismiss(finalDialog);
                                                }

                                                // The token response is stored under "user" and
                                                // UserInfo rebuilt before retrying. The retry raises
                                                // loadSerial, so this load's loadId no longer
                                                // matches it in its still pending permission
                                                // callback.
                                                PreferencesUtil.saveStringData("user", responseStr);
                                                UserInfo.getInstance().initUserInfo();
                                                loadingAuditPolicyData(examineType, isClick);
                                            }

                                            @Override
                                            public void onError(Exception e) {

                                                //判断是否需要关闭加载弹窗
                                                if (isClick) {
                                                    DialogUIUtils.dismiss(finalDialog);
                                                } else {
                                                    refreshLayout.finishRefresh();
                                                }

                                                // The error dialog is posted to the UI thread and
                                                // shown over the activity on top of the task,
                                                // falling back to this one.
                                                runOnUiThread(() -> {
                                                    Activity activityTop = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(activityTop == null ?
                                                            activity : activityTop);
                                                });
                                            }
                                        });
                            } else {

                                // The lists are not cleared on a non-401 failure. If this callback
                                // is second, it closes the indicator and shows only the hint. If
                                // it is first, the permission callback later draws the tab from
                                // the cached lists.
                                synchronized (TAG) {
                                    if (isLoaded) {
                                        //判断是否需要关闭加载弹窗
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

                                // Reported and toasted whether this callback came first or second.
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
                            if (response instanceof AnalyticalsModel) {
                                final AnalyticalsModel data = (AnalyticalsModel) response;
                                // Both caches are cleared but only the one matching examineType is
                                // refilled, so the other tab stays empty until its own load.
                                declares.clear();
                                careful.clear();
                                try {
                                    // message holds Gson's generic maps. Each map is written back
                                    // to JSON and parsed again as an AuditPolicyModel.
                                    for (LinkedTreeMap item : (ArrayList<LinkedTreeMap>) data.getMessage()) {
                                        String json = new Gson().toJson(item);
                                        LogUtil.e(TAG, json);
                                        AuditPolicyModel model = new Gson().fromJson(json, AuditPolicyModel.class);
                                        LogUtil.e(TAG, model.toString());
                                        if ("0".equals(examineType)) {
                                            declares.add(model);
                                        } else {
                                            careful.add(model);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure partway through keeps the rows parsed so far, and
                                    // the raw message is reported.
                                    toast("网络错误，政策获取失败");
                                    Utils.UMOnError(activity, new Gson().toJson(data.getMessage()));
                                }
                            } else if (response instanceof AnalyticalModel) {
                                final AnalyticalModel data = (AnalyticalModel) response;
                                // A failure reply empties both caches and shows the server's
                                // message when it is a string.
                                declares.clear();
                                careful.clear();
                                if (data.getMessage() instanceof String) {
                                    toast((String) data.getMessage());
                                } else {
                                    toast("网络错误，政策获取失败");
                                }
                            } else {
                                // Reached when parsing gave null, for example a missing body or a
                                // result other than 0 or 1.
                                toast("网络错误，政策获取失败");
                            }

                            // Both callbacks share this check-and-set under the TAG lock.
                            synchronized (TAG) {
                                if (isLoaded) {
                                    //判断是否需要关闭加载弹窗
                                    if (isClick) {
                                        DialogUIUtils.dismiss(finalDialog);
                                    } else {
                                        refreshLayout.finishRefresh();
                                    }
                                    // Hint first, then replaced by the list below when the
                                    // selected list is non-empty.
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
                    }
            );

            // Sent at the same time as the list request, for the same link URL. Its callbacks
            // share the stale check and the isLoaded completion.
            RequestUtils.getAuditPermissionsGroup(UserInfo.getInstance().getModel().getId(), menuUrl, TAG,
                    new RequestUtils.GetRequestDataListener() {

                        @Override
                        public void onResponseConfirm(AnalyticalsModel analyticalsResult) {

                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            if (analyticalsResult != null && analyticalsResult.getMessage() != null) {
                                try {
                                    // Permissions are cleared only when a reply arrives, so both
                                    // failure callbacks keep the previous list. A parse failure
                                    // midway keeps the entries read so far.
                                    permissionsModels.clear();

                                    for (LinkedTreeMap item : (ArrayList<LinkedTreeMap>) analyticalsResult.getMessage()) {

                                        String json = new Gson().toJson(item);
                                        LogUtil.e(TAG, json);

                                        PermissionsModel permissionsModel = new Gson().fromJson(json, PermissionsModel.class);
                                        permissionsModels.add(permissionsModel);
                                    }
                                } catch (Exception e) {
                                    Utils.UMOnError(activity, e);
                                    toast("网络错误，权限获取失败");
                                    Utils.UMOnError(activity, new Gson().toJson(analyticalsResult.getMessage()));
                                }
                            } else {
                                toast("网络错误，权限获取失败");
                            }

                            // Same completion as the list response: the second callback to arrive
                            // closes the indicator and draws the tab.
                            synchronized (TAG) {
                                if (isLoaded) {
                                    //判断是否需要关闭加载弹窗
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
                        public void onResponseFailure(AnalyticalModel messageAnalytical) {

                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            // Shows the server's message when it is a string, otherwise a generic
                            // permission error.
                            if (messageAnalytical != null && messageAnalytical.getMessage() instanceof String) {
                                toast((String) messageAnalytical.getMessage());
                            } else {
                                toast("网络错误，权限获取失败");
                            }

                            synchronized (TAG) {
                                if (isLoaded) {
                                    //判断是否需要关闭加载弹窗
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

                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            // The permission list is kept. Completion still runs, so a list that
                            // has already arrived is drawn.
                            Utils.UMOnError(activity, e);
                            toast("网络错误，权限获取失败");

                            synchronized (TAG) {
                                if (isLoaded) {
                                    //判断是否需要关闭加载弹窗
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
                    }
            );
        } else {
            // No dialog was created on this path, so only a refresh header needs finishing.
            // isLoaded and the lists stay as they were.
            if (!isClick) {
                refreshLayout.finishRefresh();
            }
            toast("网络异常，请检查网络连接！");
        }
    }


    @Override
    public void onClick(final View view) {

        // Taps repeated too quickly on the same view id are dropped.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.tv_declare) {
            // A load starts only when switching away from the shown tab. isDeclare changes when
            // that load completes, not here.
            if (!isDeclare) {
                loadingAuditPolicyData("0", true);
            }
        } else if (view.getId() == R.id.tv_careful) {
            if (isDeclare) {
                loadingAuditPolicyData("1", true);
            }
        } else if (view.getId() == R.id.back) {
            // Back finishes this activity through the application object.
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.image_button_title_menu) {

            showTitleMenu(view);
        }
    }

    /**
     * 显示标题栏菜单
     *
     * @param view 标题栏菜单View
     */
    private void showTitleMenu(final View view) {

        // Inflated without a parent and measured by hand below, because the popup's x offset needs
        // the menu width before it is shown.
        View contentViewLayout = LayoutInflater.from(activity).inflate(R.layout.layout_policy_title_menu, null, false);

        //菜单根布局
        LinearLayout menuMain = contentViewLayout.findViewById(R.id.menu_main);
        TextView textAllPolicies = contentViewLayout.findViewById(R.id.text_all_policies);
        TextView textPendingPolicies = contentViewLayout.findViewById(R.id.text_pending_policies);

        //获取Drawable对象
        Drawable textAllPoliciesDrawable;
        Drawable textPendingPoliciesDrawable;
        // The filter in use gets the selected icon and the other item the unselected one.
        if (Constant.POLICY_DATA_TYPE_ALL == this.policyDataType) {
            textAllPoliciesDrawable = ResUtil.getDrawable(R.drawable.icon_all_policies_selected);
            textPendingPoliciesDrawable = ResUtil.getDrawable(R.drawable.icon_pending_policies_unselected);
        } else {
            textAllPoliciesDrawable = ResUtil.getDrawable(R.drawable.icon_all_policies_unselected);
            textPendingPoliciesDrawable = ResUtil.getDrawable(R.drawable.icon_pending_policies_selected);
        }
        // 这一步必须要做,否则不会显示.
        textAllPoliciesDrawable.setBounds(0, 0, textAllPoliciesDrawable.getIntrinsicWidth(), textAllPoliciesDrawable.getIntrinsicHeight());
        textPendingPoliciesDrawable.setBounds(0, 0, textPendingPoliciesDrawable.getIntrinsicWidth(), textPendingPoliciesDrawable.getIntrinsicHeight());

        //设置左图标
        textAllPolicies.setCompoundDrawables(textAllPoliciesDrawable, null, null, null);
        textPendingPolicies.setCompoundDrawables(textPendingPoliciesDrawable, null, null, null);

        //创建并显示popWindow
        final PopupWindow popupWindow = new PopupWindow(contentViewLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The constructor already makes the window focusable. Together with outside touches and
        // the transparent background set below, a touch outside the menu dismisses it.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹窗外可点击，这个要放在showAsDropDown或showAtLocation前
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //测量要展示View的宽高
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The outer layout's side paddings are added to the inner menu's measured width to get the
        // full popup width.
        int paddingLeft = contentViewLayout.getPaddingLeft();
        int paddingRight = contentViewLayout.getPaddingRight();
        contentViewLayout.measure(widthSpec, heightSpec);
        menuMain.measure(widthSpec, heightSpec);
        // The negative x moves the popup left of the anchor by its width plus 22 raw pixels, and y
        // drops it by 5dp. Example: a 300 px menu with 10 px paddings each side gives x = -(300 +
        // 10 + 10 + 22) = -342 px.
        popupWindow.showAsDropDown(view, -(menuMain.getMeasuredWidth() + paddingLeft + paddingRight +
                22), DensityUtil.dip2px(activity, 5.0F));

        textAllPolicies.setOnClickListener(v -> {

            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }

            // The menu closes on every choice. A reload with the dialog runs only when the chosen
            // filter differs from the current one, and it uses the current tab.
            popupWindow.dismiss();
            if (Constant.POLICY_DATA_TYPE_ALL != this.policyDataType) {
                this.policyDataType = Constant.POLICY_DATA_TYPE_ALL;
                textPolicyDataTypeTitle.setText("全部政策");

                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });

        textPendingPolicies.setOnClickListener(v -> {

            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }

            popupWindow.dismiss();
            if (Constant.POLICY_DATA_TYPE_PENDING != this.policyDataType) {
                this.policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");

                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });
    }

    /**
     * 更改View显示
     */
    private void changeView() {

        // The selected tab gets its background drawable and theme-colored text; the other tab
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
