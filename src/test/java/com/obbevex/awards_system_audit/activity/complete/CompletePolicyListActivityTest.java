/*
 * Robolectric tests drive the completed-records screens from the home screen. A year is picked,
 * each policy row's pass and fail counts are read, and tapping a count opens the people behind it.
 * One test uploads an approval form through the phone picture flow and then replaces it, checking
 * the test server's record and the bytes it serves. The other follows the counts as the year, the
 * area, a pull-to-refresh and the annual-review switch change. The shared steps openPolicies,
 * chooseYear, row and counts wait for loads before they read any view.
 */
package com.obbevex.awards_system_audit.activity.complete;

import static com.obbevex.awards_system_audit.activity.function.PictureScreensTest.choosePhonePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The district reviewer's completed records and their approval forms. */
public class CompletePolicyListActivityTest extends JobTest {

    @Test
    public void anApprovalFormIsUploadedForACompletedRecordAndReplacedWhenItIsOpenedAgain() throws Exception {
        // A picture big enough to be offered is put in the Camera folder; choosePhonePicture picks
        // the first picture of that folder.
        phonePicture("DCIM/Camera", "IMG_20260402.jpg", 320, 240);
        CompletePolicyListActivity policies = openPolicies("2026年");
        assertEquals("通过(0) 不通过(1)", counts(policies, "独生子女父母奖励"));
        click(row(policies, "独生子女父母奖励").findViewById(R.id.not_pass_count));
        // A controller is kept, not just the activity, so the list can later be paused and resumed
        // to make it reload.
        ActivityController<CompletePersonnelListActivity> list = nextController(policies, CompletePersonnelListActivity.class);
        clickText(list.get(), "何秀梅"); // on the not-through tab, 不符合政策
        // Opening from the not-pass count selects the second tab, at index 1, of the no-pass tabs.
        assertEquals(1, ((TabLayout) list.get().findViewById(R.id.no_pass_tabs)).getSelectedTabPosition());
        CompletePersonnelDataActivity data = next(list.get(), CompletePersonnelDataActivity.class);
        // The button's text shows whether a form exists. It reads 上传审批表 before any upload and
        // 修改审批表 afterwards, as checked below.
        assertEquals("上传审批表", text(data, R.id.update_form));
        click(data.findViewById(R.id.update_form));
        CompleteUpdateFormActivity form = next(data, CompleteUpdateFormActivity.class);
        RecyclerView images = form.findViewById(R.id.shot_figure_list);
        waitFor(() -> images.getChildCount() == 1); // the tile to add a picture
        click(images.getChildAt(0).findViewById(R.id.shot_figure));
        clickDialogText("选择图片");
        choosePhonePicture(form, "Camera");
        // Choosing a picture adds it ahead of the add tile, so the grid grows from 1 child to 2.
        waitFor(() -> images.getChildCount() == 2);
        click(form.findViewById(R.id.submit));
        // Submitting uploads the form and closes the screen; waiting for it to finish makes the
        // record check below see the saved result.
        waitFor(form::isFinishing);
        // Record 15 on the test server receives the form. Its UpdExaTableImg array holds the
        // stored picture paths, and a served file over 5000 bytes means a real image was stored.
        JsonArray first = record(15).getAsJsonArray("UpdExaTableImg");
        assertEquals(1, first.size());
        assertTrue(served(server.data.url(first.get(0).getAsString())).length > 5000);

        list.pause().resume(); // back on the list, which reloads
        // uploadedForm returns the visibility of the person's upload marker, and GONE while the
        // row isn't shown, so this wait ends once the reloaded row shows the marker.
        waitFor(() -> uploadedForm(list.get()) == View.VISIBLE);
        clickText(list.get(), "何秀梅");
        CompletePersonnelDataActivity again = next(list.get(), CompletePersonnelDataActivity.class);
        assertEquals("修改审批表", text(again, R.id.update_form));
        click(again.findViewById(R.id.update_form));
        CompleteUpdateFormActivity replace = next(again, CompleteUpdateFormActivity.class);
        RecyclerView shown = replace.findViewById(R.id.shot_figure_list);
        waitFor(() -> shown.getChildCount() == 2); // the form's picture and the tile
        // The stored form picture is loaded in front of the tile, so both the child views and the
        // adapter items number 2.
        assertEquals(2, shown.getAdapter().getItemCount());
        // The first tile is the existing picture; tapping it lets it be replaced rather than added
        // to.
        click(shown.getChildAt(0).findViewById(R.id.shot_figure));
        clickDialogText("选择图片");
        choosePhonePicture(replace, "Camera");
        click(replace.findViewById(R.id.submit));
        waitFor(replace::isFinishing);
        JsonArray replaced = record(15).getAsJsonArray("UpdExaTableImg");
        assertEquals(1, replaced.size());
        // Still one entry, but with a new path: the old picture was swapped out and not kept
        // alongside the new one.
        assertNotEquals(first.get(0).getAsString(), replaced.get(0).getAsString());
        assertTrue(served(server.data.url(replaced.get(0).getAsString())).length > 5000);
    }

