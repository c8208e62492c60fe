/*
 * An immutable pair of a folder's display name and path, used as one entry when choosing where
 * downloads go.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 下载目录模型类（选择下载路径时的一个文件夹）
 */
public class DownloadDirectoryModel {

    private final String dirName; //文件夹名
    private final String dirPath; //文件夹路径，“返回上一级”为空

    public DownloadDirectoryModel(String dirName, String dirPath) {
        this.dirName = dirName;
        this.dirPath = dirPath;
    }

    public String getDirName() {
        return dirName;
    }

    public String getDirPath() {
        return dirPath;
    }
}
