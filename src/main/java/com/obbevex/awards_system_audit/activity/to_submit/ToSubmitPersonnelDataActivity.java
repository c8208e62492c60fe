/*
 * Shows one personnel record for review under tabs and lets a user holding the Retrial permission
 * start a re-audit of it. onCreate reads the launch extras, sets up the header and views, and
 * decides on the hint banner and the re-audit button. The first onResume then starts four record
 * requests at once: basic information, documents, publicity results and approval results. Each
 * callback stores its parsed model in a field and joins on four shared flags under a lock, so
 * whichever request ends last dismisses the loading dialog and builds the tab fragments. A round
 * counter drops callbacks from a load that was restarted after a token refresh, and the audit
 * button opens one of two audit screens chosen by comparing the role level with the policy's first
 * level.
 */
package com.obbevex.awards_system_audit.activity.to_submit;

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
import com.obbevex.awards_system_audit.activity.audit.AuditIsThroughActivity;
import com.obbevex.awards_system_audit.activity.audit.CompleteAuditActivity;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Handles clicks for the back button, the enlarged photo and the re-audit button itself. The
 * fields below are filled from the launch Intent, from the four responses, or by initFragments.
 */
public class ToSubmitPersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener {
    private static final String TAG = "ToSubmitPersonnelDataActivity";

    private LinearLayout layoutOtherReasonHint;//请补充以下资料/材料
    private TextView textOtherReasonHint;//补充资料/材料的提示
    private TabLayout tabs;//顶部tab
    private ViewPager2 viewPager;//tab内容区域
    private PhotoView imageUrl;//照片
    private RelativeLayout layoutImages;//照片布局
    private Button auditButton;//操作按钮
    /**
     * Record passed in as the "model" extra. Its getRecordID is sent as a string with all four
     * requests and to the audit screen as examineID, so it must be present before requestData
     * runs.
     */
    private CompletePersonnelModel personnelModel;
    /**
     * The value "0" selects the declaration title and lifts the monthly-audit lock on the re-audit
     * button. Any other value, including null, selects the annual-review title and lets that lock
     * apply.
     */
    private String examineType;
    private AuditObjectInfoModel userInfoModel;//人员信息
    private AuditObjectDataUploadModel userUploadModel;//人员资料信息
    /**
     * Kept as one final list and refilled in place, so the same instance is handed to
     * PublicityResultsFragment. It only gets entries when the publicity answer had result 1.
     */
    private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>();//人员公示结果
    private AuditObjectApprovalResultModel approvalModel;//人员审核结果
    /**
     * Matches listTitles index for index. Both lists are rebuilt by every initFragments call and
     * read by the pager adapter and the tab mediator.
     */
    private List<FragmentBase> fragments;//fragment列表
    private List<String> listTitles;//tab标题
    /**
     * Not read here except to be forwarded unchanged to the audit screen.
     */
    private String auditAreaCord;
    private AuditPolicyModel policyModel;//政策信息（首级审核等级、政策id）
    /**
     * Forwarded to the audit screen as the "userMenu" extra.
     */
    private UserMenuLinkModel menuModel;//页面中菜单
    /**
     * Only forwarded, and only to AuditIsThroughActivity.
     */
    private String isPass;//是否通过审核
    /**
     * Defaults to -1 when the extra is missing. Only the value 1 disables the re-audit button on
     * its own.
     */
    private int IsRetrial;//是否重审
    private int emigraState;//跨局调动状态
    /**
     * Forwarded unchanged to whichever audit screen is opened.
     */
    private String processStatus;//当前流程状态
    /**
     * Defaults to 5 when the extra is missing. Only 5, 4 and 3 are compared with the policy's
     * first level.
     */
    private int roleLevel;//权限等级（当前权限所拥有的最小权限数字，如：5 、4、3、2、1）
    /**
     * Searched for the "Retrial" entry both when the button is set up and again when it is
     * clicked.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    /**
     * Set at the end of initData and cleared by the first onResume, so requestData runs once per
     * activity instance.
     */
    private boolean isFirst;

