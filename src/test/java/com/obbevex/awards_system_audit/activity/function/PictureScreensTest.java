package com.obbevex.awards_system_audit.activity.function;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;

public class PictureScreensTest extends JobTest {

    /**
     * Chooses the first picture of the phone's folder (PicturesListActivity, PicturesChooseActivity,
     * PreviewPictureActivity confirmed): it is uploaded, and its path goes back to the caller.
     */
    public static void choosePhonePicture(Activity caller, String folder) {
        PicturesListActivity list = next(caller, PicturesListActivity.class);
        clickText(list, folder);
        PicturesChooseActivity choose = next(list, PicturesChooseActivity.class);
        RecyclerView grid = choose.findViewById(R.id.picture_choose_list);
        waitFor(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0));
        PreviewPictureActivity preview = next(choose, PreviewPictureActivity.class);
        click(preview.findViewById(R.id.confirm));
        returnResult(choose, preview);
        returnResult(list, choose);
        returnResult(caller, list);
        waitForReplies();
    }
}
