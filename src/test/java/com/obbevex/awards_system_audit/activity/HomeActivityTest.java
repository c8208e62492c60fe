/*
 * Checks the home screen after logging in as different seed accounts. It checks which tab and menu
 * buttons show and the counts on their badges, taken from the StandIn server's records. It also
 * checks which screen and extras each button starts, and that the counts are taken again on resume
 * and after the screen is rebuilt. The helpers at the end find the resumed HomeMenuFragment's
 * view, turn a hidden badge into "", and consume started intents one at a time in the order the
 * taps made them.
 */
package com.obbevex.awards_system_audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.king.zxing.CaptureActivity;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.approval.ApprovalPolicyListActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPolicyListActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePolicyListActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPolicyListActivity;
import com.obbevex.awards_system_audit.activity.message.DetailsActivity;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressPolicyListActivity;
import com.obbevex.awards_system_audit.activity.to_publicity.ToPublicityPolicyListActivity;
import com.obbevex.awards_system_audit.activity.to_submit.ToSubmitPolicyListActivity;
import com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration.RegistrationQueryActivity;
import com.obbevex.awards_system_audit.activity.upper_right_menu.switch_account.SwitchAccountActivity;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeNewModel;
import com.obbevex.awards_system_audit.fragment.HomeMenuFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class HomeActivityTest extends JobTest {

    /**
     * Buttons that a role lacks are GONE rather than removed, so findViewById still finds them for
     * the visibility checks.
     */
    @Test
    public void eachReviewersHomeShowsTheirMenusButtonsWithTheWaitingCountsAndEveryButtonOpensItsScreen() {
        HomeActivity township = logIn("xiangshen");
        assertEquals("乡级审核", onlyTab(township));
        View menu = menu(township);
        assertEquals("2", badge(menu, R.id.text_audit_dot));   // records 4 and 5 wait for the township's audit
        assertEquals("1", badge(menu, R.id.text_dismiss_dot)); // 11 was dismissed back to it
        assertEquals("1", badge(menu, R.id.text_submit_dot));  // 6 is audited and waits to be submitted
        assertEquals(View.GONE, menu.findViewById(R.id.layout_publicity).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.card_approval_menu).getVisibility());
        opens(township, menu, R.id.layout_audit, AuditPolicyListActivity.class, "待审核");
        opens(township, menu, R.id.layout_dismiss, DismissPolicyListActivity.class, "驳回待审");
        Intent submit = opens(township, menu, R.id.layout_submit, ToSubmitPolicyListActivity.class, "待提交");
        // getIntExtra's default 0 means a missing roleLevel fails the check instead of passing.
        assertEquals(4, submit.getIntExtra("roleLevel", 0));
        assertTrue(submit.getBooleanExtra("isDeclare", false));
        opens(township, menu, R.id.layout_completed, CompletePolicyListActivity.class, null);
        opens(township, menu, R.id.layout_progress, ProgressPolicyListActivity.class, null);
        Intent setting = opens(township, menu, R.id.layout_install, SettingActivity.class, null);
        assertEquals(4, setting.getIntExtra("highestAreaLevel", 0));
        // The default of true makes a missing isApprovalPermissions extra fail, since the township
        // account expects false.
        assertFalse(setting.getBooleanExtra("isApprovalPermissions", true));

        // The unread badge (the todo 13 and the notice 14) drops once a message is read
        afterPoll(() -> "2".equals(badge(menu, R.id.text_message_dot)));
        // waitFor returns quietly after 10 s, so this assertion is what fails the test when the
        // count never arrives.
        assertEquals("2", badge(menu, R.id.text_message_dot));
        click(menu.findViewById(R.id.layout_message));
        MessageActivity messages = next(township, MessageActivity.class);
        // The first row is tapped only after both rows exist; getChildAt(0) is null before the
        // adapter fills the list.
        waitFor(() -> ((RecyclerView) messages.findViewById(R.id.message)).getChildCount() == 2);
        click(((RecyclerView) messages.findViewById(R.id.message)).getChildAt(0).findViewById(R.id.main));
        next(messages, DetailsActivity.class);
        // Reading one message drops the count from 2 to 1 on the next poll, and the server's
        // message 14 is then marked IsRead.
        afterPoll(() -> "1".equals(badge(menu, R.id.text_message_dot)));
        assertEquals("1", badge(menu, R.id.text_message_dot));
        assertTrue(server.data.first("Messages", m -> m.get("ID").getAsInt() == 14).get("IsRead").getAsBoolean());

        // A second login in the same test opens a fresh login screen and home screen; the checks
        // from here on use district's menu only.
        HomeActivity district = logIn("qushen");
        assertEquals("县级审核", onlyTab(district));
        View districtMenu = menu(district);
        assertEquals("1", badge(districtMenu, R.id.text_audit_dot));     // 7
        assertEquals("", badge(districtMenu, R.id.text_dismiss_dot));    // none dismissed back: no badge
        assertEquals("2", badge(districtMenu, R.id.text_publicity_dot)); // 8 waits for publicity, 9 is in it
        assertEquals("1", badge(districtMenu, R.id.text_pending_dot));   // 10 waits for approval
        assertEquals(View.GONE, districtMenu.findViewById(R.id.layout_submit).getVisibility());
        opens(district, districtMenu, R.id.layout_publicity, ToPublicityPolicyListActivity.class, "待公示");
        Intent approval = opens(district, districtMenu, R.id.layout_pending, ApprovalPolicyListActivity.class, "待审批");
        assertEquals(3, approval.getIntExtra("roleLevel", 0));
        // The default false makes a missing extra fail, since the district account expects true.
        assertTrue(opens(district, districtMenu, R.id.layout_install, SettingActivity.class, null)
                .getBooleanExtra("isApprovalPermissions", false));
    }

    @Test
    public void theUpperRightMenuOffersAcceptRegistrationOnlyToAnAcceptingAccount() {
        HomeActivity township = logIn("xiangshen");
        click(township.findViewById(R.id.upper_right_menu));
        // The popup is read anew after each tap on upper_right_menu, because each tap shows a new
        // latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.layout_accept_registration).getVisibility());
        click(popup.getContentView().findViewById(R.id.text_switch_account));
        // started() takes the next started intent off the queue, so each tap is checked against
        // exactly the activity it started.
        Intent switchAccount = started(township, SwitchAccountActivity.class);
        assertEquals(4, switchAccount.getIntExtra("highestAreaLevel", 0));
        click(township.findViewById(R.id.upper_right_menu));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_qr_code));
        started(township, CaptureActivity.class);

        HomeActivity accepting = logIn("shouli");
        click(accepting.findViewById(R.id.upper_right_menu));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.layout_accept_registration).getVisibility());
        click(popup.getContentView().findViewById(R.id.text_accept_registration));
        // The popup must be gone after the entry is tapped, not left over the screen that opens.
        assertFalse(popup.isShowing());
        started(accepting, RegistrationQueryActivity.class);
    }

    @Test
    public void theBadgesAreCountedAgainAtEveryResume() {
        // nextController keeps the controller so the test can drive pause, resume and recreate;
        // logIn returns only the activity.
        ActivityController<HomeActivity> controller = nextController(typeLogin("xiangshen", PASSWORD), HomeActivity.class);
        assertEquals("2", badge(menu(controller.get()), R.id.text_audit_dot));

        // Meanwhile record 4 is audited and sent on to the district, and 6 is submitted there
        server.data.first("Records", r -> r.get("RecordID").getAsInt() == 4).addProperty("Level", 3);
        server.data.first("Records", r -> r.get("RecordID").getAsInt() == 6).addProperty("Level", 3);
        // The pause and resume pair makes Home count the badges again from the changed records.
        // The audit count drops from 2 to 1, and the submit badge hides, since record 6 has left
        // the township.
        controller.pause().resume();
        waitFor(() -> "1".equals(badge(menu(controller.get()), R.id.text_audit_dot)));
        View menu = menu(controller.get());
        assertEquals("1", badge(menu, R.id.text_audit_dot));
        assertEquals("", badge(menu, R.id.text_submit_dot));
        // A count of zero hides only the badge, not the button.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_submit).getVisibility()); // the button stays
    }

    @Test
    public void theMenuShowsAgainWhenHomeIsBuiltAgain() {
        ActivityController<HomeActivity> controller = nextController(typeLogin("xiangshen", PASSWORD), HomeActivity.class);
        assertEquals("2", badge(menu(controller.get()), R.id.text_audit_dot));
        // Only the recreated screen's resumed fragment is read by menu(), so a count still read
        // from the old view cannot pass.
        controller.recreate(); // e.g. the system font size changed: the screen is built again from its saved state
        assertEquals("2", badge(menu(controller.get()), R.id.text_audit_dot));
    }

    /** MessageNumberService asks every 5 s: the clock moves on to its next ask, then its reply shows. */
    private static void afterPoll(BooleanSupplier shows) {
        // idleFor moves the main looper's clock on 5 s so the service's delayed poll runs; waitFor
        // then spins until its reply shows or 10 s pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(shows);
    }

    /** The title of the only tab. */
    private static String onlyTab(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tab_list_title);
        // Fails when the account has more than one tab, so the title read is the only one.
        assertEquals(1, tabs.getTabCount());
        return String.valueOf(tabs.getTabAt(0).getText());
    }

    /** The view of the menu page that shows, once it shows. */
    private static View menu(HomeActivity home) {
        // If the wait runs out, page returns null and the caller fails on the null view.
        waitFor(() -> page(home) != null);
        return page(home);
    }

    private static View page(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Fragments that are not resumed or have no view are skipped, so the returned view is
            // the page on screen.
            if (fragment instanceof HomeMenuFragment && fragment.isResumed() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The badge's number, "" when it is hidden. */
    private static String badge(View menu, int id) {
        TextView dot = menu.findViewById(id);
        // A visible badge returns its text as is, even when empty.
        return dot.getVisibility() == View.VISIBLE ? dot.getText().toString() : "";
    }

    /** Taps the button; the screen it starts is of that class, for the button's menu entry if named. */
    private static Intent opens(Activity home, View menu, int button, Class<? extends Activity> screen, String auditName) {
        click(menu.findViewById(button));
        Intent intent = started(home, screen);
        if (auditName != null) {
            // The audit name is read from the UserMenuNodeNewModel passed as the "userMenu" extra.
            assertEquals(auditName, intent.<UserMenuNodeNewModel>getParcelableExtra("userMenu").getAuditName());
        }
        return intent;
    }

    /** The intent the activity started last, which must be for that screen. */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // The null check makes a tap that started nothing fail as an assertion with the expected
        // class name, not as a NullPointerException.
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
        return started;
    }
}
