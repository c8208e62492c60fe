/*
 * Shows one personnel record's submitted data in a tabbed pager and lets a user holding the
 * "Retrial" permission send that record back into an audit screen. Intent extras fill the record,
 * policy, role level and permissions, which decide the title, the reason banner and the state of
 * the retrial button. On first resume four requests run in parallel for basic information,
 * documents, publicity results and approval results. Each callback stores its model and joins on
 * shared flags under a lock, and whichever finishes last builds the tabs. A round counter discards
 * callbacks from a superseded round, and an HTTP 401 refreshes the token and starts a new round.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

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

public class ToPublicityPersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener{
    private static final String TAG = "ToPublicityPersonnelDataActivity";

    /**
     * The record being shown; its getRecordID value is the key for all four requests and is also
     * passed to the fragments and to the audit screen.
     */
    private CompletePersonnelModel personnelModel;
    private String examineType,auditAreaCord;
    private AuditPolicyModel policyModel;
    private String isPass;
    /**
     * Both default to -1 when the extra is absent; only IsRetrial == 1 matters locally, where it
     * greys out the retrial button.
     */
    private int IsRetrial,emigraState;
    private UserMenuLinkModel menuModel;
    private String processStatus;
    private PhotoView imageUrl;
    private Button auditButton;
    private RelativeLayout layoutImages;
    /**
     * Defaults to 5 when no extra is given; it is compared with policyModel.getFristLevel() to
     * choose the reason banner and the audit screen.
     */
    private int roleLevel;
    private LinearLayout layoutOtherReasonHint;
    private TextView textOtherReasonHint;

    /**
     * Set in initData so that onResume starts the load exactly once per activity instance.
     */
    private boolean isFirst;
    private TabLayout tabs;
    private ViewPager2 viewPager;
    /**
     * Kept in step with fragments: the title at index i labels the fragment at index i, and both
     * are rebuilt on every initFragments call.
     */
    private List<String> listTitles;
    private List<FragmentBase> fragments;

    /**
     * The four response models below are written only by the request callbacks; any whose request
     * fails or returns a non-1 result keeps its earlier value, which is null on the first round.
     */
    private AuditObjectInfoModel userInfoModel;
    private AuditObjectDataUploadModel userUploadModel;
    /**
     * Final and cleared before each refill, so the same instance is handed to the publicity
     * fragment.
     */
    private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>();
    private AuditObjectApprovalResultModel approvalModel;
    /**
     * Replaced wholesale by the intent extra in getIntentData; the initial empty list exists only
     * until then.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_personnel_data);

        // Registers this screen with the application, which is asked to finish it again through
        // finishYearActivity when back is pressed.
        JiShengApplication.getInstance().addYearActivity(this);

        // Intent data must be read first because initHeader reads examineType and initData reads
        // the record, policy, role level and permissions; initView must precede initData because
        // initData uses the looked-up views.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData(){
        personnelModel = getIntent().getParcelableExtra("model");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        policyModel = getIntent().getParcelableExtra("policyModel");
        isPass = getIntent().getStringExtra("isPass");
        // The -1 default makes an absent extra behave as "not 1", which leaves the retrial button
        // enabled if the other condition holds.
        IsRetrial = getIntent().getIntExtra("IsRetrial",-1);
        emigraState = getIntent().getIntExtra("emigraState",-1);
        menuModel = getIntent().getParcelableExtra("userMenu");
        processStatus = getIntent().getStringExtra("processStatus");
        roleLevel = getIntent().getIntExtra("roleLevel",5);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    public void initHeader(){
        super.initHeader();
        // Only the exact string "0" selects the first title; any other value, including a missing
        // extra (null), selects the second.
        if("0".equals(examineType)) {
            title.setText("申报资料");
        }else{
            title.setText("年审资料");
        }
        // Back clicks go through onClick, which finishes the screen via the application registry.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // The inherited update and right-setting header controls have no use on this screen and
        // are hidden.
        update.setVisibility(View.GONE);
        rightSetting.setVisibility(View.GONE);
    }

    private void initView(){
        layoutOtherReasonHint = findViewById(R.id.layout_other_reason_hint);
        textOtherReasonHint = findViewById(R.id.text_other_reason_hint);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        imageUrl = findViewById(R.id.image_url);
        layoutImages = findViewById(R.id.layout_images);
        auditButton = findViewById(R.id.audit_button);
    }

    private void initData(){
        // The banner shows only when there is a non-pass reason and the user's role level equals
        // the policy's first level at 3, 4 or 5; for example roleLevel 4 with fristLevel 4 shows
        // it, while roleLevel 4 with fristLevel 5, or roleLevel 2 with fristLevel 2, hides it.
        if (TextUtils.isEmpty(personnelModel.getNoPassReasonStr()) || !((5==roleLevel && 5==policyModel.getFristLevel())
                || (4==roleLevel && 4==policyModel.getFristLevel())
                || (3==roleLevel && 3==policyModel.getFristLevel()))){
            layoutOtherReasonHint.setVisibility(View.GONE);
        }else{
            layoutOtherReasonHint.setVisibility(View.VISIBLE);
            textOtherReasonHint.setText(personnelModel.getNoPassReasonStr());
        }
        imageUrl.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so it must run before the
        // setClickable(false) below or the disabled state would be overwritten.
        auditButton.setOnClickListener(this);
        // The full-screen image overlay starts hidden; setImage shows it and a tap on the image
        // hides it.
        layoutImages.setVisibility(View.GONE);
        if(Utils.isHavePermission("Retrial",permissionsModels)){
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("重审");
            // Enabled only when the record is not already in retrial and either it is not a
            // monthly audit or examineType is "0"; e.g. IsRetrial -1 with isMonthAudit 1 and
            // examineType "1" is disabled, while the same with examineType "0" is enabled.
            if(IsRetrial!=1 && (personnelModel.getIsMonthAudit()!=1 || "0".equals(examineType))){
                auditButton.setClickable(true);
                auditButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
            }else{
                auditButton.setClickable(false);
                auditButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_un_click_background, null));
            }
        }else{
            auditButton.setVisibility(View.GONE);
        }

        // Set last so the network load waits for onResume, after all views and listeners are
        // ready.
        isFirst = true;
    }

    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so returning to this screen (for example from the
        // audit screen) does not reload; a load skipped for lack of network is also not retried
        // here.
        if(isFirst) {
            isFirst = false;
            requestData();
        }
    }

    /**
     * Join flags for the four parallel requests: each callback that is not last sets its own flag,
     * and the last one finds the other three set and builds the fragments instead.
     */
    private boolean loadingUserInfo=false,loadingUserData=false,loadingUserPublicity=false,loadingUserApproval=false;
    // Numbers each load round; callbacks from an earlier round are ignored.
    private int requestRound;
    /**
     * Starts one load round: shows a loading dialog shared by all four callbacks, resets the join
     * flags and fires the four requests, each of which either joins under the TAG lock or, on a
     * 401, abandons the round and retries after a token refresh.
     */
    private void requestData(){
        // Without a network nothing is requested and only a toast is shown; no tabs are built.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // Captured per round so that callbacks can compare it against requestRound and drop
            // themselves once a newer round or a token refresh has started.
            final int round = ++requestRound;
            // Flags from an earlier abandoned round must not leak into the new join count.
            loadingUserInfo=false;  loadingUserData=false;  loadingUserPublicity=false; loadingUserApproval=false;

            HttpUtils.getPersonnelBasicInformation(String.valueOf(personnelModel.getRecordID()),
                    String.valueOf(0), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (null != response) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (null != body) {
                            String jsonString = body.string();
                            LogUtil.e(TAG, jsonString);
                            // With encryption on, the body is replaced by its AESUtils.decrypt
                            // result, and an empty result is thrown as an exception carrying the
                            // raw body.
                            if (AESUtils.isEncryption) {
                                String content = AESUtils.decrypt(jsonString);
                                LogUtil.e(TAG, content);
                                if (TextUtils.isEmpty(content)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonString);
                                } else jsonString = content;
                            }
                            return new Gson().fromJson(jsonString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A callback from a superseded round must neither store data nor touch the
                    // join flags, or it could build tabs for the wrong round.
                    if (round != requestRound) return;
                    // Token过期(以401结尾的错误都认为是token过期问题导致的)
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        // Bumping the round makes the other three callbacks of this round return
                        // early, so only this path continues and at most one refresh is started
                        // per round.
                        requestRound++;
                        Utils.UMOnError(activity,e);
                        RequestUtils.refreshToken(TAG,  UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userString) {
                                // The old dialog is dismissed first because the retry in
                                // requestData shows a new one.
                                DialogUIUtils.dismiss(dialog);
                                // The refreshed user string is stored and UserInfo reinitialised
                                // before the retry, so the retried requests run after the refresh
                                // has been applied.
                                PreferencesUtil.saveStringData("user", userString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();  //再尝试一次
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The refresh-failure dialog is posted to the UI thread and shown
                                // on the top activity of the task, falling back to this activity
                                // when there is none.
                                activity.runOnUiThread(() -> {
                                    Activity context = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(context == null ? activity : context);
                                });
                            }
                        });
                    } else {
                        // The lock serialises the check-then-set of the join flags; e.g. if
                        // documents, publicity and approval have already set their flags, this
                        // callback is the fourth and builds the tabs, otherwise it only sets
                        // loadingUserInfo.
                        synchronized (TAG) {
                            if(loadingUserData && loadingUserPublicity && loadingUserApproval){
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            }else loadingUserInfo=true;
                        }
                        // A failed request still counts toward the join, so the tabs are built
                        // with whatever models the other requests stored.
                        Utils.UMOnError(activity,e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // Only result 1 is stored; any other result leaves userInfoModel unchanged
                        // but still joins below.
                        if (model.getResult() == 1) {
                            try {
                                // The untyped message is serialised back to JSON and parsed as the
                                // target class; a mismatch is caught and the message reported,
                                // leaving the field unchanged.
                                userInfoModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectInfoModel.class);
                                LogUtil.e(TAG, userInfoModel.toString());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                Utils.UMOnError(activity,new Gson().toJson(model.getMessage()));
                            }
                        }
                    }
                    synchronized (TAG) {
                        if(loadingUserData && loadingUserPublicity && loadingUserApproval){
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        }else loadingUserInfo=true;
                    }
                }
            });

            // Same parse, round check, 401 handling and join pattern as the basic-information
            // request, but this callback owns loadingUserData and fills userUploadModel.
            HttpUtils.getPersonnelDocumentsData(String.valueOf(personnelModel.getRecordID()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (null != response) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (null != body) {
                            String jsonString = body.string();
                            LogUtil.e(TAG, jsonString);
                            if(AESUtils.isEncryption){
                                String content = AESUtils.decrypt(jsonString);
                                LogUtil.e(TAG,content);
                                if(TextUtils.isEmpty(content)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonString);
                                }else jsonString=content;
                            }
                            return new Gson().fromJson(jsonString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (round != requestRound) return;
                    // Token过期(以401结尾的错误都认为是token过期问题导致的)
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        requestRound++;
                        Utils.UMOnError(activity,e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userString) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", userString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();  //再尝试一次
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity context = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(context == null ? activity : context);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if(loadingUserInfo && loadingUserPublicity && loadingUserApproval){
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            }else loadingUserData=true;
                        }
                        Utils.UMOnError(activity,e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            try {
                                // A null file list makes removeEmptyFile throw, which the catch
                                // below reports while the already-assigned upload model is kept.
                                userUploadModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectDataUploadModel.class);
                                //去除空白item
                                userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
                            } catch (Exception exception) {
                                Utils.UMOnError(activity,new Gson().toJson(model.getMessage()));
                            }
                        }
                    }
                    synchronized (TAG) {
                        if(loadingUserInfo && loadingUserPublicity && loadingUserApproval){
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        }else loadingUserData=true;
                    }
                }
            });

            // Same pattern as the other requests, owning loadingUserPublicity, but the parse step
            // chooses the model type from the "result" field.
            HttpUtils.getPersonnelPublicityResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (null != response) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (null != body) {
                            String jsonString = body.string();
                            LogUtil.e(TAG, jsonString);
                            if(AESUtils.isEncryption){
                                String content = AESUtils.decrypt(jsonString);
                                LogUtil.e(TAG,content);
                                if(TextUtils.isEmpty(content)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonString);
                                }else jsonString=content;
                            }
                            // optInt yields 0 when "result" is missing; 1 parses as
                            // AnalyticalsModel for a list message, 0 as AnalyticalModel, and any
                            // other value returns null.
                            int result = new JSONObject(jsonString).optInt("result");
                            if(result==1) return new Gson().fromJson(jsonString, AnalyticalsModel.class);
                            else if(result==0) return new Gson().fromJson(jsonString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (round != requestRound) return;
                    // Token过期(以401结尾的错误都认为是token过期问题导致的)
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        requestRound++;
                        Utils.UMOnError(activity,e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userString) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", userString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();  //再尝试一次
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity context = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(context == null ? activity : context);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if(loadingUserInfo && loadingUserData && loadingUserApproval){
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            }else loadingUserPublicity=true;
                        }
                        Utils.UMOnError(activity,e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    // Only a list response fills the publicity list; a result-0 AnalyticalModel or
                    // null leaves it as it was.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) response;
                        try {
                            // Clearing first keeps a retried round from appending duplicates to
                            // the shared list.
                            userPublicityModels.clear();
                            // Gson parses an untyped JSON list as an ArrayList of LinkedTreeMap,
                            // so each item is re-serialised and parsed as a publicity model.
                            for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                String json = new Gson().toJson(linkedTreeMap);
                                LogUtil.e(TAG, json);
                                AuditObjectPublicityResultsModel publicityModel = new Gson().fromJson(json, AuditObjectPublicityResultsModel.class);
                                userPublicityModels.add(publicityModel);
                            }
                        } catch (Exception exception) {
                            // If one item fails, items parsed before it stay in the list and the
                            // raw message is reported.
                            Utils.UMOnError(activity,new Gson().toJson(model.getMessage()));
                        }
                    }

                    synchronized (TAG) {
                        if(loadingUserInfo && loadingUserData && loadingUserApproval){
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        }else loadingUserPublicity=true;
                    }
                }
            });

            // Same pattern as the basic-information request, owning loadingUserApproval and
            // filling approvalModel.
            HttpUtils.getPersonnelApprovalResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (null != response) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (null != body) {
                            String jsonString = body.string();
                            LogUtil.e(TAG, jsonString);
                            if(AESUtils.isEncryption){
                                String content = AESUtils.decrypt(jsonString);
                                LogUtil.e(TAG,content);
                                if(TextUtils.isEmpty(content)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonString);
                                }else jsonString=content;
                            }
                            return new Gson().fromJson(jsonString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (round != requestRound) return;
                    // Token过期(以401结尾的错误都认为是token过期问题导致的)
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        requestRound++;
                        Utils.UMOnError(activity,e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String userString) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", userString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();  //再尝试一次
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity context = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(context == null ? activity : context);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if(loadingUserInfo && loadingUserData && loadingUserPublicity){
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            }else loadingUserApproval=true;
                        }
                        Utils.UMOnError(activity,e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (round != requestRound) return;
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            try {
                                approvalModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectApprovalResultModel.class);
                                LogUtil.e(TAG, approvalModel.toString());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                Utils.UMOnError(activity,new Gson().toJson(model.getMessage()));
                            }
                        }
                    }
                    synchronized (TAG) {
                        if(loadingUserInfo && loadingUserData && loadingUserPublicity){
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        }else loadingUserApproval=true;
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Returns a new list holding only the entries whose upload file name and URL are both
     * non-empty; e.g. entries (name, url), (name, ""), ("", url) leave just the first, and an
     * empty input gives an empty list.
     */
    private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> userRecordNewFiles) {
        List<UserRecordNewFilesModel> filesModels = new ArrayList<>();
        for(UserRecordNewFilesModel filesModel : userRecordNewFiles){
            if(!TextUtils.isEmpty(filesModel.getUploadFileName()) && !TextUtils.isEmpty(filesModel.getUploadFileUrl())){
                filesModels.add(filesModel);
            }
        }
        return filesModels;
    }

    /**
     * Builds the tabs from the loaded models: basic information and documents always appear,
     * publicity only with at least one result, and approval only when it has table images or
     * process steps.
     */
    private void initFragments(){
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("基本信息");
        // The index passed to each newInstance equals its position in fragments and listTitles.
        fragments.add(0, BasicInformationFragment.newInstance(0,this, userInfoModel,
                String.valueOf(personnelModel.getRecordID()),personnelModel.getIsUpdateLog()==1));

        listTitles.add("证件资料");
        // The ID card number comes from the basic-information model and is passed as null when
        // that request produced no model.
        fragments.add(1, DocumentsDataFragment.newInstance(1,this,
                personnelModel.getUserName(),userInfoModel == null ? null : userInfoModel.getIDCardNo(),
                String.valueOf(personnelModel.getRecordID()), userUploadModel));

        // The approval tab takes index 3 after a publicity tab, otherwise index 2; e.g. no
        // publicity results but two process steps gives three tabs with approval at index 2, and
        // neither gives two tabs.
        if(userPublicityModels!=null && userPublicityModels.size()>0){
            listTitles.add("公示结果");
            fragments.add(2, PublicityResultsFragment.newInstance(2,this, userPublicityModels));

            if(approvalModel!=null && ((approvalModel.getUpdExaTableImg()!=null && approvalModel.getUpdExaTableImg().size()>0) ||
                    (approvalModel.getProcessList()!=null && approvalModel.getProcessList().size()>0))){
                listTitles.add("审批结果");
                fragments.add(3, ApprovalResultsFragment.newInstance(3,this, approvalModel));
            }
        }
        else if(approvalModel!=null && ((approvalModel.getUpdExaTableImg()!=null && approvalModel.getUpdExaTableImg().size()>0) ||
                (approvalModel.getProcessList()!=null && approvalModel.getProcessList().size()>0))){
            listTitles.add("审批结果");
            fragments.add(2, ApprovalResultsFragment.newInstance(2,this, approvalModel));
        }

        // Hands out the prebuilt fragment instances by position, so the item count always equals
        // the number of tabs created above.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }
            @Override
            public int getItemCount() { return fragments.size(); }
        };

        viewPager.setAdapter(adapter);
        //TabLayout与ViewPager2进行关联
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabs, viewPager, (tab, position) -> tab.setText(listTitles.get(position)));
        tabLayoutMediator.attach();
        tabs.setTabMode(TabLayout.MODE_FIXED);

        // With swiping off, pages change only by tapping a tab.
        viewPager.setUserInputEnabled(false);  //设置ViewPager2的禁止滑动效果
    }

    public void onClick(View v) {
        // A repeat tap on the same view within the ButtonUtils interval is ignored.
        if(ButtonUtils.isFastDoubleClick(v.getId()))  return;
        if(v.getId()==R.id.back){
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if(v.getId()==R.id.image_url){
            // Tapping the enlarged image closes the overlay that setImage opened.
            if(isImageVisibility()) layoutImages.setVisibility(View.GONE);
        } else if(v.getId()==R.id.audit_button){
            // The permission lookup yields the action type that is forwarded to the audit screen;
            // an empty value means the user cannot retry.
            String actionType = Utils.getHavePermission("Retrial",permissionsModels);
            if(TextUtils.isEmpty(actionType)){
                toast("您没有重审权限，请联系管理员！");
                return;
            }

            Intent intent;
            // Users whose role level equals the policy's first level at 3, 4 or 5 get
            // CompleteAuditActivity with the person's sex, village area code and special audit
            // type; all others get AuditIsThroughActivity with the pass flag.
            if((5==roleLevel && 5==policyModel.getFristLevel())||
                    (4==roleLevel && 4==policyModel.getFristLevel()) ||
                    (3==roleLevel && 3==policyModel.getFristLevel())){
                intent = new Intent(activity,CompleteAuditActivity.class);
                intent.putExtra("sex",personnelModel.getUserSex());
                intent.putExtra("areaCode",personnelModel.getAreaCodeCun());
                intent.putExtra("specialAuditType",personnelModel.getSpecialAuditType());
            }else{
                intent = new Intent(activity,AuditIsThroughActivity.class);
                intent.putExtra("isPass",isPass);
            }
            // Extras below are shared by both audit screens and identify the policy, the record
            // and the menu context.
            intent.putExtra("emigraState", emigraState);
            intent.putExtra("policyId",String.valueOf(policyModel.getPolicyID()));
            intent.putExtra("examineType",examineType);
            intent.putExtra("auditAreaCord",auditAreaCord);
            intent.putExtra("actionType",actionType);
            intent.putExtra("examineID",String.valueOf(personnelModel.getRecordID()));
            intent.putExtra("userMenu",menuModel);
            intent.putExtra("processStatus",processStatus);
            intent.putExtra("wheType",String.valueOf(Constant.WHE_TYPE_SINGLE));
            startActivity(intent);
        }
    }

    /**
     * Opens the full-screen viewer for an image path; an empty path is ignored and the overlay
     * stays as it was.
     */
    public void setImage(String imageUrl) {
        if(TextUtils.isEmpty(imageUrl))  return;
        // Spaces are removed before any prefixing, e.g. "img/a 1.png" becomes "img/a1.png".
        imageUrl = imageUrl.replace(" ","");
        // A path not starting with "http" is treated as relative and prefixed with the
        // application's web base address.
        if(!imageUrl.startsWith("http") && !imageUrl.startsWith("https"))
            imageUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + imageUrl;
        // Loads through Glide into the PhotoView, showing the empty-image drawable while loading
        // and on failure.
        GlideApp.with(activity).load(imageUrl).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(this.imageUrl);
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * True while the image overlay is showing, so a tap on the image knows to close it.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }
}
