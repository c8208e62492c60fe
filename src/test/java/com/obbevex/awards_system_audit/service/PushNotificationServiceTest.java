package com.obbevex.awards_system_audit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.message.DetailsActivity;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

public class PushNotificationServiceTest extends JobTest {

    @Test
    public void whileHomeRunsEachNewUnreadTodoIsNotifiedOnceAndItsNotificationOpensIt() throws PendingIntent.CanceledException {
        ActivityController<HomeActivity> home = nextController(typeLogin("cunshen", PASSWORD), HomeActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushNotificationService.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start ID 1, as for a first start by the system.
        ServiceController<PushNotificationService> service = Robolectric.buildService(PushNotificationService.class, start)
                .create().startCommand(0, 1); // as the system starts it
        NotificationManager manager = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // cunshen's unread todos: a declaration (14) and an annual review (15) to audit, a dismissed one (18)
        waitFor(() -> notifications.size() == 3);
        assertEquals(3, notifications.size());
        assertEquals("待审核通知", title(notifications.getNotification(14)));
        assertEquals("您有申报对象需审核，请及时处理！", content(notifications.getNotification(14)));
        assertEquals("您有年审对象需审核，请及时处理！", content(notifications.getNotification(15)));
        assertEquals("驳回重审通知", title(notifications.getNotification(18)));

        // The user clears them; a minute later the service asks again: only the new todo is told
        manager.cancelAll();
        // ID 17 but MsgType 19, so its notification must appear under 19, not 17.
        server.data.add("Messages", JsonParser.parseString("{\"ID\": 17, \"ManagerId\": 1, \"MsgType\": 19, \"NoticeId\": 0, "
                + "\"Title\": \"待办提醒\", \"Content\": \"您有被驳回的年审待处理。\", \"AddTime\": \"2026-03-07 09:00:00\", "
                + "\"IsRead\": false, \"IsDel\": false}").getAsJsonObject());
        // Moving the main looper's clock 60 seconds ahead runs what the service scheduled within
        // that minute, which the test expects to be the next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Only one: 14, 15 and 18 were told already and are not posted again even though the user
        // cleared them.
        waitFor(() -> notifications.size() == 1);
        assertEquals(1, notifications.size());
        Notification dismissed = notifications.getNotification(19);
        assertEquals("您提交的年审对象已被驳回需重新审核，请注意查看！", content(dismissed));

        // Sending the content intent does what a tap would; Robolectric records the activity it
        // starts.
        dismissed.contentIntent.send(); // tapped: the message centre opens that todo and it is read
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(19, tapped.getIntExtra("msgType", -1));
        DetailsActivity details = next(open(MessageActivity.class, tapped).get(), DetailsActivity.class);
        assertEquals("驳回重审通知", text(details, R.id.news_title));
        waitFor(() -> message(17).get("IsRead").getAsBoolean());
        assertTrue(message(17).get("IsRead").getAsBoolean());

        // Home closes: it stops the service, which takes its notifications away
        home.pause().stop().destroy();
        assertEquals(PushNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop, so the test destroys the service itself.
        service.destroy();
        assertEquals(0, notifications.size());
    }

    /** The stand-in's message with that ID. */
    private JsonObject message(int id) {
        return server.data.first("Messages", m -> m.get("ID").getAsInt() == id);
    }

    /**
     * String.valueOf turns a missing title into "null" instead of throwing, so the assert fails on
     * a readable value.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String content(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
