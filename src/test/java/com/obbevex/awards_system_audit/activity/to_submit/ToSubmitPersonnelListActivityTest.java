/*
 * Tests the township's list for submitting records to the district. Each test prepares records in
 * the server data and logs in as xiangshen. village() then drills down to a village's list, rows
 * are ticked and the records are submitted. auditedInDongfeng sets records 1 and 4 to the audited
 * state and clones record 4 into records 101 and 102 with other group codes. The assertions then
 * read Level, ProcessStatus and IsPass from the records, the result dialog's success and failure
 * counts, and the operating logs. select climbs from a name's text to its row's checkbox, and tick
 * picks an area in the filter dialog through its adapter.
 */
package com.obbevex.awards_system_audit.activity.to_submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditIsThroughActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The township submits the records it has audited to the district. */
public class ToSubmitPersonnelListActivityTest extends JobTest {

    @Test
    public void theTownshipReadsOneRecordAuditsItAgainAndSubmitsItToTheDistrict() {
        auditedInDongfeng();
        // The village lists four records, the ones auditedInDongfeng prepared there.
        ToSubmitPersonnelListActivity list = village("东风村", "4");
        clickText(list, "赵明");
        ToSubmitPersonnelDataActivity data = next(list, ToSubmitPersonnelDataActivity.class);
        // Waits for the ID number text, so that the details have loaded before the re-audit
        // starts.
        waitFor(() -> find(data.getWindow().getDecorView(), "411202196406060035") != null);
        assertEquals("申报资料", text(data, R.id.title));
        click(data.findViewById(R.id.audit_button)); // 重审: audited again before it is submitted
        AuditIsThroughActivity again = next(data, AuditIsThroughActivity.class);
        waitFor(() -> again.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        click(again.findViewById(R.id.disagree));
        type(again, R.id.reason, "生育情况需核实");
        click(again.findViewById(R.id.determine));
        assertEquals("操作成功", toast());
        // After the disagreeing audit the record is at level 4, status 3, IsPass 2.
        assertEquals("4 3 2", record(4).get("Level") + " " + record(4).get("ProcessStatus") + " " + record(4).get("IsPass"));
        click(data.findViewById(R.id.back));
        ShadowToast.reset();

        select(list, "赵明");
        submit(list);
        assertEquals("操作成功", toast());
        // Submitting lifts the record to level 3 with status 1 while IsPass stays 2, so the failed
        // audit result goes up with it.
        assertEquals("3 1 2", record(4).get("Level") + " " + record(4).get("ProcessStatus") + " " + record(4).get("IsPass"));
        waitFor(() -> find(list.getWindow().getDecorView(), "通过审核数（3）") != null);
        assertNull(find(list.getWindow().getDecorView(), "赵明"));
    }

    @Test
    public void theAreaDropdownNarrowsTheRowsAndTheChosenOnesAreSubmittedTogether() {
        auditedInDongfeng();
        ToSubmitPersonnelListActivity list = village("东风村", "4");
        waitFor(() -> find(list.getWindow().getDecorView(), "钱进") != null);
        click(list.findViewById(R.id.regional_screening));
        Dialog areas = ShadowDialog.getLatestDialog();
        assertEquals("所在地区", ((TextView) areas.findViewById(R.id.title)).getText().toString());
        tick(areas, "一组");
        click(areas.findViewById(R.id.submit));
        // Only the three group-one records remain, and the count header shows 3.
        waitFor(() -> find(list.getWindow().getDecorView(), "通过审核数（3）") != null);
        assertNull(find(list.getWindow().getDecorView(), "钱进")); // 二组's record is not in 一组

        select(list, "赵明");
        select(list, "张桂兰");
        submit(list);
        // Submitting more than one record ends in a result dialog that counts successes and
        // failures, not in a toast.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作完成：成功2人，失败0人") != null);
        clickDialogText("确定");
        // Records 4 and 1 moved up to level 3; 101 belongs to the other group and 102 was not
        // ticked, so both stay at level 4.
        assertEquals("3 3 4 4", record(4).get("Level") + " " + record(1).get("Level") + " " + record(101).get("Level") + " " + record(102).get("Level"));
        assertEquals(1, record(1).get("ProcessStatus").getAsInt());
    }

    @Test
    public void submittingAllSendsEveryRecordThatWaitsInTheVillage() {
        auditedInDongfeng();
        ToSubmitPersonnelListActivity list = village("东风村", "4");
        waitFor(() -> find(list.getWindow().getDecorView(), "钱进") != null);
        click(list.findViewById(R.id.select_all));
        assertEquals("已选（4）", text(list, R.id.select_all));
        submit(list);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作完成：成功4人，失败0人") != null);
        // All four prepared records reach level 3.
        for (int id : new int[]{1, 4, 101, 102}) assertEquals(3, record(id).get("Level").getAsInt());
        assertEquals(4, record(6).get("Level").getAsInt()); // 西岭村's record stays
    }

    @Test
    public void aRowUntickedAfterSelectAllIsNotSubmitted() {
        auditedInDongfeng();
        ToSubmitPersonnelListActivity list = village("东风村", "4");
        select(list, "赵明");
        click(list.findViewById(R.id.select_all));
        select(list, "赵明"); // unticked again
        // Ticking a row, selecting all and then unticking that row leaves three of the four
        // chosen.
        assertEquals("已选（3）", text(list, R.id.select_all));
        submit(list);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作完成：成功3人，失败0人") != null);
        assertEquals("4 3 3 3", record(4).get("Level") + " " + record(1).get("Level") + " " + record(101).get("Level") + " " + record(102).get("Level"));
    }

    @Test
    public void aVillageWithoutGroupsOffersNoAreaFilter() {
        // The new level-5 area has no child areas, and record 4 is moved into it with status 3, so
        // the village lists exactly one record.
        JsonObject village = new JsonObject(); // 北岭村 has no groups set up
        village.addProperty("indexcode", "411202001003");
        village.addProperty("parentcode", "411202001");
        village.addProperty("areaname", "北岭村");
        village.addProperty("level", 5);
        village.addProperty("isUseSystem", true);
        server.data.add("Areas", village);
        record(4).addProperty("ProcessStatus", 3);
        record(4).addProperty("AreaCode", "411202001003");
        ToSubmitPersonnelListActivity list = village("北岭村", "1");
        waitFor(() -> find(list.getWindow().getDecorView(), "赵明") != null);
        View filter = list.findViewById(R.id.regional_screening);
        // A raw touch instead of performClick, so that nothing happens if the filter does not take
        // taps.
        long now = SystemClock.uptimeMillis(); // a finger on the filter
        filter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        filter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes when no dialog exists, when the latest one is closed, or when it lacks the area
        // dialog's title.
        assertTrue(shown == null || !shown.isShowing() || find(shown.getWindow().getDecorView(), "所在地区") == null);
    }

    @Test
    public void aRecordThatMovedOnMeanwhileIsNotSubmittedAgain() {
        auditedInDongfeng();
        ToSubmitPersonnelListActivity list = village("东风村", "4");
        select(list, "赵明");
        // The record changes on the server after its row was ticked but before the submit.
        record(4).addProperty("Level", 3); // another device submitted it meanwhile
        record(4).addProperty("ProcessStatus", 1);
        // The log count is kept to show that the refused submit writes no operating log.
        int logged = server.data.list("OperatingLogs").size();
        ShadowToast.reset();
        submit(list);
        assertEquals("该记录不在本级待提交环节", toast());
        // The record keeps the level and status it was given meanwhile.
        assertEquals("3 1", record(4).get("Level") + " " + record(4).get("ProcessStatus"));
        assertEquals(logged, server.data.list("OperatingLogs").size());
    }

    /**
     * The township's to-submit list of the first policy's declarations in the village, from the
     * login screen through Home, the policy list and the area drill-down, where the village's count
     * is checked.
     */
    private static ToSubmitPersonnelListActivity village(String village, String count) {
        HomeActivity home = logIn("xiangshen");
        click(home.findViewById(R.id.layout_submit));
        ToSubmitPolicyListActivity policies = next(home, ToSubmitPolicyListActivity.class);
        clickText(policies, "农村部分计划生育家庭奖励扶助");
        ToSubmitAreaSelectionActivity areas = next(policies, ToSubmitAreaSelectionActivity.class);
        waitFor(() -> find(areas.getWindow().getDecorView(), village) != null);
        // The parent of the village's text is its row, which holds the count view.
        View row = (View) find(areas.getWindow().getDecorView(), village).getParent();
        assertEquals(count, ((TextView) row.findViewById(R.id.count)).getText().toString());
        clickText(areas, village);
        ToSubmitPersonnelListActivity list = next(areas, ToSubmitPersonnelListActivity.class);
        // The list counts as open once its list view exists and is visible.
        waitFor(() -> list.findViewById(R.id.publicity_list) != null && list.findViewById(R.id.publicity_list).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Audited by the township in 东风村: 赵明, 张桂兰 and 孙丽 of 一组 and 钱进 of 二组 (陈伟 of 西岭村 already is). */
    private void auditedInDongfeng() {
        // Record 4 must get status 3 before the loop below, because the copies take their fields
        // from it.
        record(4).addProperty("ProcessStatus", 3);
        record(1).addProperty("Level", 4);
        record(1).addProperty("ProcessStatus", 3);
        record(1).addProperty("IsPass", 1);
        // Each entry holds a record id, a person's name and an area code; the codes put 101 in the
        // second group and 102 in the first.
        String[][] others = {{"101", "钱进", "411202001001002"}, {"102", "孙丽", "411202001001001"}};
        for (String[] other : others) {
            // deepCopy keeps the clones from sharing JSON objects with record 4, so later changes
            // to record 4 do not reach them.
            JsonObject record = record(4).deepCopy();
            record.addProperty("RecordID", Integer.parseInt(other[0]));
            record.addProperty("UserName", other[1]);
            record.addProperty("AreaCode", other[2]);
            server.data.add("Records", record);
        }
    }

    /** Ticks the row of the name in the list. */
    private static void select(ToSubmitPersonnelListActivity list, String name) {
        waitFor(() -> find(list.getWindow().getDecorView(), name) != null);
        View row = find(list.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.select_single) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.select_single));
    }

    /** 提交 and its confirmation. */
    private static void submit(ToSubmitPersonnelListActivity list) {
        click(list.findViewById(R.id.publicity_complete));
        clickDialogText("确定");
    }

    /** Ticks the area in the area dialog's list. */
    private static void tick(Dialog dialog, String name) {
        ListView areas = dialog.findViewById(R.id.list_data);
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each item afresh, so rows that are off-screen
            // are found too, and clicking the built item runs its listener.
            View item = areas.getAdapter().getView(i, null, areas);
            if (find(item, name) != null) {
                click(item.findViewById(R.id.area_name));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when the area list has no such name.
        throw new AssertionError("no " + name + " in the area list");
    }
}
