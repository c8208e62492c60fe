/*
 * Re-verification login screen: the stored user name is shown read-only and the user types only a
 * password. A successful login stores the user JSON, reloads UserInfo and sets the application's
 * verify flags, then closes the screen. When AESUtils.isEncryption is on, the encrypted part is
 * first decrypted and merged into that JSON. If the launching intent carried a push message,
 * MessageActivity is opened before closing. Intent extras are reread and the views re-initialized
 * in both onCreate and onNewIntent. Back needs two presses within two seconds to log out and exit,
 * and a pending application-wide message is shown as a dialog on resume.
 */
package com.obbevex.awards_system_audit.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.ResetPasswordActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.LandingErrorModel;
import com.obbevex.awards_system_audit.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserModel;
import com.obbevex.awards_system_audit.datamodel.push.PushModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.net.ErrorCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VerifyLandingActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG="VerifyLandingActivity";
    private ImageButton exit;
    private LinearLayout layoutSelectArea;
    private TextView selectArea;
    private TextView title;
    /*忘记密码*/
    private TextView resetPassword;
    /*用户名*/
    private EditText userName;
    /*密码*/
    private EditText passWord;
    /*登录*/
    private Button landing;
    /**
     * 消息类型
     */
    private int msgType;
    /**
     * 极光推送数据
     */
    private PushModel pushModel;

    /**
     * Filled from the input fields by getData on each click; name also starts with the saved user
     * name in initData.
     */
    private String name;
    private String paw;

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the hint.
     */
    private long time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView because requestFeature is only accepted before content
        // is added.
        setTransparencyNotice();
        setContentView(R.layout.activity_landing);
        getIntentData(getIntent());
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent may carry a different push message, so the extras are reread and the views
        // rebound, and a later login routes to the new message.
        getIntentData(intent);
        initView();
        initData();
    }

    private void getIntentData(Intent intent) {
        // -1 and null mean no pending push message; after login, either value set is enough to
        // open MessageActivity.
        msgType = intent.getIntExtra("msgType", -1);
        pushModel = intent.getParcelableExtra("model");
    }

    /**
     * 设置透明状态栏
     */
    private void setTransparencyNotice() {

        getWindow().requestFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        // On API 21 and later the status bar is made transparent and the layout is drawn behind
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上修改状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        exit = findViewById(R.id.exit);
        layoutSelectArea = findViewById(R.id.layout_select_area);
        selectArea = findViewById(R.id.select_area);
        title = findViewById(R.id.title);
        resetPassword = findViewById(R.id.reset_password);
        userName = findViewById(R.id.username);
        passWord = findViewById(R.id.password);
        landing = findViewById(R.id.landing);
    }

    private void initData() {
        JiShengApplication.getInstance().isVerify = true;//直接进入过停靠窗的不用再弹停靠窗
        // Both flags are set the same way again after a successful login; opening password reset
        // clears isVerify.
        JiShengApplication.getInstance().needVerify = false;
        // The exit button and the area selector of the shared landing layout are hidden but keep
        // their space.
        exit.setVisibility(View.INVISIBLE);
        exit.setOnClickListener(this);
        layoutSelectArea.setVisibility(View.INVISIBLE);
        selectArea.setText("选择地区");
        title.setText("验证登录");
        resetPassword.setOnClickListener(this);
        // The saved user name fills the field and the cursor moves to its end; the field is then
        // made non-focusable and non-clickable, so the account cannot be changed here.
        name = PreferencesUtil.getStringData("user_name", "");
        userName.setText(name);
        userName.setSelection(userName.getText().toString().length());
        userName.setFocusable(false);
        userName.setFocusableInTouchMode(false);
        userName.setClickable(false);
        landing.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty application message is shown once: any open hint dialog is dismissed, a new
        // non-cancelable one is stored on the application, and the message is cleared so the next
        // resume does not repeat it.
        if (!TextUtils.isEmpty(JiShengApplication.getInstance().message)) {
            if (JiShengApplication.getInstance().hintMessageDialog != null && JiShengApplication.getInstance().hintMessageDialog.isShowing()) {
                DialogUIUtils.dismiss(JiShengApplication.getInstance().hintMessageDialog);
            }
            View view = View.inflate(activity, R.layout.dialog_prompt, null);
            JiShengApplication.getInstance().hintMessageDialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .create();

            TextView title = view.findViewById(R.id.prompt);
            title.setText(JiShengApplication.getInstance().message);
            Window dialogWindow = JiShengApplication.getInstance().hintMessageDialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
            }

            JiShengApplication.getInstance().hintMessageDialog.setCancelable(false);
            JiShengApplication.getInstance().hintMessageDialog.show();
            //关闭对话框
            view.findViewById(R.id.close).setOnClickListener(v -> {
                //重复点击，智能生效一个
                if (ButtonUtils.isFastDoubleClick(v.getId())) return;
                DialogUIUtils.dismiss(JiShengApplication.getInstance().hintMessageDialog);
            });
            JiShengApplication.getInstance().message = "";
        }
    }

    /**
     * 重复点击时间检测
     */
    @Override
    public void onClick(View v) {
        //重复点击，智能生效一个
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;
        // Inputs are read before the id check, so the login branch sees the current text.
        getData();
        if (v.getId() == R.id.landing) {//登录
            // Both fields are trimmed in getData, so input of only spaces counts as empty.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(paw)) {
                loading();
            } else {
                toast("用户名或密码不能为空");
            }
        } else if (v.getId() == R.id.reset_password) {//忘记密码
            // isVerify is cleared before the reset screen opens with isLanding set to true.
            JiShengApplication.getInstance().isVerify = false;
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra("isLanding", true);
            startActivity(intent);
        }
    }

    public void getData() {
        name = userName.getText().toString().trim();
        paw = passWord.getText().toString().trim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here and never reaches the default handling that would finish the
            // activity.
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两次点击退出程序
     */
    private void exit() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms are 1500 apart, so the second one exits; a
        // second press at 12100 ms is 2100 apart, so it shows the hint again and restarts the
        // window.
        if ((currentTime - time) > 2000) {
            time = System.currentTimeMillis();
            toast("再点击一次退出应用程序");
        } else {//退出登录
            UserInfo.getInstance().exitLogin();
            // The login is cleared before the application-wide exit.
            JiShengApplication.getInstance().exit();
        }
    }

    /**
     * 发送登录验证
     */
    private void loading() {
        // The typed password is not sent; the request carries the MD5 of it with a fixed suffix
        // appended.
        String password = Utils.md5(paw + "www.company.example");
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "验证中...", true,
                    false, false, true).show();
            // The push registration ID is fetched from JPush only when the application has none
            // cached; it is sent along with the device model.
            if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationID)) {
                JiShengApplication.getInstance().registrationID = JPushInterface.getRegistrationID(activity);
            }
            HttpUtils.landing(JiShengApplication.getInstance().registrationID, Build.MODEL, name, password, new ErrorCallBack() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            // Three outcomes reach onResponse: a raw JSON string on a success
                            // code, a LandingErrorModel on 400, or null when there is no body. Any
                            // other code throws, which leads to onError.
                            if (response.isSuccessful()) {//成功
                                String json = body.string();
                                LogUtil.e(TAG, json);
                                return json;
                            } else if (response.code()==400) {//失败
                                String json = body.string();
                                LogUtil.e(TAG, json);
                                return new Gson().fromJson(json, LandingErrorModel.class);
                            } else {
                                throw new IOException("request failed , reponse's code is : " + response.code());
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    showHintDialog("网络错误，验证失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    // The loading dialog is dismissed first, whatever the outcome.
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof String) {
                        String userJson = (String) response;
                        // An encrypted response carries the user fields in its code field. That
                        // field is decrypted, parsed as UserDecryptionModel, copied field by field
                        // onto the outer model, and the model is serialized again, so plain JSON
                        // is stored.
                        if (AESUtils.isEncryption) {
                            UserModel userModel = new Gson().fromJson(userJson, UserModel.class);
                            userJson = AESUtils.decrypt(userModel.getCode());
                            LogUtil.e(TAG, userJson);
                            // An empty decryption stops the login with a hint; nothing is stored
                            // and the flags stay as they are.
                            if (TextUtils.isEmpty(userJson)) {
                                //数据存储自定义事件
                                Utils.UMOnError("用户信息初始化失败！报错为：", new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + userModel.getCode()));
                                showHintDialog("网络错误，验证失败");
                                return;
                            }
                            UserDecryptionModel decryptionModel = new Gson().fromJson(userJson, UserDecryptionModel.class);
                            userModel.setAreacode(decryptionModel.getAreacode());
                            userModel.setAreaname(decryptionModel.getAreaname());
                            userModel.setUserName(decryptionModel.getUserName());
                            userModel.setTelephone(decryptionModel.getTelephone());
                            userModel.setAvatar(decryptionModel.getAvatar());
                            userModel.setId(decryptionModel.getId());
                            userModel.setRolename(decryptionModel.getRolename());
                            userModel.setRoleLevel(decryptionModel.getRoleLevel());
                            userModel.setAreaCodeSheng(decryptionModel.getAreaCodeSheng());
                            userModel.setAreaCodeShi(decryptionModel.getAreaCodeShi());
                            userModel.setAreaCodeQu(decryptionModel.getAreaCodeQu());
                            userModel.setAreaCodeZhen(decryptionModel.getAreaCodeZhen());
                            userModel.setAreaCodeCun(decryptionModel.getAreaCodeCun());
                            userModel.setAreaCodeZu(decryptionModel.getAreaCodeZu());
                            userModel.setAreaShengName(decryptionModel.getAreaShengName());
                            userModel.setAreaShiName(decryptionModel.getAreaShiName());
                            userModel.setAreaQuName(decryptionModel.getAreaQuName());
                            userJson = new Gson().toJson(userModel);
                        }
                        //重新连接极光消息
                        JPushInterface.resumePush(activity);
                        // The order here is: store the JSON under the key user, reinitialize
                        // UserInfo, then set the flags and route.
                        PreferencesUtil.saveStringData("user", userJson);
                        UserInfo.getInstance().initUserInfo();
                        JiShengApplication.getInstance().isVerify = true;//重新登录过，不用再弹停靠窗
                        JiShengApplication.getInstance().needVerify = false;//重新登录过，不需要再验证
                        // A message type other than -1 or a non-null push model opens
                        // MessageActivity with both extras; this screen closes on every successful
                        // login.
                        if (msgType != -1 || pushModel != null) {
                            Intent intent = new Intent(activity, MessageActivity.class);
                            intent.putExtra("msgType", msgType);
                            intent.putExtra("model", pushModel);
                            startActivity(intent);
                        }
                        JiShengApplication.getInstance().finishActivity(activity);
                    } else if (response instanceof LandingErrorModel) {
                        LandingErrorModel errorModel = (LandingErrorModel) response;
                        // The error_description of a 400 body is shown as it is; an empty one
                        // falls back to the generic failure text.
                        if (!TextUtils.isEmpty(errorModel.getError_description())) {
                            showHintDialog(errorModel.getError_description());
                        } else {
                            showHintDialog("网络错误，验证失败");
                        }
                    } else {
                        // Null, when there is no body, or any other type gets the generic failure
                        // text.
                        showHintDialog("网络错误，验证失败");
                    }
                }
            });
        } else {
            // Without a network no request is sent and no loading dialog is shown.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 提示对话框
     *
     * @param prompt
     */
    private void showHintDialog(String prompt) {
        // Each call builds a new non-cancelable platform AlertDialog that is not stored anywhere
        // and closes only through its close button.
        View view = View.inflate(activity, R.layout.dialog_prompt, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setView(view)
                .create();

        TextView title = view.findViewById(R.id.prompt);
        title.setText(prompt);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }

        dialog.setCancelable(false);
        dialog.show();
        //关闭对话框
        view.findViewById(R.id.close).setOnClickListener(v -> {
            //重复点击，智能生效一个
            if (ButtonUtils.isFastDoubleClick(v.getId())) return;
            DialogUIUtils.dismiss(dialog);
        });
    }
}
