/*
 * Exercises withdrawing and restoring earlier audits from a village reviewer's operation records,
 * both from the records list and from a person's detail screen. openAuditList logs in as cunshen
 * and waits for the audit list's pending count, and openRecords then opens the records through
 * that list's second right-hand button and waits until the submitted tab shows a person. Rows are
 * found by button, which climbs from a matched text up to the row. Outcomes are checked on the
 * server's Records and OperatingLogs entries, through state, which joins Level, ProcessStatus and
 * IsPass into one string.
 */
package com.obbevex.awards_system_audit.activity.operation_records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelListActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPolicyListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The operation records of a personnel list (the village's audit list): earlier
 * audits are withdrawn with a cause, which puts the person back in the list, and restored.
 */
@Config(qualifiers = "h1200dp") // a tall screen: every row of the lists shows without scrolling
public class OperationRecordListActivityTest extends JobTest {

    @Test
    public void withdrawingAnAuditPutsThePersonBackInTheListAndRestoringSendsThemOnAgain() {
        // The controller is kept rather than just the activity, so that the audit list can later
        // be paused and resumed to make it reload.
        ActivityController<AuditPersonnelListActivity> list = openAuditList();
        OperationRecordListActivity records = openRecords(list.get());
        View submitted = pageView(records, 0);
        click(button(submitted, "赵明", R.id.button_withdraw)); // the village passed 赵明 earlier
        ((EditText) dialog().findViewById(R.id.edit_withdraw_reasons)).setText("户籍信息待核实");
        // Pressing 确定 submits the withdraw together with the cause typed just above.
        clickDialogText("确定");

        assertEquals("撤回成功", toast());
        // Record 4 goes from 4 1 1 to 5 1 0: Level rises by one, IsPass clears, and ProcessStatus
        // stays at 1.
        assertEquals("5 1 0", state(4));
        // The IsWithdrawal element is concatenated through toString, so a numeric 1 prints without
        // quotes.
        JsonObject log = server.data.first("OperatingLogs", l -> l.get("Id").getAsInt() == 2);
        assertEquals("1 户籍信息待核实", log.get("IsWithdrawal") + " " + log.get("WithdrawCause").getAsString());
        // The withdrawn row leaves the submitted page once that page reloads.
        waitFor(() -> find(submitted, "赵明") == null);
        list.pause().resume(); // back on the audit list, which reloads: 赵明 waits there again
        waitFor(() -> "待审核数：2".equals(text(list.get(), R.id.not_pass_count)));
        assertEquals("待审核数：2", text(list.get(), R.id.not_pass_count));

        // Toasts are reset so that the next toast check cannot see the earlier withdraw message.
        ShadowToast.reset();
        clickText(records, "撤回记录");
        // Page 1 of the pager is the withdrawn tab that was just selected.
        View withdrawn = pageView(records, 1);
        waitFor(() -> find(withdrawn, "户籍信息待核实") != null);
        assertNotNull(find(withdrawn, "身份证照片需重新上传")); // 张桂兰's, withdrawn earlier
        assertNotNull(find(withdrawn, "审核撤回"));
        click(button(withdrawn, "赵明", R.id.button_restore));
        clickDialogText("确定");
        assertEquals("恢复成功", toast());
        // Restoring returns record 4 to exactly 4 1 1, the state it had before the withdraw.
        assertEquals("4 1 1", state(4));
    }

    @Test
    public void theRecordsScreenOfAnOperationWithdrawsAndRestoresItToo() {
        OperationRecordListActivity records = openRecords(openAuditList().get());
        View submitted = pageView(records, 0);
        // Tapping the row's clickable area opens the detail screen instead of acting on the row in
        // place.
        click(button(submitted, "赵明", R.id.layout_click_item));
        OperationRecordsPersonnelDataActivity data = next(records, OperationRecordsPersonnelDataActivity.class);
        // The ID number appearing on the screen is the sign that the record has loaded, before the
        // button is read.
        waitFor(() -> find(data.getWindow().getDecorView(), "411202196406060035") != null);
        assertEquals("撤回", text(data, R.id.audit_button));
        click(data.findViewById(R.id.audit_button));
        ((EditText) dialog().findViewById(R.id.edit_withdraw_reasons)).setText("材料待补充");
        clickDialogText("确定");
        assertEquals("撤回成功", toast());
        // A successful withdraw also finishes the detail screen.
        assertTrue(data.isFinishing());
        assertEquals("5 1 0", state(4));

        ShadowToast.reset();
        clickText(records, "撤回记录");
        View withdrawn = pageView(records, 1);
        click(button(withdrawn, "张桂兰", R.id.layout_click_item));
        OperationRecordsPersonnelDataActivity restore = next(records, OperationRecordsPersonnelDataActivity.class);
        waitFor(() -> ((TabLayout) restore.findViewById(R.id.tabs)).getTabCount() > 0);
        assertEquals("恢复", text(restore, R.id.audit_button));
        click(restore.findViewById(R.id.audit_button));
        clickDialogText("确定");
        assertEquals("恢复成功", toast());
        // The restore here acts on record 1, which ends at 4 1 1 just as record 4 did.
        assertEquals("4 1 1", state(1));
    }

    @Test
    public void aWithdrawNeedsItsCauseAndNeitherMayFollowARecordThatHasMovedOn() {
        OperationRecordListActivity records = openRecords(openAuditList().get());
        View submitted = pageView(records, 0);
        click(button(submitted, "赵明", R.id.button_withdraw));
        // Confirming with an empty cause box is refused with a toast and leaves record 4 at 4 1 1.
        clickDialogText("确定");
        assertEquals("请输入撤回原因", toast());
        assertEquals("4 1 1", state(4));

        ShadowToast.reset();
        // Pending replies are allowed to finish before the server's data is changed under the open
        // screen.
        waitForReplies();
        View withdraw = button(submitted, "赵明", R.id.button_withdraw);
        record(4).addProperty("ProcessStatus", 3); // meanwhile the township has audited 赵明
        // The stale row still offers withdraw because the page has not yet reloaded; the refusal
        // leaves the server's record exactly as it was set, at 4 3 1.
        click(withdraw);
        ((EditText) dialog().findViewById(R.id.edit_withdraw_reasons)).setText("户籍信息待核实");
        clickDialogText("确定");
        assertEquals("该记录已进入下一环节，无法撤回", toast());
        assertEquals("4 3 1", state(4));
        waitFor(() -> button(submitted, "赵明", R.id.layout_button).getVisibility() == View.GONE); // the list reloads
        assertEquals(View.GONE, button(submitted, "赵明", R.id.layout_button).getVisibility());

        ShadowToast.reset();
        clickText(records, "撤回记录");
        View withdrawn = pageView(records, 1);
        View restore = button(withdrawn, "张桂兰", R.id.button_restore);
        record(1).addProperty("Level", 4); // meanwhile 张桂兰 has been audited again
        click(restore);
        clickDialogText("确定");
        assertEquals("该记录已重新办理，无法恢复", toast());
        // After the refused restore the page reloads, and no row offers 恢复 any longer.
        waitFor(() -> find(withdrawn, "恢复") == null);
        assertNull(find(withdrawn, "恢复"));
    }

    /** The village reviewer's audit list of the first policy's declarations, from the login screen. */
    private static ActivityController<AuditPersonnelListActivity> openAuditList() {
        HomeActivity home = logIn("cunshen");
        click(home.findViewById(R.id.layout_audit));
        AuditPolicyListActivity policies = next(home, AuditPolicyListActivity.class);
        clickText(policies, "农村部分计划生育家庭奖励扶助");
        ActivityController<AuditPersonnelListActivity> list = nextController(policies, AuditPersonnelListActivity.class);
        waitFor(() -> "待审核数：1".equals(text(list.get(), R.id.not_pass_count)));
        return list;
    }

    /** The list's operation records (its records button), the submitted tab loaded. */
    private static OperationRecordListActivity openRecords(FragmentActivity list) {
        click(list.findViewById(R.id.image_right_button_two));
        OperationRecordListActivity records = next(list, OperationRecordListActivity.class);
        waitFor(() -> find(pageView(records, 0), "赵明") != null);
        return records;
    }

    /** A view (by id) of the row of that person in a records page, once the page shows the person. */
    private static View button(View page, String name, int id) {
        waitFor(() -> find(page, name) != null);
        View row = find(page, name);
        assertNotNull("no " + name, row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Climbs parents until it reaches the RecyclerView's direct child, which is the whole row,
        // then looks for the id within that row; a name shown twice resolves to whichever view
        // find returns.
        return row.findViewById(id);
    }

    /** The record's Level, ProcessStatus and IsPass. */
    private String state(int id) {
        JsonObject record = record(id);
        // Each JsonElement prints through toString, so numbers read bare: Level 4, ProcessStatus 1
        // and IsPass 1 give "4 1 1".
        return record.get("Level") + " " + record.get("ProcessStatus") + " " + record.get("IsPass");
    }
}
