/*
 * Carries one auditor's profile as a Parcelable so it can travel between Android components: a
 * user id and name, phone fields, a company title and avatar details. All eight fields pass
 * through one fixed sequence: writeToParcel writes a string, an int, then six strings, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same sequence. The
 * avatar is described by three fields, an int flag, a name and a URL string, which this class
 * stores independently and never checks against each other. equals, hashCode and toString each
 * cover all eight fields.
 */
package com.obbevex.awards_system_audit.datamodel.approval_personnel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：审核人员信息查询对象
 */
public class ApprovalResultModel implements Parcelable {

    /**
     * Declared private and the only constructor, so no code outside this class can call new on it.
     * It reads one string, one int, then six strings.
     */
    private ApprovalResultModel(Parcel in) {
        this.AuditorPerson = in.readString();
        // The single int sits second in the stream; moving it here without moving it in
        // writeToParcel would misread every field after it.
        this.IsAvatarImg = in.readInt();
        this.Phone = in.readString();
        this.AvatarImgName = in.readString();
        this.LotusTitle = in.readString();
        this.PhoneName = in.readString();
        this.AvatarImg = in.readString();
        this.AuditorPersonName = in.readString();
    }

    /*Model*/
    public static final Creator<ApprovalResultModel> CREATOR = new Creator<ApprovalResultModel>() {
        @Override
        public ApprovalResultModel createFromParcel(Parcel source) {
            return new ApprovalResultModel(source);
        }

        @Override
        public ApprovalResultModel[] newArray(int size) {
            return new ApprovalResultModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString writes null strings as null markers and they are read back as null, so an
        // absent phone or avatar URL does not become an empty string.
        dest.writeString(this.AuditorPerson);
        dest.writeInt(this.IsAvatarImg);
        dest.writeString(this.Phone);
        dest.writeString(this.AvatarImgName);
        dest.writeString(this.LotusTitle);
        dest.writeString(this.PhoneName);
        dest.writeString(this.AvatarImg);
        dest.writeString(this.AuditorPersonName);
    }

    /*Variable*/
    private String AuditorPerson;//用户ID
    /**
     * Stored as an int rather than a boolean, and this class places no limit on its value.
     */
    private int IsAvatarImg;//是否有头像
    private String Phone;//手机号码
    private String AvatarImgName;//头像名称
    private String LotusTitle;//公司名称
    private String PhoneName;
    private String AvatarImg;//头像URL
    private String AuditorPersonName;//用户名称

    /*Setter And Getter*/
    public String getAuditorPerson() {
        return AuditorPerson;
    }

    public void setAuditorPerson(String auditorPerson) {
        AuditorPerson = auditorPerson;
    }

    public int getIsAvatarImg() {
        return IsAvatarImg;
    }

    public void setIsAvatarImg(int isAvatarImg) {
        IsAvatarImg = isAvatarImg;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAvatarImgName() {
        return AvatarImgName;
    }

    public void setAvatarImgName(String avatarImgName) {
        AvatarImgName = avatarImgName;
    }

    public String getLotusTitle() {
        return LotusTitle;
    }

    public void setLotusTitle(String lotusTitle) {
        LotusTitle = lotusTitle;
    }

    public String getPhoneName() {
        return PhoneName;
    }

    public void setPhoneName(String phoneName) {
        PhoneName = phoneName;
    }

    public String getAvatarImg() {
        return AvatarImg;
    }

    public void setAvatarImg(String avatarImg) {
        AvatarImg = avatarImg;
    }

    public String getAuditorPersonName() {
        return AuditorPersonName;
    }

    public void setAuditorPersonName(String auditorPersonName) {
        AuditorPersonName = auditorPersonName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApprovalResultModel)) return false;

        ApprovalResultModel that = (ApprovalResultModel) o;

        // Checks the int flag first, then the seven strings one at a time, each equal only when
        // both are null or both hold equal text; the first mismatch returns false.
        if (getIsAvatarImg() != that.getIsAvatarImg()) return false;
        if (getAuditorPerson() != null ? !getAuditorPerson().equals(that.getAuditorPerson()) : that.getAuditorPerson() != null)
            return false;
        if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null)
            return false;
        if (getAvatarImgName() != null ? !getAvatarImgName().equals(that.getAvatarImgName()) : that.getAvatarImgName() != null)
            return false;
        if (getLotusTitle() != null ? !getLotusTitle().equals(that.getLotusTitle()) : that.getLotusTitle() != null)
            return false;
        if (getPhoneName() != null ? !getPhoneName().equals(that.getPhoneName()) : that.getPhoneName() != null)
            return false;
        if (getAvatarImg() != null ? !getAvatarImg().equals(that.getAvatarImg()) : that.getAvatarImg() != null)
            return false;
        return getAuditorPersonName() != null ? getAuditorPersonName().equals(that.getAuditorPersonName()) : that.getAuditorPersonName() == null;

    }

    @Override
    public int hashCode() {
        // Starts from AuditorPerson's hash, or 0 when it is null, then folds in each remaining
        // field as result times 31 plus that field's hash, in declaration order; null strings
        // contribute 0. With AuditorPerson null, IsAvatarImg 1 and every other string null, the
        // steps run 0, 1, 31, 961, 29791, 923521, 28629151 and 887503681.
        int result = getAuditorPerson() != null ? getAuditorPerson().hashCode() : 0;
        result = 31 * result + getIsAvatarImg();
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getAvatarImgName() != null ? getAvatarImgName().hashCode() : 0);
        result = 31 * result + (getLotusTitle() != null ? getLotusTitle().hashCode() : 0);
        result = 31 * result + (getPhoneName() != null ? getPhoneName().hashCode() : 0);
        result = 31 * result + (getAvatarImg() != null ? getAvatarImg().hashCode() : 0);
        result = 31 * result + (getAuditorPersonName() != null ? getAuditorPersonName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the strings; a null field appears as the word null.
        return "ApprovalResultModel{" +
                "AuditorPerson='" + AuditorPerson + '\'' +
                ", IsAvatarImg=" + IsAvatarImg +
                ", Phone='" + Phone + '\'' +
                ", AvatarImgName='" + AvatarImgName + '\'' +
                ", LotusTitle='" + LotusTitle + '\'' +
                ", PhoneName='" + PhoneName + '\'' +
                ", AvatarImg='" + AvatarImg + '\'' +
                ", AuditorPersonName='" + AuditorPersonName + '\'' +
                '}';
    }
}
