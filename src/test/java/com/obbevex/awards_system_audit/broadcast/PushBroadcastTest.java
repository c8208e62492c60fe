/*
 * Sends the intents that the push service broadcasts to the app, then checks what the app does in
 * response. Each push call drains the main looper, so the tests can assert at once on prompts,
 * started activities and the application's pending message. Custom messages are handled by
 * CustomMessageType. Type 2 prompts at once. Type 1, sent while the app is in the background,
 * waits until the app resumes. Type 3 leaves nothing pending. Opened notifications are routed by
 * MessageStatus.
 */
package com.obbevex.awards_system_audit.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.VerifyLandingActivity;
import com.obbevex.awards_system_audit.activity.message.DetailsActivity;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.push.PushModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PushBroadcastTest extends JobTest {
    static final String MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    static final String NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    @Test
    public void aCustomMessageAsksToLogInAgainAndAnOpenedNotificationOpensItsMessageOrHome() {
        HomeActivity home = logIn("cunshen");
        // CustomMessageType arrives as a JSON string, not a number; type 2 must show the prompt
        // while home is in front.
        push(MESSAGE_RECEIVED, "", "{\"CustomMessageType\":\"2\"}");
        assertEquals("您的账号已在其他终端登录,请重新登录", prompt());
        // Closing the prompt must both dismiss it and send the user on to VerifyLandingActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.close));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(VerifyLandingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The notice pushed as 102 is cunshen's unread notice 2: it opens and is read
        push(NOTIFICATION_OPENED, "公告", "{\"MessageStatus\":2,\"NoticeId\":102}");
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        // MessageStatus 2 routes to MessageActivity with the extra parsed into a PushModel under
        // "model", so NoticeId 102 must survive the parcel.
        assertEquals(102, opened.<PushModel>getParcelableExtra("model").getNoticeId());
        MessageActivity messages = open(MessageActivity.class, opened).get();
        DetailsActivity details = next(messages, DetailsActivity.class);
        assertEquals("审核系统将于本周六22:00至24:00升级维护。", text(details, R.id.details));
        // The read flag is set after the screen opens, so it is polled; asserting again after the
        // wait makes the failure explicit if it never turned true.
        waitFor(() -> message(2).get("IsRead").getAsBoolean());
        assertTrue(message(2).get("IsRead").getAsBoolean());

        push(NOTIFICATION_OPENED, "待审批通知", "{\"MessageStatus\":16,\"NoticeId\":0}"); // any other status: Home
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordChangePushedInTheBackgroundIsToldOnTheUnlockScreenAndOtherTypesAreIgnored() {
        ActivityController<HomeActivity> home = nextController(typeLogin("cunshen", PASSWORD), HomeActivity.class);
        push(MESSAGE_RECEIVED, "", "{\"CustomMessageType\":\"3\"}");
        // Type 3 leaves no pending dialog on the application.
        assertNull(JiShengApplication.getInstance().hintMessageDialog);

        home.pause().stop(); // the app goes to the background
        push(MESSAGE_RECEIVED, "您的密码已被管理员修改，请重新登录", "{\"CustomMessageType\":\"1\"}");
        assertNull(JiShengApplication.getInstance().hintMessageDialog);
        // Coming back to the front is what shows the type 1 message: home goes on to
        // VerifyLandingActivity, which prompts with the pushed text.
        home.restart().start().resume();
        next(home.get(), VerifyLandingActivity.class);
        assertEquals("您的密码已被管理员修改，请重新登录", prompt());
        // The pending text is emptied once shown, so a later resume does not prompt again.
        assertEquals("", JiShengApplication.getInstance().message); // told once
    }

    @Test
    public void aNotificationOpenedWithoutExtrasLeavesTheAppRunning() {
        logIn("cunshen");
        // A null extra must not crash the receiver; the next push shows the app still handles
        // broadcasts.
        push(NOTIFICATION_OPENED, "公告", null);

        push(NOTIFICATION_OPENED, "公告", "{\"MessageStatus\":2,\"NoticeId\":102}");
        assertEquals(MessageActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in's message with that ID. */
    private JsonObject message(int id) {
        return server.data.first("Messages", m -> m.get("ID").getAsInt() == id);
    }

    /** The push service's broadcast to the app: a custom message (MESSAGE) or an opened notification (TITLE), with EXTRA. */
    static void push(String action, String text, String extra) {
        // setPackage keeps delivery inside this app; the package name also goes in as a category,
        // and an intent filter matches only when it lists every category the intent carries.
        Intent intent = new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        // A custom message carries its text as MESSAGE with an empty TITLE; an opened notification
        // carries it as the notification's content title.
        if (MESSAGE_RECEIVED.equals(action)) {
            intent.putExtra("cn.jpush.android.MESSAGE", text);
            intent.putExtra("cn.jpush.android.TITLE", "");
        } else {
            intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", text);
        }
        app().sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver and
        // whatever it posts before push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
