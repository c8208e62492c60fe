/*
 * Posts status-bar notifications whose title, text and id all come from a message type, and a tap
 * opens MessageActivity with that type. A process-wide singleton holds the NotificationManager
 * taken from the application context. onDestroy cancels all notifications and clears the
 * singleton, so the next getInstance builds a fresh one. Because the type is the notification id,
 * a new notification of one type replaces the one already shown for it.
 */
package com.obbevex.awards_system_audit.presenter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.utils.Constant;

public class SendNotification {

    private static final String sID = "channel_1";
    private static final String sName = "channel_name_1";

    private static SendNotification instance;
    private NotificationManager mNManager;

    private SendNotification(Context context) {
        mNManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only the first caller's context is used, through its application context; contexts passed
     * later are ignored.
     */
    public static synchronized SendNotification getInstance(Context context) {
        if (instance == null) instance = new SendNotification(context);
        return instance;
    }

    /**
     * 通知状态栏
     *
     * @param context 上下文
     * @param type    通知类型
     */
    public void sendNotification(Context context, int type) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs an existing channel; creating the same channel ID
            // on every call does not add a second channel.
            createNotificationChannel();
            builder = new Notification.Builder(context.getApplicationContext(), sID);
        } else {
            builder = new Notification.Builder(context.getApplicationContext());
        }
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("msgType", type);
        // uptimeMillis cast to int gives each PendingIntent its own request code, so a new one
        // does not reuse an earlier one's msgType extra; FLAG_ONE_SHOT lets each one fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        // 创建点击通知后取消该通知
        builder.setContentTitle(setTitle(type))
                .setContentText(setContent(type))
                .setTicker(setTitle(type))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_round))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Notification grouping needs API 24, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroupSummary(false).setGroup("group");
        }
        // The type doubles as the notification id, e.g. two declare-audit messages leave one
        // notification showing.
        mNManager.notify(type, builder.build());
    }

    // 8.0以上 创建通知渠道
    private void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(sID, sName, NotificationManager.IMPORTANCE_HIGH);
        mNManager.createNotificationChannel(notificationChannel);
    }

    /**
     * After this, getInstance builds a new instance with a fresh manager.
     */
    public synchronized void onDestroy() {
        mNManager.cancelAll();
        mNManager = null;
        instance = null;
    }

    /**
     * Each type gets its own message text, and any unknown type falls back to a generic
     * new-message text.
     */
    private String setContent(int type) {
        String content;
        switch (type) {
            case Constant.NEWS_CATEGORY_DECLARE_AUDIT:
                // 待审核
                content = "您有申报对象需审核，请及时处理！";
                break;
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT:
                // 待审核
                content = "您有年审对象需审核，请及时处理！";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_APPROVAL:
                // 待审批
                content = "您有申报对象需审批，请及时处理！";
                break;
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL:
                // 待审批
                content = "您有年审对象需审批，请及时处理！";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_REJECTED:
                // 驳回重审
                content = "您提交的申报对象已被驳回需重新审核，请注意查看！";
                break;
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED:
                // 驳回重审
                content = "您提交的年审对象已被驳回需重新审核，请注意查看！";
                break;
            default:
                content = "您有一条新消息";
                break;
        }
        return content;
    }

    /**
     * Declare and annual-review types share a title per stage (audit, approval, rejected);
     * anything else gets a system-notice title.
     */
    private String setTitle(int type) {
        String title;
        switch (type) {
            case Constant.NEWS_CATEGORY_DECLARE_AUDIT:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT:
                // 待审核
                title = "待审核通知";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_APPROVAL:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL:
                // 待审批
                title = "待审批通知";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_REJECTED:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED:
                // 驳回重审
                title = "驳回重审通知";
                break;
            default:
                title = "系统通知";
                break;
        }
        return title;
    }
}
