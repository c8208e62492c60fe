package com.obbevex.awards_system_audit.utils;

import android.view.View;
import android.widget.Checkable;

/**
 * 防止按钮重复点击
 */
public class ButtonUtils {
    /*两次点击的最短间隔(毫秒)*/
    private static final long DIFF = 1000;
    /*无id的点击使用的键*/
    private static final int NO_ID = -1;
    private static long lastClickTime = 0;
    private static int lastButtonId = NO_ID;

    /**
     * 同一id在间隔内的再次点击返回true(忽略该点击)；其余点击记下id与时间并返回false
     */
    public static synchronized boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        if (lastButtonId == buttonId && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }

    /**
     * As isFastDoubleClick(view.getId()). A box such as a CheckBox has already toggled itself when
     * its click listener runs, so for an ignored tap it is set back to match.
     */
    public static boolean isFastDoubleClick(View view) {
        boolean isFast = isFastDoubleClick(view.getId());
        if (isFast && view instanceof Checkable) {
            ((Checkable) view).toggle();
        }
        return isFast;
    }

    /**
     * 不区分控件的重复点击判断
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(NO_ID);
    }
}
