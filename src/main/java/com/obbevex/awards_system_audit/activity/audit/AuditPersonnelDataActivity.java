/*
 * Shows one personnel record for auditing as up to four tabs: basic information, documents,
 * publicity results and approval results. It also lets a user with the "Audit" permission go on to
 * an audit screen. onCreate reads the intent extras and sets up the header and views, then the
 * first onResume calls requestData, which sends four independent HTTP requests keyed by the same
 * record ID. Each callback stores its parsed model, then either builds the tabs, if the other
 * three are already finished, or marks itself finished, so the last request to complete triggers
 * initFragments. A round counter discards callbacks from superseded rounds, and an HTTP 401 on any
 * request refreshes the token and starts a new round.
 */
package com.obbevex.awards_system_audit.activity.audit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectApprovalResultModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectDataUploadModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectInfoModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectPublicityResultsModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.UserRecordNewFilesModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.fragment.user_data.ApprovalResultsFragment;
import com.obbevex.awards_system_audit.fragment.user_data.BasicInformationFragment;
import com.obbevex.awards_system_audit.fragment.user_data.DocumentsDataFragment;
import com.obbevex.awards_system_audit.fragment.user_data.PublicityResultsFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The unchecked suppression covers the cast of the publicity response message to a list of maps
 * inside requestData.
 */
@SuppressWarnings("unchecked")
@SuppressLint("NonConstantResourceId")
public class AuditPersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener {

    /**
     * Serves as the log tag, as the tag passed to the token refresh, and as the shared lock object
     * guarding the four completion flags.
     */
    private static final String TAG = "AuditPersonnelDataActivity";

    /**
     * Record being shown, read from the "model" extra; its record ID keys all four requests, and
     * initData dereferences it directly, so the screen cannot work without it.
     */
    private CompletePersonnelModel personnelModel;
    /**
     * Mostly forwarded unchanged to the audit screen opened from onClick; examineType also picks
     * the header title.
     */
    private String examineType, auditAreaCord, examineID, isPass, processStatus;
    /**
     * When the extras are absent, isAudit falls back to 1 (button disabled), emigraState to -1 and
     * roleLevel to 5.
     */
    private int emigraState, isAudit, roleLevel;
    /**
     * Its first level is compared with roleLevel to decide both whether the rejection-reason
     * banner shows and which audit screen opens; it also supplies the policyId extra.
     */
    private AuditPolicyModel policyModel;
    private UserMenuLinkModel menuModel;
    /**
     * Overwritten in getIntentData by the "permissionsModels" extra, so this empty list only lasts
     * until onCreate runs.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    /**
     * Banner showing the record's rejection reason; initData decides its visibility once.
     */
    private LinearLayout layoutOtherReasonHint;
    private TextView textOtherReasonHint;
    private TabLayout tabs;
    private ViewPager2 viewPager;
    /**
     * Full-size image inside the layoutImages overlay; setImage loads into it and tapping it hides
     * the overlay again.
     */
    private PhotoView imageUrl;
    private RelativeLayout layoutImages;
    private Button auditButton;
    /**
     * True from initData until the first onResume, so data loads once per activity instance and
     * coming back from the audit screen does not reload.
     */
    private boolean isFirst;

    /**
     * Parallel to listTitles: the tab at position n shows fragments.get(n) under the title
     * listTitles.get(n); both lists are rebuilt on every initFragments call.
     */
    private List<FragmentBase> fragments;
    private List<String> listTitles;

