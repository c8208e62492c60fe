/*
 * Answers two questions about this app: whether its process is currently in the foreground, and
 * whether a runtime permission has been granted.
 */
package com.obbevex.awards_system_audit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 应用状态与权限判断
 */
public class PackageUtil {

    /**
     * 应用是否在前台
     */
    public static boolean isTopApplication(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // The list can be null, which counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package counts, and the first match decides.
            if (context.getPackageName().equals(process.processName)) {
                // Only IMPORTANCE_FOREGROUND counts, so a visible but unfocused app returns false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 是否已获得该权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // ContextCompat works on every API level, and only PERMISSION_GRANTED gives true.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
