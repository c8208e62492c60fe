/*
 * Shows the list of rejected-and-pending policies for audit, split into two tabs: examine type "0"
 * (declare) and examine type "1" (careful). Each load sends two requests in parallel, the policy
 * list and the permission group, both to the link URL of the chosen menu link. isLoaded lets only
 * the second of the two callbacks to finish close the loading dialog or refresh header and redraw
 * the tab. loadSerial lets the callbacks of a superseded load drop out. Tapping a row checks the
 * "View" permission and opens either the personnel list or the area selection screen, carrying the
 * policy, link model and permissions.
 */
package com.obbevex.awards_system_audit.activity.dismiss_pending;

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
 * 审核 - 二级列表
 */
public class DismissPolicyListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Used both as the log tag and as the lock object in every synchronized block below, so all
     * callbacks that touch isLoaded share this one monitor.
     */
    private static final String TAG = "AuditPolicyListActivity";
    /**
     * Policies of examine type "0", filled only by list responses for that type. The adapter is
     * given this list while the declare tab is shown.
     */
    private final ArrayList<AuditPolicyModel> declares = new ArrayList<>();
    /**
     * Policies of examine type "1", the careful tab's counterpart of declares. Both lists are
     * cleared together on every list response, so the tab not being loaded is emptied too.
     */
    private final ArrayList<AuditPolicyModel> careful = new ArrayList<>();
    /**
     * Filled by the permission-group request. The item click checks it for "View", and the whole
     * list is forwarded to the next screen.
     */
    private final ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    private TextView tvDeclare, tvCareful, back, textPolicyDataTypeTitle;
    private TextView textHint;
    private ImageButton imageButtonTitleMenu;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView declareList;
    /**
     * True when the declare tab ("0") is current. It decides which list a row position indexes and
     * which type a refresh or resume loads.
     */
    private boolean isDeclare = true;
    private DeclareListAdapter adapter;

    /**
     * Rendezvous flag for the two parallel requests of one load. It is reset before they start;
     * the first callback to finish sets it, and the second sees it set and renders.
     */
    private boolean isLoaded;
    /**
     * Numbers each load; callbacks of an earlier load only close their own dialog or header.
     */
    private int loadSerial;

    /**
     * Menu node from the intent. Its link models map each examine type to a link URL, and its
     * audit name is sent with the list request.
     */
    private UserMenuNodeNewModel menuModel;
    /**
     * Taken from the intent with 5 as the default and passed on to the next screen; the screen
     * choice itself is made from the logged-in user's role level.
     */
    private int roleLevel;

    /**
     * Either Constant.POLICY_DATA_TYPE_PENDING or POLICY_DATA_TYPE_ALL. It is sent with the list
     * request and switched from the title menu.
     */
    private int policyDataType;

    /**
     * The intent must be read before initData, because initData calls changeView, which depends on
     * isDeclare from the intent. The first load is not started here but in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dismiss_policy_list);
        getIntentData();
        initView();
        initData();
    }

    /**
     * With no extras the screen starts on the declare tab with role level 5. A missing "userMenu"
     * leaves menuModel null, and the link lookups dereference it.
     */
    private void getIntentData(){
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
        declareList = findViewById(R.id.declare_list);
    }

    /**
     * Wires the list, refresh and click handlers and starts in pending mode. No request is made
     * here; onResume loads right after.
     */
    private void initData() {
        textHint.setText("未获取到驳回待审信息");

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        declareList.setLayoutManager(layoutManager);
        // Row click handler. The position indexes declares or careful depending on the current
        // tab, so the adapter must be showing that same list.
        adapter = new DeclareListAdapter(Constant.AUDIT_TYPE_DISMISS_PENDING, (position, view) -> {
            // Without the "View" permission from the last permission response nothing opens. If
            // the permission request failed, the list may be empty, and every tap then lands here.
            if (!Utils.isHavePermission("View", permissionsModels)){
                toast("您没有查看详情的权限，请联系管理员");
                return;
            }
            UserMenuLinkModel linkModel = null;
            AuditPolicyModel policyModel;
            String examineType;
            // The tab decides the examine type: the declare tab gives "0" and declares, the
            // careful tab gives "1" and careful.
            if(isDeclare) {
                policyModel = declares.get(position);
                examineType = "0";
            }else {
                policyModel = careful.get(position);
                examineType = "1";
            }
            // Takes the first link model whose examine type as a string equals "0" or "1". For
            // example, a model with examine type 1 matches only on the careful tab.
            for (UserMenuLinkModel model : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(model.getExamineType()))) {
                    linkModel = model;
                    break;
                }
            }
            // A policy whose first level is 0 or -1 is treated as having no process configured,
            // just like a missing link model, and nothing opens.
            if (linkModel == null || policyModel.getFristLevel() == 0 || policyModel.getFristLevel() == -1){
                toast("该政策流程配置获取失败，请联系管理员");
                return;
            }
            Intent intent;
            // Compares the string "5" with the logged-in user's role level string. An equal value
            // opens the personnel list directly; any other value goes through area selection
            // first.
            if (String.valueOf(5).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
                intent = new Intent(activity, DismissPersonnelListActivity.class);

                // Only careful-tab ("1") policies carry the pass and fail audit counts forward.
                // getIsPassYes and getIsPassNo are dereferenced without a null check.
                if ("1".equals(examineType)) {
                    intent.putExtra("auditCountYes", policyModel.getIsPassYes().getAuditCount());
                    intent.putExtra("auditCountNo", policyModel.getIsPassNo().getAuditCount());
                }
                intent.putExtra("auditAreaCord", UserInfo.getInstance().getModel().getAreacode());
            } else {
                // The area selection screen gets the current pending/all mode so it can keep the
                // same filter.
                intent = new Intent(activity, DismissAreaSelectionActivity.class);
                intent.putExtra("policyDataType", policyDataType);
            }
            intent.putExtra("policyModel", policyModel);
            intent.putExtra("examineType", examineType);
            intent.putExtra("areaCode", UserInfo.getInstance().getModel().getAreacode());
            intent.putExtra("userMenu", linkModel);
            intent.putExtra("roleLevel", roleLevel);
            // The extras after the branch are shared by both targets. The area code comes from the
            // logged-in user, not from the policy.
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        });
        declareList.setAdapter(adapter);
        // Pull to refresh reloads the current tab with isClick false. No dialog is shown, and the
        // code closes the refresh header instead.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadingAuditPolicyData(isDeclare ? "0" : "1", false));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));

        tvDeclare.setOnClickListener(this);
        tvCareful.setOnClickListener(this);
        back.setOnClickListener(this);
        imageButtonTitleMenu.setOnClickListener(this);

        // The screen always opens in pending mode, whatever mode it was left in before.
        policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
        textPolicyDataTypeTitle.setText("待办政策");

        // Styles the tab buttons to match the isDeclare value read from the intent.
        changeView();

    }

    /**
     * Reloads on every resume with a loading dialog, so coming back from a detail screen shows
     * fresh data for the current tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadingAuditPolicyData(isDeclare ? "0" : "1", true);
    }

    /**
     * Loads one tab. examineType is "0" or "1". isClick chooses the feedback: true shows a dialog
     * that must be dismissed, false means a pull refresh whose header must be finished. Each exit
     * path closes the matching one.
     */
    private void loadingAuditPolicyData(String examineType, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            // The dialog is created only after the network check passes, so the offline branch has
            // no dialog to dismiss.
            Dialog dialog = null;
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            final Dialog finalDialog = dialog;
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            String linkUrl = "";
            // Unlike the row click, this loop has no break, so the last link model matching the
            // type supplies the URL. With no match linkUrl stays empty.
            for (UserMenuLinkModel model : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(model.getExamineType()))) {
                    linkUrl = model.getLinkUrl();
                }
            }

            // Any mode other than pending or all is reset to pending, and the title text is
            // changed to match, before it is sent.
            if (policyDataType != Constant.POLICY_DATA_TYPE_PENDING && policyDataType != Constant.POLICY_DATA_TYPE_ALL) {
                policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
            }

            // With no URL for this type, no request is sent. The tab is still switched and redrawn
            // from whatever its list already holds; an empty list shows the hint text.
            if (TextUtils.isEmpty(linkUrl)) {
                toast("数据获取异常，请联系技术人员！");
                if (isClick) {
                    DialogUIUtils.dismiss(finalDialog);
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
            // 列表与权限两个请求都完成后才刷新界面
            isLoaded = false;
            // Each load takes a fresh serial before its two requests start. Every callback
            // compares its captured loadId with the current loadSerial, so a reload from a tab
            // switch, refresh, mode change or token refresh supersedes every pending callback of
            // this one.
            final int loadId = ++loadSerial;
            // The list request. It sends the user id, examine type, link URL, audit name and
            // pending/all mode as its string value.
            HttpUtils.getAuditList(UserInfo.getInstance().getModel().getId(), examineType, linkUrl,
                    menuModel.getAuditName(), String.valueOf(policyDataType), new Callback(){

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if(response != null){
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if(responseBody != null){
                                    String json = responseBody.string();
                                    // 打印响应的json数据
                                    LogUtil.e(TAG, json);
                                    if(AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypted);
                                        if(TextUtils.isEmpty(decrypted)){
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："+json);
                                        }
                                        json = decrypted;
                                    }
                                    JSONObject object;
                                    int result;
                                    object = new JSONObject(json);
                                    // The "result" field picks the model: 1 means message content,
                                    // parsed as AnalyticalsModel; 0 means only a prompt, parsed as
                                    // AnalyticalModel. A missing field reads as 0 with optInt.
                                    result = object.optInt("result");
                                    if(result == 1){
                                        //返回包含内容
                                        return new Gson().fromJson(json, AnalyticalsModel.class);
                                    }else if(result == 0){
                                        //只有提示信息
                                        return new Gson().fromJson(json, AnalyticalModel.class);
                                    }
                                }
                            }
                            // A null response or body, or a result other than 0 or 1, yields null.
                            // onResponse then shows the generic network error toast.
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A superseded load returns here, before any toast, token refresh or
                            // change to isLoaded.
                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            // An error message ending in "401" is treated as an expired token. The
                            // token is refreshed and the whole load runs again with the same type
                            // and feedback mode.
                            if(e != null && e.getMessage() != null && e.getMessage().endsWith("401")){//401时刷新token后重新请求
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String json) {
                                                // The old dialog is closed before the reload,
                                                // because the reload opens its own when isClick is
                                                // true. The saved JSON replaces the stored "user"
                                                // data, and initUserInfo reloads the singleton so
                                                // the retry uses the new token.
                                                if(isClick) {
                                                    DialogUIUtils.dismiss(finalDialog);
                                                }
                                                //刷新token后，更新本地token数据
                                                PreferencesUtil.saveStringData("user", json);
                                                UserInfo.getInstance().initUserInfo();
                                                //重新请求
                                                loadingAuditPolicyData(examineType, isClick);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                if(isClick){
                                                    DialogUIUtils.dismiss(finalDialog);
                                                }else{
                                                    refreshLayout.finishRefresh();
                                                }
                                                // The token-failure dialog is shown over the topmost
                                                // activity from the application's task stack, and
                                                // over this activity if that returns null.
                                                runOnUiThread(() -> {
                                                    Activity dialogActivity = JiShengApplication.getInstance().getTaskTop();
                                                    if(dialogActivity == null){
                                                        dialogActivity = activity;
                                                    }
                                                    RequestUtils.showRefreshTokenErrorDialog(dialogActivity);
                                                });
                                            }
                                        });
                            }else {
                                // Other list errors count as this request having finished. If the
                                // permission request already finished, the feedback is closed and
                                // the hint is shown instead of the list. Otherwise only the flag
                                // is set.
                                synchronized (TAG) {
                                    if(isLoaded){
                                        if(isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        }else{
                                            refreshLayout.finishRefresh();
                                        }
                                        textHint.setVisibility(View.VISIBLE);
                                        declareList.setVisibility(View.GONE);
                                    }else{
                                        isLoaded = true;
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，政策获取失败");
                            }
                        }

                        @Override
                        public void onResponse(Object object, int id) {
                            LogUtil.e(TAG, "onResponse");
                            // From here on, the response belongs to the current load.
                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            if(object instanceof AnalyticalsModel) {
                                AnalyticalsModel analytical = (AnalyticalsModel) object;
                                // Both lists are emptied before the new rows arrive. A parse
                                // failure partway through leaves the rows that were parsed before
                                // it.
                                declares.clear();
                                careful.clear();
                                try {
                                    // Gson reads the untyped message as a list of LinkedTreeMap.
                                    // Each map is written back to JSON and read again as
                                    // AuditPolicyModel. The examine type of this load, not a field
                                    // of the row, decides the list it joins.
                                    ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analytical.getMessage();
                                    for (LinkedTreeMap map : list) {
                                        String msgJson = new Gson().toJson(map);
                                        LogUtil.e(TAG, msgJson);
                                        AuditPolicyModel auditPolicyModel = new Gson().fromJson(msgJson, AuditPolicyModel.class);
                                        LogUtil.e(TAG, auditPolicyModel.toString());
                                        if ("0".equals(examineType)) {
                                            declares.add(auditPolicyModel);
                                        } else {
                                            careful.add(auditPolicyModel);
                                        }
                                    }
                                } catch (Exception e) {
                                    toast("网络错误，政策获取失败");
                                    Utils.UMOnError(activity, new Gson().toJson(analytical.getMessage()));
                                }
                            }else if(object instanceof AnalyticalModel){
                                AnalyticalModel analytical = (AnalyticalModel) object;
                                declares.clear();
                                careful.clear();
                                // With result 0 a plain-string message is shown as is.
                                if (analytical.getMessage() instanceof String) {
                                    toast((String) analytical.getMessage());
                                } else {
                                    toast("网络错误，政策获取失败");
                                }
                            } else {
                                toast("网络错误，政策获取失败");
                            }
                            // Same rendezvous as in onError. The second of the two requests to
                            // finish closes the dialog or header and renders; the first only sets
                            // isLoaded.
                            synchronized (TAG) {
                                if(isLoaded){
                                    if(isClick) {
                                        DialogUIUtils.dismiss(finalDialog);
                                    }else{
                                        refreshLayout.finishRefresh();
                                    }
                                    // The hint is shown first as the default, and the chosen
                                    // branch replaces it with the list only when that tab has
                                    // rows.
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                    //请求完成，界面显示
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
                                }else{
                                    isLoaded = true;
                                }
                            }
                        }
                    });

            // The permission request runs in parallel with the list request and uses the same link
            // URL. Its callbacks mirror the list callbacks, with the same stale check and the same
            // rendezvous on isLoaded.
            RequestUtils.getAuditPermissionsGroup(UserInfo.getInstance().getModel().getId(), linkUrl, TAG,
                    new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // A null model or message leaves the previous permissions in place. Only a
                    // parsable message clears them, and a parse error after the clear leaves the
                    // entries read so far.
                    if(analyticalsModel != null && analyticalsModel.getMessage() != null){
                        try {
                            permissionsModels.clear();
                            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                            for (LinkedTreeMap map : list) {
                                String permissions = new Gson().toJson(map);
                                LogUtil.e(TAG, permissions);
                                PermissionsModel permissionsModel = new Gson().fromJson(permissions, PermissionsModel.class);
                                permissionsModels.add(permissionsModel);
                            }
                        }catch (Exception e) {
                            Utils.UMOnError(activity, e);
                            toast("网络错误，权限获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    }else{
                        toast("网络错误，权限获取失败");
                    }
                    // Renders from declares or careful, whichever matches this load's type, even
                    // when this callback is the second to finish and the list callback only set
                    // the flag.
                    synchronized (TAG) {
                        if(isLoaded){
                            if(isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            }else{
                                refreshLayout.finishRefresh();
                            }
                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);
                            //请求完成，界面显示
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
                        }else{
                            isLoaded = true;
                        }
                    }
                }

                @Override
                public void onResponseFailure(AnalyticalModel analyticalModel) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // A failure whose message is a string is shown to the user as is. Anything
                    // else gets the generic permission error.
                    if(analyticalModel != null && analyticalModel.getMessage() instanceof String) {
                        toast((String) analyticalModel.getMessage());
                    }else {
                        toast("网络错误，权限获取失败");
                    }
                    synchronized (TAG) {
                        if(isLoaded){
                            if(isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            }else{
                                refreshLayout.finishRefresh();
                            }
                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);
                            //请求完成，界面显示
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
                        }else{
                            isLoaded = true;
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // A permission request error still counts toward the rendezvous, so the list
                    // from the other request is shown once it arrives.
                    Utils.UMOnError(activity, e);
                    toast("网络错误，权限获取失败");
                    synchronized (TAG) {
                        if(isLoaded){
                            if(isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            }else{
                                refreshLayout.finishRefresh();
                            }
                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);
                            //请求完成，界面显示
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
                        }else{
                            isLoaded = true;
                        }
                    }
                }
            });

        } else {
            // Offline, a refresh header is closed, and nothing else changes; the current list
            // stays on screen.
            if(!isClick) {
                refreshLayout.finishRefresh();
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the last one on the same view id are dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        // Tapping the tab that is already current does nothing. Tapping the other tab loads it,
        // and the tab switch is drawn only when that load renders.
        if (v.getId() == R.id.tv_declare) {
            if (!isDeclare) {
                loadingAuditPolicyData("0", true);
            }
        } else if (v.getId() == R.id.tv_careful) {
            if (isDeclare) {
                loadingAuditPolicyData("1", true);
            }
        } else if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.image_button_title_menu) {
            showTitleMenu(v);
        }
    }

    /**
     * Pops up the pending/all menu under the title button. The selected mode shows a "selected"
     * icon, and picking the other mode reloads the current tab.
     */
    private void showTitleMenu(View v) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_policy_title_menu, null, false);
        LinearLayout menuMain = view.findViewById(R.id.menu_main);
        TextView textAllPolicies = view.findViewById(R.id.text_all_policies);
        TextView textPendingPolicies = view.findViewById(R.id.text_pending_policies);
        Drawable drawableAllPolicies;
        Drawable drawablePendingPolicies;
        // Any mode other than POLICY_DATA_TYPE_ALL marks pending as selected.
        if (Constant.POLICY_DATA_TYPE_ALL == policyDataType) {
            drawableAllPolicies = ResUtil.getDrawable(R.drawable.icon_all_policies_selected);
            drawablePendingPolicies = ResUtil.getDrawable(R.drawable.icon_pending_policies_unselected);
        } else {
            drawableAllPolicies = ResUtil.getDrawable(R.drawable.icon_all_policies_unselected);
            drawablePendingPolicies = ResUtil.getDrawable(R.drawable.icon_pending_policies_selected);
        }
        // setCompoundDrawables uses a drawable's bounds, so each icon is given its intrinsic size
        // first; without bounds it would not be drawn.
        drawableAllPolicies.setBounds(0, 0, drawableAllPolicies.getIntrinsicWidth(), drawableAllPolicies.getIntrinsicHeight());
        drawablePendingPolicies.setBounds(0, 0, drawablePendingPolicies.getIntrinsicWidth(), drawablePendingPolicies.getIntrinsicHeight());
        textAllPolicies.setCompoundDrawables(drawableAllPolicies, null, null, null);
        textPendingPolicies.setCompoundDrawables(drawablePendingPolicies, null, null, null);

        // The focusable window with a transparent background and outside touch enabled closes when
        // the user taps outside it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measuring with UNSPECIFIED specs gives the wrap-content size before the popup is shown,
        // which the x offset below needs.
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        view.measure(measureSpecWidth, measureSpecHeight);
        menuMain.measure(measureSpecWidth, measureSpecHeight);
        // Shifts the popup left of the anchor by the menu width plus the view's horizontal padding
        // plus 22 px, and down by 5 dp. For example, a 300 px menu with 10 px padding each side
        // gives an x offset of -342.
        popupWindow.showAsDropDown(v, - (menuMain.getMeasuredWidth() + paddingLeft + paddingRight + 22), DensityUtil.dip2px(activity, 5));
        textAllPolicies.setOnClickListener(view1 -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            popupWindow.dismiss();
            // Choosing the mode already in use only closes the menu; a new mode updates the title
            // and reloads with the dialog.
            if (Constant.POLICY_DATA_TYPE_ALL != policyDataType) {
                policyDataType = Constant.POLICY_DATA_TYPE_ALL;
                textPolicyDataTypeTitle.setText("全部政策");
                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });
        textPendingPolicies.setOnClickListener(view1 -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            popupWindow.dismiss();
            if (Constant.POLICY_DATA_TYPE_PENDING != policyDataType) {
                policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });
    }

    /**
     * Marks the current tab with a background drawable and theme-colored text, and clears the
     * other tab to white text with no background.
     */
    private void changeView() {
        if (isDeclare) {
            tvDeclare.setBackgroundResource(R.drawable.l_bg7);
            tvDeclare.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvCareful.setBackground(null);
            tvCareful.setTextColor(getResources().getColor(R.color.white));

        }else{
            tvCareful.setBackgroundResource(R.drawable.l_bg8);
            tvCareful.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvDeclare.setBackground(null);
            tvDeclare.setTextColor(getResources().getColor(R.color.white));
        }

    }

}
