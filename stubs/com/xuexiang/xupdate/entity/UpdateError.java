// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): an update error carrying one of the XUpdate 2.x error codes.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    private static final long serialVersionUID = 1L;

    /** The error codes (same values as XUpdate 2.x). */
    public static final class ERROR {
        public static final int CHECK_NET_REQUEST = 2000;
        public static final int CHECK_NO_WIFI = 2001;
        public static final int CHECK_NO_NETWORK = 2002;
        public static final int CHECK_UPDATING = 2003;
        public static final int CHECK_NO_NEW_VERSION = 2004;
        public static final int CHECK_JSON_EMPTY = 2005;
        public static final int CHECK_PARSE = 2006;
        public static final int CHECK_IGNORED_VERSION = 2007;
        public static final int CHECK_APK_CACHE_DIR_EMPTY = 2008;
        public static final int PROMPT_UNKNOWN = 3000;
        public static final int PROMPT_ACTIVITY_DESTROY = 3001;
        public static final int DOWNLOAD_FAILED = 4000;
        public static final int DOWNLOAD_PERMISSION_DENIED = 4001;
        public static final int INSTALL_FAILED = 5000;
        public static final int UNKNOWN = 5100;

        private ERROR() { }
    }

    private final int code;

    public UpdateError(int code) { this(code, null); }

    public UpdateError(int code, String detail) {
        super(describe(code) + (detail == null || detail.isEmpty() ? "" : ": " + detail));
        this.code = code;
    }

    public int getCode() { return code; }

    /**
     * XUpdate keeps its own Chinese message texts for these codes, so the English getMessage()
     * wording of this stub does not match the library's.
     */
    private static String describe(int code) {
        switch (code) {
            case ERROR.CHECK_NET_REQUEST: return "update check request failed";
            case ERROR.CHECK_NO_WIFI: return "no Wi-Fi";
            case ERROR.CHECK_NO_NETWORK: return "no network";
            case ERROR.CHECK_UPDATING: return "an update check is already running";
            case ERROR.CHECK_NO_NEW_VERSION: return "no new version";
            case ERROR.CHECK_JSON_EMPTY: return "update check returned an empty body";
            case ERROR.CHECK_PARSE: return "update information could not be parsed";
            case ERROR.CHECK_IGNORED_VERSION: return "version was ignored";
            case ERROR.CHECK_APK_CACHE_DIR_EMPTY: return "no APK cache directory";
            case ERROR.PROMPT_UNKNOWN: return "update prompt failed";
            case ERROR.PROMPT_ACTIVITY_DESTROY: return "prompt activity destroyed";
            case ERROR.DOWNLOAD_FAILED: return "download failed";
            case ERROR.DOWNLOAD_PERMISSION_DENIED: return "storage permission denied";
            case ERROR.INSTALL_FAILED: return "install failed";
            default: return "unknown update error";
        }
    }

    @Override
    public String toString() { return "UpdateError{code=" + code + ", message=" + getMessage() + "}"; }
}
