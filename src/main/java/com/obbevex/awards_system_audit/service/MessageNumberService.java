/*
 * Polls the server for the unread message count while a page is bound, and reports each count to
 * that page's callback on the main thread. Binding posts the first query at once. Each query sends
 * one request, and its response or error queues the next one POLL_INTERVAL later, so queries in a
 * chain never overlap. The polling flag and the callback are shared between the binder-side calls
 * and the request callbacks, and all scheduling goes through one Handler on the main looper. A
 * page gets the service from the binder and then sets its callback; unbinding or destroying the
 * service ends the chain.
 */
package com.obbevex.awards_system_audit.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 未读消息数量服务。首页绑定后每隔几秒查询一次未读消息数量，在主线程回调给首页显示角标；
 * 解绑后停止查询
 */
public class MessageNumberService extends Service {
    private static final String TAG = "MessageNumberService";
    /** 查询间隔（毫秒） */
    private static final long POLL_INTERVAL = 5000;

    private final MessageNumberBinder binder = new MessageNumberBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one stored instance because removeCallbacks only drops posts of the same Runnable
     * object; a new method reference each time would leave old posts queued.
     */
    private final Runnable pollTask = this::poll;
    private MessageNumberCallback callback;
    /**
     * Set by onBind and cleared by stopPolling; poll, scheduleNext and onResponse all check it, so
     * nothing runs or reaches the callback after unbinding.
     */
    private boolean polling;

    public class MessageNumberBinder extends Binder {
        public MessageNumberService getService() {
            return MessageNumberService.this;
        }
    }

    /**
     * 未读消息数量回调，在主线程调用
     */
    public interface MessageNumberCallback {
        void onMessageNumber(int number);
    }

    /**
     * @param callback 数量回调，传 null 表示不再接收
     */
    public void setCallback(MessageNumberCallback callback) {
        this.callback = callback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        polling = true;
        // Dropping any queued query before posting means a repeated bind restarts the chain
        // instead of starting a second one.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopPolling();
        // Returning false tells the system not to call onRebind for later binds.
        return false;
    }

    @Override
    public void onDestroy() {
        stopPolling();
        // Drops the page's callback so the destroyed service holds no reference to it.
        callback = null;
        super.onDestroy();
    }

    private void stopPolling() {
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    /**
     * Queues the next query. Removing a queued one first keeps a single chain of queries even
     * when an old request finishes after polling restarted.
     */
    private void scheduleNext() {
        handler.removeCallbacks(pollTask);
        if (polling) {
            handler.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    /**
     * 查询未读消息数量。未登录或没有网络时跳过本次；token 过期（401）也只跳过，
     * 由各界面的请求刷新 token 后，下一次查询就会用上新 token
     */
    private void poll() {
        if (!polling) {
            return;
        }
        // Skipped rounds still queue the next one, so polling resumes by itself after login or
        // when the network returns.
        if (!UserInfo.getInstance().isLogin() || !Utils.isHaveNetwork(this)) {
            scheduleNext();
            return;
        }
        HttpUtils.getUnReadNum(UserInfo.getInstance().getModel().getId(), new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                if (response != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String string = body.string();
                        LogUtil.e(TAG, string);
                        // When responses are encrypted, an empty decryption result is thrown here
                        // rather than passing undecrypted text to Gson.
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
                        return new Gson().fromJson(string, AnalyticalModel.class);
                    }
                }
                // A missing response or body yields null, which onResponse logs as a failure
                // before it queues the next query.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG, "获取未读消息数量失败：" + e);
                scheduleNext();
            }

            @Override
            public void onResponse(Object o, int id) {
                // result 1 carries the count in message (a number or a numeric string); result 0
                // carries a server text.
                if (o instanceof AnalyticalModel && ((AnalyticalModel) o).getResult() == 1) {
                    Object message = ((AnalyticalModel) o).getMessage();
                    // Gson reads a JSON number in an Object field as a Double, so 3 arrives as 3.0
                    // and intValue gives 3; any other value, such as the string "5", goes through
                    // StringUtil.str2int on its text with 0 as the second argument.
                    int number = message instanceof Number ? ((Number) message).intValue()
                            : StringUtil.str2int(String.valueOf(message), 0);
                    // A response that arrives after unbinding stops here.
                    if (polling && callback != null) {
                        callback.onMessageNumber(number);
                    }
                } else {
                    LogUtil.e(TAG, "获取未读消息数量失败：" + new Gson().toJson(o));
                }
                scheduleNext();
            }
        });
    }
}
