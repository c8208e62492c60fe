// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): one update run, built by UpdateManager.Builder; it checks
// through the checker, prompts through the prompter and, as IUpdateProxy, downloads and installs the APK.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateChecker;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateManager implements IUpdateProxy {
    private final Context context;
    private final String url;
    private final IUpdateChecker checker;
    private final IUpdateParser parser;
    private final IUpdatePrompter prompter;
    private final IUpdateHttpService httpService;

    private UpdateManager(Builder b) {
        this.context = b.context;
        this.url = b.url == null ? null : b.url.trim();
        this.checker = b.checker != null ? b.checker : new DefaultUpdateChecker();
        this.parser = b.parser;
        this.prompter = b.prompter;
        this.httpService = XUpdate.get().httpService;
    }

    /** Starts the check; the checker's onBeforeCheck runs on the calling thread. */
    public void update() {
        XUpdate x = XUpdate.get();
        if (httpService == null) {
            _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_NET_REQUEST, "no IUpdateHttpService set");
        } else if (TextUtils.isEmpty(url)) {
            _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_NET_REQUEST, "update url is empty");
        } else if (x.isWifiOnly && !UpdateUtils.checkWifi(context)) {
            _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_NO_WIFI);
        } else {
            // The check request always gets an empty parameter map, because this Builder has no
            // way to add parameters, whereas XUpdate's builder can pass request parameters through
            // to the checker.
            Map<String, Object> params = new HashMap<>();
            _XUpdate.log(Log.DEBUG, "checking " + url, null);
            checker.checkVersion(x.isGet, url, params, this);
        }
    }

    @Override
    public Context getContext() { return context; }

    @Override
    public IUpdateHttpService getIUpdateHttpService() { return httpService; }

    @Override
    public boolean isAsyncParser() { return parser != null && parser.isAsyncParser(); }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        if (parser == null) throw new IllegalStateException("no IUpdateParser set");
        return parser.parseJson(json);
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {
        if (parser == null) throw new IllegalStateException("no IUpdateParser set");
        parser.parseJson(json, callback);
    }

    @Override
    public void findNewVersion(UpdateEntity updateEntity) {
        if (prompter == null) {
            _XUpdate.onUpdateError(UpdateError.ERROR.PROMPT_UNKNOWN, "no IUpdatePrompter set");
            return;
        }
        try {
            // The prompter always gets a fresh, empty PromptEntity, because this Builder collects
            // no prompt settings; XUpdate hands over the prompt settings gathered by its builder.
            prompter.showPrompt(updateEntity, this, new PromptEntity());
        } catch (Throwable t) {
            _XUpdate.onUpdateError(UpdateError.ERROR.PROMPT_UNKNOWN, t.toString());
        }
    }

    @Override
    public void startDownload(final UpdateEntity entity, final OnFileDownloadListener listener) {
        String downloadUrl = entity.getDownloadUrl();
        if (httpService == null || TextUtils.isEmpty(downloadUrl)) {
            listener.onError(new UpdateError(UpdateError.ERROR.DOWNLOAD_FAILED,
                    httpService == null ? "no IUpdateHttpService set" : "download url is empty"));
            return;
        }
        String dir = XUpdate.get().apkCacheDir;
        if (TextUtils.isEmpty(dir)) {
            dir = context.getCacheDir().getAbsolutePath();
        }
        new File(dir).mkdirs();
        httpService.download(downloadUrl, dir, fileNameOf(downloadUrl), new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() { listener.onStart(); }

            @Override
            public void onProgress(float progress, long total) { listener.onProgress(progress, total); }

            @Override
            public void onSuccess(File file) {
                if (listener.onCompleted(file)) {
                    installApk(file);
                }
            }

            @Override
            public void onError(Throwable throwable) { listener.onError(throwable); }
        });
    }

    private static String fileNameOf(String downloadUrl) {
        String path = Uri.parse(downloadUrl.trim()).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "update.apk" : path;
    }

    private void installApk(File file) {
        try {
            Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Throwable t) {
            _XUpdate.onUpdateError(UpdateError.ERROR.INSTALL_FAILED, t.toString());
        }
    }

    /** Collects the parts of one update run; update() builds and starts it. */
    public static class Builder {
        final Context context;
        String url;
        IUpdateChecker checker;
        IUpdateParser parser;
        IUpdatePrompter prompter;

        Builder(Context context) { this.context = context; }

        public Builder updateUrl(String url) { this.url = url; return this; }

        public Builder updateChecker(IUpdateChecker checker) { this.checker = checker; return this; }

        public Builder updateParser(IUpdateParser parser) { this.parser = parser; return this; }

        public Builder updatePrompter(IUpdatePrompter prompter) { this.prompter = prompter; return this; }

        public UpdateManager build() { return new UpdateManager(this); }

        public void update() { build().update(); }
    }
}
