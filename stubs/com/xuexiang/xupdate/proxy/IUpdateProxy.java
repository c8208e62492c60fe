// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): one update run as seen by the checker and the prompter (parse, prompt, download).
package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public interface IUpdateProxy {
    Context getContext();

    IUpdateHttpService getIUpdateHttpService();

    boolean isAsyncParser();

    UpdateEntity parseJson(String json) throws Exception;

    void parseJson(String json, IUpdateParseCallback callback) throws Exception;

    /** A new version was found: show the prompt. */
    void findNewVersion(UpdateEntity updateEntity);

    /** Downloads the APK of the entity; when the listener's onCompleted returns true, installs it. */
    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener);
}
