/*
 * Static file helpers: recursive delete, an existence check that guards against empty paths, and
 * directory creation.
 */
package com.obbevex.awards_system_audit.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 删除文件；目录连同其内容一起删除
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so only directories recurse. Child results are
        // ignored, so a directory whose child could not be removed fails its own delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    /**
     * 文件(或文件夹)是否存在；路径为空时返回false
     */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 创建目标目录(已存在时不做处理)
     */
    public static boolean prepareFile(String dirPath) {
        File dir = new File(dirPath);
        // True when the directory already exists or was created; false when a non-directory
        // occupies the path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
