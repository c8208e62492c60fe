// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): the parsed update information (version, download URL, size in KB, ...).
package com.xuexiang.xupdate.entity;

public class UpdateEntity {
    private boolean hasUpdate;
    private boolean isForce;
    private boolean isIgnorable;
    private int versionCode;
    private String versionName;
    private String updateContent;
    private String downloadUrl;
    private long size;
    private String md5;

    public UpdateEntity setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; return this; }
    public UpdateEntity setForce(boolean force) { this.isForce = force; if (force) isIgnorable = false; return this; }
    public UpdateEntity setVersionCode(int versionCode) { this.versionCode = versionCode; return this; }
    public UpdateEntity setVersionName(String versionName) { this.versionName = versionName; return this; }
    public UpdateEntity setUpdateContent(String updateContent) { this.updateContent = updateContent; return this; }
    public UpdateEntity setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }
    /** Size in KB. */
    public UpdateEntity setSize(long size) { this.size = size; return this; }
    public UpdateEntity setMd5(String md5) { this.md5 = md5; return this; }

    public boolean isHasUpdate() { return hasUpdate; }
    public boolean isForce() { return isForce; }
    /** Whether the prompt may offer "ignore this version"; false unless set by the parser (the app never sets it). */
    public boolean isIgnorable() { return isIgnorable; }
    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getUpdateContent() { return updateContent; }
    public String getDownloadUrl() { return downloadUrl; }
    public long getSize() { return size; }
    public String getMd5() { return md5; }
}
