/*
 * Loads four parts of one record and shows them as tabs. Intent extras give the record and a type
 * string that picks the title. The first onResume calls requestData, which sends the basic
 * information, document, publicity and approval requests at once and stores each reply in its own
 * field. Four completion flags, read and set under a lock on TAG, let whichever callback finishes
 * last dismiss the loading dialog and call initFragments to build the tabs. A 401 reply refreshes
 * the token at most once per round and, when that works, starts a new round. setImage opens a
 * full-size image overlay that a tap on the image closes.
 */
package com.obbevex.awards_system_audit.activity.progress;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectApprovalResultModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectDataUploadModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectInfoModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectPublicityResultsModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.UserRecordNewFilesModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelModel;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Description:  年审对象资料界面
 */
public class ProgressPersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener {
    /**
     * Log tag, and also the object every callback locks on when it reads or sets the completion
     * flags and refreshedRound.
     */
    private static final String TAG = "ProgressPersonnelDataActivity";

    // 内容区域
    private TabLayout tabs;
    /**
     * Pager showing the fragments; swiping is switched off in initFragments, so pages change only
     * through the tabs.
     */
    private ViewPager2 viewPager;
    /**
     * Tab titles, kept index by index in step with fragments because the tab mediator reads one
     * title for each adapter position.
     */
    private List<String> listTitles;
    /**
     * Fragment instances built by initFragments; the adapter hands out these same objects instead
     * of making new ones.
     */
    private List<FragmentBase> fragments;

    /**
     * Full-size image view inside layoutImages; setImage loads into it, and a tap on it hides the
     * overlay.
     */
    private PhotoView imageUrl; // 显示图片
    /**
     * Image overlay, hidden at start and shown only by setImage.
     */
    private RelativeLayout layoutImages; // 查看图片布局

    // 请求数据模型
    private AuditObjectInfoModel userInfoModel;
    /**
     * Document data; its file list is filtered by removeEmptyFile before the documents tab
     * receives it.
     */
    private AuditObjectDataUploadModel userUploadModel;
    /**
     * Publicity entries; cleared and refilled on each list-form reply, and whether it has entries
     * decides whether the publicity tab is built.
     */
    private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>();
    /**
     * Approval result; its tab appears only when it has table images or process steps.
     */
    private AuditObjectApprovalResultModel approvalModel;

