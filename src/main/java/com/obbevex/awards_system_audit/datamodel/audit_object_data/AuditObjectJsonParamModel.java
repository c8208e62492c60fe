/*
 * Carries one extra named parameter of an audit object, made up of a required flag, a name, a
 * type, a value and a sort position, and lets it cross Android component boundaries as a Parcel.
 * writeToParcel and the Parcel constructor must handle the five fields in one fixed order: int,
 * string, int, string, int. CREATOR calls that constructor to rebuild an instance. equals and
 * hashCode cover all five fields and treat two null strings as equal.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审核对象扩展字段参数模型类
 */
public class AuditObjectJsonParamModel implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<AuditObjectJsonParamModel> CREATOR = new Creator<AuditObjectJsonParamModel>() {
        @Override
        public AuditObjectJsonParamModel createFromParcel(Parcel in) {
            return new AuditObjectJsonParamModel(in);
        }

        @Override
        public AuditObjectJsonParamModel[] newArray(int size) {
            return new AuditObjectJsonParamModel[size];
        }
    };

    private int IsReq; //是否必填
    private String ParamName; //参数名称
    private int ParamType; //参数类型
    private String ParamValue; //参数值
    private int ParamSortId; //参数排序

    /**
     * Leaves both strings null and all ints 0, so callers fill the object through the setters.
     */
    public AuditObjectJsonParamModel() {
    }

    public AuditObjectJsonParamModel(int isReq, String paramName, int paramType, String paramValue, int paramSortId) {
        IsReq = isReq;
        ParamName = paramName;
        ParamType = paramType;
        ParamValue = paramValue;
        ParamSortId = paramSortId;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so moving one read shifts every later field
     * onto the wrong data; readString gives back null wherever null was written.
     */
    protected AuditObjectJsonParamModel(Parcel in) {
        IsReq = in.readInt();
        ParamName = in.readString();
        ParamType = in.readInt();
        ParamValue = in.readString();
        ParamSortId = in.readInt();
    }

    public int getIsReq() {
        return IsReq;
    }

    public void setIsReq(int isReq) {
        IsReq = isReq;
    }

    public String getParamName() {
        return ParamName;
    }

    public void setParamName(String paramName) {
        ParamName = paramName;
    }

    public int getParamType() {
        return ParamType;
    }

    public void setParamType(int paramType) {
        ParamType = paramType;
    }

    public String getParamValue() {
        return ParamValue;
    }

    public void setParamValue(String paramValue) {
        ParamValue = paramValue;
    }

    public int getParamSortId() {
        return ParamSortId;
    }

    public void setParamSortId(int paramSortId) {
        ParamSortId = paramSortId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(IsReq);
        dest.writeString(ParamName);
        dest.writeInt(ParamType);
        dest.writeString(ParamValue);
        dest.writeInt(ParamSortId);
    }

    /**
     * Two instances match only when all five fields match, and a null name or value matches only
     * another null; the instanceof test also accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuditObjectJsonParamModel)) return false;

        AuditObjectJsonParamModel that = (AuditObjectJsonParamModel) o;

        if (getIsReq() != that.getIsReq()) return false;
        if (getParamType() != that.getParamType()) return false;
        if (getParamSortId() != that.getParamSortId()) return false;
        if (getParamName() != null ? !getParamName().equals(that.getParamName()) : that.getParamName() != null)
            return false;
        return getParamValue() != null ? getParamValue().equals(that.getParamValue()) : that.getParamValue() == null;
    }

    /**
     * Folds the same fields that equals compares using multiplier 31, so equal objects hash alike.
     * Example: IsReq 1, ParamType 2, ParamSortId 3 and both strings null give 1, 31, 963, 29853,
     * then 925446.
     */
    @Override
    public int hashCode() {
        int result = getIsReq();
        result = 31 * result + (getParamName() != null ? getParamName().hashCode() : 0);
        result = 31 * result + getParamType();
        result = 31 * result + (getParamValue() != null ? getParamValue().hashCode() : 0);
        result = 31 * result + getParamSortId();
        return result;
    }

    @Override
    public String toString() {
        return "AuditObjectJsonParamModel{" +
                "IsReq=" + IsReq +
                ", ParamName='" + ParamName + '\'' +
                ", ParamType=" + ParamType +
                ", ParamValue='" + ParamValue + '\'' +
                ", ParamSortId=" + ParamSortId +
                '}';
    }
}
