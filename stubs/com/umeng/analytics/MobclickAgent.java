// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): nothing is sent; reported
// errors are written to the log (tag "MobclickAgent").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "reportError", error);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "reportError: " + error);
    }
}