    /**
     * True until the first onResume, so data is requested once per activity instance and not again
     * when the user returns to this screen.
     */
    private boolean isFirst;
    /**
     * Record read from the "model" extra; its record ID keys all four requests, and requestData
     * and initFragments use it without a null check.
     */
    private ProgressPersonnelModel personnelModel;
    /**
     * Type from the intent; "0" gives the declaration title, and any other value, null included,
     * gives the annual review title.
     */
    private String examineType;
    /**
     * A loading flag becomes true when its request finishes with a reply or a non-401 error while
     * the other three have not all finished; the last request to finish finds the other three true
     * and builds the tabs instead of setting its own flag.
     */
    private boolean loadingUserInfo = false;
    private boolean loadingUserData = false;
    private boolean loadingUserPublicity = false;
    private boolean loadingUserApproval = false;
    /**
     * Counts requestData rounds. refreshedRound is the last round that already started a token
     * refresh, so later 401s of that round or of an older round start none.
     */
    private int requestRound = 0;
    /**
     * Starts at -1 so that no round counts as refreshed, the first round being 1. Example: round 1
     * gets a 401 from two requests; the first sets this to 1 and refreshes, the second finds 1 and
     * returns, and round 2 starts after the refresh.
     */
    private int refreshedRound = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_personnel_data);

        // Order matters: initHeader reads examineType set by getIntentData, and initView looks up
        // views in the layout set just above.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Reads the record and the type before anything else uses them.
     */
    private void getIntentData() {
        personnelModel = getIntent().getParcelableExtra("model");
        examineType = getIntent().getStringExtra("examineType");
    }

    /**
     * Sets up the header fields of the base class: the title text follows examineType, back is
     * shown and routed to onClick, and the update and right setting controls are hidden.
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

    /**
     * Looks up the tab, pager and image overlay views; the overlay starts hidden, and the image
     * itself serves as its close button.
     */
    private void initView() {
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        imageUrl = findViewById(R.id.image_url);
        layoutImages = findViewById(R.id.layout_images);

        imageUrl.setOnClickListener(this);
        layoutImages.setVisibility(View.GONE);
    }

    /**
     * Arms the one-time load that onResume performs.
     */
    private void initData() {
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume comes after onCreate, so the first request goes out once the views exist;
        // isFirst is cleared before the call, so later resumes skip it.
        if (isFirst) {
            isFirst = false;
            requestData();
        }
    }

    /**
     * Sends the four requests of one round in parallel. Each callback stores its model; then the
     * last of the four to finish dismisses the loading dialog and calls initFragments. A reply
     * that fails to parse or carries a result other than 1 still counts as finished, so the tabs
     * are built from whatever models are set: a null basic information or document model is passed
     * on as it is, and an empty publicity list or approval result leaves its tab out.
     */
    private void requestData() {
        // The network check runs once per round; when it fails, no dialog is shown and no request
        // is sent.
        if (Utils.isHaveNetwork(activity)) {
            // The loading dialog belongs to this round and is captured by all four callbacks, so
            // each round dismisses only its own dialog.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false,
                    false, true).show();
            // Captured by the callbacks, so a 401 can tell whether its round is still the current
            // one.
            final int round = ++requestRound;
            // The flags are reset for the new round, so a round restarted after a token refresh
            // again waits for all four requests.
            loadingUserInfo = false;
            loadingUserData = false;
            loadingUserPublicity = false;
            loadingUserApproval = false;

            // Basic information request, sent with the record ID; the reply completes the round
            // through loadingUserInfo.
            HttpUtils.getPersonnelBasicInformation(String.valueOf(personnelModel.getRecordID()),
                    String.valueOf(0), new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            String str = null;
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    str = body.string();
                                    LogUtil.e(TAG, str);
                                    // When replies are encrypted, the decrypted text replaces the
                                    // raw body before JSON parsing, and an empty decryption result
                                    // throws instead of being parsed.
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(str);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                        } else {
                                            str = decrypt;
                                        }
                                    }
                                    // The whole reply is read as AnalyticalModel; onResponse later
                                    // converts its message part into the specific model.
                                    return new Gson().fromJson(str, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A 401 is recognised only by the exception message ending in "401".
                            // Such a failure does not set this request's flag, so this round
                            // builds no tabs; only a round that a successful refresh starts can
                            // build them.
                            if (e != null && e.getMessage() != null &&
                                    e.getMessage().endsWith("401")) {
                                // Every 401 is reported, including those that then return without
                                // a refresh.
                                Utils.UMOnError(activity, e);
                                // A 401 from an older round returns because requestRound has moved
                                // on, for example a late reply of round 1 arriving while round 2
                                // is running.
                                synchronized (TAG) {
                                    // Only the first 401 of the current round refreshes the token.
                                    if (round != requestRound || refreshedRound == round) {
                                        return;
                                    }
                                    // Set inside the lock, so another callback of the same round
                                    // that checks right after sees it and returns.
                                    refreshedRound = round;
                                }
                                // The refresh uses the refresh token of the user currently held by
                                // UserInfo.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token()
                                        , new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String response) {
                                                // On success the round's dialog goes, the new user
                                                // JSON is saved under "user" and reloaded into
                                                // UserInfo, and only then does requestData start the
                                                // next round with fresh flags.
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", response);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                // The error dialog is shown on the UI thread, over
                                                // the task's top activity when the application
                                                // reports one and over this activity otherwise.
                                                activity.runOnUiThread(() -> {
                                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                                });
                                            }
                                        });
                            } else {
                                // A non-401 failure counts as finished, so the tabs are still
                                // built from the other replies, and userInfoModel keeps its
                                // earlier value (null on the first round).
                                synchronized (TAG) {
                                    if (loadingUserData && loadingUserPublicity &&
                                            loadingUserApproval) {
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
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                // Only result 1 is converted: the message object is turned back
                                // into JSON and read as the model. A conversion failure is
                                // reported with that JSON, and userInfoModel keeps its earlier
                                // value.
                                if (model.getResult() == 1) {
                                    try {
                                        userInfoModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectInfoModel.class);
                                        LogUtil.e(TAG, userInfoModel.toString());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                    }
                                }
                            }
                            // The check of the other three flags and the set of this one happen
                            // together under the lock, so two callbacks cannot both miss each
                            // other. Example: if the approval reply arrives last, it finds info,
                            // data and publicity true and builds the tabs without setting its own
                            // flag.
                            synchronized (TAG) {
                                if (loadingUserData && loadingUserPublicity &&
                                        loadingUserApproval) {
                                    DialogUIUtils.dismiss(dialog);
                                    initFragments();
                                } else {
                                    loadingUserInfo = true;
                                }
                            }
                        }
                    });

            // Documents request; its reply is parsed like the basic information one and completes
            // the round through loadingUserData.
            HttpUtils.getPersonnelDocumentsData(String.valueOf(personnelModel.getRecordID()),
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            String str = null;
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    str = body.string();
                                    LogUtil.e(TAG, str);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(str);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                        } else {
                                            str = decrypt;
                                        }
                                    }
                                    return new Gson().fromJson(str, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null &&
                                    e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                synchronized (TAG) {
                                    if (round != requestRound || refreshedRound == round) {
                                        return;
                                    }
                                    refreshedRound = round;
                                }
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token()
                                        , new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String response) {
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", response);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                activity.runOnUiThread(() -> {
                                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                                });
                                            }
                                        });
                            } else {
                                // A failed documents request still counts toward completion; the
                                // documents tab then receives userUploadModel as it was, null on
                                // the first round.
                                synchronized (TAG) {
                                    if (loadingUserInfo && loadingUserPublicity &&
                                            loadingUserApproval) {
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
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        userUploadModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectDataUploadModel.class);
                                        // Entries without a file name or URL are dropped before
                                        // the documents tab sees them; a null file list throws
                                        // into the catch below, which leaves userUploadModel set
                                        // with its list as parsed.
                                        userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                    }
                                }
                            }
                            synchronized (TAG) {
                                if (loadingUserInfo && loadingUserPublicity &&
                                        loadingUserApproval) {
                                    DialogUIUtils.dismiss(dialog);
                                    initFragments();
                                } else {
                                    loadingUserData = true;
                                }
                            }
                        }
                    });

            // Publicity request; unlike the other three replies, this one changes shape with its
            // result field.
            HttpUtils.getPersonnelPublicityResults(String.valueOf(personnelModel.getRecordID()),
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            String str = null;
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    str = body.string();
                                    LogUtil.e(TAG, str);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(str);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                        } else {
                                            str = decrypt;
                                        }
                                    }
                                    // Result 1 carries a list and is read as AnalyticalsModel, and
                                    // result 0 is read as AnalyticalModel; optInt gives 0 when the
                                    // field is missing, so such a reply is also read as
                                    // AnalyticalModel. Any other value, for example 2, returns
                                    // null.
                                    int result = new JSONObject(str).optInt("result");
                                    if (result == 1) {
                                        return new Gson().fromJson(str, AnalyticalsModel.class);
                                    } else if (result == 0) {
                                        return new Gson().fromJson(str, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null &&
                                    e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                synchronized (TAG) {
                                    if (round != requestRound || refreshedRound == round) {
                                        return;
                                    }
                                    refreshedRound = round;
                                }
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token()
                                        , new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String response) {
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", response);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                activity.runOnUiThread(() -> {
                                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                                });
                                            }
                                        });
                            } else {
                                // A failed publicity request still completes the round; the
                                // publicity tab then appears only if the list still holds entries
                                // from an earlier round.
                                synchronized (TAG) {
                                    if (loadingUserInfo && loadingUserData &&
                                            loadingUserApproval) {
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
                            // Only the list form fills the publicity list; an AnalyticalModel or
                            // null reply leaves the list as it is and simply finishes the request.
                            if (response instanceof AnalyticalsModel) {
                                AnalyticalsModel model = (AnalyticalsModel) response;
                                try {
                                    // Cleared first, so a later round does not append to an
                                    // earlier round's entries; each map of the message is then
                                    // turned into JSON and read as one model.
                                    userPublicityModels.clear();
                                    for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                        String jsonStr = new Gson().toJson(map);
                                        LogUtil.e(TAG, jsonStr);
                                        AuditObjectPublicityResultsModel userPublicityModel = new Gson().fromJson(jsonStr, AuditObjectPublicityResultsModel.class);
                                        userPublicityModels.add(userPublicityModel);
                                    }
                                } catch (Exception e) {
                                    // The failed message is reported as JSON; entries added before
                                    // the failure stay in the list.
                                    Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                }
                            }
                            synchronized (TAG) {
                                if (loadingUserInfo && loadingUserData &&
                                        loadingUserApproval) {
                                    DialogUIUtils.dismiss(dialog);
                                    initFragments();
                                } else {
                                    loadingUserPublicity = true;
                                }
                            }
                        }
                    });

            // Approval request; its reply is parsed like the basic information one and completes
            // the round through loadingUserApproval.
            HttpUtils.getPersonnelApprovalResults(String.valueOf(personnelModel.getRecordID()),
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            String str = null;
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    str = body.string();
                                    LogUtil.e(TAG, str);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(str);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                        } else {
                                            str = decrypt;
                                        }
                                    }
                                    return new Gson().fromJson(str, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null &&
                                    e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                synchronized (TAG) {
                                    if (round != requestRound || refreshedRound == round) {
                                        return;
                                    }
                                    refreshedRound = round;
                                }
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token()
                                        , new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String response) {
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", response);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                activity.runOnUiThread(() -> {
                                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                                });
                                            }
                                        });
                            } else {
                                // A failed approval request still completes the round; the
                                // approval tab then depends on any approvalModel kept from an
                                // earlier round.
                                synchronized (TAG) {
                                    if (loadingUserInfo && loadingUserData &&
                                            loadingUserPublicity) {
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
                                AnalyticalModel model = (AnalyticalModel) response;
                                // Same result 1 rule as for basic information; the stored model
                                // decides in initFragments whether an approval tab exists.
                                if (model.getResult() == 1) {
                                    try {
                                        approvalModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectApprovalResultModel.class);
                                        LogUtil.e(TAG, approvalModel.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                    }
                                }
                            }
                            synchronized (TAG) {
                                if (loadingUserInfo && loadingUserData &&
                                        loadingUserPublicity) {
                                    DialogUIUtils.dismiss(dialog);
                                    initFragments();
                                } else {
                                    loadingUserApproval = true;
                                }
                            }
                        }
                    });
        } else {
            // No request and no tabs; the screen stays empty for this activity instance, because
            // isFirst is already false.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Returns a new list that keeps, in their original order, the entries that have both a file
     * name and a file URL. For example, entries with both, with a name only, and with both give
     * two entries. The input list is left unchanged, and a null list or null entry throws.
     */
    private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> list) {
        List<UserRecordNewFilesModel> temp = new ArrayList<>();
        for (UserRecordNewFilesModel model : list) {
            if (TextUtils.isEmpty(model.getUploadFileName()) ||
                    TextUtils.isEmpty(model.getUploadFileUrl())) {
                continue;
            }
            temp.add(model);
        }
        return temp;
    }

    /**
     * Builds the tabs from the models the round left: basic information and documents always,
     * publicity when its list has entries, approval when it has table images or process steps.
     * Each fragment gets its tab position as its first argument and this activity as its second,
     * and listTitles grows in the same order, so the titles match the pages.
     */
    private void initFragments() {
        // 准备集合
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("基本信息");
        // userInfoModel may be null here when its reply failed; the last argument is true only
        // when the record's update log value is 1.
        fragments.add(0, BasicInformationFragment.newInstance(0, this, userInfoModel,
                String.valueOf(personnelModel.getRecordID()), personnelModel.getIsUpdateLog() == 1));
        listTitles.add("证件资料");
        // The ID card number comes from the basic information reply and is null when that reply
        // is missing.
        fragments.add(1, DocumentsDataFragment.newInstance(1, this,
                personnelModel.getUserNameValue(), userInfoModel == null ? null : userInfoModel.getIDCardNo(),
                String.valueOf(personnelModel.getRecordID()),
                userUploadModel));
        // Positions shift with the publicity tab: with it, approval sits at 3, and without it at
        // 2, so each index always equals the number of tabs added so far.
        if (userPublicityModels != null && userPublicityModels.size() > 0) {
            listTitles.add("公示结果");
            fragments.add(2, PublicityResultsFragment.newInstance(2, this, userPublicityModels));
            if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null &&
                    approvalModel.getUpdExaTableImg().size() > 0) ||
                    (approvalModel.getProcessList() != null &&
                            approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(3, ApprovalResultsFragment.newInstance(3, this, approvalModel));
            }
        } else if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null &&
                approvalModel.getUpdExaTableImg().size() > 0) ||
                (approvalModel.getProcessList() != null &&
                        approvalModel.getProcessList().size() > 0))) {
            listTitles.add("审批结果");
            // Example: an empty publicity list and an approval result with two process steps give
            // three tabs, with approval at position 2.
            fragments.add(2, ApprovalResultsFragment.newInstance(2, this, approvalModel));
        }
        // The adapter hands out the prebuilt fragments by position and counts them, so pages exist
        // only for what was added above.
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(
                getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        // The adapter is set before the mediator is attached, because attach needs it to know the
        // page count and to ask for each title.
        viewPager.setAdapter(pagerAdapter);
        // viewpager绑定到tablayout上
        new TabLayoutMediator(tabs, viewPager,
                (tab, position) -> tab.setText(listTitles.get(position))
        ).attach();

        // Fixed mode spreads the two to four tabs across the width, and turning off user input
        // leaves tab taps as the only way to change pages.
        tabs.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view in quick succession are ignored, as judged by ButtonUtils
        // for that view ID.
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;
        // Back finishes this activity through the application.
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.image_url) {
            // A tap on the shown image closes the overlay.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows imgUrl in the overlay. All spaces are removed, and a URL not starting with "http" gets
     * the selected server's web base in front, for example "img/a b.png" becomes WEB_BASE +
     * "img/ab.png"; an https URL also starts with "http", so it is kept as it is. Empty or null
     * input does nothing, and while loading or after a load failure the empty image is shown.
     */
    public void setImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        imgUrl = imgUrl.replace(" ", "");
        if (!imgUrl.startsWith("http") && !imgUrl.startsWith("https")) {
            imgUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + imgUrl;
        }
        GlideApp.with(activity)
                .load(imgUrl)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(imageUrl);
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * True while the overlay is shown; onClick uses it to decide whether a tap on the image hides
     * the overlay.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }
}
