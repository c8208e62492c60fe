/*
 * Tests the audit screens used above the village level, by the township and by the district,
 * through Robolectric UI steps and checks on the fake server's records and audit logs. openList
 * walks from login through the policy list and the area screen to the township's person list. It
 * returns an ActivityController so a test can reach pages and activities started from that list. A
 * single record is audited in AuditIsThroughActivity and a selection in AuditIsAllThroughActivity.
 * Before opening the list, tests use villagePassed or direct record edits so the waiting counts
 * match what openList checks. page finds a tab's fragment view, and select and box find row
 * checkboxes inside it.
 */
package com.obbevex.awards_system_audit.activity.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.function.PublicAuditResultsDetailsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The township (an upper level) audits one record, several or all of a list. */
public class AuditIsThroughActivityTest extends JobTest {

    @Test
    public void theTownshipPassesOneRecordAndItWaitsForTheTownshipsSubmit() {
        // Only one record waits at the township by default, so the expected count is "1".
        AuditIsPersonnelListActivity list = openList("xiangshen", false, "1").get();
        clickText(list, "赵明");
        AuditPersonnelDataActivity data = next(list, AuditPersonnelDataActivity.class);
        // The person's details have loaded once the ID number text appears.
        waitFor(() -> find(data.getWindow().getDecorView(), "411202196406060035") != null);
        click(data.findViewById(R.id.audit_button));
        AuditIsThroughActivity audit = next(data, AuditIsThroughActivity.class);
        waitFor(() -> audit.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        // The save button passes the record.
        click(audit.findViewById(R.id.save));

        assertEquals("操作成功", toast());
        JsonObject record = record(4);
        // A township pass keeps the record at Level 4 with ProcessStatus 3 and IsPass 1, waiting
        // for the township's separate submit.
        assertEquals("4 3 1", record.get("Level") + " " + record.get("ProcessStatus") + " " + record.get("IsPass"));
        // The appended opinion is tagged with the township audit level.
        assertEquals("乡级审核", last(record.getAsJsonArray("Opinions")).get("OpinionLevel").getAsString());
    }

    @Test
    public void auditingSeveralRecordsShowsEachOnesResultInTheAuditLog() {
        // With record 1 passed by the village as well, and the copy of record 4 added below, three
        // records wait and the count is "3".
        villagePassed(1);
        JsonObject another = record(4).deepCopy(); // a third person waits in the list, so two rows are not all of it
        another.addProperty("RecordID", 101);
        another.addProperty("UserName", "钱进");
        server.data.add("Records", another);
        ActivityController<AuditIsPersonnelListActivity> list = openList("xiangshen", false, "3");
        // Page 0 is the first page of the list; both rows are ticked there.
        select(list.get(), 0, "赵明");
        select(list.get(), 0, "张桂兰");
        click(list.get().findViewById(R.id.approval));
        AuditIsAllThroughActivity audit = next(list.get(), AuditIsAllThroughActivity.class);
        waitFor(() -> audit.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        // Changing the Level after the audit screen opened makes the server refuse that record, so
        // the batch ends with one success and one failure.
        record(1).addProperty("Level", 3); // meanwhile 张桂兰's record has moved on
        click(audit.findViewById(R.id.disagree));
        type(audit, R.id.reason, "子女信息与户籍不符");
        click(audit.findViewById(R.id.determine));

        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作完成：成功1人，失败1人") != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作完成：成功1人，失败1人"));
        clickDialogText("查看详情");
        // The refused record stays at Level 4 with IsPass 2 and ProcessStatus 3. Its reason is
        // stored pipe-joined with an empty third part, hence the trailing bar.
        assertEquals("4 2 3", record(4).get("Level") + " " + record(4).get("IsPass") + " " + record(4).get("ProcessStatus"));
        assertEquals("不通过|子女信息与户籍不符|", record(4).get("NoPassReasonStr").getAsString());
        // The dialog's details button opens the results screen that lists successes and failures
        // separately.
        PublicAuditResultsDetailsActivity details = next(audit, PublicAuditResultsDetailsActivity.class);
        waitFor(() -> find(details.getWindow().getDecorView(), "成功数：1") != null);
        assertNotNull(find(details.getWindow().getDecorView(), "赵明"));
        clickText(details, "失败");
        waitFor(() -> find(details.getWindow().getDecorView(), "失败数：1") != null);
        assertNotNull(find(details.getWindow().getDecorView(), "张桂兰"));
        // The failure row shows the server's refusal message next to the person.
        assertNotNull(find(details.getWindow().getDecorView(), "该记录不在本级待审核环节"));
    }

