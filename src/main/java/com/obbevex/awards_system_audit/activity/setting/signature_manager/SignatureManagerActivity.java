/*
 * Shows the user's stored signature image and lets the user add or replace it after an SMS code
 * check. requestData fetches the signature path from the server into signatureUrl on the first
 * resume and on pull-to-refresh. isHaveSignature then shows either the image or the empty hint and
 * switches the header button text, and setImage loads the picture with Glide. The header button
 * opens a code dialog: getPhoneCode sends an SMS code and starts a 60-second countdown, validation
 * checks the typed code, and on success updateSignature launches CreateSignatureActivity, whose
 * result refreshes signatureUrl, the cached user record and the view. When started with the
 * "signature" extra set to true, tapping the image returns its path to the caller.
 */
package com.obbevex.awards_system_audit.activity.setting.signature_manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.GetCodeCountDownTimer;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：签名管理
 */

public class SignatureManagerActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Log tag, also passed to RequestUtils.refreshToken when a 401 triggers a token refresh.
     */
    private static final String TAG = "SignatureManagerActivity";
    private SmartRefreshLayout swipeRefreshLayout;
    private ImageView signature;//签名
    private LinearLayout layoutSignature;//签名布局
    private TextView errorHint;//错误布局
    /**
     * Set to true at the end of initData and cleared on the first onResume, so the automatic load
     * runs once per activity instance rather than on every return to the screen.
     */
    private boolean isFirst;//是否是第一次进入
    /**
     * Created only after the server confirms an SMS was sent; onDestroy cancels it so ticks stop
     * once the screen is gone.
     */
    private GetCodeCountDownTimer countDownTimer;//计时器
    /**
     * Registered from initData, which onCreate calls, because registerForActivityResult has to be
     * called before the activity reaches the started state.
     */
    private ActivityResultLauncher<Intent> updateSignatureActivity;//更新签名结果启动器
    /**
     * True when the caller opened this screen to pick a signature; then back returns
     * RESULT_CANCELED and tapping the image returns its path.
     */
    private boolean isSignature;//是否是查看签名
    /**
     * Empty means no signature; otherwise a full http(s) URL or a path relative to the web base,
     * filled by requestData or by the CreateSignatureActivity result.
     */
    private String signatureUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_manager);
        // Order matters: initView must find the views before initData attaches listeners to them.
        initHeader();
        initView();
        initData();

    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("签名管理");
        rightSetting.setVisibility(View.GONE);
        // The right header button starts as "添加" (add); isHaveSignature changes it to "修改"
        // (modify) once a signature exists.
        update.setVisibility(View.VISIBLE);
        update.setText("添加");
        update.setOnClickListener(this);
    }

    private void initView() {
        // Defaults to false, so a plain launch without the extra opens management mode.
        isSignature = getIntent().getBooleanExtra("signature", false);
        layoutSignature = findViewById(R.id.layout_signature);
        signature = findViewById(R.id.signature);
        errorHint = findViewById(R.id.error_hint);
        swipeRefreshLayout = findViewById(R.id.swipe_ly);
    }

    private void initData() {
        layoutSignature.setOnClickListener(this);
        // Pull-to-refresh passes true, so no loading dialog is shown and the refresh header is
        // closed instead.
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> requestData(true));
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        // The page holds a single signature, so load-more paging is switched off.
        swipeRefreshLayout.setEnableLoadMore(false);
        updateSignatureActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    // Only an OK result that carries data is applied; a cancelled edit leaves
                    // signatureUrl and the view unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK && null != data) {
                        signatureUrl = data.getStringExtra("signatureUrl");
                        // The new path goes into the user model through setAvatar, the model is
                        // saved as JSON under "user", and initUserInfo reloads the singleton so
                        // memory and preferences agree.
                        UserInfo.getInstance().getModel().setAvatar(signatureUrl);
                        PreferencesUtil.saveStringData("user", new Gson().toJson(UserInfo.getInstance().getModel()));
                        UserInfo.getInstance().initUserInfo();
                        isHaveSignature();
                    }
                });
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first means later resumes, such as returning from
        // CreateSignatureActivity, do not reload; that result is handled by the launcher instead.
        if (isFirst) {
            isFirst = false;
            requestData(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from writing to a button of a destroyed window.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * isRefresh true means pull-to-refresh: no modal dialog, and each ending path calls
     * finishRefresh; false shows a loading dialog that every ending path dismisses.
     */
    private void requestData(boolean isRefresh) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            if (!isRefresh) {
                dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            }
            // Effectively final copy for use in the anonymous callbacks; it stays null on a
            // refresh, where it is never dismissed.
            Dialog finalDialog = dialog;
            HttpUtils.getSignatureImage(UserInfo.getInstance().getModel().getId(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (null != response) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (null != body) {
                            String str = body.string();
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
                    // A 401 is detected by the exception message ending in "401"; the token is
                    // refreshed, the returned user JSON is saved and reloaded, and the same
                    // request is retried with the same isRefresh value, so a retried refresh still
                    // closes its header.
                    if (null != e && null != e.getMessage() && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response) {
                                if (!isRefresh) {
                                    DialogUIUtils.dismiss(finalDialog);
                                }
                                PreferencesUtil.saveStringData("user", response);
                                UserInfo.getInstance().initUserInfo();
                                requestData(isRefresh);
                            }

                            @Override
                            public void onError(Exception exception) {
                                if (!isRefresh) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    swipeRefreshLayout.finishRefresh();
                                }
                                // The error dialog is posted to the UI thread and attached to the
                                // task's top activity when there is one, falling back to this
                                // activity.
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    if (null == topActivity) {
                                        RequestUtils.showRefreshTokenErrorDialog(activity);
                                    } else {
                                        RequestUtils.showRefreshTokenErrorDialog(topActivity);
                                    }
                                });
                            }
                        });
                    } else {
                        // Any other failure closes the matching indicator and shows the empty
                        // hint, without touching signatureUrl.
                        if (!isRefresh) {
                            DialogUIUtils.dismiss(finalDialog);
                        } else {
                            swipeRefreshLayout.finishRefresh();
                        }
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                        layoutSignature.setVisibility(View.GONE);
                        errorHint.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    if (!isRefresh) {
                        DialogUIUtils.dismiss(finalDialog);
                    } else {
                        swipeRefreshLayout.finishRefresh();
                    }
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // On result 1 the message object is re-serialised to JSON and the
                        // "AdaminAvatar" key is read; if the key is missing, JSONException is
                        // caught and signatureUrl keeps its previous value. Result 0 shows the
                        // server's text when it is a String; other result codes show no toast.
                        if (model.getResult() == 1) {
                            String json = new Gson().toJson(model.getMessage());
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                signatureUrl = jsonObject.getString("AdaminAvatar");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (model.getResult() == 0) {
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                    // Runs after every parsed response, including failures, so the view always
                    // matches the current signatureUrl.
                    isHaveSignature();
                }
            });
        } else {
            // Offline, no dialog was opened, so only the refresh header may need closing.
            if (isRefresh) {
                swipeRefreshLayout.finishRefresh();
            }
            toast("网络异常，请检查网络连接！");
        }

    }

    /**
     * 判断是否有签名
     */
    public void isHaveSignature() {
        // Null or empty both count as no signature; a non-empty path shows the image and turns the
        // button into "修改".
        if (TextUtils.isEmpty(signatureUrl)) {
            layoutSignature.setVisibility(View.GONE);
            errorHint.setVisibility(View.VISIBLE);
            update.setText("添加");
        } else {
            layoutSignature.setVisibility(View.VISIBLE);
            errorHint.setVisibility(View.GONE);
            update.setText("修改");
            setImage();
        }
    }

    /**
     * 加载图片
     */
    private void setImage() {
        // isHaveSignature already checks this, but the guard keeps setImage harmless if it is
        // called directly.
        if (TextUtils.isEmpty(signatureUrl)) {
            return;
        }
        // Spaces are removed and the stripped value is stored back, so the path later returned to
        // a caller has no spaces either.
        signatureUrl = signatureUrl.replace(" ", "");
        String signatureImg = signatureUrl;
        // A path not starting with "http" is prefixed with WEB_BASE; for example " upload/s 1.png"
        // becomes "upload/s1.png" and loads from WEB_BASE + "upload/s1.png".
        if (!signatureUrl.startsWith("http") && !signatureUrl.startsWith("https")) {
            signatureImg = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + signatureUrl;
        }
        GlideApp.with(activity)
                .load(signatureImg)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(signature);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within ButtonUtils' interval are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            // In pick mode, back tells the caller that nothing was chosen.
            if (isSignature) {
                setResult(Activity.RESULT_CANCELED);
            }
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.update) {
            showUpdateDialog();
        } else if (v.getId() == R.id.layout_signature) {
            // In management mode tapping the image does nothing.
            if (isSignature) {
                Intent intent = new Intent();
                // Returns signatureUrl as stored, which may be a relative path rather than a full
                // URL.
                intent.putExtra("data", signatureUrl);
                setResult(Activity.RESULT_OK, intent);
                JiShengApplication.getInstance().finishActivity(activity);
            }
        }
    }

    /**
     * 展示弹窗
     */
    private void showUpdateDialog() {
        // Reuses the phone-validation layout; the dialog is not cancelable, so only the close
        // button or a successful code check dismisses it.
        View view = View.inflate(activity, R.layout.dialog_phone_validation, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        alertDialog.setCancelable(false);
        alertDialog.show();

        TextView phone = view.findViewById(R.id.phone);
        // StringUtil.hidePhone formats the account's phone number before it is shown.
        phone.setText(String.format("短信验证码发送至：%s", StringUtil.hidePhone(UserInfo.getInstance().getModel().getTelephone())));

        EditText code = view.findViewById(R.id.code);

        Button getCodeButton = view.findViewById(R.id.get_code);
        // The button is passed along so the countdown started after a successful send can update
        // its label.
        getCodeButton.setOnClickListener(v -> getPhoneCode(getCodeButton));
        View submit = view.findViewById(R.id.submit);
        // The code is read when submit is pressed, not when the dialog opens.
        submit.setOnClickListener(v -> validation(code.getText().toString(), alertDialog));
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * 获取手机验证码
     */
    public void getPhoneCode(Button getCodeButton) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "发送中...", true, false, false, true).show();
            // Requests an SMS for the current user id and phone number; on success, result 1
            // starts the countdown on the button.
            HttpUtils.getSMS(UserInfo.getInstance().getModel().getId(), "", UserInfo.getInstance().getModel().getTelephone(), "5", new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (null != response) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (null != body) {
                            String str = body.string();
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
                    // The sending dialog is dismissed on every path, so a failure leaves the
                    // button clickable again.
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onError" + e.toString());
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            // 60000 ms in 1000 ms steps, meaning about 60 ticks on getCodeButton;
                            // the new timer replaces whatever countDownTimer held before.
                            countDownTimer = new GetCodeCountDownTimer(60000, 1000, getCodeButton);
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

    /**
     * 验证
     *
     * @param code 验证码
     * @param dialog 弹窗
     */
    private void validation(String code, Dialog dialog) {
        // An empty code shows a prompt and sends no request.
        if (!TextUtils.isEmpty(code)) {
            if (Utils.isHaveNetwork(activity)) {
                Dialog loadingDialog = DialogUIUtils.showLoading(this, "验证中...", true, false, false, true).show();
                HttpUtils.checkSMS(code, UserInfo.getInstance().getModel().getTelephone(), new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (null != response) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (null != body) {
                                String str = body.string();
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
                        loadingDialog.dismiss();
                        LogUtil.e(TAG, "onError" + e.toString());
                        toast("网络异常，验证失败");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        loadingDialog.dismiss();
                        LogUtil.e(TAG, "onResponse");
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel model = (AnalyticalModel) response;
                            // A confirmed code opens CreateSignatureActivity, then closes the code
                            // dialog; result 0 or an unparsed reply keeps the dialog open so the
                            // user can retry.
                            if (model.getResult() == 1) {
                                updateSignature();
                                dialog.dismiss();
                            } else if (model.getResult() == 0) {
                                if (model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("验证码错误");
                                }
                            }
                        } else {
                            toast("验证码错误");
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
     * 启动CreateSignatureActivity更新签名
     */
    private void updateSignature() {
        Intent updateSignature = new Intent(activity, CreateSignatureActivity.class);
        // The current path, possibly empty when no signature exists yet, is passed under
        // "signature"; the new path comes back in the launcher's "signatureUrl" extra.
        updateSignature.putExtra("signature", signatureUrl);
        updateSignatureActivity.launch(updateSignature);
    }
}
