/*
 * Checks pending messages once a minute while the service is started, and posts a notification for
 * each message type that has new unread, undeleted messages. Each start command restarts the chain
 * with an immediate query. Each request's response or error queues the next one, all on one
 * main-looper Handler. Ids already notified stay in notifiedIds for the service's lifetime, so a
 * message triggers at most one notification. The notified flag tells onDestroy whether to call
 * SendNotification's onDestroy.
 */
package com.obbevex.awards_system_audit.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.PendingMessageModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.presenter.SendNotification;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 待办消息通知服务。首页启动后定时获取待办消息，有新的未读待办时在通知栏提醒
 * （点击通知进入消息中心）；首页销毁时停止并清除通知
 */
public class PushNotificationService extends Service {
    private static final String TAG = "PushNotificationService";
    /** 查询间隔（毫秒） */
    private static final long POLL_INTERVAL = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One stored instance, so removeCallbacks can match and drop queued posts of it.
     */
    private final Runnable pollTask = this::poll;
    /** 已经提醒过的待办消息 id，同一条消息只提醒一次 */
    private final Set<Integer> notifiedIds = new HashSet<>();
    /**
     * Cleared in onDestroy; poll, scheduleNext and notifyNewMessages check it, so a late response
     * neither queues work nor posts notifications.
     */
    private boolean running;
    /**
     * Set once any notification has been sent during this service's lifetime.
     */
    private boolean notified;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // Removing queued queries first keeps a single chain when the service is started again
        // while it is already running.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed; it waits until the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is controlled only by starting and stopping it.
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(pollTask);
        if (notified) {
            SendNotification.getInstance(this).onDestroy();
        }
        super.onDestroy();
    }

    private void scheduleNext() {
        handler.removeCallbacks(pollTask);
        if (running) {
            handler.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    /**
     * 获取待办消息。未登录或没有网络时跳过本次；token 过期（401）也只跳过，
     * 由各界面的请求刷新 token
     */
    private void poll() {
        if (!running) {
            return;
        }
        // Skipped rounds still schedule the next query, so checks resume after login or when the
        // network returns.
        if (!UserInfo.getInstance().isLogin() || !Utils.isHaveNetwork(this)) {
            scheduleNext();
            return;
        }
        HttpUtils.getPendingMessage(UserInfo.getInstance().getModel().getId(), new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                if (response != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String string = body.string();
                        LogUtil.e(TAG, string);
                        if (AESUtils.isEncryption) {
                            //判断是否需要加密
                            String decrypt = AESUtils.decrypt(string);
                            LogUtil.e(TAG, decrypt);
                            if (TextUtils.isEmpty(decrypt)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                            } else {
                                string = decrypt;
                            }
                        }
                        // result 1 carries the message list, 0 a server text.
                        int result = new JSONObject(string).optInt("result");
                        if (result == 1) {
                            return new Gson().fromJson(string, AnalyticalsModel.class);
                        } else if (result == 0) {
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG, "获取待办消息失败：" + e);
                scheduleNext();
            }

            @Override
            public void onResponse(Object o, int id) {
                if (o instanceof AnalyticalsModel) {
                    AnalyticalsModel data = (AnalyticalsModel) o;
                    try {
                        // Gson fills an Object field holding a JSON array with an ArrayList of
                        // LinkedTreeMap. If the message has another shape, the cast or the later
                        // conversion throws, and only the raw message is logged.
                        notifyNewMessages((ArrayList<LinkedTreeMap>) data.getMessage());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "待办消息解析失败：" + new Gson().toJson(data.getMessage()));
                    }
                } else {
                    LogUtil.e(TAG, "获取待办消息失败：" + new Gson().toJson(o));
                }
                scheduleNext();
            }
        });
    }

    /**
     * Sends one notification per message type among the unread, undeleted messages not notified
     * before. SendNotification uses the type as the notification id, so a newer message of a
     * type replaces the one shown.
     */
    private void notifyNewMessages(ArrayList<LinkedTreeMap> maps) {
        // A response that lands after onDestroy must not post notifications that were just
        // cleared.
        if (!running) {
            return;
        }
        Set<Integer> types = new HashSet<>();
        for (LinkedTreeMap map : maps) {
            // Each map is written back to JSON and parsed as PendingMessageModel to get typed
            // fields.
            PendingMessageModel model = new Gson().fromJson(new Gson().toJson(map), PendingMessageModel.class);
            // notifiedIds.add is checked last, so read or deleted messages are never recorded. An
            // unread message is recorded the first time it is seen and skipped after that.
            // Example: new ids 7 and 8 of type 2 and id 9 of type 5 give two notifications, one
            // for type 2 and one for type 5.
            if (!model.isIsRead() && !model.isIsDelete() && notifiedIds.add(model.getId())) {
                types.add(model.getMsgType());
            }
        }
        for (int type : types) {
            SendNotification.getInstance(this).sendNotification(this, type);
            notified = true;
        }
    }
}
