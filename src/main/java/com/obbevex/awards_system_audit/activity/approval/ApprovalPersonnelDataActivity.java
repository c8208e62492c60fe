/*
 * Shows one person's record for review as two to four tabs and, when the user holds the
 * "Examination" permission, offers a button that opens the approval screen. Intent extras fill the
 * fields in onCreate, and the first onResume calls requestData. That call fires four requests
 * (basic information, documents, publicity results, approval results) that share one loading
 * dialog, four completion flags and a round counter. Whichever callback of the round arrives last
 * builds the tabs in initFragments from the models the others stored. An expired-token error
 * refreshes the token and restarts all four requests as a new round, while setImage and the image
 * click handler drive a full-screen image overlay.
 */
package com.obbevex.awards_system_audit.activity.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 人员资料页面
 */
public class ApprovalPersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener {
    /**
     * TAG
     */
    private static final String TAG = "ApprovalPersonnelDataActivity";
    /**
     * 框定人员事项信息数据
     */
    private CompletePersonnelModel personnelModel;
    /**
     * 审核区域编码
     */
    private String auditAreaCord;
    /**
     * 审批类型标识（0-申报）
     */
    private String examineType;
    /**
     * 流程类型标识
     */
    private String passType;
    /**
     * 申报事项标识
     */
    private String policyId;
    /**
     * Passed on unchanged to the approval screen as the "userMenu" extra; nothing else here reads
     * it.
     */
    private UserMenuLinkModel menuModel;
    /**
     * Read with a default of -1 when the extra is missing, and only forwarded to the approval
     * screen.
     */
    private int isAudit;
    /**
     * 审批状态
     */
    private String processStatus;
    /**
     * Defaults to 5 when the intent lacks "roleLevel"; forwarded unchanged to the approval screen.
     */
    private int roleLevel;
    /**
     * Starts empty, but getIntentData replaces it with the intent's list, which is null when the
     * "permissionsModels" extra is absent. Both the button visibility check and the click handler
     * look up "Examination" here.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    /**
     * 人员基本信息
     */
    private AuditObjectInfoModel userInfoModel;
    /**
     * 公示结果列表
     */
    private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>();
    /**
     * 审批结果model
     */
    private AuditObjectApprovalResultModel approvalModel;
    /**
     * 审批资料上传model
     */
    private AuditObjectDataUploadModel userUploadModel;

    /**
     * Tab titles, kept index-aligned with fragments: the tab mediator labels position i with the
     * title at i, so both lists must grow in the same order.
     */
    private List<String> listTitles;
    /**
     * Pre-built pages handed out by position from the pager adapter; rebuilt from scratch on every
     * call to initFragments.
     */
    private List<FragmentBase> fragments;

