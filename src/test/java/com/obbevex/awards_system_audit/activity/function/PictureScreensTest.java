/*
 * Tests of the picture screens reached from the scan-upload screen: choosing a phone picture
 * through a folder list, a picture grid and a preview; taking one with the camera; and viewing a
 * document's pictures large. Phone pictures come from phonePicture, and the camera is set up with
 * Robolectric's ShadowCamera. Each screen's result is handed back to its caller with returnResult,
 * innermost screen first. The uploads are checked on the test server's PendingPictures list and
 * the files it serves. The public helpers takePicture, choosePhonePicture and backCamera let other
 * tests run these flows.
 */
package com.obbevex.awards_system_audit.activity.function;

import static com.obbevex.awards_system_audit.activity.upper_right_menu.scan_qr_code.DataUploadActivityTest.clickSlot;
import static com.obbevex.awards_system_audit.activity.upper_right_menu.scan_qr_code.DataUploadActivityTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.upper_right_menu.scan_qr_code.DataUploadActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

public class PictureScreensTest extends JobTest {
    /**
     * Scan payload: JSON with recordId 2, a userGuid and examineType "1". scan opens the upload
     * screen for that record.
     */
    private static final String RECORD_2 = "{\"recordId\":2,\"userGuid\":\"c6f1a0e2-0002\",\"examineType\":\"1\"}";

    @Test
    public void aPhonePictureIsChosenFromItsFolderPreviewedAndUploadedForItsDocument() throws Exception {
        phonePicture("DCIM/Camera", "IMG_20260303.jpg", 320, 240);
        phonePicture("DCIM/Camera", "IMG_20260304.jpg", 320, 240);
        phonePicture("Pictures/Screenshots", "Screenshot_1.jpg", 320, 240);
        phonePicture("Pictures/Icons", "icon.jpg", 8, 8); // under 5 KB: not offered
        DataUploadActivity upload = scan(logIn("cunshen"), RECORD_2);
        clickSlot(upload, "结婚证(选传)");
        clickDialogText("选择图片");

        PicturesListActivity folders = next(upload, PicturesListActivity.class);
        waitFor(() -> find(folders.getWindow().getDecorView(), "Camera") != null);
        assertNotNull(find(folders.getWindow().getDecorView(), "Screenshots"));
        // Icons holds only the tiny picture, so the folder itself is not listed.
        assertNull(find(folders.getWindow().getDecorView(), "Icons"));
        clickText(folders, "Camera");
        PicturesChooseActivity pictures = next(folders, PicturesChooseActivity.class);
        assertEquals("Camera", text(pictures, R.id.title));
        RecyclerView grid = pictures.findViewById(R.id.picture_choose_list);
        // Camera holds two big-enough pictures, so the grid shows two.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(2, grid.getChildCount());
        click(grid.getChildAt(0));
        PreviewPictureActivity preview = next(pictures, PreviewPictureActivity.class);
        click(preview.findViewById(R.id.confirm));
        // Results go back one level at a time: from the preview to the grid, from the grid to the
        // folders, from the folders to the upload screen.
        returnResult(pictures, preview);
        returnResult(folders, pictures);
        returnResult(upload, folders);
        waitForReplies();

        // The pending picture with TypeId "3" must point to files that the server serves with
        // non-empty bytes.
        JsonObject set = server.data.first("PendingPictures", p -> "3".equals(p.get("TypeId").getAsString())); // 结婚证, set, not yet submitted
        assertTrue(served(set.get("FilePaths").getAsString()).length > 0);
    }

    @Test
    public void theCameraGoesBackWithNoPictureAndAShotTurnedDownIsThrownAwayForAnother() {
        backCamera();
        DataUploadActivity upload = scan(logIn("cunshen"), RECORD_2);
        clickSlot(upload, "面部照片");
        clickDialogText("拍照上传");
        TakingPicturesActivity camera = next(upload, TakingPicturesActivity.class);
        click(camera.findViewById(R.id.iv_back));
        // Going back from the camera sets RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        returnResult(upload, camera);
        // The cancelled result makes the upload screen start nothing further.
        assertNull(shadowOf(upload).getNextStartedActivity());

        clickSlot(upload, "面部照片");
        clickDialogText("拍照上传");
        PreviewPictureActivity preview = shoot(upload);
        // The preview gets the shot's file path in its "path" extra.
        File shot = new File(preview.getIntent().getStringExtra("path"));
        assertTrue(shot.exists());
        click(preview.findViewById(R.id.back)); // not this one
        returnResult(upload, preview);
        // Turning the shot down deletes its file.
        assertFalse(shot.exists());
        next(upload, TakingPicturesActivity.class); // the camera again
        // Nothing is pending on the server after a turned-down shot.
        assertTrue(server.data.list("PendingPictures").isEmpty());
    }

    @Test
    public void aShotConfirmedAndUploadedDoesNotStayOnThePhone() {
        backCamera();
        DataUploadActivity upload = scan(logIn("cunshen"), RECORD_2);
        clickSlot(upload, "面部照片");
        clickDialogText("拍照上传");
        PreviewPictureActivity preview = shoot(upload);
        File shot = new File(preview.getIntent().getStringExtra("path"));
        assertTrue(shot.exists());
        click(preview.findViewById(R.id.confirm));
        waitFor(preview::isFinishing); // uploaded
        // Once the preview finishes after confirming, the uploaded shot's local file is gone.
        assertFalse(shot.exists());
    }

