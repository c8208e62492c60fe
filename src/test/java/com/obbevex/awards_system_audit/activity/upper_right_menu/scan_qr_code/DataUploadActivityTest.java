/*
 * Runs the scan-a-code upload flow end to end against the test server. A logged-in user scans a
 * record's code from Home's menu, and the scanner's result opens DataUploadActivity. The tests
 * then fill document slots, submit, and read back what the server stored. The helpers do the UI
 * walking: scan fakes the CaptureActivity reply with a SCAN_RESULT extra, and the list helpers
 * scroll the RecyclerView one position at a time, idling the main looper so that recycled rows are
 * bound before they are searched.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.scan_qr_code;

import static com.obbevex.awards_system_audit.activity.function.PictureScreensTest.backCamera;
import static com.obbevex.awards_system_audit.activity.function.PictureScreensTest.choosePhonePicture;
import static com.obbevex.awards_system_audit.activity.function.PictureScreensTest.takePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.king.zxing.CaptureActivity;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

public class DataUploadActivityTest extends JobTest {

    @Test
    public void scanningARecordsCodeUploadsThePicturesItStillNeeds() throws Exception {
        // Puts an image in the phone's Camera folder first, so that choosePhonePicture later has a
        // picture to pick.
        phonePicture("DCIM/Camera", "IMG_20260302.jpg", 320, 240);
        backCamera();
        DataUploadActivity upload = scan(logIn("cunshen"), "{\"recordId\":2,\"userGuid\":\"c6f1a0e2-0002\",\"examineType\":\"1\"}");
        clickSlot(upload, "面部照片");
        clickDialogText("拍照上传");
        takePicture(upload);
        clickSlot(upload, "身份证"); // one of its two pictures is there
        UploadMultipleImageActivity idCard = next(upload, UploadMultipleImageActivity.class);
        RecyclerView grid = idCard.findViewById(R.id.multiple_image_list);
        // The ID card has two cells: cell 0 holds the picture already on the server, which is
        // checked below as doc-idcard.png, and cell 1 is the empty one filled here.
        waitFor(() -> grid.getChildCount() == 2);
        click(grid.getChildAt(1).findViewById(R.id.shot_figure));
        clickDialogText("选择图片");
        choosePhonePicture(idCard, "Camera");
        click(idCard.findViewById(R.id.submit));
        // The multi-image screen's result has to be handed back to the upload screen explicitly,
        // because a test does not route results between activities on its own.
        returnResult(upload, idCard);
        waitForReplies();
        click(upload.findViewById(R.id.submit));
        // Submitting opens a confirmation dialog, and only its submit button sends the record.
        click(dialog().findViewById(R.id.submit));
        waitFor(upload::isFinishing);

        JsonObject record = server.data.first("Records", r -> r.get("RecordID").getAsInt() == 2);
        // The first document of record 2 is the ID card, so its picture list should now hold the
        // old picture plus the new one.
        JsonArray pictures = record.getAsJsonArray("Documents").get(0).getAsJsonObject().getAsJsonArray("Pictures"); // 身份证
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(0).getAsString().endsWith("/doc-idcard.png"));
        // The new picture must be stored under a URL the server actually serves with content.
        assertTrue(served(pictures.get(1).getAsString()).length > 0);
        assertTrue(record.get("UserFaceImg").getAsString().startsWith(server.base + "/files/"));
        JsonArray logs = record.getAsJsonArray("UpdateLogs");
        // The two newest update logs must be the ID card and then the face photo, in that order,
        // joined by a space.
        assertEquals("身份证 面部照片", logs.get(logs.size() - 2).getAsJsonObject().get("UpdateTitle").getAsString() + " "
                + logs.get(logs.size() - 1).getAsJsonObject().get("UpdateTitle").getAsString());
    }

    @Test
    public void onlyTheMissingPicturesAreAskedForAndACodeOutsideTheAreaOrOfADoneRecordIsRefused() {
        HomeActivity home = logIn("cunshen");
        DataUploadActivity upload = scan(home, "{\"recordId\":2,\"userGuid\":\"c6f1a0e2-0002\",\"examineType\":\"1\"}");
        assertEquals("[面部照片, 身份证, 结婚证(选传)]", slotNames(upload).toString()); // 户口簿 has its one picture
        ShadowToast.reset();
        // The face photo is required and still missing, so submitting must show the prompt and
        // leave the screen open.
        click(upload.findViewById(R.id.submit));
        assertEquals("请上传清晰的面部照片，无遮挡、无旁人", toast());
        assertFalse(upload.isFinishing());

        ShadowToast.reset();
        scan(home, "{\"recordId\":3,\"userGuid\":\"c6f1a0e2-0003\",\"examineType\":\"0\"}"); // 西岭村
        assertEquals("该人员不在您的管辖范围内", toast());
        ShadowToast.reset();
        scan(home, "{\"recordId\":12,\"userGuid\":\"c6f1a0e2-0012\",\"examineType\":\"0\"}"); // through
        assertEquals("该人员已办结，不能补充资料", toast());
    }

    @Test
    public void theDocumentListOutlivesARotation() {
        HomeActivity home = logIn("cunshen");
        clickMenuText(home, "扫一扫");
        // Does the same as scan, but keeps the controller so that the activity can be recreated
        // afterwards.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "{\"recordId\":2,\"userGuid\":\"c6f1a0e2-0002\",\"examineType\":\"1\"}"));
        ActivityController<DataUploadActivity> upload = nextController(home, DataUploadActivity.class);
        assertEquals("[面部照片, 身份证, 结婚证(选传)]", slotNames(upload.get()).toString());
        // Rebuilds the activity as a configuration change does, and the same three slot names must
        // come back.
        upload.recreate();
        assertEquals("[面部照片, 身份证, 结婚证(选传)]", slotNames(upload.get()).toString());
    }

    /** Home's 扫一扫: the scanner (zxing-lite's CaptureActivity) reads the code and hands back its text. */
    public static DataUploadActivity scan(HomeActivity home, String code) {
        clickMenuText(home, "扫一扫");
        Intent scanner = shadowOf(home).getNextStartedActivity();
        // Checks that the menu really launched the zxing scanner before faking its result.
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        return next(home, DataUploadActivity.class);
    }

    /** Taps the picture of the document with that name, scrolling the list to it. */
    public static void clickSlot(Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.upload_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Stops as soon as the named slot is bound, or after trying every position; if it is never
        // found, slot returns null and that null is clicked.
        for (int position = 0; slot(list, name) == null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            // Idling 50 ms lets the RecyclerView lay out the rows the scroll brought into view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        click(slot(list, name));
    }

    /** The names of the documents the list shows, scrolling it from top to bottom. */
    private static Set<String> slotNames(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.upload_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The set keeps first-seen order and drops the repeats that arise when a row stays on
        // screen across several scroll steps.
        Set<String> names = new LinkedHashSet<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each row has a left and a right half, so the titles of both halves are collected.
            for (int id : new int[]{R.id.left_title, R.id.right_title}) collect(list, id, names);
        }
        return names;
    }

    /**
     * Walks the view tree depth-first and adds the text of each visible view with that id; a
     * hidden half, such as an empty right side, is skipped.
     */
    private static void collect(View view, int id, Set<String> names) {
        if (view.getId() == id && view.isShown()) names.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, names);
        }
    }

    /**
     * Returns the first left_image or right_image view, in depth-first order, whose subtree find
     * matches with the name; other views are only searched through.
     */
    private static View slot(View view, String name) {
        for (int side : new int[]{R.id.left_image, R.id.right_image}) {
            if (view.getId() == side && find(view, name) != null) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = slot(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
