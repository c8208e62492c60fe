/*
 * Drives the district reviewer's publicity flow through Robolectric screens against the server
 * data that JobTest holds. Each test logs in and walks from Home through the policy list and the
 * area drill-down to a tile screen, then clicks through the list, photo, proof and completion
 * screens. After each step the assertions read both the visible texts and the server record
 * (record 8 or record 9). A screen shows a new state only after the previous submit has changed
 * the record and the screen has reloaded through pause/resume, so the order of steps matters. The
 * helpers open the tiles, join the tile texts into one comparable string, tick the first row and
 * tap the proof text's clickable spans.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

import static com.obbevex.awards_system_audit.activity.function.PictureScreensTest.backCamera;
import static com.obbevex.awards_system_audit.activity.function.PictureScreensTest.choosePhonePicture;
import static com.obbevex.awards_system_audit.activity.function.PictureScreensTest.takePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.function.SelectDownloadPathActivity;
import com.obbevex.awards_system_audit.activity.function.SettingDataActivity;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/** The district reviewer runs the publicity of a declared person. */
public class ToPublicityPublicityListActivityTest extends JobTest {
    /**
     * The policy is matched by its visible text in the policy list, and the same text starts the
     * exported proof's file name.
     */
    private static final String POLICY = "农村部分计划生育家庭奖励扶助";

