/*
 * Turns a Uri into a readable file path. Non-content Uris return their path part. Content Uris
 * first ask the provider for the media DATA column and use that path if the file can be read;
 * otherwise the stream is copied into the app cache dir under the provider's display name.
 * queryString serves both lookups and returns null on any failure.
 */
package com.obbevex.awards_system_audit.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 根据Uri获取文件路径
 */
public class GetPathUtil {
    private static final String TAG = "GetPathUtil";

    /**
     * file:// 直接取路径；content:// 先取媒体库的文件路径，取不到时复制到应用缓存目录再返回其路径。
     * 都失败时返回null
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Any scheme other than content, such as file, is used as a path directly.
            return uri.getPath();
        }
        String path = queryString(context, uri, MediaStore.MediaColumns.DATA);
        // The DATA column may be missing or may point to a file this app cannot read, so it is
        // checked before use.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryString(Context context, Uri uri, String column) {
        // try-with-resources closes the cursor. A provider that rejects the column throws, which
        // is logged and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "查询Uri失败：" + e.getMessage());
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // getName keeps only the last segment of the display name, so the copy always lands
        // directly in the cache dir; an earlier copy with the same name is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            // The inner try closes the output stream before the path is returned.
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(TAG, "复制文件失败：" + e.getMessage());
            return null;
        }
    }
}
