/*
 * Loads the record named by the intent's recordID and shows it as a set of tabs, built only after
 * four parallel HTTP loads have all finished. onResume starts the first load once. requestData
 * sends the basic-info, documents, publicity and approval requests. Each callback decodes its
 * response, decrypting it first when AESUtils.isEncryption is set, into its own model field, and
 * the last callback of the current round calls initFragments. The shared state is the four loading
 * flags and requestRound, changed only while holding the lock on TAG. A 401 error refreshes the
 * token and restarts the round, and setImage drives a full-size image overlay that a tap hides.
 */
package com.obbevex.awards_system_audit.activity.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import org.json.JSONObject;

/**
 * Implements OnClickListener so that the header back button and the enlarged image both go through
 * onClick.
 */
public class ProgressSearchPersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener {

    /**
     * Serves as the log tag and as the monitor for every synchronized block below, so all round
     * and flag checks are serialized on this one string instance.
     */
    private static final String TAG = "ProgressSearchPersonnelDataActivity";
    private ViewPager2 viewPager;
    private TabLayout tabs;
    /**
     * The full-size image inside layoutImages; setImage fills it, and tapping it closes the
     * overlay.
     */
    private PhotoView imageUrl;
    /**
     * The overlay container: GONE at start and after the image is tapped, VISIBLE after setImage
     * loads a URL.
     */
    private RelativeLayout layoutImages;

    /**
     * Kept in step with fragments: the title at index n names the tab for the fragment at index n.
     * initFragments rebuilds both lists on each call.
     */
    private List<String> listTitles;
    private List<FragmentBase> fragments;

    /**
     * Read once from the launching intent. recordID keys all four requests, examineType picks the
     * title, and updateLog equal to "1" turns on a flag passed to the basic-info tab.
     */
    private String recordID, examineType, updateLog;
    /**
     * Results of the loads, each set only by its own callback; a failed load or a result other
     * than 1 leaves the earlier value in place, which is null on the first round.
     */
    private AuditObjectInfoModel userInfoModel;
    private AuditObjectDataUploadModel userUploadModel;
    /**
     * Cleared and refilled only when the publicity reply parses as a list; initFragments adds the
     * publicity tab only when this ends up non-empty.
     */
    private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>();
    private AuditObjectApprovalResultModel approvalModel;

    /**
     * A flag is true when that request has finished in the current round but was not the last to
     * finish; the last one builds the tabs instead of setting its own flag. requestData resets all
     * four.
     */
    private boolean loadingUserInfo = false;
    private boolean loadingUserData = false;
    private boolean loadingUserPublicity = false;
    private boolean loadingUserApproval = false;
    // Counts load rounds. Callbacks from an older round are ignored.
    private int requestRound = 0;

