/*
 * Holds a title plus two lists, one of AuditObjectDataUploadListModel entries and one of
 * UserRecordNewFilesModel entries, and carries them across Android Parcels. writeToParcel writes
 * the three fields in a fixed order, and CREATOR rebuilds an instance through the protected
 * constructor, which reads them back in that same order. equals and hashCode both use all three
 * fields and treat two nulls as matching, so the two stay consistent.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuditObjectDataUploadModel implements Parcelable {

    private String UserInformationTitle;
    private List<AuditObjectDataUploadListModel> UserInformationList;
    private List<UserRecordNewFilesModel> UserRecordNewFiles;

    /**
     * Reads must follow the exact order of writeToParcel: the title first, then the typed list,
     * then the new-files list.
     * Any field added on one side must go at the same position on the other.
     */
    protected AuditObjectDataUploadModel(Parcel in) {
        UserInformationTitle = in.readString();
        // Pairs with writeTypedList, which stores elements without class names, so the element
        // CREATOR must be passed explicitly to rebuild each one.
        UserInformationList = in.createTypedArrayList(AuditObjectDataUploadListModel.CREATOR);
        // Pairs with writeList, which tags each element with its type, so a class loader is needed
        // to resolve those types when reading.
        UserRecordNewFiles = in.readArrayList(UserRecordNewFilesModel.class.getClassLoader());
    }

    /**
     * Android locates this field by the name CREATOR, so it must stay public, static and final
     * with that exact name.
     */
    public static final Creator<AuditObjectDataUploadModel> CREATOR = new Creator<AuditObjectDataUploadModel>() {
        @Override
        public AuditObjectDataUploadModel createFromParcel(Parcel in) {
            return new AuditObjectDataUploadModel(in);
        }

        @Override
        public AuditObjectDataUploadModel[] newArray(int size) {
            return new AuditObjectDataUploadModel[size];
        }
    };

    public String getUserInformationTitle() {
        return UserInformationTitle;
    }

    public void setUserInformationTitle(String UserInformationTitle) {
        this.UserInformationTitle = UserInformationTitle;
    }

    public List<AuditObjectDataUploadListModel> getUserInformationList() {
        return UserInformationList;
    }

    public void setUserInformationList(List<AuditObjectDataUploadListModel> UserInformationList) {
        this.UserInformationList = UserInformationList;
    }

    public List<UserRecordNewFilesModel> getUserRecordNewFiles() {
        return UserRecordNewFiles;
    }

    public void setUserRecordNewFiles(List<UserRecordNewFilesModel> UserRecordNewFiles) {
        this.UserRecordNewFiles = UserRecordNewFiles;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are flagged for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserInformationTitle);
        // The two lists use different Parcel formats; changing either write method requires the
        // matching read change in the constructor.
        dest.writeTypedList(UserInformationList);
        dest.writeList(UserRecordNewFiles);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Using instanceof means a subclass instance can compare equal to this class.
        if (!(o instanceof AuditObjectDataUploadModel)) return false;

        AuditObjectDataUploadModel that = (AuditObjectDataUploadModel) o;

        if (getUserInformationTitle() != null ? !getUserInformationTitle().equals(that.getUserInformationTitle()) : that.getUserInformationTitle() != null)
            return false;
        if (getUserInformationList() != null ? !getUserInformationList().equals(that.getUserInformationList()) : that.getUserInformationList() != null)
            return false;
        // A null list equals only another null list; an empty list does not match null.
        return getUserRecordNewFiles() != null ? getUserRecordNewFiles().equals(that.getUserRecordNewFiles()) : that.getUserRecordNewFiles() == null;
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0, so an instance with all fields null hashes to 0; the
        // factor 31 spreads the fields so their order affects the result.
        int result = getUserInformationTitle() != null ? getUserInformationTitle().hashCode() : 0;
        result = 31 * result + (getUserInformationList() != null ? getUserInformationList().hashCode() : 0);
        result = 31 * result + (getUserRecordNewFiles() != null ? getUserRecordNewFiles().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuditObjectDataUploadModel{" +
                "UserInformationTitle='" + UserInformationTitle + '\'' +
                ", UserInformationList=" + UserInformationList +
                ", UserRecordNewFiles=" + UserRecordNewFiles +
                '}';
    }

}
