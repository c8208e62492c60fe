/*
 * Screen where an approver types an opinion, confirms an electronic signature and submits a pass
 * or reject decision for one record or for a multi-selection. On the first onResume it fetches the
 * available review buttons. Only after every button entry parses does it fetch the approval's
 * basic data: title, handler, phone and signature image. A successful return from the signature
 * screen restarts that two-step chain. The state these steps fill, infoModels and resultModel, is
 * what onClick checks before the confirm dialog calls submitAudit with the values read from the
 * intent in onCreate; each request decrypts the body when AESUtils.isEncryption is set, and a 401
 * error refreshes the token, stores the new login and reruns the same request.
 */
package com.obbevex.awards_system_audit.activity.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.PublicAuditResultsDetailsActivity;
import com.obbevex.awards_system_audit.activity.setting.approval.ApprovalOpinionActivity;
import com.obbevex.awards_system_audit.activity.setting.signature_manager.SignatureManagerActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditResultsModel;
import com.obbevex.awards_system_audit.datamodel.ButtonInfoModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.approval_personnel.ApprovalResultModel;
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
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 审批意见
 */
public class ExamineApproveActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Used as the log tag and also passed to RequestUtils.refreshToken.
     */
    private static final String TAG = "ExamineApproveActivity";

    /**
     * examineType, auditAreaCord and actionType come from the intent and are only forwarded to
     * HttpUtils.submitAudit; auditAreaCord is also turned into an area level there through
     * Utils.getAuditAreaLevel.
     */
    private String examineType;
    private String auditAreaCord;
    private String actionType;
    // 审批的记录ID
    private String recordID;
    // 政策ID
    private String policyId;
    // 审批类型
    private String passType;
    /**
     * Read with a default of -1; when it equals 1 the reject button stays hidden even if the
     * server offers a reject condition.
     */
    private int isAudit;
    /**
     * When true, the submission sends an empty record ID instead of recordID; basic data is also
     * requested in batch mode when this is true or recordID is empty.
     */
    private boolean isMultiSelect;
    /**
     * Sent both when fetching the review buttons and when submitting.
     */
    private String processStatus;
    /**
     * Forwarded unchanged to submitAudit.
     */
    private String wheType;
    // 导航栏数据
    private UserMenuLinkModel menuModel;

    // 选择常用意见
    private RelativeLayout selectOpinion;
    // 选择电子签名
    private LinearLayout selectSignature;
    // 审批意见
    private EditText opinion;
    // 电子签名
    private ImageView preview;
    // 驳回按钮
    private Button clear;
    // 提交按钮
    private Button submit;
    // 电子签名文字
    private TextView previewName;
    // 审批结果基本数据
    private ApprovalResultModel resultModel;
    // 当前用户角色等级
    private int roleLevel;
    // 经办人
    private LinearLayout layoutAgent;
    /**
     * Label and value of the handler row; the label falls back to 经办人： when the server sends no
     * label.
     */
    private TextView agentName;
    private TextView agent;
    // 联系方式
    private LinearLayout layoutSetPhone;
    /**
     * Label and value of the phone row; the label falls back to 联系电话： when the server sends no
     * label.
     */
    private TextView phoneName;
    private TextView phone;
    // 审核按钮数据
    private final List<ButtonInfoModel> infoModels = new ArrayList<>();
    /**
     * Toggled as a pair with layoutReviewButton: the hint shows whenever the button list failed to
     * load, and the scroll view shows only after every button entry parsed.
     */
    private TextView textHint;
    private ScrollView layoutReviewButton;
    // 当前时间
    private TextView timer;
    // 电子签名Activity
    private ActivityResultLauncher<Intent> signatureActivity;
    // 审批意见Activity
    private ActivityResultLauncher<Intent> opinionActivity;
    // 请先手签提示文字
    private TextView prompt;

    /**
     * 只有第一次加载网络请求数据
     */
    private boolean isFirst;


    /**
     * Order matters: intent extras are read before the header and views are set up, and initData
     * needs the views found by initView before it attaches listeners and registers the result
     * launchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_approve);

        JiShengApplication.getInstance().addYearActivity(this);

        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * 接受参数
     */
    private void getIntentData() {
        // String extras stay null when absent; isMultiSelect defaults to false, isAudit to -1 and
        // roleLevel to 5. submitAudit later reads menuModel.getIsPublicity().
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        actionType = getIntent().getStringExtra("actionType");
        recordID = getIntent().getStringExtra("recordID");
        policyId = getIntent().getStringExtra("policyId");
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", false);
        isAudit = getIntent().getIntExtra("isAudit", -1);
        passType = getIntent().getStringExtra("passType");
        processStatus = getIntent().getStringExtra("processStatus");
        wheType = getIntent().getStringExtra("wheType");
        menuModel = getIntent().getParcelableExtra("userMenu");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
    }

    @Override
    public void initHeader() {
        // The title set here is replaced by resultModel.getLotusTitle() once initBasicData
        // succeeds; only back stays visible among the header actions, and it routes to onClick.
        super.initHeader();
        title.setText("审批意见");
        rightSetting.setVisibility(View.GONE);
        rightSetting.setBackgroundResource(R.drawable.search_icon);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    /**
     * Only looks up views; listeners are attached later in initData.
     */
    private void initView() {
        selectOpinion = findViewById(R.id.select_opinion);
        opinion = findViewById(R.id.opinion);
        agent = findViewById(R.id.agent);
        phone = findViewById(R.id.phone);
        timer = findViewById(R.id.timer);
        selectSignature = findViewById(R.id.select_signature);
        layoutAgent = findViewById(R.id.layout_agent);
        layoutSetPhone = findViewById(R.id.layout_set_phone);
        prompt = findViewById(R.id.prompt);
        preview = findViewById(R.id.preview);
        clear = findViewById(R.id.clear);
        submit = findViewById(R.id.submit);
        agentName = findViewById(R.id.agent_name);
        phoneName = findViewById(R.id.phone_name);
        previewName = findViewById(R.id.preview_name);
        textHint = findViewById(R.id.text_hint);
        layoutReviewButton = findViewById(R.id.layout_review_button);
    }

    private void initData() {
        // 图片为空的时候显示提示文字
        preview.setVisibility(View.GONE);
        prompt.setVisibility(View.VISIBLE);
        // 审批手机默认填写
        phone.setText("请填写");
        // All four clickable views share onClick, which dispatches on the view id.
        selectOpinion.setOnClickListener(this);
        selectSignature.setOnClickListener(this);
        clear.setOnClickListener(this);
        submit.setOnClickListener(this);

        // The handler and phone rows stay hidden until initBasicData finds non-empty values for
        // them.
        layoutAgent.setVisibility(View.GONE);
        layoutSetPhone.setVisibility(View.GONE);

        // 通知电子签名回调
        signatureActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A successful return from the signature screen reloads both the buttons and the basic
            // data, so resultModel picks up the newly chosen signature; a cancel or a result
            // without data leaves the screen unchanged. The launchers are registered here, during
            // onCreate, because the activity result API requires registration before the activity
            // is started.
            Intent intent = result.getData();
            if (result.getResultCode() == RESULT_OK && intent != null) {
                requestData();
            }
        });
        // 设置审批意见回调
        opinionActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (result.getResultCode() == RESULT_OK && intent != null) {
                // The chosen common opinion replaces whatever the user had already typed rather
                // than appending to it.
                String data = intent.getStringExtra("data");
                opinion.setText(data);
            }
        });

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before requesting, so later resumes, for example coming back from
        // ApprovalOpinionActivity, keep the current input instead of refetching.
        if (isFirst) {
            isFirst = false;

            requestData();
        }
    }

    /**
     * 1、获取审核按键
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            // The loading dialog is dismissed in every callback path. On a 401 it stays up until
            // the token refresh finishes, and the retried call opens its own dialog.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // The buttons depend on the current user's id and on processStatus.
            HttpUtils.getReviewButton(UserInfo.getInstance().getModel().getId(), processStatus, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String result = responseBody.string();
                            LogUtil.e(TAG, result);
                            // When encryption is on, the body is decrypted before parsing; an
                            // empty decryption aborts parsing by throwing, with the raw body
                            // included in the message.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(result);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            // The result flag chooses the model: 1 means message holds the button
                            // list (AnalyticalsModel), and 0 means an error reply
                            // (AnalyticalModel). Any other value returns null, and onResponse then
                            // shows the generic error.
                            JSONObject json = new JSONObject(result);
                            int infoResult = json.optInt("result");
                            if (infoResult == 1) {
                                return new Gson().fromJson(result, AnalyticalsModel.class);
                            } else if (infoResult == 0) {
                                return new Gson().fromJson(result, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only errors whose message ends with 401 trigger a token refresh; the new
                    // login is saved under the user preference key and UserInfo is reloaded before
                    // requestData runs again.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String loginResult) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", loginResult);
                                UserInfo.getInstance().initUserInfo();
                                // 更新后再次请求
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // 刷新令牌，令牌过期，返回APP登录界面
                                activity.runOnUiThread(() -> {
                                    // The expiry dialog goes to the topmost activity reported by
                                    // JiShengApplication, or to this screen when that is null; the
                                    // local variable shadows the activity field.
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity == null ? ExamineApproveActivity.this.activity : activity);
                                });
                            }
                        });
                        return;
                    }
                    // Any other error leaves the button area hidden behind the hint.
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    textHint.setVisibility(View.VISIBLE);
                    layoutReviewButton.setVisibility(View.GONE);
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // The hint is shown first so that any failure below, including a parse
                    // exception inside the loop, leaves the buttons hidden; only a full pass flips
                    // them back.
                    textHint.setVisibility(View.VISIBLE);
                    layoutReviewButton.setVisibility(View.GONE);

                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel analytical = (AnalyticalsModel) response;
                        try {
                            // Both action buttons are hidden and the list is emptied, so a reload
                            // after signing starts fresh; each server condition then re-enables
                            // the button whose name it contains.
                            infoModels.clear();
                            submit.setVisibility(View.GONE);
                            clear.setVisibility(View.GONE);
                            // The cast expects message as a list of Gson maps; each map is
                            // re-serialised and parsed into ButtonInfoModel, and a cast or parse
                            // failure lands in the catch below.
                            ArrayList<LinkedTreeMap> messages = (ArrayList<LinkedTreeMap>) analytical.getMessage();
                            for (LinkedTreeMap map : messages) {
                                String msg = new Gson().toJson(map);
                                LogUtil.e(TAG, msg);
                                ButtonInfoModel infoModel = new Gson().fromJson(msg, ButtonInfoModel.class);
                                // isAudit等于1时不显示驳回
                                if (isAudit != 1 && infoModel.getConditionName().contains("驳回")) {
                                    clear.setVisibility(View.VISIBLE);
                                } else if (infoModel.getConditionName().contains("通过")) {
                                    submit.setVisibility(View.VISIBLE);
                                }
                                infoModels.add(infoModel);
                            }
                            textHint.setVisibility(View.GONE);
                            layoutReviewButton.setVisibility(View.VISIBLE);

                            // 2、获取审批基本信息
                            initBasicData();
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            // The raw message is reported through Utils.UMOnError, and the
                            // basic-data step is not started.
                            Utils.UMOnError(ExamineApproveActivity.this.activity, new Gson().toJson(analytical.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel analytical = (AnalyticalModel) response;
                        // An error reply carries its text in message only when that value is a
                        // string; otherwise the generic text is shown.
                        if (analytical.getMessage() instanceof String) {
                            toast((String) analytical.getMessage());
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
     * 2、获取审批基本信息
     */
    private void initBasicData() {
        // Runs only after the button list has loaded; without a network it just shows a toast and
        // leaves resultModel unchanged.
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // The third and fourth arguments switch between batch and single mode. With
            // isMultiSelect true or recordID empty they are "1" and "0"; for a single record, e.g.
            // recordID "57", they are "0" and "57". roleLevel is sent as text, "5" when the intent
            // carried none.
            HttpUtils.getApprovalResultData(UserInfo.getInstance().getModel().getId(), String.valueOf(roleLevel), isMultiSelect || TextUtils.isEmpty(recordID) ? "1" : "0", isMultiSelect || TextUtils.isEmpty(recordID) ? "0" : recordID, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String result = responseBody.string();
                            LogUtil.e(TAG, result);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(result);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            // Unlike the button request, this always parses into AnalyticalModel
                            // and leaves the result check to onResponse.
                            return new Gson().fromJson(result, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Same 401 handling as requestData, but it retries initBasicData instead.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String loginResult) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", loginResult);
                                UserInfo.getInstance().initUserInfo();
                                // 更新后再次请求
                                initBasicData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // 刷新令牌，令牌过期，返回APP登录界面
                                ExamineApproveActivity.this.runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity == null ? ExamineApproveActivity.this.activity : activity);
                                });
                            }
                        });
                        return;
                    }
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，加载失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analytical = (AnalyticalModel) response;
                        // Only result 1 fills resultModel; result 0 shows the server text, and any
                        // other value shows nothing.
                        if (analytical.getResult() == 1) {
                            try {
                                // message is re-serialised and parsed so resultModel has typed
                                // getters; onClick treats a null resultModel as not yet loaded.
                                resultModel = new Gson().fromJson(new Gson().toJson(analytical.getMessage()), ApprovalResultModel.class);
                                title.setText(resultModel.getLotusTitle());
                                // 电子签名人员名称
                                previewName.setText(resultModel.getAvatarImgName());
                                // 经办人
                                if (!TextUtils.isEmpty(resultModel.getAuditorPerson())) {
                                    agentName.setText(TextUtils.isEmpty(resultModel.getAuditorPersonName()) ? "经办人：" : resultModel.getAuditorPersonName());
                                    agent.setText(resultModel.getAuditorPerson());
                                    layoutAgent.setVisibility(View.VISIBLE);
                                } else {
                                    layoutAgent.setVisibility(View.GONE);
                                }
                                // 联系方式
                                if (!TextUtils.isEmpty(resultModel.getPhone())) {
                                    phoneName.setText(TextUtils.isEmpty(resultModel.getPhoneName()) ? "联系电话：" : resultModel.getPhoneName());
                                    phone.setText(resultModel.getPhone());
                                    layoutSetPhone.setVisibility(View.VISIBLE);
                                } else {
                                    layoutSetPhone.setVisibility(View.GONE);
                                }
                                // 当前时间
                                timer.setText(Utils.getTextFormatTime(new Date()));
                                // 是否存在电子签名
                                if (resultModel.getIsAvatarImg() == 1) {
                                    // isAvatarImg 1 shows the stored signature image. Any other
                                    // value keeps the prompt and opens the add-signature dialog,
                                    // which can lead back through signatureActivity and a full
                                    // reload.
                                    preview.setVisibility(View.VISIBLE);
                                    prompt.setVisibility(View.GONE);
                                    setImage(preview, resultModel.getAvatarImg());
                                } else {
                                    preview.setVisibility(View.GONE);
                                    prompt.setVisibility(View.VISIBLE);

                                    showPreviewDialog();
                                }
                            } catch (Exception e) {
                                toast("网络错误，获取失败");
                                // On a parse failure resultModel keeps its previous value, which
                                // is null on the first load, so the action buttons refuse to
                                // proceed.
                                Utils.UMOnError(ExamineApproveActivity.this.activity, new Gson().toJson(analytical.getMessage()));
                            }
                        } else if (analytical.getResult() == 0) {
                            if (analytical.getMessage() instanceof String) {
                                toast((String) analytical.getMessage());
                            } else {
                                toast("网络错误，加载失败");
                            }
                        }
                    } else {
                        toast("网络错误，加载失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 请先手签提示
     */
    private void showPreviewDialog() {
        // Uses the shared untitled dialog layout with a translucent window background. Confirm
        // closes it and opens the signature picker; close only dismisses it, after which submit
        // and reject keep refusing until a signature exists.
        View dialogView = View.inflate(activity, R.layout.dialog_not_title, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.show();
        TextView firstLine = dialogView.findViewById(R.id.first_line);
        firstLine.setText("您还没有电子签名，现在去添加？");
        dialogView.findViewById(R.id.submit).setOnClickListener(view -> {
            dialog.dismiss();

            getSignature();
        });
        dialogView.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * 手签选择
     */
    private void getSignature() {
        // Same launch as tapping the signature row; the result is handled by the launcher
        // registered in initData.
        Intent intent = new Intent(activity, SignatureManagerActivity.class);
        intent.putExtra("signature", true);
        signatureActivity.launch(intent);
    }

    /**
     * 根据Url显示图片
     */
    private void setImage(ImageView imageView, String url) {
        // An empty URL leaves the view as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Spaces are stripped, and any url not starting with http (which also covers https) is
        // treated as a path on the configured web base. For example, "/upload/sign.png" becomes
        // WEB_BASE + "/upload/sign.png".
        url = url.replace(" ", "");
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            url = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
        }
        // ic_empty is shown while the image loads and if loading fails.
        GlideApp.with(activity).load(url).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageView);
    }

    @Override
    public void onClick(View view) {
        // When ButtonUtils.isFastDoubleClick reports a repeat for this view id, the click is
        // ignored before any branch runs.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        // Trimmed, so whitespace-only input counts as empty.
        String opinionStr = opinion.getText().toString().trim();
        ButtonInfoModel buttonModel = null;
        // Back finishes this screen through JiShengApplication.finishActivity.
        if (view.getId() == R.id.back) {
            // 返回
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.select_opinion) {
            // 选择常用意见
            Intent intent = new Intent(activity, ApprovalOpinionActivity.class);
            intent.putExtra("opinion", true);
            opinionActivity.launch(intent);
        } else if (view.getId() == R.id.select_signature) {
            // 获取签名图片
            Intent intent = new Intent(activity, SignatureManagerActivity.class);
            intent.putExtra("signature", true);
            signatureActivity.launch(intent);
        } else if (view.getId() == R.id.clear) {
            // 驳回
            if (resultModel == null) {
                // resultModel is null until initBasicData succeeds. After that, checks run in
                // order: opinion and signature together, then opinion, then signature. For
                // example, an empty opinion with a signature gives 审批意见不能为空, and a typed opinion
                // without a signature falls through to 负责人签名不能为空.
                toast("获取错误，请返回重试");
            } else if (TextUtils.isEmpty(opinionStr) && resultModel.getIsAvatarImg() != 1) {
                toast("审批意见以及负责人签名不能为空");
            } else if (TextUtils.isEmpty(opinionStr)) {
                toast("审批意见不能为空");
            } else if (resultModel.getIsAvatarImg() == 1) {
                // The first condition whose name contains 驳回 is used; if the server sent none, the
                // user is told to go back and retry.
                for (ButtonInfoModel infoModel : infoModels) {
                    if (infoModel.getConditionName().contains("驳回")) {
                        buttonModel = infoModel;
                        break;
                    }
                }
                if (buttonModel != null) {
                    showSubmitApprovalResultsDialog(buttonModel, opinionStr);
                } else {
                    toast("获取错误，请返回重试");
                }
            } else {
                toast("负责人签名不能为空");
            }
        } else if (view.getId() == R.id.submit) {
            // 提交审批意见
            if (resultModel == null) {
                toast("获取错误，请返回重试");
            } else if (TextUtils.isEmpty(opinionStr) && resultModel.getIsAvatarImg() != 1) {
                toast("审批意见以及负责人签名不能为空");
            } else if (TextUtils.isEmpty(opinionStr)) {
                toast("审批意见不能为空");
            } else if (resultModel.getIsAvatarImg() == 1) {
                // Mirrors the reject branch but picks the first condition containing 通过.
                for (ButtonInfoModel infoModel : infoModels) {
                    if (infoModel.getConditionName().contains("通过")) {
                        buttonModel = infoModel;
                        break;
                    }
                }
                if (buttonModel != null) {
                    showSubmitApprovalResultsDialog(buttonModel, opinionStr);
                } else {
                    toast("获取错误，请返回重试");
                }
            } else {
                toast("负责人签名不能为空");
            }
        }
    }

    /**
     * 审核提交提示框
     */
    private void showSubmitApprovalResultsDialog(ButtonInfoModel bean, String opinion) {
        // Confirmation step before any save. In multi-select mode the record ID is sent empty,
        // otherwise the intent's recordID is sent; passType comes from the intent either way.
        View dialogView = View.inflate(activity, R.layout.dialog_not_title, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.show();
        TextView firstLine = dialogView.findViewById(R.id.first_line);
        firstLine.setText("您确定提交审批意见吗？");
        dialogView.findViewById(R.id.submit).setOnClickListener(view -> {
            dialog.dismiss();
            if (isMultiSelect) {
                submitAudit(bean, "", passType, opinion);
            } else {
                submitAudit(bean, recordID, passType, opinion);
            }
        });
        dialogView.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * 提交审核结果
     */
    private void submitAudit(ButtonInfoModel bean, String recordID, String passType, String opinion) {
        // The choice arrives as parameters so that the 401 retry resubmits exactly the same
        // button, record ID, passType and opinion.
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // Arguments are positional: user id, record ID, the chosen condition's code and name,
            // then intent values, a fixed "2", the menu's isPublicity, and the area level derived
            // from auditAreaCord; the remaining constants are sent as empty strings or "0".
            HttpUtils.submitAudit(UserInfo.getInstance().getModel().getId(), recordID, bean.getConditionCode(), bean.getConditionName(), actionType, examineType, String.valueOf(2), String.valueOf(menuModel.getIsPublicity()), "0", passType, policyId, processStatus, opinion, "", "", "", wheType, auditAreaCord, Utils.getAuditAreaLevel(auditAreaCord), "", "", "", "", "", "", "", "", "", "", "0", "", new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String result = responseBody.string();
                            LogUtil.e(TAG, result);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(result);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            return new Gson().fromJson(result, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A 401 refreshes the token and then resubmits with the same values; any other
                    // error only shows the save-failed toast.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String loginResult) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", loginResult);
                                UserInfo.getInstance().initUserInfo();
                                // 更新后再次提交
                                submitAudit(bean, recordID, passType, opinion);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // 刷新令牌，令牌过期，返回APP登录界面
                                ExamineApproveActivity.this.runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity == null ? ExamineApproveActivity.this.activity : activity);
                                });
                            }
                        });
                        return;
                    }
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，保存失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analytical = (AnalyticalModel) response;
                        if (analytical.getResult() == 1) {
                            try {
                                AuditResultsModel resultsModel = new Gson().fromJson(new Gson().toJson(analytical.getMessage()), AuditResultsModel.class);
                                // logId为0时不显示审核结果详情
                                if (resultsModel.getLogId() == 0) {
                                    toast(resultsModel.getMessage());
                                    JiShengApplication.getInstance().yearComplete();
                                } else {
                                    PublicDialogUtils.showNotTitleDialog(activity, resultsModel.getMessage(), "查看详情", "确定", new PublicDialogUtils.OnNotTitleListener() {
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
                                // A parse failure here happens after the server accepted the
                                // request, so the message points at parsing rather than saving.
                                Utils.UMOnError(ExamineApproveActivity.this.activity, new Gson().toJson(analytical.getMessage()));
                                toast("网络错误，审核结果解析失败");
                            }
                        } else if (analytical.getResult() == 0 && analytical.getMessage() instanceof String) {
                            toast((String) analytical.getMessage());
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
