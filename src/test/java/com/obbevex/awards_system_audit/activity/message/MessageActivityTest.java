package com.obbevex.awards_system_audit.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.approval.ApprovalPolicyListActivity;
import com.obbevex.awards_system_audit.activity.approval.ExamineApproveActivity;
import com.obbevex.awards_system_audit.activity.approval.ExamineApproveActivityTest;
import com.obbevex.awards_system_audit.activity.audit.AuditAreaSelectionActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditIsPersonnelListActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPolicyListActivity;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeNewModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MessageActivityTest extends JobTest {

    @Test
    public void theMessageCentreListsPageByPageMarksWhatIsOpenedReadAndRoutesATodoToItsList() {
        MessageActivity messages = openMessages("cunshen");
        RecyclerView list = messages.findViewById(R.id.message);
        // The adapter holds nothing until the first reply lands, so counting earlier would read
        // zero rather than a page.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount()); // cunshen has 12 messages: a page of ten, newest first
        // The drag brings in the remaining two, so the second page holds only 2 and the count goes
        // from 10 to 12.
        loadMore(messages);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());

        // The fourth newest is the unread notice 2: opening it marks it read on the server
        View notice = row(messages, 3);
        assertEquals("公告", text(notice, R.id.text_title));
        click(notice.findViewById(R.id.main));
        DetailsActivity details = next(messages, DetailsActivity.class);
        assertEquals("系统公告", text(details, R.id.title));
        assertEquals("审核系统将于本周六22:00至24:00升级维护。", text(details, R.id.details));
        // The read flag is set on the server after the details open, so it is polled; the is_new
        // dot is then read from a freshly fetched row, because the earlier holder may have been
        // rebound.
        waitFor(() -> message(2).get("IsRead").getAsBoolean());
        waitFor(() -> row(messages, 3).findViewById(R.id.is_new).getVisibility() == View.INVISIBLE);
        // Message 1 stays unread, which shows that only the opened message was marked rather than
        // every message.
        assertFalse(message(1).get("IsRead").getAsBoolean());

        // The newest is a todo (14, a declaration to audit): read by its type, it leads to the audit list
        View todo = row(messages, 0);
        assertEquals("待审核通知", text(todo, R.id.text_title));
        click(todo.findViewById(R.id.main));
        details = next(messages, DetailsActivity.class);
        assertEquals("您有新的申报待审核。去处理", text(details, R.id.details));
        waitFor(() -> message(4).get("IsRead").getAsBoolean());
        tapLink(details);
        // getNextStartedActivity consumes the intent that the span's click started from the
        // details screen, so it can be read only once, after tapLink.
        Intent audit = shadowOf(details).getNextStartedActivity();
        assertEquals(AuditPolicyListActivity.class.getName(), audit.getComponent().getClassName());
        // The audit list is opened with these two inputs: isDeclare set to true, and a userMenu
        // parcel whose audit name is 待审核.
        assertTrue(audit.getBooleanExtra("isDeclare", false));
        assertEquals("待审核", audit.<UserMenuNodeNewModel>getParcelableExtra("userMenu").getAuditName());
    }

    @Test
    public void aTodosLinkOpensTheListsOfTheUsersOwnLevel() {
        // followTodo returns the details screen after its link has been tapped, so next picks up
        // the list that the link started.
        AuditPolicyListActivity audit = next(followTodo("xiangshen", "待审核通知"), AuditPolicyListActivity.class);
        clickText(audit, "农村部分计划生育家庭奖励扶助");
        AuditAreaSelectionActivity villages = next(audit, AuditAreaSelectionActivity.class);
        clickText(villages, "东风村");
        next(villages, AuditIsPersonnelListActivity.class); // the township's list, not the village's

        ApprovalPolicyListActivity approval = next(followTodo("qushen", "待审批通知"), ApprovalPolicyListActivity.class);
        ExamineApproveActivity approve = ExamineApproveActivityTest.approveOne(ExamineApproveActivityTest.township(approval, false, "1"), "吴刚");
        assertEquals("湖滨区卫生健康委员会", text(approve, R.id.title)); // the district's sign-off
    }

    /** The message centre, opened from the user's home screen. */
    private static MessageActivity openMessages(String user) {
        HomeActivity home = logIn(user);
        clickText(home, "消息通知");
        return next(home, MessageActivity.class);
    }

    /** The user's todo of that title, opened from the message centre, and its 去处理 link tapped. */
    private static DetailsActivity followTodo(String user, String title) {
        MessageActivity messages = openMessages(user);
        clickText(messages, title);
        DetailsActivity details = next(messages, DetailsActivity.class);
        tapLink(details);
        return details;
    }

    /** Taps the message's 去处理 link once the menu it routes by has loaded. */
    private static void tapLink(DetailsActivity details) {
        // A dialog must already have been shown, or getLatestDialog gives null and this throws;
        // the link is tapped only after that dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TextView content = details.findViewById(R.id.details);
        // The result of isFastDoubleClick(0) is discarded, and only the call's effect on
        // ButtonUtils matters before the tap. The first ClickableSpan in the details text is then
        // invoked directly, as a tap on the link would be.
        ButtonUtils.isFastDoubleClick(0);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
    }

    @Test
    public void aDeletedNoticeATodoTypeAndFinallyAllMessagesAreGoneFromTheListAndTheServer() {
        MessageActivity messages = openMessages("cunshen");
        RecyclerView list = messages.findViewById(R.id.message);
        // The test waits for exactly 10, the first page, so that the positions used below are
        // fixed.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        click(row(messages, 3).findViewById(R.id.delete)); // notice 2, deleted by its ID
        // Deleting a row drops the count from 10 to 9, and the server entry gets IsDel set rather
        // than being removed.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertTrue(message(2).get("IsDel").getAsBoolean());
        assertEquals("系统通知", text(row(messages, 3), R.id.text_title)); // notice 1 moves up

        click(row(messages, 0).findViewById(R.id.delete)); // the todo of type 14, deleted by its type
        // The count goes from 9 to 8 even though the deletion is by type, because only entry 4
        // carries type 14.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertTrue(message(4).get("IsDel").getAsBoolean());
        assertFalse(message(5).get("IsDel").getAsBoolean()); // type 15 stays

        click(messages.findViewById(R.id.update)); // 清空
        // The text check confirms that the latest dialog is the clear prompt before its submit
        // button is pressed.
        assertEquals("确定清除全部消息吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.first_line)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.empty_message).getVisibility());
        // Every Messages entry whose ManagerId is 1 must carry IsDel, while entry 13 under another
        // manager must not.
        assertTrue(server.data.all("Messages", m -> m.get("ManagerId").getAsInt() == 1).stream()
                .allMatch(m -> m.get("IsDel").getAsBoolean()));
        assertFalse(message(13).get("IsDel").getAsBoolean()); // another user's messages stay
        // Opened again, the list stays empty

        MessageActivity again = open(MessageActivity.class, new Intent()).get();
        waitFor(() -> again.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.message)).getAdapter().getItemCount());
    }

    /** The stand-in's message with that ID. */
    private JsonObject message(int id) {
        // Searches the server's Messages entries by their ID field and returns the first match.
        return server.data.first("Messages", m -> m.get("ID").getAsInt() == id);
    }

    /**
     * The view found by id must be a TextView, otherwise the cast throws ClassCastException.
     */
    private static String text(View view, int id) {
        return text((TextView) view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The list row at that position, scrolled into view. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.message);
        // Scrolling and then idling the main looper lets layout run, so a holder is bound for the
        // position before it is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null when no holder is bound, for example when the position is past the
        // adapter's count.
        return holder == null ? null : holder.itemView;
    }

    /** The user scrolls to the end of the list and drags on: the next page loads. */
    static void loadMore(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.message);
        // A scroll of 100000 px overshoots any list length and leaves the last row at the bottom
        // edge.
        list.scrollBy(0, 100000);
        View layout = activity.findViewById(R.id.swipe_ly);
        long now = SystemClock.uptimeMillis();
        // A down at y=400, a move to y=100 and an up at y=100, spaced 50 ms apart, make a 300 px
        // upward drag on the swipe layout, and the idle afterwards runs the load it triggers.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
