/*
 * Lets the signed-in user list, add, delete and switch to other login accounts linked to the
 * current one. Each time the screen resumes, requestData fetches the linked accounts into the
 * shared models list, which the adapter shows. Tapping a row either logs in at once with the
 * stored credentials or opens SwitchLandingActivity, and swiping a row deletes its link. Each
 * server call first checks connectivity and shows a loading dialog; when an error message ends in
 * "401" it refreshes the token, saves it, reloads UserInfo and repeats the same call. A successful
 * switch saves the returned user JSON and routes by its audit flag to a home screen.
 */
package com.obbevex.awards_system_audit.activity.setting;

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
import com.obbevex.awards_system_audit.activity.AuditHomeActivity;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.SwitchLandingActivity;
import com.obbevex.awards_system_audit.activity.VerifyLandingActivity;
import com.obbevex.awards_system_audit.adapter.SwitchAccountAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.LandingErrorModel;
import com.obbevex.awards_system_audit.datamodel.UserAccountModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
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
 * Implements View.OnClickListener so that the header back button and the add-account text share
 * one handler, onClick.
 */
public class SwitchAccountActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = "SwitchAccountActivity";
    private RecyclerView listSwitchAccount;
    private TextView textAddAccount;
    /**
     * Single backing list for the adapter: the adapter's click positions index into it,
     * requestData refills it, and deleteAccountInfo removes from it. It is final so that the
     * reference given to adapter.setModels never changes, only its contents.
     */
    private final ArrayList<UserAccountModel> models = new ArrayList<>();
    private SwitchAccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: initView must find the views before initData attaches listeners and
        // the adapter to them. The list itself stays empty until onResume runs requestData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        initHeader();
        initView();
        initData();
    }

    @Override
    public void initHeader() {
        // The base class sets up the shared header views (title, rightSetting, update, back) that
        // are adjusted below. Only the back button is left active.
        super.initHeader();
        title.setText("选择登录账号");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void initView() {
        listSwitchAccount = findViewById(R.id.list_switch_account);
        textAddAccount = findViewById(R.id.text_add_account);
    }

    private void initData() {


        textAddAccount.setOnClickListener(this);

        // Swipe-to-reveal rows depend on the SwipeItemLayout touch listener. Without it the delete
        // action in each row cannot be opened.
        listSwitchAccount.setLayoutManager(new LinearLayoutManager(activity));
        listSwitchAccount.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        listSwitchAccount.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter = new SwitchAccountAdapter(activity, new SwitchAccountAdapter.OnAccountClickListener() {
            @Override
            public void onClick(int position) {
                // The position comes from the adapter, which was given this same models list, so
                // the index is valid for it.
                UserAccountModel accountModel = models.get(position);
                // Tapping the account already signed in does nothing. The current user's id is a
                // String, so the account id is converted with String.valueOf before comparing.
                if (!UserInfo.getInstance().getModel().getId().equals(String.valueOf(accountModel.getId()))) {
                    int currentLevel = getUserLevel(UserInfo.getInstance().getModel().getArealevel());
                    // An account whose role level is below the current user's level needs a fresh
                    // login screen; the others are signed in directly with their stored
                    // credentials. Example: current arealevel "4" gives level 4, so an account
                    // with roleLevel 3 opens SwitchLandingActivity.
                    if (accountModel.getRoleLevel() < currentLevel) {
                        Intent intent = new Intent(activity, SwitchLandingActivity.class);
                        intent.putExtra("userName", accountModel.getUserName());
                        // isCreate is false because an existing linked account is being signed in,
                        // not a new link being made.
                        intent.putExtra("isCreate", false);
                        startActivity(intent);
                    } else {
                        switchLanding(accountModel);
                    }
                }

            }

            @Override
            public void delete(int position) {
                UserAccountModel accountModel = models.get(position);
                // The delete request runs first. The row is removed from models only after the
                // server reports result 1.
                deleteAccountInfo(accountModel);
            }
        });
        listSwitchAccount.setAdapter(adapter);
    }

    /**
     * Maps the area level string to a numeric level through role: "3" gives role 1 and then 3, "4"
     * gives role 0 and then 4, and "5" or any other value falls to the default 5. arealevel must
     * not be null, because a switch on a String dereferences it.
     */
    private int getUserLevel(String arealevel) {
        int role = -1;
        switch (arealevel) {
            case "3":
                role = 1;
                break;
            case "4":
                role = 0;
                break;
            case "5":
                role = 2;
                break;
        }
        // Default when role is 2 or -1, so any unknown arealevel is treated as level 5.
        int currentLevel = 5;
        switch (role) {
            case 0:
                currentLevel = 4;
                break;
            case 1:
                currentLevel = 3;
                break;
        }
        return currentLevel;
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume. This also refreshes it after returning from
        // SwitchLandingActivity or after an add.
        super.onResume();
        requestData();
    }

    private void requestData() {
        // Without a connection no request is made, and the list keeps whatever it last showed.
        if (Utils.isHaveNetwork(activity)) {
            // The dialog is local to this call. Every callback path below must dismiss it,
            // including the token-refresh paths.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            HttpUtils.getAccountData(UserInfo.getInstance().getModel().getId() + "", new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    Object analyticalModels = null;
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String data = body.string();
                            JSONObject jsonObject = new JSONObject(data);
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                analyticalModels = new Gson().fromJson(data, AnalyticalsModel.class);
                            } else if (result == 0) {
                                analyticalModels = new Gson().fromJson(data, AnalyticalModel.class);
                            }
                        }
                    }
                    return analyticalModels;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Treats an error whose message ends in "401" as an expired token. Other
                    // errors, including one with a null message, take the plain failure branch.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String token) {
                                // This dialog is dismissed before retrying, because requestData
                                // opens its own loading dialog again.
                                DialogUIUtils.dismiss(dialog);
                                //保存用户信息
                                PreferencesUtil.saveStringData("user", token);
                                // Reloads the singleton from the just-saved "user" preference, so
                                // the retried request uses the refreshed credentials.
                                UserInfo.getInstance().initUserInfo();
                                //获取评审账户
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // Shows the refresh-failure dialog on the top activity of the task
                                // when the application knows one. Otherwise it falls back to this
                                // activity.
                                runOnUiThread(() -> {
                                    Activity taskTopActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTopActivity == null ? activity : taskTopActivity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        // Hides the list after a failed load so stale rows are not shown as
                        // current.
                        listSwitchAccount.setVisibility(View.GONE);
                        toast("网络错误，获取失败");
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    // The list stays hidden unless an account array is parsed without error; it is
                    // shown again after parsing succeeds.
                    listSwitchAccount.setVisibility(View.GONE);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalModel = (AnalyticalsModel) response;
                        try {
                            models.clear();
                            // Gson reads an untyped message field into plain collections, so each
                            // element arrives as a LinkedTreeMap. Each map is turned back into
                            // JSON and parsed again as a UserAccountModel.
                            ArrayList<LinkedTreeMap> objects = (ArrayList<LinkedTreeMap>) analyticalModel.getMessage();
                            for (LinkedTreeMap linkedTreeMap : objects) {
                                String json = new Gson().toJson(linkedTreeMap);
                                UserAccountModel accountModel = new Gson().fromJson(json, UserAccountModel.class);
                                // Skips duplicates using UserAccountModel's equals. Since models
                                // was cleared above, this only removes repeats within a single
                                // response.
                                if (!models.contains(accountModel)) {
                                    models.add(accountModel);
                                }
                            }
                            listSwitchAccount.setVisibility(View.VISIBLE);

                            adapter.setModels(models);
                        } catch (Exception e) {
                            Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                            toast("网络错误，获取失败");
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModels = (AnalyticalModel) response;
                        // With result 0 the message is cast to String. A non-string message would
                        // throw here.
                        toast((String) analyticalModels.getMessage());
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
        // Ignores rapid repeat taps on the same view id, so a double tap cannot open two dialogs
        // or finish twice.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            // Finishes through the application object rather than finish(), so that its activity
            // tracking stays consistent.
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.text_add_account) {
            showAddAccountInfoDialog();
        }
    }

    private void showAddAccountInfoDialog() {
        View addAccountDialog = View.inflate(activity, R.layout.dialog_add_account, null);
        // A custom layout holds the username, password, close and submit views. The transparent
        // background drawable is applied only when the dialog has a window.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(addAccountDialog).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        // Not cancelable, so the dialog closes only through the close icon or a valid submit.
        dialog.setCancelable(false);
        dialog.show();
        ImageView close = addAccountDialog.findViewById(R.id.close);
        EditText username = addAccountDialog.findViewById(R.id.username);
        EditText password = addAccountDialog.findViewById(R.id.password);

        Button submit = addAccountDialog.findViewById(R.id.submit);

        close.setOnClickListener(v -> DialogUIUtils.dismiss(dialog));

        submit.setOnClickListener(v -> {
            String userNameText = username.getText().toString().trim();
            String passWordText = password.getText().toString().trim();
            // Both fields are trimmed before the check, so input made only of spaces counts as
            // empty. The dialog stays open so the user can correct it.
            if (TextUtils.isEmpty(userNameText) || TextUtils.isEmpty(passWordText)) {
                toast("用户名或密码不能为空");
                return;
            }
            DialogUIUtils.dismiss(dialog);
            // Links the new account to the id of the user signed in right now.
            createAccountInfo( UserInfo.getInstance().getModel().getId(),userNameText, passWordText);
        });
    }

    private void createAccountInfo(String oldUserId,String userNameText, String passWordText) {
        // The password is MD5-hashed together with a fixed suffix before sending. The retry after
        // a token refresh passes the plain text again, so the hash is recomputed each time.
        String md5Password = Utils.md5(passWordText + "www.awards-system.example");
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "添加中...", true, false, false, true).show();
            HttpUtils.addAccountData(oldUserId,userNameText, md5Password, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    AnalyticalModel analyticalModel = null;
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String data = body.string();
                            LogUtil.e(TAG, data);
                            // The whole body is parsed as one AnalyticalModel. A null response or
                            // body yields null, and onResponse then shows the generic add-failure
                            // toast.
                            analyticalModel = new Gson().fromJson(data, AnalyticalModel.class);
                        }
                    }
                    return analyticalModel;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String token) {
                                DialogUIUtils.dismiss(dialog);
                                //保存用户信息
                                PreferencesUtil.saveStringData("user", token);
                                UserInfo.getInstance().initUserInfo();
                                // Repeats the add with the same owner id and credentials after the
                                // token is refreshed.
                                createAccountInfo(oldUserId,userNameText, passWordText);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity taskTopActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTopActivity == null ? activity : taskTopActivity);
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
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            // On success the list is fetched again from the server instead of
                            // being updated locally, so it reflects the server's view of the new
                            // link.
                            requestData();
                        } else if (analyticalModel.getResult() == 0) {
                            // With result 0 only a String message is shown. Any other message
                            // shape falls back to the generic add-failure text.
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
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

    private void switchLanding(UserAccountModel accountModel) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog loadingDialog = DialogUIUtils.showLoading(this, "登录中...", true, false, false, true).show();
            // The push registration id is fetched lazily and cached on the application object, so
            // later logins reuse it.
            if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationID)) {
                JiShengApplication.getInstance().registrationID = JPushInterface.getRegistrationID(activity);
            }
            // Signs in with the account's stored username and password, passing the push
            // registration id and the device model string from Build.MODEL.
            HttpUtils.landing(JiShengApplication.getInstance().registrationID, Build.MODEL, accountModel.getUserName(), accountModel.getPassWord(), new ErrorCallBack() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            // A 2xx response returns the raw body string, which onResponse saves
                            // unparsed as the new user record.
                            if (response.isSuccessful()) {
                                String userJson = body.string();
                                return userJson;
                            } else {
                                // Only a 400 response is parsed as a login error with a
                                // description. Any other failing code throws, sending the request
                                // down the error path.
                                if (response.code() == 400) {
                                    String errorJson = body.string();
                                    LogUtil.e(TAG, errorJson);
                                    return new Gson().fromJson(errorJson, LandingErrorModel.class);
                                } else
                                    throw new IOException("request failed , reponse's code is : " + response.code());
                            }
                        }
                    }
                    // Reached when the response or body is null. onResponse then shows the generic
                    // login-failure toast.
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(loadingDialog);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，登录失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(loadingDialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof String) {
                        String user = (String) response;
                        // Resumes push delivery for the newly signed-in account before its user
                        // data is stored.
                        JPushInterface.resumePush(activity);
                        //保存用户信息
                        PreferencesUtil.saveStringData("user", user);
                        // UserInfo must be reloaded from the saved "user" preference before
                        // getIs_audit is read below.
                        UserInfo.getInstance().initUserInfo();
                        // Marks the session as already verified, so the switch does not ask for
                        // verification again.
                        JiShengApplication.getInstance().needVerify = false;
                        // An audit flag of "2" routes to HomeActivity and "1" to
                        // AuditHomeActivity. In both cases the account name is saved and this
                        // screen is finished.
                        if (UserInfo.getInstance().getModel().getIs_audit().equals("2")) {
                            PreferencesUtil.saveStringData("user_name", accountModel.getUserName());
                            IntentUtil.startActivity(activity, HomeActivity.class);
                            JiShengApplication.getInstance().finishActivity(activity);
                        } else if (UserInfo.getInstance().getModel().getIs_audit().equals("1")) {
                            PreferencesUtil.saveStringData("user_name", accountModel.getUserName());
                            IntentUtil.startActivity(activity, AuditHomeActivity.class);
                            JiShengApplication.getInstance().finishActivity(activity);
                        } else {
                            toast("该账号没有审批或审核权限,请确认权限并重新登录");
                            // Any other audit flag logs the new session out again and opens
                            // VerifyLandingActivity. This activity is not finished in that case.
                            UserInfo.getInstance().exitLogin();
                            IntentUtil.startActivity(activity, VerifyLandingActivity.class);
                        }
                    } else if (response instanceof LandingErrorModel) {
                        LandingErrorModel errorModel = (LandingErrorModel) response;
                        // Shows the server's error description when there is one, for example a
                        // bad password. Otherwise the generic text is used.
                        if (!TextUtils.isEmpty(errorModel.getError_description())) {
                            toast(errorModel.getError_description());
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

    private void deleteAccountInfo(UserAccountModel accountModel) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "删除中...", true, false, false, true).show();
            // The server removes the link between the current user's id and the selected account's
            // id, which is sent as a String.
            HttpUtils.deleteAccountData(UserInfo.getInstance().getModel().getId(), accountModel.getId() + "", new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    AnalyticalModel analyticalModel = null;
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String data = body.string();
                            LogUtil.e(TAG, data);
                            analyticalModel = new Gson().fromJson(data, AnalyticalModel.class);
                        }
                    }
                    return analyticalModel;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String token) {
                                DialogUIUtils.dismiss(dialog);
                                //保存用户信息
                                PreferencesUtil.saveStringData("user", token);
                                UserInfo.getInstance().initUserInfo();
                                // Retries deleting the same account model, which is still held by
                                // this closure after the token is refreshed.
                                deleteAccountInfo(accountModel);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity taskTopActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTopActivity == null ? activity : taskTopActivity);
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
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            // On success the row is removed locally with models.remove, which
                            // matches by UserAccountModel's equals, and the adapter is given the
                            // list again. No reload from the server follows.
                            models.remove(accountModel);
                            adapter.setModels(models);
                        } else if (analyticalModel.getResult() == 0) {

                            // With result 0 only a String message is shown. Any other message
                            // shape falls back to the generic delete-failure text.
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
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
