/*
 * Shows the data of one audited person on a page whose single action is a reject-for-re-review
 * step, then hands that step to one of two audit pages. Launch extras are read once, the header
 * and views are bound, and the first onResume fires four parallel requests: basic info, uploaded
 * documents, publicity results and approval results. Four flags guarded by a lock on TAG act as a
 * join, so whichever callback finishes last closes the loading dialog and builds the tabbed
 * fragments. A generation counter makes sure a 401 in a batch triggers only one token refresh,
 * which then restarts the whole batch. The image overlay is shown by setImage and hidden by a tap
 * on the image.
 */
package com.obbevex.awards_system_audit.activity.dismiss_pending;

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

import androidx.annotation.NonNull;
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
 * Must be added to and removed from the application's year-activity queue in pairs: onCreate
 * registers it, and the back button finishes it through that same queue.
 */
public class DismissPersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener {
    private static final String TAG = "DismissPersonnelDataActivity";

    /**
     * Label and container for a reason passed down from the level above; shown only when the
     * current role is the policy's first level.
     */
    private TextView textOtherReasonHint;
    private LinearLayout layoutOtherReasonHint;

    /**
     * Tabs and pager are filled only once, by initFragments, after all four requests have
     * reported.
     */
    private TabLayout tabs;
    private ViewPager2 viewPager;
    /**
     * Titles and fragments are parallel lists; a tab's title and its page share the same index.
     */
    private List<String> listTitles;
    private List<FragmentBase> fragments;

    /**
     * Full-screen image overlay, hidden by default, shown by setImage and hidden by tapping the
     * image.
     */
    private RelativeLayout layoutImages;
    private PhotoView imageUrl;

    /**
     * Each of these four models is filled by its own request callback and stays null or empty if
     * that request fails or returns a non-success result.
     */
    private AuditObjectInfoModel userInfoModel;// 用户基本资料模型
    private AuditObjectDataUploadModel userUploadModel;// 用户上报资料
    /**
     * Final and reused, so each successful publicity response clears it before refilling it.
     */
    private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>(); // 用户公示结果
    private AuditObjectApprovalResultModel approvalModel;// 审批结果模型

    /**
     * Shown only with the Dismissal permission; greyed out and made unclickable when the record is
     * already audited or is under a monthly audit.
     */
    private Button auditButton;// 稽核按钮
    // 启动页面数据
    private CompletePersonnelModel personnelModel;
    /**
     * Type flag compared with "0" to choose between declaration data and annual review data in the
     * title and the button rule.
     */
    private String examineType;
    private String auditAreaCord;
    private String examineID;
    private AuditPolicyModel policyModel;
    private String isPass;
    /**
     * Default -1 when the extra is missing; only the value 1 disables the button.
     */
    private int isAudit;
    /**
     * Default -1 when absent; forwarded unchanged to the next audit page.
     */
    private int emigraState;
    private String processStatus;
    private UserMenuLinkModel menuModel;// 列表数据模型
    /**
     * Role level of the logged-in user, default 5 if missing; only the values 3, 4 and 5 are
     * compared with the policy's first level.
     */
    private int roleLevel;
    /**
     * Replaced by the launch extra, which is null if the caller did not put the list.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>(); // 权限集合

    /**
     * Set at the end of initData so that only the first onResume after creation loads data;
     * returning from the audit page does not reload.
     */
    private boolean isFirst;
    /**
     * Join flags for the four parallel requests; each callback sets its own flag unless the other
     * three are already set, in which case it is the last one and builds the page instead.
     */
    private boolean loadingUserInfo = false;
    private boolean loadingUserData = false;
    private boolean loadingUserPublicity = false;
    private boolean loadingUserApproval = false;
    /**
     * Incremented at the start of every batch and again when a 401 starts a token refresh; each
     * callback captures the batch value so that only one 401 per batch refreshes the token.
     */
    private int loadGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: extras must be read before initHeader and initData use
        // examineType, roleLevel and policyModel, and views must be bound before initData sets
        // them up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_personnel_data);
        JiShengApplication.getInstance().addYearActivity(this);// 将该页面加到队列中

