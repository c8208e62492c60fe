/*
 * Opens an Activity class from the given Activity, or from the application context when the
 * Activity is null.
 */
package com.obbevex.awards_system_audit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obbevex.awards_system_audit.base.JiShengApplication;

/**
 * 页面跳转
 */
public class IntentUtil {

    /**
     * 打开页面；没有可用的Activity(如栈顶为空)时从应用上下文以新任务打开
     */
    public static void startActivity(Activity activity, Class<?> cls) {
        Context context = activity != null ? activity : JiShengApplication.getInstance();
        Intent intent = new Intent(context, cls);
        if (activity == null) {
            // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in the fallback case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
