// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): the global settings (chained) and the entry point
// newBuild(Context) for one update check.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.logs.ILogger;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

public class XUpdate {
    private static volatile XUpdate sInstance;

    Application context;
    boolean debug;
    boolean isWifiOnly;
    boolean isGet = true;
    boolean isAutoMode;   // stored only: the stand-in always goes through the prompter
    String apkCacheDir;
    IUpdateHttpService httpService;
    ILogger logger;
    OnUpdateFailureListener failureListener;

    private XUpdate() {
    }

    public static XUpdate get() {
        if (sInstance == null) {
            synchronized (XUpdate.class) {
                if (sInstance == null) {
                    sInstance = new XUpdate();
                }
            }
        }
        return sInstance;
    }

    public XUpdate debug(boolean debug) { this.debug = debug; return this; }

    /** When true, a check without Wi-Fi fails with 2001. */
    public XUpdate isWifiOnly(boolean wifiOnly) { this.isWifiOnly = wifiOnly; return this; }

    /** true: asyncGet, false: asyncPost for the check request. */
    public XUpdate isGet(boolean get) { this.isGet = get; return this; }

    public XUpdate isAutoMode(boolean autoMode) { this.isAutoMode = autoMode; return this; }

    /** Download directory of the APK; the context's cache dir when unset. */
    public XUpdate setApkCacheDir(String dir) { this.apkCacheDir = dir; return this; }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) { this.httpService = service; return this; }

    public XUpdate setILogger(ILogger logger) { this.logger = logger; return this; }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) { this.failureListener = listener; return this; }

    public void init(Application application) {
        this.context = application;
        _XUpdate.log(Log.DEBUG, "XUpdate initialised", null);
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
