/*
 * Shows the pending-publicity summary for one policy and area and lets the user open either of its
 * two detail lists. Intent extras are read in onCreate, and the server counts are fetched again on
 * every onResume after a connectivity check. parseNetworkResponse may decrypt the body, then uses
 * the "result" field to choose AnalyticalsModel or AnalyticalModel; onResponse merges the entries
 * into the data list and fills the panel from the entry whose pass type matches
 * Constant.PASS_TYPE_THROUGH. An error whose message ends in 401 starts a token refresh, which
 * stores the new user info and sends the request again. Tapping a row forwards the received extras
 * and the matching count object to the detail screen.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 待公示-公示环节概览界面
 */
public class ToPublicityDeclareListActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Used as the log tag and as the tag handed to RequestUtils.refreshToken.
     */
    private static final String TAG = "NotSubmittedDeclareListActivity";
    /**
     * Kept across resumes and never cleared; a response entry is only added when contains (the
     * model's equals) finds no match. onResponse and onClick both search this list by pass type.
     */
    private final List<ToPublicityAnnualCountModel> data = new ArrayList<>(); // 数据集合
    /**
     * Hidden at the start of every request and made visible only when a matching entry is found,
     * so onResponse can test its visibility to tell whether this response filled the panel.
     */
    private LinearLayout layoutResults;
    private LinearLayout throughPublicityList;        //通过待公示名单的布局
    private LinearLayout throughPublicityComplete;    //通过待公示完成的布局
    private TextView through;                    //通过类型名称
    private TextView throughPublicityListName;        //通过待公示名单的具体名
    private TextView throughPublicityListCount;       //通过待公示名单的具体数量
    private TextView throughCompleteName;        //通过待公示完成的具体名
    private TextView throughCompleteCount;       //通过待公示完成的具体数量
    private TextView textHint;                   //加载提示信息数据加载完成后消失
    private String areaName;                     // 地区名称
    private String examineType;                  //审核类型
    private String areaCode;                     //地区编码
    private String auditAreaCord;                //地区cord
    private AuditPolicyModel policyModel;        // 政策
    private UserMenuLinkModel menuModel;
    /**
     * Replaced by the intent extra in getIntentData; Android returns null for a missing list
     * extra, so this empty list is then lost and null is what gets forwarded.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>(); // 权限数据
    private int roleLevel;                       // 当前用户所属的角色级别，默认 5

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: extras are read before anything uses them, and initView must run
        // before initData because initData sets listeners on the views that initView looks up.
        setContentView(R.layout.activity_to_publicity_declare_list);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    // 获取从上个页面传递过来的数据
    private void getIntentData() {
        // These key names are reused as-is when the values are forwarded in onClick.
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
        super.initHeader();
        title.setText("待公示");
        // Only the back control stays active; its click goes to onClick, which finishes the
        // activity through the application object.
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    // 初始化控件
    private void initView() {
        layoutResults = findViewById(R.id.layout_results);
        throughPublicityList = findViewById(R.id.through_publicity_list);
        throughPublicityComplete = findViewById(R.id.through_publicity_complete);
        through = findViewById(R.id.through);
        throughPublicityListName = findViewById(R.id.through_publicity_list_name);
        throughPublicityListCount = findViewById(R.id.through_publicity_list_count);
        throughCompleteName = findViewById(R.id.through_complete_name);
        throughCompleteCount = findViewById(R.id.through_complete_count);
        textHint = findViewById(R.id.text_hint);
    }

    // 设置点击事件
    private void initData() {
        // Also called again after a successful token refresh, which only sets the same listeners a
        // second time.
        throughPublicityList.setOnClickListener(this);
        throughPublicityComplete.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from a detail screen reloads the counts; older
        // entries stay in data because it is never cleared.
        requestData();
    }

    // 验证网络连接，有网络则请求数据，无网络则提示请检查网络连接
    private void requestData() {
        // With no network only a toast is shown, and the panel keeps whatever state it had before.
        if (Utils.isHaveNetwork(activity)) {
            // Shows the loading hint instead of the results until a matching entry arrives.
            layoutResults.setVisibility(View.GONE);
            textHint.setVisibility(View.VISIBLE);

            // Each callback path closes this dialog: both branches of onError (the 401 branch
            // inside the refresh callbacks) and the first line of onResponse.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();

            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // 网络请求
            HttpUtils.getNoPublicityDataCount(UserInfo.getInstance().getModel().getId(), String.valueOf(policyModel.getPolicyID())
                    , Constant.PASS_TYPE_THROUGH, examineType, String.valueOf(policyModel.getProcessStatus()), areaCode, new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String responseText = body.string();
                                    LogUtil.e(TAG, responseText);
                                    // When encryption is on, the body is decrypted before parsing;
                                    // an empty decryption result throws, and the message carries
                                    // the undecrypted text.
                                    if (AESUtils.isEncryption) {
                                        String decryptText = AESUtils.decrypt(responseText);
                                        LogUtil.e(TAG, decryptText);
                                        if (TextUtils.isEmpty(decryptText)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseText);
                                        }
                                        responseText = decryptText;
                                    }
                                    // Example: {"result":1,...} gives AnalyticalsModel, while
                                    // {"result":2} returns null and reaches the final generic
                                    // toast in onResponse.
                                    JSONObject jsonObject = new JSONObject(responseText);
                                    int result = jsonObject.optInt("result");
                                    if (result == 1) {
                                        return new Gson().fromJson(responseText, AnalyticalsModel.class);
                                    } else if (result == 0) {
                                        return new Gson().fromJson(responseText, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A 401 is spotted only by the exception message ending in "401"; a
                            // null exception or null message goes to the generic branch.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                // 刷新token
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String userInfo) {
                                        // On success the new user info is saved under "user" and
                                        // UserInfo is reloaded, so the retried request uses the
                                        // refreshed user data. The retry runs on the UI thread and
                                        // opens its own loading dialog.
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", userInfo);
                                        UserInfo.getInstance().initUserInfo();
                                        initData();
                                        runOnUiThread(() -> requestData());
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        runOnUiThread(() -> {
                                            // The refresh-failure dialog goes on the application's
                                            // top activity when there is one, and otherwise on
                                            // this screen.
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog((activity == null ? ToPublicityDeclareListActivity.this.activity : activity));
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                toast("网络错误，获取失败");
                                Utils.UMOnError(activity, e);
                            }
                        }

                        @Override
                        public void onResponse(Object object, int i) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (object instanceof AnalyticalsModel) {
                                AnalyticalsModel analyticalsModel = (AnalyticalsModel)object;
                                try {
                                    // 获取返回的data
                                    ArrayList<LinkedTreeMap> messageList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                                    for (LinkedTreeMap treeMap : messageList) {
                                        String json = new Gson().toJson(treeMap);
                                        LogUtil.e(TAG, json);
                                        ToPublicityAnnualCountModel model = new Gson().fromJson(json, ToPublicityAnnualCountModel.class);
                                        LogUtil.e(TAG, model.toString());
                                        // Stops a repeated request from adding the same entry
                                        // twice.
                                        if (!data.contains(model)) {
                                            data.add(model);
                                        }
                                    }
                                    // String.valueOf lets a numeric passType be compared with the
                                    // string constant. If several entries match, each one
                                    // overwrites the views, so the last match is what is shown.
                                    for (ToPublicityAnnualCountModel model : data) {
                                        if (Constant.PASS_TYPE_THROUGH.equals(String.valueOf(model.getPassType()))) {
                                            layoutResults.setVisibility(View.VISIBLE);
                                            textHint.setVisibility(View.GONE);
                                            through.setText(model.getPassName());
                                            // A null publicityNo or publicityOk throws here and is
                                            // handled by the catch.
                                            throughPublicityListName.setText(model.getPublicityNo().getAuditName());
                                            throughPublicityListCount.setText(String.valueOf(model.getPublicityNo().getCount()));
                                            throughCompleteName.setText(model.getPublicityOk().getAuditName());
                                            throughCompleteCount.setText(String.valueOf(model.getPublicityOk().getCount()));
                                        }
                                    }
                                    // The panel was hidden when the request started, so if it is
                                    // still hidden, no entry with the expected pass type was in
                                    // the data.
                                    if (layoutResults.getVisibility() != View.VISIBLE) {
                                        toast("网络错误，获取失败");
                                    }
                                } catch (Exception e) {
                                    // Reports the raw message as JSON for diagnostics and shows
                                    // the generic failure toast.
                                    Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                                    toast("网络错误，获取失败");
                                }
                            } else if (object instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel)object;
                                // A result-0 response whose message is a string shows the server's
                                // own text; any other message shape gets the generic toast.
                                if (analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a repeat tap on the same view id within ButtonUtils' double-click window.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        ToPublicityAnnualCountModel model = null;
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.through_publicity_list) {
            // The same lookup as in onResponse, so the last matching entry is used; if data is
            // empty (for example before the first response arrives), model stays null and the tap
            // does nothing.
            for (ToPublicityAnnualCountModel m : data) {
                if (Constant.PASS_TYPE_THROUGH.equals(String.valueOf(m.getPassType()))) {
                    model = m;
                }
            }
            if (model != null) {
                // Forwards every received extra, plus the pass type and the "not yet publicised"
                // count object as publicityCountModel.
                Intent intent = new Intent(activity, ToPublicityPublicityListActivity.class);
                intent.putExtra("areaName", areaName);
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("examineType", examineType);
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("publicityCountModel", model.getPublicityNo());
                intent.putExtra("roleLevel", roleLevel);
                intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.through_publicity_complete) {
            for (ToPublicityAnnualCountModel m : data) {
                if (Constant.PASS_TYPE_THROUGH.equals(String.valueOf(m.getPassType()))) {
                    model = m;
                }
            }
            if (model != null) {
                // Same extras as the list screen, except that publicityCountModel carries the
                // publicityOk count object.
                Intent intent = new Intent(activity, ToPublicityPublicityCompleteActivity.class);
                intent.putExtra("areaName", areaName);
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("examineType", examineType);
                intent.putExtra("auditAreaCord", auditAreaCord);
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("publicityCountModel", model.getPublicityOk());
                intent.putExtra("roleLevel", roleLevel);
                intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }
        }
    }
}