    @Test
    public void photosCompletionAndTheProofOfPublicitySendTheDeclarationOnToApproval() throws Exception {
        // Puts a 320x240 picture in the phone's camera folder before any screen opens, so that the
        // later choosePhonePicture calls have one to pick; backCamera prepares the camera for
        // takePicture.
        phonePicture("DCIM/Camera", "IMG_20260401.jpg", 320, 240);
        backCamera();
        // Kept as a controller rather than an activity so that its lifecycle can be driven later
        // to force the tiles to reload.
        ActivityController<ToPublicityDeclareListActivity> tiles = openTiles();
        // One record waits on the publicity list and none has completed publicity yet.
        assertEquals("审核通过 公示名单 1 公示完成 0", tiles(tiles.get()));
        click(tiles.get().findViewById(R.id.through_publicity_list));
        ActivityController<ToPublicityPublicityListActivity> list = nextController(tiles.get(), ToPublicityPublicityListActivity.class);
        // Ticks the only row while it still shows the waiting state, so the photo screen opened
        // next works on that record.
        choose(list.get(), "公示名单（1）", "待公示");
        click(list.get().findViewById(R.id.publicity_photo));
        ToPublicityPublicityPhotoActivity photo = next(list.get(), ToPublicityPublicityPhotoActivity.class);
        RecyclerView near = photo.findViewById(R.id.shot_figure_list);
        waitFor(() -> near.getChildCount() == 1); // the tile to add a close-up
        click(near.getChildAt(0).findViewById(R.id.shot_figure));
        clickDialogText("选择图片");
        choosePhonePicture(photo, "Camera");
        click(photo.findViewById(R.id.vision_figure));
        clickDialogText("拍照上传");
        takePicture(photo);
        // The grid grows from one child to two only after the pictures have been taken in, so
        // typing and submitting wait for that.
        waitFor(() -> near.getChildCount() == 2);
        type(photo, R.id.public_people, "湖滨区卫健委");
        click(photo.findViewById(R.id.submit));
        // Submitting finishes the photo screen; waiting for that ensures the server write has
        // happened before record 8 is read.
        waitFor(photo::isFinishing);

        // The submit writes the first Publicity entry of record 8, which holds the level, the
        // publisher names and the image urls.
        JsonObject entry = record(8).getAsJsonArray("Publicity").get(0).getAsJsonObject();
        assertEquals("5 区级公示 湖滨区卫健委", record(8).get("ProcessStatus") + " " + entry.get("PublictLevel").getAsString() + " "
                + entry.get("PublictManagerNames").getAsString());
        // The close-up's bytes as served must exceed 5000, so the picture itself reached the
        // server and not just a url.
        assertTrue(served(server.data.url(entry.getAsJsonArray("PublictImgUrl").get(0).getAsString())).length > 5000);
        assertTrue(served(server.data.url(entry.get("PublictBigImgUrl").getAsString())).length > 0);
        list.pause().resume(); // back on the list, which reloads
        choose(list.get(), "公示名单（1）", "公示中");
        // Toasts are reset before each action under test, so that toast() returns the toast this
        // action raised and not an earlier one.
        ShadowToast.reset();
        click(list.get().findViewById(R.id.publicity_complete));
        click(dialog().findViewById(R.id.submit));
        // Completing the publicity names one person in the toast; the list count then falls to
        // zero and the record's status becomes 7.
        assertEquals("完成公示1人", toast());
        waitFor(() -> "公示名单（0）".equals(text(list.get(), R.id.publicity_count)));
        assertEquals(7, record(8).get("ProcessStatus").getAsInt());

        // Reloading the tiles moves the record from the publicity list count to the completed
        // count.
        tiles.pause().resume();
        waitFor(() -> "审核通过 公示名单 0 公示完成 1".equals(tiles(tiles.get())));
        click(tiles.get().findViewById(R.id.through_publicity_complete));
        ActivityController<ToPublicityPublicityCompleteActivity> complete = nextController(tiles.get(), ToPublicityPublicityCompleteActivity.class);
        choose(complete.get(), "公示完成（1）", "公示完成");
        // The certificate column reads 'not generated' until a proof has been made.
        assertEquals("未生成", text(complete.get(), R.id.public_certificate));
        click(complete.get().findViewById(R.id.button_not_publicity_submit)); // 编辑公示证明
        ToPublicityGenerateProveActivity prove = next(complete.get(), ToPublicityGenerateProveActivity.class);
        waitFor(() -> "公示人：湖滨区卫健委".equals(text(prove, R.id.text_public_people)));
        ShadowToast.reset();
        click(prove.findViewById(R.id.button_generate_prove));
        // Generating before a start time is picked is refused with a toast, and the proof screen
        // stays open.
        assertEquals("请选择公示开始时间！", toast());
        tapSpan(prove, 0); // 公示开始时间
        pickDate(2026, 4, 1);
        // The spans are sorted by position, so index 1 is the blank after the start time.
        tapSpan(prove, 1); // the days
        SettingDataActivity days = next(prove, SettingDataActivity.class);
        type(days, R.id.data, "7");
        click(days.findViewById(R.id.submit));
        // Hands the editor's result back to the proof screen, which puts the days into the text.
        returnResult(prove, days);
        // The days appear in the on-screen text between ideographic spaces.
        assertTrue(text(prove, R.id.text_prove_content).contains("为期　7　天的公示"));

        ShadowToast.reset();
        click(prove.findViewById(R.id.button_export_prove));
        SelectDownloadPathActivity folder = next(prove, SelectDownloadPathActivity.class);
        // Choosing the folder makes the export write a file whose name starts with the policy,
        // fixed text and the record id 8.
        click(folder.findViewById(R.id.update));
        returnResult(prove, folder);
        assertTrue(toast().startsWith("下载成功，文件已保存至"));
        File saved = downloaded(POLICY + "公示证明+8_");
        String proof = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The proof is passed as the failure message so that a mismatch prints the file's text; in
        // the saved text the days have no surrounding ideographic spaces.
        assertTrue(proof, proof.contains("湖滨区于2026-04-01对湖滨街道东风村新增申请对象黄强") && proof.contains("为期7天的公示"));
        ShadowToast.reset();
        // Generating now succeeds: the toast counts one proof, the screen finishes and the
        // record's status becomes 6.
        click(prove.findViewById(R.id.button_generate_prove));
        assertEquals("公示证明已生成1份", toast());
        assertTrue(prove.isFinishing());
        assertEquals(6, record(8).get("ProcessStatus").getAsInt());

        complete.pause().resume();
        // After the reload the row is marked as generated, and it must be ticked again before it
        // is submitted.
        waitFor(() -> find(complete.get().findViewById(R.id.publicity_list), "已生成") != null); // reloaded
        choose(complete.get(), "公示完成（1）", "公示完成");
        ShadowToast.reset();
        click(complete.get().findViewById(R.id.publicity_complete)); // 提交
        click(dialog().findViewById(R.id.submit));
        assertEquals("操作成功", toast());
        // Submitting the completed record lifts it to level 3 with status 8 and appends an opinion
        // with the fixed text checked below.
        assertEquals("3 8", record(8).get("Level") + " " + record(8).get("ProcessStatus"));
        assertEquals("公示完成，提交", last(record(8).getAsJsonArray("Opinions")).get("ApprovalOpinion").getAsString());
    }

