/*
 * Drives the login screen through Robolectric against the test server's data. A region must be
 * chosen before logging in, a wrong password or a province or city account is turned away with a
 * prompt, an account on the initial password is sent to change it first, and a forgotten password
 * is reset with an SMS code. Each test steps from screen to screen with JobTest's helpers, then
 * checks what the server stored or what UserInfo holds.
 */
package com.obbevex.awards_system_audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.ChoosePlaceEnjoyActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.ChangePasswordActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.ResetPasswordActivity;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LandingActivityTest extends JobTest {

    @Test
    public void logInThroughTheRegionPickerOpensHomeWithTheUsersNameAndArea() {
        ActivityController<LandingActivity> controller = open(LandingActivity.class, null);
        LandingActivity landing = controller.get();
        // Opened with no region chosen, the screen first shows this prompt dialog, and its close
        // button must be pressed before the area selector can be tapped.
        assertEquals("请先点击左上角选择地区并选择管辖地县区后在登录", prompt());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.close));
        click(landing.findViewById(R.id.layout_select_area));

        ChoosePlaceEnjoyActivity picker = next(landing, ChoosePlaceEnjoyActivity.class);
        clickText(picker, "三门峡市"); // 河南省 opens by itself
        clickText(picker, "湖滨区");
        // Choosing a district closes the picker and stores the chosen code under selectHttpUrl
        // before the landing screen is shown again.
        assertTrue(picker.isFinishing());
        assertEquals("411200", PreferencesUtil.getStringData("selectHttpUrl", ""));

        // Pausing and resuming plays the return from the picker so the landing screen refreshes
        // its area label, and the label fills in later, hence the wait.
        controller.pause().resume();
        waitFor(() -> "湖滨区".equals(text(landing, R.id.select_area)));
        type(landing, R.id.username, "cunshen");
        type(landing, R.id.password, PASSWORD);
        click(landing.findViewById(R.id.landing));

        HomeActivity home = next(landing, HomeActivity.class);
        // The subtitle is filled only once the home screen's data arrives, so the checks wait for
        // it to be non-empty.
        waitFor(() -> text(home, R.id.subtitle).length() > 0);
        assertEquals("您好，cunshen！", text(home, R.id.username));
        assertEquals("东风村-村级审核员", text(home, R.id.subtitle));
        // The cached model carries the account's own area code, which is longer than the district
        // code chosen above.
        assertEquals("411202001001", UserInfo.getInstance().getModel().getAreacode());
    }

    @Test
    public void aWrongPasswordShowsTheServersReasonAndACityAccountIsRefused() {
        // Neither attempt may leave a logged-in user, and the city account must not start any
        // screen.
        LandingActivity landing = typeLogin("cunshen", "wrong");
        assertEquals("用户名或密码错误", prompt());
        assertFalse(UserInfo.getInstance().isLogin());

        landing = typeLogin("shiji", PASSWORD);
        assertEquals("暂不支持省级或市级账号登录", prompt());
        assertFalse(UserInfo.getInstance().isLogin());
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void theInitialPasswordMustBeChangedAndTheNewOneWorksAtTheNextLogin() {
        // An account still on the initial password goes to ChangePasswordActivity instead of
        // HomeActivity, and no old password is asked for here.
        ChangePasswordActivity change = next(typeLogin("xinyonghu", "123456"), ChangePasswordActivity.class);
        type(change, R.id.new_password, "Spring2026");
        type(change, R.id.repeat_password, "Spring2026");
        click(change.findViewById(R.id.confirm));

        next(change, HomeActivity.class);
        // The server keeps the MD5 of the password with a fixed suffix appended, so the check
        // recomputes that hash with Utils.md5.
        assertEquals(Utils.md5("Spring2026www.company.example"), server.data.userByName("xinyonghu").get("PassWord").getAsString());
        next(typeLogin("xinyonghu", "Spring2026"), HomeActivity.class);
        // The old initial password is now refused with the same prompt as any wrong one.
        typeLogin("xinyonghu", "123456");
        assertEquals("用户名或密码错误", prompt());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndAWrongCodeIsRefused() {
        // The region is set before the screen opens, so unlike the first test no prompt dialog
        // stands in front of the reset link.
        chooseRegion();
        LandingActivity landing = open(LandingActivity.class, null).get();
        click(landing.findViewById(R.id.reset_password));
        ResetPasswordActivity reset = next(landing, ResetPasswordActivity.class);
        type(reset, R.id.username, "cunshen");
        type(reset, R.id.phone, "13800000005");
        click(reset.findViewById(R.id.get_code));
        // The code is generated on the server, so the test waits until it has one for this phone.
        waitFor(() -> server.smsCode("13800000005") != null);

        // A made-up code is refused with a toast, and the reset screen stays open.
        type(reset, R.id.code, "000000");
        click(reset.findViewById(R.id.next));
        assertEquals("验证码错误", toast());
        assertFalse(reset.isFinishing());

        // Toasts are cleared so that the next toast() reads the success message and not the
        // earlier refusal.
        ShadowToast.reset();
        type(reset, R.id.code, server.smsCode("13800000005"));
        click(reset.findViewById(R.id.next));
        assertEquals("重置成功，密码已重置为初始密码123456", toast());
        assertTrue(reset.isFinishing());
        // The reset puts back the initial password 123456, so the next login is sent to change it
        // again.
        next(typeLogin("cunshen", "123456"), ChangePasswordActivity.class);
    }
}