    /**
     * Order matters here. The Intent extras must be read before initHeader and initData, which
     * branch on examineType, roleLevel and policyModel. The views must also be found in initView
     * before initData touches them. The activity is registered with the application so that the
     * back button can close it through finishYearActivity.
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
     * Missing int extras fall back to defaults: IsRetrial and emigraState to -1, roleLevel to 5.
     * Missing object and string extras come back null, and initData calls policyModel and
     * personnelModel directly, so the launcher must supply "model" and "policyModel".
     */
    private void getIntentData() {
        personnelModel = getIntent().getParcelableExtra("model");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        policyModel = getIntent().getParcelableExtra("policyModel");
        isPass = getIntent().getStringExtra("isPass");
        IsRetrial = getIntent().getIntExtra("IsRetrial", -1);
        emigraState = getIntent().getIntExtra("emigraState", -1);
        menuModel = getIntent().getParcelableExtra("userMenu");
        processStatus = getIntent().getStringExtra("processStatus");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    /**
     * Only back is shown and wired to this listener. The update and rightSetting views inherited
     * from the base header are hidden.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        if ("0".equals(examineType)) title.setText("申报资料");
        else title.setText("年审资料");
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
     * Sets the hint banner and the re-audit button from the Intent data. It issues no request
     * itself but arms isFirst so that the first onResume loads the record.
     */
    private void initData() {
        //当前权限等级与政策首级审核等级相同时才显示
        if ((5 == roleLevel && 5 == policyModel.getFristLevel()) || ((4 == roleLevel && 4 == policyModel.getFristLevel())
                || (3 == roleLevel && 3 == policyModel.getFristLevel()))) {
            // Levels are matched only for 5, 4 and 3. Role 4 with first level 4 can show the
            // banner, while role 2 with first level 2, or role 5 with first level 4, always hides
            // it. Even on a match the banner stays hidden when the no-pass reason text is empty or
            // null.
            if (!TextUtils.isEmpty(personnelModel.getNoPassReasonStr())) {
                layoutOtherReasonHint.setVisibility(View.VISIBLE);
                textOtherReasonHint.setText(personnelModel.getNoPassReasonStr());
            } else layoutOtherReasonHint.setVisibility(View.GONE);
        } else layoutOtherReasonHint.setVisibility(View.GONE);


        imageUrl.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        // The photo layout starts hidden. setImage shows it, and a tap on the photo hides it
        // again.
        layoutImages.setVisibility(View.GONE);

        // The button is shown only to users holding the Retrial permission; for everyone else it
        // is removed from the layout.
        if (Utils.isHavePermission("Retrial", permissionsModels)) {
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("重审");
            //是否重审 1：已重审（已重审时不能再重审）
            if ((IsRetrial == 1) || (personnelModel.getIsMonthAudit() == 1 && !"0".equals(examineType))) {
                // Disabled when the record was already re-audited (IsRetrial 1), or when
                // getIsMonthAudit is 1 for any examineType other than "0". Example: IsRetrial 0,
                // isMonthAudit 1 and examineType "1" give a grey, unclickable button, while the
                // same values with examineType "0" keep it active.
                auditButton.setClickable(false);
                auditButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_un_click_background, null));
            } else {
                auditButton.setClickable(true);
                auditButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
            }
        } else auditButton.setVisibility(View.GONE);
        // The load itself is deferred to onResume, after the views and listeners above are ready.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only on the first resume after creation. Returning from the audit screen or from
        // another app keeps the tabs already shown instead of fetching again.
        if (isFirst) {
            isFirst = false;
            requestData();
        }
    }

    /**
     * Each flag turns true when its request has ended without being the last one. The request that
     * finds the other three already true builds the page and leaves its own flag false.
     */
    private boolean loadingUserInfo;//基本信息请求已结束
    private boolean loadingUserData;//人员资料信息请求已结束
    private boolean loadingUserPublicity;//人员公示结果请求已结束
    private boolean loadingUserApproval;//人员审核结果请求已结束
    // Numbers each load round; callbacks from an earlier round are ignored.
    private int requestRound;

    /**
     * Starts all four requests in parallel behind one modal loading dialog, after bumping
     * requestRound and clearing the four flags for the new round. Either onResponse or a non-401
     * onError counts as that request ending, so a failed request still lets the page build. Its
     * model is then left as before, which is null on the first load.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // Captured per round. Every callback compares it with requestRound and returns early
            // once a later round has begun. Example: round 1 starts and the info request gets a
            // 401, which bumps the counter to 2, so the other three round-1 callbacks are dropped.
            // A successful refresh then calls requestData, which moves to round 3.
            final int round = ++requestRound;
            loadingUserInfo = false;
            loadingUserData = false;
            loadingUserPublicity = false;
            loadingUserApproval = false;
            //人员基本信息、人员评定结果
            HttpUtils.getPersonnelBasicInformation(String.valueOf(personnelModel.getRecordID()), String.valueOf(0), new Callback() {
                // Reads the body as text, decrypts it when AESUtils.isEncryption is on, and maps
                // it to AnalyticalModel. A null response or body gives null, which onResponse
                // treats as no data but still counts as finished.
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String json = responseBody.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    // An empty decryption result is raised as an exception
                                    // carrying the raw text, instead of being handed to Gson.
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            // Only the generic envelope is parsed here; the typed record is pulled
                            // out of its message later, in onResponse.
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // Callbacks from a superseded round are ignored entirely, including the join
                    // below.
                    if (round != requestRound) return;
                    // A 401 message means the token has expired. The token is refreshed and the
                    // whole four-request load is started again from the beginning, not just this
                    // one request. The other callbacks of this round are then ignored.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        requestRound++;
                        //刷新 token
                        Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, e);
                        // Uses the stored refresh token. On success, the returned user JSON is
                        // saved under "user" and reloaded into UserInfo before requestData runs
                        // again.
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseUserInfo) {
                                // The old round's dialog is closed here because requestData opens
                                // a fresh one.
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseUserInfo);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The failure dialog is posted to the UI thread. It is shown over
                                // the application's top activity when one is known, and over this
                                // activity otherwise.
                                ToSubmitPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? ToSubmitPersonnelDataActivity.this.activity : taskTop);
                                });
                            }
                        });
                    } else {
                        // The check of the other three flags and the setting of this one happen
                        // together under one lock on TAG. Without it, two requests ending at once
                        // could both see an incomplete set and leave the page unbuilt, or could
                        // both build it.
                        synchronized (TAG) {
                            //四个请求都结束后才关闭加载框并初始化页面
                            if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserInfo = true;
                            }
                        }
                        // The error is reported after the join, so a failure here leaves
                        // userInfoModel unset but does not block the page.
                        Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, e);
                    }
                }

                @Override
                public void onResponse(Object o, int id) {
                    // A model is stored only when the answer parsed and its result is 1. Any other
                    // result, a null parse or a conversion failure leaves userInfoModel as it was,
                    // and the join below runs in every case.
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        if (model.getResult() == 1) {
                            try {
                                // getMessage holds Gson's generic map form, so it is written back
                                // to JSON and read again as the typed model.
                                userInfoModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectInfoModel.class);
                                LogUtil.e(TAG, userInfoModel.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, new Gson().toJson(model.getMessage()));
                            }
                        }
                    }
                    synchronized (TAG) {
                        //四个请求都结束后才关闭加载框并初始化页面
                        if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserInfo = true;
                        }
                    }
                }
            });
            //人员资料信息
            HttpUtils.getPersonnelDocumentsData(String.valueOf(personnelModel.getRecordID()), new Callback() {
                // Parsed the same way as the basic information answer, into AnalyticalModel.
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String json = responseBody.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    if (round != requestRound) return;
                    // Handles a 401 the same way as the first request: bump the round so the rest
                    // of this round is dropped, refresh the token, and reload all four requests.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        requestRound++;
                        //刷新 token
                        Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseUserInfo) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseUserInfo);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                ToSubmitPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? ToSubmitPersonnelDataActivity.this.activity : taskTop);
                                });
                            }
                        });
                    } else {
                        // Joins on the other three flags and sets loadingUserData only when this
                        // request is not the last to end.
                        synchronized (TAG) {
                            //四个请求都结束后才关闭加载框并初始化页面
                            if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserData = true;
                            }
                        }
                        Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, e);
                    }
                }

                @Override
                public void onResponse(Object o, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        if (model.getResult() == 1) {
                            try {
                                userUploadModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectDataUploadModel.class);
                                // File entries without both a name and a URL are dropped before
                                // the model is kept, so the documents tab only receives usable
                                // files.
                                userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
                            } catch (Exception e) {
                                Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, new Gson().toJson(model.getMessage()));
                            }
                        }
                    }
                    synchronized (TAG) {
                        //四个请求都结束后才关闭加载框并初始化页面
                        if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserData = true;
                        }
                    }
                }
            });
            //人员公示结果
            HttpUtils.getPersonnelPublicityResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String json = responseBody.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            // Unlike the other answers, this one is checked for "result" before
                            // choosing a type. A result of 1 gives AnalyticalsModel, whose message
                            // is a list, and 0 gives AnalyticalModel. optInt yields 0 when the
                            // field is absent, so such an answer also becomes AnalyticalModel,
                            // while any other value returns null.
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.optInt("result");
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
                public void onError(Call call, Exception e, int i) {
                    if (round != requestRound) return;
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        requestRound++;
                        //刷新 token
                        Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseUserInfo) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseUserInfo);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                ToSubmitPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? ToSubmitPersonnelDataActivity.this.activity : taskTop);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            //四个请求都结束后才关闭加载框并初始化页面
                            if (loadingUserInfo && loadingUserData && loadingUserApproval) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserPublicity = true;
                            }
                        }
                        Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, e);
                    }
                }

                @Override
                public void onResponse(Object o, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    // Only the list-shaped answer fills the tab. An AnalyticalModel (result 0) or
                    // null leaves userPublicityModels untouched, so on the first load it stays
                    // empty and the publicity tab is not shown.
                    if (o instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) o;
                        try {
                            // Cleared before refilling, so a reload does not append to the
                            // previous round's entries.
                            userPublicityModels.clear();
                            // Each element arrives as a Gson LinkedTreeMap and is converted to the
                            // typed model through JSON, one entry per result, in the order
                            // received.
                            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                String json = new Gson().toJson(map);
                                LogUtil.e(TAG, json);
                                AuditObjectPublicityResultsModel publicityModel = new Gson().fromJson(json, AuditObjectPublicityResultsModel.class);
                                userPublicityModels.add(publicityModel);
                            }
                        } catch (Exception e) {
                            Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, new Gson().toJson(model.getMessage()));
                        }
                    }
                    synchronized (TAG) {
                        //四个请求都结束后才关闭加载框并初始化页面
                        if (loadingUserInfo && loadingUserData && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserPublicity = true;
                        }
                    }
                }
            });
            //人员审核结果
            HttpUtils.getPersonnelApprovalResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
                // The approval answer is parsed like the basic information one, into
                // AnalyticalModel.
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String json = responseBody.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    if (round != requestRound) return;
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        requestRound++;
                        //刷新 token
                        Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseUserInfo) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseUserInfo);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                ToSubmitPersonnelDataActivity.this.activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? ToSubmitPersonnelDataActivity.this.activity : taskTop);
                                });
                            }
                        });
                    } else {
                        // As in the other three requests, a non-401 failure still counts as this
                        // request ending.
                        synchronized (TAG) {
                            //四个请求都结束后才关闭加载框并初始化页面
                            if (loadingUserInfo && loadingUserData && loadingUserPublicity) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserApproval = true;
                            }
                        }
                        Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, e);
                    }
                }

                @Override
                public void onResponse(Object o, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        if (model.getResult() == 1) {
                            try {
                                // Kept only as a field here. Whether its tab appears is decided
                                // later, in initFragments, from its images and process list.
                                approvalModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectApprovalResultModel.class);
                                LogUtil.e(TAG, approvalModel.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.UMOnError(ToSubmitPersonnelDataActivity.this.activity, new Gson().toJson(model.getMessage()));
                            }
                        }
                    }
                    synchronized (TAG) {
                        //四个请求都结束后才关闭加载框并初始化页面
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
            // Without a network nothing is requested and no loading dialog appears.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Builds a new list holding only the entries whose upload file name and URL are both
     * non-empty, in their original order. For example, three entries where the second has an empty
     * URL give a two-entry list. oldList itself is not changed and must not be null.
     */
    private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> oldList) {
        List<UserRecordNewFilesModel> newList = new ArrayList<>();
        for (UserRecordNewFilesModel model : oldList) {
            if (!TextUtils.isEmpty(model.getUploadFileName()) && !TextUtils.isEmpty(model.getUploadFileUrl())) {
                newList.add(model);
            }
        }
        return newList;
    }

    /**
     * Builds the tabs from whatever the four requests left in the fields and attaches them to the
     * pager; it is called by the last callback of a round to finish. Basic information and
     * documents are always tabs 0 and 1. Publicity is added only when results exist, and approval
     * only when it has images or process steps, so there are two to four tabs.
     */
    private void initFragments() {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        //基本信息
        listTitles.add("基本信息");
        // userInfoModel is null here when its request failed or did not return result 1. The
        // boolean passed is whether getIsUpdateLog equals 1.
        fragments.add(0, BasicInformationFragment.newInstance(0, this, userInfoModel, String.valueOf(personnelModel.getRecordID()), personnelModel.getIsUpdateLog() == 1));
        //证件资料
        listTitles.add("证件资料");
        // The ID card number comes from the basic information answer and is null when that answer
        // is missing.
        fragments.add(1, DocumentsDataFragment.newInstance(1, this, personnelModel.getUserName(), userInfoModel == null ? null : userInfoModel.getIDCardNo(), String.valueOf(personnelModel.getRecordID()), userUploadModel));
        //公示结果
        if (userPublicityModels != null && userPublicityModels.size() > 0) {
            // Publicity takes index 2 when present, which pushes approval to 3. The number passed
            // to each newInstance always equals that tab's position.
            listTitles.add("公示结果");
            fragments.add(2, PublicityResultsFragment.newInstance(2, this, userPublicityModels));
            //审批结果
            if (approvalModel != null) {
                if ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0)) {
                    listTitles.add("审批结果");
                    fragments.add(3, ApprovalResultsFragment.newInstance(3, this, approvalModel));
                }
            }
        } else {
            //审批结果
            if (approvalModel != null) {
                // Without publicity results, the approval tab moves up to index 2. Example: no
                // publicity entries and an approvalModel with two process steps give three tabs,
                // the last at index 2. An approvalModel whose image and process lists are both
                // null or empty gives only two tabs.
                if ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0)) {
                    listTitles.add("审批结果");
                    fragments.add(2, ApprovalResultsFragment.newInstance(2, this, approvalModel));
                }
            }
        }
        // The adapter hands out the instances already built in fragments rather than creating new
        // ones per position, and takes its item count from that list.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentStateAdapter);
        // Tab titles are taken from listTitles by position, which is why titles and fragments are
        // added in the same order.
        new TabLayoutMediator(tabs, viewPager, (tab, position) -> tab.setText(listTitles.get(position))).attach();
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // Swiping between pages is turned off, so pages change only by tapping a tab.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;

        // Back closes this activity through the application, matching the addYearActivity call in
        // onCreate.
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (v.getId() == R.id.image_url) {
            // A tap on the enlarged photo closes the photo layout; nothing happens when the layout
            // is already hidden.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.audit_button) {
            //需要拥有重审权限
            String actionType = Utils.getHavePermission("Retrial", permissionsModels);
            // getHavePermission returns the action string of the Retrial entry, which is forwarded
            // as actionType. An empty result means no permission, and only a toast is shown.
            if (!TextUtils.isEmpty(actionType)) {
                //当前权限等级与政策首级审核等级相同时进入完整审核界面
                Intent intent;
                // Uses the same level match as the banner in initData. Roles 5, 4 or 3 equal to
                // the policy's first level get CompleteAuditActivity with sex, getAreaCodeCun as
                // areaCode, and the special audit type. Every other pair, such as role 2 with
                // first level 2, gets AuditIsThroughActivity with isPass.
                if ((5 == roleLevel && 5 == policyModel.getFristLevel()) || ((4 == roleLevel && 4 == policyModel.getFristLevel())
                        || (3 == roleLevel && 3 == policyModel.getFristLevel()))) {
                    intent = new Intent(activity, CompleteAuditActivity.class);
                    intent.putExtra("sex", personnelModel.getUserSex());
                    intent.putExtra("areaCode", personnelModel.getAreaCodeCun());
                    intent.putExtra("specialAuditType", personnelModel.getSpecialAuditType());
                } else {
                    intent = new Intent(activity, AuditIsThroughActivity.class);
                    intent.putExtra("isPass", isPass);
                }
                // These extras go to either screen. examineID is the record ID and wheType is
                // Constant.WHE_TYPE_SINGLE as a string.
                intent.putExtra("emigraState", emigraState);//是否跨局调动
                intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
                intent.putExtra("examineType", examineType);
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("actionType", actionType);
                intent.putExtra("examineID", String.valueOf(personnelModel.getRecordID()));
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("processStatus", processStatus);//当前流程状态
                intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_SINGLE));
                // This activity stays open under the audit screen, and because isFirst was already
                // cleared, coming back does not reload the tabs.
                startActivity(intent);
            } else {
                toast("您没有重审权限，请联系管理员！");
            }
        }
    }

    /**
     * Shows the photo at url in the enlarged photo layout. An empty or null url leaves everything
     * as it is.
     */
    public void setImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // All spaces are removed, not just leading and trailing ones: " /upload/a b.jpg"
            // becomes "/upload/ab.jpg".
            String urlSpace = url.replace(" ", "");//去掉所有空格
            String httpUrl;
            //在字符串开头匹配 “http” 或者 “https”
            if (urlSpace.startsWith("http") || urlSpace.startsWith("https")) {
                // Any value beginning with "http", which includes "https", is used as is. Anything
                // else is treated as a path and prefixed with WEB_BASE from the selected server
                // settings, so "/upload/ab.jpg" becomes WEB_BASE followed by that path.
                httpUrl = urlSpace;
            } else {
                httpUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + urlSpace;
            }
            // The placeholder and the error image are the same empty drawable, so a failed load
            // shows it rather than the previously loaded photo.
            GlideApp.with(activity)
                    .load(httpUrl)
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty)
                    .into(imageUrl);
            //显示照片布局
            layoutImages.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while the enlarged photo layout is visible. onClick checks it before hiding the layout.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }
}
