/*
 * Screen that resets a password in two steps: the user asks for an SMS code for a phone number,
 * then submits that code to reset the password. onCreate reads the isLanding extra before it sets
 * up the header, views and data, and initData branches on that flag. Each click first copies the
 * trimmed text of the three fields into userName, tel and code through getData, so getCode and
 * validation read those fields, not the widgets. Both requests parse the body in the callback's
 * parse step, decrypting it first when AESUtils.isEncryption is set, then act on the result flag
 * of the parsed AnalyticalModel.
 */
package com.obbevex.awards_system_audit.activity.setting.password_manager;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.GetCodeCountDownTimer;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

// 重置密码
public class ResetPasswordActivity extends ActivityBase implements View.OnClickListener{

    private static final String TAG = "ResetPasswordActivity";
    // 是否从登录页进入
    private boolean isLanding;
    private EditText username, phone, phoneCode;
    private Button getCode, next;
    private GetCodeCountDownTimer countDownTimer; // 验证码倒计时
    /**
     * Filled by getData on each click that passes the double-click guard; after the first such
     * click they are trimmed strings, never null.
     */
    private String userName, tel, code;     // 用户名、手机号、验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Order matters: isLanding must be read before initData branches on it, and initView must
        // find the widgets before initData writes to them.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The timer was handed the getCode button; cancelling stops its ticks once the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    // 获取传值
    private void getIntentData() {
        // Defaults to true when the extra is absent, which gives the logged-out flow: an empty,
        // editable user name field and an SMS request keyed by user name.
        isLanding = getIntent().getBooleanExtra("isLanding", true);
    }

    /**
     * 初始化标题
     */
    @Override
    public void initHeader() {
        super.initHeader();
        // The back click goes through onClick, so it also passes the double-click guard before the
        // screen is finished.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("密码重置");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        username = findViewById(R.id.username);
        phone = findViewById(R.id.phone);
        phoneCode = findViewById(R.id.code);
        getCode = findViewById(R.id.get_code);
        next = findViewById(R.id.next);
    }

