/*
 * Tests the district approver's approval screen by driving the app with Robolectric and then
 * reading back the fake server's records. Each test walks the same route: log in, open the pending
 * policies, drill down by area, pick a person, open the record and press its audit button. The
 * public static township and approveOne helpers hold that route so other tests can reuse it, and
 * shown blocks until the screen's buttons and sign-off have loaded. Several tests first edit the
 * server's data with record(...) or server.data to set up a state, then check Level,
 * ProcessStatus, IsReject and the opinions on the server after the submit.
 */
package com.obbevex.awards_system_audit.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePersonnelListActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePolicyListActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePolicyListActivityTest;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissAreaSelectionActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPersonnelListActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPolicyListActivity;
import com.obbevex.awards_system_audit.activity.setting.approval.ApprovalOpinionActivity;
import com.obbevex.awards_system_audit.activity.setting.signature_manager.CreateSignatureActivity;
import com.obbevex.awards_system_audit.activity.setting.signature_manager.SignatureManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The district reviewer with the approval right approves or rejects records. */
public class ExamineApproveActivityTest extends JobTest {
    /**
     * Policy title that the list screens show as text; clickText and find match on it, so it must
     * equal the server's policy name exactly.
     */
    static final String POLICY = "农村部分计划生育家庭奖励扶助";

    @Test
    public void theApproverSignsWithTheSavedSignatureAndAPickedOpinionAndTheRecordIsApproved() {
        // The default route expects the village to show a waiting count of "1", so only this
        // record waits there.
        ExamineApproveActivity approve = approveOne("吴刚");
        assertEquals("湖滨区卫生健康委员会", text(approve, R.id.title));
        // Joining the label and the agent view checks the caption and the approver's account name
        // in one assertion.
        assertEquals("负责人签名：qushen", text(approve, R.id.preview_name) + text(approve, R.id.agent));
        // The prompt to add a signature stays hidden because the approver already has one; the
        // no-signature test expects it to be visible.
        assertEquals(View.GONE, approve.findViewById(R.id.prompt).getVisibility());
        ImageView signature = approve.findViewById(R.id.preview);
        // The image loads asynchronously; wide only turns true once a landscape bitmap replaces
        // the square placeholder.
        waitFor(() -> wide(signature)); // the user's signature image (4:3) in place of the square placeholder
        assertTrue(wide(signature));

        click(approve.findViewById(R.id.select_opinion));
        ApprovalOpinionActivity opinions = next(approve, ApprovalOpinionActivity.class);
        clickText(opinions, "符合政策，同意纳入");
        // Passes the opinion picker's result code and intent back to the approval screen by hand,
        // which then fills the opinion field.
        answer(approve, shadowOf(opinions).getResultCode(), shadowOf(opinions).getResultIntent());
        assertEquals("符合政策，同意纳入", text(approve, R.id.opinion));
        click(approve.findViewById(R.id.submit));
        // Submitting asks for confirmation first; nothing reaches the server until the dialog is
        // confirmed.
        clickDialogText("确定");

        assertEquals("操作成功", toast());
        JsonObject record = record(10);
        // get returns JSON elements, so numbers print bare. After approval the record is at Level
        // 3 with ProcessStatus 10 and IsReject 0; compare the rejection test's "4 2 1".
        assertEquals("3 10 0", record.get("Level") + " " + record.get("ProcessStatus") + " " + record.get("IsReject"));
        JsonObject opinion = last(record, "Opinions");
        // The newest opinion is the one this approval appended, so last reads the end of the
        // Opinions array.
        assertEquals("qushen 通过：符合政策，同意纳入", opinion.get("AgentHandle").getAsString() + " " + opinion.get("ApprovalOpinion").getAsString());

        // Checks that the signature also appears in the completed-records view of the same year,
        // reached through another test's public helper.
        CompletePolicyListActivity completed = CompletePolicyListActivityTest.openPolicies("2026年"); // the record's 审批结果, signed
        waitFor(() -> CompletePolicyListActivityTest.row(completed, POLICY) != null);
        click(CompletePolicyListActivityTest.row(completed, POLICY).findViewById(R.id.through_count));
        CompletePersonnelListActivity people = next(completed, CompletePersonnelListActivity.class);
        clickText(people, "吴刚");
        CompletePersonnelDataActivity data = next(people, CompletePersonnelDataActivity.class);
        clickText(data, "审批结果");
        waitFor(() -> find(data.getWindow().getDecorView(), "13800000003") != null);
        // The row is found by the approver's phone text. Going two parents up from that text view
        // reaches the row that holds the signature image, so this depends on the row layout's
        // nesting.
        ImageView signed = ((View) find(data.getWindow().getDecorView(), "13800000003").getParent().getParent()).findViewById(R.id.agent_principal_img_url);
        waitFor(() -> wide(signed));
        assertTrue(wide(signed));
    }

