/*
 * Fetches a list of policies for the given region code, ID card, examine type and application
 * type, and hands the one the user taps back to the caller as an activity result. onCreate reads
 * the intent extras, sets up the header and views, and installs an adapter whose click handler
 * puts the tapped model into the result Intent. onResume then calls requestData, so the list is
 * fetched again each time the screen comes back to the foreground. The response is parsed into one
 * of two model types by its "result" field, and onResponse either fills, sorts and shows the list
 * or shows a message in the no-results view. A 401 error refreshes the token and then retries the
 * request.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.ApplyPolicyAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ApplyPolicyListModel;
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
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 功能描述：根据信息选择最终政策
 */
public class ApplyPolicyActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "ApplyPolicyActivity";
    private RecyclerView policy;
    private TextView noResults;
    private String localAddressCode;
    private String idCard;
    private String examineType;
    private String applicationType;
    /**
     * Policy ID passed to the adapter as the preselected entry; it is -1 when the caller sends no
     * "policyID" extra.
     */
    private int selectedPolicyID;

    /**
     * Filled and sorted in onResponse; the click handler reads it by the position the adapter
     * reports, so it must hold the entries in the order they are shown.
     */
    private final ArrayList<ApplyPolicyListModel> policyModels = new ArrayList<>();
    private ApplyPolicyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_policy);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the five values read from the intent so they survive recreation.
        // onRestoreInstanceState runs after onStart and before onResume, so requestData uses the
        // restored values.
        outState.putInt("selectedPolicyID", selectedPolicyID);
        outState.putString("localAddressCode", localAddressCode);
        outState.putString("idCard", idCard);
        outState.putString("examineType", examineType);
        outState.putString("applicationType", applicationType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedPolicyID = savedInstanceState.getInt("selectedPolicyID", -1);
        localAddressCode = savedInstanceState.getString("localAddressCode");
        idCard = savedInstanceState.getString("idCard");
        examineType = savedInstanceState.getString("examineType");
        applicationType = savedInstanceState.getString("applicationType");
    }

    private void getIntentData() {
        selectedPolicyID = getIntent().getIntExtra("policyID", -1);
        localAddressCode = getIntent().getStringExtra("localAddressCode");
        idCard = getIntent().getStringExtra("idCard");
        examineType = getIntent().getStringExtra("examineType");
        applicationType = getIntent().getStringExtra("applicationType");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("政策列表");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        policy = findViewById(R.id.policy);
        noResults = findViewById(R.id.no_results);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        policy.setLayoutManager(layoutManager);
        // Fast repeat taps are ignored, and nothing happens while the list is empty. Otherwise the
        // tapped model goes back with RESULT_OK, and the screen closes through the application's
        // finishActivity helper.
        adapter = new ApplyPolicyAdapter(selectedPolicyID, (position, isSelected) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            if (policyModels != null && policyModels.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("policy", policyModels.get(position));
                setResult(Activity.RESULT_OK, intent);
                JiShengApplication.getInstance().finishActivity(activity);
            }
        });
        policy.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list on every resume, including the
        // return from the token-refresh flow.
        requestData();
    }

    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            LogUtil.e(TAG, localAddressCode);
            // The list is hidden and the message view shown before the request starts, so each
            // failure path below only needs to set the message text.
            policy.setVisibility(View.GONE);
            noResults.setVisibility(View.VISIBLE);
            HttpUtils.getApplyPolicy(localAddressCode, idCard, examineType, applicationType, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (null != body) {
                            String json = body.string();
                            LogUtil.e(TAG, json);

                            // When encryption is on, the body is decrypted before parsing, and an
                            // empty decryption result is raised as an exception that carries the
                            // raw body.
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypt;
                            }

                            // A result of 1 means a list payload and 0 means a message payload.
                            // optInt gives 0 when the field is absent, so such a body is parsed as
                            // AnalyticalModel. Any other value, a missing body or a null response
                            // returns null, which onResponse shows as a network error.
                            int result = new JSONObject(json).optInt("result");
                            if (result == 1) {
                                return (new Gson()).fromJson(json, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return (new Gson()).fromJson(json, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A 401 is detected only by the exception message ending in "401". The refresh
                    // runs with the stored refresh token, and the loading dialog is closed before
                    // any retry, because requestData opens a new one.
                    if (e != null && (e.getMessage() != null && e.getMessage().endsWith("401"))) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG,
                                UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String data) {
                                        DialogUIUtils.dismiss(dialog);
                                        // The refreshed login data replaces the stored "user"
                                        // entry and is reloaded. The request is retried only if
                                        // that data leaves the user logged in; otherwise the
                                        // failure goes to the listener's onError below.
                                        PreferencesUtil.saveStringData("user", data);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            requestData();
                                        } else {
                                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + data));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        // The refresh-failure dialog is posted to the UI thread
                                        // and attached to the task's top activity, or to this one
                                        // when there is none.
                                        runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                        return;
                    }
                    // Any other error closes the loading dialog and leaves the list hidden, with a
                    // network error message.
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    noResults.setText("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) response;
                        // The list is cleared before refilling, so a repeat fetch on resume does
                        // not duplicate entries.
                        policyModels.clear();
                        try {
                            // Gson decodes the generic message payload into LinkedTreeMap entries.
                            // Each entry is serialized back to JSON and parsed as
                            // ApplyPolicyListModel, and a failed cast or parse falls into the
                            // catch below.
                            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                String json = new Gson().toJson(map);
                                LogUtil.e(TAG, json);
                                policyModels.add(new Gson().fromJson(json, ApplyPolicyListModel.class));
                            }
                            // Sorts by policy level ascending, then by ID ascending. For example,
                            // (level 2, ID 5), (1, 9), (1, 3) become (1, 3), (1, 9), (2, 5).
                            Collections.sort(policyModels, (o1, o2) -> o1.getPolicyLevel() - o2.getPolicyLevel() == 0 ? o1.getID() - o2.getID() : o1.getPolicyLevel() - o2.getPolicyLevel());
                            adapter.setPolicyModels(policyModels);
                            policy.setVisibility(View.VISIBLE);
                            noResults.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // The raw message payload is reported and the list stays hidden. The
                            // entries already added before the failure remain in policyModels.
                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                            noResults.setText("网络错误，获取失败");
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // A string message from the server is shown as it is; any other message
                        // type gets the generic error text.
                        if (model.getMessage() instanceof String) {
                            noResults.setText((String) model.getMessage());
                        } else {
                            noResults.setText("网络错误，获取失败");
                        }
                    } else {
                        noResults.setText("网络错误，获取失败");
                    }
                }
            });
        } else {
            // With no network, no request is made, and the list is hidden behind the message.
            policy.setVisibility(View.GONE);
            noResults.setVisibility(View.VISIBLE);
            noResults.setText("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are debounced per view ID, and only the back button is handled.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }
}
