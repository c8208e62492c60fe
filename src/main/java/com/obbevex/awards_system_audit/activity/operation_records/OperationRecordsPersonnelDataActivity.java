/*
 * Shows one personnel record's data in tabs and lets the user either withdraw or restore that
 * record. requestData starts four loads keyed by the record id: basic information, submitted
 * documents, publicity results and approval results. Each successful load stores its model, and
 * whichever callback finds the other three done-flags already set dismisses the shared loading
 * dialog and calls initFragments to build the tab pages. requestRound, locked on TAG, ties
 * callbacks to one round; the first 401 of a round retires it, refreshes the token and restarts
 * all four loads. operationType picks the action, and the button leads through showWithdrawDialog
 * or showRestoreDialog to withdrawRecord or restoreRecord, which hand the activity to the
 * application's finishActivity on success.
 */
package com.obbevex.awards_system_audit.activity.operation_records;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.obbevex.awards_system_audit.datamodel.OperationRecordPersonnelModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectApprovalResultModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectDataUploadModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectInfoModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectPublicityResultsModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.UserRecordNewFilesModel;
import com.obbevex.awards_system_audit.fragment.user_data.ApprovalResultsFragment;
import com.obbevex.awards_system_audit.fragment.user_data.BasicInformationFragment;
import com.obbevex.awards_system_audit.fragment.user_data.DocumentsDataFragment;
import com.obbevex.awards_system_audit.fragment.user_data.PublicityResultsFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 操作记录人员资料界面，可撤回或恢复该记录
 */
public class OperationRecordsPersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener {

    /**
     * Serves as the log tag for every request here, is passed to RequestUtils.refreshToken, and is
     * the monitor that requestData and all four load callbacks synchronize on when they read or
     * change requestRound and the done-flags.
     */
    private static final String TAG = "ApprovalPersonnelDataActivity";
    //人员基础信息
    private AuditObjectInfoModel userInfoModel;
    //人员申报资料信息
    private AuditObjectDataUploadModel userUploadModel;
    //人员公示结果信息
    private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>();
    //人员审批结果信息
    private AuditObjectApprovalResultModel approvalModel;
    //权限列表
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    /**
     * Record passed in under the "model" extra. getRecordId keys the four loads, getId keys
     * withdraw and restore, and getIsWithdrawal or getIsRecovery must equal 1 for the action
     * button to show or act.
     */
    private OperationRecordPersonnelModel personnelModel;
    /**
     * "0" selects the declaration title in initHeader; any other value, a missing extra included,
     * selects the annual review title.
     */
    private String examineType;

    //viewPager
    private TabLayout tabs;
    private ViewPager2 viewPager;
    /**
     * Rebuilt together in initFragments so that the same index in fragments and listTitles
     * describes one tab; the tab mediator reads titles by page position.
     */
    private List<FragmentBase> fragments;
    private List<String> listTitles;

    private LinearLayout layoutOtherReasonHint;
    private PhotoView imageUrl;
    private RelativeLayout layoutImages;
    private Button auditButton;

    /**
     * "0" makes this a withdraw screen; any other value, including a missing extra, makes it a
     * restore screen, in initData as well as in onClick.
     */
    private String operationType;

    /**
     * Each flag becomes true once its own request has ended in the current round, whether it
     * succeeded, failed or returned no data. requestData clears all four at the start of a round,
     * and the callback that ends the round builds the page instead of setting its own flag.
     */
    private boolean loadingUserInfo = false;//基础信息标志位
    private boolean loadingUserData = false;//申报资料
    private boolean loadingUserPublicity = false;//公示结果
    private boolean loadingUserApproval = false;//审批结果
    /**
     * Identifies the current round of requestData. Callbacks from an earlier round, or from a
     * round retired by a 401, leave the flags and the page alone.
     */
    private int requestRound = 0;
    /**
     * Set at the end of initData and cleared on the first onResume, so the four loads run once per
     * activity instance, after the screen is resumed, and not again when the user returns from a
     * dialog or another screen.
     */
    private boolean isFirst;

