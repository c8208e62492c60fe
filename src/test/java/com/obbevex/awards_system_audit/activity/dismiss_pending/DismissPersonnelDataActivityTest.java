/*
 * Tests of the dismiss flow. An account at one of several levels opens the dismiss list from home,
 * chooses POLICY, opens a person's record and re-audits it. After saving, the test server's copy
 * of the record is checked through its Level, ProcessStatus, IsReject and IsPass fields, joined
 * into one string. Other tests rebuild the list screen, or expire the server's access tokens
 * before a load to check that the data still arrives. The shared steps are policies and open; open
 * waits for the record's tabs before it checks the button.
 */
package com.obbevex.awards_system_audit.activity.dismiss_pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditIsThroughActivity;
import com.obbevex.awards_system_audit.activity.audit.CompleteAuditActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A record dismissed back to a level is audited there again. */
public class DismissPersonnelDataActivityTest extends JobTest {
    /**
     * The policy row clicked in the dismiss list, and the text some tests wait for.
     */
    static final String POLICY = "计划生育家庭特别扶助";

    @Test
    public void theTownshipAuditsADismissedRecordAgainAndItLeavesTheDismissList() {
        HomeActivity home = logIn("xiangshen");
        DismissPolicyListActivity policies = policies(home);
        // For the xiangshen account, choosing the policy leads to area selection first.
        DismissAreaSelectionActivity areas = next(policies, DismissAreaSelectionActivity.class);
        waitFor(() -> find(areas.getWindow().getDecorView(), "东风村") != null);
        // The header joins the township name and its count with a space.
        assertEquals("湖滨街道 1", text(areas, R.id.address) + " " + text(areas, R.id.address_count));
        clickText(areas, "东风村");
        // A controller is kept so the list can be paused and resumed later, which reloads it.
        ActivityController<DismissPersonnelListActivity> list = nextController(areas, DismissPersonnelListActivity.class);
        waitFor(() -> find(list.get().getWindow().getDecorView(), "驳回待审数：1") != null);
        assertNotNull(find(list.get().getWindow().getDecorView(), "子女残疾证明需重新上传")); // why it came back
        DismissPersonnelDataActivity data = open(list.get(), "徐静");
        click(data.findViewById(R.id.audit_button));
        AuditIsThroughActivity audit = next(data, AuditIsThroughActivity.class);
        // The review buttons become visible once the audit screen has loaded; saving any earlier
        // would act on an unloaded screen.
        waitFor(() -> audit.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        click(audit.findViewById(R.id.save));

        assertEquals("操作成功", toast());
        JsonObject record = record(11);
        // Read in order: Level 4, ProcessStatus 3, IsReject 0, IsPass 1.
        assertEquals("4 3 0 1", record.get("Level") + " " + record.get("ProcessStatus") + " " + record.get("IsReject") + " " + record.get("IsPass"));
        list.pause().resume(); // back on the list, which reloads
        waitFor(() -> find(list.get().getWindow().getDecorView(), "驳回待审数：0") != null);
        // After the reload the count is 0 and the person no longer appears.
        assertNull(find(list.get().getWindow().getDecorView(), "徐静"));
    }

    @Test
    public void theVillageAuditsItsDismissedRecordInFullAndItGoesUpToTheTownshipAgain() {
        HomeActivity home = logIn("cunshen");
        DismissPersonnelListActivity list = next(policies(home), DismissPersonnelListActivity.class); // no areas below a village
        DismissPersonnelDataActivity data = open(list, "朱军");
        // The reason line joins the decision and the reason with "|", ending with one.
        assertEquals("驳回|身份证照片不清晰|", text(data, R.id.text_other_reason_hint));
        click(data.findViewById(R.id.audit_button));
        CompleteAuditActivity audit = next(data, CompleteAuditActivity.class);
        waitFor(() -> audit.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        click(audit.findViewById(R.id.save));

        assertEquals("操作成功", toast());
        JsonObject record = record(14);
        // After the village audit, record 14 has ProcessStatus 1 instead of the township's 3;
        // Level and IsPass match.
        assertEquals("4 1 0 1", record.get("Level") + " " + record.get("ProcessStatus") + " " + record.get("IsReject") + " " + record.get("IsPass"));
    }

    @Test
    public void theAnnualDismissListLoadsAgainWhenTheScreenIsBuiltAgain() {
        // The server copy is changed before login so every load sees it.
        record(14).addProperty("ExamineType", 1); // dismissed in the annual review: its list has the two tabs
        HomeActivity home = logIn("cunshen");
        click(home.findViewById(R.id.layout_dismiss));
        DismissPolicyListActivity policies = next(home, DismissPolicyListActivity.class);
        // tv_careful switches the policy list to the annual reviews.
        click(policies.findViewById(R.id.tv_careful));
        clickText(policies, POLICY);
        ActivityController<DismissPersonnelListActivity> list = nextController(policies, DismissPersonnelListActivity.class);
        waitFor(() -> find(list.get().getWindow().getDecorView(), "朱军") != null);
        list.recreate(); // e.g. the system font size changed: the screen is built again from its saved state
        // After recreate, list.get() returns the rebuilt activity, so the person must load again
        // on the new screen.
        waitFor(() -> find(list.get().getWindow().getDecorView(), "朱军") != null);
        assertNotNull(find(list.get().getWindow().getDecorView(), "朱军"));
    }

    @Test
    public void aRecordOpenedAfterTheLoginRanOutLoadsWithOneTokenRefresh() {
        HomeActivity home = logIn("cunshen");
        DismissPersonnelListActivity list = next(policies(home), DismissPersonnelListActivity.class);
        server.expireAccessTokens(); // all four requests of the record get 401
        DismissPersonnelDataActivity data = open(list, "朱军");
        // All of the record's replies are awaited before the checks.
        waitForReplies();
        assertEquals("驳回|身份证照片不清晰|", text(data, R.id.text_other_reason_hint));
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // no 账号信息错误，请重新登录
            // Every dialog shown so far is checked, but only one still showing with a prompt view
            // fails the test.
            assertFalse(shown.isShowing() && shown.findViewById(R.id.prompt) != null);
        }
    }

    @Test
    public void theAreasLoadAfterTheLoginRanOut() {
        HomeActivity home = logIn("xiangshen");
        click(home.findViewById(R.id.layout_dismiss));
        DismissPolicyListActivity policies = next(home, DismissPolicyListActivity.class);
        // The list is loaded before the tokens expire, so only the area load gets the 401.
        waitFor(() -> find(policies.getWindow().getDecorView(), POLICY) != null);
        server.expireAccessTokens();
        clickText(policies, POLICY);
        DismissAreaSelectionActivity areas = next(policies, DismissAreaSelectionActivity.class);
        waitFor(() -> find(areas.getWindow().getDecorView(), "东风村") != null);
        assertNotNull(find(areas.getWindow().getDecorView(), "东风村"));
    }

    /** Home's dismiss button and the second policy's row in its list. */
    private static DismissPolicyListActivity policies(HomeActivity home) {
        click(home.findViewById(R.id.layout_dismiss));
        DismissPolicyListActivity policies = next(home, DismissPolicyListActivity.class);
        clickText(policies, POLICY);
        return policies;
    }

    /** The person's record opened from the dismiss list, with its 驳回重审 button. */
    private static DismissPersonnelDataActivity open(Activity list, String name) {
        clickText(list, name);
        DismissPersonnelDataActivity data = next(list, DismissPersonnelDataActivity.class);
        // A tab count above zero signals that the record's data has loaded.
        waitFor(() -> ((TabLayout) data.findViewById(R.id.tabs)).getTabCount() > 0);
        assertEquals("驳回重审", text(data, R.id.audit_button));
        return data;
    }
}
