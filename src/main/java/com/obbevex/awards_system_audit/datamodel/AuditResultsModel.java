/*
 * Carries the summary of an audit submission (result log id, message, success and failure counts)
 * and is Parcelable, so it can travel in an Intent or Bundle. The private constructor reads the
 * four fields back in the order writeToParcel writes them, and CREATOR is how Android rebuilds the
 * object.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审核提交结果模型类
 */
public class AuditResultsModel implements Parcelable {

    private int LogId; //结果日志id，0 表示没有明细
    private String Message; //结果提示
    private int SucNum; //成功数
    private int FailNum; //失败数

    public static final Creator<AuditResultsModel> CREATOR = new Creator<AuditResultsModel>() {
        @Override
        public AuditResultsModel createFromParcel(Parcel in) {
            return new AuditResultsModel(in);
        }

        @Override
        public AuditResultsModel[] newArray(int size) {
            return new AuditResultsModel[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private AuditResultsModel(Parcel in) {
        LogId = in.readInt();
        Message = in.readString();
        SucNum = in.readInt();
        FailNum = in.readInt();
    }

    public int getLogId() {
        return LogId;
    }

    public String getMessage() {
        return Message;
    }

    public int getSucNum() {
        return SucNum;
    }

    public int getFailNum() {
        return FailNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor (int, string, int, int); changing one side
        // alone shifts every later read.
        dest.writeInt(LogId);
        dest.writeString(Message);
        dest.writeInt(SucNum);
        dest.writeInt(FailNum);
    }
}