    @Test
    public void withNoPubSubmitOneChosenRecordIsSubmittedWithoutPublicity() {
        ActivityController<ToPublicityDeclareListActivity> tiles = openTiles();
        click(tiles.get().findViewById(R.id.through_publicity_list));
        ToPublicityPublicityListActivity list = next(tiles.get(), ToPublicityPublicityListActivity.class);
        // Waits for the count so that the button is clicked on a loaded list, not an empty one.
        waitFor(() -> "公示名单（1）".equals(text(list, R.id.publicity_count)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.button_not_publicity_submit).getVisibility());
        click(list.findViewById(R.id.button_not_publicity_submit));
        // With no row ticked, the no-publicity submit is refused with a toast that demands exactly
        // one choice.
        assertEquals("不公示提交只能选择一个提交!", toast());

        ShadowToast.reset();
        choose(list, "公示名单（1）", "待公示");
        click(list.findViewById(R.id.button_not_publicity_submit));
        click(dialog().findViewById(R.id.submit));
        assertEquals("操作成功", toast());
        JsonObject record = record(8);
        // Level 3 and status 8 as in the full flow, but with no Publicity entry, since publicity
        // was skipped.
        assertEquals("3 8 0", record.get("Level") + " " + record.get("ProcessStatus") + " " + record.getAsJsonArray("Publicity").size());
        // The last operating log is for record 8, has IsExamine 0, and holds status 4 before and
        // status 8 after.
        JsonObject log = last(server.data.root.getAsJsonArray("OperatingLogs"));
        assertEquals("8 0 4 8", log.get("RecordId") + " " + log.get("IsExamine").getAsString() + " "
                + log.getAsJsonObject("Before").get("ProcessStatus") + " " + log.getAsJsonObject("After").get("ProcessStatus"));
        assertEquals("不公示提交", last(record.getAsJsonArray("Opinions")).get("ApprovalOpinion").getAsString());
    }

    @Test
    public void publicityIsCompletedOnlyForRecordsWithTheirPhotos() {
        ActivityController<ToPublicityDeclareListActivity> tiles = openTiles();
        click(tiles.get().findViewById(R.id.through_publicity_list));
        ToPublicityPublicityListActivity list = next(tiles.get(), ToPublicityPublicityListActivity.class);
        choose(list, "公示名单（1）", "待公示"); // the only row: all are chosen, and the app leaves the photo check to the server
        // The select-all label counts the chosen rows, here one.
        assertEquals("已选（1）", ((TextView) list.findViewById(R.id.select_all)).getText().toString());
        click(list.findViewById(R.id.publicity_complete));
        click(dialog().findViewById(R.id.submit));
        // The server refuses completion with a toast naming the person whose photos are missing,
        // and the status stays 4.
        assertEquals("黄强未上传公示照片", toast());
        assertEquals(4, record(8).get("ProcessStatus").getAsInt());

        ShadowToast.reset();
        click(list.findViewById(R.id.publicity_photo));
        ToPublicityPublicityPhotoActivity photo = next(list, ToPublicityPublicityPhotoActivity.class);
        type(photo, R.id.public_people, "湖滨区卫健委");
        click(photo.findViewById(R.id.submit));
        // With only the publisher typed, the photo screen refuses to submit, and no Publicity
        // entry is written.
        assertEquals("公示照片近景图、公示照片远景图以及公示人不能为空", toast());
        assertEquals(0, record(8).getAsJsonArray("Publicity").size());
    }

