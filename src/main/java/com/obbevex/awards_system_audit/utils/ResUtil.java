/*
 * Looks up app resources through one static Resources object, which setContext must fill before
 * any getter is used, or the getters throw NullPointerException. The getters pass straight through
 * to Resources, and getDrawableID instead looks up a drawable by name through
 * JiShengApplication.getInstance(), so it does not need setContext.
 */
package com.obbevex.awards_system_audit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.res.ResourcesCompat;

import com.obbevex.awards_system_audit.base.JiShengApplication;

public class ResUtil {

    /**
     * Holds the Resources of whichever context was last passed to setContext; each call replaces
     * it.
     */
    private static Resources res;

    public static void setContext(Context context) {
        res = context.getResources();
    }

    public static String getString(int id) {
        return res.getString(id);
    }

    public static int getColor(int id) {
        // Calls the Resources.getColor(int) overload, which resolves the color without any theme.
        return res.getColor(id);
    }

    public static int getDimen(int id) {
        return res.getDimensionPixelSize(id);
    }

    public static String[] getStringArray(int id) {
        return res.getStringArray(id);
    }

    public static Drawable getDrawable(int id) {
        return ResourcesCompat.getDrawable(res,id,null);
    }

    public static int getInteger(int id) {
        return res.getInteger(id);
    }

    public static int[] getIntegerArray(int id) {
        return res.getIntArray(id);
    }

    public static boolean getBoolean(int id) {
        return res.getBoolean(id);
    }

    public static int getDrawableID(String name) {
        return getResIdentifier(name);
    }

    public static DisplayMetrics getDisplayMetrics(){
        return res.getDisplayMetrics();
    }

    // 动态获取不同的R.Drawable资源
    private static int getResIdentifier(String iconName) {
        Context context = JiShengApplication.getInstance();
        // Builds a "package:drawable/name" name; getIdentifier returns 0 when no drawable has that
        // name.
        String src = String.format("%s:%s/%s", context.getPackageName(), "drawable", iconName);
        return context.getResources().getIdentifier(src, "drawable", null);
    }
}
