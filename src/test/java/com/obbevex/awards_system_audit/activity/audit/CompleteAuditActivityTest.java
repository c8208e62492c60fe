/*
 * Tests the village reviewer's first-level audit, from reading a record and downloading an
 * attachment to passing or refusing it for several reasons. openList walks from login to
 * AuditPersonnelListActivity, optionally on the annual-review tab, and waits for the pending
 * count. openAudit opens one person's record and then CompleteAuditActivity once its buttons show.
 * Each test feeds picker results back to the activity by hand, submits, and checks the fake
 * server's record fields, opinions, operating logs and uploaded file. pick drives the cascading
 * address picker, one level at a time.
 */
package com.obbevex.awards_system_audit.activity.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.function.SelectDownloadPathActivity;
import com.obbevex.awards_system_audit.activity.function.UpdateLogActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The village reviewer audits one declared person (the first level). */
public class CompleteAuditActivityTest extends JobTest {

    @Test
    public void theVillageReviewerReadsAPersonsRecordAndDownloadsItsAttachment() throws Exception {
        // The annual tab is used because the person waits there as an annual review; one record is
        // pending.
        ActivityController<AuditPersonnelListActivity> list = openList("cunshen", true);
        assertEquals("待审核数：1", text(list.get(), R.id.not_pass_count));
        clickText(list.get(), "李秀英");
        AuditPersonnelDataActivity data = next(list.get(), AuditPersonnelDataActivity.class);

        // The family member's name appearing means the basic-information tab has loaded.
        waitFor(() -> find(data.getWindow().getDecorView(), "王磊") != null); // basic information with the family
        assertNotNull(find(data.getWindow().getDecorView(), "411202196011050027"));
        // The change log shows the record's earlier address.
        click(data.findViewById(R.id.proposer_change_button));
        UpdateLogActivity log = next(data, UpdateLogActivity.class);
        waitFor(() -> find(log.getWindow().getDecorView(), "湖滨区东风村二组") != null);

        clickText(data, "证件资料");
        clickText(data, "2025年度入户核查记录.txt");
        SelectDownloadPathActivity folder = next(data, SelectDownloadPathActivity.class);
        click(folder.findViewById(R.id.update));
        // Passes the chosen folder back to the record screen by hand, which then starts the
        // download.
        answer(data, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        // A one-slot array, because a lambda cannot assign a local variable; the lambda stores the
        // found file there for the read below.
        File[] saved = new File[1];
        // Polls until a file whose name begins with the attachment's base name and an underscore
        // exists and has content.
        waitFor(() -> (saved[0] = downloaded("2025年度入户核查记录_")) != null && saved[0].length() > 0);
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8).contains("李秀英"));

