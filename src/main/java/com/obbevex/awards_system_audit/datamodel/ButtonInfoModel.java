/*
 * Describes one audit action offered to the user: a code to send back on submit and a name to
 * show.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 审核操作按钮模型类（通过、不通过、驳回等）
 */
public class ButtonInfoModel {

    private String ConditionCode; //操作编码，提交审核时传回
    private String ConditionName; //操作名称

    public String getConditionCode() {
        return ConditionCode;
    }

    public String getConditionName() {
        return ConditionName;
    }
}
