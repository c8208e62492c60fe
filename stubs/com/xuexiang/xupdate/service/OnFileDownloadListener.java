// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): progress listener of an APK download started by IUpdateProxy.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** progress is a fraction 0..1, total the size in bytes. */
    void onProgress(float progress, long total);

    /** Returning true makes XUpdate install the downloaded APK. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
