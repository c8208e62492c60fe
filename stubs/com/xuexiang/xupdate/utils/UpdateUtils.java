// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): helpers for the prompt text, the Wi-Fi check and the
// "ignored version" kept in SharedPreferences.
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xuexiang.xupdate.entity.UpdateEntity;

import java.util.Locale;

public final class UpdateUtils {
    private static final String PREFS = "xupdate_prefs";
    private static final String KEY_IGNORE_VERSION = "xupdate_ignore_version";

    private UpdateUtils() {
    }

    /** "最新版本：…\n新版本大小：…\n\n更新内容：\n…"; sizes use 兆 (MB) or KB, the entity size being in KB. */
    public static String getDisplayUpdateInfo(Context context, UpdateEntity entity) {
        StringBuilder sb = new StringBuilder();
        sb.append("最新版本：").append(entity.getVersionName() == null ? "" : entity.getVersionName()).append('\n');
        long kb = entity.getSize();
        if (kb > 0) {
            sb.append("新版本大小：").append(kb >= 1024 ? String.format(Locale.US, "%.2f兆", kb / 1024f) : kb + "KB").append('\n');
        }
        if (!TextUtils.isEmpty(entity.getUpdateContent())) {
            sb.append("\n更新内容：\n").append(entity.getUpdateContent());
        }
        return sb.toString();
    }

    /** True when the active network is Wi-Fi. */
    @SuppressWarnings("deprecation")
    public static boolean checkWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (RuntimeException e) {   // e.g. SecurityException without ACCESS_NETWORK_STATE
            return false;
        }
    }

    /** Remembers versionName as ignored; a later check offering it (not forced) ends with 2007. */
    public static void saveIgnoreVersion(Context context, String versionName) {
        prefs(context).edit().putString(KEY_IGNORE_VERSION, versionName).apply();
    }

    public static boolean isIgnoreVersion(Context context, String versionName) {
        return !TextUtils.isEmpty(versionName) && versionName.equals(prefs(context).getString(KEY_IGNORE_VERSION, null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