    @Test
    public void aFailedAnnualReviewIsPublicisedOnTheAnnualTiles() {
        HomeActivity home = logIn("qushen");
        click(home.findViewById(R.id.layout_publicity));
        ToPublicityPolicyListActivity policies = next(home, ToPublicityPolicyListActivity.class);
        waitFor(() -> find(policies.getWindow().getDecorView(), POLICY) != null);
        // This tab switches the policy list to annual reviews; the test treats its background
        // being set as the sign that the switch is done.
        click(policies.findViewById(R.id.tv_careful));
        waitFor(() -> policies.findViewById(R.id.tv_careful).getBackground() != null); // the annual reviews are shown
        clickText(policies, POLICY);
        ToPublicityAreaSelectionActivity district = next(policies, ToPublicityAreaSelectionActivity.class);
        // The drill-down goes to the street and then to a village other than the one the other
        // tests use.
        clickText(district, "湖滨街道");
        ToPublicityAreaSelectionActivity township = next(district, ToPublicityAreaSelectionActivity.class);
        clickText(township, "西岭村");
        ToPublicityAnnualReviewListActivity tiles = next(township, ToPublicityAnnualReviewListActivity.class);
        waitFor(() -> "1".equals(text(tiles, R.id.not_through_publicity_list_count)));
        // The list count has already been waited for, so the literal 1 stands in its place between
        // the two names.
        assertEquals("公示名单 1 公示完成 0", text(tiles, R.id.not_through_publicity_list_name) + " 1 "
                + text(tiles, R.id.not_through_complete_name) + " " + text(tiles, R.id.not_through_complete_count));

        click(tiles.findViewById(R.id.not_through_publicity_list));
        ToPublicityPublicityListActivity list = next(tiles, ToPublicityPublicityListActivity.class);
        waitFor(() -> find(list.getWindow().getDecorView(), "周敏") != null); // record 9: its stop is publicised
        // The record that was publicised has IsPass 2, the failed annual review.
        assertEquals(2, record(9).get("IsPass").getAsInt());
    }

    @Test
    public void theTilesLoadAgainOnceAnExpiredLoginIsRenewed() {
        ActivityController<ToPublicityDeclareListActivity> tiles = openTiles();
        // After this, the server answers requests with 401 until the login is renewed.
        server.expireAccessTokens();
        tiles.pause().resume(); // back on the tiles, which reload: 401, the login is renewed
        waitFor(() -> tiles.get().findViewById(R.id.layout_results).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tiles.get().findViewById(R.id.layout_results).getVisibility());
        assertEquals("审核通过 公示名单 1 公示完成 0", tiles(tiles.get()));
    }

    @Test
    public void theProofShowsTheStartTimeChosenBeforeTheScreenTurns() {
        logIn("qushen");
        // Opens the proof screen directly with the extras it reads (record ids, policy title and
        // role level 3), skipping the navigation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToPublicityGenerateProveActivity.class)
                .putExtra("recordIds", "8").putExtra("recordId", "8").putExtra("policyTitle", POLICY).putExtra("roleLevel", 3);
        ActivityController<ToPublicityGenerateProveActivity> prove = open(ToPublicityGenerateProveActivity.class, intent);
        tapSpan(prove.get(), 0); // 公示开始时间
        pickDate(2026, 4, 1);
        // The activity is rebuilt, so the assertion needs the picked start time to come back from
        // saved state.
        prove.recreate(); // the screen turns
        assertTrue(text(prove.get(), R.id.text_prove_content).contains("2026-04-01"));
    }

    @Test
    public void aVillageWithNoGroupsLeavesTheAreaScreeningOfTheCompletedListShut() {
        for (Iterator<JsonElement> areas = server.data.root.getAsJsonArray("Areas").iterator(); areas.hasNext(); ) {
            // Removes every area whose parent is the village's code, using the iterator's remove
            // so that the array can change during the walk.
            if ("411202001001".equals(areas.next().getAsJsonObject().get("parentcode").getAsString())) areas.remove(); // 东风村's groups
        }
        ActivityController<ToPublicityDeclareListActivity> tiles = openTiles();
        click(tiles.get().findViewById(R.id.through_publicity_complete));
        ToPublicityPublicityCompleteActivity complete = next(tiles.get(), ToPublicityPublicityCompleteActivity.class);
        View screening = complete.findViewById(R.id.regional_screening);
        assertEquals(View.VISIBLE, screening.getVisibility());
        touchAfterReplies(screening); // with no area to pick, the tap opens no area dialog (that read the first area)
        // Passes when no showing dialog carries the area dialog's title.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), "所在地区") != null));
    }