        clickText(data, "公示结果");
        waitFor(() -> find(data.getWindow().getDecorView(), "村级公示cunshen") != null);
        clickText(data, "审批结果");
        waitFor(() -> find(data.getWindow().getDecorView(), "2025年度年审通过") != null);
    }

    @Test
    public void passingTheFirstLevelAuditSendsTheRecordWithItsMonthsToTheTownship() {
        ActivityController<AuditPersonnelListActivity> list = openList("cunshen", true);
        CompleteAuditActivity audit = openAudit(list.get(), "李秀英");
        waitFor(() -> audit.findViewById(R.id.woman_months_arrow).getVisibility() == View.VISIBLE);
        // The arrows can appear from the policy info alone, so the test also waits for pending
        // requests so that the month list is loaded.
        waitForRequests(); // the policy info alone also shows the arrows: the month list may still be on its way
        click(audit.findViewById(R.id.layout_woman_months));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list_data)).scrollToPosition(5); // the list opens at 12
        clickDialogText("6个月");
        assertEquals("6月", text(audit, R.id.woman_months));
        click(audit.findViewById(R.id.save));

        assertEquals("操作成功", toast());
        JsonObject record = record(2);
        // Passing sends the record to Level 4 (township) with ProcessStatus 1, IsPass 1 and
        // InfluenceTime 6, the months picked.
        assertEquals("4 1 1 6", record.get("Level") + " " + record.get("ProcessStatus") + " " + record.get("IsPass") + " " + record.get("InfluenceTime"));
        JsonObject opinion = last(record.getAsJsonArray("Opinions"));
        assertEquals("村级审核 cunshen 通过", opinion.get("OpinionLevel").getAsString() + " " + opinion.get("AgentHandle").getAsString()
                + " " + opinion.get("ApprovalOpinion").getAsString());
        JsonObject log = last(server.data.root.getAsJsonArray("OperatingLogs"));
        // The operating log for record 2 has type 0 and shows Level going from 5 to 4.
        assertEquals("2 0 5 4", log.get("RecordId") + " " + log.get("OperatType") + " " + log.getAsJsonObject("Before").get("Level")
                + " " + log.getAsJsonObject("After").get("Level"));
        // Pausing and resuming the list makes it reload, so the pending count drops to 0.
        list.pause().resume(); // back on the list, which reloads
        waitFor(() -> "待审核数：0".equals(text(list.get(), R.id.not_pass_count)));
        assertEquals("待审核数：0", text(list.get(), R.id.not_pass_count));
    }

    @Test
    public void notConformingToPolicyKeepsTheReasonAndTheUploadedRecordFile() throws Exception {
        ActivityController<AuditPersonnelListActivity> list = openList("cunshen", false);
        CompleteAuditActivity audit = openAudit(list.get(), "张桂兰");
        // Opens the noncompliance panel; its reason list, text field and file upload belong to
        // that panel.
        click(audit.findViewById(R.id.disagree_noncompliance));
        click(audit.findViewById(R.id.text_discrepancy_policy));
        clickDialogText("子女已超过规定年龄");
        type(audit, R.id.discrepancy_policy_reason, "子女已满18周岁");
        File note = new File(audit.getCacheDir(), "check-note.txt");
        Files.write(note.toPath(), "入户核查：子女已成年".getBytes(StandardCharsets.UTF_8));
        click(audit.findViewById(R.id.button_update_file));
        // The file chooser's result is handed back as RESULT_OK with the file's URI, which the
        // activity uploads.
        answer(audit, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
        // The file counts as attached once its name is listed in update_file_list.
        waitFor(() -> find(audit.findViewById(R.id.update_file_list), "check-note.txt") != null);
        click(audit.findViewById(R.id.determine_noncompliance));

        assertEquals("操作成功", toast());
        JsonObject record = record(1);
        // Reason parts are pipe-joined (kind, chosen reason, typed detail). The record ends with
        // NoPassId 4, IsPass 2, Level 4 and ProcessStatus 1.
        assertEquals("不符合政策|子女已超过规定年龄|子女已满18周岁 4 2 4 1", record.get("NoPassReasonStr").getAsString() + " " + record.get("NoPassId")
                + " " + record.get("IsPass") + " " + record.get("Level") + " " + record.get("ProcessStatus"));
        JsonObject file = last(record.getAsJsonArray("Files"));
        assertEquals("check-note.txt", file.get("UploadFileName").getAsString());
        // Fetches the uploaded file from its server URL and compares its bytes with what was
        // written, so the check covers the content and not only the name.
        try (InputStream in = new URL(file.get("UploadFileUrl").getAsString()).openStream()) {
            assertEquals("入户核查：子女已成年", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The opinion is built from the same two parts as the reason string.
        assertEquals("不符合政策：子女已超过规定年龄，子女已满18周岁",
                last(record.getAsJsonArray("Opinions")).get("ApprovalOpinion").getAsString());
    }

    @Test
    public void aReasonMustBeChosenAndIncompleteDataKeepsIt() {
        ActivityController<AuditPersonnelListActivity> list = openList("cunshen", false);
        CompleteAuditActivity audit = openAudit(list.get(), "张桂兰");
        click(audit.findViewById(R.id.disagree_incomplete_data));
        click(audit.findViewById(R.id.determine_incomplete_data));
        // Confirming without a chosen reason is refused, and the record stays at its village Level
        // 5.
        assertEquals("请选择不通过原因", toast());
        assertEquals(5, record(1).get("Level").getAsInt());

        ShadowToast.reset();
        click(audit.findViewById(R.id.text_data_incomplete));
        clickDialogText("证件照片不清晰");
        click(audit.findViewById(R.id.determine_incomplete_data));
        assertEquals("操作成功", toast());
        JsonObject record = record(1);
        // The typed-detail part is empty, so the stored reason ends with a bar; incomplete data
        // sets IsPass 3 and Level 4.
        assertEquals("信息不符|证件照片不清晰| 3 4", record.get("NoPassReasonStr").getAsString() + " " + record.get("IsPass") + " " + record.get("Level"));
    }

    @Test
    public void aMoveOutReasonAsksForTheNewAddressDownToTheGroupAndKeepsIt() {
        ActivityController<AuditPersonnelListActivity> list = openList("cunshen", true);
        CompleteAuditActivity audit = openAudit(list.get(), "李秀英");
        click(audit.findViewById(R.id.disagree_noncompliance));
        click(audit.findViewById(R.id.text_discrepancy_policy));
        clickDialogText("户籍迁出");
        // The move-out reason reveals the fields for the new address.
        assertEquals(View.VISIBLE, audit.findViewById(R.id.layout_relocating_info).getVisibility());
        click(audit.findViewById(R.id.determine_noncompliance));
        // Confirming without a destination is refused.
        assertEquals("请选择迁入地", toast());

        ShadowToast.reset();
        click(audit.findViewById(R.id.layout_relocating_address));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each pick waits for its level's list to load before choosing, since every choice fills
        // the next level.
        pick(picker, R.id.provinces, "河南省");
        pick(picker, R.id.city, "三门峡市");
        pick(picker, R.id.ares, "湖滨区");
        pick(picker, R.id.street, "湖滨街道");
        pick(picker, R.id.village, "东风村"); // where the person lives now
        // Choosing the village the person already lives in is refused with a toast.
        assertEquals("迁入地户籍不能与迁出地一致", toast());
        pick(picker, R.id.village, "西岭村");
        pick(picker, R.id.group, "一组");
        // The chosen path is shown comma-joined down to the group.
        assertEquals("河南省,三门峡市,湖滨区,湖滨街道,西岭村,一组", text(audit, R.id.relocating_household_registration));
        type(audit, R.id.relocating_detailed_address, "3号院");
        ShadowToast.reset();
        click(audit.findViewById(R.id.determine_noncompliance));

        assertEquals("操作成功", toast());
        JsonObject record = record(2);
        // Both code fields hold the chosen group's area code, the typed detail is kept, and the
        // record has ImmigrEmigraState 1 and IsPass 2.
        assertEquals("411202001002001 411202001002001 3号院 1 2", record.get("EmigraAreaCodeZu").getAsString() + " "
                + record.get("EmigraAddressCode").getAsString() + " " + record.get("EmigraAddressInfo").getAsString() + " "
                + record.get("ImmigrEmigraState") + " " + record.get("IsPass"));
    }

    /** The village reviewer's pending list of the first policy, from the login screen through Home. */
    public static ActivityController<AuditPersonnelListActivity> openList(String user, boolean annual) {
        HomeActivity home = logIn(user);
        click(home.findViewById(R.id.layout_audit));
        AuditPolicyListActivity policies = next(home, AuditPolicyListActivity.class);
        // On the annual path the test waits for the policy list before switching tabs; a
        // background on tv_careful marks the switch.
        if (annual) {
            waitFor(() -> find(policies.getWindow().getDecorView(), "农村部分计划生育家庭奖励扶助") != null);
            click(policies.findViewById(R.id.tv_careful));
            waitFor(() -> policies.findViewById(R.id.tv_careful).getBackground() != null); // the annual reviews are shown
        }
        clickText(policies, "农村部分计划生育家庭奖励扶助");
        // Returns a controller so callers can pause and resume the list to force a reload.
        ActivityController<AuditPersonnelListActivity> list = nextController(policies, AuditPersonnelListActivity.class);
        // Any text in the pending count means the list has loaded.
        waitFor(() -> text(list.get(), R.id.not_pass_count).length() > 0);
        return list;
    }

    /** Opens the person's record from the list and its audit screen, buttons loaded. */
    static CompleteAuditActivity openAudit(Activity list, String name) {
        clickText(list, name);
        AuditPersonnelDataActivity data = next(list, AuditPersonnelDataActivity.class);
        // The audit button is used only after the record's tabs exist, that is, after the record
        // has loaded.
        waitFor(() -> ((TabLayout) data.findViewById(R.id.tabs)).getTabCount() > 0);
        click(data.findViewById(R.id.audit_button));
        CompleteAuditActivity audit = next(data, CompleteAuditActivity.class);
        waitFor(() -> audit.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        return audit;
    }

    /** Picks the area in one level's list of the address picker, once the list shows it. */
    private static void pick(Dialog picker, int listId, String name) {
        ListView list = picker.findViewById(listId);
        // Array slot so the lambda can record the index; it stays -1 until a match is found.
        int[] position = {-1};
        waitFor(() -> {
            // The loop ends at once while the list is hidden or has no adapter, so the wait simply
            // polls until this level is shown and filled.
            for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Builds each item's view from the adapter and searches it for the name; when
                // several items match, the last one wins.
                if (find(list.getAdapter().getView(i, null, list), name) != null) position[0] = i;
            }
            return position[0] >= 0;
        });
        // Fails with the missing name if the wait ended without finding it.
        assertTrue("no " + name, position[0] >= 0);
        // performItemClick runs the list's item listener as a tap would.
        list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0], position[0]);
        // Runs the posted work so the next level's list is filled before the following pick.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
