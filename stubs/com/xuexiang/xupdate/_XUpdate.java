// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): internal helpers; error reporting to the global failure
// listener and the logger, logging, and posting to the main thread.
package com.xuexiang.xupdate;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.logs.ILogger;

public final class _XUpdate {
    static final String TAG = "XUpdate";

    private _XUpdate() {
    }

    public static void onUpdateError(int code) {
        onUpdateError(new UpdateError(code));
    }

    public static void onUpdateError(int code, String detail) {
        onUpdateError(new UpdateError(code, detail));
    }

    public static void onUpdateError(UpdateError error) {
        log(Log.ERROR, error.getMessage(), error);
        OnUpdateFailureListener listener = XUpdate.get().failureListener;
        if (listener != null) {
            listener.onFailure(error);
        }
    }

    /** Errors are always logged; other levels only in debug mode. Goes to the ILogger if set, else to android.util.Log. */
    static void log(int priority, String message, Throwable t) {
        XUpdate x = XUpdate.get();
        if (priority < Log.ERROR && !x.debug) {
            return;
        }
        ILogger logger = x.logger;
        if (logger != null) {
            logger.log(priority, TAG, message, t);
        } else if (x.debug) {
            Log.println(priority, TAG, t == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(t));
        }
    }

    /** Runs r now when on the main thread, otherwise posts it there. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
