/*
 * Tests account switching: the related-accounts list reached from Home's upper-right menu or from
 * Settings, logging in as a picked account, and adding or removing related accounts. Results are
 * checked both on screen and in the test server's Related table and the session's user model. From
 * xiangshen, picking qushen logs in at once; from qushen, picking xiangshen goes through
 * SwitchLandingActivity and a password. The helpers find a row by its user name text and climb to
 * the RecyclerView child that holds it.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.switch_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.SettingActivity;
import com.obbevex.awards_system_audit.datamodel.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SwitchAccountActivityTest extends JobTest {

    @Test
    public void pickingARelatedAccountFromHomesMenuLogsInAsItAndOpensItsHome() {
        HomeActivity home = logIn("xiangshen");
        SwitchAccountActivity accounts = fromHomesMenu(home);
        // The list loads asynchronously, so the test waits for a related account to appear before
        // reading rows.
        waitFor(() -> find(accounts.getWindow().getDecorView(), "qushen") != null);
        assertNotNull(find(row(accounts, "xiangshen"), "当前账号"));
        assertNotNull(find(row(accounts, "qushen"), "区级审核员"));
        assertNotNull(find(row(accounts, "qushen"), "湖滨区"));

        click(row(accounts, "qushen").findViewById(R.id.main));
        HomeActivity other = next(accounts, HomeActivity.class);
        waitFor(() -> "您好，qushen！".equals(text(other, R.id.username)));
        // The session's user model now belongs to qushen, whose id is 3.
        assertEquals("3", UserInfo.getInstance().getModel().getId());
        assertEquals("湖滨区-区级审核员", text(other, R.id.subtitle));
    }

    @Test
    public void aLowerLevelAccountIsEnteredWithItsPasswordOnTheSwitchLoginScreen() {
        HomeActivity home = logIn("qushen");
        click(home.findViewById(R.id.pager_list_content).findViewById(R.id.layout_install));
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting.findViewById(R.id.layout_switch_account));
        SwitchAccountActivity accounts = next(setting, SwitchAccountActivity.class);
        waitFor(() -> find(accounts.getWindow().getDecorView(), "xiangshen") != null);

        click(row(accounts, "xiangshen").findViewById(R.id.main));
        SwitchLandingActivity landing = next(accounts, SwitchLandingActivity.class);
        assertEquals("xiangshen", text(landing, R.id.username));
        // The user name comes from the picked row and cannot be edited.
        assertFalse(landing.findViewById(R.id.username).isFocusable());
        type(landing, R.id.password, "Wrong2026");
        click(landing.findViewById(R.id.landing));
        assertEquals("用户名或密码错误", prompt());
        // A wrong password leaves the session as qushen, id 3.
        assertEquals("3", UserInfo.getInstance().getModel().getId());

        type(landing, R.id.password, PASSWORD);
        click(landing.findViewById(R.id.landing));
        HomeActivity other = next(landing, HomeActivity.class);
        waitFor(() -> "您好，xiangshen！".equals(text(other, R.id.username)));
        // The right password switches the session to xiangshen, id 2.
        assertEquals("2", UserInfo.getInstance().getModel().getId());
    }

    @Test
    public void anAccountIsRelatedOnlyWithItsRightPasswordAndCanBeRemovedAgain() {
        SwitchAccountActivity accounts = fromHomesMenu(logIn("qushen"));
        waitFor(() -> find(accounts.getWindow().getDecorView(), "xiangshen") != null);

        addAccount(accounts, "cunshen", "Wrong2026");
        assertEquals("用户名或密码错误", toast());
        // A refused add leaves the Related table with only its one existing row.
        assertEquals(1, server.data.list("Related").size());

        addAccount(accounts, "cunshen", PASSWORD);
        waitFor(() -> find(accounts.getWindow().getDecorView(), "cunshen") != null);
        // A successful add stores a link from qushen, id 3, to cunshen, id 1.
        assertNotNull(server.data.first("Related", r -> r.get("UserId").getAsInt() == 3 && r.get("RelatedUserId").getAsInt() == 1));

        click(row(accounts, "cunshen").findViewById(R.id.delete));
        waitFor(() -> find(accounts.getWindow().getDecorView(), "cunshen") == null);
        // Deleting the row removes the link on the server too, while the other related account
        // stays listed.
        assertNull(server.data.first("Related", r -> r.get("RelatedUserId").getAsInt() == 1));
        assertNotNull(find(accounts.getWindow().getDecorView(), "xiangshen"));
    }

    /** Opens 切换账号 from Home's upper-right menu. */
    private static SwitchAccountActivity fromHomesMenu(HomeActivity home) {
        click(home.findViewById(R.id.upper_right_menu));
        // The menu is a PopupWindow, so its content is read from the application's shadow and not
        // from the activity's view tree.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.text_switch_account));
        return next(home, SwitchAccountActivity.class);
    }

    /** The list row of the account with that user name. */
    private static View row(Activity accounts, String userName) {
        View view = find(accounts.getWindow().getDecorView(), userName);
        // Asserts before climbing, so that a missing name fails with this message and not with a
        // null in the loop; the climb stops at the RecyclerView's direct child, which is the row.
        assertNotNull("no row of " + userName, view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Types the account into the 添加账号 dialog and adds it. */
    private static void addAccount(Activity accounts, String userName, String password) {
        // Clears earlier toasts, so that toast() reads only this attempt's message.
        ShadowToast.reset();
        click(accounts.findViewById(R.id.text_add_account));
        // The add button opens a dialog, and the newest dialog is the one to fill in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.username)).setText(userName);
        ((TextView) dialog.findViewById(R.id.password)).setText(password);
        click(dialog.findViewById(R.id.submit));
    }
}
