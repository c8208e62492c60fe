/*
 * Keeps one horizontal download-progress dialog in a static field. Showing dismisses any earlier
 * one first, so only the newest stays. setProgress does nothing once cancel has cleared the field.
 */
package com.obbevex.awards_system_audit.x_update.update_utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载更新时的水平进度对话框(同一时间只有一个)，进度为百分比
 */
public final class HProgressDialogUtils {
    private static ProgressDialog sHorizontalProgressDialog;

    private HProgressDialogUtils() {
    }

    public static void showHorizontalProgressDialog(Context context, String title, boolean cancelable) {
        cancel();
        sHorizontalProgressDialog = new ProgressDialog(context);
        sHorizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sHorizontalProgressDialog.setTitle(title);
        // Progress is a percentage: setProgress(42) fills 42 of 100.
        sHorizontalProgressDialog.setMax(100);
        sHorizontalProgressDialog.setCancelable(cancelable);
        sHorizontalProgressDialog.setCanceledOnTouchOutside(false);
        sHorizontalProgressDialog.show();
    }

    public static void setProgress(int percent) {
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.setProgress(percent);
        }
    }

    public static void cancel() {
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.dismiss();
            sHorizontalProgressDialog = null;
        }
    }
}