    /**
     * Order matters: the intent is read before initHeader because the title depends on
     * examineType, and views are found before initData wires listeners and reads personnelModel.
     * addYearActivity registers this screen so that the back branch of onClick can close it
     * through finishYearActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_personnel_data);
        JiShengApplication.getInstance().addYearActivity(this);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * A missing extra leaves its field null. The caller must supply the model extra, because
     * initData and every request read personnelModel directly.
     */
    private void getIntentData() {
        personnelModel = getIntent().getParcelableExtra("model");
        examineType = getIntent().getStringExtra("examineType");
        operationType = getIntent().getStringExtra("operationType");
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    /**
     * title, back, update and rightSetting come from the base class. Only back stays visible here,
     * and its clicks go to onClick.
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

        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        imageUrl = findViewById(R.id.image_url);

        // The image panel is shown by setImage and hidden again when the image itself is tapped;
        // initData starts it hidden.
        layoutImages = findViewById(R.id.layout_images);

        auditButton = findViewById(R.id.audit_button);
    }

    /**
     * The action button shows only when the permission list holds the code for the mode and the
     * record's flag equals 1. For example, operationType "0" with the Withdrawal permission
     * present but isWithdrawal 0 hides the button, so the audit branch of onClick cannot be
     * reached.
     */
    private void initData() {

        layoutOtherReasonHint.setVisibility(View.GONE);

        imageUrl.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        layoutImages.setVisibility(View.GONE);

        if (String.valueOf(0).equals(operationType)) {
            auditButton.setText("撤回");
            if (Utils.isHavePermission("Withdrawal", permissionsModels) && personnelModel.getIsWithdrawal() == 1) {
                auditButton.setVisibility(View.VISIBLE);
            } else {
                auditButton.setVisibility(View.GONE);
            }
        } else {
            auditButton.setText("恢复");
            if (Utils.isHavePermission("Recovery", permissionsModels) && personnelModel.getIsRecovery() == 1) {
                auditButton.setVisibility(View.VISIBLE);
            } else {
                auditButton.setVisibility(View.GONE);
            }
        }

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate on first display, so the loading dialog opens over a visible
        // screen; the flag keeps later resumes from starting another round.
        if (isFirst) {
            isFirst = false;
            requestData();
        }
    }

    /**
     * Does nothing but show a toast when there is no network, and nothing retries on its own.
     * Otherwise one loading dialog is shared by all four callbacks of the round, and only the
     * callback that ends the round, or the 401 path, dismisses it.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // The round number is copied into a final local so each callback can later compare it
            // with requestRound. It is taken under the same lock the callbacks use when they check
            // or retire a round.
            final int round;
            synchronized (TAG) {
                round = ++requestRound;
            }
            // Flags are cleared only after the bump. Example: round 1 is retired to 2 by a 401,
            // the refresh calls requestData and makes it 3; a late round-1 callback compares 1
            // with 3 and leaves flags and page alone.
            loadingUserInfo = false;
            loadingUserData = false;
            loadingUserPublicity = false;
            loadingUserApproval = false;
            //人员基础信息
            HttpUtils.getPersonnelBasicInformation(
                    personnelModel.getRecordId(), String.valueOf(0),
                    new Callback<AnalyticalModel>() {

                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String json = responseBody.string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypt);
                                        // An empty decryption result throws with the raw text
                                        // included, so the request fails instead of handing an
                                        // empty string to Gson.
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypt;
                                    }
                                    // The payload in getMessage stays an untyped Gson value at
                                    // this point; onResponse converts it into the typed model.
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A 401 is recognised only by the exception message ending in "401".
                            // Any other error, a null exception included, takes the else branch
                            // and counts as this request having finished.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                synchronized (TAG) {
                                    // Only the first 401 of the current round refreshes the token.
                                    // The round is retired at once.
                                    if (round != requestRound) {
                                        return;
                                    }
                                    requestRound++;
                                }
                                // Reached only by the 401 that retired the round, so the error is
                                // reported once per round.
                                Utils.UMOnError(activity, e);
                                // Refreshes with the current user's refresh token. On success the
                                // returned login JSON is saved under "user", UserInfo is reloaded
                                // from it, this round's dialog is dismissed, and requestData
                                // starts a new round with cleared flags and its own dialog.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String json) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", json);
                                        UserInfo.getInstance().initUserInfo();
                                        requestData();
                                    }

                                    @Override
                                    public void onError(Exception refreshError) {
                                        // On refresh failure the round stays retired and the
                                        // dialog closes. The error dialog is posted to the UI
                                        // thread over the application's top activity, or over this
                                        // one when none is returned, and nothing reloads the page
                                        // from here.
                                        DialogUIUtils.dismiss(dialog);
                                        OperationRecordsPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            if (activity == null) {
                                                activity = OperationRecordsPersonnelDataActivity.this.activity;
                                            }
                                            RequestUtils.showRefreshTokenErrorDialog(activity);
                                        });
                                    }
                                });
                            } else {
                                synchronized (TAG) {
                                    // The callback that sees the other three flags already true is
                                    // the last of the round, so it dismisses the dialog and builds
                                    // the tabs. A failed request counts as finished, so the page
                                    // then appears with whichever models did arrive.
                                    if (round == requestRound && loadingUserData && loadingUserPublicity && loadingUserApproval) {
                                        DialogUIUtils.dismiss(dialog);
                                        initFragments();
                                    } else if (round == requestRound) {
                                        loadingUserInfo = true;
                                    }
                                }
                                Utils.UMOnError(activity, e);
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            // Only result 1 fills userInfoModel: the message map is serialized
                            // again and parsed as AuditObjectInfoModel. Any other result, or a
                            // null response, leaves the field as it was, which is null in the
                            // first round, and the tabs are built with that value.
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = response;
                                if (analyticalModel.getResult() == 1) {
                                    try {
                                        userInfoModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), AuditObjectInfoModel.class);
                                        LogUtil.e(TAG, userInfoModel.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                    }
                                }
                            }
                            // Same completion rule as in onError. Example: documents, publicity
                            // and approval finish first and set their flags, then this callback
                            // sees all three set and builds the page. The model above is assigned
                            // before this round check, so a late callback from a retired round can
                            // still replace it, but it cannot build the page.
                            synchronized (TAG) {
                                if (round == requestRound && loadingUserData && loadingUserPublicity && loadingUserApproval) {
                                    DialogUIUtils.dismiss(dialog);
                                    initFragments();
                                } else if (round == requestRound) {
                                    loadingUserInfo = true;
                                }
                            }
                        }
                    }
            );

            //申报资料
            HttpUtils.getPersonnelDocumentsData(
                    personnelModel.getRecordId(),
                    new Callback<AnalyticalModel>() {

                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String json = responseBody.string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypt;
                                    }
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                // The four load callbacks share requestRound, so whichever 401
                                // arrives first for the live round goes on to refresh, and every
                                // later 401 of that round returns here without reporting.
                                synchronized (TAG) {
                                    if (round != requestRound) {
                                        return;
                                    }
                                    requestRound++;
                                }
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String json) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", json);
                                        UserInfo.getInstance().initUserInfo();
                                        requestData();
                                    }

                                    @Override
                                    public void onError(Exception refreshError) {
                                        DialogUIUtils.dismiss(dialog);
                                        OperationRecordsPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            if (activity == null) {
                                                activity = OperationRecordsPersonnelDataActivity.this.activity;
                                            }
                                            RequestUtils.showRefreshTokenErrorDialog(activity);
                                        });
                                    }
                                });
                            } else {
                                synchronized (TAG) {
                                    // Completion check for the documents load; its own flag is
                                    // left unset because it is the last one.
                                    if (round == requestRound && loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                                        DialogUIUtils.dismiss(dialog);
                                        initFragments();
                                    } else if (round == requestRound) {
                                        loadingUserData = true;
                                    }
                                }
                                Utils.UMOnError(activity, e);
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = response;
                                if (analyticalModel.getResult() == 1) {
                                    try {
                                        // Parses the payload and then replaces the file list with
                                        // a filtered copy. If the list is absent, the loop in
                                        // removeEmptyFile throws; the catch reports the message,
                                        // and userUploadModel keeps its parsed value with the list
                                        // left null.
                                        userUploadModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), AuditObjectDataUploadModel.class);

                                        userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                    }
                                }
                            }
                            synchronized (TAG) {
                                if (round == requestRound && loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                                    DialogUIUtils.dismiss(dialog);
                                    initFragments();
                                } else if (round == requestRound) {
                                    loadingUserData = true;
                                }
                            }
                        }
                    }
            );

            //公示结果
            HttpUtils.getPersonnelPublicityResults(
                    personnelModel.getRecordId(),
                    new Callback<Object>() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String json = responseBody.string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypt;
                                    }
                                    // Chooses the envelope type from result: 1 gives
                                    // AnalyticalsModel with a list payload, 0 gives
                                    // AnalyticalModel, and any other number gives null. optInt
                                    // returns 0 when the key is missing, so a body without result
                                    // takes the AnalyticalModel branch; a body that is not JSON
                                    // throws and fails the request.
                                    int result = new JSONObject(json).optInt("result");
                                    if (result == 1) {
                                        return new Gson().fromJson(json, AnalyticalsModel.class);
                                    } else if (result == 0) {
                                        return new Gson().fromJson(json, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                synchronized (TAG) {
                                    if (round != requestRound) {
                                        return;
                                    }
                                    requestRound++;
                                }
                                Utils.UMOnError(activity, e);
                                // A successful refresh restarts all four loads through
                                // requestData, not only this publicity load.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String json) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", json);
                                        UserInfo.getInstance().initUserInfo();
                                        requestData();
                                    }

                                    @Override
                                    public void onError(Exception refreshError) {
                                        DialogUIUtils.dismiss(dialog);
                                        OperationRecordsPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            if (activity == null) {
                                                activity = OperationRecordsPersonnelDataActivity.this.activity;
                                            }
                                            RequestUtils.showRefreshTokenErrorDialog(activity);
                                        });
                                    }
                                });
                            } else {
                                synchronized (TAG) {
                                    if (round == requestRound && loadingUserInfo && loadingUserData && loadingUserApproval) {
                                        DialogUIUtils.dismiss(dialog);
                                        initFragments();
                                    } else if (round == requestRound) {
                                        loadingUserPublicity = true;
                                    }
                                }
                                Utils.UMOnError(activity, e);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            // Only the list envelope fills userPublicityModels. A result-0
                            // envelope or null still counts as finished, and the tabs are built
                            // without publicity data.
                            if (response instanceof AnalyticalsModel) {
                                AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                                try {
                                    // Cleared before refilling so that a new round replaces the
                                    // entries instead of adding to them. If a later element fails
                                    // to convert, the entries added before the failure remain; a
                                    // null message throws at once and leaves the list empty.
                                    userPublicityModels.clear();
                                    @SuppressWarnings("unchecked")
                                    ArrayList<LinkedTreeMap<String, Object>> list = (ArrayList<LinkedTreeMap<String, Object>>) analyticalsModel.getMessage();
                                    for (LinkedTreeMap<String, Object> map : list) {
                                        String json = new Gson().toJson(map);
                                        LogUtil.e(TAG, json);
                                        AuditObjectPublicityResultsModel userPublicityModel = new Gson().fromJson(json, AuditObjectPublicityResultsModel.class);
                                        userPublicityModels.add(userPublicityModel);
                                    }
                                } catch (Exception e) {
                                    Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                                }
                            }
                            synchronized (TAG) {
                                if (round == requestRound && loadingUserInfo && loadingUserData && loadingUserApproval) {
                                    DialogUIUtils.dismiss(dialog);
                                    initFragments();
                                } else if (round == requestRound) {
                                    loadingUserPublicity = true;
                                }
                            }
                        }
                    }
            );

            //审批结果
            HttpUtils.getPersonnelApprovalResults(
                    personnelModel.getRecordId(),
                    new Callback<AnalyticalModel>() {

                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String json = responseBody.string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypt;
                                    }
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                synchronized (TAG) {
                                    if (round != requestRound) {
                                        return;
                                    }
                                    requestRound++;
                                }
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String json) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", json);
                                        UserInfo.getInstance().initUserInfo();
                                        requestData();
                                    }

                                    @Override
                                    public void onError(Exception refreshError) {
                                        DialogUIUtils.dismiss(dialog);
                                        OperationRecordsPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            if (activity == null) {
                                                activity = OperationRecordsPersonnelDataActivity.this.activity;
                                            }
                                            RequestUtils.showRefreshTokenErrorDialog(activity);
                                        });
                                    }
                                });
                            } else {
                                synchronized (TAG) {
                                    // Completion check for the approval load, mirroring the other
                                    // three callbacks.
                                    if (round == requestRound && loadingUserInfo && loadingUserData && loadingUserPublicity) {
                                        DialogUIUtils.dismiss(dialog);
                                        initFragments();
                                    } else if (round == requestRound) {
                                        loadingUserApproval = true;
                                    }
                                }
                                Utils.UMOnError(activity, e);
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = response;
                                if (analyticalModel.getResult() == 1) {
                                    try {
                                        // The approval tab appears only when this model has table
                                        // images or process entries; see initFragments.
                                        approvalModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), AuditObjectApprovalResultModel.class);
                                        LogUtil.e(TAG, approvalModel.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                    }
                                }
                            }
                            synchronized (TAG) {
                                if (round == requestRound && loadingUserInfo && loadingUserData && loadingUserPublicity) {
                                    DialogUIUtils.dismiss(dialog);
                                    initFragments();
                                } else if (round == requestRound) {
                                    loadingUserApproval = true;
                                }
                            }
                        }
                    }
            );
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Returns a new list, in the original order, keeping only entries whose upload file name and
     * URL are both non-empty. Example: entries (a, url), ("", url) and (b, null) leave only (a,
     * url). An empty input gives an empty list, and a null input throws, which the documents
     * callback catches.
     */
    private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> originArray) {
        List<UserRecordNewFilesModel> userRecordNewFiles = new ArrayList<>();
        for (UserRecordNewFilesModel model :
                originArray) {
            if (!TextUtils.isEmpty(model.getUploadFileName()) && !TextUtils.isEmpty(model.getUploadFileUrl())) {
                userRecordNewFiles.add(model);
            }
        }
        return userRecordNewFiles;
    }

