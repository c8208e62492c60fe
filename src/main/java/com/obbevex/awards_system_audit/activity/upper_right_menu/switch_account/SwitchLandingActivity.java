/*
 * Runs the account sign-in screen used when switching accounts: intent extras decide whether the
 * username is pre-filled and locked and which earlier user id a new account is tied to. A click
 * reads the trimmed fields and checks them, then loading() MD5-hashes the password with a fixed
 * suffix and posts it through HttpUtils.landing. On success the user JSON, decrypted first when
 * AESUtils.isEncryption is set, is stored under "user" and reloaded into UserInfo. In create mode
 * createAccountInfo then links the new login to oldUserId, and the screen opens HomeActivity and
 * finishes. The fields name, paw, isCreate and oldUserId are filled by getIntentData and getData
 * and read later by the asynchronous callbacks.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.switch_account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.ResetPasswordActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.LandingErrorModel;
import com.obbevex.awards_system_audit.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.utils.net.ErrorCallBack;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SwitchLandingActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "SwitchLandingActivity";

    private ImageButton exit;
    private TextView title;

    private LinearLayout layoutSelectArea;
    private TextView selectArea;
    private TextView resetPassword;

    private EditText userName;
    private EditText passWord;
    private Button landing;

    /**
     * Starts empty so initData can put it into the username field even when no name extra arrives;
     * getData overwrites it on every click.
     */
    private String name = "";
    /**
     * Trimmed plain password, set only by getData; loading() is reached only when it is non-empty.
     */
    private String paw;
    /**
     * True means a new account is being added: the username field stays editable and a successful
     * login also calls createAccountInfo. It defaults to true when the extra is absent.
     */
    private boolean isCreate;
    /**
     * Id of the account the new login is linked to in createAccountInfo; only filled in create
     * mode.
     */
    private String oldUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Window.requestFeature throws once content has
        // been added.
        setTransparencyNotice();
        setContentView(R.layout.activity_landing);

        // getIntentData runs before initData, which reads name and isCreate, and initView must
        // have found the views before initData touches them.
        getIntentData();
        initView();
        initData();
    }

    /**
     * 设置透明状态栏信息
     */
    private void setTransparencyNotice() {
        //设置没有标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists only from Lollipop on; older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取Intent数据
     */
    private void getIntentData() {
        isCreate = getIntent().getBooleanExtra("isCreate", true);
        if (isCreate) {
            oldUserId = getIntent().getStringExtra("oldUserId");
            // With no oldUserId extra, the currently signed-in user's id is used. For example,
            // opening in create mode from user "A" links the new account to "A".
            oldUserId = TextUtils.isEmpty(oldUserId)
                    ? UserInfo.getInstance().getModel().getId() : oldUserId;
        } else {
            name = getIntent().getStringExtra("userName");
            // If switch mode arrives without a username, the screen falls back to create mode: a
            // blank editable field, linked to the current user's id.
            if (TextUtils.isEmpty(name)) {
                isCreate = true;
                name = "";
                oldUserId = UserInfo.getInstance().getModel().getId();
            }
        }
    }

    /**
     * 控件初始化
     */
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

    /**
     * 数据初始化
     */
    private void initData() {
        exit.setVisibility(View.VISIBLE);
        exit.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the area selector's space in the shared landing layout.
        layoutSelectArea.setVisibility(View.INVISIBLE);
        selectArea.setText("选择地区");
        title.setText("用户登录");
        resetPassword.setOnClickListener(this);
        userName.setText(name);
        // Puts the cursor after a pre-filled name.
        userName.setSelection(userName.getText().toString().length());
        // In switch mode the username cannot be edited, so only the password is typed for the
        // known account.
        userName.setFocusable(isCreate);
        userName.setFocusableInTouchMode(isCreate);
        userName.setClickable(isCreate);
        landing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks repeated quickly on the same view id are dropped, which keeps a second login
        // request from starting.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        // Reads both fields for every button, exit included, so the check below sees the current
        // text.
        getData();
        if (v.getId() == R.id.exit) {
            //关闭页面
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.landing) {
            //登录
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(paw)) {
                // Reached only when both trimmed fields are non-empty; a password of only spaces
                // gets the toast instead.
                loading();
            } else {
                toast("用户名或密码不能为空");
            }
        } else if (v.getId() == R.id.reset_password) {
            //重置密码
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            // Tells ResetPasswordActivity it was opened from the sign-in screen.
            intent.putExtra("isLanding", true);
            startActivity(intent);
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Both values are trimmed, so surrounding spaces are never part of the name or the hashed
        // password.
        name = userName.getText().toString().trim();
        paw = passWord.getText().toString().trim();
    }

    /**
     * 登录
     */
    private void loading() {
        // 密码加密
        String encryptionPaw = Utils.md5(paw + "www.company.example");
        //判断网络是否连接
        if (Utils.isHaveNetwork(activity)) {
            // The loading dialog is captured by the callbacks below, and both onError and
            // onResponse dismiss it first.
            Dialog dialog = DialogUIUtils.showLoading(this, "登录中...", true, false, false, true).show();
            //获取 极光推送 registrationID
            if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationID)) {
                // The push registration id is cached on the application and fetched only while the
                // cached value is empty.
                JiShengApplication.getInstance().registrationID =
                        JPushInterface.getRegistrationID(activity);
            }
            //登录
            HttpUtils.landing(JiShengApplication.getInstance().registrationID,
                    android.os.Build.MODEL, name, encryptionPaw, new ErrorCallBack() {

                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // The object returned here becomes onResponse's argument, and an
                            // exception thrown here is routed to onError.
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (null != response) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (null != body) {
                                    // Three outcomes: a 2xx response returns the raw body string,
                                    // a 400 returns a parsed LandingErrorModel, and any other code
                                    // throws so onError runs. A missing response or body yields
                                    // null, which onResponse treats as a network error.
                                    if (response.isSuccessful()) {
                                        return body.string();
                                    } else if (response.code() == 400) {
                                        String string = body.string();
                                        LogUtil.e(TAG, string);
                                        // A 400 body is JSON whose error_description is shown to
                                        // the user in onResponse.
                                        return new Gson().fromJson(string, LandingErrorModel.class);
                                    } else {
                                        throw new IOException("request failed , response's code is : " + response.code());
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            DialogUIUtils.dismiss(dialog);
                            Utils.UMOnError(activity, e);
                            showHintDialog("网络错误，登录失败");
                        }

                        @Override
                        public void onResponse(Object response, int i) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            String outputResult;
                            // Branches on the type that parseNetworkResponse returned.
                            if (response instanceof String) {
                                outputResult = (String) response;
                                // With encryption on, the body is UserModel JSON whose code field
                                // holds the encrypted user details. Those details are copied onto
                                // the model and re-serialized, so the stored "user" string carries
                                // them as plain fields.
                                if (AESUtils.isEncryption) {
                                    UserModel userModel = new Gson().fromJson(outputResult, UserModel.class);
                                    String decrypted = AESUtils.decrypt(userModel.getCode());
                                    LogUtil.e(TAG, decrypted);
                                    // An empty decryption is reported and shown as a login
                                    // failure, and the method returns before anything is saved or
                                    // any navigation happens.
                                    if (TextUtils.isEmpty(decrypted)) {
                                        Utils.UMOnError("用户信息初始化失败！报错为：", new Exception("解密失败，解密后字符串为空！\n" +
                                                "解密前字符串为：" + userModel.getCode()));
                                        showHintDialog("网络错误，登录失败");
                                        return;
                                    }
                                    UserDecryptionModel userDecryptionModel
                                            = new Gson().fromJson(decrypted, UserDecryptionModel.class);
                                    // Only the fields below are taken from the decrypted object;
                                    // every other UserModel field keeps the value parsed from the
                                    // outer response.
                                    userModel.setAreacode(userDecryptionModel.getAreacode());
                                    userModel.setAreaname(userDecryptionModel.getAreaname());
                                    userModel.setUserName(userDecryptionModel.getUserName());
                                    userModel.setTelephone(userDecryptionModel.getTelephone());
                                    userModel.setAvatar(userDecryptionModel.getAvatar());
                                    userModel.setId(userDecryptionModel.getId());
                                    userModel.setRolename(userDecryptionModel.getRolename());
                                    userModel.setRoleLevel(userDecryptionModel.getRoleLevel());
                                    userModel.setAreaCodeSheng(userDecryptionModel.getAreaCodeSheng());
                                    userModel.setAreaCodeShi(userDecryptionModel.getAreaCodeShi());
                                    userModel.setAreaCodeQu(userDecryptionModel.getAreaCodeQu());
                                    userModel.setAreaCodeZhen(userDecryptionModel.getAreaCodeZhen());
                                    userModel.setAreaCodeCun(userDecryptionModel.getAreaCodeCun());
                                    userModel.setAreaCodeZu(userDecryptionModel.getAreaCodeZu());
                                    userModel.setAreaShengName(userDecryptionModel.getAreaShengName());
                                    userModel.setAreaShiName(userDecryptionModel.getAreaShiName());
                                    userModel.setAreaQuName(userDecryptionModel.getAreaQuName());
                                    outputResult = new Gson().toJson(userModel);
                                }

                                //重新开启推送
                                JPushInterface.resumePush(activity);
                                //存储数据
                                PreferencesUtil.saveStringData("user", outputResult);
                                //跟新内存的数据
                                UserInfo.getInstance().initUserInfo();

                                // Marks the session as verified and remembers the typed username
                                // for later screens.
                                JiShengApplication.getInstance().needVerify = false;
                                PreferencesUtil.saveStringData("user_name", name);

                                // Runs after the new user has been stored and reloaded. It passes
                                // the oldUserId captured when the screen opened and the hashed
                                // password, never the plain one.
                                if (isCreate) {
                                    createAccountInfo(oldUserId, name, encryptionPaw);
                                }

                                // Navigation does not wait for createAccountInfo's request; that
                                // request finishes, or fails, after this screen is gone.
                                IntentUtil.startActivity(activity, HomeActivity.class);
                                JiShengApplication.getInstance().finishActivity(activity);
                            } else if (response instanceof LandingErrorModel) {
                                LandingErrorModel landingErrorModel = (LandingErrorModel) response;
                                // The server's own message is preferred; an empty description
                                // falls back to the generic failure text.
                                if (!TextUtils.isEmpty(landingErrorModel.getError_description())) {
                                    showHintDialog(landingErrorModel.getError_description());
                                } else {
                                    showHintDialog("网络错误，登录失败");
                                }
                            } else {
                                // Covers a null result from parseNetworkResponse, where there was
                                // no response or no body.
                                showHintDialog("网络错误，登录失败");
                            }
                        }
                    });
        } else {
            // Without a network no request is sent and no loading dialog is shown.
            showHintDialog("网络异常，请检查网络连接！");
        }
    }

    /**
     * 创建多账号模块
     *
     * @param oldUserId 旧的用户id
     * @param un        用户名
     * @param paw       密码（加密后的）
     */
    private void createAccountInfo(String oldUserId, String un, String paw) {
        // Without a network the account link is skipped with no message to the user.
        if (Utils.isHaveNetwork(activity)) {
            HttpUtils.addAccountData(oldUserId, un, paw, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (null != response) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (null != body) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            // Here the whole body is decrypted, unlike the login response, where
                            // only the code field is encrypted.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    // Thrown so that the okhttp callback reports it through
                                    // onError.
                                    throw new Exception("解密失败，解密后字符串为空！\n" +
                                            "解密前字符串为：" + string);
                                }
                                return new Gson().fromJson(decrypted, AnalyticalModel.class);
                            }
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // An error message ending in "401" is treated as an expired token. The refresh
                    // token of the current user is exchanged, and on success the new user JSON is
                    // saved and UserInfo reloaded. The add-account request itself is not resent.
                    if (null != e && null != e.getMessage() && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken("SwitchLandingActivity", UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String data) {
                                        PreferencesUtil.saveStringData("user", data);
                                        UserInfo.getInstance().initUserInfo();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        runOnUiThread(() -> {
                                            // This activity has usually finished by now, so the
                                            // refresh-failure dialog goes on the top activity and
                                            // falls back to this one only when there is none.
                                            Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(null == taskTop ? activity : taskTop);
                                        });
                                    }
                                });
                    } else {
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int i) {
                    LogUtil.e(TAG, "onResponse");
                }
            });
        }
    }

    /**
     * 提示弹窗
     *
     * @param tips 提示语
     */
    private void showHintDialog(String tips) {
        // Builds a prompt from dialog_prompt for every failure message on this screen.
        View inflate = View.inflate(activity, R.layout.dialog_prompt, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(inflate).create();
        TextView prompt = inflate.findViewById(R.id.prompt);
        prompt.setText(tips);
        Window window = dialog.getWindow();
        if (null != window) {
            // Replaces the default dialog frame with a translucent background when the window
            // exists.
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        // Back and outside taps do not close it; only the close view dismisses the prompt.
        dialog.setCancelable(false);
        dialog.show();
        View close = inflate.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            // Debounced like the screen's buttons, so a double tap cannot act on the dialog twice.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }
}
