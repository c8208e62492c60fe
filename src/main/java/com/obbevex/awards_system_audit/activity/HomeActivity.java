/*
 * Drives the home screen a logged-in user sees, building a tabbed menu from the server and routing
 * taps to the feature screens. onCreate prepares the window, requests runtime permissions, wires
 * clicks and the QR-scan result handler, and starts the push service. Each onResume runs an update
 * check and reloads the menu: getMenu fetches it, optionally AES-decrypts it and parses it, and
 * initMenu turns each node into one HomeMenuFragment page. initGlobalVariable derives the area
 * level and approval flag handed to those pages. Between onStart and onStop a bound service pushes
 * unread-message counts to the pages or to the home dot, and two back presses within 2 seconds
 * exit the app.
 */
package com.obbevex.awards_system_audit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.complete.CompletePolicyListActivity;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressPolicyListActivity;
import com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration.RegistrationQueryActivity;
import com.obbevex.awards_system_audit.activity.upper_right_menu.scan_qr_code.DataUploadActivity;
import com.obbevex.awards_system_audit.activity.upper_right_menu.switch_account.SwitchAccountActivity;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.QRCodeUpdateModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeNewModel;
import com.obbevex.awards_system_audit.fragment.HomeMenuFragment;
import com.obbevex.awards_system_audit.service.MessageNumberService;
import com.obbevex.awards_system_audit.service.PushNotificationService;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.x_update.CustomUpdateParser;
import com.obbevex.awards_system_audit.x_update.CustomUpdatePrompter;
import com.king.zxing.CaptureActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends FragmentActivityBase implements View.OnClickListener {
    private static final String TAG = "HomeActivity";
    /**
     * Parallel lists: index i in both comes from menu node i. initMenu clears and refills them
     * together, and the adapter and tab mediator read them by the same position.
     */
    private final List<String> listTitles = new ArrayList<>();
    private final List<HomeMenuFragment> fragments = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private ImageView upperRightMenu;
    private TextView username, subtitle, textMessageDot;
    private LinearLayout layoutMenuSuccessful;
    private TabLayout tabListTitle;
    private ViewPager2 pagerListContent;
    private CardView cardMenuFailure;
    private RelativeLayout layoutCompleted, layoutProgress, layoutMessage, layoutInstall;
    /**
     * Non-null once the message service has connected; its callback is cleared in onStop and
     * onServiceDisconnected so the activity stops receiving counts.
     */
    private MessageNumberService numberService;
    /**
     * Last menu parsed from the server, null until the first successful load; initMenu,
     * initGlobalVariable and the popup's acceptance row all read it.
     */
    private UserMenuModel menuModel;
    /**
     * Kept so the next initMenu can detach the previous mediator before attaching a new one to the
     * same TabLayout and pager.
     */
    private TabLayoutMediator mediator;
    /**
     * Integer.MIN_VALUE acts as the "no node seen yet" start value for the fold in
     * initGlobalVariable.
     */
    private int highestAreaLevel;
    private boolean isApprovalPermissions;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the hint, since the current time minus 0 is far above 2000.
     */
    private long time = 0;
    private static final int REQUEST_PERMISSIONS = 0x01;
    /**
     * Registered in initData, which runs from onCreate, so registration happens before the
     * activity is started, as registerForActivityResult requires.
     */
    private ActivityResultLauncher<Intent> qrCodeActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明通知栏
        setTransparencyNotice();
        // setTransparencyNotice must run before content is set, because requestFeature throws once
        // content has been added; the same applies to the order before setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The permission request does not block; initView must run before initData, since initData
        // uses the view fields it assigns.
        requestCodePermissions();
        initView();
        initData();
        // Started here and stopped in onDestroy, so the push service lives as long as this
        // activity.
        startService(new Intent(activity, PushNotificationService.class));
    }

    /**
     * 设置透明通知栏
     */
    private void setTransparencyNotice() {
        //请求无标题
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, content is laid out under a transparent status bar; initData then
        // pushes the menu icon down by the bar height so it stays clear of the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * 获取资源文件控件
     */
    private void initView() {
        // Every later method uses these fields without null checks (onResume's username check
        // aside), so each id must exist in activity_home.
        refreshLayout = findViewById(R.id.swipe_ly);
        upperRightMenu = findViewById(R.id.upper_right_menu);
        username = findViewById(R.id.username);
        subtitle = findViewById(R.id.subtitle);
        textMessageDot = findViewById(R.id.text_message_dot);
        layoutMenuSuccessful = findViewById(R.id.layout_menu_successful);
        tabListTitle = findViewById(R.id.tab_list_title);
        pagerListContent = findViewById(R.id.pager_list_content);
        cardMenuFailure = findViewById(R.id.card_menu_failure);
        layoutCompleted = findViewById(R.id.layout_completed);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutMessage = findViewById(R.id.layout_message);
        layoutInstall = findViewById(R.id.layout_install);
    }

    /**
     * 业务初始化
     */
    private void initData() {
        // Pull-to-refresh reloads with isDialog false: no loading dialog, current pages stay
        // visible, and the callbacks end the refresh animation instead.
        refreshLayout.setOnRefreshListener(refreshLayout -> getMenu(false));
        ClassicsHeader header = new ClassicsHeader(activity);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableLoadMore(false);
        // The top margin is the status bar height plus 15dp, because content is drawn under the
        // transparent bar.
        int stateBar = getStateBar();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) upperRightMenu.getLayoutParams();
        layoutParams.setMargins(0, stateBar + DensityUtil.dip2px(activity, 15), 0, 0);
        layoutParams.setMarginEnd(DensityUtil.dip2px(activity, 18));
        upperRightMenu.setLayoutParams(layoutParams);
        // Reset until a menu arrives; initGlobalVariable recomputes both values on each successful
        // load.
        highestAreaLevel = Integer.MIN_VALUE;
        isApprovalPermissions = false;
        //添加点击监听
        upperRightMenu.setOnClickListener(this);
        layoutCompleted.setOnClickListener(this);
        layoutProgress.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutInstall.setOnClickListener(this);
        // Runs when the scanner returns. Only RESULT_OK with data is handled; a cancelled scan
        // does nothing. The raw text is parsed as JSON into QRCodeUpdateModel and passed to
        // DataUploadActivity. If parsing throws, the raw text is reported through Utils.UMOnError
        // and no screen opens.
        qrCodeActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result.getData();
            if (result.getResultCode() == RESULT_OK && intent != null) {
                String scanResult = intent.getStringExtra("SCAN_RESULT");
                LogUtil.e(TAG, scanResult);
                try {
                    Intent intent1 = new Intent(activity, DataUploadActivity.class);
                    QRCodeUpdateModel qrCodeUpdateModel = new Gson().fromJson(scanResult, QRCodeUpdateModel.class);
                    intent1.putExtra("QRCodeUpdateModel", qrCodeUpdateModel);
                    startActivity(intent1);
                } catch (Exception e) {
                    Utils.UMOnError(activity, scanResult);
                }
            }
        });
    }

    /**
     * 获得状态栏的高度
     *
     * @return status_bar_height
     */
    private int getStateBar() {
        // Tries the internal R$dimen status_bar_height field by reflection first. On any exception
        // it falls back to the public getIdentifier lookup, and a missing resource id gives 0.
        int stateHeight;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            stateHeight = activity.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                stateHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                stateHeight = 0;
            }
        }
        // Covers both lookups coming back empty: a 20dp default keeps the icon margin from
        // collapsing onto the status bar.
        if (stateHeight <= 0) {
            stateHeight = DensityUtil.dip2px(activity, 20);
        }
        return stateHeight;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the session ended while this screen was hidden, the user is sent to the landing
        // screen and this activity is finished.
        if (!UserInfo.getInstance().isLogin()) {
            IntentUtil.startActivity(activity, LandingActivity.class);
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here pairs with the unbind in onStop, so message counts only arrive while the
        // activity is started.
        initService();
    }

    /**
     * 开启消息数量绑定服务
     */
    private void initService() {
        Intent intent = new Intent(activity, MessageNumberService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later
        // through conn.
        bindService(intent, conn, Service.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from child screens, so the update check and a
        // full menu reload with a loading dialog repeat each time.
        updateAPK();
        if (username != null && UserInfo.getInstance().isLogin()) {
            // The subtitle is formatted as area name, a dash, then role name.
            username.setText(String.format("您好，%s！", UserInfo.getInstance().getModel().getUserName()));
            subtitle.setText(String.format(Locale.CHINA, "%s-%s", UserInfo.getInstance().getModel().getAreaname(),
                    UserInfo.getInstance().getModel().getRolename()));
            getMenu(true);
        }
    }

    /**
     * 更新检测
     */
    private void updateAPK() {
        LogUtil.e(TAG, "首页更新检测");
        // Resets application-wide fields that the update flow reads: silent mode, this activity as
        // toast context, counter 0 and both listeners nulled. Because updateListener is nulled
        // first, the prompter is built with a null listener.
        JiShengApplication.getInstance().isSilentCheck = true;
        JiShengApplication.getInstance().toastContext = activity;
        JiShengApplication.getInstance().nowUpdateFrequency = 0;
        JiShengApplication.getInstance().listener = null;
        JiShengApplication.getInstance().updateListener = null;
        // The check URL is the approval base URL with "Version/GetNewVersion" appended.
        XUpdate.newBuild(activity)
                .updateUrl(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Version/GetNewVersion")
                .updateChecker(new DefaultUpdateChecker())
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(activity, JiShengApplication.getInstance().updateListener))
                .update();
    }

    /**
     * 获取菜单数据
     */
    private void getMenu(boolean isDialog) {
        // With no network, no request is made; the failure card and a toast are shown instead.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            // For a dialog load, the failure card is shown before the request and stays visible
            // until initMenu succeeds. A refresh load leaves the current pages in place.
            if (isDialog) {
                layoutMenuSuccessful.setVisibility(View.GONE);
                cardMenuFailure.setVisibility(View.VISIBLE);
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // Effectively final copy for the anonymous callbacks; it stays null for refresh loads.
            Dialog finalDialog = dialog;
            HttpUtils.getAdminMenu(UserInfo.getInstance().getModel().getId(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Reads the body once as a string. When AESUtils.isEncryption is set, the text
                    // is decrypted, and an empty result throws, which sends the failure to
                    // onError. A null response or body returns null, which onResponse treats as a
                    // failure.
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        String json;
                        if (body != null) {
                            //获取数据
                            json = body.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                //对json解密
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A 401 is detected by the exception message ending in "401". The token is
                    // refreshed, the new user JSON is saved, UserInfo is rebuilt, and getMenu
                    // retries with the same isDialog. The first dialog is dismissed so the retry
                    // can show its own.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String response) {
                                        if (isDialog) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        }
                                        PreferencesUtil.saveStringData("user", response);
                                        UserInfo.getInstance().initUserInfo();
                                        getMenu(isDialog);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(finalDialog);
                                        // Posted to the UI thread before touching views, because
                                        // the listener is not assumed to run there. The error
                                        // dialog attaches to the top activity when one is known.
                                        runOnUiThread(() -> {
                                            if (!isDialog) {
                                                refreshLayout.finishRefresh();
                                            }
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                    } else {
                        // Any other failure ends the loading indicator, shows the failure card,
                        // reports the error and shows a toast.
                        if (isDialog) {
                            DialogUIUtils.dismiss(finalDialog);
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        layoutMenuSuccessful.setVisibility(View.GONE);
                        cardMenuFailure.setVisibility(View.VISIBLE);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    // The loading indicator ends first, whatever the outcome.
                    if (isDialog) {
                        DialogUIUtils.dismiss(finalDialog);
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // Result 1 means success. The message is serialised back to JSON and
                        // parsed as UserMenuModel, converting whatever Gson built for the untyped
                        // field. A parse or initMenu exception shows the failure card.
                        if (model.getResult() == 1) {
                            try {
                                menuModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), UserMenuModel.class);
                                LogUtil.e(TAG, menuModel.toString());
                                initMenu();
                            } catch (Exception e) {
                                layoutMenuSuccessful.setVisibility(View.GONE);
                                cardMenuFailure.setVisibility(View.VISIBLE);
                                toast("网络错误，获取失败");
                                Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                            }
                        } else if (model.getResult() == 0) {
                            layoutMenuSuccessful.setVisibility(View.GONE);
                            cardMenuFailure.setVisibility(View.VISIBLE);
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    } else {
                        // Reached when parseNetworkResponse returned null or something other than
                        // an AnalyticalModel.
                        layoutMenuSuccessful.setVisibility(View.GONE);
                        cardMenuFailure.setVisibility(View.VISIBLE);
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            layoutMenuSuccessful.setVisibility(View.GONE);
            cardMenuFailure.setVisibility(View.VISIBLE);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 初始化列表内容
     */
    private void initMenu() {
        // Rebuilds every page from scratch. initGlobalVariable must run before the loop because
        // its values are baked into each fragment. For example, three nodes give titles and
        // fragments at positions 0, 1 and 2.
        if (menuModel != null) {
            layoutMenuSuccessful.setVisibility(View.VISIBLE);
            cardMenuFailure.setVisibility(View.GONE);
            listTitles.clear();
            fragments.clear();
            initGlobalVariable();
            for (int i = 0; i < menuModel.getNodeModels().size(); i++) {
                UserMenuNodeModel model = menuModel.getNodeModels().get(i);
                listTitles.add(model.getNodeName());
                HomeMenuFragment fragment = HomeMenuFragment.newInstance(i, model, highestAreaLevel, isApprovalPermissions);
                fragments.add(fragment);
            }
            // More than one tab uses fixed mode, so the tabs share the width; a single tab uses
            // scrollable mode.
            if (listTitles.size() > 1) {
                tabListTitle.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabListTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // Detaching first stops an old mediator from staying bound to the same TabLayout and
            // pager when the new one attaches.
            if (mediator != null) {
                mediator.detach();
            }
            // A fresh adapter is set each time; createFragment hands back the pre-built instance
            // at that position rather than creating a new one.
            FragmentStateAdapter stateAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
                @Override
                public Fragment createFragment(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getItemCount() {
                    return fragments.size();
                }
            };
            pagerListContent.setAdapter(stateAdapter);
            // Each tab's text comes from listTitles at the page's position.
            mediator = new TabLayoutMediator(tabListTitle, pagerListContent, (tab, position) ->
                    tab.setText(listTitles.get(position)));
            mediator.attach();
        }
    }

    /**
     * 初始全局变量
     */
    private void initGlobalVariable() {
        // Both values are reset and then recomputed from all nodes. The area level is folded
        // through Utils.getMaxAreaLevel from MIN_VALUE. The approval flag turns true at the first
        // sub-node whose getIsExamine is 2; the break exits only the inner loop, so levels are
        // still folded for the remaining nodes. For example, with sub-nodes [1,1] in A and [1,2]
        // in B, the flag turns true at B's second entry, and C's sub-nodes are never scanned.
        if (menuModel != null) {
            highestAreaLevel = Integer.MIN_VALUE;
            isApprovalPermissions = false;
            for (UserMenuNodeModel nodeModel : menuModel.getNodeModels()) {
                highestAreaLevel = Utils.getMaxAreaLevel(highestAreaLevel, nodeModel.getNodeLevel());
                if (!isApprovalPermissions) {
                    // 判断是否有审批权限
                    for (UserMenuNodeNewModel nodeNewModel : nodeModel.getNodesNews()) {
                        if (2 == nodeNewModel.getIsExamine()) {
                            //此账号有审批权限
                            isApprovalPermissions = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 按钮点击事件
     *
     * @param v 事件源控件
     */
    @Override
    public void onClick(View v) {
        //多次点击处理
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            // Rapid repeat taps on the same view id are ignored, so no duplicate screens open.
            return;
        }
        if (v.getId() == R.id.upper_right_menu) {// 菜单
            showUpperRightMenu(v);
        } else if (v.getId() == R.id.layout_completed) {// 已办政策
            IntentUtil.startActivity(activity, CompletePolicyListActivity.class);
        } else if (v.getId() == R.id.layout_progress) {// 进展政策
            IntentUtil.startActivity(activity, ProgressPolicyListActivity.class);
        } else if (v.getId() == R.id.layout_message) {// 消息通知
            IntentUtil.startActivity(activity, MessageActivity.class);
        } else if (v.getId() == R.id.layout_install) {// 设置
            Intent intent = new Intent(activity, SettingActivity.class);
            // Settings gets the role level from UserInfo, converted with StringUtil.str2int, and a
            // fixed false for approval. It does not get the values computed from the menu.
            intent.putExtra("highestAreaLevel", StringUtil.str2int(UserInfo.getInstance().getModel().getRoleLevel()));
            intent.putExtra("isApprovalPermissions", false);
            startActivity(intent);
        }
    }

    /**
     * 弹出菜单框
     *
     * @param anchor 目标Anchor
     */
    private void showUpperRightMenu(View anchor) {
        // The popup is measured with UNSPECIFIED specs to learn its natural width before showing.
        // The x offset shifts it left by the menu width plus paddings minus 8px, so it opens
        // toward the anchor's left. For example, a 300px menu with 10px paddings gives -(300+20-8)
        // = -312px, placed 5dp below the anchor.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_upper_right_menu, null, false);
        LinearLayout menuMain = popupView.findViewById(R.id.menu_main);
        LinearLayout layoutAcceptance = popupView.findViewById(R.id.layout_accept_registration);
        TextView textAcceptance = popupView.findViewById(R.id.text_accept_registration);
        TextView textCode = popupView.findViewById(R.id.text_qr_code);
        TextView textSwitch = popupView.findViewById(R.id.text_switch_account);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touch together with a non-null background lets a tap outside close the popup.
        popupWindow.setOutsideTouchable(true);
        //点击空白关闭PopupWindow
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获取自身的长宽高
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int paddingLeft = popupView.getPaddingLeft();
        int paddingRight = popupView.getPaddingRight();
        popupView.measure(specWidth, specHeight);
        menuMain.measure(specWidth, specHeight);
        popupWindow.showAsDropDown(anchor, -(menuMain.getMeasuredWidth() + paddingLeft + paddingRight - 8),
                DensityUtil.dip2px(activity, 5));
        // The acceptance row is shown only when a menu has loaded and getIsAcceptance is 1; before
        // the first load it stays hidden.
        if (menuModel != null && menuModel.getIsAcceptance() == 1) {
            layoutAcceptance.setVisibility(View.VISIBLE);
        } else {
            layoutAcceptance.setVisibility(View.GONE);
        }
        textAcceptance.setOnClickListener(v -> {
            //多次点击处理
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            popupWindow.dismiss();
            IntentUtil.startActivity(activity, RegistrationQueryActivity.class);
        });
        textCode.setOnClickListener(v -> {
            //多次点击处理
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            popupWindow.dismiss();
            scanQrCode();
        });
        textSwitch.setOnClickListener(v -> {
            //多次点击处理
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            popupWindow.dismiss();
            Intent intent = new Intent(activity, SwitchAccountActivity.class);
            // Unlike settings, account switching receives the menu-derived level, which is still
            // MIN_VALUE if no menu has loaded.
            intent.putExtra("highestAreaLevel", this.highestAreaLevel);
            startActivity(intent);
        });
    }

    /**
     * 打开扫码界面
     */
    private void scanQrCode() {
        // The scan result comes back through the callback registered in initData.
        qrCodeActivity.launch(new Intent(activity, CaptureActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and routed to the double-press exit instead of finishing this
            // activity.
            exit();
            return true;
        }
        // Only back is consumed here; every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A press more than 2000ms after the last one stores the time and shows the hint; a second
        // press within 2000ms exits the app. For example, presses at 10000 and 11500 exit (a 1500
        // gap), while 10000 then 12500 (a 2500 gap) only shows the hint again.
        if ((System.currentTimeMillis() - time) > 2000) {
            time = System.currentTimeMillis();
            toast("再点击一次退出应用程序");
        } else {
            JiShengApplication.getInstance().exit();
        }
    }

    /**
     * 服务连接
     */
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Counts are forwarded to every page while the menu is visible. Otherwise the home dot
            // is used: zero or less hides it, 1 to 99 shows the number (42 shows "42"), and 100 or
            // more shows the message_num_text resource.
            MessageNumberService.MessageNumberBinder mBinder = (MessageNumberService.MessageNumberBinder) service;
            numberService = mBinder.getService();
            numberService.setCallback(number -> {
                LogUtil.e(TAG, "TestHomeActivity:setNumber");
                if (layoutMenuSuccessful.getVisibility() == View.VISIBLE) {
                    for (HomeMenuFragment fragment : fragments) {
                        fragment.setMessageCountDot(number);
                    }
                } else if (textMessageDot != null) {
                    if (number <= 0) {
                        textMessageDot.setVisibility(View.GONE);
                    } else {
                        textMessageDot.setVisibility(View.VISIBLE);
                        if (number >= 100) {
                            textMessageDot.setText(getResources().getString(R.string.message_num_text));
                        } else {
                            textMessageDot.setText(String.valueOf(number));
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This runs when the connection is lost without an unbind; clearing the callback stops
            // a dead service from holding the activity.
            if (numberService != null) {
                numberService.setCallback(null);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The callback is cleared before unbinding so no counts arrive after the stop; the unbind
        // pairs with the bind in onStart.
        if (numberService != null) {
            numberService.setCallback(null);
        }
        unbindService(conn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the push service started in onCreate.
        stopService(new Intent(activity, PushNotificationService.class));
    }

    /**
     * 申请相关权限
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        // The annotation ties this method to REQUEST_PERMISSIONS, so EasyPermissions can run it
        // again once that request is fully granted. The flag below is then set on that run.
        String[] permissions;
        // The two lists differ only in one entry: earlier versions also ask for GET_TASKS, while
        // from Android P on that entry is left out, as usage access cannot be granted at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions = new String[]{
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
                    Manifest.permission.VIBRATE,
                    Manifest.permission.WAKE_LOCK
            };
        } else {
            permissions = new String[]{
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
                    Manifest.permission.VIBRATE,
                    Manifest.permission.WAKE_LOCK
            };
        }
        // If any permission is missing, the whole list is requested with a rationale.
        // isHasReadPermission is only set when every listed permission is already held.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            // 没权限，调用PermissionRequest申请权限
            EasyPermissions.requestPermissions(this, "请打开权限使应用能正常运行", REQUEST_PERMISSIONS, permissions);
        } else {
            // 已经申请权限
            JiShengApplication.getInstance().isHasReadPermission = true;
        }
    }
}
