/*
 * Login screen used to sign in or switch accounts. onCreate reads intent extras that decide
 * whether the username field is editable (isCreate), then binds the views. A click on the login
 * button reads both fields, checks that neither is empty, hashes the password and posts it to the
 * server together with the push registration ID and the device model. A 2xx reply reaches
 * onResponse as the raw JSON text and a 400 reply reaches it as a LandingErrorModel; is_audit then
 * routes the user to HomeActivity or AuditHomeActivity, or refuses the login. In create mode a
 * successful login also calls createAccountInfo, which refreshes the token when it sees a 401.
 */
package com.obbevex.awards_system_audit.activity;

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
import com.obbevex.awards_system_audit.activity.setting.password_manager.ResetPasswordActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.LandingErrorModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.utils.net.ErrorCallBack;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述：用户登陆页面
 */


public class SwitchLandingActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "SwitchLandingActivity";
    private ImageButton exit;
    private LinearLayout layoutSelectArea;
    private TextView selectArea;
    private TextView title;
    private TextView resetPassword;
    private EditText userName;
    private EditText passWord;
    private Button landing;

    /**
     * True means the user types the username and a successful login records the account link.
     * False means the field is locked to the username passed in the intent.
     */
    private boolean isCreate;
    /**
     * Starts empty so initData can show it even when no username extra was given.
     */
    private String name = "";
    private String paw;

    /**
     * ID of the account that was signed in before this login. It is sent as the userId of
     * createAccountInfo.
     */
    private String oldUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Window.requestFeature throws once content has
        // been added.
        setTransparencyNotice();
        setContentView(R.layout.activity_landing);
        getIntentData();
        initView();
        initData();
    }

    /**
     * 设置透明通知栏
     */
    private void setTransparencyNotice() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From API 21 the content is drawn behind a transparent status bar; older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void getIntentData() {
        // A missing extra defaults to true, so a plain launch opens in create mode.
        isCreate = getIntent().getBooleanExtra("isCreate", true);
        if (isCreate) {
            oldUserId = getIntent().getStringExtra("oldUserId"); //上次登录账号的ID
            // An absent or empty extra falls back to the ID of the account currently held in
            // UserInfo.
            oldUserId = TextUtils.isEmpty(oldUserId) ? UserInfo.getInstance().getModel().getId() : oldUserId;
        } else {
            name = getIntent().getStringExtra("userName");
            // Locked mode needs a username. Without one it falls back to create mode, so the field
            // stays editable instead of locked and empty.
            if (TextUtils.isEmpty(name)) {
                isCreate = true;
                name = "";
                oldUserId = UserInfo.getInstance().getModel().getId();
            }
        }
    }

    /**
     * 初始化界面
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
     * 初始化数据
     */
    private void initData() {
        exit.setVisibility(View.VISIBLE);
        exit.setOnClickListener(this);
        // INVISIBLE hides the area selector but keeps its space in the layout.
        layoutSelectArea.setVisibility(View.INVISIBLE);
        selectArea.setText("选择地区");
        title.setText("用户登录");
        resetPassword.setOnClickListener(this);
        userName.setText(name);
        userName.setSelection(userName.getText().toString().length()); //使光标位于文字的末尾
        // When isCreate is false the field cannot be focused or typed into, so the passed-in name
        // is what gets submitted.
        userName.setFocusable(isCreate);
        userName.setFocusableInTouchMode(isCreate);
        userName.setClickable(isCreate);
        landing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too soon after the previous one on the same view ID are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        // Runs before the branch on every click, including exit, so name and paw always hold the
        // current trimmed field text.
        getData();
        if (v.getId() == R.id.exit) { //退出按钮
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.landing) {
            // The values are trimmed, so a field holding only spaces counts as empty here.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(paw)) {
                toast("用户名或密码不能为空");
            } else {
                loading();
            }

        } else if (v.getId() == R.id.reset_password) {
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra("isLanding", true);
            startActivity(intent);
        }
    }

    /**
     * 获取用户及密码
     */

    public void getData() { //获取账号及密码
        // Overwrites name even in locked mode. That field still holds the intent's username, so
        // the value does not change.
        name = userName.getText().toString().trim();
        paw = passWord.getText().toString().trim();
    }

    /**
     * 登陆操作
     */
    private void loading() {
        // The hash is the MD5 of the typed password followed by a fixed suffix. The same hash goes
        // to the login request and to createAccountInfo.
        final String encryptionPaw = Utils.md5(paw + "www.awards-audit.example"); //加密后的密码

        if (Utils.isHaveNetwork(activity)) {
            // This loading dialog is dismissed in both onError and onResponse.
            final Dialog dialog = DialogUIUtils.showLoading(this, "登录中...", true, false, false, true).show();
            // The push registration ID is cached on the application object and fetched only while
            // it is still empty.
            if(TextUtils.isEmpty(JiShengApplication.getInstance().registrationID)){
                JiShengApplication.getInstance().registrationID = JPushInterface.getRegistrationID(activity);
            }
            HttpUtils.landing(JiShengApplication.getInstance().registrationID,Build.MODEL,name, encryptionPaw, new ErrorCallBack() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, "" + response.code());
                        final ResponseBody body = response.body();
                        if (body != null) {
                            // A 2xx body is returned as a plain String; onResponse tells the two
                            // reply kinds apart by their types.
                            if (response.isSuccessful()) {
                                String content = body.string();
                                return content;
                            } else {
                                // A 400 reply carries a JSON error body, which becomes a
                                // LandingErrorModel. Any other failing code throws, so the
                                // callback goes to onError instead of onResponse.
                                if (response.code() == 400) {
                                    String content = body.string();
                                    LogUtil.e(TAG, content);
                                    return new Gson().fromJson(content, com.obbevex.awards_system_audit.datamodel.LandingErrorModel.class);
                                } else {
                                    throw new IOException("request failed , reponse's code is : " + response.code());
                                }
                            }
                        }
                    }
                    // A null response or body gives null, which onResponse handles like a network
                    // error in its last branch.
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    showHintDialog("网络错误，登录失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof String) {
                        String str = (String) response;
                        UserModel model = new Gson().fromJson(str, UserModel.class);
                        // is_audit "2" leads to HomeActivity and "1" leads to AuditHomeActivity.
                        // Both paths store the user JSON, reload UserInfo and clear needVerify
                        // before switching screens.
                        if (model.getIs_audit().equals("2")) {
                            //极光推送
                            JPushInterface.resumePush(activity);
                            //保存账号信息
                            PreferencesUtil.saveStringData("user", str);
                            UserInfo.getInstance().initUserInfo(); //重新加载一遍账号信息
                            JiShengApplication.getInstance().needVerify = false;

                            // The login name is saved separately from the user JSON.
                            PreferencesUtil.saveStringData("user_name", name);

                            // Only create mode records the link between the previous user ID and
                            // the new login, using the hashed password.
                            if(isCreate){
                                //添加或更新账号密码和信息的关联数据
                                createAccountInfo(oldUserId, name, encryptionPaw);
                            }

                            // The next screen starts before this activity is finished.
                            IntentUtil.startActivity(SwitchLandingActivity.this.activity, HomeActivity.class);
                            JiShengApplication.getInstance().finishActivity(SwitchLandingActivity.this.activity);

                        } else if (model.getIs_audit().equals("1")) { //如果审核状态为1
                            JPushInterface.resumePush(activity);
                            //保存账号信息
                            PreferencesUtil.saveStringData("user", str);
                            UserInfo.getInstance().initUserInfo(); //重新加载一遍账号信息
                            JiShengApplication.getInstance().needVerify = false;

                            PreferencesUtil.saveStringData("user_name", name);

                            if(isCreate){
                                //添加或更新账号密码和信息的关联数据
                                createAccountInfo(oldUserId, name, encryptionPaw);
                            }

                            IntentUtil.startActivity(SwitchLandingActivity.this.activity, AuditHomeActivity.class);
                            JiShengApplication.getInstance().finishActivity(SwitchLandingActivity.this.activity);

                        } else {
                            // Any other is_audit value means no permission. The session is logged
                            // out and the password cleared, while a locked username is kept.
                            showHintDialog("该账号没有审批或审核权限,请确认权限并重新登录");
                            UserInfo.getInstance().exitLogin();

                            if(isCreate){
                                userName.setText(""); //登录账号
                            }

                            passWord.setText("");//密码
                        }

                    } else if (response instanceof com.obbevex.awards_system_audit.datamodel.LandingErrorModel) {
                        com.obbevex.awards_system_audit.datamodel.LandingErrorModel mmodel = (com.obbevex.awards_system_audit.datamodel.LandingErrorModel) response;
                        // Shows the server's error description when it has one, and a generic
                        // message otherwise.
                        if (!TextUtils.isEmpty(mmodel.getError_description())) {
                            showHintDialog(mmodel.getError_description());
                        } else {
                            showHintDialog("网络错误，登录失败");
                        }
                    } else {
                        showHintDialog("网络错误，登录失败");
                    }
                }
            });

        } else {
            showHintDialog("网络异常，请检查网络连接！");
        }
    }

    /**
     * 用户登录信息创建或更新到服务器
     * @param userId 用户编码
     * @param userName 用户名或呢称
     * @param password 密码
     */
    private void createAccountInfo(String userId, String userName, String password) {
        // Without a network the link is simply not created, and the user is not told.
        if (Utils.isHaveNetwork(activity)) {
            HttpUtils.addAccountData(userId, userName, password, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, "" + response.code());
                        final ResponseBody body = response.body();
                        if (body != null) {
                            String content = body.string();
                            LogUtil.e(TAG, content);
                            // The parsed AnalyticalModel is only logged by onResponse below.
                            return new Gson().fromJson(content, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // An error whose message ends in "401" is treated as an expired token. The
                    // stored refresh token gets new user JSON, which is saved and reloaded into
                    // UserInfo, and the account request is not sent again.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        //刷新token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response) {
                                PreferencesUtil.saveStringData("user", response);
                                UserInfo.getInstance().initUserInfo();
                            }

                            @Override
                            public void onError(Exception e) {
                                // The failure dialog is posted to the UI thread and shown on the
                                // top activity of the task, or on this one when there is none.
                                runOnUiThread(()-> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        // Other errors are only passed to Utils.UMOnError.
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                }
            });
        }
    }

    /**
     * 提示dialog
     */
    private void showHintDialog(String hint) {
        // The hint text goes into the prompt layout, which is shown as a custom dialog view.
        View view = View.inflate(activity, R.layout.dialog_prompt, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        ((TextView) view.findViewById(R.id.prompt)).setText(hint);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        // Not cancelable, so only the close button dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        //关闭
        view.findViewById(R.id.close).setOnClickListener((view1 -> {
            // Repeated fast taps on close are ignored, like the screen's other buttons.
            if (ButtonUtils.isFastDoubleClick(view1.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        }));
    }

}
