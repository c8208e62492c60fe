/*
 * Keeps one circular progress dialog at a time in a static field, tied to the activity that owns
 * it. Showing from the same activity again only updates the message. Showing from another activity
 * dismisses the old dialog and builds a new one. Cancelling only closes the dialog that the given
 * activity owns.
 */
package com.obbevex.awards_system_audit.x_update.update_utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 检查更新时的圆形进度对话框(同一时间只有一个)
 */
public final class CProgressDialogUtils {
    /**
     * Null when no dialog is held; its owner activity decides whether a later call reuses it or
     * closes it.
     */
    private static ProgressDialog sCircleProgressDialog;

    private CProgressDialogUtils() {
    }

    /**
     * 在该页面显示进度对话框；已在其他页面显示的对话框先关闭
     */
    public static void showProgressDialog(Activity activity, String msg) {
        // For a null or finishing activity nothing is shown, and any dialog already held is left
        // as it is.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sCircleProgressDialog != null && sCircleProgressDialog.getOwnerActivity() != activity) {
            sCircleProgressDialog.dismiss();
            sCircleProgressDialog = null;
        }
        if (sCircleProgressDialog == null) {
            sCircleProgressDialog = new ProgressDialog(activity);
            sCircleProgressDialog.setOwnerActivity(activity);
            sCircleProgressDialog.setCancelable(false);
        }
        sCircleProgressDialog.setMessage(msg);
        // Skips show() when the same dialog is already up, so repeated calls just change the text.
        if (!sCircleProgressDialog.isShowing()) {
            sCircleProgressDialog.show();
        }
    }

    /**
     * 关闭该页面的进度对话框
     */
    public static void cancelProgressDialog(Activity activity) {
        if (sCircleProgressDialog != null && sCircleProgressDialog.getOwnerActivity() == activity) {
            sCircleProgressDialog.dismiss();
            sCircleProgressDialog = null;
        }
    }
}