    @Test
    public void aRejectedRecordGoesBackToTheTownshipsDismissListWithTheOpinion() {
        // Typing an opinion before pressing reject skips the empty-opinion toast that the last
        // test triggers.
        ExamineApproveActivity approve = approveOne("吴刚");
        type(approve, R.id.opinion, "子女户籍信息需核实");
        // In this layout the clear button is the reject button.
        click(approve.findViewById(R.id.clear)); // 驳回
        clickDialogText("确定");
        assertEquals("操作成功", toast());
        JsonObject record = record(10);
        // Rejection sends the record down to Level 4 (township) with ProcessStatus 2 and IsReject
        // 1.
        assertEquals("4 2 1", record.get("Level") + " " + record.get("ProcessStatus") + " " + record.get("IsReject"));

        // A new login as the township account shows that the record lands in that account's
        // dismissed list.
        HomeActivity township = logIn("xiangshen");
        click(township.findViewById(R.id.layout_dismiss));
        DismissPolicyListActivity policies = next(township, DismissPolicyListActivity.class);
        clickText(policies, POLICY);
        DismissAreaSelectionActivity areas = next(policies, DismissAreaSelectionActivity.class);
        clickText(areas, "东风村");
        DismissPersonnelListActivity list = next(areas, DismissPersonnelListActivity.class);
        waitFor(() -> find(list.getWindow().getDecorView(), "吴刚") != null);
        // The rejection opinion is shown with the dismissed record, not only stored on the server.
        assertNotNull(find(list.getWindow().getDecorView(), "子女户籍信息需核实"));
    }

    @Test
    public void severalRecordsChosenInTheListAreApprovedAtOnce() {
        // Setting ProcessStatus 8 makes record 8 wait for approval as well. The copy of record 10
        // with RecordID 101 adds a third waiting row, so selecting two rows is not the same as
        // selecting all.
        record(8).addProperty("ProcessStatus", 8); // 黄强's publicity is done: he waits for approval too, and so does 钱进
        JsonObject another = record(10).deepCopy();
        another.addProperty("RecordID", 101);
        another.addProperty("UserName", "钱进");
        server.data.add("Records", another);
        // Three waiting records now, so the village count must read "3".
        ApprovalPersonnelListActivity list = next(township(false, "3"), ApprovalPersonnelListActivity.class);
        select(list, "吴刚");
        select(list, "黄强");
        // The select-all label carries the number of ticked rows, here 2.
        assertEquals("已选（2）", text(list, R.id.select_all));
        click(list.findViewById(R.id.publicity_complete));
        ExamineApproveActivity approve = shown(next(list, ExamineApproveActivity.class));
        type(approve, R.id.opinion, "同意");
        click(approve.findViewById(R.id.submit));
        clickDialogText("确定");

        // A batch submit reports its outcome in a dialog with success and failure counts rather
        // than a toast, so the wait polls the latest dialog for that text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作完成：成功2人，失败0人") != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作完成：成功2人，失败0人"));
        // Records 8 and 10 moved to ProcessStatus 10; the unticked copy 101 stays at 8.
        assertEquals("10 10 8", record(8).get("ProcessStatus") + " " + record(10).get("ProcessStatus") + " " + record(101).get("ProcessStatus"));
    }

    @Test
    public void theAnnualReviewTilesCountTheWaitingRecordsAndTheNotPassedOnesAreApprovedTogether() {
        // IsPass 1 marks a passed annual review and 2 a failed one, so each tile should count one
        // record and the village count is "2".
        waitsForApproval(2, 8, 1); // 李秀英 passed the annual review, 刘芳 did not
        waitsForApproval(5, 9, 2);
        ApprovalAnnualReviewListActivity tiles = next(township(true, "2"), ApprovalAnnualReviewListActivity.class);
        // The tiles fill in after a request, so the test waits for the not-passed count before
        // reading any tile.
        waitFor(() -> "1".equals(text(tiles, R.id.not_through_review_count)));
        assertEquals("通过审核 1 未通过审核 1", text(tiles, R.id.text_through_review) + " " + text(tiles, R.id.through_review_count)
                + " " + text(tiles, R.id.text_not_through_review) + " " + text(tiles, R.id.not_through_review_count));
        // Choosing the not-passed tile makes submit approve only that group.
        click(tiles.findViewById(R.id.layout_not_through_review));
        click(tiles.findViewById(R.id.submit));
        ExamineApproveActivity approve = shown(next(tiles, ExamineApproveActivity.class));
        type(approve, R.id.opinion, "经核实不符合年审条件");
        click(approve.findViewById(R.id.submit));
        clickDialogText("确定");

        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作完成：成功1人，失败0人") != null);
        // Only record 5, the not-passed one, moved, to ProcessStatus 11; record 2 stays at 8.
        assertEquals("11 8", record(5).get("ProcessStatus") + " " + record(2).get("ProcessStatus"));
    }