    private void initData() {
        // 是否从登录进入
        if (isLanding) {
            username.setText("");
        } else {
            // Logged-in flow: the stored user's name is shown and, by the three lines below,
            // locked against focus and clicks.
            username.setText(UserInfo.getInstance().getModel().getUserName());
        }
        username.setFocusable(isLanding);
        username.setFocusableInTouchMode(isLanding);
        username.setClickable(isLanding);

        getCode.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click within the guard window is dropped entirely, including the getData refresh.
        if (ButtonUtils.isFastDoubleClick(view.getId())){
            return;
        }
        // Refresh before branching so every check below sees the current text.
        getData();
        if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(this);
        } else if (view.getId() == R.id.get_code) {
            // Both the name and the phone are required even in the logged-in flow, where getCode
            // sends only the stored user id and the phone. For example, a filled name with an
            // empty phone shows the prompt for both.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(tel)){
                if (StringUtil.isMobileNO(tel)){
                    getCode();
                }else {
                    toast("您输入的手机号格式不正确,请重新输入");
                }
            }else {
                toast("请输入您的用户名和手机号");
            }
        }else if (view.getId() == R.id.next) {
            validation();
        }
    }

    // 获取输入数据
    public void getData(){
        userName = username.getText().toString().trim();
        tel = phone.getText().toString().trim();
        code = phoneCode.getText().toString().trim();
    }

    // 获取验证码
    public void getCode(){
        if (Utils.isHaveNetwork(activity)) {
            // Whichever identifier the branch below does not set is sent as an empty string.
            String type = "";
            String userID = "";
            String userNameStr = "";
            // 登录时修改密码
            if (isLanding) {
                // Logged-out flow: the typed user name identifies the account and userID stays
                // empty.
                type = Constant.SMS_MODEL_RESET_PASSWORDS;
                userNameStr = userName;
            } else {
                // 登录后修改密码
                userID = UserInfo.getInstance().getModel().getId();
                // Logged-in flow: the stored user id identifies the account and userNameStr stays
                // empty.
                type = Constant.SMS_MODEL_RESET_PASSWORDS_IS_LOGGED_IN;
            }

            // 获取验证码
            final Dialog dialog = DialogUIUtils.showLoading(this, "发送中...", true, false, false, true).show();
            HttpUtils.getSMS(userID, userNameStr, tel, type, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if(body!=null){
                            // The body can be read only once, so its text is kept in strJson for
                            // logging, decryption and parsing.
                            String strJson = body.string();
                            LogUtil.e(TAG, strJson);
                            if(AESUtils.isEncryption){
                                String decrypted = AESUtils.decrypt(strJson);
                                LogUtil.e(TAG, decrypted);
                                if(TextUtils.isEmpty(decrypted)){
                                    // An empty decryption result throws here, so no model is
                                    // returned for that response.
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："+strJson);
                                }
                                strJson = decrypted;
                            }
                            Gson gson = new Gson();
                            return gson.fromJson(strJson, AnalyticalModel.class);
                        }
                    }
                    // No response or no body yields null, which onResponse ignores after
                    // dismissing the dialog.
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dialog.dismiss();
                    LogUtil.e(TAG, "onError" + e.toString());
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    dialog.dismiss();
                    // A null or non-model result only closes the dialog; result values other than
                    // 1 and 0 also show nothing.
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            // 60000 ms in 1000 ms steps gives 60 ticks, bound to the getCode
                            // button.
                            countDownTimer = new GetCodeCountDownTimer(60000, 1000, getCode);
                            countDownTimer.start();
                        } else if (model.getResult() == 0) {
                            // The message field may hold a non-string value, so only a string is
                            // shown and otherwise a fixed text is used.
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    }
                }
            });

        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 点击下一步
     */
    private void validation() {
        // Only the code is checked here; userName and tel are sent as they are, possibly empty. An
        // empty code shows the same toast as a wrong one.
        if (!TextUtils.isEmpty(code)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "重置中...", true, false, false, true).show();
            // Only the mode constant, userName, tel and code come from this screen; the empty
            // strings are passed unchanged.
            HttpUtils.updateUserPassword(Constant.PASSWORD_MANAGER_RESET_PASSWORDS, "", userName, "",
                    "", tel, code, new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, response.code() + "");
                                ResponseBody body = response.body();
                                if(body!=null){
                                    String strJson = body.string();
                                    LogUtil.e(TAG, strJson);
                                    if(AESUtils.isEncryption){
                                        String decrypted = AESUtils.decrypt(strJson);
                                        LogUtil.e(TAG, decrypted);
                                        if(TextUtils.isEmpty(decrypted)){
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："+strJson);
                                        }
                                        strJson = decrypted;
                                    }
                                    Gson gson = new Gson();
                                    return gson.fromJson(strJson, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onError" + e.toString());
                            toast("网络异常，重置失败");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                // On success the server's message is preferred over the fixed
                                // text, then the screen is finished through the application, as
                                // the back button does.
                                if (model.getResult() == 1) {
                                    if (model.getMessage() instanceof String) {
                                        toast((String) model.getMessage());
                                    } else {
                                        toast("重置成功");
                                    }
                                    JiShengApplication.getInstance().finishActivity(activity);
                                } else if (model.getResult() == 0) {
                                    // Result 0 shows the server's message when it is a string,
                                    // otherwise the wrong-code text.
                                    if (model.getMessage() instanceof String) {
                                        toast((String) model.getMessage());
                                    } else {
                                        toast("验证码错误");
                                    }
                                }
                            } else {
                                // Any result that did not parse into a model is reported as a
                                // wrong code.
                                toast("验证码错误");
                            }
                        }
                    });
        } else {
            toast("验证码错误");
        }
    }
}
