/*
 * Home screen of the audit app, shown after login: it greets the user, loads the user's menu list
 * from the server and shows only the task tiles that list allows. Clicking a tile opens the
 * matching list screen, passing along the menu entry found for it. The `menus` list is shared
 * state: it is filled from the server reply, then read both when laying out tiles and when
 * handling clicks. Window setup must run before `super.onCreate`. The message-count service is
 * bound in `onStart` and unbound in `onStop`. Each resume runs an update check and, if logged in,
 * reloads the menu. A QR scan, if its text parses as JSON, leads to the data upload screen.
 */
package com.obbevex.awards_system_audit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.audit.AuditPolicyListActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePolicyListActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPolicyListActivity;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressPolicyListActivity;
import com.obbevex.awards_system_audit.activity.scan_qr_code.DataUploadActivity;
import com.obbevex.awards_system_audit.activity.to_publicity.ToPublicityPolicyListActivity;
import com.obbevex.awards_system_audit.activity.to_submit.ToSubmitPolicyListActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.QRCodeUpdateModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserMenuModel;
import com.obbevex.awards_system_audit.service.MessageNumberService;
import com.obbevex.awards_system_audit.service.PushNotificationService;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.x_update.CustomUpdateParser;
import com.obbevex.awards_system_audit.x_update.CustomUpdatePrompter;
import com.king.zxing.CaptureActivity;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AuditHomeActivity extends ActivityBase implements View.OnClickListener {

    private static final int REQUEST_PERMISSIONS = 1;
    private static final String TAG = "AuditHomeActivity";
    /**
     * Cleared and refilled on each successful menu reply. Until the first one arrives it is empty,
     * so the four task tiles find no entry and clicks on them do nothing.
     */
    private final ArrayList<UserMenuModel> menus = new ArrayList<>();
    private RelativeLayout header;
    private RelativeLayout toAudit;
    private RelativeLayout dismissPending;
    private RelativeLayout toPublicity;
    private RelativeLayout toSubmit;
    private RelativeLayout completed;
    private RelativeLayout progress;
    private RelativeLayout messageCenter;
    private RelativeLayout install;
    private LinearLayout layoutOneLine;
    private LinearLayout layoutTowLine;
    private TextView username;
    private TextView subtitle;
    private TextView messageDot;
    private ImageView qrCode;
    private View fillBlank;

    /**
     * Null until `onServiceConnected` runs; `onStop` checks for null before clearing the callback.
     */
    private MessageNumberService numberService;
    private final ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MessageNumberService.MessageNumberBinder binder = (MessageNumberService.MessageNumberBinder) service;
            numberService = binder.getService();
            // Badge rule: a count of zero or less hides the dot, 1 to 99 shows the number, and 100
            // or more shows a fixed resource string. For example, 7 shows "7" and 150 shows the
            // `message_num_text` text.
            numberService.setCallback(count -> {
                LogUtil.e(TAG, "AuditHomeActivity:setNumber");
                if (count <= 0) {
                    messageDot.setVisibility(View.GONE);
                } else {
                    messageDot.setVisibility(View.VISIBLE);
                    if (count >= 100) {
                        messageDot.setText(getResources().getString(R.string.message_num_text));
                    } else {
                        messageDot.setText(String.valueOf(count));
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Drops the callback so the service no longer calls into this activity's views after
            // the link is gone.
            if (numberService != null) {
                numberService.setCallback(null);
            }
        }
    };

    /**
     * Time in milliseconds of the last Back press that showed the exit hint. At 0, the first press
     * always shows the hint.
     */
    private long time = 0;

    // Registered at construction time; registering once the activity is started is not allowed
    private final ActivityResultLauncher<Intent> scanLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                // A cancelled scan, or one that returns no data, is ignored.
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    // The scanner returns its decoded text under "SCAN_RESULT"; here that text is
                    // expected to be JSON for a `QRCodeUpdateModel`.
                    String analysisResult = data.getStringExtra("SCAN_RESULT");
                    LogUtil.e(TAG, analysisResult);
                    try {
                        Intent intent = new Intent(activity, DataUploadActivity.class);
                        // If the text is not matching JSON, Gson throws and the catch only reports
                        // the raw text through `Utils.UMOnError`, so no screen opens.
                        QRCodeUpdateModel updateModel = new Gson().fromJson(analysisResult, QRCodeUpdateModel.class);
                        intent.putExtra("QRCodeUpdateModel", (Parcelable) updateModel);
                        startActivity(intent);
                    } catch (Exception e) {
                        Utils.UMOnError(activity, analysisResult);
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `requestWindowFeature` only works before any content is added, so this call must come
        // before `super.onCreate` and `setContentView`.
        setTransparencyNotice();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_home);
        // `initView` must run before `initData`, because `initData` reads the view fields it
        // fills.
        requestCodePermissions();
        initView();
        initData();
        // The push service started here is stopped in `onDestroy`, so it runs for as long as this
        // activity exists.
        startService(new Intent(activity, PushNotificationService.class));
    }

    /**
     * 设置透明通知栏
     */
    private void setTransparencyNotice() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Layout now extends under a transparent status bar. For that reason `initData` adds
            // the status bar height to the header and to the QR icon's top margin.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        header = findViewById(R.id.header);
        toAudit = findViewById(R.id.to_audit);
        dismissPending = findViewById(R.id.dismiss_pending);
        toPublicity = findViewById(R.id.to_publicity);
        toSubmit = findViewById(R.id.to_submit);
        completed = findViewById(R.id.completed);
        progress = findViewById(R.id.progress);
        messageCenter = findViewById(R.id.message_center);
        install = findViewById(R.id.install);
        layoutOneLine = findViewById(R.id.layout_one_line);
        layoutTowLine = findViewById(R.id.layout_tow_line);
        username = findViewById(R.id.username);
        subtitle = findViewById(R.id.subtitle);
        messageDot = findViewById(R.id.message_dot);
        qrCode = findViewById(R.id.qr_code);
        fillBlank = findViewById(R.id.fill_blank);
    }

    private void initData() {
        int stateBar = getStateBar();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        // Header height is one third of the window height plus the status bar. For example, a 1920
        // px window with a 72 px bar gives 640 + 72 = 712 px.
        layoutParams.height = DensityUtil.getWindowHeight(activity) / 3 + stateBar;
        header.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) qrCode.getLayoutParams();
        // Pushes the scan icon below the status bar, plus 15 dp of top margin and 18 dp at the
        // end.
        layoutParams1.setMargins(0, stateBar + DensityUtil.dip2px(activity, 15), 0, 0);
        layoutParams1.setMarginEnd(DensityUtil.dip2px(activity, 18));

        toAudit.setOnClickListener(this);
        dismissPending.setOnClickListener(this);
        toPublicity.setOnClickListener(this);
        toSubmit.setOnClickListener(this);
        completed.setOnClickListener(this);
        progress.setOnClickListener(this);
        messageCenter.setOnClickListener(this);
        install.setOnClickListener(this);
        qrCode.setOnClickListener(this);
    }

    private int getStateBar() {
        int resourceId;
        try {
            // The first attempt reads the status-bar dimen id by reflection. In that branch
            // `resourceId` first holds the id, then is overwritten with its pixel size.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(obj).toString());
            resourceId = activity.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            // If reflection throws, the id is looked up by name in the "android" package instead;
            // when that id is 0 the height counts as 0.
            resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                resourceId = getResources().getDimensionPixelSize(resourceId);
            } else {
                resourceId = 0;
            }
        }
        // Falls back to 20 dp when both lookups give no positive size. At a density of 3 that is
        // 60 px.
        if (resourceId <= 0) {
            resourceId = DensityUtil.dip2px(activity, 20);
        }
        return resourceId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds on every start; `onStop` clears the callback and unbinds, keeping the two calls
        // paired.
        initService();
    }

    private void initService() {
        Intent intent = new Intent(activity, MessageNumberService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update check runs on every resume, not only on first launch.
        updateAPK();
        // Role text: `is_audit` equal to "1" shows "审核员"; any other value shows "审批员". The menu is
        // fetched again on every resume while logged in.
        if (username != null) {
            if (UserInfo.getInstance().isLogin()) {
                username.setText(String.format("您好，%s！", UserInfo.getInstance().getModel().getUserName()));
                subtitle.setText(String.format("%s-%s", UserInfo.getInstance().getModel().getAreaname(), UserInfo.getInstance().getModel().getIs_audit().equals("1") ? "审核员" : "审批员"));
                initMenu();
            }
        }
    }

    private void updateAPK() {
        // Sets app-wide fields before building the check. `isSilentCheck` and `toastContext` are
        // stored on the application object, where other code can read them.
        JiShengApplication.getInstance().isSilentCheck = true;
        JiShengApplication.getInstance().toastContext = activity;
        // The check URL is the approval base URL from `selectHttpUrl` with "Version/GetNewVersion"
        // appended. The custom parser and prompter read and show the reply.
        XUpdate.newBuild(activity)
                .updateUrl(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Version/GetNewVersion")
                .updateChecker(new DefaultUpdateChecker())
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(activity))
                .update();
    }

    private void initMenu() {
        // Without a network only a toast is shown and no request is made. Otherwise a loading
        // dialog opens; each callback path dismisses it, either directly or inside the
        // token-refresh listener.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            HttpUtils.getAdminMenu(UserInfo.getInstance().getModel().getId(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    Object obj = null;
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            // `string()` consumes the body, so it is read once and the same text
                            // is both logged and parsed.
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            JSONObject object = new JSONObject(json);
                            int result = object.optInt("result");
                            if (result == 1) {
                                obj = new Gson().fromJson(json, AnalyticalsModel.class);
                            } else if (result == 0) {//失败
                                obj = new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                    }
                    return obj;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A 401 is recognised only by the exception message ending in "401". The app
                    // then refreshes the token. On success it stores the new token under "user",
                    // rebuilds `UserInfo` and calls `initMenu` again, which opens a fresh dialog
                    // after dismissing this one.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG,
                                UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {

                                    @Override
                                    public void onResponseConfirm(String token) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", token);
                                        UserInfo.getInstance().initUserInfo();
                                        initMenu();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        // The error dialog is shown on the UI thread, on the
                                        // task's top activity if there is one, otherwise on this
                                        // one.
                                        runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                    } else {
                        // Any other failure only dismisses the dialog, reports the error and shows
                        // a toast; the tiles keep their earlier state.
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    // Gson parses untyped JSON objects as `LinkedTreeMap`. Each entry is written
                    // back to JSON and parsed again as `UserMenuModel`.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) response;
                        menus.clear();
                        try {
                            for (LinkedTreeMap treeMap : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                                String json = new Gson().toJson(treeMap);
                                LogUtil.e(TAG, json);
                                menus.add(new Gson().fromJson(json, UserMenuModel.class));
                            }
                            loadingMenu(menus);
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // A failure reply whose message is a string shows that text. Any other
                        // message shape gets the generic error toast.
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

    /**
     * Lays out two tile rows the same way. Row one holds "审核" and "驳回"; row two holds "公示" and
     * "提交". When both tiles of a row exist, the row is transparent and each tile has its own
     * background, with a 10 dp gap before the second. When only one exists, the row gets a shared
     * background and the tiles are transparent. The lone second tile's start margin is set to 0.
     * When neither exists, the row is hidden.
     */
    private void loadingMenu(ArrayList<UserMenuModel> menus) {
        // `fillBlank` starts hidden and is shown again if either row ends up hidden.
        fillBlank.setVisibility(View.GONE);
        if (existsMenu(menus, "审核") != null || existsMenu(menus, "驳回") != null) {
            layoutOneLine.setVisibility(View.VISIBLE);
            if (existsMenu(menus, "审核") != null && existsMenu(menus, "驳回") != null) {
                layoutOneLine.setBackgroundColor(Color.TRANSPARENT);
                toAudit.setVisibility(View.VISIBLE);
                toAudit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.to_audit_bg, null));
                dismissPending.setVisibility(View.VISIBLE);
                dismissPending.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dismiss_pending_bg, null));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dismissPending.getLayoutParams();
                layoutParams.setMarginStart(DensityUtil.dip2px(activity, 10));
                dismissPending.setLayoutParams(layoutParams);
            } else {
                layoutOneLine.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.one_line_bg, null));
                toAudit.setBackgroundColor(Color.TRANSPARENT);
                dismissPending.setBackgroundColor(Color.TRANSPARENT);
                if (existsMenu(menus, "审核") != null) {
                    toAudit.setVisibility(View.VISIBLE);
                    dismissPending.setVisibility(View.GONE);
                } else {
                    toAudit.setVisibility(View.GONE);
                    dismissPending.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dismissPending.getLayoutParams();
                    layoutParams.setMarginStart(DensityUtil.dip2px(activity, 0));
                    dismissPending.setLayoutParams(layoutParams);
                }
            }
        } else {
            fillBlank.setVisibility(View.VISIBLE);
            layoutOneLine.setVisibility(View.GONE);
        }
        if (existsMenu(menus, "公示") != null || existsMenu(menus, "提交") != null) {
            layoutTowLine.setVisibility(View.VISIBLE);
            if (existsMenu(menus, "公示") != null && existsMenu(menus, "提交") != null) {
                layoutTowLine.setBackgroundColor(Color.TRANSPARENT);
                toPublicity.setVisibility(View.VISIBLE);
                toPublicity.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.to_public_bg, null));
                toSubmit.setVisibility(View.VISIBLE);
                toSubmit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.to_submit_bg, null));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toSubmit.getLayoutParams();
                layoutParams.setMarginStart(DensityUtil.dip2px(activity, 10));
                toSubmit.setLayoutParams(layoutParams);
            } else {
                layoutTowLine.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.tow_line_bg, null));
                toPublicity.setBackgroundColor(Color.TRANSPARENT);
                toSubmit.setBackgroundColor(Color.TRANSPARENT);
                if (existsMenu(menus, "公示") != null) {
                    toPublicity.setVisibility(View.VISIBLE);
                    toSubmit.setVisibility(View.GONE);
                } else {
                    toPublicity.setVisibility(View.GONE);
                    toSubmit.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toSubmit.getLayoutParams();
                    layoutParams.setMarginStart(DensityUtil.dip2px(activity, 0));
                    toSubmit.setLayoutParams(layoutParams);
                }
            }
        } else {
            fillBlank.setVisibility(View.VISIBLE);
            layoutTowLine.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first menu whose `getAuditName` contains `name` as a substring, or null if none
     * does. When several names match, the server's list order decides which entry is used.
     */
    private UserMenuModel existsMenu(ArrayList<UserMenuModel> menus, String name) {
        for (UserMenuModel menu : menus) {
            if (menu.getAuditName().contains(name)) {
                return menu;
            }
        }
        return null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the login was lost while this screen was stopped, the user is sent to the landing
        // screen and this activity is finished.
        if (!UserInfo.getInstance().isLogin()) {
            IntentUtil.startActivity(activity, LandingActivity.class);
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The callback is cleared before unbinding, so badge updates stop while the activity is
        // not visible.
        if (numberService != null) {
            numberService.setCallback(null);
        }
        unbindService(conn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the push service started in `onCreate`.
        stopService(new Intent(activity, PushNotificationService.class));
    }

    @Override
    public void onClick(View v) {
        // Taps that repeat too quickly on the same view id, as judged by `ButtonUtils`, are
        // dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.to_audit) {//审核
            // Each of the four task tiles looks up its menu with the same substring used in
            // `loadingMenu` and passes it as the "userMenu" extra. If no entry matches, the tap
            // does nothing.
            UserMenuModel menu = existsMenu(menus, "审核");
            if (menu != null) {
                Intent intent = new Intent(activity, AuditPolicyListActivity.class);
                intent.putExtra("userMenu", menu);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.dismiss_pending) {//驳回
            UserMenuModel menu = existsMenu(menus, "驳回");
            if (menu != null) {
                Intent intent = new Intent(activity, DismissPolicyListActivity.class);
                intent.putExtra("userMenu", menu);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.to_publicity) {//公示
            UserMenuModel menu = existsMenu(menus, "公示");
            if (menu != null) {
                Intent intent = new Intent(activity, ToPublicityPolicyListActivity.class);
                intent.putExtra("userMenu", menu);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.to_submit) {//提交
            UserMenuModel menu = existsMenu(menus, "提交");
            if (menu != null) {
                Intent intent = new Intent(activity, ToSubmitPolicyListActivity.class);
                intent.putExtra("userMenu", menu);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.completed) {//已完成
            // The remaining tiles open their screens with no extras and do not depend on the menu
            // list.
            IntentUtil.startActivity(activity, CompletePolicyListActivity.class);
        } else if (v.getId() == R.id.progress) {//进展
            IntentUtil.startActivity(activity, ProgressPolicyListActivity.class);
        } else if (v.getId() == R.id.message_center) {//消息中心
            IntentUtil.startActivity(activity, MessageActivity.class);
        } else if (v.getId() == R.id.install) {//设置
            IntentUtil.startActivity(activity, SettingActivity.class);
        } else if (v.getId() == R.id.qr_code) {//扫描
            scanQrCode();
        }
    }

    private void scanQrCode() {
        // The scan result comes back through `scanLauncher`, which was registered when the
        // activity was created.
        scanLauncher.launch(new Intent(activity, CaptureActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and acted on. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private void exit() {
        // The first press starts a 2000 ms window. For example, with `time` at 0, the first press
        // stores the current time and shows the hint. A second press 1500 ms later exits the app,
        // while one 2500 ms later shows the hint again and restarts the window.
        if ((System.currentTimeMillis() - time) > 2000) {// System.currentTimeMillis()无论何时调用，肯定大于2000
            time = System.currentTimeMillis();
            toast("再点击一次退出应用程序");
        } else {
            JiShengApplication.getInstance().exit();
        }
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        String[] perms;
        // Below Android P the list also asks for GET_TASKS. The other entries are the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            perms = new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.EXPAND_STATUS_BAR,
                    Manifest.permission.INTERNET,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.VIBRATE,//震动权限
                    Manifest.permission.WAKE_LOCK,//锁屏唤醒
            };
        } else {
            perms = new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.EXPAND_STATUS_BAR,
                    Manifest.permission.INTERNET,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.GET_TASKS,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.VIBRATE,//震动权限
                    Manifest.permission.WAKE_LOCK,//锁屏唤醒
            };
        }
        // When all permissions are already held, the app-wide `isHasReadPermission` flag is set.
        // Otherwise a request is shown with a rationale string. If the user grants all of them,
        // EasyPermissions calls this method again, which then sets the flag.
        if (EasyPermissions.hasPermissions(activity, perms)) {
            JiShengApplication.getInstance().isHasReadPermission = true;
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(AuditHomeActivity.this, "请打开权限使应用能正常运行", REQUEST_PERMISSIONS, perms);
        }
    }

}