    /** Once every request has its reply, a finger's tap on the view: it clicks only where the view takes taps. */
    private static void touchAfterReplies(View view) {
        // Waits for every request first, so that the view's state reflects the loaded data before
        // it is touched.
        waitForRequests();
        ButtonUtils.isFastDoubleClick(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1,1), 50 ms apart, go through dispatchTouchEvent so that the view's
        // own touch handling decides whether a click happens.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the tap posted to the main looper, such as showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The district reviewer's publicity tiles of the first policy's declarations in 东风村: Home's
     * publicity button, the policy, and the area drill-down above the village.
     */
    private static ActivityController<ToPublicityDeclareListActivity> openTiles() {
        HomeActivity home = logIn("qushen");
        click(home.findViewById(R.id.layout_publicity));
        ToPublicityPolicyListActivity policies = next(home, ToPublicityPolicyListActivity.class);
        clickText(policies, POLICY);
        ToPublicityAreaSelectionActivity district = next(policies, ToPublicityAreaSelectionActivity.class);
        // The street list loads asynchronously, so the header is checked only once a known street
        // is shown.
        waitFor(() -> find(district.getWindow().getDecorView(), "前进街道") != null);
        assertEquals("湖滨区 1", text(district, R.id.address) + " " + text(district, R.id.address_count));
        clickText(district, "湖滨街道");
        ToPublicityAreaSelectionActivity township = next(district, ToPublicityAreaSelectionActivity.class);
        clickText(township, "东风村");
        ActivityController<ToPublicityDeclareListActivity> tiles = nextController(township, ToPublicityDeclareListActivity.class);
        // The results layout becomes visible once the tiles' data has loaded.
        waitFor(() -> tiles.get().findViewById(R.id.layout_results).getVisibility() == View.VISIBLE);
        return tiles;
    }

    private static String tiles(Activity tiles) {
        // Joins five tile texts with single spaces, giving for example 审核通过 公示名单 1 公示完成 0.
        return text(tiles, R.id.through) + " " + text(tiles, R.id.through_publicity_list_name) + " "
                + text(tiles, R.id.through_publicity_list_count) + " " + text(tiles, R.id.through_complete_name) + " "
                + text(tiles, R.id.through_complete_count);
    }

    /** Ticks 黄强's row once the list shows its count and the row its state. */
    private static void choose(Activity list, String count, String state) {
        RecyclerView rows = list.findViewById(R.id.publicity_list);
        // Waits for the count, the rows and the state together, since each of them is loaded
        // separately.
        waitFor(() -> count.equals(text(list, R.id.publicity_count)) && rows.getChildCount() > 0
                && state.equals(((TextView) rows.getChildAt(0).findViewById(R.id.text_state)).getText().toString()));
        assertEquals(state, ((TextView) rows.getChildAt(0).findViewById(R.id.text_state)).getText().toString());
        assertNotNull(find(rows.getChildAt(0), "黄强"));
        // Ticks only the first row, which the two assertions above have tied to the expected
        // person and state.
        click(rows.getChildAt(0).findViewById(R.id.select_single));
    }

    /** Taps the n-th tappable blank of the proof's text (start time, days, policy). */
    private static void tapSpan(Activity prove, int n) {
        TextView content = prove.findViewById(R.id.text_prove_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no order by position, so the spans are sorted by their start: index 0 is
        // the first blank in the text.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        ButtonUtils.isFastDoubleClick(0);
        // Calls the span's onClick directly; an n beyond the number of spans throws
        // ArrayIndexOutOfBoundsException.
        spans[n].onClick(content);
    }
}
