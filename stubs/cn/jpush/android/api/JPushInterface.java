// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service. The registration ID is
// a random id created once and kept in the app's SharedPreferences, so it is stable and never null
// ("" only without a Context). stopPush/resumePush only record the state.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";
    private static boolean debug;

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context) {
        if (debug) Log.d(TAG, "init: registrationID = " + getRegistrationID(context));
    }

    public static synchronized String getRegistrationID(Context context) {
        if (context == null) return "";
        SharedPreferences p = prefs(context);
        String id = p.getString(KEY_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    public static void stopPush(Context context) {
        if (context != null) prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        if (debug) Log.d(TAG, "stopPush");
    }

    public static void resumePush(Context context) {
        if (context != null) prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        if (debug) Log.d(TAG, "resumePush");
    }
}
