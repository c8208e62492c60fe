/*
 * Rebinds the user's phone number in two steps: it requests an SMS code for the new number, then
 * submits the number and that code. Every click first copies both text fields into tel and code
 * through getData. The number must be present and pass the mobile format check before either
 * request is sent. getPhoneCode starts a 60-second countdown on the button when the server reports
 * success. modifyPhone updates the cached UserInfo telephone and closes the screen on success.
 * When modifyPhone gets a 401 error, it refreshes the token, saves the new user data and calls
 * itself again. onDestroy cancels the countdown that getPhoneCode creates.
 */
package com.obbevex.awards_system_audit.activity.setting.modify_phone;

import android.app.Activity;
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
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述： 修改绑定手机号的界面
 */
public class ModifyPhoneActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Snapshots of the two input fields, refreshed only by getData at the start of each click, not
     * while the user types.
     */
    String tel;
    EditText phone;
    EditText phoneCode;
    String code;
    String TAG = "ModifyPhoneActivity";
    Button getCode;
    Button confirm;
    /**
     * Created only after a successful SMS request; cancelled and cleared in onDestroy.
     */
    GetCodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the running countdown so it no longer ticks against the button once the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("修改绑定手机");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        phone = findViewById(R.id.phone);
        phoneCode = findViewById(R.id.code);
        getCode = findViewById(R.id.get_code);
        confirm = findViewById(R.id.confirm);
    }

    private void initData() {
        getCode.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        } else {
            // getData runs before the id dispatch, so every branch sees the current field text.
            getData();
            if (v.getId() == R.id.back) {
                JiShengApplication.getInstance().finishActivity(this);
            } else if (v.getId() == R.id.get_code) {
                if (!TextUtils.isEmpty(tel)) {
                    if (StringUtil.isMobileNO(tel)) {
                        getPhoneCode(tel, getCode);
                    } else {
                        toast("您输入的手机号格式不正确,请重新输入");
                    }
                } else {
                    toast("请输入您的新手机号");
                }
            } else if (v.getId() == R.id.confirm) {
                // The same number checks as for get_code; the SMS code itself is checked only
                // inside modifyPhone.
                if (!TextUtils.isEmpty(tel)) {
                    if (StringUtil.isMobileNO(tel)) {
                        modifyPhone();
                    } else {
                        toast("您输入的手机号格式不正确,请重新输入");
                    }
                } else {
                    toast("请输入您的新手机号");
                }
            }
        }
    }

    //获取手机验证码
    public void getPhoneCode(String phone, Button btn) {
        // Without a network the request is never sent; only a toast is shown.
        if (Utils.isHaveNetwork(activity)) {
            Dialog loadingDialog = DialogUIUtils.showLoading(this, "发送中...", true, false, false, true).show();
            // Sends the user id from UserInfo, an empty second argument, the new number and the
            // SMS template constant for the new-number step.
            HttpUtils.getSMS(UserInfo.getInstance().getModel().getId(), "", phone, Constant.SMS_MODEL_MODIFY_PHONE_NUMBER_NEW, new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String result = responseBody.string();
                            LogUtil.e(TAG, result);
                            if (AESUtils.isEncryption) {
                                String str = AESUtils.decrypt(result);
                                LogUtil.e(TAG, str);
                                if (TextUtils.isEmpty(str)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                } else {
                                    result = str;
                                }
                            }
                            Gson gson = new Gson();
                            return gson.fromJson(result, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                    LogUtil.e(TAG, "onError" + e.toString());
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    loadingDialog.dismiss();
                    // A null result skips both branches, so the user sees only the dialog closing.
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // Result 1 starts a countdown of 1000 * 60 = 60000 ms with 1000 ms ticks
                        // on the tapped button. Result 0 shows the server's message when it is a
                        // String. Any other result shows nothing.
                        if (model.getResult() == 1) {
                            countDownTimer = new GetCodeCountDownTimer(1000 * 60, 1000, btn);
                            countDownTimer.start();
                        } else if (model.getResult() == 0) {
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

    private void modifyPhone() {
        // An empty code stops here, before the network check and before any dialog is shown.
        if (!TextUtils.isEmpty(code)) {
            if (Utils.isHaveNetwork(activity)) {

                // The dialog is a local captured by every callback below; each path that ends the
                // request dismisses it.
                Dialog loadingDialog = DialogUIUtils.showLoading(this, "修改中...", true, false, false, true).show();
                HttpUtils.modifyPhone(UserInfo.getInstance().getModel().getId(), tel, code, new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                String result = responseBody.string();
                                LogUtil.e(TAG, result);
                                //AES解密
                                if (AESUtils.isEncryption) {
                                    String str = AESUtils.decrypt(result);
                                    LogUtil.e(TAG, str);
                                    if (TextUtils.isEmpty(str)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                    } else {
                                        result = str;
                                    }
                                }
                                Gson gson = new Gson();
                                return gson.fromJson(result, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A token expiry is recognised only by an exception message ending in
                        // "401". The error is reported, then a refresh is requested with the
                        // cached refresh token.
                        if(e !=null && e.getMessage() != null && e.getMessage().endsWith("401")){//token过期
                            Utils.UMOnError(activity,e);
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String data) {
                                    // After a successful refresh, the new user JSON is stored
                                    // under "user" and UserInfo is reloaded from it. modifyPhone
                                    // then runs again with the same tel and code fields and opens
                                    // a fresh dialog.
                                    DialogUIUtils.dismiss(loadingDialog);
                                    //保存
                                    PreferencesUtil.saveStringData("user",data);
                                    //重新设置用户信息
                                    UserInfo.getInstance().initUserInfo();
                                    modifyPhone();
                                }

                                @Override
                                public void onError(Exception e) {
                                    DialogUIUtils.dismiss(loadingDialog);
                                    // The failure dialog is shown from the UI thread. It prefers
                                    // the app's top activity and falls back to this screen when
                                    // there is none.
                                    runOnUiThread(() -> {
                                        Activity activity = JiShengApplication.getInstance().getTaskTop();
                                        //弹出更新token失败提示窗
                                        RequestUtils.showRefreshTokenErrorDialog(activity==null?ModifyPhoneActivity.this.activity:activity);
                                    });

                                }
                            });
                        }else{
                            // Any other failure, including a null exception or message, dismisses
                            // the dialog and shows a generic error.
                            DialogUIUtils.dismiss(loadingDialog);
                            Utils.UMOnError(activity,e);
                            toast("网络错误，更改失败");
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        LogUtil.e(TAG, "onResponse");
                        DialogUIUtils.dismiss(loadingDialog);
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel model = (AnalyticalModel) response;
                            // On success the server message is preferred over the default toast.
                            // The cached telephone is updated before the screen finishes, so later
                            // readers of UserInfo see the new number.
                            if (model.getResult() == 1) {
                                if (model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("修改成功");
                                }

                                UserInfo.getInstance().getModel().setTelephone(tel);
                                JiShengApplication.getInstance().finishActivity(activity);
                            } else if (model.getResult() == 0) {
                                if (model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，更改失败");
                                }
                            }
                        } else {
                            // Unlike getPhoneCode, a null or non-model result here does produce an
                            // error toast.
                            toast("网络错误，更改失败");
                        }
                    }
                });

            } else {
                toast("网络异常，请检查网络连接！");
            }
        } else {
            toast("请输入您收到的短信验证码");
        }

    }

    /**
     * Both values are trimmed, so input that is only spaces counts as empty in the
     * TextUtils.isEmpty checks.
     */
    public void getData() {
        tel = phone.getText().toString().trim();
        code = phoneCode.getText().toString().trim();
    }
}
