/*
 * Settings screen that shows the masked phone number and the app version, and sends each row tap
 * to its sub-screen or to logout. Two intent extras decide its behavior: the approval flag hides
 * the signature and approval-opinion rows, and the area level is passed on to account switching.
 * onCreate reads the extras before initData, because initData reads the flag. With a network,
 * logout asks the server first; on an error, or on a result of 1, it clears the stored login,
 * stops push delivery and finishes the screen. Without a network it does the same locally at once.
 */
package com.obbevex.awards_system_audit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.setting.AboutActivity;
import com.obbevex.awards_system_audit.activity.setting.FeedbackActivity;
import com.obbevex.awards_system_audit.activity.setting.approval.ApprovalOpinionActivity;
import com.obbevex.awards_system_audit.activity.setting.modify_phone.VerifyPhoneActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.PasswordManagerActivity;
import com.obbevex.awards_system_audit.activity.setting.signature_manager.SignatureManagerActivity;
import com.obbevex.awards_system_audit.activity.upper_right_menu.switch_account.SwitchAccountActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DeviceInfoUtil;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SettingActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Log tag for the logout request callbacks.
     */
    private static final String TAG="SettingActivity";
    /*单位级别*/
    private int highestAreaLevel;
    /*是否有审批权限*/
    private boolean isApprovalPermissions;
    /*修改绑定手机*/
    private LinearLayout layoutModifyPhone;
    /*密码管理*/
    private LinearLayout layoutPasswordManager;
    /*签名管理*/
    private LinearLayout layoutSignatureManager;
    /*审批意见管理*/
    private LinearLayout layoutApprovalManager;
    /*意见反馈*/
    private LinearLayout layoutFeedback;
    /*关于*/
    private LinearLayout layoutAbout;
    /*手机号*/
    private TextView phone;
    /*当前版本*/
    private TextView version;
    /*切换账号*/
    private LinearLayout layoutSwitchAccount;
    /*安全退出*/
    private Button logOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        // Missing extras fall back to level 5 and no approval rights, and no approval rights hides
        // the two approval rows.
        highestAreaLevel = getIntent().getIntExtra("highestAreaLevel", 5);
        isApprovalPermissions = getIntent().getBooleanExtra("isApprovalPermissions", false);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("设置");
        // Of the inherited header views only the back button stays visible, and it is wired to
        // this screen's onClick.
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void initView() {
        layoutModifyPhone = findViewById(R.id.layout_modify_phone);
        layoutPasswordManager = findViewById(R.id.layout_password_manager);
        layoutSignatureManager = findViewById(R.id.layout_signature_manager);
        layoutApprovalManager = findViewById(R.id.layout_approval_manager);
        layoutFeedback = findViewById(R.id.layout_feedback);
        layoutAbout = findViewById(R.id.layout_about);
        phone = findViewById(R.id.phone);
        version = findViewById(R.id.version);
        layoutSwitchAccount = findViewById(R.id.layout_switch_account);
        logOut = findViewById(R.id.log_out);//退出登录
    }

    private void initData() {
        //获取当前版本
        version.setText(String.format("V%s", DeviceInfoUtil.getVersionName(activity)));

        layoutModifyPhone.setOnClickListener(this);
        layoutPasswordManager.setOnClickListener(this);
        layoutFeedback.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutSwitchAccount.setOnClickListener(this);
        logOut.setOnClickListener(this);

        // Without approval rights the signature and approval-opinion rows get no listener and are
        // hidden, so onClick never receives their ids.
        if (isApprovalPermissions) {
            layoutSignatureManager.setOnClickListener(this);
            layoutApprovalManager.setOnClickListener(this);
        } else {
            layoutSignatureManager.setVisibility(View.GONE);
            layoutApprovalManager.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The number is refreshed on every resume rather than once in onCreate, so a number
        // changed in the verify-phone flow shows when the user comes back.
        setNewPhone(UserInfo.getInstance().getModel().getTelephone());
    }

    /**
     * 设置电话
     *
     * @param telephone
     */
    public void setNewPhone(String telephone) {
        // This guards calls that arrive before initView has bound the view; the number is masked
        // by StringUtil.hidePhone before display.
        if (phone != null) {
            phone.setText(StringUtil.hidePhone(telephone));
        }
    }

    @Override
    public void onClick(View v) {
        //重复点击，智能生效一个
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;

        // Each branch compares the tapped view's id; a quick repeat tap on the same id has already
        // been dropped by the check above.
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);

        } else if (v.getId() == R.id.layout_modify_phone) {
            IntentUtil.startActivity(activity, VerifyPhoneActivity.class);

        } else if (v.getId() == R.id.layout_password_manager) {
            IntentUtil.startActivity(activity, PasswordManagerActivity.class);

        } else if (v.getId() == R.id.layout_signature_manager) {
            IntentUtil.startActivity(activity, SignatureManagerActivity.class);

        } else if (v.getId() == R.id.layout_approval_manager) {
            Intent intent = new Intent(activity, ApprovalOpinionActivity.class);
            // Opens the opinion screen with opinion set to false.
            intent.putExtra("opinion", false);
            startActivity(intent);

        } else if (v.getId() == R.id.layout_about) {
            IntentUtil.startActivity(activity, AboutActivity.class);
        } else if (v.getId() == R.id.layout_feedback) {
            IntentUtil.startActivity(activity, FeedbackActivity.class);
        } else if (v.getId() == R.id.layout_switch_account) {//切换账号
            Intent intent = new Intent(activity, SwitchAccountActivity.class);
            // The level read from this screen's own intent is forwarded unchanged.
            intent.putExtra("highestAreaLevel", highestAreaLevel);
            startActivity(intent);
        } else if (v.getId() == R.id.log_out) {//安全退出
            landingOut();
        }
    }

    /**
     * 安全退出登录
     */
    private void landingOut() {
        // With no network the server is not told, and the local logout in the else branch runs
        // directly.
        if (Utils.isHaveNetwork(activity)) {
            HttpUtils.landingOut(UserInfo.getInstance().getModel().getId(), new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseText = body.string();
                            LogUtil.e(TAG, responseText);

                            // When encryption is on the body is decrypted first; an empty result
                            // is thrown as an exception, which ends in onError, and onError still
                            // logs the user out.
                            if (AESUtils.isEncryption) {
                                String json = responseText;
                                responseText = AESUtils.decrypt(responseText);
                                LogUtil.e(TAG, responseText);
                                if (TextUtils.isEmpty(responseText)) {//返回登录Activity
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                            }
                            // Gson maps the plain JSON into AnalyticalModel; a null response or
                            // body returns null, which onResponse treats as no logout.
                            return new Gson().fromJson(responseText, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    //返回登录Activity
                    Utils.UMOnError(activity, e);
                    // A failed request still ends the session locally: the stored login is
                    // cleared, push is stopped and the screen is closed.
                    UserInfo.getInstance().exitLogin();
                    JPushInterface.stopPush(activity);
                    JiShengApplication.getInstance().finishActivity(activity);
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    // Only a parsed model with result 1 logs out; any other result leaves the user
                    // signed in on this screen.
                    if (response instanceof AnalyticalModel && ((AnalyticalModel) response).getResult() == 1) {
                        UserInfo.getInstance().exitLogin();
                        JPushInterface.stopPush(activity);
                        JiShengApplication.getInstance().finishActivity(activity);
                    }
                }
            });
        } else {
            UserInfo.getInstance().exitLogin();
            JPushInterface.stopPush(activity);
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }
}
