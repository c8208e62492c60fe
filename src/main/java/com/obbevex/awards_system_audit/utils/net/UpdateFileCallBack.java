/*
 * Streams a download response straight into a file and reports progress while it writes.
 * parseNetworkResponse does the copying and returns the written File. Each chunk posts an
 * inProgress call to the main looper through one shared Handler.
 */
package com.obbevex.awards_system_audit.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件的回调：响应内容写入 destFileDir/destFileName，进度(0~1)在主线程回调 inProgress
 */
public abstract class UpdateFileCallBack extends Callback<File> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private final String destFileDir;
    private final String destFileName;

    public UpdateFileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response body is null");
        }
        File dir = new File(destFileDir);
        // An existing directory is reused. mkdirs also creates missing parents, and if it fails no
        // file is opened.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + destFileDir);
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the length is unknown, and progress then stays 0. For example,
        // 4096 of 16384 bytes gives 0.25.
        long total = body.contentLength();
        long sum = 0;
        byte[] buffer = new byte[8192];
        // Both streams close even on error. A file with the same name is overwritten, and a failed
        // read leaves a partial file behind.
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                float progress = total > 0 ? sum * 1.0f / total : 0;
                // progress is a new local on each pass, so each posted call reports the value from
                // its own chunk.
                MAIN_HANDLER.post(() -> inProgress(progress, total, id));
            }
            out.flush();
        }
        return file;
    }
}
