/*
 * Shows, for one audit policy and area, how many annual-review records that did not pass are still
 * waiting for publicity and how many have finished it, and opens the matching detail list when a
 * row is tapped. onCreate copies the launching Intent's extras into fields, sets up the header,
 * binds the views and attaches click listeners. Each onResume calls requestData, which fetches the
 * counts, decrypts and parses the reply, refills the shared data list and updates the rows.
 * onClick reads that same list, so taps before a successful load do nothing, and it forwards the
 * stored extras to the next screen.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.not_submitted.ToPublicityAnnualCountModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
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
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 年审不通过待公示列表页
 */
public class ToPublicityAnnualReviewListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Tag for log lines; it is also put into the error-report strings built in onResponse.
     */
    private static final String TAG = "ToPublicityAnnualReviewListActivity";

    /**
     * Container for both result rows; whenever it is visible textHint is hidden, and the reverse.
     */
    private LinearLayout layoutResults;
    private LinearLayout notThroughPublicityList;
    private LinearLayout notThroughPublicityComplete;
    private TextView notThrough;

    private TextView notThroughPublicityListName;
    private TextView notThroughPublicityListCount;

    private TextView notThroughCompleteName;
    private TextView notThroughCompleteCount;

    private TextView textHint;

    /**
     * The fields from here down to menuModel are filled from the Intent in getIntentData and
     * passed on unchanged in onClick; policyModel must be non-null because requestData
     * dereferences it.
     */
    private String areaName;
    private AuditPolicyModel policyModel;
    private String examineType;
    private String auditAreaCord;//审核区域Code
    private String areaCode;//管辖区域Code
    private UserMenuLinkModel menuModel;
    /**
     * Falls back to 5 when the launching Intent has no "roleLevel" extra.
     */
    private int roleLevel;
    /**
     * Written only in onResponse, cleared and refilled on each list reply, and read by onClick; it
     * stays empty until the first successful load.
     */
    private final List<ToPublicityAnnualCountModel> data = new ArrayList<>();
    /**
     * Replaced by the Intent extra in getIntentData, so it is null when the caller did not pass
     * "permissionsModels".
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    /**
     * 初始化数据
     *
     * @param savedInstanceState data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_publicity_annual_review_list);
        // getIntentData must run first because the later steps and requestData use its fields;
        // initView must run before initData, which sets listeners on the views it finds.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * 获取Intent传递的数据
     */
    private void getIntentData() {
        areaName = getIntent().getStringExtra("areaName");
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        // The base setup comes first, before the header views inherited from ActivityBase (title,
        // rightSetting, update, back) are configured.
        super.initHeader();
        title.setText("待公示");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        // The back tap goes to this class's onClick, which closes the screen through the
        // application.
        back.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        layoutResults = findViewById(R.id.layout_results);
        notThroughPublicityList = findViewById(R.id.not_through_publicity_list);
        notThroughPublicityComplete = findViewById(R.id.not_through_publicity_complete);
        notThrough = findViewById(R.id.not_through);
        notThroughPublicityListName = findViewById(R.id.not_through_publicity_list_name);
        notThroughPublicityListCount = findViewById(R.id.not_through_publicity_list_count);
        notThroughCompleteName = findViewById(R.id.not_through_complete_name);
        notThroughCompleteCount = findViewById(R.id.not_through_complete_count);
        textHint = findViewById(R.id.text_hint);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both rows share this class's onClick, which tells them apart by view id.
        notThroughPublicityList.setOnClickListener(this);
        notThroughPublicityComplete.setOnClickListener(this);
    }

    /**
     * 页面可见时请求数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The counts are fetched again each time the page comes back to the foreground, so changes
        // made in the child lists show up on return.
        requestData();
    }

    /**
     * 获取数据
     */
    private void requestData() {
        // With no network only the hint text changes; the visibility of layoutResults and textHint
        // is left as it was.
        if (Utils.isHaveNetwork(activity)) {
            // Every callback path below dismisses this dialog, including both outcomes of the
            // token refresh.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // The request sends the user id, the policy id, the fixed not-through pass type,
            // examineType, the process status from policyModel's isPassNo and areaCode;
            // auditAreaCord is not sent.
            HttpUtils.getNoPublicityDataCount(UserInfo.getInstance().getModel().getId(), String.valueOf(policyModel.getPolicyID()), Constant.PASS_TYPE_NOT_THROUGH, examineType, String.valueOf(policyModel.getIsPassNo().getProcessStatus()), areaCode, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The object returned here is what onResponse receives, so its type decides
                    // which branch runs there.
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String result = body.string();
                            LogUtil.e(TAG, result);
                            // When encryption is on, the body is ciphertext; an empty decryption
                            // throws, and the message carries the raw text.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(result);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                result = decrypted;
                            }
                            JSONObject object = new JSONObject(result);
                            // The "result" field picks the model: 1 gives AnalyticalsModel (a list
                            // in message), 0 gives AnalyticalModel. optInt yields 0 when the key
                            // is missing, so such a reply is parsed as AnalyticalModel. Any other
                            // code, or a missing body, returns null.
                            int code = object.optInt("result");
                            Gson gson = new Gson();
                            if (code == 1) {
                                return gson.fromJson(result, AnalyticalsModel.class);
                            } else if (code == 0) {
                                return gson.fromJson(result, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A 401 is detected only by the exception message ending in "401"; all other
                    // failures take the else branch.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        // After a successful refresh, the returned user JSON is stored under
                        // "user", UserInfo is reloaded from it, and requestData runs again with a
                        // fresh dialog.
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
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
                                // The error dialog is posted to the UI thread and shown on the
                                // task's top activity, falling back to this one when there is
                                // none.
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    if (topActivity == null) {
                                        topActivity = activity;
                                    }
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        // A network or parse failure hides the rows and shows the failure text in
                        // their place.
                        textHint.setText("网络错误，获取失败");
                        layoutResults.setVisibility(View.GONE);
                        textHint.setVisibility(View.VISIBLE);
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) response;
                        try {
                            // The list is cleared before refilling so that repeated resumes do not
                            // pile up entries.
                            data.clear();
                            // Gson leaves the untyped message as a list of LinkedTreeMap, so each
                            // entry is re-serialized and parsed into ToPublicityAnnualCountModel.
                            // A message that is not a list fails the cast and lands in the catch
                            // below.
                            for (LinkedTreeMap<String, Object> treeMap : (ArrayList<LinkedTreeMap<String, Object>>) model.getMessage()) {
                                String result = new Gson().toJson(treeMap);
                                LogUtil.e(TAG, result);
                                ToPublicityAnnualCountModel countModel = new Gson().fromJson(result, ToPublicityAnnualCountModel.class);
                                LogUtil.e(TAG, countModel.toString());
                                // Duplicates are skipped using ToPublicityAnnualCountModel's
                                // equals.
                                if (!data.contains(countModel))
                                    data.add(countModel);
                            }

                            // The display uses the first entry whose passType, as a string, equals
                            // PASS_TYPE_NOT_THROUGH.
                            ToPublicityAnnualCountModel countModel = null;
                            for (ToPublicityAnnualCountModel model1 : data) {
                                if (Constant.PASS_TYPE_NOT_THROUGH.equals(String.valueOf(model1.getPassType()))) {
                                    countModel = model1;
                                    break;
                                }
                            }

                            if (countModel != null) {
                                notThrough.setText(countModel.getPassName());
                                // If getPublicityNo or getPublicityOk returns null, these calls
                                // throw and the catch block shows the generic failure instead.
                                notThroughPublicityListName.setText(countModel.getPublicityNo().getAuditName());
                                notThroughPublicityListCount.setText(String.valueOf(countModel.getPublicityNo().getCount()));
                                notThroughCompleteName.setText(countModel.getPublicityOk().getAuditName());
                                notThroughCompleteCount.setText(String.valueOf(countModel.getPublicityOk().getCount()));
                                layoutResults.setVisibility(View.VISIBLE);
                                textHint.setVisibility(View.GONE);
                            } else {
                                // A reply with no not-through entry is reported together with the
                                // message JSON, and the user sees both a toast and the hint.
                                Utils.UMOnError(activity, String.format(Locale.CHINA, "%s页面未获取到年审不通过待公示列表，后台返回JSON为：%s", TAG, new Gson().toJson(model.getMessage())));
                                toast("网络错误，获取失败");
                                textHint.setText("未获取到待公示信息");
                                layoutResults.setVisibility(View.GONE);
                                textHint.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Covers cast, parse and null-access failures anywhere in the list
                            // handling; the data list may be left partly filled.
                            Utils.UMOnError(activity, String.format(Locale.CHINA, "%s页面获取数据失败，后台返回JSON为：%s", TAG, new Gson().toJson(model.getMessage())));
                            textHint.setText("网络错误，获取失败");
                            layoutResults.setVisibility(View.GONE);
                            textHint.setVisibility(View.VISIBLE);
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        // A text message from the server is shown as-is; textHint keeps whatever
                        // text it had before, and only its visibility changes.
                        if (analyticalModel.getMessage() instanceof String) {
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                        layoutResults.setVisibility(View.GONE);
                        textHint.setVisibility(View.VISIBLE);
                    } else {
                        // Reached when parseNetworkResponse returned null, e.g. for a "result"
                        // value other than 0 or 1.
                        textHint.setText("未获取到待公示信息");
                        layoutResults.setVisibility(View.GONE);
                        textHint.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else {
            textHint.setText("网络异常，请检查网络连接！");
        }
    }

    /**
     * 点击事件监听
     *
     * @param v View
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id in quick succession are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;
        ToPublicityAnnualCountModel countModel = null;
        if (v.getId() == R.id.back) {// 返回前页
            // Closes the screen through the application's activity handling rather than finish().
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.not_through_publicity_list) {
            // Unlike requestData, this loop keeps the last matching entry; the two agree when only
            // one entry matches.
            for (ToPublicityAnnualCountModel model1 : data) {
                if (Constant.PASS_TYPE_NOT_THROUGH.equals(String.valueOf(model1.getPassType()))) {
                    countModel = model1;
                }
            }
            // countModel is null while data is empty, before a load or after a failed one, so the
            // tap does nothing.
            if (countModel != null) {
                Intent intent = new Intent(activity, ToPublicityPublicityListActivity.class);
                intent.putExtra("areaName", areaName);
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("examineType", examineType);
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("userMenu", menuModel);
                // The not-yet-publicized count object is sent along; the complete branch below
                // sends getPublicityOk under the same key.
                intent.putExtra("publicityCountModel", countModel.getPublicityNo());
                intent.putExtra("roleLevel", roleLevel);
                // passType is always the not-through constant, matching the filter used for
                // countModel.
                intent.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.not_through_publicity_complete) {
            for (ToPublicityAnnualCountModel model1 : data) {
                if (Constant.PASS_TYPE_NOT_THROUGH.equals(String.valueOf(model1.getPassType()))) {
                    countModel = model1;
                }
            }

            // Same rule as the list row: with no matching entry, no screen is opened.
            if (countModel != null) {
                Intent intent = new Intent(activity, ToPublicityPublicityCompleteActivity.class);
                intent.putExtra("areaName", areaName);
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("examineType", examineType);
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("publicityCountModel", countModel.getPublicityOk());
                intent.putExtra("roleLevel", roleLevel);
                intent.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }
        }
    }
}
