/*
 * Covers the settings screens of a logged-in user against the test server: logging out, changing
 * and resetting the password, moving to a new phone number with SMS codes, drawing and uploading a
 * signature, managing approval opinions and sending feedback. Each test logs in through settings
 * or settingsController, which open SettingActivity from the home menu, then walks the screens
 * with JobTest's helpers. It checks the server's stored state through user and opinion. Screens
 * that return a result are fed back by returnResult, and toasts are reset between checks so each
 * toast() reads the latest message.
 */
package com.obbevex.awards_system_audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.setting.FeedbackActivity;
import com.obbevex.awards_system_audit.activity.setting.approval.ApprovalOpinionActivity;
import com.obbevex.awards_system_audit.activity.setting.approval.ApprovalSettingDataActivity;
import com.obbevex.awards_system_audit.activity.setting.modify_phone.ModifyPhoneActivity;
import com.obbevex.awards_system_audit.activity.setting.modify_phone.VerifyPhoneActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.ChangePasswordActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.PasswordManagerActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.ResetPasswordActivity;
import com.obbevex.awards_system_audit.activity.setting.signature_manager.CreateSignatureActivity;
import com.obbevex.awards_system_audit.activity.setting.signature_manager.SignatureManagerActivity;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SettingActivityTest extends JobTest {

    @Test
    public void logOutEndsTheSessionOnTheServerAndReturnsToTheLoginScreen() throws Exception {
        // The token is read before logging out so the same token can be tried again afterwards,
        // and the 200 shows it is accepted while the session lasts.
        ActivityController<HomeActivity> controller = nextController(typeLogin("cunshen", PASSWORD), HomeActivity.class);
        String token = UserInfo.getInstance().getModel().getAccess_token();
        assertEquals(200, menuStatus(token));
        click(controller.get().findViewById(R.id.layout_install));
        SettingActivity setting = next(controller.get(), SettingActivity.class);

        click(setting.findViewById(R.id.log_out));
        waitFor(setting::isFinishing);
        assertFalse(UserInfo.getInstance().isLogin());
        // Logging out must revoke the token on the server, so the same request now gets 401, and
        // it must clear UserInfo's login.
        assertEquals(401, menuStatus(token));
        assertTrue(setting.getSharedPreferences("jpush_stand_in", 0).getBoolean("push_stopped", false)); // no pushes for the user gone

        controller.pause().stop().restart().start().resume(); // Home shows again under the closed settings
        // Shown again with no user logged in, home moves on to the landing screen.
        next(controller.get(), LandingActivity.class);
    }

    @Test
    public void changingThePasswordRefusesAWrongOldOneAndTheNewOneWorksAtTheNextLogin() {
        SettingActivity setting = settings("cunshen");
        click(setting.findViewById(R.id.layout_password_manager));
        PasswordManagerActivity manager = next(setting, PasswordManagerActivity.class);
        click(manager.findViewById(R.id.layout_change_password));
        ChangePasswordActivity change = next(manager, ChangePasswordActivity.class);

        // The old password is wrong while the two new ones match, so only the old-password check
        // can refuse it.
        type(change, R.id.old_password, "Wrong2026");
        type(change, R.id.new_password, "Summer2026");
        type(change, R.id.repeat_password, "Summer2026");
        click(change.findViewById(R.id.confirm));
        assertEquals("原密码错误", toast());
        assertFalse(change.isFinishing());

        ShadowToast.reset();
        // Only the old password is retyped, because the new ones are still in their fields.
        type(change, R.id.old_password, PASSWORD);
        click(change.findViewById(R.id.confirm));
        assertEquals("修改成功", toast());
        assertTrue(change.isFinishing());
        // The new password is stored as Utils.md5 of the password with the same suffix used at
        // login, so the hash is recomputed for the check.
        assertEquals(Utils.md5("Summer2026www.company.example"), user("cunshen").get("PassWord").getAsString());
        // The password from before the change is now refused.
        typeLogin("cunshen", PASSWORD);
        assertEquals("用户名或密码错误", prompt());
        next(typeLogin("cunshen", "Summer2026"), HomeActivity.class);
    }

    @Test
    public void resettingThePasswordWhileLoggedInChecksTheCodeSentToTheUsersOwnPhone() {
        SettingActivity setting = settings("cunshen");
        click(setting.findViewById(R.id.layout_password_manager));
        PasswordManagerActivity manager = next(setting, PasswordManagerActivity.class);
        click(manager.findViewById(R.id.layout_reset_password));
        ResetPasswordActivity reset = next(manager, ResetPasswordActivity.class);
        // Logged in, the reset screen fills in the user's name and makes it unfocusable, so only
        // the phone can be entered.
        assertEquals("cunshen", text(reset, R.id.username));
        assertFalse(reset.findViewById(R.id.username).isFocusable());

        type(reset, R.id.phone, "13800000004"); // xiangshen's phone, not cunshen's
        click(reset.findViewById(R.id.get_code));
        // A phone other than the account's own is refused before any code is sent, so the server
        // holds no code for it.
        assertEquals("手机号与账号绑定的手机号不一致", toast());
        assertNull(server.smsCode("13800000004"));

        type(reset, R.id.phone, "13800000005");
        click(reset.findViewById(R.id.get_code));
        waitFor(() -> server.smsCode("13800000005") != null);
        // The earlier refusal toast is cleared so that the success message can be read.
        ShadowToast.reset();
        type(reset, R.id.code, server.smsCode("13800000005"));
        click(reset.findViewById(R.id.next));
        assertEquals("重置成功，密码已重置为初始密码123456", toast());
        assertTrue(reset.isFinishing());
        // The reset puts back the initial 123456, hashed like any other password.
        assertEquals(Utils.md5("123456www.company.example"), user("cunshen").get("PassWord").getAsString());
    }

    @Test
    public void changingThePhoneChecksTheOldPhonesCodeThenBindsTheNewPhone() {
        ActivityController<SettingActivity> controller = settingsController("cunshen");
        SettingActivity setting = controller.get();
        // The phone is shown masked, keeping the first three and last four digits, so 13800000005
        // reads 138****0005.
        assertEquals("138****0005", text(setting, R.id.phone));
        click(setting.findViewById(R.id.layout_modify_phone));
        VerifyPhoneActivity verify = next(setting, VerifyPhoneActivity.class);
        // The verify screen spells out the full old number that the code goes to.
        assertEquals("请输入原手机号13800000005收到的短信验证码：", text(verify, R.id.phone));
        click(verify.findViewById(R.id.get_code));
        waitFor(() -> server.smsCode("13800000005") != null);
        type(verify, R.id.code, server.smsCode("13800000005"));
        click(verify.findViewById(R.id.next));

        // The new-phone screen opens only after the old phone's code is checked, and the new
        // number needs its own code.
        ModifyPhoneActivity modify = next(verify, ModifyPhoneActivity.class);
        type(modify, R.id.phone, "13912345678");
        click(modify.findViewById(R.id.get_code));
        waitFor(() -> server.smsCode("13912345678") != null);
        type(modify, R.id.code, server.smsCode("13912345678"));
        click(modify.findViewById(R.id.confirm));
        assertEquals("修改成功", toast());
        assertTrue(modify.isFinishing());
        // The new number must reach both the server's user record and the cached model in
        // UserInfo.
        assertEquals("13912345678", user("cunshen").get("Telephone").getAsString());
        assertEquals("13912345678", UserInfo.getInstance().getModel().getTelephone());
        controller.pause().resume(); // Setting shows again
        // After resuming, the masked label shows the new number, 13912345678 as 139****5678.
        assertEquals("139****5678", text(setting, R.id.phone));
    }

    @Test
    public void aWrongCodeAMalformedNumberAndAPhoneBoundToAnotherAccountAreRefused() {
        SettingActivity setting = settings("cunshen");
        click(setting.findViewById(R.id.layout_modify_phone));
        VerifyPhoneActivity verify = next(setting, VerifyPhoneActivity.class);
        click(verify.findViewById(R.id.get_code));
        waitFor(() -> server.smsCode("13800000005") != null);
        // A made-up code is refused with a toast, and no next screen starts.
        type(verify, R.id.code, "000000");
        click(verify.findViewById(R.id.next));
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(verify).getNextStartedActivity());

        // The right code is typed into the same field to go on.
        type(verify, R.id.code, server.smsCode("13800000005"));
        click(verify.findViewById(R.id.next));
        ModifyPhoneActivity modify = next(verify, ModifyPhoneActivity.class);
        ShadowToast.reset();
        // This number has ten digits, so the format check refuses it before any SMS is asked for.
        type(modify, R.id.phone, "1391234567");
        click(modify.findViewById(R.id.get_code));
        assertEquals("您输入的手机号格式不正确,请重新输入", toast());
        assertNull(server.smsCode("1391234567"));

        ShadowToast.reset();
        type(modify, R.id.phone, "13800000004"); // xiangshen's
        click(modify.findViewById(R.id.get_code));
        // A number already bound to another account is refused before a code is sent, and the
        // account keeps its old number.
        assertEquals("该手机号已被绑定", toast());
        assertNull(server.smsCode("13800000004"));
        assertEquals("13800000005", user("cunshen").get("Telephone").getAsString());
    }

    @Test
    public void aNewSignatureIsDrawnUploadedAndShownInPlaceOfTheOldOne() throws Exception {
        // An approver account is used, because only an approver's settings show the signature row.
        SettingActivity setting = settings("qushen");
        click(setting.findViewById(R.id.layout_signature_manager));
        SignatureManagerActivity manager = next(setting, SignatureManagerActivity.class);
        // The current signature loads from the server, so the test waits for its layout to become
        // visible.
        waitFor(() -> manager.findViewById(R.id.layout_signature).getVisibility() == View.VISIBLE);
        assertEquals("修改", text(manager, R.id.update));

        click(manager.findViewById(R.id.update));
        // Changing the signature first asks, in a dialog, for an SMS code sent to the account's
        // masked phone.
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("短信验证码发送至：138****0003", ((TextView) check.findViewById(R.id.phone)).getText().toString());
        click(check.findViewById(R.id.get_code));
        waitFor(() -> server.smsCode("13800000003") != null);
        ((TextView) check.findViewById(R.id.code)).setText(server.smsCode("13800000003"));
        click(check.findViewById(R.id.submit));
        CreateSignatureActivity create = next(manager, CreateSignatureActivity.class);
        assertEquals("修改签名", text(create, R.id.title));

        // A stroke is drawn on the board so that there is an image to upload.
        drawStroke(create, create.findViewById(R.id.path_view));
        click(create.findViewById(R.id.submit));
        waitFor(create::isFinishing);
        String url = user("qushen").get("Autograph").getAsString();
        // The stored address points under the server's own /files/ path, and the image is read
        // back from there.
        assertTrue(url, url.startsWith(server.base + "/files/"));
        // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 of the
        // first four are compared.
        try (InputStream image = new URL(url).openStream()) {
            assertEquals("PNG", new String(image.readNBytes(4), 1, 3)); // the board as a PNG
        }
        // The creation screen's result is passed back to the manager before its stored user and
        // visible signature are checked.
        returnResult(manager, create);
        assertTrue(PreferencesUtil.getStringData("user", "").contains(url)); // the screen keeps the new one
        assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_signature).getVisibility());
    }

    @Test
    public void approvalOpinionsAreAddedEditedAndDeletedOnTheServer() {
        SettingActivity setting = settings("qushen");
        click(setting.findViewById(R.id.layout_approval_manager));
        ApprovalOpinionActivity opinions = next(setting, ApprovalOpinionActivity.class);
        // The opinions load from the server, so the user's own opinion is waited for first.
        waitFor(() -> find(opinions.getWindow().getDecorView(), "材料齐全，经审核属实，同意") != null);
        assertTrue(find(opinions.getWindow().getDecorView(), "符合政策，同意纳入") != null); // a system one

        click(opinions.findViewById(R.id.update)); // 添加
        ApprovalSettingDataActivity add = next(opinions, ApprovalSettingDataActivity.class);
        type(add, R.id.data, "情况属实，同意审批");
        click(add.findViewById(R.id.submit));
        returnResult(opinions, add);
        waitFor(() -> find(opinions.getWindow().getDecorView(), "情况属实，同意审批") != null);
        JsonObject added = opinion("情况属实，同意审批");
        // An opinion added by this account is stored with ManagerId 3 and ApprovalCommentsType 0.
        assertEquals(3, added.get("ManagerId").getAsInt());
        assertEquals(0, added.get("ApprovalCommentsType").getAsInt());

        // Tapping an opinion the user owns opens the same editing screen, filled with its title.
        clickText(opinions, "材料齐全，经审核属实，同意");
        ApprovalSettingDataActivity edit = next(opinions, ApprovalSettingDataActivity.class);
        assertEquals("材料齐全，经审核属实，同意", text(edit, R.id.data));
        type(edit, R.id.data, "材料齐全，同意");
        click(edit.findViewById(R.id.submit));
        returnResult(opinions, edit);
        waitFor(() -> find(opinions.getWindow().getDecorView(), "材料齐全，同意") != null);
        // The edit updates the existing row with ID 3 in place rather than adding a new one.
        assertEquals("材料齐全，同意", server.data.first("ApprovalOpinions", o -> o.get("ID").getAsInt() == 3).get("Title").getAsString());

        // The delete button sits in the row two levels above the title text.
        View row = (View) find(opinions.getWindow().getDecorView(), "情况属实，同意审批").getParent().getParent();
        click(row.findViewById(R.id.delete));
        waitFor(() -> find(opinions.getWindow().getDecorView(), "情况属实，同意审批") == null);
        assertNull(opinion("情况属实，同意审批"));
        // Only the added opinion is removed, which leaves three on the server.
        assertEquals(3, server.data.list("ApprovalOpinions").size());
    }

    @Test
    public void onlyAnApproverHasTheSignatureAndOpinionRowsAndSystemOpinionsStayAsTheyAre() {
        SettingActivity setting = settings("cunshen");
        // A village account's settings hide both approver rows.
        assertEquals(View.GONE, setting.findViewById(R.id.layout_signature_manager).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.layout_approval_manager).getVisibility());

        setting = settings("qushen");
        assertEquals(View.VISIBLE, setting.findViewById(R.id.layout_signature_manager).getVisibility());
        click(setting.findViewById(R.id.layout_approval_manager));
        ApprovalOpinionActivity opinions = next(setting, ApprovalOpinionActivity.class);
        clickText(opinions, "同意"); // a system opinion: neither edited nor deleted
        assertNull(shadowOf(opinions).getNextStartedActivity());
    }

    @Test
    public void feedbackCountsTheTextAgainstItsLimitAndShowsItsSuccessView() {
        SettingActivity setting = settings("cunshen");
        clickText(setting, "意见反馈");
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        // With nothing typed, submit is not clickable, while five characters make it clickable and
        // the counter read 5/200.
        assertFalse(feedback.findViewById(R.id.submit).isClickable());
        type(feedback, R.id.opinion, "首页加载慢");
        assertEquals("5/200", text(feedback, R.id.text_length));
        assertTrue(feedback.findViewById(R.id.submit).isClickable());

        // 205 characters go past the 200 limit, so a toast warns, the field is cut to 200 and the
        // counter reads 200/200.
        type(feedback, R.id.opinion, "长".repeat(205));
        assertEquals("已超出最大字数限制", toast());
        assertEquals(200, text(feedback, R.id.opinion).length());
        assertEquals("200/200", text(feedback, R.id.text_length));

        // Submitting swaps the form for the success view, and that view's confirm button closes
        // the screen.
        click(feedback.findViewById(R.id.submit));
        assertEquals(View.GONE, feedback.findViewById(R.id.feedback).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.successful).getVisibility());
        click(feedback.findViewById(R.id.confirm));
        assertTrue(feedback.isFinishing());
    }

    /** The status the stand-in answers a request with this access token. */
    private int menuStatus(String token) throws Exception {
        // Posts userId=1 to the admin menu endpoint with the token as a bearer header, so the
        // caller can tell an accepted token (200) from a revoked one (401).
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base + "/api/AdminAuditList/GetAdminMenu").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // setDoOutput must come before getOutputStream, or HttpURLConnection throws instead of
        // giving a body stream.
        connection.setDoOutput(true);
        connection.getOutputStream().write("userId=1".getBytes());
        // Only the status is read, and getResponseCode returns a 401 as a number rather than
        // throwing.
        return connection.getResponseCode();
    }

    /** Logs the account in and opens its settings with the home menu's 设置 button. */
    private static SettingActivity settings(String user) {
        return settingsController(user).get();
    }

    /**
     * Logs the user in, taps the settings entry inside the home page's list content, and returns
     * the controller so tests can pause and resume the settings screen.
     */
    private static ActivityController<SettingActivity> settingsController(String user) {
        HomeActivity home = logIn(user);
        click(home.findViewById(R.id.pager_list_content).findViewById(R.id.layout_install));
        return nextController(home, SettingActivity.class);
    }

    /**
     * Reads the server's current record for the account, so each check sees the state stored after
     * the change.
     */
    private JsonObject user(String name) {
        return server.data.userByName(name);
    }

    /**
     * Finds the first server opinion whose title matches exactly, and the tests use it to check
     * opinions that were added and then deleted.
     */
    private JsonObject opinion(String title) {
        return server.data.first("ApprovalOpinions", o -> o.get("Title").getAsString().equals(title));
    }}
