// Stand-in for DialogUI (com.dou361.dialogui): the two static helpers this app calls, a loading
// dialog builder and a null-safe dismiss.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dou361.dialogui.bean.BuildBean;

public class DialogUIUtils {
    private DialogUIUtils() {
    }

    /** Returns a builder; call show() on it to display the loading dialog. */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical,
                                        boolean cancelable, boolean outsideTouchable, boolean isWhiteBg) {
        return new BuildBean(context, msg, isVertical, cancelable, outsideTouchable, isWhiteBg);
    }

    /** Dismisses the given dialogs that are showing; null arrays and null entries are skipped. */
    public static void dismiss(DialogInterface... dialogs) {
        if (dialogs == null) return;
        for (DialogInterface d : dialogs) {
            if (d instanceof Dialog) {
                if (((Dialog) d).isShowing()) d.dismiss();
            } else if (d != null) {
                d.dismiss();
            }
        }
    }
}
