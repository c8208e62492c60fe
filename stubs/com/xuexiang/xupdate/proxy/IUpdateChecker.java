// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): runs the version check request and handles its result.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateChecker {
    /** Called on the calling (UI) thread before the request. */
    void onBeforeCheck();

    void checkVersion(boolean isGet, String url, Map<String, Object> params, IUpdateProxy updateProxy);

    /** Called on the main thread once the request has completed or failed. */
    void onAfterCheck();

    void processCheckResult(String result, IUpdateProxy updateProxy);
}
