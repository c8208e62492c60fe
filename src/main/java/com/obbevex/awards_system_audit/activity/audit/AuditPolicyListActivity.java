/*
 * Shows a two-tab list of audit policies, one tab per examine type "0" and "1", with a
 * pull-to-refresh header and a title menu that switches between pending and all policies. Each
 * load is started from onResume, a tab tap, the menu or a pull. It looks up the link URL for the
 * type in the menu node passed by the intent, then fires a list request and a permissions request
 * side by side. Both callbacks share isLoaded under a lock on TAG: the first to finish only sets
 * the flag, and the second closes the dialog or header and renders the list. Tapping an item
 * checks the "View" permission and opens the next audit screen with that policy.
 */
package com.obbevex.awards_system_audit.activity.audit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class AuditPolicyListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Also serves as the lock object that guards isLoaded in every request callback.
     */
    private static final String TAG = "AuditPolicyListActivity";
    private TextView tvDeclare, tvCareful, back;
    private TextView textPolicyDataTypeTitle;
    private TextView textHint;
    private ImageButton imageButtonTitleMenu;
    private RecyclerView declareList;
    /**
     * Policies parsed for examine type "0". Every list or no-data response clears both lists
     * before refilling only the one for the requested type, so the other tab's items are dropped.
     */
    private final ArrayList<AuditPolicyModel> declares = new ArrayList<>();
    /**
     * Policies for examine type "1", rebuilt the same way as declares.
     */
    private final ArrayList<AuditPolicyModel> careful = new ArrayList<>();
    /**
     * Permission entries from the permissions request. The item click looks for "View" here, and
     * the whole list is forwarded to the next screen.
     */
    private final ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    private DeclareListAdapter adapter;
    /**
     * The selected tab. It starts from the intent, and afterwards changes only when a load for a
     * type finishes or falls back for lack of a URL, not at the moment a tab is tapped.
     */
    private boolean isDeclare = true;//是否申报
    private SmartRefreshLayout refreshLayout;
    /**
     * Menu node from the intent whose link models map examine types to request URLs and whose
     * audit name is sent with the list request; it is dereferenced directly, so the intent must
     * carry it.
     */
    private UserMenuNodeNewModel menuModel;
    /**
     * Role level from the intent, defaulting to 5. It is only forwarded to the next screen; the
     * branch on item click reads the level from UserInfo instead.
     */
    private int roleLevel;
    /**
     * Join flag for the two parallel requests of one load: reset to false before they start, set
     * to true by the first callback to finish, and seen as true by the second, which then updates
     * the screen.
     */
    private boolean isLoaded;
    /**
     * Numbers each load; callbacks of an earlier load only close their own dialog or header.
     */
    private int loadSerial;
    /**
     * Any value other than the two constants is reset to pending at the start of a load.
     */
    private int policyDataType; // 政策数据类型 0 待办政策 1 全部政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent data is read before initData because its listeners use isDeclare and menuModel;
        // the first load is left to onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_policy_list);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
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

    private void initData() {
        textHint.setText("未获取到待审核信息");

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        declareList.setLayoutManager(manager);
        // The handler picks the item from the current tab's list, so pos indexes declares or
        // careful according to isDeclare, matching the list last handed to the adapter.
        adapter = new DeclareListAdapter(Constant.AUDIT_TYPE_AUDIT, (pos, item) -> {
            if (!Utils.isHavePermission("View", permissionsModels)) {
                toast("您没有查看详情的权限，请联系管理员");
                return;
            }

            String examineType;
            AuditPolicyModel auditPolicyModel;
            UserMenuLinkModel userMenuLinkModel = null;

            if (isDeclare) {
                auditPolicyModel = declares.get(pos);
                examineType = "0";
            } else {
                auditPolicyModel = careful.get(pos);
                examineType = "1";
            }

            // The first link whose examine type equals the item's type is used; when none matches,
            // the handler stops with a toast.
            for (UserMenuLinkModel model : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(model.getExamineType()))) {
                    userMenuLinkModel = model;
                    break;
                }
            }
            // A first level of 0 or -1 is refused with the same toast as a missing link.
            if (userMenuLinkModel == null || auditPolicyModel.getFristLevel() == 0 || auditPolicyModel.getFristLevel() == -1) {
                toast("该政策流程配置获取失败，请联系管理员");
                return;
            }

            Intent intent;

            // The role level is compared as a string. A level of "5" goes straight to the
            // personnel list for the user's own area code; any other level goes to area selection,
            // which also gets the pending or all mode.
            if (String.valueOf(5).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
                intent = new Intent(activity, AuditPersonnelListActivity.class);
                intent.putExtra("auditAreaCord", UserInfo.getInstance().getModel().getAreacode());
            } else {
                intent = new Intent(activity, AuditAreaSelectionActivity.class);
                intent.putExtra("policyDataType", policyDataType);
            }

            intent.putExtra("policyModel", auditPolicyModel);
            intent.putExtra("examineType", examineType);
            intent.putExtra("areaCode", UserInfo.getInstance().getModel().getAreacode());
            intent.putExtra("userMenu", userMenuLinkModel);
            intent.putExtra("roleLevel", roleLevel);
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        });

        declareList.setAdapter(adapter);

        // A pull reloads the current tab without a loading dialog; the callbacks finish the header
        // instead.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadingAuditPolicyData(isDeclare ? "0" : "1", false));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));

        tvDeclare.setOnClickListener(this);
        tvCareful.setOnClickListener(this);
        back.setOnClickListener(this);
        imageButtonTitleMenu.setOnClickListener(this);
        // Starts in pending mode; changeView paints the tabs for the isDeclare value taken from
        // the intent.
        policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
        textPolicyDataTypeTitle.setText("待办政策");
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume with a dialog, so returning from a detail screen refreshes the
        // list.
        loadingAuditPolicyData(isDeclare ? "0" : "1", true);
    }

    /**
     * 加载政策列表数据
     *
     * @param examineType 申报：0，否则：1
     */
    private void loadingAuditPolicyData(String examineType, boolean isClick) {
        // isClick decides how the load is shown and ended: true shows a loading dialog that is
        // later dismissed, false means a pull started it and the refresh header is finished
        // instead. Without network only the header is closed and a toast is shown.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;

            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());

            String linkUrl = "";
            // Unlike the click handler, this loop has no break, so the last link whose examine
            // type matches supplies the URL.
            for (UserMenuLinkModel model : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(model.getExamineType()))) {
                    linkUrl = model.getLinkUrl();
                }
            }

            // Normalises an unknown mode back to pending before it is sent as a string with the
            // request.
            if (policyDataType != Constant.POLICY_DATA_TYPE_PENDING && policyDataType != Constant.POLICY_DATA_TYPE_ALL) {
                policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
            }

            // Without a URL no request is sent. The tab for the requested type is selected and its
            // cached items are shown, or the hint when that list is empty.
            if (TextUtils.isEmpty(linkUrl)) {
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
            // Resetting the join flag and taking a new serial here means callbacks of any earlier
            // load, including one replaced by a token-refresh retry, now carry an older id than
            // loadSerial.
            isLoaded = false;
            final int loadId = ++loadSerial;
            // Effectively final copy so the anonymous callbacks can capture the dialog; it stays
            // null for pull loads.
            Dialog finalDialog = dialog;
            HttpUtils.getAuditList(UserInfo.getInstance().getModel().getId(), examineType, linkUrl, menuModel.getAuditName(), String.valueOf(policyDataType),
                    new Callback() {
                        // Turns the raw body into a model. When AESUtils.isEncryption is set, the
                        // body is decrypted first and an empty result throws. The "result" field
                        // picks the type: 1 gives AnalyticalsModel with a list, 0 gives
                        // AnalyticalModel with a message, and any other value, a missing body or a
                        // null response gives null.
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");

                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String bodyStr = body.string();
                                    LogUtil.e(TAG, bodyStr);

                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(bodyStr);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyStr);
                                        }
                                        bodyStr = decrypt;
                                    }

                                    // The okhttp callback library reports exceptions thrown in
                                    // this method, such as a body that is not JSON, through
                                    // onError rather than onResponse.
                                    JSONObject json = new JSONObject(bodyStr);

                                    int isSuccess = json.optInt("result");
                                    if (isSuccess == 1) { // 有数据
                                        return new Gson().fromJson(bodyStr, AnalyticalsModel.class);
                                    } else if (isSuccess == 0) { // 无数据
                                        return new Gson().fromJson(bodyStr, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        // Failures whose message ends in "401" are treated as an expired login and
                        // retried after a token refresh; anything else counts as this request's
                        // half of the join.
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            // Null exceptions and null messages take this ordinary path. When this
                            // error is the second callback to finish, the dialog or header is
                            // closed and the hint shown without touching the adapter or the tab.
                            if (e == null || e.getMessage() == null || !e.getMessage().endsWith("401")) {// 不为登录过期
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
                            } else {
                                Utils.UMOnError(activity, e);
                                // The refresh path never sets isLoaded. On success it stores the
                                // new user data and starts a fresh load with the same type and
                                // mode; that load's new serial makes this load's pending
                                // permissions callback stale.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String response) {
                                        // Only the dialog is dismissed here; for a pull the header
                                        // stays up until the retried load finishes it.
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        }
                                        PreferencesUtil.saveStringData("user", response);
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
                                        // The error dialog is shown on the UI thread over the
                                        // task's top activity, falling back to this one when there
                                        // is none.
                                        runOnUiThread(() -> {
                                            Activity activityTop = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(activityTop == null ? activity : activityTop);
                                        });
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            LogUtil.e(TAG, "onResponse");
                            // A stale response returns before the lists are touched.
                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            if (o instanceof AnalyticalsModel) {
                                AnalyticalsModel analyticsModel = (AnalyticalsModel) o;
                                declares.clear();
                                careful.clear();

                                try {
                                    // Each item arrives as a Gson LinkedTreeMap, so it is
                                    // serialised back to JSON and parsed again as
                                    // AuditPolicyModel.
                                    ArrayList<LinkedTreeMap> messages = (ArrayList<LinkedTreeMap>) analyticsModel.getMessage();
                                    for (LinkedTreeMap message : messages) {
                                        String messageItem = new Gson().toJson(message);
                                        LogUtil.e(TAG, messageItem);
                                        AuditPolicyModel policyModel = new Gson().fromJson(messageItem, AuditPolicyModel.class);
                                        LogUtil.e(TAG, policyModel.toString());
                                        if ("0".equals(examineType)) {
                                            declares.add(policyModel);
                                        } else {
                                            careful.add(policyModel);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A cast or parse failure keeps the items parsed so far and
                                    // reports the raw message.
                                    toast("网络错误，政策获取失败");
                                    Utils.UMOnError(activity, new Gson().toJson(analyticsModel.getMessage()));
                                }
                            } else if (o instanceof AnalyticalModel) {
                                // A "result" of 0 empties both lists and toasts the server message
                                // when it is a string.
                                AnalyticalModel model = (AnalyticalModel) o;
                                declares.clear();
                                careful.clear();
                                if (model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，政策获取失败");
                                }
                            } else {
                                toast("网络错误，政策获取失败");
                            }

                            // Join step. If the permissions request already finished, this
                            // callback closes the dialog or header, selects the tab for the
                            // requested type and shows its items or the hint. Otherwise it only
                            // sets the flag so the permissions callback does that work.
                            synchronized (TAG) {
                                if (isLoaded) {
                                    if (isClick) {
                                        DialogUIUtils.dismiss(finalDialog);
                                    } else {
                                        refreshLayout.finishRefresh();
                                    }
                                    // The hint is shown first and swapped for the list only when
                                    // the selected list has items.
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

            // Runs alongside the list request against the same link URL. Each of its three
            // callbacks checks staleness and then takes part in the same join as the list
            // callbacks.
            RequestUtils.getAuditPermissionsGroup(UserInfo.getInstance().getModel().getId(), linkUrl, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel model) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // A null model or message keeps the previous permissions and still joins.
                    if (model == null || model.getMessage() == null) {
                        toast("网络错误，权限获取失败");
                    } else {
                        try {
                            // Cleared only once a message is present; a failed cast or parse
                            // partway through leaves a partial list.
                            permissionsModels.clear();
                            ArrayList<LinkedTreeMap> messages = (ArrayList<LinkedTreeMap>) model.getMessage();
                            for (LinkedTreeMap message : messages) {
                                String messageItem = new Gson().toJson(message);
                                LogUtil.e(TAG, messageItem);
                                PermissionsModel permissionsModel = new Gson().fromJson(messageItem, PermissionsModel.class);
                                permissionsModels.add(permissionsModel);
                            }
                        } catch (Exception e) {
                            // Delegates to this listener's own onError, which reports, toasts and
                            // joins; the return keeps the join from running twice.
                            onError(e);
                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                            return;
                        }
                    }

                    // Same join step as in the list callback, so whichever request ends last
                    // renders the tab.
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

                // A failure body toasts the server's string message when there is one, then joins
                // like a success so the list is still shown.
                @Override
                public void onResponseFailure(AnalyticalModel model) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    if (model == null || !(model.getMessage() instanceof String)) {
                        toast("网络错误，权限获取失败");
                    } else {
                        toast((String) model.getMessage());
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

                // Network failure of the permissions request. Permissions keep their previous
                // contents, and the list is still rendered if the list request already finished.
                @Override
                public void onError(Exception e) {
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
            // Only a pull needs closing here, since a tapped load creates its dialog only after
            // the network check.
            if (!isClick) {
                refreshLayout.finishRefresh();
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view inside the utility's interval are ignored.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        // A tab tap loads only when it switches to the other tab; the highlight moves once the
        // load's callbacks or the URL fallback set isDeclare.
        if (view.getId() == R.id.tv_declare) {
            if (!isDeclare) {
                loadingAuditPolicyData("0", true);
            }
        } else if (view.getId() == R.id.tv_careful) {
            if (isDeclare) {
                loadingAuditPolicyData("1", true);
            }
        } else if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.image_button_title_menu) {
            showTitleMenu(view);
        }
    }

    /**
     * Builds a popup with "all" and "pending" entries, marks the current mode with the selected
     * icon, and anchors it below the menu button, shifted left by its own measured width.
     */
    private void showTitleMenu(View view) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View menuView = inflater.inflate(R.layout.layout_policy_title_menu, null, false);
        LinearLayout menuMain = menuView.findViewById(R.id.menu_main);
        TextView textAllPolicies = menuView.findViewById(R.id.text_all_policies);
        TextView textPendingPolicies = menuView.findViewById(R.id.text_pending_policies);
        Drawable allPolicies;
        Drawable pending;

        if (Constant.POLICY_DATA_TYPE_ALL == policyDataType) {
            allPolicies = ResUtil.getDrawable(R.drawable.icon_all_policies_selected);
            pending = ResUtil.getDrawable(R.drawable.icon_pending_policies_unselected);
        } else {
            allPolicies = ResUtil.getDrawable(R.drawable.icon_all_policies_unselected);
            pending = ResUtil.getDrawable(R.drawable.icon_pending_policies_selected);
        }
        //必须设置宽和高，否则不显示
        allPolicies.setBounds(0, 0, allPolicies.getIntrinsicWidth(), allPolicies.getIntrinsicHeight());
        pending.setBounds(0, 0, pending.getIntrinsicWidth(), pending.getIntrinsicHeight());
        //控制图片位置
        textAllPolicies.setCompoundDrawables(allPolicies, null, null, null);
        textPendingPolicies.setCompoundDrawables(pending, null, null, null);

        // Focusable, with outside touch enabled and a transparent background drawable set, so a
        // tap outside or the back key closes it.
        PopupWindow popupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        int padding = 22;
        // Unspecified measure specs let the views report their natural size before the popup is
        // shown, because the drop-down offset must be known in advance.
        int width =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int itemPaddingStart = menuView.getPaddingLeft();
        int itemPaddingEnd = menuView.getPaddingRight();

        menuView.measure(width, height);
        menuMain.measure(width, height);

        // A negative x shifts the popup left from the anchor's left edge. For a 300 px menu with
        // 10 px padding on each side, x = -(300 + 10 + 10 + 22) = -342.
        int x = -(menuMain.getMeasuredWidth() + itemPaddingStart + itemPaddingEnd + padding);
        // Five dp converted to pixels leaves a small gap below the button.
        int y = DensityUtil.dip2px(activity, 5.0F);

        popupWindow.showAsDropDown(view, x, y);

        textAllPolicies.setOnClickListener(v -> {
            // Picking a different mode stores it, updates the title and reloads the current tab
            // with a dialog; picking the current mode only closes the popup.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            popupWindow.dismiss();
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
            popupWindow.dismiss();
            if (Constant.POLICY_DATA_TYPE_PENDING != policyDataType) {
                policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });
    }

    /**
     * Highlights the tab named by isDeclare with its background and theme text colour and clears
     * the other to no background and white text. It only reads the flag, so callers set isDeclare
     * first.
     */
    private void changeView() {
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
