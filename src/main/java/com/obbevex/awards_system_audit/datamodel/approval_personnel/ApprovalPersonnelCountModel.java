/*
 * Carries one count result together with a pass message, a process status type value and its name,
 * as a Parcelable for passing between Android components. writeToParcel writes the fields and the
 * private Parcel constructor reads them in one shared order: int, string, int, string. CREATOR is
 * what invokes that constructor. equals and hashCode use all four fields.
 */
package com.obbevex.awards_system_audit.datamodel.approval_personnel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：审核人员数量查询结果对象
 */
public class ApprovalPersonnelCountModel implements Parcelable {

    /**
     * The only constructor declared is private, so code outside this class cannot call new on it.
     * The read order must stay in step with writeToParcel.
     */
    private ApprovalPersonnelCountModel(Parcel in) {
        this.Count = in.readInt();
        this.PassName = in.readString();
        this.PassType = in.readInt();
        this.ProcessStatus = in.readString();
    }

    /*Model*/
    public static final Creator<ApprovalPersonnelCountModel> CREATOR = new Creator<ApprovalPersonnelCountModel>() {
        @Override
        public ApprovalPersonnelCountModel createFromParcel(Parcel source) {
            return new ApprovalPersonnelCountModel(source);
        }

        @Override
        public ApprovalPersonnelCountModel[] newArray(int size) {
            return new ApprovalPersonnelCountModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also records null, so a null PassName or ProcessStatus survives the round
        // trip as null.
        dest.writeInt(this.Count);
        dest.writeString(this.PassName);
        dest.writeInt(this.PassType);
        dest.writeString(this.ProcessStatus);
    }

    /*Variable*/
    private int Count;//数量
    private String PassName;//审核校验提示
    private int PassType;//流程状态类型值
    private String ProcessStatus;//流程状态名称

    /*Setter And Getter*/
    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getPassName() {
        return PassName;
    }

    public void setPassName(String passName) {
        PassName = passName;
    }

    public int getPassType() {
        return PassType;
    }

    public void setPassType(int passType) {
        PassType = passType;
    }

    public String getProcessStatus() {
        return ProcessStatus;
    }

    public void setProcessStatus(String processStatus) {
        ProcessStatus = processStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApprovalPersonnelCountModel)) return false;

        ApprovalPersonnelCountModel that = (ApprovalPersonnelCountModel) o;

        // Count and PassType are compared numerically before the two strings, each of which
        // matches when both are null or both are equal.
        if (getCount() != that.getCount()) return false;
        if (getPassType() != that.getPassType()) return false;
        if (getPassName() != null ? !getPassName().equals(that.getPassName()) : that.getPassName() != null)
            return false;
        return getProcessStatus() != null ? getProcessStatus().equals(that.getProcessStatus()) : that.getProcessStatus() == null;

    }

    @Override
    public int hashCode() {
        // Example: Count 5, PassName null, PassType 2 and ProcessStatus null give 5, 155, 4807 and
        // 149017.
        int result = getCount();
        result = 31 * result + (getPassName() != null ? getPassName().hashCode() : 0);
        result = 31 * result + getPassType();
        result = 31 * result + (getProcessStatus() != null ? getProcessStatus().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApprovalPersonnelCountModel{" +
                "Count=" + Count +
                ", PassName='" + PassName + '\'' +
                ", PassType=" + PassType +
                ", ProcessStatus='" + ProcessStatus + '\'' +
                '}';
    }
}
