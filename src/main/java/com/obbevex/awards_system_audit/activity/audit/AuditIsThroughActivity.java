/*
 * Drives a review screen where the current user approves or rejects one examination record. Each
 * time the screen resumes, it fetches the workflow actions available for the given process status
 * and keeps them in infoModels. It then shows an approve toggle, a reject toggle or both,
 * depending on each action's condition name and the emigraState flag. The save and determine
 * buttons pick a matching action from that list and post it, with the intent values and an
 * optional reason, through submitAudit. Both requests decrypt the body when encryption is on,
 * retry after a token refresh on a 401 failure, and a successful submit ends the flow, possibly
 * after offering a details screen.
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
 * 功能：审核意见。
 */

public class AuditIsThroughActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Used as the log tag and also passed to RequestUtils.refreshToken to identify the caller.
     */
    private static final String TAG = "AuditIsThroughActivity";

    /**
     * Sent as-is on submit and also turned into an area level by Utils.getAuditAreaLevel.
     */
    private String auditAreaCord;
    /**
     * This field and the four below are read from intent extras and only forwarded unchanged to
     * HttpUtils.submitAudit; each is null when its extra is absent.
     */
    private String examineType;
    private String examineID;
    private String isPass;
    private String policyId;
    private String actionType;
    /**
     * submitAudit dereferences this for getIsPublicity, so the launching screen must supply the
     * userMenu extra before anything can be submitted.
     */
    private UserMenuLinkModel menuModel;

    private String processStatus; //流程状态
    private String wheType;     //流程ID;
    /**
     * Defaults to -1 when the extra is missing; only the value 1 changes behaviour, keeping reject
     * and re-review actions hidden.
     */
    private int emigraState;    //迁出时需要给流程按钮添加标志位

    /**
     * Panels under the approve and reject toggles; after a toggle is pressed, only the matching
     * panel is visible.
     */
    private LinearLayout layoutAgreed;
    private LinearLayout layoutDisagree;
    private Button agreed;
    private Button disagree;
    private EditText reason;
    private Button submit;
    private Button save;
    private Button determine;
    private TextView textHint;
    private LinearLayout layoutReviewButton;

    /**
     * Every action from the last successful fetch, in server order, including those whose buttons
     * stay hidden; cleared and rebuilt on each load, then searched by the save and determine
     * handlers.
     */
    private final List<ButtonInfoModel> infoModels = new ArrayList<>();

    /**
     * Registering with the application's year-activity group lets the back button and yearComplete
     * close this screen; loading is left to onResume so it repeats whenever the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_is_through);
        JiShengApplication.getInstance().addYearActivity(this);
        getIntentData();
        initHeader();
        initView();
    }

    private void getIntentData() {
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        actionType = getIntent().getStringExtra("actionType");
        examineID = getIntent().getStringExtra("examineID");
        isPass = getIntent().getStringExtra("isPass");
        // -1 is the fallback, so a missing extra behaves like any value other than 1.
        emigraState = getIntent().getIntExtra("emigraState",-1);
        processStatus = getIntent().getStringExtra("processStatus");
        wheType = getIntent().getStringExtra("wheType");
        menuModel = getIntent().getParcelableExtra("userMenu");
        policyId = getIntent().getStringExtra("policyId");
    }

    /**
     * title, rightSetting, update and back come from ActivityBase; only back gets a listener, and
     * it routes into the shared onClick.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("审核");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void initView() {
        reason  = findViewById(R.id.reason);
        layoutAgreed = findViewById(R.id.layout_agreed);
        layoutDisagree = findViewById(R.id.layout_disagree);
        agreed = findViewById(R.id.agreed);
        disagree = findViewById(R.id.disagree);
        submit = findViewById(R.id.submit);
        save = findViewById(R.id.save);
        determine = findViewById(R.id.determine);
        layoutReviewButton = findViewById(R.id.layout_review_button);
        textHint = findViewById(R.id.text_hint);
    }

    /**
     * Reloading on every resume also resets the selection to the default chosen in initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * Fetches the available actions and rebuilds the toggle buttons; without a network it only
     * toasts and shows the hint, so nothing can be submitted.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            // Every callback path below dismisses this dialog; the token-refresh path dismisses it
            // before requestData opens a new one.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...",
                    true, false, false, true).show();
            HttpUtils.getReviewButton(UserInfo.getInstance().getModel().getId(), processStatus,
                    new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            // string() consumes the body, so it is read once and reused for
                            // logging, decryption and parsing.
                            String data = body.string();
                            LogUtil.e(TAG, data);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(data);
                                LogUtil.e(TAG, decrypted);
                                // An empty decryption result counts as failure; throwing routes it
                                // to onError, which leaves the hint showing.
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！" + "\n"
                                            + "解密前字符串为：" + data);
                                }
                                data = decrypted;
                            }
                            // result picks the model: 1 means message holds the action list, and
                            // 0, which optInt also returns when the field is missing, means an
                            // error reply; any other value, e.g. 2, falls through to null.
                            int result = new JSONObject(data).optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(data, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(data, AnalyticalModel.class);
                            }
                        }
                    }
                    // Null reaches onResponse, which ends in the generic error toast.
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failure message ending in 401 is taken as an expired token: the refresh
                    // token is exchanged for new user data and the whole fetch repeats, with the
                    // dialog kept up until the refresh finishes.
                    if (e != null
                            && e.getMessage() != null
                            && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {

                            @Override
                            public void onResponseConfirm(String result) {
                                DialogUIUtils.dismiss(dialog);
                                // The refreshed user JSON is stored under "user" and reloaded into
                                // UserInfo before retrying, so the retry reads the updated user.
                                PreferencesUtil.saveStringData("user", result);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The error dialog is posted to the UI thread and shown over the
                                // top activity when one is known, falling back to this screen.
                                AuditIsThroughActivity.this.activity.runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ?
                                            AuditIsThroughActivity.this.activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // Any other failure leaves the hint visible and the buttons hidden.
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        textHint.setVisibility(View.VISIBLE);
                        layoutReviewButton.setVisibility(View.GONE);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // Starts from the failure layout; only a fully parsed action list below
                    // switches to the buttons, so every error path keeps the hint.
                    textHint.setVisibility(View.VISIBLE);
                    layoutReviewButton.setVisibility(View.GONE);
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) response;
                        try {
                            // Everything is hidden first, so visibility reflects only the current
                            // list and not a previous load.
                            infoModels.clear();
                            agreed.setVisibility(View.GONE);
                            disagree.setVisibility(View.GONE);
                            layoutAgreed.setVisibility(View.GONE);
                            layoutDisagree.setVisibility(View.GONE);
                            // The cast relies on Gson having parsed message as a list of maps;
                            // each map is serialised and parsed again to get a typed
                            // ButtonInfoModel. Any other shape, or a null conditionName, throws
                            // into the catch below.
                            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                String data = new Gson().toJson(map);
                                LogUtil.e(TAG, data);
                                ButtonInfoModel infoModel = new Gson().fromJson(data, ButtonInfoModel.class);
                                // 迁出时，不显示不通过或重审按钮
                                if (emigraState != 1 && infoModel.getConditionName().contains("不通过")) {
                                     disagree.setVisibility(View.VISIBLE);
                                     layoutDisagree.setVisibility(View.VISIBLE);
                                } else if (!infoModel.getConditionName().contains("不通过")
                                        && infoModel.getConditionName().contains("通过")) {
                                    agreed.setVisibility(View.VISIBLE);
                                    layoutAgreed.setVisibility(View.VISIBLE);
                                }else if (emigraState != 1 && infoModel.getConditionName().contains("重审")) {
                                    disagree.setVisibility(View.VISIBLE);
                                    layoutDisagree.setVisibility(View.VISIBLE);
                                }
                                // Added whether or not its button became visible, so the save and
                                // determine searches see every action.
                                infoModels.add(infoModel);
                            }
                            // Reached only when every entry parsed; initData may still restore the
                            // hint if neither toggle became visible.
                            textHint.setVisibility(View.GONE);
                            layoutReviewButton.setVisibility(View.VISIBLE);
                            initData();
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // A string message is the server's own error text and is shown as-is.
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
     * Chooses the default selection, with approve taking priority over reject, and shows the hint
     * when neither is visible. Listeners are attached only here, after a successful fetch, so the
     * toggles and submit buttons do nothing until the first list arrives; each reload sets the
     * same listener again.
     */
    private void initData() {
        //默认选中：通过优先于不通过，都没有时显示提示
        if (agreed.getVisibility() == View.VISIBLE) {
            // Calling onClick directly applies the selected styling, and it passes through the
            // same fast-double-click check as a tap.
            onClick(agreed);
        } else if (disagree.getVisibility() == View.VISIBLE) {
            onClick(disagree);
        } else if (agreed.getVisibility() != View.VISIBLE
                && disagree.getVisibility() != View.VISIBLE) {
            textHint.setVisibility(View.VISIBLE);
            layoutReviewButton.setVisibility(View.GONE);
        }
        agreed.setOnClickListener(this);
        disagree.setOnClickListener(this);
        submit.setOnClickListener(this);
        save.setOnClickListener(this);
        determine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id that ButtonUtils judges too quick are ignored, and
        // this also covers save and determine.
        if(ButtonUtils.isFastDoubleClick(view.getId())){
            return;
        }
        if (view.getId() == R.id.back) {
            //返回
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (view.getId() == R.id.agreed) {
            //同意
            agreed.setBackgroundResource(R.drawable.button_item_agreed_background);
            // The selected toggle gets the agreed background with white text and the other gets
            // the disagree background with info_color; the reject branch mirrors this.
            agreed.setTextColor(getResources().getColor(R.color.white));
            disagree.setBackgroundResource(R.drawable.button_item_disagree_background);
            disagree.setTextColor(getResources().getColor(R.color.info_color));
            layoutAgreed.setVisibility(View.VISIBLE);
            layoutDisagree.setVisibility(View.GONE);
        } else if (view.getId() == R.id.disagree) {
            //审核不同意
            disagree.setBackgroundResource(R.drawable.button_item_agreed_background);
            disagree.setTextColor(getResources().getColor(R.color.white));
            agreed.setBackgroundResource(R.drawable.button_item_disagree_background);
            agreed.setTextColor(getResources().getColor(R.color.info_color));
            layoutAgreed.setVisibility(View.GONE);
            layoutDisagree.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.save) {
            //保存(通过)
            ButtonInfoModel infoModel = null;
            // Uses the same test that revealed the approve button: the first action containing
            // "通过" but not "不通过". Approval sends an empty reason.
            for (ButtonInfoModel model : infoModels) {
                if (!model.getConditionName().contains("不通过")
                        && model.getConditionName().contains("通过")) {
                    infoModel = model;
                    break;
                }
            }
            if (infoModel != null) {
                submitAudit(infoModel, processStatus,"");
            } else {
                toast("获取错误，请返回重试");
            }
        } else if (view.getId() == R.id.determine) {
            //不通过
            String reasonText = reason.getText().toString().trim();
            if (TextUtils.isEmpty(reasonText)) {
                toast("请输入不同意原因");
                return;
            }
            ButtonInfoModel infoModel = null;
            // Takes the first not-passed or re-review action in list order, so if both exist, the
            // one the server listed first is sent.
            for (ButtonInfoModel model : infoModels) {
                if (model.getConditionName().contains("不通过")
                        || model.getConditionName().contains("重审")) {
                    infoModel = model;
                    break;
                }
            }
            if (infoModel != null) {
                submitAudit(infoModel, processStatus, reasonText);
            } else {
                toast("获取错误，请返回重试");
            }
        }
    }

    /**
     * 提交审核结果
     */
    private void submitAudit(ButtonInfoModel infoModel, String processStatus, String reasonText) {
        // Posts the chosen action together with the screen's intent values. The arguments are
        // positional and must match the order HttpUtils.submitAudit expects. The processStatus
        // parameter shadows the field, but both callers pass the field's value. The same action
        // and reason are reused for the retry after a token refresh.
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...",
                    true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
        HttpUtils.submitAudit(UserInfo.getInstance().getModel().getId(),
                examineID,//审核表id
                infoModel.getConditionCode(), //动作代码
                infoModel.getConditionName(), //动作名称
                actionType,//按钮类型
                examineType,//审核类型
                String.valueOf(1),
                String.valueOf(menuModel.getIsPublicity()),
                "0",
                isPass,
                policyId,
                processStatus,  //流程状态
                reasonText,  //不通过原因
                "",
                "",
                "",
                wheType, //流程ID
                auditAreaCord,
                Utils.getAuditAreaLevel(auditAreaCord),
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "1",
                "",
                 new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body != null) {
                                String data = body.string();
                                LogUtil.e(TAG, data);
                                if (AESUtils.isEncryption) {
                                    String decrypted = AESUtils.decrypt(data);
                                    LogUtil.e(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！" + "\n"
                                                + "解密前字符串为：" + data);
                                    }
                                    data = decrypted;
                                }
                                return new Gson().fromJson(data, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null
                                && e.getMessage() != null
                                && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            // On a 401, the token is refreshed and the identical submission is
                            // sent again through a recursive submitAudit call.
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                    new RequestUtils.TokenRequestListener() {

                                @Override
                                public void onResponseConfirm(String result) {
                                    DialogUIUtils.dismiss(dialog);
                                    PreferencesUtil.saveStringData("user", result);
                                    UserInfo.getInstance().initUserInfo();
                                    submitAudit(infoModel, processStatus, reasonText);
                                }

                                @Override
                                public void onError(Exception e) {
                                    DialogUIUtils.dismiss(dialog);
                                    // Same fallback as the fetch: the dialog appears over the top
                                    // activity when known, otherwise over this screen.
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
                        // Dismissed first, so every outcome below closes the loading dialog.
                        DialogUIUtils.dismiss(dialog);
                        LogUtil.e(TAG, "onResponse");
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel model = (AnalyticalModel) response;
                            if (model.getResult() == 1) {
                                //解析成功
                                try {
                                    // message is turned into AuditResultsModel by a JSON round
                                    // trip; a shape mismatch throws into the catch.
                                    AuditResultsModel resultsModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditResultsModel.class);
                                    // A logId of 0 only toasts the message and closes the flow;
                                    // any other id opens a dialog offering the details screen
                                    // first.
                                    if (resultsModel.getLogId() == 0) {
                                        toast(resultsModel.getMessage());
                                        JiShengApplication.getInstance().yearComplete();
                                    } else {
                                        PublicDialogUtils.showNotTitleDialog(activity, resultsModel.getMessage(),
                                                "查看详情", "确定", new PublicDialogUtils.OnNotTitleListener() {
                                                    @Override
                                                    public void onLeftButton() {
                                                        // The results model travels as an intent extra, and
                                                        // yearComplete follows, so either dialog button ends
                                                        // the flow.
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
                                    // The raw message is reported for diagnosis before the
                                    // parse-failure toast.
                                    Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                    toast("网络错误，审核结果解析失败");
                                }
                            } else if (model.getResult() == 0
                                    && model.getMessage() instanceof String) { //服务端错误
                                // A string message on result 0 is the server's error text.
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
            // Offline, nothing is sent and the screen stays as it is, so the user can press the
            // button again once connected.
            toast("网络异常，请检查网络连接！");
        }
    }
}