    /**
     * One completion flag per request, reset at the start of each round. A callback sets its own
     * flag only when at least one of the other three is still pending. All reads and writes happen
     * inside synchronized (TAG).
     */
    private boolean loadingUserInfo = false, loadingUserData = false, loadingUserPublicity = false, loadingUserApproval = false;
    // Numbers each load round; callbacks from an earlier round are ignored.
    private int requestRound;
    /**
     * Each of these stays null when its request fails or returns a non-success result;
     * initFragments then passes null on or leaves the tab out.
     */
    private AuditObjectInfoModel userInfoModel;
    private AuditObjectDataUploadModel userUploadModel;
    /**
     * Final and never null; the publicity callback clears it before refilling, so a second round
     * does not append duplicates.
     */
    private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>();
    private AuditObjectApprovalResultModel approvalModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_process_personnel_data);

        // Registers this screen with the application's year-activity list, the same list
        // finishYearActivity is called against when back is tapped.
        JiShengApplication.getInstance().addYearActivity(this);

        // Order matters: getIntentData must run before initHeader, whose title depends on
        // examineType, and initView before initData, which configures the views found there.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Missing string or parcelable extras become null and are not checked here; initData,
     * requestData and onClick dereference personnelModel and policyModel directly.
     */
    private void getIntentData() {
        personnelModel = getIntent().getParcelableExtra("model");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        examineID = getIntent().getStringExtra("examineID");
        policyModel = getIntent().getParcelableExtra("policyModel");
        isPass = getIntent().getStringExtra("isPass");
        isAudit = getIntent().getIntExtra("isAudit", 1);
        emigraState = getIntent().getIntExtra("emigraState", -1);
        menuModel = getIntent().getParcelableExtra("userMenu");
        processStatus = getIntent().getStringExtra("processStatus");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    /**
     * Any examineType other than "0", null included, gets the annual-review title. The header's
     * refresh and settings buttons are hidden, leaving back, which is routed to onClick.
     */
    @Override
    public void initHeader() {
        super.initHeader();

        if ("0".equals(examineType)) {
            title.setText("申报资料");
        } else {
            title.setText("年审资料");
        }
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        update.setVisibility(View.GONE);
        rightSetting.setVisibility(View.GONE);
    }

    private void initView() {
        layoutOtherReasonHint = findViewById(R.id.layout_other_reason_hint);
        textOtherReasonHint = findViewById(R.id.text_other_reason_hint);

        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        imageUrl = findViewById(R.id.image_url);
        layoutImages = findViewById(R.id.layout_images);

        auditButton = findViewById(R.id.audit_button);
    }

    /**
     * The rejection-reason banner appears only when the trimmed reason is non-empty and roleLevel
     * equals the policy's first level at level 3, 4 or 5. For example, roleLevel 4 with first
     * level 4 shows it, while roleLevel 4 with first level 5 hides it.
     */
    private void initData() {
        if (!TextUtils.isEmpty(personnelModel.getNoPassReasonStr().trim()) &&
                ((5 == roleLevel && 5 == policyModel.getFristLevel()) ||
                        (4 == roleLevel && 4 == policyModel.getFristLevel()) ||
                        (3 == roleLevel && 3 == policyModel.getFristLevel()))) {
            layoutOtherReasonHint.setVisibility(View.VISIBLE);
            textOtherReasonHint.setText(personnelModel.getNoPassReasonStr().trim());
        } else {
            layoutOtherReasonHint.setVisibility(View.GONE);
        }
        imageUrl.setOnClickListener(this);

        // The listener is attached before setClickable because setOnClickListener makes a view
        // clickable; calling setClickable(false) afterwards is what keeps the button inert when
        // isAudit is 1.
        auditButton.setOnClickListener(this);
        // The enlarged-image overlay starts hidden and only appears once setImage is called.
        layoutImages.setVisibility(View.GONE);
        // Without the "Audit" permission the button is hidden entirely; with it, isAudit chooses
        // between the enabled style and a greyed, non-clickable style.
        if (Utils.isHavePermission("Audit", permissionsModels)) {
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("审核");
            if (isAudit != 1) {
                auditButton.setClickable(true);
                auditButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
            } else {
                auditButton.setClickable(false);
                auditButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_un_click_background, null));
            }
        } else {
            auditButton.setVisibility(View.GONE);
        }

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading is triggered from onResume rather than onCreate, and the isFirst guard restricts
        // it to the first resume after creation.
        if (isFirst) {
            isFirst = false;
            requestData();
        }
    }

    /**
     * Without network only a toast is shown, and neither the flags nor the round change. Otherwise
     * one loading dialog is opened per round and shared by all four callbacks, and whichever
     * callback completes the round dismisses it.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            // The incremented round is captured in a final local; every callback compares it with
            // the field first, so results from an earlier round, including one abandoned after a
            // 401, never touch the models or the tabs.
            final int round = ++requestRound;
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true,
                    false, false, true).show();
            // Reset before sending, so flags left set by a previous round cannot make the first
            // callback of this round believe the others have finished.
            loadingUserInfo = false;
            loadingUserData = false;
            loadingUserPublicity = false;
            loadingUserApproval = false;

            HttpUtils.getPersonnelBasicInformation(String.valueOf(personnelModel.getRecordID()), String.valueOf(0), new Callback() {
                // Reads the body once, since body.string() consumes it, decrypts it when
                // AESUtils.isEncryption is on, and maps it to the generic result wrapper. A
                // decryption yielding an empty string throws, with the original text in the
                // message, instead of parsing an empty document. A null response or body returns
                // null, which onResponse treats as no data but still counts as finished.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String bodyString = body.string();
                            LogUtil.e(TAG, bodyString);
                            if (AESUtils.isEncryption) {
                                String dataDecrypt = AESUtils.decrypt(bodyString);
                                LogUtil.e(TAG, dataDecrypt);
                                if (TextUtils.isEmpty(dataDecrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyString);
                                }
                                bodyString = dataDecrypt;
                            }
                            return new Gson().fromJson(bodyString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (round != requestRound) return;

                    // A message ending in "401" is taken as an expired token. requestRound is
                    // bumped first, so the other three callbacks of this round, and any further
                    // 401 in it, are ignored; only one refresh runs per round. On success the new
                    // user JSON is saved, UserInfo is reloaded and requestData starts a fresh
                    // round with a new dialog. On failure the dialog is dismissed and the
                    // refresh-error dialog is shown on the UI thread over the top activity, or
                    // over this one if there is none.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        //token失效，刷新token
                        requestRound++;
                        Utils.UMOnError(AuditPersonnelDataActivity.this.activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userString) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", userString);
                                UserInfo.getInstance().initUserInfo();
                                //重新请求数据
                                requestData();
                            }

                            @Override
                            public void onError(Exception refreshTokenError) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        // Any other error still counts this request as finished, so the tabs are
                        // built from whatever the other requests returned and this tab's model
                        // stays null or keeps its earlier value.
                        synchronized (TAG) {
                            if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserInfo = true;
                            }
                        }
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    // Only a wrapper whose result is 1 is used; its message is serialized back to
                    // JSON and parsed again to turn the generic message object into
                    // AuditObjectInfoModel. A parse failure is reported with the message JSON and
                    // leaves userInfoModel unchanged.
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            try {
                                userInfoModel = new Gson().fromJson(
                                        new Gson().toJson(analyticalModel.getMessage()), AuditObjectInfoModel.class);
                                LogUtil.e(TAG, userInfoModel.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                            }
                        }
                    }
                    // The check-and-set must be atomic: if two callbacks each saw the other's flag
                    // still false, both would only set their own flag and nobody would build the
                    // tabs; holding the TAG lock rules out that interleaving.
                    synchronized (TAG) {
                        if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserInfo = true;
                        }
                    }
                }
            });

            // Follows the same parse, 401 and completion pattern as the basic-information request;
            // only the target model and the flag differ.
            HttpUtils.getPersonnelDocumentsData(String.valueOf(personnelModel.getRecordID()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String bodyString = body.string();
                            LogUtil.e(TAG, bodyString);
                            if (AESUtils.isEncryption) {
                                String dataDecrypt = AESUtils.decrypt(bodyString);
                                LogUtil.e(TAG, dataDecrypt);
                                if (TextUtils.isEmpty(dataDecrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyString);
                                }
                                bodyString = dataDecrypt;
                            }
                            return new Gson().fromJson(bodyString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (round != requestRound) return;
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        //token失效，刷新token
                        requestRound++;
                        Utils.UMOnError(AuditPersonnelDataActivity.this.activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userString) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", userString);
                                UserInfo.getInstance().initUserInfo();
                                //重新请求数据
                                requestData();
                            }

                            @Override
                            public void onError(Exception refreshTokenError) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserData = true;
                            }
                        }
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            try {
                                userUploadModel = new Gson().fromJson(
                                        new Gson().toJson(analyticalModel.getMessage()), AuditObjectDataUploadModel.class);
                                // Entries lacking a file name or URL are dropped here, before the
                                // model reaches DocumentsDataFragment.
                                userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                            }
                        }
                    }
                    synchronized (TAG) {
                        if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserData = true;
                        }
                    }
                }
            });

            // Unlike the other three requests, this one chooses its wrapper type from the
            // response's result field.
            HttpUtils.getPersonnelPublicityResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String bodyString = body.string();
                            LogUtil.e(TAG, bodyString);
                            if (AESUtils.isEncryption) {
                                String dataDecrypt = AESUtils.decrypt(bodyString);
                                LogUtil.e(TAG, dataDecrypt);
                                if (TextUtils.isEmpty(dataDecrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyString);
                                }
                                bodyString = dataDecrypt;
                            }
                            // Result 1 is parsed as AnalyticalsModel and result 0 as
                            // AnalyticalModel; any other value returns null. optInt yields 0 when
                            // the field is missing, so a missing result takes the result-0 branch.
                            JSONObject jsonObject = new JSONObject(bodyString);
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(bodyString, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(bodyString, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (round != requestRound) return;

                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        //token失效，刷新token
                        requestRound++;
                        Utils.UMOnError(AuditPersonnelDataActivity.this.activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userString) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", userString);
                                UserInfo.getInstance().initUserInfo();
                                //重新请求数据
                                requestData();
                            }

                            @Override
                            public void onError(Exception refreshTokenError) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if (loadingUserInfo && loadingUserData && loadingUserApproval) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserPublicity = true;
                            }
                        }
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    // Only the result-1 wrapper is unpacked, so a result-0 or null response leaves
                    // the list as it was and still completes the round. Each element is turned
                    // back into JSON and parsed into AuditObjectPublicityResultsModel. If one
                    // element fails, the entries added before it stay in the list.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalModel = (AnalyticalsModel) response;
                        try {
                            userPublicityModels.clear();
                            for (LinkedTreeMap data : (ArrayList<LinkedTreeMap>) analyticalModel.getMessage()) {
                                String json = new Gson().toJson(data);
                                LogUtil.e(TAG, json);
                                AuditObjectPublicityResultsModel model = new Gson().fromJson(
                                        json, AuditObjectPublicityResultsModel.class);
                                userPublicityModels.add(model);
                            }
                        } catch (Exception e) {
                            Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                        }
                    }
                    synchronized (TAG) {
                        if (loadingUserInfo && loadingUserData && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserPublicity = true;
                        }
                    }
                }
            });

            // Approval data feeds the optional last tab; its callbacks mirror the
            // basic-information request.
            HttpUtils.getPersonnelApprovalResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String bodyString = body.string();
                            LogUtil.e(TAG, bodyString);
                            if (AESUtils.isEncryption) {
                                String dataDecrypt = AESUtils.decrypt(bodyString);
                                LogUtil.e(TAG, dataDecrypt);
                                if (TextUtils.isEmpty(dataDecrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyString);
                                }
                                bodyString = dataDecrypt;
                            }
                            return new Gson().fromJson(bodyString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (round != requestRound) return;
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        //token失效，刷新token
                        requestRound++;
                        Utils.UMOnError(AuditPersonnelDataActivity.this.activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userString) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", userString);
                                UserInfo.getInstance().initUserInfo();
                                //重新请求数据
                                requestData();
                            }

                            @Override
                            public void onError(Exception refreshTokenError) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if (loadingUserInfo && loadingUserData && loadingUserPublicity) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserApproval = true;
                            }
                        }
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            try {
                                approvalModel = new Gson().fromJson(
                                        new Gson().toJson(analyticalModel.getMessage()), AuditObjectApprovalResultModel.class);
                                LogUtil.e(TAG, approvalModel.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                            }
                        }
                    }
                    synchronized (TAG) {
                        if (loadingUserInfo && loadingUserData && loadingUserPublicity) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserApproval = true;
                        }
                    }
                }
            });
        } else {
            // isFirst is already cleared at this point, so nothing retries automatically on later
            // resumes.
            toast("网络异常，请检查网络连接！");
        }
    }

    //过滤空文件
    private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> userRecordNewFiles) {
        // Builds a new list that keeps, in order, only the entries whose upload file name and URL
        // are both non-empty; for example, three entries where one has a name but an empty URL
        // yield two. A null input list throws from the loop, and the caller's catch reports it.
        List<UserRecordNewFilesModel> recordNewFilesModels = new ArrayList<>();
        for (UserRecordNewFilesModel model : userRecordNewFiles) {
            if (!TextUtils.isEmpty(model.getUploadFileName()) && !TextUtils.isEmpty(model.getUploadFileUrl())) {
                recordNewFilesModels.add(model);
            }
        }
        return recordNewFilesModels;
    }

    //初始化Fragment
    private void initFragments() {
        // The basic-information and documents tabs are always added, at positions 0 and 1, even
        // when their models are null; the documents tab gets the ID card number only if
        // userInfoModel loaded. The index passed to each newInstance equals the tab's position.
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        listTitles.add("基本信息");
        fragments.add(0, BasicInformationFragment.newInstance(0, this,
                this.userInfoModel, String.valueOf(this.personnelModel.getRecordID()), this.personnelModel.getIsUpdateLog() == 1));

        listTitles.add("证件资料");
        fragments.add(1, DocumentsDataFragment.newInstance(1, this, this.personnelModel.getUserName(),
                this.userInfoModel == null ? null : this.userInfoModel.getIDCardNo(), String.valueOf(this.personnelModel.getRecordID()), this.userUploadModel));

        //没有公示结果时，审批结果排在第三位
        if (userPublicityModels != null && userPublicityModels.size() > 0) {
            // The publicity tab is added only for a non-empty list, which pushes the approval tab
            // to position 3 instead of 2. Example: no publicity rows and an approval with one form
            // image give three tabs, with approval at index 2.
            listTitles.add("公示结果");
            fragments.add(2, PublicityResultsFragment.newInstance(2, this, this.userPublicityModels));

            // Because && binds tighter than ||, the approval tab needs a non-null model with
            // either a non-empty image list or a non-empty process list; if both lists are empty
            // or null, no tab is added.
            if (approvalModel != null && (approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0 ||
                    approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0)) {
                listTitles.add("审批结果");
                fragments.add(3, ApprovalResultsFragment.newInstance(3, this, this.approvalModel));
            }
        } else {
            if (approvalModel != null && (approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0 ||
                    approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0)) {
                listTitles.add("审批结果");
                fragments.add(2, ApprovalResultsFragment.newInstance(2, this, this.approvalModel));
            }
        }

        // The adapter returns the prebuilt instances by position, and its count follows
        // fragments.size(), so the titles and fragments lists must stay the same length.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NotNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        // Titles come from listTitles by position. Swiping is disabled, so pages change only by
        // tapping a tab, and MODE_FIXED spreads the two to four tabs across the width.
        new TabLayoutMediator(tabs, viewPager, (tab, position) -> tab.setText(listTitles.get(position))).attach();
        tabs.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id in quick succession are dropped by
        // ButtonUtils.isFastDoubleClick.
        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            if (v.getId() == R.id.back) {
                JiShengApplication.getInstance().finishYearActivity(activity);
            } else if (v.getId() == R.id.image_url) {
                // Tapping the enlarged image hides its overlay.
                if (isImageVisibility()) {
                    layoutImages.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.audit_button) {
                // The permission is checked again at click time; the returned string is forwarded
                // as actionType, and an empty result stops here with a toast.
                String havePermission = Utils.getHavePermission("Audit", permissionsModels);
                if (TextUtils.isEmpty(havePermission)) {
                    toast("您没有审核权限，请联系管理员！");
                    return;
                }
                Intent intent;
                // When roleLevel equals the policy's first level (3, 4 or 5),
                // CompleteAuditActivity opens with the person's sex, AreaCodeCun value and special
                // audit type; at any other level, AuditIsThroughActivity opens and receives isPass
                // instead.
                if ((5 == roleLevel && 5 == policyModel.getFristLevel()) ||
                        (4 == roleLevel && 4 == policyModel.getFristLevel()) ||
                        (3 == roleLevel && 3 == policyModel.getFristLevel())) {
                    intent = new Intent(activity, CompleteAuditActivity.class);
                    intent.putExtra("sex", personnelModel.getUserSex());
                    intent.putExtra("areaCode", personnelModel.getAreaCodeCun());
                    intent.putExtra("specialAuditType", personnelModel.getSpecialAuditType());
                } else {
                    intent = new Intent(activity, AuditIsThroughActivity.class);
                    intent.putExtra("isPass", isPass);
                }
                // These extras are sent to both audit screens, mostly passing on the values this
                // screen received at launch.
                intent.putExtra("emigraState", emigraState);
                intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
                intent.putExtra("examineType", examineType);
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("actionType", havePermission);
                intent.putExtra("examineID", examineID);
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("processStatus", processStatus);
                intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_SINGLE));
                startActivity(intent);
            }
        }
    }

    /**
     * Public so other code can show an image enlarged over the tabs; each fragment receives this
     * activity in its newInstance call. Null or blank URLs are ignored. All spaces are removed,
     * and a value not starting with "http" (which also covers "https") is prefixed with the
     * configured WEB_BASE, so " upload/a b.jpg" becomes WEB_BASE + "upload/ab.jpg". Glide shows
     * ic_empty while loading and on failure, and the overlay becomes visible at once.
     */
    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String imageUrl = url.replace(" ", "");
        if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https")) {
            imageUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + imageUrl;
        }
        GlideApp.with(activity).load(imageUrl).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(this.imageUrl);
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * True while the enlarged-image overlay is showing; onClick checks it before hiding the
     * overlay.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }
}
