/*
 * Pairs an int count with a list of CompletePersonnelModel entries so both can travel through an
 * Android Parcel, and gives the pair value-based equality and hashing. writeToParcel writes the
 * int and then the typed list, and the private Parcel constructor reads them back in that same
 * order when CREATOR is called. The count and the list are stored independently, and nothing in
 * this class keeps AuditCount equal to the list size.
 */
package com.obbevex.awards_system_audit.datamodel.complete;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompletePersonnelDataModel implements Parcelable {

    private int AuditCount;
    private List<CompletePersonnelModel> AuditList;

    /**
     * This is the only declared constructor, so in this code instances come from
     * CREATOR.createFromParcel. A null list written by writeTypedList is read back as null, not as
     * an empty list.
     */
    private CompletePersonnelDataModel(Parcel in) {
        AuditCount = in.readInt();
        AuditList = in.createTypedArrayList(CompletePersonnelModel.CREATOR);
    }

    public static final Creator<CompletePersonnelDataModel> CREATOR = new Creator<CompletePersonnelDataModel>() {
        @Override
        public CompletePersonnelDataModel createFromParcel(Parcel in) {
            return new CompletePersonnelDataModel(in);
        }

        @Override
        public CompletePersonnelDataModel[] newArray(int size) {
            return new CompletePersonnelDataModel[size];
        }
    };

    public int getAuditCount() {
        return AuditCount;
    }

    public void setAuditCount(int AuditCount) {
        this.AuditCount = AuditCount;
    }

    public List<CompletePersonnelModel> getAuditList() {
        return AuditList;
    }

    public void setAuditList(List<CompletePersonnelModel> AuditList) {
        this.AuditList = AuditList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(AuditCount);
        dest.writeTypedList(AuditList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CompletePersonnelDataModel)) {
            return false;
        }

        CompletePersonnelDataModel that = (CompletePersonnelDataModel) o;

        if (getAuditCount() != that.getAuditCount()) {
            return false;
        }
        // List.equals compares elements in order using CompletePersonnelModel.equals, so the same
        // entries in a different order make the two objects unequal.
        return getAuditList() != null ? getAuditList().equals(that.getAuditList()) : that.getAuditList() == null;

    }

    @Override
    public int hashCode() {
        int result = getAuditCount();
        // Example: AuditCount 2 with a null list gives 31*2+0 = 62, and with an empty list, whose
        // hashCode is 1, it gives 63.
        result = 31 * result + (getAuditList() != null ? getAuditList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CompletePersonnelDataModel{" +
                "AuditCount=" + AuditCount +
                ", AuditList=" + AuditList +
                '}';
    }
}
