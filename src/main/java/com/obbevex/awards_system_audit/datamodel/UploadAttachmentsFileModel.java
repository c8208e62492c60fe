/*
 * Describes one uploaded audit attachment. setRecordId is the only way this class changes a field,
 * and only the file name can be read back.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 审核附件上传结果模型类。提交审核时整个对象会原样序列化为 Files 传回服务器，
 * 所以服务器返回的字段都要声明在这里
 */
public class UploadAttachmentsFileModel {

    private int ID; //文件id
    private String RecordId; //记录id
    private String UploadFileName; //文件名称
    private String UploadFileUrl; //文件链接
    private String AddTime; //添加时间

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    public String getUploadFileName() {
        return UploadFileName;
    }
}