    /**
     * Only ever hidden in initData; no code here shows it again.
     */
    private LinearLayout layoutOtherReasonHint;
    /**
     * Bound to viewPager in initFragments; the tabs are fixed and are the only way to change page.
     */
    private TabLayout tabs;
    private ViewPager2 viewPager;
    /**
     * 图片
     */
    private PhotoView imageUrl;
    /**
     * Overlay holding the PhotoView: hidden at start, shown by setImage, and hidden again by a
     * click on the image.
     */
    private RelativeLayout layoutImages;
    /**
     * 按钮
     */
    private Button auditButton;
    /**
     * Set in initData and cleared on the first onResume, so data loads once per activity instance
     * and returning from the approval screen does not reload it.
     */
    private boolean isFirst;
    /**
     * 加载数据标识
     */
    private boolean loadingUserInfo = false;
    /**
     * Each of these flags, like loadingUserInfo, marks that its request finished in the current
     * round, by a response or by a non-expired-token error. requestData resets all four; the last
     * request to finish sees the other three set and builds the tabs instead of setting its own
     * flag.
     */
    private boolean loadingUserData = false;
    private boolean loadingUserPublicity = false;
    private boolean loadingUserApproval = false;
    /**
     * 当前加载轮次
     */
    private volatile int requestRound = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_personnel_data);
        // Registers this activity with the application object through addYearActivity; the back
        // button later hands it to finishYearActivity.
        JiShengApplication.getInstance().addYearActivity(this);
        // getIntentData runs first because initHeader reads examineType and initData reads
        // permissionsModels; initView must run before initData, which dereferences the views it
        // finds.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * 获取传过来的数据
     */
    private void getIntentData() {
        // personnelModel is dereferenced without a null check in requestData, initFragments and
        // the approval click, so the caller must supply the "model" extra.
        personnelModel = getIntent().getParcelableExtra("model");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        passType = getIntent().getStringExtra("passType");
        policyId = getIntent().getStringExtra("policyId");
        menuModel = getIntent().getParcelableExtra("userMenu");
        isAudit = getIntent().getIntExtra("isAudit", -1);
        processStatus = getIntent().getStringExtra("processStatus");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // examineType "0" selects the declaration-data title; any other value, including a missing
        // extra (null), gets the annual-review title.
        if ("0".equals(examineType)) {
            title.setText("申报资料");
        } else {
            title.setText("年审资料");
        }
        // The back arrow shares onClick with the image and the audit button; the update and
        // rightSetting header controls are hidden on this screen.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        update.setVisibility(View.GONE);
        rightSetting.setVisibility(View.GONE);
    }

    private void initView() {
        //隐藏原因提示
        layoutOtherReasonHint = findViewById(R.id.layout_other_reason_hint);

        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        //图片
        imageUrl = findViewById(R.id.image_url);
        //图片layout
        layoutImages = findViewById(R.id.layout_images);
        //审批按钮
        auditButton = findViewById(R.id.audit_button);
    }

    private void initData() {
        //隐藏原因提示
        layoutOtherReasonHint.setVisibility(View.GONE);
        //隐藏图片
        imageUrl.setOnClickListener(this);
        //审批按钮
        auditButton.setOnClickListener(this);
        // The overlay starts hidden; setImage is the only code here that shows it.
        layoutImages.setVisibility(View.GONE);
        // The audit button is shown only when "Examination" is present in the intent's permission
        // list; onClick still rechecks through getHavePermission before launching anything.
        if (Utils.isHavePermission("Examination", permissionsModels)) {
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("审批");
        } else {
            auditButton.setVisibility(View.GONE);
        }
        // Defers the network load to onResume, which clears this flag, so the load runs once.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads; later resumes, for example after returning from
        // ExamineApproveActivity, keep the tabs already built.
        if (isFirst) {
            isFirst = false;
            requestData();
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            // One loading dialog per round. Every callback of the round captures it, and it is
            // dismissed either by the callback that completes the round or by the token-refresh
            // listener.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // Callbacks belonging to an earlier round are ignored.
            final int round = ++requestRound;
            // Resetting all four flags here, together with the new round number, makes a restarted
            // load wait for four fresh results, even if the abandoned round had already set some
            // flags.
            loadingUserInfo = false;
            loadingUserData = false;
            loadingUserPublicity = false;
            loadingUserApproval = false;
            //获取人员基本信息
            HttpUtils.getPersonnelBasicInformation(String.valueOf(personnelModel.getRecordID()), String.valueOf(0), new Callback() {
                // Runs before onResponse. It reads the whole body once, decrypts it when
                // AESUtils.isEncryption is on, and parses the envelope into AnalyticalModel. A
                // null response or body yields null, which onResponse treats as no data but still
                // counts toward completion.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            // body.string() consumes the stream, so the text is kept in a local
                            // and reused for logging, decryption and parsing.
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                // An empty decryption result stops parsing with an exception that
                                // carries the undecrypted text, so Gson is never handed an empty
                                // string.
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypt;
                            }
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }

                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only an error whose message ends in "401" is treated as an expired token.
                    // This branch leaves loadingUserInfo unset, so the current round never reaches
                    // initFragments. The refresh success path reruns requestData, which starts a
                    // new round of all four requests. Only the first expired-token error of a
                    // round refreshes the token.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        if (round != requestRound) {
                            return;
                        }
                        // Bumping the round here makes every other callback still pending from
                        // this round fail its round check and return, so none of them touches the
                        // flags or builds tabs from a partial round.
                        requestRound++;
                        Utils.UMOnError(activity, e);
                        //自动登录
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            // On a successful refresh the new login response is stored under
                            // "user" and UserInfo reloads from it before requestData starts a new
                            // round. This round's dialog is dismissed first because the new round
                            // shows its own.
                            @Override
                            public void onResponseConfirm(String responseStr) {
                                //结束自动登录
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseStr);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                //结束自动登录
                                DialogUIUtils.dismiss(dialog);
                                // A failed refresh shows the token error dialog on the UI thread,
                                // over the task's top activity when the application reports one
                                // and otherwise over this screen. No new round starts, so the tabs
                                // stay unbuilt.
                                activity.runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? ApprovalPersonnelDataActivity.this.activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // A non-expired-token error still counts as this request finishing, so the
                        // tabs are built without this request's data.
                        if (round != requestRound) {
                            return;
                        }
                        //同步
                        synchronized (TAG) {
                            //是否加载完成
                            if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                                //隐藏对话框
                                DialogUIUtils.dismiss(dialog);
                                // The lock on the TAG constant makes check-then-set atomic across
                                // the four callbacks, so only the last of the four to enter sees
                                // the other three flags set and builds the tabs.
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
                    LogUtil.e(TAG, "onResponse");
                    // A null parse result, or any other type, skips the model update but still
                    // takes part in completion below.
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel models = (AnalyticalModel) response;
                        // Only result 1 carries the person's data; for other results userInfoModel
                        // keeps its earlier value, which is null on the first round.
                        if (models.getResult() == 1) {
                            try {
                                // Serializing the message back to JSON and parsing it again
                                // converts whatever object Gson built for it into
                                // AuditObjectInfoModel.
                                userInfoModel = new Gson().fromJson(new Gson().toJson(models.getMessage()),
                                        AuditObjectInfoModel.class);
                                LogUtil.e(TAG, userInfoModel.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A mapping failure is reported with the message JSON, and the
                                // round still completes below.
                                Utils.UMOnError(activity, new Gson().toJson(models.getMessage()));
                            }
                        }
                    }
                    if (round != requestRound) {
                        return;
                    }
                    //同步
                    synchronized (TAG) {
                        //是否加载完成
                        if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                            //隐藏对话框
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserInfo = true;
                        }
                    }
                }
            });
            //获取资料列表
            HttpUtils.getPersonnelDocumentsData(String.valueOf(personnelModel.getRecordID()), new Callback() {
                // Same parse path as the basic-information request: the whole body is read once,
                // optionally decrypted, and parsed as AnalyticalModel, with null for a missing
                // response or body.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypt;
                            }
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }

                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Expired-token handling mirrors the basic-information request: the first such
                    // error of the round bumps the round and refreshes the token, and a successful
                    // refresh restarts all four requests.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        if (round != requestRound) {
                            return;
                        }
                        requestRound++;
                        Utils.UMOnError(activity, e);
                        //自动登录
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseStr) {
                                //结束自动登录
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseStr);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                //结束自动登录
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? ApprovalPersonnelDataActivity.this.activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // Other errors count as the documents request finishing, so the Documents
                        // tab is built without this round's upload model.
                        if (round != requestRound) {
                            return;
                        }
                        //同步
                        synchronized (TAG) {
                            //是否加载完成
                            if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                                //隐藏对话框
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
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel models = (AnalyticalModel) response;
                        if (models.getResult() == 1) {
                            try {
                                // The message is round-tripped through JSON into
                                // AuditObjectDataUploadModel. The model is assigned before its
                                // file list is filtered, so if filtering throws, the field keeps
                                // the unfiltered list.
                                userUploadModel = new Gson().fromJson(new Gson().toJson(models.getMessage()),
                                        AuditObjectDataUploadModel.class);
                                // Drops files that lack a name or a URL before the Documents tab
                                // sees the list.
                                userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(models.getMessage()));
                            }
                        }
                    }
                    if (round != requestRound) {
                        return;
                    }
                    //同步
                    synchronized (TAG) {
                        //是否加载完成
                        if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                            //隐藏对话框
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserData = true;
                        }
                    }
                }
            });
            //获取公示结果
            HttpUtils.getPersonnelPublicityResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
                // Unlike the other three parsers, this one reads the envelope's "result" first,
                // because the message's shape depends on it.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypt;
                            }
                            // optInt yields 0 when "result" is missing, so such a body is parsed
                            // in the prompt form. A result other than 0 or 1 returns null.
                            int result = new JSONObject(string).optInt("result");
                            //result为1时message为列表，为0时为提示信息
                            if (result == 1) {
                                // A list message needs AnalyticalsModel, whose message is read
                                // below as a list of LinkedTreeMap entries.
                                return new Gson().fromJson(string, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                    }

                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Same expired-token branch as the other three requests.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        if (round != requestRound) {
                            return;
                        }
                        requestRound++;
                        Utils.UMOnError(activity, e);
                        //自动登录
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseStr) {
                                //结束自动登录
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseStr);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                //结束自动登录
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? ApprovalPersonnelDataActivity.this.activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // Other errors count as finished. If the list is still empty,
                        // initFragments leaves out the publicity tab.
                        if (round != requestRound) {
                            return;
                        }
                        //同步
                        synchronized (TAG) {
                            //是否加载完成
                            if (loadingUserInfo && loadingUserData && loadingUserApproval) {
                                //隐藏对话框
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
                    LogUtil.e(TAG, "onResponse");
                    // Only a list response (result 1) updates the publicity list. A prompt
                    // response (AnalyticalModel) or null leaves the list as it was, which is empty
                    // on the first round.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel models = (AnalyticalsModel) response;
                        try {
                            // Cleared before refilling so a restarted round does not append to the
                            // previous round's entries. If a cast or mapping fails midway, the
                            // entries added so far stay and the failure is reported.
                            userPublicityModels.clear();
                            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) models.getMessage()) {
                                // Each entry map is turned back into JSON and parsed as one
                                // publicity result; for example, a message of two maps gives two
                                // models in server order.
                                String messageStr = new Gson().toJson(map);
                                LogUtil.e(TAG, messageStr);
                                AuditObjectPublicityResultsModel resultsModel = new Gson().fromJson(messageStr, AuditObjectPublicityResultsModel.class);
                                userPublicityModels.add(resultsModel);
                            }
                        } catch (Exception e) {
                            Utils.UMOnError(activity, new Gson().toJson(models.getMessage()));
                        }
                    }
                    if (round != requestRound) {
                        return;
                    }
                    //同步
                    synchronized (TAG) {
                        //是否加载完成
                        if (loadingUserInfo && loadingUserData && loadingUserApproval) {
                            //隐藏对话框
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserPublicity = true;
                        }
                    }
                }
            });
            //获取审批结果
            HttpUtils.getPersonnelApprovalResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
                // Same parse path as the basic-information request.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypt;
                            }
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }

                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Same expired-token branch as the other three requests.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        if (round != requestRound) {
                            return;
                        }
                        requestRound++;
                        Utils.UMOnError(activity, e);
                        //自动登录
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseStr) {
                                //结束自动登录
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseStr);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                //结束自动登录
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? ApprovalPersonnelDataActivity.this.activity : topActivity);
                                });
                            }
                        });
                    } else {
                        // A non-expired-token error leaves approvalModel as it was, so on a first
                        // round no approval tab is added.
                        if (round != requestRound) {
                            return;
                        }
                        //同步
                        synchronized (TAG) {
                            //是否加载完成
                            if (loadingUserInfo && loadingUserData && loadingUserPublicity) {
                                //隐藏对话框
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
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel models = (AnalyticalModel) response;
                        // Only result 1 replaces approvalModel. initFragments still hides the
                        // approval tab unless the model has table images or process entries.
                        if (models.getResult() == 1) {
                            try {
                                // Round-trips the message through JSON into
                                // AuditObjectApprovalResultModel, as for the basic information.
                                approvalModel = new Gson().fromJson(new Gson().toJson(models.getMessage()),
                                        AuditObjectApprovalResultModel.class);
                                LogUtil.e(TAG, approvalModel.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.UMOnError(activity, new Gson().toJson(models.getMessage()));
                            }
                        }
                    }
                    if (round != requestRound) {
                        return;
                    }
                    //同步
                    synchronized (TAG) {
                        //是否加载完成
                        if (loadingUserInfo && loadingUserData && loadingUserPublicity) {
                            //隐藏对话框
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserApproval = true;
                        }
                    }
                }
            });
        } else {
            // With no network nothing is requested and no dialog is shown. isFirst is already
            // false, so this screen stays without tabs until it is reopened.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 删除文件名或上传地址为空的文件
     *
     * @param userFiles 文件列表
     * @return 过滤后的文件列表
     */
    private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> userFiles) {
        // Builds a new list rather than removing in place; for example, three files where one has
        // an empty upload URL yield a two-element list. A null input list throws at the loop, and
        // the caller's catch reports it.
        List<UserRecordNewFilesModel> userRecordNewFilesModels = new ArrayList<>();
        for (UserRecordNewFilesModel recordNewFilesModel : userFiles) {
            // A file is kept only when both its upload name and its upload URL are non-empty;
            // TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(recordNewFilesModel.getUploadFileName()) && !TextUtils.isEmpty(recordNewFilesModel.getUploadFileUrl())) {
                userRecordNewFilesModels.add(recordNewFilesModel);
            }
        }
        return userRecordNewFilesModels;
    }

    /**
     * 初始化布局
     */
    private void initFragments() {
        // Builds fresh title and page lists on each call, so a restarted round replaces the pages
        // rather than adding to them.
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("基本信息");
        // Basic information and documents are always tabs 0 and 1, even when their models are
        // null. The documents page gets a null ID-card number when basic information failed to
        // load.
        fragments.add(0, BasicInformationFragment.newInstance(0, this, userInfoModel, String.valueOf(personnelModel.getRecordID()),
                personnelModel.getIsUpdateLog() == 1));
        listTitles.add("证件资料");
        fragments.add(1, DocumentsDataFragment.newInstance(1, this, personnelModel.getUserName(),
                userInfoModel == null ? null : userInfoModel.getIDCardNo(), String.valueOf(personnelModel.getRecordID()), userUploadModel));
        // Publicity results take position 2 only when the list is non-empty, and the approval tab
        // takes the next index, 3 or 2. For example, no publicity entries and an approval model
        // with one process entry give three tabs: basic, documents, and approval at 2.
        if (userPublicityModels != null && userPublicityModels.size() > 0) {
            listTitles.add("公示结果");
            fragments.add(2, PublicityResultsFragment.newInstance(2, this, userPublicityModels));
            // The approval tab needs a non-null model with at least one table image or at least
            // one process entry; either list being non-empty is enough.
            if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0)
                    || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(3, ApprovalResultsFragment.newInstance(3, this, approvalModel));
            }
        } else {
            if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0)
                    || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(2, ApprovalResultsFragment.newInstance(2, this, approvalModel));
            }
        }
        // The adapter hands back the pre-built instances by position instead of creating new ones,
        // and its count is the size of fragments, so titles and pages must stay the same length.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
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
        // Attaching the mediator after setting the adapter creates one tab per page and labels it
        // from listTitles.
        new TabLayoutMediator(tabs, viewPager, (tab, position) -> tab.setText(listTitles.get(position))).attach();//tabs与viewpager数据绑定在一起
        tabs.setTabMode(TabLayout.MODE_FIXED);//设置tab不可以左右滑动
        // Swiping is disabled, so pages change only by tapping a tab.
        viewPager.setUserInputEnabled(false); // 禁止左右滑动
    }

    @Override
    public void onClick(View view) {
        // Taps that ButtonUtils.isFastDoubleClick reports as quick repeats on the same view are
        // dropped, which keeps the approval screen from opening twice.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        // Back goes through the application's finishYearActivity with this activity rather than
        // calling finish directly.
        if (view.getId() == R.id.back) {
            //返回
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (view.getId() == R.id.image_url) {
            //隐藏图片
            if (isImageVisibility()) {
                // A tap on the image closes the overlay that setImage opened.
                layoutImages.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.audit_button) {
            //按钮id
            String havePermission = Utils.getHavePermission("Examination", permissionsModels);
            // getHavePermission returns the action value for "Examination", which the approval
            // screen receives as "actionType". An empty or null result means no permission, and
            // only a toast is shown.
            if (TextUtils.isEmpty(havePermission)) {
                toast("您没有审批权限，请联系管理员！");
            } else {
                // The extras forward this screen's intent values unchanged, plus this record's ID
                // as a string, single selection, and the single-record wheType as a string.
                Intent intent = new Intent(activity, ExamineApproveActivity.class);
                intent.putExtra("examineType", examineType);
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("actionType", havePermission);
                intent.putExtra("recordID", String.valueOf(personnelModel.getRecordID()));
                intent.putExtra("policyId", policyId);
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("isAudit", isAudit);
                intent.putExtra("passType", passType);
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("processStatus", processStatus);
                intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_SINGLE));
                intent.putExtra("roleLevel", roleLevel);
                startActivity(intent);
            }
        }
    }

    /**
     * 设置图片
     *
     * @param url 图片地址
     */
    public void setImage(String url) {
        // A null or empty URL is ignored, leaving the overlay as it was.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // All spaces are removed, not just leading and trailing ones.
        String strippedUrl = url.replace(" ", "");
        String httpUrl;
        // Any URL starting with "http" is used as is, which already covers "https". Other values
        // are treated as paths on the WEB_BASE of the selected server; for example, "upload/a
        // b.jpg" becomes WEB_BASE followed by "upload/ab.jpg".
        if (strippedUrl.startsWith("http") || strippedUrl.startsWith("https")) {
            httpUrl = strippedUrl;
        } else {
            httpUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + strippedUrl;
        }
        // The same empty drawable serves as placeholder and error image. The overlay is shown at
        // once, while Glide is still loading the image.
        GlideApp.with(activity).load(httpUrl).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageUrl);
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * Reports whether the overlay is VISIBLE; INVISIBLE and GONE both return false.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }
}
