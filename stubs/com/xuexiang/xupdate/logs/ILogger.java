// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): the logger the app sets with XUpdate.setILogger.
package com.xuexiang.xupdate.logs;

public interface ILogger {
    /** priority uses the android.util.Log levels; t may be null. */
    void log(int priority, String tag, String message, Throwable t);
}
