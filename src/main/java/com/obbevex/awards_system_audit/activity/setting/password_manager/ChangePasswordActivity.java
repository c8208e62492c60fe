/*
 * Changes the user's password, either by choice or as a forced change marked by the isMandatory
 * intent extra. In forced mode, the old-password box is filled from the initial_password resource
 * and locked. Leaving by the header back button or the hardware back key then logs the user out
 * and returns to LandingActivity. On confirm, the input is checked locally in a fixed order, and
 * only then does changePassword hash both passwords and send them. After success, forced mode goes
 * on to HomeActivity and every mode closes the screen.
 */
package com.obbevex.awards_system_audit.activity.setting.password_manager;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.LandingActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ChangePasswordActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "ChangePasswordActivity";
    private EditText oldPassword;
    private EditText newPassword;
    private EditText repeatPassword;
    private Button confirm;
    private String oldPaw;
    private String newPaw;
    private String repeatPaw;
    /**
     * Read once in initDate. It decides the prefill, what back does and where a successful change
     * leads.
     */
    private boolean isMandatory = false;
    private TextView passwordHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initHeader();
        initView();
        initDate();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("修改密码");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        oldPassword = findViewById(R.id.old_password);
        newPassword = findViewById(R.id.new_password);
        repeatPassword = findViewById(R.id.repeat_password);
        confirm = findViewById(R.id.confirm);
        passwordHint = findViewById(R.id.password_hint);
    }

    private void initDate() {
        // A missing extra defaults to false, so callers that pass nothing, such as the password
        // menu, get the voluntary mode.
        isMandatory = getIntent().getBooleanExtra("isMandatory", false);
        if (isMandatory) {
            // In forced mode the user cannot edit the old password: it is prefilled and made
            // non-focusable and non-clickable, so confirm always sends the initial password as the
            // old one.
            oldPassword.setText(getResources().getText(R.string.initial_password));
            oldPassword.setFocusable(false);
            oldPassword.setFocusableInTouchMode(false);
            oldPassword.setClickable(false);
            newPassword.setSelection(newPassword.getText().toString().length());
            passwordHint.setText(getResources().getText(R.string.mandatory_password_hint_text));
        } else {
            oldPassword.setText("");
            oldPassword.setFocusable(true);
            oldPassword.setFocusableInTouchMode(true);
            oldPassword.setClickable(true);
            oldPassword.setSelection(oldPassword.getText().toString().length());
            passwordHint.setText(getResources().getText(R.string.password_hint_text));
        }
        // Puts the cursor after the old-password text in both modes, for example right after the
        // prefilled initial password.
        oldPassword.setSelection(oldPassword.getText().toString().length());
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Captures all three fields on every click, so the checks below always see the current,
        // trimmed input.
        getData();
        if (v.getId() == R.id.back) {
            // Backing out of a forced change ends the session and returns to the landing screen
            // instead of leaving the user logged in with the initial password.
            if (isMandatory) {
                UserInfo.getInstance().exitLogin();
                IntentUtil.startActivity(activity, LandingActivity.class);
            }
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.confirm) {
            // Checks stop at the first failure, in this order: each field non-empty, new differs
            // from old, repeat matches new. For example, old "abc1" with new "abc1" is rejected as
            // unchanged before the repeat is ever compared.
            if (TextUtils.isEmpty(oldPaw))
                toast("请输入原密码");
            else if (TextUtils.isEmpty(newPaw))
                toast("请输入新密码");
            else if (TextUtils.isEmpty(repeatPaw))
                toast("请确认新密码");
            else if (oldPaw.equals(newPaw))
                toast("新密码不能与原密码一致,请重新输入");
            else if (!newPaw.equals(repeatPaw))
                toast("新密码输入不一致");
            else
                changePassword();
        }
    }

    private void getData() {
        // Trimming means "abc1 " and "abc1" count as the same password, both in these checks and
        // in the hashes sent.
        oldPaw = oldPassword.getText().toString().trim();
        newPaw = newPassword.getText().toString().trim();
        repeatPaw = repeatPassword.getText().toString().trim();
    }

    /**
     * 修改密码
     */
    private void changePassword() {
        // Both passwords get the same fixed suffix before Utils.md5, so only the digests, never
        // the typed text, go into the request.
        String md5OldPassword = Utils.md5(oldPaw + "www.company.example");
        String md5NewPassword = Utils.md5(newPaw + "www.company.example");
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "修改中...", true, false, false, true).show();
            // Arguments in order: the change-password mode constant, user id, an empty value, old
            // digest, new digest, stored telephone, and another empty value.
            HttpUtils.updateUserPassword(Constant.PASSWORD_MANAGER_CHANGE_PASSWORD, UserInfo.getInstance().getModel().getId(), "",
                    md5OldPassword, md5NewPassword, UserInfo.getInstance().getModel().getTelephone(), "", new com.zhy.http.okhttp.callback.Callback() {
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
                            toast("网络错误，更改失败");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            dialog.dismiss();
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel dataMode = (AnalyticalModel) response;
                                // On result 1 the server's message is shown if it is a String,
                                // otherwise a default success text. Forced mode then opens
                                // HomeActivity before this screen finishes.
                                if (dataMode.getResult() == 1) {
                                    if (dataMode.getMessage() instanceof String) {
                                        toast((String) dataMode.getMessage());
                                    } else
                                        toast("修改成功");
                                    if (isMandatory)
                                        IntentUtil.startActivity(activity, HomeActivity.class);
                                    JiShengApplication.getInstance().finishActivity(activity);
                                } else if (dataMode.getResult() == 0) {
                                    if (dataMode.getMessage() instanceof String) {
                                        toast((String) dataMode.getMessage());
                                    } else
                                        toast("网络错误，更改失败");
                                }
                            } else
                                toast("网络错误，更改失败");
                        }
                    });
        } else
            toast("网络异常，请检查网络连接！");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only forced mode adds logout and the return to the landing screen; super still runs
        // afterwards, so the base class handles the key in both modes.
        if (keyCode == KeyEvent.KEYCODE_BACK && isMandatory) {
            UserInfo.getInstance().exitLogin();
            IntentUtil.startActivity(activity, LandingActivity.class);
            JiShengApplication.getInstance().finishActivity(activity);
        }
        return super.onKeyDown(keyCode, event);

    }
}
