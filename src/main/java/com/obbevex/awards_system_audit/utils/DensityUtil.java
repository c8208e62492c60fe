/*
 * Converts dp values to pixels using the display density, and reads the screen width and height in
 * pixels from the context's display metrics.
 */
package com.obbevex.awards_system_audit.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕宽高
 */
public class DensityUtil {

    /**
     * dp 转 px(四舍五入)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