    @Test
    public void aTooQuickSecondTapOnARowsBoxOrOnSelectAllLeavesTheBoxAsTheSelection() {
        ActivityController<AuditIsPersonnelListActivity> list = openList("xiangshen", false, "1");
        select(list.get(), 0, "赵明");
        CheckBox box = box(list.get(), "赵明");
        // performClick right after click falls inside the double-tap window and is ignored. The
        // count stays at 1 and the box stays ticked, matching the selection.
        box.performClick(); // within the double-tap window: ignored
        // Runs the work posted to the main looper so the label and box reflect the final state
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(page(list.get(), 0), "已选（1）"));
        assertTrue(box(list.get(), "赵明").isChecked());

        // With its only row ticked, the list's select-all box is already checked.
        CheckBox all = page(list.get(), 0).findViewById(R.id.select_all); // ticked with the one row
        // The first click on select-all unticks every row; the quick second one is ignored, so the
        // count reads 0 and the box stays unchecked.
        click(all);
        all.performClick(); // the same on the select-all box
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(page(list.get(), 0), "已选（0）"));
        assertFalse(all.isChecked());
    }

    @Test
    public void selectingAllOfATabAuditsOnlyTheRecordsOfThatTab() {
        // Record 2 passes the village's annual review; record 5 did not pass it in the base data.
        // Both wait, so the count is "2".
        villagePassed(2); // 李秀英 passed; 刘芳 did not pass the village's annual review
        ActivityController<AuditIsPersonnelListActivity> list = openList("xiangshen", true, "2");
        clickText(list.get(), "审核不通过");
        // The not-passed tab is page 1; its fragment view must show only record 5's person.
        View page = page(list.get(), 1);
        waitFor(() -> find(page, "刘芳") != null);
        assertNull(find(page, "李秀英"));
        click(page.findViewById(R.id.select_all));
        click(page.findViewById(R.id.approval));
        AuditIsAllThroughActivity audit = next(list.get(), AuditIsAllThroughActivity.class);
        waitFor(() -> audit.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        click(audit.findViewById(R.id.save));

        clickDialogText("确定");
        // Record 5, the only one on that tab, moves to ProcessStatus 3 with IsPass 1.
        assertEquals("3 1", record(5).get("ProcessStatus") + " " + record(5).get("IsPass"));
        // Record 2 on the other tab keeps its values.
        assertEquals("1 1", record(2).get("ProcessStatus") + " " + record(2).get("IsPass"));
        JsonObject log = last(server.data.root.getAsJsonArray("AuditLogs"));
        // The newest audit log lists one row, which shows that select-all covered only the current
        // tab.
        assertEquals(1, log.getAsJsonArray("Rows").size());
    }

    @Test
    public void theDistrictDrillsDownByTheAreaCountsAndItsRefusalCompletesTheDeclaration() {
        HomeActivity home = logIn("qushen");
        click(home.findViewById(R.id.layout_audit));
        AuditPolicyListActivity policies = next(home, AuditPolicyListActivity.class);
        clickText(policies, "农村部分计划生育家庭奖励扶助");
        AuditAreaSelectionActivity district = next(policies, AuditAreaSelectionActivity.class);
        waitFor(() -> find(district.getWindow().getDecorView(), "前进街道") != null);
        // The header pairs the district name with its waiting count, 1.
        assertEquals("湖滨区 1", text(district, R.id.address) + " " + text(district, R.id.address_count));
        // A street with a count of zero does not open, so the next() call below picks up the
        // street that was tapped after it.
        clickText(district, "湖滨街道"); // nothing waits there: it does not open
        clickText(district, "前进街道");
        AuditAreaSelectionActivity township = next(district, AuditAreaSelectionActivity.class);
        waitFor(() -> find(township.getWindow().getDecorView(), "南关村") != null);
        assertEquals("前进街道 1", text(township, R.id.address) + " " + text(township, R.id.address_count));
        clickText(township, "南关村");
        AuditIsPersonnelListActivity list = next(township, AuditIsPersonnelListActivity.class);
        clickText(list, "杨丽");
        AuditPersonnelDataActivity data = next(list, AuditPersonnelDataActivity.class);
        waitFor(() -> ((TabLayout) data.findViewById(R.id.tabs)).getTabCount() > 0);
        click(data.findViewById(R.id.audit_button));
        AuditIsThroughActivity audit = next(data, AuditIsThroughActivity.class);
        waitFor(() -> audit.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        click(audit.findViewById(R.id.disagree));
        click(audit.findViewById(R.id.determine));
        // A refusal without a reason is rejected with a toast and nothing is sent.
        assertEquals("请输入不同意原因", toast());

        ShadowToast.reset();
        type(audit, R.id.reason, "材料存疑");
        click(audit.findViewById(R.id.determine));
        assertEquals("操作成功", toast());
        // A district refusal finishes the declaration: Level 3, ProcessStatus 11, IsPass 2.
        assertEquals("3 11 2", record(7).get("Level") + " " + record(7).get("ProcessStatus") + " " + record(7).get("IsPass"));
        assertEquals("县级审核", last(record(7).getAsJsonArray("Opinions")).get("OpinionLevel").getAsString());
    }

    /**
     * The township reviewer's list of the first policy in 东风村 (declarations or annual reviews),
     * from the login screen through Home, the policy list and the area drill-down, whose count it
     * checks.
     */
    public static ActivityController<AuditIsPersonnelListActivity> openList(String user, boolean annual, String count) {
        HomeActivity home = logIn(user);
        click(home.findViewById(R.id.layout_audit));
        AuditPolicyListActivity policies = next(home, AuditPolicyListActivity.class);
        // The policy list is loaded before the annual tab is tapped.
        waitFor(() -> find(policies.getWindow().getDecorView(), "农村部分计划生育家庭奖励扶助") != null);
        if (annual) {
            click(policies.findViewById(R.id.tv_careful));
            // The tab switch counts as done once tv_careful gets a background.
            waitFor(() -> policies.findViewById(R.id.tv_careful).getBackground() != null);
        }
        clickText(policies, "农村部分计划生育家庭奖励扶助");
        AuditAreaSelectionActivity areas = next(policies, AuditAreaSelectionActivity.class);
        waitFor(() -> find(areas.getWindow().getDecorView(), "东风村") != null);
        // The header and the waiting count are checked together against the caller's expected
        // count.
        assertEquals("湖滨街道 " + count, text(areas, R.id.address) + " " + text(areas, R.id.address_count));
        clickText(areas, "东风村");
        // Returns a controller rather than the activity, so callers can reach the started
        // activity's pages and the activities it starts.
        ActivityController<AuditIsPersonnelListActivity> list = nextController(areas, AuditIsPersonnelListActivity.class);
        // The selected-count label reading 0 means the list is ready and nothing is ticked.
        waitFor(() -> find(list.get().getWindow().getDecorView(), "已选（0）") != null);
        return list;
    }

    /** As the village's audit leaves the record: passed, waiting at the township. */
    void villagePassed(int id) {
        // Level 4 with IsPass 1 is how a record looks once the village has passed it: waiting at
        // the township.
        record(id).addProperty("Level", 4);
        record(id).addProperty("IsPass", 1);
    }

    /** Ticks the row of the name in the list page. */
    private static void select(FragmentActivity list, int page, String name) {
        View view = page(list, page);
        waitFor(() -> find(view, name) != null);
        View row = find(view, name);
        while (row.findViewById(R.id.select_single) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.select_single));
    }

    /** The box of the name's row in the first list page. */
    private static CheckBox box(FragmentActivity list, String name) {
        // Unlike select, this does not wait, so the row must already be shown on page 0.
        View row = find(page(list, 0), name);
        while (row.findViewById(R.id.select_single) == null) row = (View) row.getParent();
        return row.findViewById(R.id.select_single);
    }

    /** The view of a list page: the tab's fragment, or the one list of declarations. */
    public static View page(FragmentActivity list, int page) {
        // ViewPager2's FragmentStateAdapter tags each page fragment with "f" plus its item id,
        // which by default is the position.
        Fragment fragment = list.getSupportFragmentManager().findFragmentByTag("f" + page);
        // Lists without tabs hold a single fragment in layout_declare; when neither fragment
        // exists, fragment stays null and getView fails.
        if (fragment == null) fragment = list.getSupportFragmentManager().findFragmentById(R.id.layout_declare);
        return fragment.getView();
    }
}
