/*
 * Lets the signed-in user view, add, delete and switch to linked accounts. On each resume,
 * requestData fetches the account list for the current user id, decrypts and parses it, and fills
 * the shared models list that backs the RecyclerView adapter. Adding an account refetches the list
 * from the server, while deleting one removes only that entry locally. Tapping another account
 * either opens SwitchLandingActivity or logs in directly through switchLanding, which stores the
 * returned user JSON, reloads UserInfo and moves to HomeActivity. The list, add and delete
 * requests share one pattern: a loading dialog, optional AES decryption in parseNetworkResponse,
 * and a token refresh and retry when the error message ends in "401".
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.switch_account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.adapter.SwitchAccountAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.LandingErrorModel;
import com.obbevex.awards_system_audit.datamodel.UserAccountModel;
import com.obbevex.awards_system_audit.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.utils.net.ErrorCallBack;
import com.obbevex.awards_system_audit.widget.recyclerview.SwipeItemLayout;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 文件名：SwitchAccountActivity
 * 描  述：TODO 切换账号
 */
public class SwitchAccountActivity extends ActivityBase implements View.OnClickListener {

    // 日志标签
    private static final String TAG = "SwitchAccountActivity";

    /**
     * Shown only after a fetch has been fully parsed; onResponse of the list request hides it at
     * the start of every reply.
     */
    private RecyclerView listSwitchAccount;

    private SwitchAccountAdapter adapter;
    /**
     * One list owned by the activity and handed to the adapter; the click and delete callbacks
     * index it by adapter position, so it must stay in the order last passed to adapter.setModels.
     */
    private final ArrayList<UserAccountModel> models = new ArrayList<>();

    private TextView textAddAccount;

