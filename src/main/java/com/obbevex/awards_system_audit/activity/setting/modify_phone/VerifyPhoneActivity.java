/*
 * Verifies the user's current phone number with an SMS code before they can move on to changing
 * it. A tap on get_code asks the server to send a code to the telephone stored in UserInfo. On
 * success, a 60-second countdown starts on that button. The user then types the code and taps
 * next, which checks it with the server and, on result 1, opens ModifyPhoneActivity and closes
 * this screen. Both requests parse replies the same way: read the body, decrypt it when
 * AESUtils.isEncryption is set, then map the JSON onto AnalyticalModel.
 */
package com.obbevex.awards_system_audit.activity.setting.modify_phone;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VerifyPhoneActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "VerifyPhoneActivity";
    private EditText phoneCode;
    private Button next;
    private TextView phone;
    private Button getCode;
    private String tel;
    /**
     * Trimmed text of the code box, refreshed by getData on every click; validation reads this
     * field, not the EditText.
     */
    private String code;
    /**
     * Created only after a send succeeds; onDestroy cancels it so the countdown stops once the
     * screen is gone.
     */
    private GetCodeCountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        // initHeader sets up the shared header views from the base class. initView must come
        // before initData, because initData attaches listeners to the views that initView looks
        // up.
        initHeader();
        initView();
        initData();
    }

    private void initData() {
        next.setOnClickListener(this);
        getCode.setOnClickListener(this);

        tel = UserInfo.getInstance().getModel().getTelephone();
        // The stored telephone fills the %s slot, so the prompt names the exact number the code
        // was sent to.
        phone.setText(String.format("请输入原手机号%s收到的短信验证码：", UserInfo.getInstance().getModel().getTelephone()));
    }

    private void initView() {
        phoneCode = findViewById(R.id.code);
        next = findViewById(R.id.next);
        phone = findViewById(R.id.phone);
        getCode = findViewById(R.id.get_code);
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

    @Override
    public void onClick(View v) {
        // Taps that ButtonUtils treats as a fast double click on the same view are dropped, so one
        // quick double tap cannot fire two SMS or verify requests.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        // Runs before the switch so validation sees the current input; for back and get_code the
        // captured value is simply not used.
        getData();
        switch (v.getId()) {
            case R.id.back:
                JiShengApplication.getInstance().finishActivity(this);
                break;
            case R.id.get_code:
                getPhoneCode(getCode);
                break;
            case R.id.next:
                validation();
                break;
        }
    }

    /**
     * mButton is handed to the countdown timer. The request carries the user id, an empty second
     * argument, the stored telephone and the modify-phone SMS type constant.
     */
    public void getPhoneCode(final Button mButton) {
        if (Utils.isHaveNetwork(activity)) {
            // The loading dialog opens before the request; both onError and onResponse dismiss it.
            final Dialog dialog = DialogUIUtils.showLoading(this, "发送中...", true, false, false, true).show();
            HttpUtils.getSMS(UserInfo.getInstance().getModel().getId(), "",
                    UserInfo.getInstance().getModel().getTelephone(), Constant.SMS_MODEL_MODIFY_PHONE_NUMBER,
                    new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            String str;
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // The body can be read only once, so its text is kept in str
                                    // and reused for logging, decryption and parsing.
                                    str = body.string();
                                    LogUtil.e(TAG, str);
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(str);
                                        LogUtil.e(TAG, decrypted);
                                        // An empty decryption result throws, which sends control
                                        // to onError and its network-error toast instead of
                                        // parsing nothing.
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                        }
                                        str = decrypted;
                                    }
                                    return new Gson().fromJson(str, AnalyticalModel.class);
                                }
                            }
                            // A missing response or body returns null; the instanceof check in
                            // onResponse then skips it without any message.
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
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel dataMode = (AnalyticalModel) response;
                                // Result 1 means sent. The timer runs 60000 ms with 1000 ms ticks,
                                // so it counts 60 one-second steps on the button.
                                if (dataMode.getResult() == 1) {
                                    countDownTimer = new GetCodeCountDownTimer(60000, 1000, mButton);
                                    countDownTimer.start();
                                } else if (dataMode.getResult() == 0) {
                                    if (dataMode.getMessage() instanceof String) {
                                        toast((String) dataMode.getMessage());
                                    } else
                                        toast("网络错误，获取失败");
                                }
                            }
                        }
                    });
        } else
            toast("网络异常，请检查网络连接！");
    }

    /**
     * 验证
     */
    private void validation() {
        // An empty code, including one made of spaces only since getData trims, stops here with a
        // prompt and sends no request.
        if (!TextUtils.isEmpty(code)) {
            if (Utils.isHaveNetwork(activity)) {
                final Dialog dialog = DialogUIUtils.showLoading(this, "验证中...", true, false, false, true).show();
                // The code is checked against the stored telephone, the same number the SMS was
                // sent to in getPhoneCode.
                HttpUtils.checkSMS(code, UserInfo.getInstance().getModel().getTelephone(), new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        String str;
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body != null) {
                                str = body.string();
                                LogUtil.e(TAG, str);
                                if (AESUtils.isEncryption) {
                                    String decrypted = AESUtils.decrypt(str);
                                    LogUtil.e(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                    }
                                    str = decrypted;
                                }
                                return new Gson().fromJson(str, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        LogUtil.e(TAG, "onError" + e.toString());
                        toast("网络异常，验证失败");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        dialog.dismiss();
                        LogUtil.e(TAG, "onResponse");
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel dataMode = (AnalyticalModel) response;
                            if (dataMode.getResult() == 1) {
                                // The next screen starts before this one finishes, so going back
                                // from ModifyPhoneActivity skips the verification step.
                                IntentUtil.startActivity(activity, ModifyPhoneActivity.class);
                                JiShengApplication.getInstance().finishActivity(activity);
                            } else if (dataMode.getResult() == 0) {
                                if (dataMode.getMessage() instanceof String) {
                                    toast((String) dataMode.getMessage());
                                } else
                                    toast("验证码错误");
                            }
                        } else
                            toast("验证码错误");
                    }
                });
            } else
                toast("网络异常，请检查网络连接！");
        } else
            toast("请输入您收到的短信验证码");
    }

    public void getData() {
        code = phoneCode.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        // The timer is null when no send has succeeded, hence the check; setting it back to null
        // drops the reference to the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
