// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): no analytics service; init
// only records that it ran and logs when logging is enabled.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) Log.d("UMConfigure", "init (stand-in, nothing is sent): channel=" + channel + ", deviceType=" + deviceType);
    }
}