    private int highestAreaLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        getIntentData();
        initHeader();
        initView();
        // initData only wires listeners and the adapter; the first fetch happens in onResume,
        // which runs after onCreate and again each time the screen returns to the foreground.
        initData();
    }

    /**
     * 方法描述：TODO 获取页面间传值
     */
    private void getIntentData() {
        // Defaults to 5 when the caller passes no "highestAreaLevel" extra.
        highestAreaLevel = getIntent().getIntExtra("highestAreaLevel", 5);
    }


    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("选择登录账号");
        // Of the header controls set up here, only back stays visible, and its taps go to this
        // activity's onClick.
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    /**
     * 方法描述：TODO 初始化控件
     */
    private void initView() {
        listSwitchAccount = findViewById(R.id.list_switch_account);
        textAddAccount = findViewById(R.id.text_add_account);
    }

    /**
     * 方法描述：TODO 初始化数据
     */
    private void initData() {
        textAddAccount.setOnClickListener(this);
        listSwitchAccount.setLayoutManager(new LinearLayoutManager(activity));
        // Row swipe gestures are handled by this listener; deletions reach this activity through
        // the adapter's delete callback below.
        listSwitchAccount.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        listSwitchAccount.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new SwitchAccountAdapter(activity, new SwitchAccountAdapter.OnAccountClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes models, the same list last given to the adapter.
                UserAccountModel mModel = models.get(position);
                // The account id goes through String.valueOf so it can be compared with the
                // current user's String id; tapping the account already signed in does nothing.
                if (!(UserInfo.getInstance().getModel().getId().equals(String.valueOf(mModel.getId())))) {
                    // An equal role level logs in directly. For different levels, if
                    // Utils.getMaxAreaLevel returns the tapped account's level the user goes
                    // through SwitchLandingActivity; otherwise login is direct. For example, with
                    // the tapped level 2 and the current level 4, a return of 2 opens
                    // SwitchLandingActivity and a return of 4 calls switchLanding.
                    if (mModel.getRoleLevel() != StringUtil.str2int(UserInfo.getInstance().getModel().getRoleLevel())) {
                        if (Utils.getMaxAreaLevel(mModel.getRoleLevel(), StringUtil.str2int(UserInfo.getInstance().getModel().getRoleLevel())) == mModel.getRoleLevel()) {
                            Intent intent = new Intent(activity, SwitchLandingActivity.class);
                            intent.putExtra("userName", mModel.getUserName());
                            intent.putExtra("isCreate", false);
                            startActivity(intent);
                        } else {
                            switchLanding(mModel);
                        }
                    } else {
                        switchLanding(mModel);
                    }
                }
            }

            @Override
            public void delete(int position) {
                // The server is asked first; the row leaves models only after the server reports
                // result 1.
                UserAccountModel mModel = models.get(position);
                deleteAccountInfo(mModel);
            }
        });
        listSwitchAccount.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume makes accounts added here, or changes made in a screen
        // started from here, appear without a manual refresh.
        requestData();
    }

    /**
     * 方法描述：TODO 请求数据
     */
    private void requestData() {
        // When offline, only a toast is shown and the current list is left as it is.
        if (Utils.isHaveNetwork(activity)) {
            // Every path closes this dialog: onResponse, the non-401 error branch, and both
            // outcomes of the token refresh.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            HttpUtils.getAccountData(UserInfo.getInstance().getModel().getId(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            // body.string() consumes the body, so the text is read once and reused
                            // for logging, decryption and JSON parsing.
                            String result = body.string();
                            LogUtil.e(TAG, result);
                            // With encryption on, the whole body is ciphertext; an empty
                            // decryption throws, so the call ends in onError instead of parsing
                            // undecrypted text.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(result);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n" + "解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            JSONObject object = new JSONObject(result);
                            // optInt gives 0 when "result" is missing or not a number, so such a
                            // reply is parsed as the error model; any other code falls through to
                            // null and ends in the generic toast.
                            int resultCode = object.optInt("result");
                            if (resultCode == 1) {
                                // 请求成功
                                return new Gson().fromJson(result, AnalyticalsModel.class);
                            } else if (resultCode == 0) {
                                // 异常情况
                                return new Gson().fromJson(result, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // 获取Token授权失败
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        // 请求刷新Token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String data) {
                                // The old dialog is closed before requestData runs again, because
                                // the retry opens its own.
                                DialogUIUtils.dismiss(dialog);
                                // The refreshed user JSON replaces the stored "user" value and
                                // UserInfo is reloaded before the retry, so the retry uses the new
                                // token.
                                PreferencesUtil.saveStringData("user", data);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The error dialog is posted to the UI thread, whichever thread
                                // calls this listener, and is shown on the top activity when there
                                // is one.
                                runOnUiThread(() -> {
                                    // 强制跳转至登录界面
                                    Activity mActivity = JiShengApplication.getInstance().getTaskTop();
                                    // 弹出错误信息提醒并跳转
                                    RequestUtils.showRefreshTokenErrorDialog(mActivity == null ? activity : mActivity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        // A failed load hides the list instead of leaving stale rows on screen.
                        listSwitchAccount.setVisibility(View.GONE);
                        toast("网络错误，获取失败");
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object o, int i) {
                    DialogUIUtils.dismiss(dialog);
                    // Hidden first so that any reply that does not yield a full list leaves it
                    // hidden; only the success branch shows it again.
                    listSwitchAccount.setVisibility(View.GONE);
                    LogUtil.e(TAG, "onResponse");
                    if (o instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) o;
                        try {
                            // The previous contents are replaced, so repeated resumes do not stack
                            // entries.
                            models.clear();
                            for (Object object : (ArrayList<?>) model.getMessage()) {
                                // Gson leaves the objects inside an untyped message as
                                // LinkedTreeMap; each map is turned back into JSON and parsed
                                // again as UserAccountModel.
                                LinkedTreeMap<String, Object> mapObj = (LinkedTreeMap<String, Object>) object;
                                String json = new Gson().toJson(mapObj);
                                LogUtil.e(TAG, json);
                                UserAccountModel mModel = new Gson().fromJson(json, UserAccountModel.class);
                                // Duplicates, as judged by UserAccountModel.equals, are kept once.
                                if (!models.contains(mModel)) {
                                    models.add(mModel);
                                }
                            }
                            listSwitchAccount.setVisibility(View.VISIBLE);
                            adapter.setModels(models);
                        } catch (Exception e) {
                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                            toast("网络错误，获取失败");
                        }
                    } else if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        if (model.getMessage() instanceof String) {
                            toast((String) model.getMessage());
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
        // isFastDoubleClick is checked per view id, so rapid repeat taps on the same control are
        // dropped.
        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            if (v.getId() == R.id.back) {
                JiShengApplication.getInstance().finishActivity(activity);
            } else if (v.getId() == R.id.text_add_account) {
                showAddAccountInfoDialog();
            }
        }
    }

    /**
     * 方法描述：TODO 添加账号
     */
    private void showAddAccountInfoDialog() {
        View view = View.inflate(activity, R.layout.dialog_add_account, null);
        // The dialog uses a custom layout, and the translucent background is applied only when the
        // dialog has a window.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        // Back presses and outside taps do not close the dialog; only the close icon or a valid
        // submit does.
        dialog.setCancelable(false);
        dialog.show();
        ImageView close = view.findViewById(R.id.close);
        final EditText username = view.findViewById(R.id.username);
        final EditText password = view.findViewById(R.id.password);
        Button submit = view.findViewById(R.id.submit);
        close.setOnClickListener(v -> DialogUIUtils.dismiss(dialog));
        submit.setOnClickListener(v -> {
            // Both fields are trimmed, so blank or whitespace-only input is rejected with a toast
            // and the dialog stays open.
            String userName = username.getText().toString().trim();
            String userPsw = password.getText().toString().trim();
            if (!(TextUtils.isEmpty(userName)) && !(TextUtils.isEmpty(userPsw))) {
                DialogUIUtils.dismiss(dialog);
                // The dialog closes before the request, and the new account is linked to the id of
                // the user who is signed in now.
                createAccountInfo(UserInfo.getInstance().getModel().getId(), userName, userPsw);
            } else {
                toast("用户名或密码不能为空");
            }
        });
    }

    /**
     * 方法描述：TODO 请求创建账号
     *
     * @param oldUserId 原始用户id
     * @param name      用户名
     * @param paw       密码
     */
    private void createAccountInfo(String oldUserId, String name, String paw) {
        // 密码加密
        String md5Password = Utils.md5(paw + "www.company.example");
        // The password has already been hashed by Utils.md5 with a fixed suffix appended, and only
        // that hash is sent.
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(SwitchAccountActivity.this, "添加中...", true, false, false, true).show();
            HttpUtils.addAccountData(oldUserId, name, md5Password, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String result = body.string();
                            LogUtil.e(TAG, result);
                            // Decryption follows the same rule as the list request, but here any
                            // decrypted body is parsed as AnalyticalModel and result is checked
                            // later in onResponse.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(result);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n" + "解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            return new Gson().fromJson(result, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // 获取Token授权失败
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        // 请求刷新Token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String data) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", data);
                                UserInfo.getInstance().initUserInfo();
                                // The retry passes the plain password again, so it is hashed
                                // exactly as on the first call.
                                createAccountInfo(oldUserId, name, paw);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    // 强制跳转至登录界面
                                    Activity mActivity = JiShengApplication.getInstance().getTaskTop();
                                    // 弹出错误信息提醒并跳转
                                    RequestUtils.showRefreshTokenErrorDialog(mActivity == null ? activity : mActivity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，添加失败");
                    }
                }

                @Override
                public void onResponse(Object o, int i) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        // Result 1 refetches the list so the new account appears, and result 0
                        // shows the server's text message. Any other result closes the dialog with
                        // no message.
                        if (model.getResult() == 1) {
                            requestData();
                        } else if (model.getResult() == 0) {
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
                            } else {
                                toast("网络错误，添加失败");
                            }
                        }
                    } else {
                        toast("网络错误，添加失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 方法描述：TODO 切换登录
     */
    private void switchLanding(final UserAccountModel accountModel) {
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(SwitchAccountActivity.this, "登录中...", true, false, false, true).show();
            // The JPush registration ID is fetched only when the cached value on the application
            // is null or empty, and the fetched value is stored there for later logins.
            if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationID)) {
                JiShengApplication.getInstance().registrationID = JPushInterface.getRegistrationID(activity);
            }
            // The login sends the registration ID, the device model, and the user name and
            // password held in the tapped account's entry from the fetched list.
            HttpUtils.landing(JiShengApplication.getInstance().registrationID, Build.MODEL,
                    accountModel.getUserName(), accountModel.getPassWord(), new ErrorCallBack() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // 如果授权通过
                                    if (response.isSuccessful()) {
                                        return body.string();
                                    } else if (response.code() == 400) {
                                        // 非法请求或其他异常
                                        String errorStr = body.string();
                                        LogUtil.e(TAG, errorStr);
                                        return new Gson().fromJson(errorStr, LandingErrorModel.class);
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
                            toast("网络错误，登录失败");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (o instanceof String) {
                                String result = (String) o;
                                // 用户信息加密时先解密再合并
                                if (AESUtils.isEncryption) {
                                    UserModel mUserModel = new Gson().fromJson(result, UserModel.class);
                                    String decrypted = AESUtils.decrypt(mUserModel.getCode());
                                    LogUtil.e(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        // On an empty decryption the login stops before anything
                                        // is stored, so the user who was signed in stays signed
                                        // in.
                                        Utils.UMOnError("用户信息初始化失败！报错为：", new Exception("解密失败，解密后字符串为空！\n" + "解密前字符串为：" + mUserModel.getCode()));
                                        toast("网络错误，登录失败");
                                        return;
                                    }
                                    UserDecryptionModel mModel = new Gson().fromJson(decrypted, UserDecryptionModel.class);
                                    mUserModel.setAreacode(mModel.getAreacode());
                                    mUserModel.setAreaname(mModel.getAreaname());
                                    mUserModel.setUserName(mModel.getUserName());
                                    mUserModel.setTelephone(mModel.getTelephone());
                                    mUserModel.setAvatar(mModel.getAvatar());
                                    mUserModel.setId(mModel.getId());
                                    mUserModel.setRolename(mModel.getRolename());
                                    mUserModel.setRoleLevel(mModel.getRoleLevel());
                                    mUserModel.setAreaCodeSheng(mModel.getAreaCodeSheng());
                                    mUserModel.setAreaCodeShi(mModel.getAreaCodeShi());
                                    mUserModel.setAreaCodeQu(mModel.getAreaCodeQu());
                                    mUserModel.setAreaCodeZhen(mModel.getAreaCodeZhen());
                                    mUserModel.setAreaCodeCun(mModel.getAreaCodeCun());
                                    mUserModel.setAreaCodeZu(mModel.getAreaCodeZu());
                                    mUserModel.setAreaShengName(mModel.getAreaShengName());
                                    mUserModel.setAreaShiName(mModel.getAreaShiName());
                                    mUserModel.setAreaQuName(mModel.getAreaQuName());
                                    result = new Gson().toJson(mUserModel);
                                }
                                // 重启极光推送服务
                                JPushInterface.resumePush(activity);
                                // 对用户信息进行初始化
                                PreferencesUtil.saveStringData("user", result);
                                // The user JSON is saved under "user" before UserInfo is reloaded,
                                // the same order the token-refresh paths use.
                                UserInfo.getInstance().initUserInfo();
                                // 不再需要验证
                                JiShengApplication.getInstance().needVerify = false;
                                // 保存用户名
                                PreferencesUtil.saveStringData("user_name", accountModel.getUserName());
                                // 跳转至功能界面
                                IntentUtil.startActivity(activity, HomeActivity.class);
                                // HomeActivity is started first and this screen is finished after
                                // it.
                                JiShengApplication.getInstance().finishActivity(activity);
                            } else if (o instanceof LandingErrorModel) {
                                LandingErrorModel model = (LandingErrorModel) o;
                                // The server's error_description is shown when it is present;
                                // otherwise the generic login error is shown.
                                if (!TextUtils.isEmpty(model.getError_description())) {
                                    toast(model.getError_description());
                                } else {
                                    toast("网络错误，登录失败");
                                }
                            } else {
                                toast("网络错误，登录失败");
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 方法描述：TODO 请求删除账号
     */
    private void deleteAccountInfo(final UserAccountModel accountModel) {
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "删除中...", true, false, false, true).show();
            // The request sends the current user's id and the target account's id as strings;
            // decryption and the 401 refresh follow the list request, and the retry reuses the
            // same accountModel.
            HttpUtils.deleteAccountData(UserInfo.getInstance().getModel().getId(), String.valueOf(accountModel.getId()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String result = body.string();
                            LogUtil.e(TAG, result);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(result);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n" + "解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            return new Gson().fromJson(result, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // 获取Token授权失败
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        // 请求刷新Token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String data) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", data);
                                UserInfo.getInstance().initUserInfo();
                                deleteAccountInfo(accountModel);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    // 强制跳转至登录界面
                                    Activity mActivity = JiShengApplication.getInstance().getTaskTop();
                                    // 弹出错误信息提醒并跳转
                                    RequestUtils.showRefreshTokenErrorDialog(mActivity == null ? activity : mActivity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，删除失败");
                    }
                }

                @Override
                public void onResponse(Object o, int i) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        if (model.getResult() == 1) {
                            // The entry is removed through remove(Object), which uses
                            // UserAccountModel.equals, and the adapter gets the updated list
                            // without a refetch. As with adding, results other than 0 and 1 show
                            // nothing.
                            models.remove(accountModel);
                            adapter.setModels(models);
                        } else if (model.getResult() == 0) {
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
                            } else {
                                toast("网络错误，删除失败");
                            }
                        }
                    } else {
                        toast("网络错误，删除失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

}
