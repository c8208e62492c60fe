/*
 * Sets up analytics, the shared HTTP client, push and the XUpdate library once at process start,
 * then watches every activity's lifecycle to send users to the login screen, lock the app behind
 * in-app verification after it leaves the foreground, and log the user out when the last activity
 * is destroyed. A hand-kept activity stack, filled through addActivity and emptied through
 * finishActivity, supplies the top activity for update retries and the set of screens that exit()
 * closes. All update failures go through one listener, which shows a toast on the main thread,
 * retries checks up to a fixed count, and either ends the app or notifies the no-update listener,
 * depending on the public flags.
 */
package com.obbevex.awards_system_audit.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.obbevex.awards_system_audit.activity.LandingActivity;
import com.obbevex.awards_system_audit.activity.VerifyLandingActivity;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUrlEnum;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.x_update.CustomUpdateParser;
import com.obbevex.awards_system_audit.x_update.CustomUpdatePrompter;
import com.obbevex.awards_system_audit.x_update.OKHttpUpdateHttpService;
import com.obbevex.awards_system_audit.x_update.update_utils.CProgressDialogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JiShengApplication extends MultiDexApplication {
    private static final String TAG = JiShengApplication.class.getName();
    /**
     * Assigned in onCreate before any other setup, so getInstance returns null only if called
     * before the application has been created.
     */
    private static JiShengApplication instance;
    /**
     * Changed only by addActivity (push) and finishActivity (remove), so it holds just the
     * activities that registered themselves; getTaskTop reads the last element as the top.
     */
    private final List<Activity> activities = new LinkedList<>();
    /**
     * Subset of activities managed by addYearActivity, finishYearActivity and yearComplete;
     * entries are also finished through finishActivity.
     */
    private final List<Activity> yearCareful = new LinkedList<>();
    public Dialog hintMessageDialog;//提示信息对话框
    public String registrationID;//当前设备极光推送通道ID
    public boolean isHasReadPermission = false;//是否有读写权限
    public boolean isSilentCheck = false;//是否为静默式检查更新
    /**
     * When true, install, download and permission failures call exit() instead of notifying
     * listener.
     */
    public boolean isForcedUpdate = false;
    /**
     * Update checks retry while this count is below maxUpdateFrequency; it is only ever
     * incremented here, never reset.
     */
    public int nowUpdateFrequency = 0;//当前检查更新次数
    /**
     * Counted from 0, failures at counts 0, 1 and 2 each trigger a retry and raise the count; the
     * next failure, at count 3, stops retrying and reports the error.
     */
    private static final int maxUpdateFrequency = 3;//最多检查更新次数
    /**
     * Combined with needVerify in onActivityStarted: both must be true before a screen is
     * redirected to VerifyLandingActivity.
     */
    public boolean isVerify = true;//用户是否已开启内部验证
    public Activity toastContext = null;//弹出Toast的上下文
    /**
     * Set to true in onActivityStopped once no activity is visible; nothing in this class sets it
     * back to false.
     */
    public boolean needVerify = false;//是否需要经过应用内验证
    public boolean isDesktop = false;//是否在应用下（是否在应用程序任务中，包括最小化状态）
    public boolean isDome = false;//是否为演示版
    public String validTime = "2020-10-23";//演示版有效期
    public String domeHintText = "该版本为演示版，且已到试用截止日期，若需使用正式版，可通过腾讯“应用宝”下载。";
    public String message = ""; //用户账号原有消息
    public CustomUpdateParser.NoUpdateListener listener;//没有更新回调监听器
    public CustomUpdatePrompter.SelectNotUpdateListener updateListener;//选择更新回调监听器
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts the activities
     * that are started right now.
     */
    private int activityCount = 0;//标记进入应用数(当activityCount<=0的时候，代表当前应用不在前台)
    /**
     * Raised in onActivityCreated and lowered in onActivityDestroyed; reaching 0 triggers logout.
     */
    private int activityNum = 0;//App中已启动的Activity总数
    /**
     * Default server; overwritten by initHttpUrl each time an activity is created, from the saved
     * preference.
     */
    public HttpUrlEnum selectHttpUrl = HttpUrlEnum.SAM_MEN_XIA;

    public static JiShengApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initApp, because each init step passes instance as its context.
        instance = this;
        // Order matters where steps depend on each other: ResUtil gets its context before any
        // later code uses it, and the lifecycle callbacks are registered last.
        initApp();
    }

    /**
     * 初始化应用
     */
    private void initApp() {
        initUM();
        ResUtil.setContext(instance);
        initOkHttp();
        initJPush();
        initXUpdate();
        initBackgroundCallBack();
    }

    /**
     * 初始化友盟统计
     */
    private void initUM() {
        UMConfigure.setLogEnabled(false);
        // Logging is turned off before init so the SDK starts quietly, and the device type is
        // reported as a phone.
        UMConfigure.init(instance, "UMENG_APP_KEY_PLACEHOLDER", "AUDIT_FORMAL", UMConfigure.DEVICE_TYPE_PHONE, null);
        // AUTO mode lets the analytics SDK record activity pages without manual calls in each
        // screen.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化OkHttp
     */
    private void initOkHttp() {
        //初始化网络请求
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                //允许重连
                .retryOnConnectionFailure(true)
                //设置超时
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        // Installs this client as the shared one, so later OkHttpUtils requests use the 60-second
        // connect and read timeouts and retry on connection failure.
        OkHttpUtils.initClient(okHttpClient);

        LogUtil.e(TAG, "OkHttp初始化完毕");
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        //关闭极光推送调试日志
        JPushInterface.setDebugMode(false);
        //初始化极光推送SDK
        JPushInterface.init(instance);
        //获取当前设备极光推送通道ID
        registrationID = JPushInterface.getRegistrationID(instance);
        // The ID is stored in registrationID for other code to read; it is logged as-is, even when
        // empty.
        LogUtil.e(TAG, "initJPush:registrationID = " + registrationID);
    }

    /**
     * 初始化XUpdate
     */
    private void initXUpdate() {
        // Global XUpdate setup: GET requests, no Wi-Fi restriction, manual mode, the app's file
        // path as APK cache, and OKHttpUpdateHttpService for network calls.
        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)                                             //不限于wifi下检查版本更新
                .isGet(true)                                                   //默认设置使用get请求检查版本
                .isAutoMode(false)                                             //默认设置非自动模式
                .setApkCacheDir(Utils.getSystemFilePath(instance))             //设置默认公共下载目录
                .setIUpdateHttpService(OKHttpUpdateHttpService.getInstance())  //设置网络请求服务
                .setILogger((priority, tag, msg, t) -> {
                    // Includes the throwable text only when the library passed one.
                    if (t != null) {
                        LogUtil.e(tag, "priority:" + priority + "---message:" + msg + "---t:" + t.toString());
                    } else {
                        LogUtil.e(tag, "priority:" + priority + "---message:" + msg);
                    }
                })
                .setOnUpdateFailureListener(e -> {
                    // A null error carries no code to switch on, so it is ignored.
                    if(e == null){
                        return;
                    }
                    // Errors fall into three kinds: install and download failures, which are
                    // final; check and parse failures, which are retried; and no-new-version
                    // results, which are not errors.
                    switch (e.getCode()){
                        case UpdateError.ERROR.INSTALL_FAILED:
                        case UpdateError.ERROR.UNKNOWN:
                            // A Toast has to be shown on the main thread, so a call from a worker
                            // thread is posted to the main looper instead.
                            if(isMainLooper()){
                                Toast.makeText(instance, "更新失败", Toast.LENGTH_SHORT).show();
                            }else{
                                //不在主线程
                                new Handler(Looper.getMainLooper()).post(() ->
                                        Toast.makeText(instance, "更新失败", Toast.LENGTH_SHORT).show()
                                );
                            }
                            // A failed forced update finishes every tracked activity through
                            // exit(); otherwise the caller's listener is told there is no update,
                            // so it can go on.
                            if(isForcedUpdate){
                                //强制更新
                                exit();
                            }else{
                                if(listener != null){
                                    listener.noUpdate();
                                }
                            }
                            // Final failures are also reported to analytics; no-new-version
                            // results are not.
                            Utils.UMOnError(instance, e);
                            break;
                        case UpdateError.ERROR.DOWNLOAD_FAILED:
                            if(isMainLooper()){
                                Toast.makeText(instance, "网络错误，下载失败", Toast.LENGTH_SHORT).show();
                            }else{
                                //不在主线程
                                new Handler(Looper.getMainLooper()).post(() ->
                                        Toast.makeText(instance, "网络错误，下载失败", Toast.LENGTH_SHORT).show()
                                );
                            }
                            if(isForcedUpdate){
                                exit();
                            }else{
                                if(listener != null){
                                    listener.noUpdate();
                                }
                            }
                            Utils.UMOnError(instance, e);
                            break;
                        case UpdateError.ERROR.DOWNLOAD_PERMISSION_DENIED:
                            if(isMainLooper()){
                                Toast.makeText(instance, "下载失败，存储权限被拒绝", Toast.LENGTH_SHORT).show();
                            }else{
                                //不在主线程
                                new Handler(Looper.getMainLooper()).post(() ->
                                        Toast.makeText(instance, "下载失败，存储权限被拒绝", Toast.LENGTH_SHORT).show()
                                );
                            }
                            if(isForcedUpdate){
                                exit();
                            }else{
                                if(listener != null){
                                    listener.noUpdate();
                                }
                            }
                            Utils.UMOnError(instance, e);
                            break;
                        // Network-level check failures share the retry counter with the parse
                        // failures further down, so mixed errors add up toward the same limit.
                        case UpdateError.ERROR.CHECK_NET_REQUEST:
                        case UpdateError.ERROR.CHECK_NO_WIFI:
                        case UpdateError.ERROR.CHECK_NO_NETWORK:
                            // 当前检查更新次数
                            if(nowUpdateFrequency == maxUpdateFrequency){
                                //超过最大的次数
                                if(!isSilentCheck){
                                    //非静默更新
                                    if(isMainLooper()){
                                        // The toast is skipped for silent checks, but the listener
                                        // and the analytics report still run.
                                        Toast.makeText(instance, "网络异常，请检查网络连接！", Toast.LENGTH_SHORT).show();
                                    }else{
                                        //不在主线程
                                        new Handler(Looper.getMainLooper()).post(() ->
                                                Toast.makeText(instance, "网络异常，请检查网络连接！", Toast.LENGTH_SHORT).show()
                                        );
                                    }
                                }
                                if(listener != null){
                                    listener.noUpdate();//没有更新通知
                                }
                                Utils.UMOnError(instance, e);
                            }else{
                                //未超过最大次数
                                //当前检查次数加一
                                nowUpdateFrequency++;
                                //获取当前顶部Activity
                                Activity activity = getTaskTop();
                                // A retry needs an activity to build the request on; if none is
                                // registered, the retry is dropped and no listener is called.
                                if(activity != null){
                                    // Passes the current isSilentCheck, so a silent check stays
                                    // silent on every retry.
                                    updateAPK(isSilentCheck, activity);
                                }
                            }
                            break;
                        // An ignored version is treated like no new version: a toast only when not
                        // silent, then the listener, and no analytics report.
                        case UpdateError.ERROR.CHECK_NO_NEW_VERSION:
                        case UpdateError.ERROR.CHECK_IGNORED_VERSION:
                            if(!isSilentCheck) {
                                //非静默更新
                                if(isMainLooper()){
                                    Toast.makeText(instance, "暂无新版本", Toast.LENGTH_SHORT).show();
                                }else{
                                    //不在主线程
                                    new Handler(Looper.getMainLooper()).post(() ->
                                            Toast.makeText(instance, "暂无新版本", Toast.LENGTH_SHORT).show()
                                    );
                                }
                            }
                            if(listener != null){
                                listener.noUpdate();//没有更新通知
                            }
                            break;
                        // Empty or unparsable responses and a missing APK cache directory are
                        // retried the same way as network errors, with a different final message.
                        case UpdateError.ERROR.PROMPT_UNKNOWN:
                        case UpdateError.ERROR.CHECK_JSON_EMPTY:
                        case UpdateError.ERROR.CHECK_PARSE:
                        case UpdateError.ERROR.CHECK_APK_CACHE_DIR_EMPTY:
                            // 当前检查更新次数
                            if(nowUpdateFrequency == maxUpdateFrequency){
                                //超过最大的次数
                                if(!isSilentCheck){
                                    //非静默更新
                                    if(isMainLooper()){
                                        Toast.makeText(instance, "网络错误，获取更新失败", Toast.LENGTH_SHORT).show();
                                    }else{
                                        //不在主线程
                                        new Handler(Looper.getMainLooper()).post(() ->
                                                Toast.makeText(instance, "网络错误，获取更新失败", Toast.LENGTH_SHORT).show()
                                        );
                                    }
                                }
                                if(listener != null){
                                    listener.noUpdate();//没有更新通知
                                }
                                Utils.UMOnError(instance, e);
                            }else{
                                //未超过最大次数
                                //当前检查次数加一
                                nowUpdateFrequency++;
                                //获取当前顶部Activity
                                Activity activity = getTaskTop();
                                if(activity != null){
                                    updateAPK(isSilentCheck, activity);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                })
                .init(instance);
    }

    /**
     * Builds a one-off update request for the given activity against the currently selected
     * server, with the custom parser and a prompter that reports the user's choice through
     * updateListener.
     */
    private void updateAPK(boolean silentCheck, Activity activity) {
        UpdateManager.Builder builder = XUpdate.newBuild(activity)
                .updateUrl(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Version/GetNewVersion")
                .updateParser(new CustomUpdateParser())                                                                     //设置自定义数据解析器
                .updatePrompter(new CustomUpdatePrompter(activity, updateListener));//设置自定义更新提示器
        // Silent checks use the plain checker with no UI; otherwise the checker shows a "查询中..."
        // progress dialog before the request and cancels it afterwards on the same activity.
        if(silentCheck){
            //静默检查更新
            builder.updateChecker(new DefaultUpdateChecker());//默认版本检查器
        }else{
            //非静默检查更新
            builder.updateChecker(new DefaultUpdateChecker() {
                @Override
                public void onBeforeCheck() {
                    super.onBeforeCheck();
                    CProgressDialogUtils.showProgressDialog(activity, "查询中...");
                }

                @Override
                public void onAfterCheck() {
                    super.onAfterCheck();
                    CProgressDialogUtils.cancelProgressDialog(activity);
                }
            });
        }
        // Starts the check; any failure comes back through the OnUpdateFailureListener set in
        // initXUpdate.
        builder.update();//检查是否有新版本
    }

    /**
     * 判断当前线程是否在主线程
     */
    private static boolean isMainLooper() {
        // True only when the calling thread is the main (UI) thread, whose looper is the main
        // looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 初始化应用后台回调
     */
    private void initBackgroundCallBack() {
        //注册Activity生命周期回调接口
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Runs for every activity; the server choice is reloaded first, so each new screen
            // sees the latest saved preference.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //已启动Activity总数加一
                activityNum++;
                // Login gate: the "isLanding" extra defaults to true, so only activities started
                // with isLanding=false are redirected, and only when the user is not logged in and
                // the activity is neither landing screen.
                LogUtil.e(TAG, "created_activity_class_name:"+activity.getClass().getName());//查看添加的Activity类名
                //加载网络请求地址
                initHttpUrl();
                //判断用户是否已经登录
                if(!UserInfo.getInstance().isLogin() &&
                        !(activity instanceof LandingActivity) &&
                        !(activity instanceof VerifyLandingActivity) &&
                        !activity.getIntent().getBooleanExtra("isLanding", true)){
                    //用户未登录，该Activity也不是登录界面，该Activity也不需要登录界面，则跳转到登录界面
                    IntentUtil.startActivity(activity, LandingActivity.class);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //标记进入应用数加一
                activityCount++;
                LogUtil.e(TAG, "start_activity_class_name:"+activity.getClass().getName());//查看添加的Activity类名
                // The foreground flag and the verification redirect apply only to logged-in users
                // outside LandingActivity.
                if(UserInfo.getInstance().isLogin() && !(activity instanceof LandingActivity)){
                    //当前应用在登录状态下，且入口Activity不是登录界面
                    isDesktop = true;//当前应用在前台
                    // MessageActivity and VerifyLandingActivity are excluded, so opening the
                    // verify screen cannot redirect to itself again.
                    if(isVerify && needVerify && !(activity instanceof MessageActivity) && !(activity instanceof VerifyLandingActivity)){
                        //用户启用了内部验证且App标识为需要验证，
                        // 且该Activity不是消息页面和内部解锁页面，则跳转到内部解锁页面
                        IntentUtil.startActivity(activity, VerifyLandingActivity.class);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                //标记进入应用数减一
                activityCount--;
                // When A opens B, B is started (count 2) before A is stopped (count 1), so moving
                // between screens never reaches 0. Only leaving the app does, and rotation is
                // excluded by isChangingConfigurations.
                LogUtil.e(TAG, "stop_activity_class_name:"+activity.getClass().getName());//查看添加的Activity类名
                //判断是否在应用下
                if (activityCount == 0 && !activity.isChangingConfigurations()) {
                    //在非应用下，标记需要激活验证
                    needVerify = true;
                    //标记非应用下
                    isDesktop = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //已启动Activity总数减一
                activityNum--;
                // When the last created activity is destroyed, other than for a configuration
                // change, a logged-in user is logged out. landingOut runs before exitLogin because
                // it reads the user id from the model.
                LogUtil.e(TAG, "destroyed_activity_class_name:"+activity.getClass().getName());//查看添加的Activity类名
                //判断已启动Activity总数是否为0
                if (activityNum == 0 && !activity.isChangingConfigurations()) {
                    //判断应用是否处于登录状态
                    if(UserInfo.getInstance().isLogin()){
                        //通知服务端用户离开登录状态
                        landingOut();
                        //保存用户登出状态
                        UserInfo.getInstance().exitLogin();
                    }
                }
            }
        });
    }

    /**
     * 获取当前网络请求地址
     */
    private void initHttpUrl() {
        //读取缓存中的请求地址
        String selectHttpUrl = PreferencesUtil.getStringData("selectHttpUrl", "");
        // Matches the saved value against each enum's select address; an empty or unknown value
        // falls back to SAM_MEN_XIA.
        if(selectHttpUrl.equals(HttpUrlEnum.LUO_LONG.getSelectAddress())){
            //罗龙接口
            JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.LUO_LONG;
        }else if(selectHttpUrl.equals(HttpUrlEnum.SAM_MEN_XIA.getSelectAddress())){
            //三门峡接口
            JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.SAM_MEN_XIA;
        }else{
            //默认三门峡接口
            JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.SAM_MEN_XIA;
        }
    }

    /**
     * 通知服务端账号退出登录，失败时停止极光推送
     */
    private void landingOut() {
        //是否有网络
        if(Utils.isHaveNetwork(instance)) {
            // Sends the logout request for the current user id. Push is stopped in every path
            // except a parsed response whose result is 1, and it is also stopped straight away
            // when there is no network.
            HttpUtils.landingOut(UserInfo.getInstance().getModel().getId(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if(response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if(body != null) {
                            // The body can be read only once, so the raw text is kept in json and
                            // then replaced by the decrypted text when needed.
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            // With encryption on, an empty decryption result throws, with the raw
                            // text in the message, instead of passing an empty string to Gson.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    // A missing response or body yields null, which onResponse treats as failure
                    // and answers by stopping push.
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Utils.UMOnError(instance, e);
                    //去除绑定的设备极光推送通道ID
                    JPushInterface.stopPush(instance);
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    if(response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        // Result 1 keeps push running; any other result, or a non-model response,
                        // falls through to stopPush.
                        if(analyticalModel.getResult() == 1) {
                            return;
                        }
                    }
                    //去除绑定的设备极光推送通道ID
                    JPushInterface.stopPush(instance);
                }
            });
        }else {
            //去除绑定的设备极光推送通道ID
            JPushInterface.stopPush(instance);
        }
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTaskTop() {
        // The top is the last activity added; null when none are registered.
        if(activities.size() > 0){
            return activities.get(activities.size() - 1);
        }else{
            return null;
        }
    }

    /**
     * Activity管理
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes from the stack before finishing; a null argument is ignored.
     */
    public void finishActivity(Activity activity) {
        if(activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 固定字体缩放比例为默认值，不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup: if the system font scale is, say, 1.3, the configuration
        // is reset to 1.0, so text sizes stay the same whatever the user's font setting.
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1.0F;//设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * Finishes every tracked activity but leaves them in the list; only finishActivity removes
     * entries.
     */
    public void exit() {
        for (Activity activity : activities) {
            if(activity != null) {
                activity.finish();
            }
        }
    }

    //添加年报年鉴需要进行登陆的Activity
    public void addYearActivity(Activity activity) {
        // Adds only to yearCareful; the activity stays in the main stack as well if it was added
        // there too.
        yearCareful.add(activity);
    }

    //移除保密数据Activity
    public void finishYearActivity(Activity activity) {
        // Removes from both lists, the main one through finishActivity.
        if(activity != null) {
            yearCareful.remove(activity);
            finishActivity(activity);
        }
    }

    //在登陆失效或者退出后调用(关闭管理Activity)
    public void yearComplete() {
        // Each call to finishActivity changes only activities, not yearCareful, so this loop can
        // iterate yearCareful and clear it afterwards.
        for (Activity activity : yearCareful) {
            finishActivity(activity);
        }
        yearCareful.clear();
    }
}
