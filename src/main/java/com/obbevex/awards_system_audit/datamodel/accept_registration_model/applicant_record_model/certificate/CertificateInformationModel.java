/*
 * Holds two image address strings and a list of CertificateParentRecordModel groups, forming the
 * top of a three-level tree whose groups in turn hold CertificateSubRecordModel entries. The whole
 * tree crosses an Android Parcel in one pass. writeToParcel writes the two strings and then the
 * list with writeTypedList, which calls each group's writeToParcel. The Parcel constructor
 * rebuilds the list through that group type's CREATOR. equals and hashCode reach down the tree
 * through List.equals and List.hashCode, so two instances match only when every group, and every
 * entry inside it, matches in order.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description 证件照model
 */
public class CertificateInformationModel implements Parcelable {
    private String UserFaceImg;         //头像地址
    private String UserFaceImgDefault;  //默认头像地址
    private List<CertificateParentRecordModel> PictureList; //证件照父级list

    /**
     * This is the only declared constructor, so instances are produced from a Parcel via CREATOR,
     * or by code in this package or a subclass.
     */
    protected CertificateInformationModel(Parcel in) {
        UserFaceImg = in.readString();
        UserFaceImgDefault = in.readString();
        // createTypedArrayList yields null if the list was written as null and an empty ArrayList
        // if it was written empty, so null and empty stay distinct after a round trip.
        PictureList = in.createTypedArrayList(CertificateParentRecordModel.CREATOR);
    }

    public static final Creator<CertificateInformationModel> CREATOR = new Creator<CertificateInformationModel>() {
        @Override
        public CertificateInformationModel createFromParcel(Parcel in) {
            return new CertificateInformationModel(in);
        }

        @Override
        public CertificateInformationModel[] newArray(int size) {
            return new CertificateInformationModel[size];
        }
    };

    public String getUserFaceImg() {
        return UserFaceImg;
    }

    public void setUserFaceImg(String UserFaceImg) {
        this.UserFaceImg = UserFaceImg;
    }

    public String getUserFaceImgDefault() {
        return UserFaceImgDefault;
    }

    public void setUserFaceImgDefault(String UserFaceImgDefault) {
        this.UserFaceImgDefault = UserFaceImgDefault;
    }

    public List<CertificateParentRecordModel> getPictureList() {
        return PictureList;
    }

    public void setPictureList(List<CertificateParentRecordModel> PictureList) {
        this.PictureList = PictureList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserFaceImg);
        dest.writeString(UserFaceImgDefault);
        // writeTypedList writes the size, or -1 for a null list, and then each group's own fields;
        // the read in the Parcel constructor depends on this layout.
        dest.writeTypedList(PictureList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CertificateInformationModel)) return false;
        CertificateInformationModel that = (CertificateInformationModel) o;

        // List equality depends on order: the same groups in a different order make the two
        // instances unequal, and the comparison recurses into each group's equals.
        return (getUserFaceImg() != null ? getUserFaceImg().equals(that.getUserFaceImg()) : that.getUserFaceImg() == null) &&
                (getUserFaceImgDefault() != null ? getUserFaceImgDefault().equals(that.getUserFaceImgDefault()) : that.getUserFaceImgDefault() == null) &&
                (getPictureList() != null ? getPictureList().equals(that.getPictureList()) : that.getPictureList() == null);
    }

    @Override
    public int hashCode() {
        // Each string contributes its hash or 0 when null, and the list contributes List.hashCode,
        // which combines its groups' hashes in order.
        int result = getUserFaceImg() != null ? getUserFaceImg().hashCode() : 0;
        result = 31 * result + (getUserFaceImgDefault() != null ? getUserFaceImgDefault().hashCode() : 0);
        result = 31 * result + (getPictureList() != null ? getPictureList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CertificateInformationModel{" +
                "UserFaceImg='" + UserFaceImg + '\'' +
                ", UserFaceImgDefault='" + UserFaceImgDefault + '\'' +
                ", PictureList=" + PictureList +
                '}';
    }
}
