/*
 * Tests the accept-registration flow that builds a declaration record. openQuery logs in as shouli
 * and opens the query screen from Home's menu. queryPerson sets the type wheels, the ID number and
 * the policy, then opens the applicant screen. From there the applicant, spouse, child,
 * other-information and document screens are filled, many text rows through the
 * SettingDataActivity editor via edit. Going on from the applicant screen already writes the
 * server record, which record(String) finds by ID number. The final submit puts the record in the
 * village reviewer's audit list. Other tests cover the validation toasts, querying an existing ID
 * again, an immigrant's annual review, a city without areas, and state kept across recreation.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import static com.obbevex.awards_system_audit.activity.function.PictureScreensTest.choosePhonePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelListActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.audit.CompleteAuditActivityTest;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.function.ChoosePlaceEnjoyActivity;
import com.obbevex.awards_system_audit.activity.function.SettingDataActivity;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class RegistrationQueryActivityTest extends JobTest {

    @Test
    public void acceptingARegistrationBuildsTheRecordThatWaitsForTheVillageAudit() throws Exception {
        // A picture in the camera folder for every choosePhonePicture call in this test.
        phonePicture("DCIM/Camera", "IMG_20260301.jpg", 320, 240);
        RegistrationQueryActivity query = openQuery();
        click(query.findViewById(R.id.layout_region));
        ChoosePlaceEnjoyActivity region = next(query, ChoosePlaceEnjoyActivity.class);
        clickText(region, "三门峡市");
        clickText(region, "湖滨区");
        // Brings the region picked in the chooser back to the query screen.
        returnResult(query, region);
        assertEquals("湖滨区", text(query, R.id.text_region));
        ApplicantInformationActivity applicant = queryPerson(query, 0, 0, APPLICANT, "【省级】农村部分计划生育家庭奖励扶助");
        // Sex and birthday are shown without being entered, so the query filled them in.
        assertEquals("女", text(applicant, R.id.sex));
        assertEquals("1970-03-15", text(applicant, R.id.birthday));
        fillApplicant(applicant);
        // The chosen household address is shown as its six levels joined by spaces.
        assertEquals("河南省 三门峡市 湖滨区 湖滨街道 东风村 一组", text(applicant, R.id.household_registration));
        click(applicant.findViewById(R.id.layout_now_household_registration));
        // The present-address dialog opens at the province, so each of the six levels is clicked
        // in turn.
        for (String level : new String[]{"河南省", "三门峡市", "湖滨区", "湖滨街道", "西岭村", "一组"}) clickDialogText(level);
        edit(applicant, R.id.layout_now_detailed_address, "西岭村一组6号");
        click(applicant.findViewById(R.id.next));

        SpouseInformationActivity spouse = next(applicant, SpouseInformationActivity.class);
        // The spouse's sex is preset to the opposite of the applicant's.
        assertEquals("男", text(spouse, R.id.sex));
        click(spouse.findViewById(R.id.layout_document_type));
        clickDialogText("身份证");
        edit(spouse, R.id.layout_idCard, SPOUSE);
        edit(spouse, R.id.layout_name, "李国华");
        click(spouse.findViewById(R.id.layout_birthday));
        pickDate(1968, 6, 12);
        click(spouse.findViewById(R.id.layout_nature));
        clickDialogText("农业");
        click(spouse.findViewById(R.id.layout_marriage));
        clickDialogText("初婚");
        click(spouse.findViewById(R.id.layout_household_registration));
        for (String level : new String[]{"河南省", "三门峡市", "湖滨区", "湖滨街道", "东风村", "二组"}) clickDialogText(level);
        click(spouse.findViewById(R.id.next));

        ChildInformationActivity children = next(spouse, ChildInformationActivity.class);
        fillChild(children);
        click(children.findViewById(R.id.next));

        OtherInformationActivity other = next(children, OtherInformationActivity.class);
        // The other-information screen fills in the household address after it loads, so the test
        // waits before checking it.
        waitFor(() -> "河南省 三门峡市 湖滨区 湖滨街道 东风村 一组".equals(text(other, R.id.address_lang_info)));
        assertEquals("河南省 三门峡市 湖滨区 湖滨街道 东风村 一组", text(other, R.id.address_lang_info)); // the household address
        edit(other, R.id.layout_phone, "13912345678");
        edit(other, R.id.layout_address_info, "东风村二组27号院");
        RecyclerView items = other.findViewById(R.id.other_item);
        // The first item opens OtherSettingDataActivity, whose value is saved in the record's
        // Params.
        click(items.getChildAt(0).findViewById(R.id.layout_item)); // 独生子女父母光荣证号
        OtherSettingDataActivity item = next(other, OtherSettingDataActivity.class);
        type(item, R.id.data, "豫湖2026");
        click(item.findViewById(R.id.submit));
        returnResult(other, item);
        click(other.findViewById(R.id.next));

        ActivityController<DocumentsDataActivity> turned = nextController(other, DocumentsDataActivity.class);
        turned.recreate(); // the phone is turned: the screen is built again from its saved state
        DocumentsDataActivity documents = turned.get();
        clickText(documents, "面部照片");
        clickDialogText("选择图片");
        choosePhonePicture(documents, "Camera");
        clickText(documents, "身份证");
        DocumentsMultipleImageActivity idCard = next(documents, DocumentsMultipleImageActivity.class);
        for (int picture = 0; picture < 2; picture++) {
            RecyclerView grid = idCard.findViewById(R.id.multiple_image_list);
            int slot = picture;
            // Waits until the grid has a child at this index before clicking it.
            waitFor(() -> grid.getChildCount() > slot);
            click(grid.getChildAt(slot).findViewById(R.id.shot_figure)); // the slot that adds one
            clickDialogText("选择图片");
            choosePhonePicture(idCard, "Camera");
        }
        click(idCard.findViewById(R.id.submit));
        returnResult(documents, idCard);
        clickText(documents, "户口簿");
        clickDialogText("选择图片");
        choosePhonePicture(documents, "Camera");
        click(documents.findViewById(R.id.submit));
        // Confirms the submit dialog; the toast names the village whose audit comes next, and the
        // app returns to Home.
        click(dialog().findViewById(R.id.submit));
        assertEquals("登记成功，已提交东风村审核", toast());
        next(documents, HomeActivity.class);

        JsonObject record = record(APPLICANT);
        // The record carries the group-one area code at level 5 with status 1.
        assertEquals("孟凡英 411202001001001 5 1", record.get("UserName").getAsString() + " " + record.get("AreaCode").getAsString()
                + " " + record.get("Level").getAsInt() + " " + record.get("ProcessStatus").getAsInt());
        assertEquals("李国华", record.getAsJsonObject("Spouse").get("SpouseName").getAsString());
        assertEquals("李明", record.getAsJsonArray("Children").get(0).getAsJsonObject().get("ChildName").getAsString());
        assertEquals("豫湖2026", record.getAsJsonArray("Params").get(0).getAsJsonObject().get("ParamValue").getAsString());
        JsonArray saved = record.getAsJsonArray("Documents");
        // The ID card comes first with two pictures and the household book second with one; the
        // face photo is kept apart in UserFaceImg.
        assertEquals("身份证 2, 户口簿 1", saved.get(0).getAsJsonObject().get("DocumentsName").getAsString() + " "
                + saved.get(0).getAsJsonObject().getAsJsonArray("Pictures").size() + ", "
                + saved.get(1).getAsJsonObject().get("DocumentsName").getAsString() + " "
                + saved.get(1).getAsJsonObject().getAsJsonArray("Pictures").size());
        assertTrue(served(record.get("UserFaceImg").getAsString()).length > 0);

        // Opens the village reviewer's audit list as cunshen, through another test's helper.
        AuditPersonnelListActivity village = CompleteAuditActivityTest.openList("cunshen", false).get();
        waitFor(() -> find(village.getWindow().getDecorView(), "孟凡英") != null);
        assertNotNull(find(village.getWindow().getDecorView(), "孟凡英")); // in the village reviewer's audit list
        clickText(village, "孟凡英");
        AuditPersonnelDataActivity data = next(village, AuditPersonnelDataActivity.class);
        waitFor(() -> find(data.getWindow().getDecorView(), "河南省三门峡市湖滨区湖滨街道西岭村一组西岭村一组6号") != null); // the present address
        assertNotNull(find(data.getWindow().getDecorView(), "河南省三门峡市湖滨区湖滨街道东风村二组")); // the spouse's household address
        assertNotNull(find(data.getWindow().getDecorView(), "河南省 三门峡市 湖滨区 湖滨街道 东风村 一组 东风村二组27号院")); // 现居住地
    }

    @Test
    public void aRequiredFieldLeftEmptyShowsTheScreensMessage() {
        RegistrationQueryActivity query = openQuery();
        ShadowToast.reset();
        click(query.findViewById(R.id.query_policy_data));
        // The type is checked first, before the ID number and the policy.
        assertEquals("请选择受理类型", toast());
        click(query.findViewById(R.id.layout_application_type));
        // Accepts the type dialog with its wheels left where they are.
        click(dialog().findViewById(R.id.submit));
        type(query, R.id.edit_id_card, "411202197003150025"); // a wrong check digit
        ShadowToast.reset();
        click(query.findViewById(R.id.query_policy_data));
        assertEquals("请输入正确的身份证号码！", toast());
        type(query, R.id.edit_id_card, APPLICANT);
        ShadowToast.reset();
        click(query.findViewById(R.id.query_policy_data));
        // With a valid ID number, the missing policy is reported next.
        assertEquals("请选择政策", toast());

        // Passing -1 keeps the type that was already chosen above.
        ApplicantInformationActivity applicant = queryPerson(query, -1, 0, APPLICANT, "【省级】农村部分计划生育家庭奖励扶助");
        edit(applicant, R.id.layout_name, "孟凡英");
        ShadowToast.reset();
        click(applicant.findViewById(R.id.next));
        assertEquals("请完善个人信息", toast());
        assertNull(shadowOf(applicant).getNextStartedActivity());
        // An incomplete applicant screen starts no next screen and writes no record for the ID.
        assertNull(record(APPLICANT));
    }

    @Test
    public void theSameIdNumberAgainEditsItsRecordAndOneAlreadyInAuditIsRefused() {
        RegistrationQueryActivity query = openQuery();
        ApplicantInformationActivity applicant = queryPerson(query, 0, 0, APPLICANT, "【省级】农村部分计划生育家庭奖励扶助");
        fillApplicant(applicant);
        click(applicant.findViewById(R.id.next));
        next(applicant, SpouseInformationActivity.class);
        // The record id is kept to show that the second pass edits this record and does not make a
        // new one.
        int id = record(APPLICANT).get("RecordID").getAsInt();

        // The query screen still holds the ID and the policy, so querying again opens the saved
        // applicant.
        click(query.findViewById(R.id.query_policy_data));
        ApplicantInformationActivity again = next(query, ApplicantInformationActivity.class);
        assertEquals("孟凡英", text(again, R.id.name));
        assertEquals("河南省 三门峡市 湖滨区 湖滨街道 东风村 一组", text(again, R.id.household_registration));
        edit(again, R.id.layout_units, "湖滨区纺织厂");
        click(again.findViewById(R.id.next));
        next(again, SpouseInformationActivity.class);
        // Still exactly one record for the ID, with the same RecordID and the new work unit.
        assertEquals(1, server.data.all("Records", r -> APPLICANT.equals(r.get("IDCardNo").getAsString())).size());
        assertEquals(id, record(APPLICANT).get("RecordID").getAsInt());
        assertEquals("湖滨区纺织厂", record(APPLICANT).get("UserWorkUnits").getAsString());

        type(query, R.id.edit_id_card, "411202196108080152"); // 吴刚: his declaration waits for approval
        click(query.findViewById(R.id.layout_policy_title));
        ApplyPolicyActivity policies = next(query, ApplyPolicyActivity.class);
        clickText(policies, "【省级】农村部分计划生育家庭奖励扶助");
        returnResult(query, policies);
        ShadowToast.reset();
        click(query.findViewById(R.id.query_policy_data));
        // A person whose declaration for this policy and year is already in audit is refused at
        // the query.
        assertEquals("该人员本年度已登记此政策，正在审核中", toast());
    }

    @Test
    public void anImmigrantsMoveOutYearAndPresentAddressAreSavedAndAWidowHasNoSpouseStep() {
        RegistrationQueryActivity query = openQuery();
        // Wheel positions 1 and 1 choose the immigrant annual-review type whose text is checked
        // next.
        ApplicantInformationActivity applicant = queryPerson(query, 1, 1, RESIDENT, "【省级】农村部分计划生育家庭奖励扶助");
        assertEquals("参加年审-迁入", text(query, R.id.text_application_type));
        assertEquals("何桂芝", text(applicant, R.id.name)); // known to the residents' registry
        assertEquals("河南省 三门峡市 湖滨区 湖滨街道 东风村 二组", text(applicant, R.id.household_registration));
        // The present address is prefilled from the residents' registry.
        assertEquals("河南省 洛阳市 洛龙区 安乐镇 安乐村 一组", text(applicant, R.id.now_household_registration));
        click(applicant.findViewById(R.id.layout_emigration_time));
        pickDate(2025, 6, 1);
        click(applicant.findViewById(R.id.layout_bring_into_year));
        clickDialogText("2025年");
        click(applicant.findViewById(R.id.layout_relocating_address));
        for (String level : new String[]{"河南省", "洛阳市", "洛龙区", "安乐镇", "安乐村", "一组"}) clickDialogText(level);
        assertEquals("河南省 洛阳市 洛龙区 安乐镇 安乐村 一组", text(applicant, R.id.relocating_household_registration));
        click(applicant.findViewById(R.id.layout_now_household_registration)); // opens at the saved village's groups
        // The tabs list the saved levels and end with a placeholder tab for the level still to
        // choose.
        assertEquals("河南省 洛阳市 洛龙区 安乐镇 安乐村 请选择", tabs(dialog().findViewById(R.id.tabs)));
        clickDialogText("一组");
        click(applicant.findViewById(R.id.layout_nature));
        clickDialogText("非农业");
        click(applicant.findViewById(R.id.layout_marriage));
        clickDialogText("丧偶");
        click(applicant.findViewById(R.id.layout_marriage_time));
        pickDate(2015, 3, 1);
        click(applicant.findViewById(R.id.next));
        next(applicant, ChildInformationActivity.class);

        JsonObject record = record(RESIDENT);
        // ExamineType 1, AnnAppType 0, the year picked in the dialog, and marital status 4 for the
        // widowed choice.
        assertEquals("1 0 2025 4", record.get("ExamineType").getAsInt() + " " + record.get("AnnAppType").getAsInt() + " "
                + record.get("ApplyYear").getAsInt() + " " + record.get("UserMaritalStatus").getAsInt());
        assertEquals("2025-06-01 410311100001001", record.getAsJsonObject("Emigration").get("EmigrationTime").getAsString() + " "
                + record.getAsJsonObject("Emigration").get("EmigraAddressCode").getAsString());
        // The present address code equals the emigration address code, since both picks ended in
        // the same group.
        assertEquals("410311100001001", record.get("UserTodayAddressCode").getAsString());
        // A widowed applicant skips the spouse step, so no Spouse object is written.
        assertFalse(record.has("Spouse"));
    }

    @Test
    public void aPresentAddressEndsAtACityWithoutAreas() {
        ApplicantInformationActivity applicant = queryPerson(openQuery(), 0, 0, APPLICANT, "【省级】农村部分计划生育家庭奖励扶助");
        click(applicant.findViewById(R.id.layout_now_household_registration));
        clickDialogText("河南省");
        clickDialogText("郑州市"); // the stand-in lists no areas under it
        // The address ends at the city, with two levels, when the dialog has no areas below it.
        waitFor(() -> "河南省 郑州市".equals(text(applicant, R.id.now_household_registration)));
        assertEquals("河南省 郑州市", text(applicant, R.id.now_household_registration));
    }

    @Test
    public void aChildAddedBeforeThePhoneIsTurnedIsStillListed() {
        ApplicantInformationActivity applicant = queryPerson(openQuery(), 0, 0, APPLICANT, "【省级】农村部分计划生育家庭奖励扶助");
        fillApplicant(applicant);
        click(applicant.findViewById(R.id.layout_marriage));
        clickDialogText("丧偶"); // a widow has no spouse step
        click(applicant.findViewById(R.id.layout_marriage_time));
        pickDate(2015, 3, 1);
        click(applicant.findViewById(R.id.next));
        ActivityController<ChildInformationActivity> turned = nextController(applicant, ChildInformationActivity.class);
        fillChild(turned.get());
        click(turned.get().findViewById(R.id.increase));
        // Adding a child raises the count to 2.
        assertEquals("2", text(turned.get(), R.id.count));
        turned.recreate();
        // The count survives the screen being rebuilt, so the added child is kept in saved state.
        assertEquals("2", text(turned.get(), R.id.count));
    }

    /** Home's upper-right menu, 受理登记, as the accepting user. */
    private static RegistrationQueryActivity openQuery() {
        HomeActivity home = logIn("shouli");
        clickMenuText(home, "受理登记");
        return next(home, RegistrationQueryActivity.class);
    }

    /**
     * Chooses the type (the wheels' positions; -1 leaves it as it is), types the ID number, picks
     * the policy and queries: the applicant's screen.
     */
    private static ApplicantInformationActivity queryPerson(RegistrationQueryActivity query, int examineType, int annAppType,
                                                            String idCard, String policy) {
        // A negative examineType skips the type dialog and leaves the current choice.
        if (examineType >= 0) {
            click(query.findViewById(R.id.layout_application_type));
            // dialog() gives the shown dialog's view, in which both wheels are found.
            View wheels = dialog();
            turn(wheels.findViewById(R.id.wheel_examine_type), examineType);
            turn(wheels.findViewById(R.id.wheel_application_type), annAppType);
            click(wheels.findViewById(R.id.submit));
        }
        type(query, R.id.edit_id_card, idCard);
        click(query.findViewById(R.id.layout_policy_title));
        ApplyPolicyActivity policies = next(query, ApplyPolicyActivity.class);
        clickText(policies, policy);
        returnResult(query, policies);
        // Querying opens the applicant screen, prefilled where the ID number is already known.
        click(query.findViewById(R.id.query_policy_data));
        return next(query, ApplicantInformationActivity.class);
    }

    /** Turns the wheel to that row, as a finger does, and lets it settle. */
    private static void turn(View wheel, int row) {
        // The wheel view wraps a NumberPicker, which findType finds inside it.
        NumberPicker picker = findType(wheel, NumberPicker.class);
        // NumberPicker.setValue does not notify its listener, so the private setValueInternal is
        // called with notify set to true, firing the change listener as a finger scroll would.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, row), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ButtonUtils.isFastDoubleClick(0);
        // Runs the main looper's tasks that fall due within 300 ms, so the wheel's change has
        // settled before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** 孟凡英: name, account type, first marriage and its date, household address, detailed address. */
    private static void fillApplicant(ApplicantInformationActivity applicant) {
        edit(applicant, R.id.layout_name, "孟凡英");
        click(applicant.findViewById(R.id.layout_nature));
        clickDialogText("农业");
        click(applicant.findViewById(R.id.layout_marriage));
        clickDialogText("初婚");
        click(applicant.findViewById(R.id.layout_marriage_time));
        pickDate(1992, 10, 1);
        click(applicant.findViewById(R.id.layout_household_registration)); // opens at the streets of 湖滨区
        clickDialogText("湖滨街道");
        clickDialogText("东风村");
        clickDialogText("一组");
        // Sets the detailed address last, after the household address has been picked.
        edit(applicant, R.id.layout_detailed_address, "东风村一组18号");
    }

    /** The first child: 李明, a son born 1995-05-05, of the couple. */
    private static void fillChild(ChildInformationActivity children) {
        edit(children, R.id.layout_name, "李明");
        click(children.findViewById(R.id.layout_sex));
        clickDialogText("男");
        click(children.findViewById(R.id.layout_birthday));
        pickDate(1995, 5, 5);
        click(children.findViewById(R.id.layout_biological));
        clickDialogText("本人及配偶亲生");
    }

    /** The texts of the tabs, spaced. */
    private static String tabs(TabLayout tabs) {
        StringBuilder texts = new StringBuilder();
        // Puts a space before every tab except the first, giving for example A B C for three tabs.
        for (int tab = 0; tab < tabs.getTabCount(); tab++) texts.append(tab == 0 ? "" : " ").append(tabs.getTabAt(tab).getText());
        return texts.toString();
    }

    /** Fills a text row through the editing screen it opens (SettingDataActivity). */
    private static void edit(Activity screen, int row, String value) {
        click(screen.findViewById(row));
        SettingDataActivity editor = next(screen, SettingDataActivity.class);
        type(editor, R.id.data, value);
        click(editor.findViewById(R.id.submit));
        // Brings the editor's value back to the screen that opened it.
        returnResult(screen, editor);
    }

    /** The stand-in's record of the ID number, or null. */
    private JsonObject record(String idCard) {
        // Records are matched by their IDCardNo field.
        return server.data.first("Records", r -> idCard.equals(r.get("IDCardNo").getAsString()));
    }

    /**
     * The ID numbers of the new applicant, the applicant's spouse, and a resident who is already
     * in the residents' registry.
     */
    private static final String APPLICANT = "411202197003150024";
    private static final String SPOUSE = "411202196806120019";
    private static final String RESIDENT = "411202196608080028";
}