    @Test
    public void aPictureGoneFromThePhoneIsReportedAndADocumentsPicturesAreShownLarge() throws Exception {
        File gone = phonePicture("DCIM/Camera", "IMG_20260305.jpg", 320, 240);
        assertTrue(gone.delete()); // the phone's store still lists it
        DataUploadActivity upload = scan(logIn("cunshen"), RECORD_2);
        clickSlot(upload, "结婚证(选传)");
        clickDialogText("选择图片");
        PicturesListActivity folders = next(upload, PicturesListActivity.class);
        clickText(folders, "Camera");
        PicturesChooseActivity pictures = next(folders, PicturesChooseActivity.class);
        RecyclerView grid = pictures.findViewById(R.id.picture_choose_list);
        waitFor(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0));
        PreviewPictureActivity preview = next(pictures, PreviewPictureActivity.class);
        // The missing file is reported in a prompt dialog; closing it finishes the preview with
        // RESULT_CANCELED.
        assertEquals("图片获取失败，请重试！", prompt());
        click(dialog().findViewById(R.id.close));
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());

        // A document's pictures, "|"-joined, as the record's documents and update log hand them on
        Intent check = new Intent(RuntimeEnvironment.getApplication(), CheckMultipleImageActivity.class)
                .putExtra("imageModel", server.data.url("doc-idcard.png") + "|" + server.data.url("doc-household.png"));
        // open starts the activity with this intent; get returns the running instance.
        CheckMultipleImageActivity large = open(CheckMultipleImageActivity.class, check).get();
        RecyclerView shown = large.findViewById(R.id.multiple_image_list);
        // Two URLs joined by "|" give two tiles.
        waitFor(() -> shown.getChildCount() == 2);
        assertEquals(2, shown.getChildCount());
        click(shown.getChildAt(1).findViewById(R.id.shot_figure));
        // Tapping a tile shows the large-image layer, and tapping the large image hides it again.
        assertEquals(View.VISIBLE, large.findViewById(R.id.layout_images).getVisibility());
        click(large.findViewById(R.id.image_url));
        assertEquals(View.GONE, large.findViewById(R.id.layout_images).getVisibility());
    }

    /**
     * Takes a picture with the phone's back camera (TakingPicturesActivity, Robolectric's camera
     * as the device) and confirms it on PreviewPictureActivity: it is uploaded and its path goes
     * back to the caller.
     */
    public static void takePicture(Activity caller) {
        PreviewPictureActivity preview = shoot(caller);
        click(preview.findViewById(R.id.confirm));
        returnResult(caller, preview);
        // Waiting for the replies makes the upload request answered before the caller goes on.
        waitForReplies();
    }

    /** Takes a picture with the back camera that the caller opened, and returns its preview. */
    private static PreviewPictureActivity shoot(Activity caller) {
        TakingPicturesActivity camera = next(caller, TakingPicturesActivity.class);
        // openCamera reports the surface as created, so the camera screen's surface callbacks have
        // run before the shot is taken.
        openCamera(camera);
        click(camera.findViewById(R.id.btn_take_pic));
        // The camera screen hands its result back, and the caller then opens the preview, which is
        // returned.
        returnResult(caller, camera);
        return next(caller, PreviewPictureActivity.class);
    }

    /** The camera screen's surface is there, as the system reports it: the camera opens. */
    private static void openCamera(TakingPicturesActivity camera) {
        SurfaceView surface = camera.findViewById(R.id.surface_view);
        // Every callback on the fake holder is told the surface exists, with the view's own holder
        // passed in.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    /** The phone's back camera, and the camera feature its system reports. */
    public static void backCamera() {
        // One back-facing camera is registered at index 0, with orientation 90.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // FEATURE_CAMERA_ANY is reported as present. Tests call this before opening the camera
        // screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /**
     * Chooses the first picture of the phone's folder (PicturesListActivity, PicturesChooseActivity,
     * PreviewPictureActivity confirmed): it is uploaded, and its path goes back to the caller.
     */
    public static void choosePhonePicture(Activity caller, String folder) {
        // The caller must just have started the folder list, e.g. after 选择图片 was clicked.
        PicturesListActivity list = next(caller, PicturesListActivity.class);
        clickText(list, folder);
        PicturesChooseActivity choose = next(list, PicturesChooseActivity.class);
        RecyclerView grid = choose.findViewById(R.id.picture_choose_list);
        waitFor(() -> grid.getChildCount() > 0);
        // The first grid child is the first picture shown in the folder.
        click(grid.getChildAt(0));
        PreviewPictureActivity preview = next(choose, PreviewPictureActivity.class);
        click(preview.findViewById(R.id.confirm));
        returnResult(choose, preview);
        returnResult(list, choose);
        returnResult(caller, list);
        // Results go back innermost first, then the test waits for the upload's replies.
        waitForReplies();
    }
}