    /**
     * Runs once per round, from the callback that ends it. Basic information and documents are
     * always tabs 0 and 1. Publicity takes index 2 only when entries exist, and approval comes
     * next only with images or process entries. Example: no publicity but a process list gives
     * three tabs, with approval at index 2.
     */
    private void initFragments() {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("基本信息");
        // The record id is passed as a string. The documents tab also receives the ID card number
        // from userInfoModel, or null when the basic-information request produced no model.
        fragments.add(0, BasicInformationFragment.newInstance(0, this, userInfoModel, String.valueOf(personnelModel.getRecordId()), false));
        listTitles.add("证件资料");
        fragments.add(1, DocumentsDataFragment.newInstance(1, this, personnelModel.getName(),
                userInfoModel != null ? userInfoModel.getIDCardNo() : null, String.valueOf(personnelModel.getRecordId()), userUploadModel));
        // userPublicityModels is a final field, so the size test alone decides whether this tab
        // appears.
        if (userPublicityModels != null && userPublicityModels.size() > 0) {
            listTitles.add("公示结果");
            fragments.add(2, PublicityResultsFragment.newInstance(2, this, userPublicityModels));
            // The approval index follows the publicity tab's presence, so fragments.add always
            // inserts at the current size and the list stays contiguous.
            if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(3, ApprovalResultsFragment.newInstance(3, this, approvalModel));
            }
        } else {
            if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(2, ApprovalResultsFragment.newInstance(2, this, approvalModel));
            }
        }


        // Bound to this activity's fragment manager and lifecycle. Its item count comes from
        // fragments, which is set just before, so a rebuild in a later round binds a fresh
        // adapter.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @Override
            public Fragment createFragment(int position) {
                // Returns the instances built in initFragments rather than creating new ones.
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(fragmentStateAdapter);
        // The adapter is set before the mediator attaches, since TabLayoutMediator requires the
        // pager to have an adapter at that point; tab titles are read from listTitles by position.
        new TabLayoutMediator(tabs, viewPager, (tab, position) -> tab.setText(listTitles.get(position))).attach();
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // Swiping is disabled, so pages change only by tapping a tab.
        viewPager.setUserInputEnabled(false);
    }

    /**
     * ButtonUtils.isFastDoubleClick filters repeated taps per view id. The audit branch checks the
     * record's flag again before opening a dialog; the permission was already applied in initData
     * when the button's visibility was set.
     */
    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (v.getId() == R.id.image_url) {
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.audit_button) {
            if (String.valueOf(0).equals(operationType)) {
                if (personnelModel.getIsWithdrawal() == 1) {
                    showWithdrawDialog(personnelModel);
                }
            } else {
                if (personnelModel.getIsRecovery() == 1) {
                    showRestoreDialog(personnelModel);
                }
            }
        }
    }

    /**
     * 显示全部面板并加载图片
     *
     * @param img 链接路径
     */
    public void setImage(String img) {
        // A null or empty value returns without showing the panel.
        if (TextUtils.isEmpty(img)) {
            return;
        }
        // Removes every space in the string, not only at the ends. Example: " /a b.png" becomes
        // "/ab.png", which does not start with http, so the configured web base is put in front of
        // it.
        img = img.replace(" ", "");
        //判断是否带域名
        if (!img.startsWith("http") && !img.startsWith("https")) {
            img = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + img;
        }
        // The same empty drawable serves as placeholder and error image, and the panel becomes
        // visible at once, before the load finishes.
        GlideApp.with(activity).load(img).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageUrl);
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * 返回该面板状态
     *
     * @return false为未显示
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    /**
     * 撤回原因
     *
     * @param personnelModel 人员条目信息
     */
    private void showWithdrawDialog(OperationRecordPersonnelModel personnelModel) {
        // The reason field is capped at 20 characters by the watcher below. The dialog stays open
        // until submit or close is tapped.
        View view = View.inflate(activity, R.layout.dialog_withdraw_reasons, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).create();

        EditText edit_withdraw_reasons = view.findViewById(R.id.edit_withdraw_reasons);
        edit_withdraw_reasons.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before the edit, less the characters being replaced. afterTextChanged
                // subtracts it from the new length to get the number of inserted characters.
                beforeLength = s.length() - count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is where the change begins; afterTextChanged adds the inserted count to it
                // to find where the overflow ends.
                cursor = start;
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Worked example of the 20-character cap. With 18 characters and 5 pasted at
                // position 10, length is 23, num is 5 and the overflow is 3, so the range [12, 15)
                // is deleted. That keeps the first 2 pasted characters and leaves the caret at 12.
                // deleteStart holds the start of that range and deleteEnd its end. The range
                // is computed into locals before delete() and setText() re-enter this watcher and
                // overwrite beforeLength and cursor. The nested passes see exactly 20 characters,
                // so this branch does not run again.
                LogUtil.e("此时你已经输入了", s.length() + "");
                //  这里计算一下输入框里面的字数
                int length = s.length();
                //  大于20个字的时候
                if (length > 20) {
                    //  计算一下插入了多少字符
                    int num = length - beforeLength;
                    //  计算一下要删除的字符的起始位置 逻辑就是应该删除的位置减去字符的个数
                    int deleteStart = cursor + num - (length - 20);
                    //  要删除的结束位置
                    int deleteEnd = cursor + num;
                    //  将多余的输入文字删除就好了
                    Editable editable = s.delete(deleteStart, deleteEnd);
                    //  将删除后的值填回编辑框
                    edit_withdraw_reasons.setText(editable.toString());
                    //  将光标定位到初始插入的字符位置
                    edit_withdraw_reasons.setSelection(deleteStart);
                    //  toast一下告诉用户自己 已经大于20个字了
                    toast("已超出最大字数限制");
                }
            }
        });
        // Not cancelable, so the back key and touches outside the dialog do not dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.show();

        //设置背景透明
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }

        // Dismisses first and then passes the trimmed text, which may be empty, to withdrawRecord.
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(alertDialog);
            String withdrawReasons = edit_withdraw_reasons.getText().toString().trim();
            withdrawRecord(personnelModel, withdrawReasons);
        });

        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(alertDialog);
        });

    }

    /**
     * Written by the reason field's TextWatcher and read in its afterTextChanged. Every edit sets
     * both in beforeTextChanged and onTextChanged before they are read, so values left from an
     * earlier dialog are never used.
     */
    private int beforeLength;
    private int cursor = 0;

    /**
     * 撤回
     *
     * @param personnelModel  人员条目信息
     * @param withdrawReasons 原因
     */
    private void withdrawRecord(OperationRecordPersonnelModel personnelModel, String withdrawReasons) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "撤回中...", true, false, false, true).show();
            HttpUtils.withdrawOperationRecord(
                    UserInfo.getInstance().getModel().getId(), personnelModel.getId(),
                    withdrawReasons,
                    new Callback<AnalyticalModel>() {

                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String json = responseBody.string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypt;
                                    }
                                    return new Gson().fromJson(json, AnalyticalModel.class);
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
                                    public void onResponseConfirm(String json) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", json);
                                        UserInfo.getInstance().initUserInfo();
                                        // If UserInfo still reports no login after reloading, the
                                        // listener's own onError runs with an IOException that
                                        // carries the JSON, and the refresh error dialog is shown.
                                        if (UserInfo.getInstance().isLogin()) {
                                            withdrawRecord(personnelModel, withdrawReasons);
                                        } else {
                                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception refreshError) {
                                        DialogUIUtils.dismiss(dialog);
                                        OperationRecordsPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            if (activity == null) {
                                                activity = OperationRecordsPersonnelDataActivity.this.activity;
                                            }
                                            RequestUtils.showRefreshTokenErrorDialog(activity);
                                        });
                                    }
                                });
                            } else {
                                // Any other error closes the dialog, reports it and shows a
                                // generic withdraw-failure toast.
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，撤回失败");
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            // Result 1 shows success and hands the activity to finishActivity.
                            // Result 0 with a String message shows that server text. Anything
                            // else, a null response included, shows the generic failure toast.
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = response;
                                if (analyticalModel.getResult() == 1) {
                                    toast("撤回成功");
                                    JiShengApplication.getInstance().finishActivity(activity);
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，撤回失败");
                                }
                            } else {
                                toast("网络错误，撤回失败");
                            }
                        }
                    }
            );
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 恢复确认
     *
     * @param personnelModel 人员条目信息
     */
    private void showRestoreDialog(OperationRecordPersonnelModel personnelModel) {
        // A confirmation-only dialog with the same non-cancelable, translucent setup as the
        // withdraw dialog; submit dismisses it and then calls restoreRecord.
        View view = View.inflate(activity, R.layout.dialog_not_title, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).create();

        TextView firstLine = view.findViewById(R.id.first_line);
        firstLine.setText("您确定将撤回数据重新恢复到下一审批环节吗？");
        alertDialog.setCancelable(false);
        alertDialog.show();

        //设置背景透明
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }

        view.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(alertDialog);
            restoreRecord(personnelModel);
        });

        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(alertDialog);
        });
    }

    /**
     * 恢复
     *
     * @param personnelModel 人员条目信息
     */
    private void restoreRecord(OperationRecordPersonnelModel personnelModel) {
        // Follows withdrawRecord with no reason sent: a 401 refreshes and retries while the login
        // is valid, other errors show a failure toast, and result 1 closes the screen.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "恢复中...", true, false, false, true).show();
            HttpUtils.restoreOperationRecord(
                    UserInfo.getInstance().getModel().getId(), personnelModel.getId(),
                    new Callback<AnalyticalModel>() {

                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String json = responseBody.string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypt;
                                    }
                                    return new Gson().fromJson(json, AnalyticalModel.class);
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
                                    public void onResponseConfirm(String json) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", json);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            restoreRecord(personnelModel);
                                        } else {
                                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception refreshError) {
                                        DialogUIUtils.dismiss(dialog);
                                        OperationRecordsPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            if (activity == null) {
                                                activity = OperationRecordsPersonnelDataActivity.this.activity;
                                            }
                                            RequestUtils.showRefreshTokenErrorDialog(activity);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，恢复失败");
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            // The dialog is dismissed before the result is checked, so every
                            // outcome below runs with the loading dialog already gone.
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = response;
                                if (analyticalModel.getResult() == 1) {
                                    toast("恢复成功");
                                    JiShengApplication.getInstance().finishActivity(activity);
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，恢复失败");
                                }
                            } else {
                                toast("网络错误，恢复失败");
                            }
                        }
                    }
            );
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }
}
