/*
 * Holds the app's version update information: version code and name, update status, change notes,
 * download address, and the package size and MD5. It has only getters, so nothing in this class
 * changes the values once they are set.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 版本更新信息模型类（字段同 XUpdate 的更新信息）
 */
public class UpdateModel {

    private String VersionCode; //版本号
    private String VersionName; //版本名称
    private String UpdateStatus; //更新状态，2 为强制更新
    private String ModifyContent; //更新内容
    private String DownloadUrl; //下载地址
    private long ApkSize; //安装包大小（KB）
    private String ApkMd5; //安装包 MD5

    public String getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getUpdateStatus() {
        return UpdateStatus;
    }

    public String getModifyContent() {
        return ModifyContent;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public long getApkSize() {
        return ApkSize;
    }

    public String getApkMd5() {
        return ApkMd5;
    }
}