    @Test
    public void theCompletedCountsFollowTheYearAndTheAreaChosen() throws Exception {
        CompletePolicyListActivity policies = openPolicies("2025年");
        // openPolicies resets the toasts before choosing the year, so this toast comes from the
        // 2025 load, which has no completed records.
        assertEquals("暂无申报已完成信息", toast());
        assertEquals(View.VISIBLE, policies.findViewById(R.id.text_hint).getVisibility());

        chooseYear(policies, "2026年");
        assertEquals("通过(1) 不通过(0)", counts(policies, "农村部分计划生育家庭奖励扶助"));
        click(row(policies, "农村部分计划生育家庭奖励扶助").findViewById(R.id.through_count));
        CompletePersonnelListActivity passed = next(policies, CompletePersonnelListActivity.class);
        // The personnel list loads after it opens, so the test waits for its pass-count header
        // before it looks for the person.
        waitFor(() -> "已通过数：1".equals(text(passed, R.id.pass_count)));
        assertNotNull(find(passed.findViewById(R.id.pass_list), "孙浩"));

        click(policies.findViewById(R.id.address));
        clickDialogText("湖滨街道");
        clickDialogText("西岭村");
        // The area is chosen in two dialogs, township then village. The wait ends once the address
        // line shows the village and the other policy's row is gone, meaning the list has
        // reloaded.
        waitFor(() -> "西岭村".equals(text(policies, R.id.address_info)) && row(policies, "农村部分计划生育家庭奖励扶助") == null);
        assertEquals("通过(0) 不通过(1)", counts(policies, "独生子女父母奖励"));
        SmartRefreshLayout pull = policies.findViewById(R.id.swipe_ly); // pulled down, the list is refreshed for 西岭村
        long now = SystemClock.uptimeMillis();
        // A synthetic drag: down at y 100, a move every 50 px from 150 to 700 with rising event
        // times, then up at 700, far enough to start a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) pull.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(pull.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // called once the spinner's animation is drawn
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        // The refreshed list is still the village's, so the other policy's row stays absent.
        assertNull(row(policies, "农村部分计划生育家庭奖励扶助"));
        click(policies.findViewById(R.id.tv_careful)); // the annual reviews of 西岭村: 马丽, not conforming
        waitFor(() -> row(policies, "独生子女父母奖励") == null);
        // In the annual reviews the policy rows swap, and the other policy now shows one fail.
        assertEquals("通过(0) 不通过(1)", counts(policies, "农村部分计划生育家庭奖励扶助"));
        click(policies.findViewById(R.id.address)); // all of 湖滨街道 again
        clickDialogText("全部区域");
        // Choosing all areas puts the township name back on the address line.
        waitFor(() -> "湖滨街道".equals(text(policies, R.id.address_info)));
    }

    /** Home's completed button, and the year chosen once the years are loaded. */
    public static CompletePolicyListActivity openPolicies(String year) {
        HomeActivity home = logIn("qushen");
        click(home.findViewById(R.id.layout_completed));
        CompletePolicyListActivity policies = next(home, CompletePolicyListActivity.class);
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        waitFor(() -> ((TextView) policies.findViewById(R.id.year_info)).getCompoundDrawables()[2] != null); // the years are loaded
        waitForReplies();
        // Replies are awaited before the toasts are reset, so toasts from the first load cannot
        // satisfy later toast checks.
        ShadowToast.reset();
        chooseYear(policies, year);
        return policies;
    }

    private static void chooseYear(CompletePolicyListActivity policies, String year) {
        click(policies.findViewById(R.id.year));
        clickDialogText(year);
        waitForReplies();
        // The year line must show the chosen year once the replies are in.
        assertEquals(year, text(policies, R.id.year_info));
    }

    /** The row of the policy in the list, or null. */
    public static View row(Activity policies, String policy) {
        RecyclerView rows = policies.findViewById(R.id.complete_declare_list);
        // A hidden list counts as having no rows. Only laid-out child views are searched, so a row
        // scrolled out of view is not found.
        for (int i = 0; rows.getVisibility() == View.VISIBLE && i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), policy) != null) return rows.getChildAt(i);
        }
        return null;
    }

    /**
     * Waits for the row, then joins its through and not-pass texts with a space, e.g. "通过(0)
     * 不通过(1)".
     */
    private static String counts(Activity policies, String policy) {
        waitFor(() -> row(policies, policy) != null);
        View row = row(policies, policy);
        // Passing the policy as the message names it in the failure.
        assertNotNull(policy, row);
        return ((TextView) row.findViewById(R.id.through_count)).getText() + " " + ((TextView) row.findViewById(R.id.not_pass_count)).getText();
    }

    /** Whether the not-through row shows that its approval form is uploaded. */
    private static int uploadedForm(Activity list) {
        View name = find(list.getWindow().getDecorView(), "何秀梅");
        if (name == null) return View.GONE;
        while (name.getParent() instanceof View && !(name.getParent() instanceof RecyclerView)) name = (View) name.getParent();
        return name.findViewById(R.id.upload_form).getVisibility();
    }
}