    /**
     * Makes onResume start the load only on its first call after onCreate, so returning from
     * another screen does not reload the data.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_personnel_data);

        // The extras must be read before initHeader, because the title depends on examineType.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Any missing extra is left as null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        recordID = intent.getStringExtra("recordID");
        examineType = intent.getStringExtra("examineType");
        updateLog = intent.getStringExtra("updateLog");
    }

    /**
     * Runs the base header setup first, then uses the inherited title, back, update and
     * rightSetting views.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        // Any other examineType, including null when the extra is absent, gets the second title.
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
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        imageUrl = findViewById(R.id.image_url);
        layoutImages = findViewById(R.id.layout_images);

        imageUrl.setOnClickListener(this);
        // Starts hidden; only setImage makes it visible.
        layoutImages.setVisibility(View.GONE);
    }

    private void initData() {
        // Defers the first load to onResume instead of starting it here.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            requestData();
        }
    }

    private void requestData() {
        // Without a network no request is sent and no tabs are built; only a toast appears, and
        // because isFirst is already false, later resumes do not retry.
        if (Utils.isHaveNetwork(activity)) {
            // One loading dialog per round. The callback that builds the tabs dismisses it, or the
            // token-refresh listener does.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();

            // Taking a new round number invalidates callbacks from every earlier round; each
            // callback compares its captured round with requestRound before it touches shared
            // state.
            final int round;
            synchronized (TAG) {
                round = ++requestRound;
            }
            // Reset before any of this round's requests are sent.
            loadingUserInfo = false;
            loadingUserData = false;
            loadingUserPublicity = false;
            loadingUserApproval = false;

            //基本信息
            HttpUtils.getPersonnelBasicInformation(recordID, String.valueOf(0), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        if (response.body() != null) {
                            // An OkHttp body can be read only once, so the string is kept and
                            // reused for logging, decryption and parsing.
                            String json = response.body().string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypt);
                                // An empty decryption result is thrown; the callback library
                                // reports exceptions from parseNetworkResponse through onError,
                                // not onResponse.
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                } else {
                                    json = decrypt;
                                }
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // A message ending in "401" is treated as an expired token. Any other error
                    // counts as a finished load, so the other three can still produce the tabs.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        synchronized (TAG) {
                            // Only the first 401 of the current round gets past here. Bumping
                            // requestRound makes every remaining callback of this round return
                            // early, including further 401s, so the token is refreshed once per
                            // round.
                            if (round != requestRound) {
                                return;
                            }
                            requestRound++;
                        }
                        Utils.UMOnError(activity, e);
                        //刷新Token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseString) {
                                //处理成功时的逻辑
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception exception) {
                                //处理失败时的逻辑
                                DialogUIUtils.dismiss(dialog);
                                // The error dialog is shown on the UI thread, over the
                                // application's top activity when there is one and otherwise over
                                // this activity.
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if (round != requestRound) {
                                return;
                            }
                            // If the other three are already done, this callback is the last one
                            // and builds the tabs with whatever models are set. For example, if
                            // documents, publicity and approval finished first, this failure still
                            // opens the tabs, with userInfoModel left as it was.
                            if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                                DialogUIUtils.dismiss(dialog);
                                initFragments();
                            } else {
                                loadingUserInfo = true;
                            }
                        }

                        // Reached only in the current round, since a stale callback has already
                        // returned above; the report is made after the lock is released.
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object o, int i) {
                    LogUtil.e(TAG, "onResponse");
                    // A null result or a result code other than 1 skips the update, but the load
                    // still counts as finished below.
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        if (model.getResult() == 1) {
                            try {
                                // The message is turned back into JSON and parsed again, so that
                                // the untyped value Gson left in it becomes an
                                // AuditObjectInfoModel.
                                userInfoModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectInfoModel.class);
                                LogUtil.e(TAG, userInfoModel.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                            }
                        }
                    }

                    // The same completion rule as in onError. Because the check and the set happen
                    // under one lock, exactly one callback per round sees the other three flags
                    // set.
                    synchronized (TAG) {
                        if (round != requestRound) {
                            return;
                        }
                        if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserInfo = true;
                        }
                    }
                }
            });
            //证件资料
            HttpUtils.getPersonnelDocumentsData(recordID, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        if (response.body() != null) {
                            String json = response.body().string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                } else {
                                    json = decrypt;
                                }
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // A 401 here also ends the round for the three other loads.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        synchronized (TAG) {
                            if (round != requestRound) {
                                return;
                            }
                            requestRound++;
                        }
                        Utils.UMOnError(activity, e);
                        //刷新Token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseString) {
                                //处理成功时的逻辑
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception exception) {
                                //处理失败时的逻辑
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if (round != requestRound) {
                                return;
                            }
                            // Builds the tabs when the info, publicity and approval loads are
                            // already done; otherwise marks documents done.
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
                public void onResponse(Object o, int i) {
                    LogUtil.e(TAG, "onResponse");
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        // Only result 1 is parsed. Any exception, including one from the filtering
                        // step, is reported, and the round still completes below.
                        if (model.getResult() == 1) {
                            try {
                                userUploadModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectDataUploadModel.class);
                                //去掉文件名为空 或 url为空 的项
                                userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                            }
                        }
                    }

                    synchronized (TAG) {
                        if (round != requestRound) {
                            return;
                        }
                        // With documents as the last load, the tabs are built here.
                        if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserData = true;
                        }
                    }
                }
            });
            //公示结果
            HttpUtils.getPersonnelPublicityResults(recordID, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        if (response.body() != null) {
                            String json = response.body().string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                } else {
                                    json = decrypt;
                                }
                            }
                            // The result is read before Gson runs, because a success reply carries
                            // a list in message and an error reply does not. Any result other than
                            // 1 or 0 falls through to the null return below.
                            JSONObject jsonObject = new JSONObject(json);
                            //result为1，返回正确数据，以List<AuditObjectPublicityResultsModel>解析
                            if (jsonObject.optInt("result") == 1) {
                                return new Gson().fromJson(json, AnalyticalsModel.class);
                            } else
                                //result为0，返回错误数据，以AnalyticalModel解析
                                if (jsonObject.optInt("result") == 0) {
                                return new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // The 401 handling matches the other loads.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        synchronized (TAG) {
                            if (round != requestRound) {
                                return;
                            }
                            requestRound++;
                        }
                        Utils.UMOnError(activity, e);
                        //刷新Token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseString) {
                                //处理成功时的逻辑
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception exception) {
                                //处理失败时的逻辑
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if (round != requestRound) {
                                return;
                            }
                            // Failure of the publicity load only means no publicity tab, since the
                            // list stays empty or keeps its earlier entries.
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
                public void onResponse(Object o, int i) {
                    LogUtil.e(TAG, "onResponse");
                    // Only a list reply replaces userPublicityModels. An error reply (an
                    // AnalyticalModel) or a null result leaves the list from the previous round as
                    // it is.
                    if (o instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) o;
                        try {
                            // Cleared before refilling so entries never pile up across rounds. If
                            // a later element fails to parse, the elements added before it stay in
                            // the list.
                            userPublicityModels.clear();
                            // Each element arrives as a LinkedTreeMap and is converted to the
                            // model through a JSON round-trip.
                            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) model.getMessage();
                            for (LinkedTreeMap treeMap : list) {
                                String json = new Gson().toJson(treeMap);
                                LogUtil.e(TAG, json);
                                AuditObjectPublicityResultsModel publicityResultsModel = new Gson().fromJson(json, AuditObjectPublicityResultsModel.class);
                                userPublicityModels.add(publicityResultsModel);
                            }
                        } catch (Exception e) {
                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                        }
                    }

                    synchronized (TAG) {
                        if (round != requestRound) {
                            return;
                        }
                        if (loadingUserInfo && loadingUserData && loadingUserApproval) {
                            DialogUIUtils.dismiss(dialog);
                            initFragments();
                        } else {
                            loadingUserPublicity = true;
                        }
                    }
                }
            });
            //审批结果
            HttpUtils.getPersonnelApprovalResults(recordID, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        if (response.body() != null) {
                            String json = response.body().string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                } else {
                                    json = decrypt;
                                }
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // The 401 handling matches the other loads.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        synchronized (TAG) {
                            if (round != requestRound) {
                                return;
                            }
                            requestRound++;
                        }
                        Utils.UMOnError(activity, e);
                        //刷新Token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseString) {
                                //处理成功时的逻辑
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception exception) {
                                //处理失败时的逻辑
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        synchronized (TAG) {
                            if (round != requestRound) {
                                return;
                            }
                            // Builds the tabs when the other three loads are already done;
                            // otherwise marks approval done.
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
                public void onResponse(Object o, int i) {
                    LogUtil.e(TAG, "onResponse");
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        // Only result 1 sets approvalModel; any other code leaves it as it was.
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
                        if (round != requestRound) {
                            return;
                        }
                        // Approval is sent last but need not finish last; whichever callback sees
                        // the other three flags set builds the tabs.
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
            // Only the toast is shown, with no retry.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Keeps, in their original order, only the entries whose upload file name and URL are both
     * non-empty. For example, three entries where one has an empty URL give a two-entry list. The
     * input must not be null, because the for-each would throw; in the caller that exception is
     * caught and reported.
     */
    private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> filesModels) {
        List<UserRecordNewFilesModel> models = new ArrayList<>();

        for (UserRecordNewFilesModel filesModel : filesModels) {
            if (!TextUtils.isEmpty(filesModel.getUploadFileName()) && !TextUtils.isEmpty(filesModel.getUploadFileUrl())) {
                models.add(filesModel);
            }
        }

        return models;
    }

    /**
     * Builds tab titles and fragments from whatever models the round left. Basic info and
     * documents are always added; publicity and approval are added only when they have data. With
     * no publicity entries but with approval data there are three tabs, approval at index 2; with
     * both there are four, approval at index 3.
     */
    private void initFragments() {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        listTitles.add("基本信息");
        // Each fragment receives its tab index and this activity. The last argument is true only
        // when the updateLog extra equals "1".
        fragments.add(0, BasicInformationFragment.newInstance(0, this, userInfoModel, recordID, "1".equals(updateLog)));
        listTitles.add("证件资料");
        // The name and ID card number come from the basic-info result and are null when that load
        // produced no model.
        fragments.add(1, DocumentsDataFragment.newInstance(1, this, userInfoModel == null ? null : userInfoModel.getUserName(),
                userInfoModel == null ? null : userInfoModel.getIDCardNo(), recordID, userUploadModel));
        if (userPublicityModels != null && userPublicityModels.size() > 0) {
            listTitles.add("公示结果");
            fragments.add(2, PublicityResultsFragment.newInstance(2, this, userPublicityModels));
            // Approval data counts as present when the image list or the process list is
            // non-empty.
            if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null
                    && approvalModel.getUpdExaTableImg().size() > 0)
                    || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(3, ApprovalResultsFragment.newInstance(3, this, approvalModel));
            }
        } else {
            // Without publicity entries, approval moves up to index 2 so the positions stay
            // contiguous.
            if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null
                    && approvalModel.getUpdExaTableImg().size() > 0)
                    || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
                listTitles.add("审批结果");
                fragments.add(2, ApprovalResultsFragment.newInstance(2, this, approvalModel));
            }
        }
        // The adapter hands out the prebuilt fragment instances rather than creating new ones for
        // each position.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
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
        // Tab titles are looked up by position in listTitles, which must stay the same length and
        // order as fragments.
        new TabLayoutMediator(tabs, viewPager, (tab, position) -> {
            tab.setText(listTitles.get(position));
        }).attach();
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // Swiping is turned off, so pages change only when a tab is tapped.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view in quick succession are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.back) {
            // Back closes this activity through the application's finishActivity.
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.image_url) {
            // Tapping the enlarged image hides the overlay.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows url in the full-size overlay and ignores a null or empty url. All spaces are removed,
     * and a value that does not start with "http" is treated as relative and prefixed with the web
     * base from the selected server settings. For example, "/files/a b.png" becomes that base
     * followed by "/files/ab.png". The ic_empty drawable serves as both the placeholder and the
     * error image.
     */
    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String loadUrl = url.replace(" ", "");
        if (!loadUrl.startsWith("http") && !loadUrl.startsWith("https")) {
            loadUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + loadUrl;
        }
        GlideApp.with(activity).load(loadUrl).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageUrl);
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * True only when layoutImages is VISIBLE, not when it is GONE or INVISIBLE.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }
}
