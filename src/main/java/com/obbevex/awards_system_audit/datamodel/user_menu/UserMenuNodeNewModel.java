/*
 * One audit entry inside a menu node, made of an audit name, an examine flag, a list of
 * UserMenuLinkModel links and a total count. writeToParcel puts the list between the two ints. The
 * protected Parcel constructor must therefore consume the whole list before reading SumTotal,
 * because UserMenuLinkModel.CREATOR reads the list's elements out of the same Parcel stream.
 * equals and hashCode take in all four fields, the list by its elements.
 */
package com.obbevex.awards_system_audit.datamodel.user_menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserMenuNodeNewModel implements Parcelable {

    private String AuditName;
    private int IsExamine;
    private List<UserMenuLinkModel> LinkModels;
    private int SumTotal;

    public UserMenuNodeNewModel() {
    }

    protected UserMenuNodeNewModel(Parcel in) {
        AuditName = in.readString();
        IsExamine = in.readInt();
        LinkModels = in.createTypedArrayList(UserMenuLinkModel.CREATOR);
        // Read only after the link list is finished. Moving this read above createTypedArrayList
        // would take the list length as SumTotal and misread everything after it.
        SumTotal = in.readInt();
    }

    public String getAuditName() {
        return AuditName;
    }

    public void setAuditName(String AuditName) {
        this.AuditName = AuditName;
    }

    public int getIsExamine() {
        return IsExamine;
    }

    public void setIsExamine(int IsExamine) {
        this.IsExamine = IsExamine;
    }

    public List<UserMenuLinkModel> getLinkModels() {
        return LinkModels;
    }

    public void setLinkModels(List<UserMenuLinkModel> LinkModels) {
        this.LinkModels = LinkModels;
    }

    public int getSumTotal() {
        return SumTotal;
    }

    public void setSumTotal(int SumTotal) {
        this.SumTotal = SumTotal;
    }

    public static final Creator<UserMenuNodeNewModel> CREATOR = new Creator<UserMenuNodeNewModel>() {
        @Override
        public UserMenuNodeNewModel createFromParcel(Parcel in) {
            return new UserMenuNodeNewModel(in);
        }

        @Override
        public UserMenuNodeNewModel[] newArray(int size) {
            return new UserMenuNodeNewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(AuditName);
        parcel.writeInt(IsExamine);
        parcel.writeTypedList(LinkModels);
        parcel.writeInt(SumTotal);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserMenuNodeNewModel)) return false;

        UserMenuNodeNewModel that = (UserMenuNodeNewModel) o;

        // The two ints are compared before the name and the list, and any difference ends the
        // check early.
        if (getIsExamine() != that.getIsExamine()) return false;
        if (getSumTotal() != that.getSumTotal()) return false;
        if (getAuditName() != null ? !getAuditName().equals(that.getAuditName()) : that.getAuditName() != null)
            return false;
        return getLinkModels() != null ? getLinkModels().equals(that.getLinkModels()) : that.getLinkModels() == null;
    }

    @Override
    public int hashCode() {
        // The seed is the name hash alone (0 when the name is null), not multiplied by 31.
        // Example: a null name, IsExamine 1, a null list and SumTotal 2 give 0, then 1, then 31,
        // then 31*31+2 = 963.
        int result = getAuditName() != null ? getAuditName().hashCode() : 0;
        result = 31 * result + getIsExamine();
        result = 31 * result + (getLinkModels() != null ? getLinkModels().hashCode() : 0);
        result = 31 * result + getSumTotal();
        return result;
    }

    @Override
    public String toString() {
        return "TestUserMenuNodeNewModel{" +
                "AuditName='" + AuditName + '\'' +
                ", IsExamine=" + IsExamine +
                ", LinkModels=" + LinkModels +
                ", SumTotal=" + SumTotal +
                '}';
    }
}