        getIntentData();// 获取传过来的数据
        initHeader();
        initView();
        initData();
    }

    /**
     * 获取所有传过来的数据
     */
    private void getIntentData() {
        // 列表传过来的数据
        personnelModel = getIntent().getParcelableExtra("model");
        // String extras are null when missing; a null examineType is treated as not "0" everywhere
        // below.
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        examineID = getIntent().getStringExtra("examineID");
        policyModel = getIntent().getParcelableExtra("policyModel");
        isPass = getIntent().getStringExtra("isPass");
        isAudit = getIntent().getIntExtra("isAudit", -1);
        emigraState = getIntent().getIntExtra("emigraState", -1);
        menuModel = getIntent().getParcelableExtra("userMenu");
        processStatus = getIntent().getStringExtra("processStatus");// 执行稽核操作时需要
        // A missing level defaults to 5, the level whose first-level check is tested first.
        roleLevel = getIntent().getIntExtra("roleLevel",5);// 当前登录人员的级别
        // 所有权限集合
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        // The base class provides title, back, update and rightSetting, so it must run before they
        // are used.
        super.initHeader();
        // 根据类型切换标题
        if ("0".equals(examineType)) {
            title.setText("申报资料");
        } else {
            title.setText("年审资料");
        }
        // The back view routes through onClick so the page leaves through the application's
        // activity queue.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // 隐藏右侧更新按钮
        update.setVisibility(View.GONE);
        rightSetting.setVisibility(View.GONE);
    }

    /**
     * 初始化View的显示内容
     */
    private void initView() {
        // Each id must exist in activity_process_personnel_data or the view stays null and later
        // calls fail.
        layoutOtherReasonHint = findViewById(R.id.layout_other_reason_hint);
        textOtherReasonHint = findViewById(R.id.text_other_reason_hint);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        imageUrl = findViewById(R.id.image_url);
        layoutImages = findViewById(R.id.layout_images);
        auditButton = findViewById(R.id.audit_button);
    }

    /**
     * 初始化界面数据，展示当前传过来的数据
     */
    private void initData() {
        // 有上一级转给本级的其他原因
        if (!TextUtils.isEmpty(personnelModel.getNoPassReasonStr()) && ((5 == roleLevel && 5 == policyModel.getFristLevel())
                || (4 == roleLevel && 4 == policyModel.getFristLevel())
                || (3 == roleLevel && 3 == policyModel.getFristLevel()))) {
            layoutOtherReasonHint.setVisibility(View.VISIBLE);
            textOtherReasonHint.setText(personnelModel.getNoPassReasonStr());
        } else {
            layoutOtherReasonHint.setVisibility(View.GONE);
        }

        // The listeners are set before setClickable below; setOnClickListener makes a view
        // clickable, so reversing the order would re-enable a disabled button.
        imageUrl.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        // Starts hidden until a fragment asks for an image through setImage.
        layoutImages.setVisibility(View.GONE);

        // Looks up the Dismissal permission in the list from the launch extras; without it the
        // button is removed from the layout.
        if (Utils.isHavePermission("Dismissal", permissionsModels)) {
            auditButton.setVisibility(View.VISIBLE);
            auditButton.setText("驳回重审");

            // A record already audited (isAudit 1), or a non-declaration record under a monthly
            // audit, gets an unclickable grey button; any other case gets the active background.
            if (isAudit == 1 || (personnelModel.getIsMonthAudit() == 1 && !"0".equals(examineType))) {// 不可稽核
                auditButton.setClickable(false);
                auditButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.button_un_click_background, null));
            } else {
                auditButton.setClickable(true);
                auditButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.button_my_background, null));
            }
        } else {
            auditButton.setVisibility(View.GONE);
        }

        // Set last so the first onResume, which always follows onCreate, starts the load.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before requestData so a later resume does not load again.
        if (isFirst) {
            isFirst = false;
            requestData();
        }
    }

    /**
     * 请求数据
     */
    @SuppressWarnings("unchecked")
    private void requestData() {
        // With no network the page keeps its empty pager and only shows a toast.
        if (Utils.isHaveNetwork(activity)) {// 判断网络是否连接
            // One dialog covers all four requests; it is closed by the last callback to finish or
            // by the token refresh outcome.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // Each batch gets a new number captured by all four callbacks; a refresh started by a
            // 401 bumps the counter again, so later 401s in that same batch see a mismatch and
            // return.
            final int generation = ++loadGeneration;

            // Reset on each new batch, including the rerun after a token refresh, so flags from an
            // older batch do not count toward this one.
            loadingUserInfo = false;
            loadingUserData = false;
            loadingUserPublicity = false;
            loadingUserApproval = false;

            // First request: basic information for the record ID, with a fixed second argument of
            // "0".
            HttpUtils.getPersonnelBasicInformation(String.valueOf(personnelModel.getRecordID()),
                    String.valueOf(0),
                    new Callback<AnalyticalModel>() {
                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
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
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
                                        }
                                        data = decrypted;
                                    }
                                    return new Gson().fromJson(data, AnalyticalModel.class);
                                }
                            }
                            // A missing response or body gives null, which onResponse treats like
                            // a failed request but still counts for the join.
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A message ending in "401" is taken as an expired token; every other
                            // error is counted as done so the page still builds without this part.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity,e);// 友盟发送错误日志
                                // Another request in this batch has already started the refresh,
                                // so this one stops without touching the join flags.
                                if (generation != loadGeneration) {
                                    return;
                                }
                                // Bumping the counter makes the 401 handlers of the other three
                                // requests in this batch return at the check above.
                                loadGeneration++;

                                // The refresh result decides what happens next: success stores the
                                // new token and reruns all four requests, failure shows the token
                                // error dialog.
                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String newToken) {
                                                // Closed here because the rerun in requestData opens
                                                // a fresh loading dialog.
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", newToken);
                                                // Reloads the user info from the stored token before
                                                // the new batch reads it.
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception exception) {
                                                DialogUIUtils.dismiss(dialog);
                                                // The dialog is built on the UI thread and shown
                                                // over the top activity of the task, falling back to
                                                // this page when there is none.
                                                activity.runOnUiThread(() -> {
                                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                                });
                                            }
                                        });
                            } else {
                                // Join step for a failed request: if the other three already
                                // finished, this is the last and builds the page, otherwise it
                                // marks itself done.
                                synchronized (TAG) {
                                    if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                                        DialogUIUtils.dismiss(dialog);
                                        initFragments();
                                    } else {
                                        loadingUserInfo = true;
                                    }
                                }
                                // The error is sent to the error log after the join step.
                                Utils.UMOnError(activity,e);// 友盟发送错误日志
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            // A non-success result or null response leaves userInfoModel as it
                            // was, null on the first load.
                            if (response != null) {
                                if (response.getResult() == 1) {
                                    try {
                                        // The generic message is turned back into JSON and parsed
                                        // again to bind it to the typed model; a parse failure is
                                        // reported with the message text and the page is built
                                        // without it.
                                        String json = new Gson().toJson(response.getMessage());
                                        userInfoModel = new Gson().fromJson(json, AuditObjectInfoModel.class);
                                        LogUtil.e(TAG, userInfoModel.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.UMOnError(activity,new Gson().toJson(response.getMessage()));// 友盟发送错误日志
                                    }
                                }
                            }
                            // Join step: the last of the four callbacks to arrive dismisses the
                            // dialog and builds the tabs; for example if info, documents and
                            // publicity have set their flags, the approval callback builds the
                            // page.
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

            // Second request: uploaded documents for the same record ID.
            HttpUtils.getPersonnelDocumentsData(String.valueOf(personnelModel.getRecordID()),
                    new Callback<AnalyticalModel>() {
                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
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
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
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
                            // Same 401 and generation handling as the first request; only the
                            // first 401 handler of the batch refreshes.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity,e);// 友盟发送错误日志
                                if (generation != loadGeneration) {
                                    return;
                                }
                                loadGeneration++;

                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String newToken) {
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", newToken);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception exception) {
                                                DialogUIUtils.dismiss(dialog);
                                                activity.runOnUiThread(() -> {
                                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                                });
                                            }
                                        });
                            } else {
                                // Join step for a failed document request, with this request's own
                                // flag left out of the check.
                                synchronized (TAG) {
                                    if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                                        DialogUIUtils.dismiss(dialog);
                                        initFragments();
                                    } else {
                                        loadingUserData = true;
                                    }
                                }
                                Utils.UMOnError(activity,e);// 友盟发送错误日志
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            if (response != null) {
                                if (response.getResult() == 1) {
                                    try {
                                        String json = new Gson().toJson(response.getMessage());
                                        // Binds the generic message to the upload model, then
                                        // drops file entries missing a name or URL so the
                                        // documents page shows only usable files.
                                        userUploadModel = new Gson().fromJson(json, AuditObjectDataUploadModel.class);
                                        // 移除为空的数据
                                        userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
                                    } catch (Exception e) {
                                        // A parse failure or a null file list ends here; the model
                                        // may be set while its file list is left unfiltered, and
                                        // the page still builds.
                                        Utils.UMOnError(activity,new Gson().toJson(response.getMessage()));// 友盟发送错误日志
                                    }
                                }
                            }
                            // Join step for the document request, the same rule as the other three
                            // callbacks.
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

            // Third request: publicity results, typed as Object because the body parses to one of
            // two models.
            HttpUtils.getPersonnelPublicityResults(String.valueOf(personnelModel.getRecordID()),
                    new Callback<Object>() {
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
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
                                        }
                                        data = decrypted;
                                    }

                                    // The result field picks the model: 1 parses to
                                    // AnalyticalsModel with a list message, 0 to AnalyticalModel,
                                    // and any other value gives null.
                                    JSONObject json = new JSONObject(data);
                                    int result = json.optInt("result");
                                    if (result == 1) {
                                        return new Gson().fromJson(data, AnalyticalsModel.class);
                                    } else if (result == 0) {
                                        return new Gson().fromJson(data, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Same 401 and generation handling as the other requests.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity,e);// 友盟发送错误日志
                                if (generation != loadGeneration) {
                                    return;
                                }
                                loadGeneration++;

                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String newToken) {
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", newToken);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception exception) {
                                                DialogUIUtils.dismiss(dialog);
                                                activity.runOnUiThread(() -> {
                                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                                });
                                            }
                                        });
                            } else {
                                // Join step for a failed publicity request.
                                synchronized (TAG) {
                                    if (loadingUserInfo && loadingUserData && loadingUserApproval) {
                                        DialogUIUtils.dismiss(dialog);
                                        initFragments();
                                    } else {
                                        loadingUserPublicity = true;
                                    }
                                }
                                Utils.UMOnError(activity,e);// 友盟发送错误日志
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            // Only the list model fills the publicity list; a result of 0 or a
                            // null response leaves it empty, which hides the publicity tab.
                            if (response instanceof AnalyticalsModel) {
                                AnalyticalsModel model = (AnalyticalsModel) response;
                                try {
                                    // Cleared first so a rerun after a token refresh does not
                                    // append duplicates.
                                    userPublicityModels.clear();
                                    // Each list element is a Gson map that is turned back into
                                    // JSON and bound to the typed model; a wrong message shape
                                    // throws and is reported, leaving the entries added so far.
                                    for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                        String json = new Gson().toJson(map);
                                        LogUtil.e(TAG, json);
                                        AuditObjectPublicityResultsModel data = new Gson().fromJson(json,
                                                AuditObjectPublicityResultsModel.class);
                                        userPublicityModels.add(data);
                                    }
                                } catch (Exception e) {
                                    Utils.UMOnError(activity,new Gson().toJson(model.getMessage()));// 友盟发送错误日志
                                }
                            }
                            // Join step for the publicity request.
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

            // Fourth request: approval results for the record ID.
            HttpUtils.getPersonnelApprovalResults(String.valueOf(personnelModel.getRecordID()),
                    new Callback<AnalyticalModel>() {
                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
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
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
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
                            // Same 401 and generation handling as the other requests.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity,e);// 友盟发送错误日志
                                if (generation != loadGeneration) {
                                    return;
                                }
                                loadGeneration++;

                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String newToken) {
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", newToken);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception exception) {
                                                DialogUIUtils.dismiss(dialog);
                                                activity.runOnUiThread(() -> {
                                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                                });
                                            }
                                        });
                            } else {
                                // Join step for a failed approval request.
                                synchronized (TAG) {
                                    if (loadingUserInfo && loadingUserData && loadingUserPublicity) {
                                        DialogUIUtils.dismiss(dialog);
                                        initFragments();
                                    } else {
                                        loadingUserApproval = true;
                                    }
                                }
                                Utils.UMOnError(activity,e);// 友盟发送错误日志
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            if (response != null) {
                                if (response.getResult() == 1) {
                                    try {
                                        String json = new Gson().toJson(response.getMessage());
                                        // Binds the generic message to the approval model; a parse
                                        // failure is reported and the approval tab is then left
                                        // out.
                                        approvalModel = new Gson().fromJson(json,
                                                AuditObjectApprovalResultModel.class);
                                        LogUtil.e(TAG, approvalModel.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.UMOnError(activity,new Gson().toJson(response.getMessage()));// 友盟发送错误日志
                                    }
                                }
                            }
                            // Join step for the approval request.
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
            // No request is sent, so the join flags and fragments stay untouched.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 获取文件列表中不为空的模型，用于界面展示
     *
     * @param list 原本的文件列表
     */
    private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> list) {
        // Builds a new list rather than removing in place; a null input list throws at the loop,
        // which the caller catches.
        List<UserRecordNewFilesModel> files = new ArrayList<>();
        for (UserRecordNewFilesModel model : list) {
            // 去除名称、图片地址部分为空的数据
            if (!TextUtils.isEmpty(model.getUploadFileName()) && !TextUtils.isEmpty(model.getUploadFileUrl())) {
                files.add(model);
            }
        }
        // Can return an empty list, which the documents page receives as-is.
        return files;
    }

    /**
     * 根据返回的结果展示几个fragment
     */
    private void initFragments() {
        // New lists on every call, so the adapter always sees the current set of pages.
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        // 基本信息页面
        listTitles.add("基本信息");
        // Basic info and documents are always tabs 0 and 1, even when their models are null
        // because the requests failed.
        fragments.add(0, BasicInformationFragment.newInstance(0, this, userInfoModel,
                String.valueOf(personnelModel.getRecordID()),
                personnelModel.getIsUpdateLog() == 1));
        // 证件资料页面
        listTitles.add("证件资料");
        fragments.add(1, DocumentsDataFragment.newInstance(1, this,
                personnelModel.getUserName(),
                userInfoModel == null ? null : userInfoModel.getIDCardNo(),
                String.valueOf(personnelModel.getRecordID()),
                userUploadModel));

        // 根据公示结果去添加页面
        if (userPublicityModels != null && userPublicityModels.size() > 0) {
            listTitles.add("公示结果");
            fragments.add(2, PublicityResultsFragment.newInstance(2, this, userPublicityModels));

            // Approval becomes a tab only when it has at least one table image or one process
            // entry; it takes index 3 after publicity, or index 2 without it. For example no
            // publicity plus one process entry gives three tabs with approval at 2.
            if (approvalModel != null &&
                    ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) ||
                            (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(3, ApprovalResultsFragment.newInstance(3, this, approvalModel));
            }
        } else {
            if (approvalModel != null &&
                    ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) ||
                            (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(2, ApprovalResultsFragment.newInstance(2, this, approvalModel));
            }
        }

        // The adapter hands out the prebuilt fragment at each position instead of creating new
        // ones, and the page count equals the fragment list size.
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

        // Tab titles come from listTitles by the same position as the fragment, so both lists must
        // stay the same length.
        new TabLayoutMediator(tabs, viewPager,
                (tab, position) -> tab.setText(listTitles.get(position))).attach();
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // Swiping is off, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);// 设置左右滑动不可用
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view within the utility's short interval are ignored.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.back) {
            // Finished through the application queue so it is also removed from the year-activity
            // list added in onCreate.
            JiShengApplication.getInstance().finishYearActivity(activity);// 使用该方式销毁界面
        } else if (view.getId() == R.id.image_url) {
            // Tapping the full-screen image hides the overlay again.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.audit_button) {
            // The permission's action type is read again at click time and forwarded; an empty
            // value stops with a toast.
            String actionType = Utils.getHavePermission("Dismissal", permissionsModels);
            if (TextUtils.isEmpty(actionType)) {
                toast("您没有驳回重审权限，请联系管理员！");
                return;
            }

            Intent intent;
            // A role at the policy's first level, checked at levels 5, 4 and 3, goes to
            // CompleteAuditActivity with sex, area and special audit type; any other level goes to
            // AuditIsThroughActivity with isPass. For example role 4 with first level 4 uses the
            // first page, role 5 with first level 4 the second.
            if ((5 == roleLevel && 5 == policyModel.getFristLevel())
                    || (4 == roleLevel && 4 == policyModel.getFristLevel())
                    || (3 == roleLevel && 3 == policyModel.getFristLevel())) {// 本级的审批
                intent = new Intent(activity, CompleteAuditActivity.class);
                intent.putExtra("sex",personnelModel.getUserSex());
                intent.putExtra("areaCode",personnelModel.getAreaCodeCun());
                intent.putExtra("specialAuditType",personnelModel.getSpecialAuditType());
            } else {
                intent = new Intent(activity, AuditIsThroughActivity.class);
                intent.putExtra("isPass", isPass);
            }
            // These extras are passed to both targets so the next page can rebuild the same audit
            // context.
            intent.putExtra("emigraState",emigraState);
            intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
            intent.putExtra("examineType", examineType);
            intent.putExtra("auditAreaCord", auditAreaCord);
            intent.putExtra("actionType", actionType);// 稽核的权限属性
            intent.putExtra("examineID", examineID);// 直接传过来
            intent.putExtra("userMenu", menuModel);
            intent.putExtra("processStatus", processStatus);
            // Marks the action as a single-record operation.
            intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_SINGLE));
            startActivity(intent);
        }
    }

    /**
     * 设置图片显示
     *
     * @param url 图片地址
     */
    public void setImage(String url) {
        // A null or empty URL leaves the overlay as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // All spaces are removed first; a URL not starting with "http" is then prefixed with the
        // selected web base, so "/up/a b.jpg" becomes the base plus "/up/ab.jpg".
        url = url.replace(" ", "");
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
        }

        // 使用Glide加载图片
        GlideApp.with(activity)
                .load(url)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(imageUrl);
        // The overlay is shown right away; the placeholder is displayed until Glide finishes or
        // fails.
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * 判断图片是否显示了
     */
    public boolean isImageVisibility() {
        // Reports only the overlay's visibility, not whether the image finished loading.
        return layoutImages.getVisibility() == View.VISIBLE;
    }

}
