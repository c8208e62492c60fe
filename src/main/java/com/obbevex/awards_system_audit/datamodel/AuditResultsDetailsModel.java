/*
 * Holds one record's result from a submitted audit: the person's name and ID-card number, whether
 * it succeeded, and the server's explanation. It has only getters, so nothing in this class
 * changes the values once they are set, and equals, hashCode and toString all cover the same four
 * fields.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 审核结果明细模型类（一条记录的提交结果）
 */
public class AuditResultsDetailsModel {

    private String Name; //姓名
    private String IdCardNo; //身份证号
    private boolean IsSuccess; //是否成功
    private String Message; //结果说明

    public String getName() {
        return Name;
    }

    public String getIdCardNo() {
        return IdCardNo;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuditResultsDetailsModel)) return false;

        AuditResultsDetailsModel that = (AuditResultsDetailsModel) o;

        // Equal only when all four fields match; a null name, ID or message equals only another
        // null in that field.
        if (IsSuccess != that.IsSuccess) return false;
        if (Name != null ? !Name.equals(that.Name) : that.Name != null) return false;
        if (IdCardNo != null ? !IdCardNo.equals(that.IdCardNo) : that.IdCardNo != null) return false;
        return Message != null ? Message.equals(that.Message) : that.Message == null;
    }

    @Override
    public int hashCode() {
        // Fields fold in with multiplier 31, a null string counts as 0 and IsSuccess as 1 or 0, so
        // objects equal by equals always hash alike.
        int result = Name != null ? Name.hashCode() : 0;
        result = 31 * result + (IdCardNo != null ? IdCardNo.hashCode() : 0);
        result = 31 * result + (IsSuccess ? 1 : 0);
        result = 31 * result + (Message != null ? Message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuditResultsDetailsModel{" +
                "Name='" + Name + '\'' +
                ", IdCardNo='" + IdCardNo + '\'' +
                ", IsSuccess=" + IsSuccess +
                ", Message='" + Message + '\'' +
                '}';
    }
}
