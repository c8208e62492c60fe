/*
 * Shows a review screen where the current user passes or rejects examine records. On each resume
 * it fetches the review buttons allowed for processStatus and turns each returned entry into a
 * ButtonInfoModel kept in infoModels. It then shows the pass panel, the reject panel or both,
 * depending on which condition names arrive. Save submits the first passing condition with an
 * empty reason; determine requires a typed reason and submits the first rejecting or re-review
 * condition. Both requests decrypt the body when AESUtils.isEncryption is set, and re-issue
 * themselves after a successful token refresh on a 401. On success they close the year-review
 * activity chain through JiShengApplication.
 */
package com.obbevex.awards_system_audit.activity.audit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.PublicAuditResultsDetailsActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditResultsModel;
import com.obbevex.awards_system_audit.datamodel.ButtonInfoModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.PublicDialogUtils;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 审核类信息-是否通过
 */
public class AuditIsAllThroughActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Tag for every log line here; also passed to RequestUtils.refreshToken.
     */
    private static final String TAG = "AuditIsThroughActivity";

    /**
     * Holds the pass/reject toggle and both panels. It is visible only after a button list parses
     * fully; otherwise it is hidden and textHint is shown in its place.
     */
    private LinearLayout layoutReviewButton;
    private LinearLayout layoutAgreed;
    private LinearLayout layoutDisagree;
    /**
     * Reject reason input; determine refuses to submit while its trimmed text is empty.
     */
    private EditText reason;
    private Button agreed;
    private Button disagree;
    private Button save;
    private Button determine;
    private Button submit;
    /**
     * Shown whenever no review buttons could be loaded; always toggled opposite to
     * layoutReviewButton.
     */
    private TextView textHint;

    /**
     * Values read once from the launching intent and forwarded into the submit request;
     * processStatus also selects which buttons the server returns.
     */
    private String examineType;
    private String actionType;
    private String examineIDs;
    private String policyID;
    private String processStatus;
    private String isPass;
    private String wheType;
    private String auditAreaCord;

    /**
     * Menu entry from the intent; only its publicity flag is read, at submit time.
     */
    private UserMenuLinkModel menuModel;

    /**
     * Buttons from the latest successful fetch, cleared before each rebuild. Save and determine
     * scan it in server order, and the first match wins.
     */
    private final List<ButtonInfoModel> infoModels = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_is_through);
        // 添加年审Activity
        JiShengApplication.getInstance().addYearActivity(this);
        // Intent values must be in place before onResume calls requestData, which sends
        // processStatus.
        getIntentData();
        initHeader();
        initView();
    }
    /** 获取Intent传值 **/
    private void getIntentData() {
        examineType = getIntent().getStringExtra("examineType");
        actionType = getIntent().getStringExtra("actionType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        examineIDs = getIntent().getStringExtra("examineIDs");
        policyID = getIntent().getStringExtra("policyID");
        isPass = getIntent().getStringExtra("isPass");
        processStatus = getIntent().getStringExtra("processStatus");
        wheType = getIntent().getStringExtra("wheType");
        // Parcelable menu model stored under the "userMenu" key.
        menuModel = getIntent().getParcelableExtra("userMenu");
    }

    @Override
    public void initHeader() {
        // The base class creates the header views used below; back is routed through this class's
        // onClick.
        super.initHeader();
        title.setText("审核");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    /**
     * Only binds views. Click listeners are attached later in initData, after buttons load, so
     * taps before a successful fetch do nothing.
     */
    private void initView() {
        reason = findViewById(R.id.reason);
        layoutReviewButton = findViewById(R.id.layout_review_button);
        layoutAgreed = findViewById(R.id.layout_agreed);
        layoutDisagree = findViewById(R.id.layout_disagree);
        agreed = findViewById(R.id.agreed);
        disagree = findViewById(R.id.disagree);
        submit = findViewById(R.id.submit);
        save = findViewById(R.id.save);
        determine = findViewById(R.id.determine);
        textHint = findViewById(R.id.text_hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the buttons and panels are rebuilt each time
        // the screen becomes visible again.
        requestData();
    }

    /**
     * Loads the review buttons for the current user and processStatus, and builds the pass/reject
     * UI from them. Without a network connection it only shows the hint and a toast.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            // Every callback branch dismisses this loading dialog; on the 401 path it is dismissed
            // only inside the token-refresh listener.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            HttpUtils.getReviewButton(UserInfo.getInstance().getModel().getId(), processStatus, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            // With encryption on, the body is ciphertext; an empty decrypt throws,
                            // sending the call to onError with the raw text in the message.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypted;
                            }
                            JSONObject jsonObject = new JSONObject(string);
                            // optInt gives 0 when "result" is absent, so such a body is parsed as
                            // an AnalyticalModel.
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(string, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // An error message ending in "401" is treated as an expired token. The token
                    // is refreshed, saved, and requestData runs again, opening a fresh loading
                    // dialog.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String token) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", token);
                                // Reloads the user model after the new token is stored under
                                // "user", so the retried request reads the refreshed user data.
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The refresh-failure dialog is posted to the UI thread and shown
                                // on the top activity, falling back to this one.
                                runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity == null ? AuditIsAllThroughActivity.this.activity : activity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        // Any other error leaves the screen in its failed state: hint shown,
                        // buttons hidden.
                        textHint.setVisibility(View.VISIBLE);
                        layoutReviewButton.setVisibility(View.GONE);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object object, int i) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // Starts from the failed layout; only a fully parsed button list switches it
                    // back further down.
                    textHint.setVisibility(View.VISIBLE);
                    layoutReviewButton.setVisibility(View.GONE);
                    if (object instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) object;
                        try {
                            // Clears earlier results and hides both buttons and panels, so only
                            // conditions present in this response reveal anything.
                            infoModels.clear();
                            agreed.setVisibility(View.GONE);
                            disagree.setVisibility(View.GONE);
                            layoutAgreed.setVisibility(View.GONE);
                            layoutDisagree.setVisibility(View.GONE);
                            // Gson leaves the untyped message as a list of LinkedTreeMap. Each map
                            // is re-serialized to JSON and parsed into a ButtonInfoModel.
                            ArrayList<LinkedTreeMap> messages = (ArrayList<LinkedTreeMap>) model.getMessage();
                            for (LinkedTreeMap map : messages) {
                                String json = new Gson().toJson(map);
                                LogUtil.e(TAG, json);
                                ButtonInfoModel infoModel = new Gson().fromJson(json, ButtonInfoModel.class);
                                // Order matters because "不通过" contains "通过": the reject test must
                                // come first. For example "审核不通过" shows the reject controls and
                                // "审核通过" shows the pass controls. A name matching none of the
                                // three is still added to infoModels but reveals nothing.
                                if (infoModel.getConditionName().contains("不通过")) {
                                    disagree.setVisibility(View.VISIBLE);
                                    layoutDisagree.setVisibility(View.VISIBLE);
                                } else if (infoModel.getConditionName().contains("通过")) {
                                    agreed.setVisibility(View.VISIBLE);
                                    layoutAgreed.setVisibility(View.VISIBLE);
                                } else if (infoModel.getConditionName().contains("重审")) {
                                    disagree.setVisibility(View.VISIBLE);
                                    layoutDisagree.setVisibility(View.VISIBLE);
                                }
                                infoModels.add(infoModel);
                            }
                            textHint.setVisibility(View.GONE);
                            layoutReviewButton.setVisibility(View.VISIBLE);
                            // Picks the default panel and wires the click listeners.
                            initData();
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                        }
                    } else if (object instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) object;
                        // A string message from a result-0 reply is shown verbatim.
                        if (model.getMessage() instanceof String) {
                            toast((String) model.getMessage());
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
            textHint.setVisibility(View.VISIBLE);
            layoutReviewButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pre-selects pass if its button is visible, otherwise reject; if neither is visible, it shows
     * the hint instead of the panel. Listeners are attached on every successful load, and setting
     * the same listener again replaces it.
     */
    private void initData() {
        if (agreed.getVisibility() == View.VISIBLE) {
            // Calling onClick directly applies the same styling and panel switch as a tap, so pass
            // is the default when both are offered.
            onClick(agreed);
        } else if (disagree.getVisibility() == View.VISIBLE) {
            onClick(disagree);
        } else if (!(agreed.getVisibility() == View.VISIBLE || disagree.getVisibility() == View.VISIBLE)) {
            textHint.setVisibility(View.VISIBLE);
            layoutReviewButton.setVisibility(View.GONE);
        }
        agreed.setOnClickListener(this);
        disagree.setOnClickListener(this);
        submit.setOnClickListener(this);
        save.setOnClickListener(this);
        determine.setOnClickListener(this);
    }

    /**
     * Handles every tap on this screen. Repeated fast clicks on the same view id are dropped by
     * ButtonUtils before any branch runs.
     */
    @Override
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            // Back closes the screen through the application's year-review activity list, not
            // through finish.
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (view.getId() == R.id.agreed) {
            // The selected button gets the agreed background with white text, and the other button
            // the disagree style; the matching panel is shown and the other hidden.
            agreed.setBackgroundResource(R.drawable.button_item_agreed_background);
            agreed.setTextColor(getResources().getColor(R.color.white));
            disagree.setBackgroundResource(R.drawable.button_item_disagree_background);
            disagree.setTextColor(getResources().getColor(R.color.info_color));

            layoutAgreed.setVisibility(View.VISIBLE);
            layoutDisagree.setVisibility(View.GONE);
        } else if (view.getId() == R.id.disagree) {
            agreed.setBackgroundResource(R.drawable.button_item_disagree_background);
            agreed.setTextColor(getResources().getColor(R.color.info_color));
            disagree.setBackgroundResource(R.drawable.button_item_agreed_background);
            disagree.setTextColor(getResources().getColor(R.color.white));

            layoutAgreed.setVisibility(View.GONE);
            layoutDisagree.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.save) {
            // Picks the first entry whose name contains "通过" but not "不通过". For example, with the
            // list [不通过, 通过] the second entry is chosen. A pass is submitted with an empty reason.
            ButtonInfoModel infoModel = null;
            for (ButtonInfoModel model : infoModels) {
                if (!model.getConditionName().contains("不通过")) {
                    if (model.getConditionName().contains("通过")) {
                        infoModel = model;
                        break;
                    }
                }
            }
            if (infoModel != null) {
                submitAudit(infoModel, processStatus, "");
            } else {
                toast("获取错误，请返回重试");
            }
        } else if (view.getId() == R.id.determine) {
            // A reject or re-review needs a reason; whitespace alone counts as empty after trim.
            String auditReason = reason.getText().toString().trim();
            if (TextUtils.isEmpty(auditReason)) {
                toast("请输入不同意原因");
                return;
            }

            // Takes the first entry that is either a reject or a re-review, whichever appears
            // earlier in the server's list.
            ButtonInfoModel infoModel = null;
            for (ButtonInfoModel model : infoModels) {
                if (model.getConditionName().contains("不通过")) {
                    infoModel = model;
                    break;
                } else if (model.getConditionName().contains("重审")) {
                    infoModel = model;
                    break;
                }
            }

            if (infoModel != null) {
                submitAudit(infoModel, processStatus, auditReason);
            } else {
                toast("获取错误，请返回重试");
            }
        }
    }

    /**
     * Posts the chosen condition's code and name together with the intent values, the user id, the
     * audit area level derived from auditAreaCord and the reason; the remaining positional
     * arguments are fixed literals. Within this method the reason parameter shadows the EditText
     * field.
     */
    private void submitAudit(ButtonInfoModel infoModel, String processStatus, String reason) {
        if (Utils.isHaveNetwork(activity)) {
            // Dismissed in each callback branch, or in the refresh listener on the 401 path.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            HttpUtils.submitAudit(UserInfo.getInstance().getModel().getId(), examineIDs, infoModel.getConditionCode(), infoModel.getConditionName(), actionType, examineType,
                    String.valueOf(1), String.valueOf(menuModel.getIsPublicity()), "0", isPass, policyID, processStatus, reason, "", "", "",
                    wheType, auditAreaCord, Utils.getAuditAreaLevel(auditAreaCord), "", "", "", "", "", "", "", "", "", "",
                    "1", "", new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = body.string();
                                    LogUtil.e(TAG, string);
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(string);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                        }
                                        string = decrypted;
                                    }
                                    // Unlike the button fetch, the body is always parsed as an
                                    // AnalyticalModel; its result code is checked in onResponse.
                                    return new Gson().fromJson(string, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Same expired-token handling as the button fetch; the retry resubmits
                            // the same condition, status and reason.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String token) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", token);
                                        UserInfo.getInstance().initUserInfo();
                                        submitAudit(infoModel, processStatus, reason);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(activity == null ? AuditIsAllThroughActivity.this.activity : activity);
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
                        public void onResponse(Object object, int i) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (object instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) object;
                                // On result 1, the message is turned into an AuditResultsModel by
                                // a JSON round trip.
                                if (model.getResult() == 1) {
                                    try {
                                        AuditResultsModel resultsModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditResultsModel.class);
                                        // A logId of 0 only shows a toast and closes the chain.
                                        // Otherwise a dialog offers details (left) or confirm
                                        // (right). Both close the chain, and details first opens
                                        // the results screen with the model.
                                        if (resultsModel.getLogId() == 0) {
                                            toast(resultsModel.getMessage());
                                            JiShengApplication.getInstance().yearComplete();
                                        } else {
                                            PublicDialogUtils.showNotTitleDialog(activity, resultsModel.getMessage(), "查看详情", "确定",
                                                    new PublicDialogUtils.OnNotTitleListener() {
                                                        @Override
                                                        public void onLeftButton() {
                                                            Intent intent = new Intent(activity, PublicAuditResultsDetailsActivity.class);
                                                            intent.putExtra("resultsModel", resultsModel);
                                                            startActivity(intent);
                                                            JiShengApplication.getInstance().yearComplete();
                                                        }

                                                        @Override
                                                        public void onRightButton() {
                                                            JiShengApplication.getInstance().yearComplete();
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
