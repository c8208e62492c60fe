/*
 * Gives a file path for a picked-file Uri by delegating to GetPathUtil.getRealPathFromURI.
 */
package com.obbevex.awards_system_audit.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 根据选择文件返回的Uri获取文件路径，与 GetPathUtil 同一规则
 */
public class GetFileUtils {

    /**
     * 取不到路径时返回null
     */
    public static String getPath(Context context, Uri uri) {
        return GetPathUtil.getRealPathFromURI(context, uri);
    }
}