    @Test
    public void anApproverWithoutASignatureSignsFirstAndTheSavedSignatureShows() {
        // An empty Autograph means the approver has no signature, so opening the approval screen
        // raises the add-a-signature dialog.
        server.data.userByName("qushen").addProperty("Autograph", ""); // no signature yet
        ExamineApproveActivity approve = approveOne("吴刚");
        assertEquals("您还没有电子签名，现在去添加？", text(ShadowDialog.getLatestDialog(), R.id.first_line));
        clickDialogText("取消");
        assertEquals(View.VISIBLE, approve.findViewById(R.id.prompt).getVisibility());
        click(approve.findViewById(R.id.submit));
        // Submit checks that the opinion and the signature are both filled; with both empty it
        // reports both, and with only the opinion typed it reports the signature alone.
        assertEquals("审批意见以及负责人签名不能为空", toast());
        // Clears the recorded toasts so the next toast() reads only the message raised after this
        // point.
        ShadowToast.reset();
        type(approve, R.id.opinion, "同意");
        click(approve.findViewById(R.id.submit));
        assertEquals("负责人签名不能为空", toast());

        click(approve.findViewById(R.id.select_signature)); // signs in the signature manager of the settings
        SignatureManagerActivity manager = next(approve, SignatureManagerActivity.class);
        // The manager's button shows the add label only after it has loaded and found no
        // signature.
        waitFor(() -> "添加".equals(text(manager, R.id.update)));
        click(manager.findViewById(R.id.update));
        Dialog check = ShadowDialog.getLatestDialog();
        // Adding a signature needs an SMS code; the test reads the code that the fake server
        // issued for the approver's phone and types it in.
        click(check.findViewById(R.id.get_code));
        waitFor(() -> server.smsCode("13800000003") != null);
        ((TextView) check.findViewById(R.id.code)).setText(server.smsCode("13800000003"));
        click(check.findViewById(R.id.submit));
        CreateSignatureActivity create = next(manager, CreateSignatureActivity.class);
        // A drawn stroke gives the signature pad something to save before submit.
        drawStroke(create, create.findViewById(R.id.path_view));
        click(create.findViewById(R.id.submit));
        waitFor(create::isFinishing);
        // Results travel back by hand twice: from the drawing screen to the manager, then from the
        // manager to the approval screen.
        answer(manager, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        waitFor(() -> manager.findViewById(R.id.layout_signature).getVisibility() == View.VISIBLE);
        click(manager.findViewById(R.id.layout_signature)); // the one to sign with
        answer(approve, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());

        // The new signature is uploaded to the server's files path and saved as the approver's
        // Autograph.
        assertTrue(server.data.userByName("qushen").get("Autograph").getAsString().startsWith(server.base + "/files/"));
        waitFor(() -> approve.findViewById(R.id.preview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, approve.findViewById(R.id.prompt).getVisibility());
        click(approve.findViewById(R.id.submit));
        clickDialogText("确定");
        // The approval request is asynchronous, so the test polls the server record until
        // ProcessStatus reaches 10.
        waitFor(() -> record(10).get("ProcessStatus").getAsInt() == 10);
        assertEquals(10, record(10).get("ProcessStatus").getAsInt());
    }

    @Test
    public void anApprovalNeedsAnOpinionAndARecordThatMovedOnMeanwhileIsRefused() {
        ExamineApproveActivity approve = approveOne("吴刚");
        // Rejecting with no opinion is refused locally before any request is sent.
        click(approve.findViewById(R.id.clear));
        assertEquals("审批意见不能为空", toast());

        // Moving the record to Level 4 after the screen opened makes the server refuse the
        // approval.
        record(10).addProperty("Level", 4); // meanwhile the record went back to the township
        ShadowToast.reset();
        type(approve, R.id.opinion, "同意");
        click(approve.findViewById(R.id.submit));
        clickDialogText("确定");
        assertEquals("该记录不在本级待审批环节", toast());
        // The refused approval leaves ProcessStatus at the waiting value 8.
        assertEquals(8, record(10).get("ProcessStatus").getAsInt());
    }

    /**
     * The district approver's area drill-down of the first policy (declarations or annual reviews),
     * from the login screen to 湖滨街道, whose villages it shows; 东风村's count is checked and tapped.
     */
    private ApprovalAreaSelectionActivity township(boolean annual, String count) {
        // Uses the district approver's account and the pending-approval entry on the home screen.
        HomeActivity home = logIn("qushen");
        click(home.findViewById(R.id.layout_pending));
        return township(next(home, ApprovalPolicyListActivity.class), annual, count);
    }

    /** From the approver's policy list (declarations or annual reviews) to 湖滨街道's villages, 东风村 tapped. */
    public static ApprovalAreaSelectionActivity township(ApprovalPolicyListActivity policies, boolean annual, String count) {
        // The annual flag switches the policy list to its annual-review tab. The switch counts as
        // done once tv_careful gets a background.
        if (annual) {
            waitFor(() -> find(policies.getWindow().getDecorView(), POLICY) != null); // the declarations have loaded
            click(policies.findViewById(R.id.tv_careful));
            waitFor(() -> policies.findViewById(R.id.tv_careful).getBackground() != null);
        }
        clickText(policies, POLICY);
        // The first area screen lists streets; tapping one opens another instance of the same
        // activity class that lists its villages.
        ApprovalAreaSelectionActivity district = next(policies, ApprovalAreaSelectionActivity.class);
        clickText(district, "湖滨街道");
        ApprovalAreaSelectionActivity township = next(district, ApprovalAreaSelectionActivity.class);
        waitFor(() -> find(township.getWindow().getDecorView(), "东风村") != null);
        // The village name's parent view is the row that holds its count.
        View village = (View) find(township.getWindow().getDecorView(), "东风村").getParent();
        // The count is compared as displayed text, so callers pass it as a string such as "1".
        assertEquals(count, ((TextView) village.findViewById(R.id.count)).getText().toString());
        clickText(township, "东风村");
        return township;
    }

    private ExamineApproveActivity approveOne(String name) {
        // The default route expects a count of "1".
        return approveOne(township(false, "1"), name);
    }

    /** The approval screen of one declared person of 东风村, opened from the person's record. */
    public static ExamineApproveActivity approveOne(ApprovalAreaSelectionActivity township, String name) {
        ApprovalPersonnelListActivity list = next(township, ApprovalPersonnelListActivity.class);
        clickText(list, name);
        ApprovalPersonnelDataActivity data = next(list, ApprovalPersonnelDataActivity.class);
        // Tabs appear only once the person's record has loaded, and the audit button is used only
        // after that.
        waitFor(() -> ((TabLayout) data.findViewById(R.id.tabs)).getTabCount() > 0);
        click(data.findViewById(R.id.audit_button));
        return shown(next(data, ExamineApproveActivity.class));
    }

    /** The approval screen once its buttons and its sign-off have loaded. */
    private static ExamineApproveActivity shown(ExamineApproveActivity approve) {
        // Both conditions are needed: the buttons become visible and the agent name fills in from
        // separate loads.
        waitFor(() -> approve.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE
                && !text(approve, R.id.agent).isEmpty());
        return approve;
    }

    /** Ticks the row of the name in the approval list. */
    private static void select(ApprovalPersonnelListActivity list, String name) {
        waitFor(() -> find(list.getWindow().getDecorView(), name) != null);
        // Climbs from the name's text view through its ancestors to the first one that contains
        // the row's select_single box, so the name must sit inside a row that has such a box.
        View row = find(list.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.select_single) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.select_single));
    }

    /** As the district's audit and publicity leave an annual review: waiting for approval. */
    private void waitsForApproval(int id, int status, int isPass) {
        // Level 3 places the record at the district. ProcessStatus and IsPass come from the
        // caller, so one helper builds both passed and not-passed waiting records.
        record(id).addProperty("Level", 3);
        record(id).addProperty("ProcessStatus", status);
        record(id).addProperty("IsPass", isPass);
    }

    private static boolean wide(ImageView image) {
        // Only a bitmap wider than it is tall counts; any other drawable, including the square
        // placeholder, returns false.
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight();
    }

    private static JsonObject last(JsonObject record, String key) {
        // Returns the final element of the named array, so the array must hold at least one entry.
        return record.getAsJsonArray(key).get(record.getAsJsonArray(key).size() - 1).getAsJsonObject();
    }

    private static String text(Dialog dialog, int id) {
        // Reads a text view inside a dialog, such as the missing-signature dialog's first line.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
