/*
 * Holds a set of area-code strings, default address text and code, a phone, a user GUID, a record
 * id and a list of OtherParamModel entries as a mutable bean that can be passed between Android
 * components as a Parcelable. The Parcel constructor, reached through CREATOR, and writeToParcel
 * form a pair that must read and write the same fields in the same order. The nested list is
 * delegated to OtherParamModel's own CREATOR and writeToParcel. equals and hashCode cover the same
 * thirteen fields, so objects that compare equal also hash equal, and toString prints every field,
 * including the nested list.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.other;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OtherInformationModel implements Parcelable {

    private String AreaCodeZhen;
    private String AreaCodeSheng;
    private String AreaCodeCun;
    private String UserGuid;
    private String AreaCodeShi;
    private String UserDefaultAddressInfo;
    private String Phone;
    private String AreaCodeQu;
    private String AreaCodeZu;
    private int RecordId;
    private String UserDefaultAddressCode;
    private String UserDefaultAddressLangInfo;
    /**
     * Nested entries that travel through the parcel as a typed list; after unparceling this can be
     * null if null was written.
     */
    private List<OtherParamModel> ParamList;

    /**
     * The only constructor shown, so in this code new instances come from a Parcel via CREATOR.
     * Each read must match the write at the same position in writeToParcel. ParamList is read
     * after RecordId rather than in declaration order, and writeToParcel does the same. Moving any
     * read without moving its write shifts every later value into the wrong field.
     */
    protected OtherInformationModel(Parcel in) {
        AreaCodeZhen = in.readString();
        AreaCodeSheng = in.readString();
        AreaCodeCun = in.readString();
        UserGuid = in.readString();
        AreaCodeShi = in.readString();
        UserDefaultAddressInfo = in.readString();
        Phone = in.readString();
        AreaCodeQu = in.readString();
        AreaCodeZu = in.readString();
        RecordId = in.readInt();
        // createTypedArrayList reads a length and then builds that many elements through
        // OtherParamModel.CREATOR. A null list, written as length -1, comes back as null, and an
        // empty list comes back as an empty ArrayList.
        ParamList = in.createTypedArrayList(OtherParamModel.CREATOR);
        UserDefaultAddressCode = in.readString();
        UserDefaultAddressLangInfo = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when it unparcels the class. newArray
     * backs typed-array reads.
     */
    public static final Creator<OtherInformationModel> CREATOR = new Creator<OtherInformationModel>() {
        @Override
        public OtherInformationModel createFromParcel(Parcel in) {
            return new OtherInformationModel(in);
        }

        @Override
        public OtherInformationModel[] newArray(int size) {
            return new OtherInformationModel[size];
        }
    };

    public String getAreaCodeZhen() {
        return AreaCodeZhen;
    }

    public void setAreaCodeZhen(String AreaCodeZhen) {
        this.AreaCodeZhen = AreaCodeZhen;
    }

    public String getAreaCodeSheng() {
        return AreaCodeSheng;
    }

    public void setAreaCodeSheng(String AreaCodeSheng) {
        this.AreaCodeSheng = AreaCodeSheng;
    }

    public String getAreaCodeCun() {
        return AreaCodeCun;
    }

    public void setAreaCodeCun(String AreaCodeCun) {
        this.AreaCodeCun = AreaCodeCun;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }

    public String getAreaCodeShi() {
        return AreaCodeShi;
    }

    public void setAreaCodeShi(String AreaCodeShi) {
        this.AreaCodeShi = AreaCodeShi;
    }

    public String getUserDefaultAddressInfo() {
        return UserDefaultAddressInfo;
    }

    public void setUserDefaultAddressInfo(String UserDefaultAddressInfo) {
        this.UserDefaultAddressInfo = UserDefaultAddressInfo;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getAreaCodeQu() {
        return AreaCodeQu;
    }

    public void setAreaCodeQu(String AreaCodeQu) {
        this.AreaCodeQu = AreaCodeQu;
    }

    public String getAreaCodeZu() {
        return AreaCodeZu;
    }

    public void setAreaCodeZu(String AreaCodeZu) {
        this.AreaCodeZu = AreaCodeZu;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int RecordId) {
        this.RecordId = RecordId;
    }

    public List<OtherParamModel> getParamList() {
        return ParamList;
    }

    public void setParamList(List<OtherParamModel> ParamList) {
        this.ParamList = ParamList;
    }

    public String getUserDefaultAddressCode() {
        return UserDefaultAddressCode;
    }

    public void setUserDefaultAddressCode(String UserDefaultAddressCode) {
        this.UserDefaultAddressCode = UserDefaultAddressCode;
    }

    public String getUserDefaultAddressLangInfo() {
        return UserDefaultAddressLangInfo;
    }

    public void setUserDefaultAddressLangInfo(String UserDefaultAddressLangInfo) {
        this.UserDefaultAddressLangInfo = UserDefaultAddressLangInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back: nine strings,
        // the int, the list, then the last two strings.
        dest.writeString(AreaCodeZhen);
        dest.writeString(AreaCodeSheng);
        dest.writeString(AreaCodeCun);
        dest.writeString(UserGuid);
        dest.writeString(AreaCodeShi);
        dest.writeString(UserDefaultAddressInfo);
        dest.writeString(Phone);
        dest.writeString(AreaCodeQu);
        dest.writeString(AreaCodeZu);
        dest.writeInt(RecordId);
        // writeTypedList writes the size, or -1 for null, followed by each element's own
        // writeToParcel output.
        dest.writeTypedList(ParamList);
        dest.writeString(UserDefaultAddressCode);
        dest.writeString(UserDefaultAddressLangInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails this test and returns false. Subclass instances pass it and are
        // compared field by field.
        if (!(o instanceof OtherInformationModel)) return false;

        OtherInformationModel that = (OtherInformationModel) o;

        // The int is checked first as the cheapest test. Each string test below treats two nulls
        // as equal and null versus non-null as unequal.
        if (getRecordId() != that.getRecordId()) return false;
        if (getAreaCodeZhen() != null ? !getAreaCodeZhen().equals(that.getAreaCodeZhen()) : that.getAreaCodeZhen() != null)
            return false;
        if (getAreaCodeSheng() != null ? !getAreaCodeSheng().equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() != null)
            return false;
        if (getAreaCodeCun() != null ? !getAreaCodeCun().equals(that.getAreaCodeCun()) : that.getAreaCodeCun() != null)
            return false;
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        if (getAreaCodeShi() != null ? !getAreaCodeShi().equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null)
            return false;
        if (getUserDefaultAddressInfo() != null ? !getUserDefaultAddressInfo().equals(that.getUserDefaultAddressInfo()) : that.getUserDefaultAddressInfo() != null)
            return false;
        if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null)
            return false;
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null)
            return false;
        if (getAreaCodeZu() != null ? !getAreaCodeZu().equals(that.getAreaCodeZu()) : that.getAreaCodeZu() != null)
            return false;
        // List.equals compares the sizes and then the elements pairwise in order using
        // OtherParamModel.equals. The same entries in a different order make the two objects
        // unequal.
        if (getParamList() != null ? !getParamList().equals(that.getParamList()) : that.getParamList() != null)
            return false;
        if (getUserDefaultAddressCode() != null ? !getUserDefaultAddressCode().equals(that.getUserDefaultAddressCode()) : that.getUserDefaultAddressCode() != null)
            return false;
        return getUserDefaultAddressLangInfo() != null ? getUserDefaultAddressLangInfo().equals(that.getUserDefaultAddressLangInfo()) : that.getUserDefaultAddressLangInfo() == null;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with 0 for
        // null, and int overflow simply wraps. If every field is null and RecordId is 1, the
        // result is 1 after that step, and the three later steps give 31 × 31 × 31 = 29791.
        int result = getAreaCodeZhen() != null ? getAreaCodeZhen().hashCode() : 0;
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getAreaCodeCun() != null ? getAreaCodeCun().hashCode() : 0);
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getUserDefaultAddressInfo() != null ? getUserDefaultAddressInfo().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeZu() != null ? getAreaCodeZu().hashCode() : 0);
        result = 31 * result + getRecordId();
        result = 31 * result + (getParamList() != null ? getParamList().hashCode() : 0);
        result = 31 * result + (getUserDefaultAddressCode() != null ? getUserDefaultAddressCode().hashCode() : 0);
        result = 31 * result + (getUserDefaultAddressLangInfo() != null ? getUserDefaultAddressLangInfo().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as null inside the quotes, and ParamList prints through the list's
        // toString, which calls each entry's toString.
        return "OtherInformationModel{" +
                "AreaCodeZhen='" + AreaCodeZhen + '\'' +
                ", AreaCodeSheng='" + AreaCodeSheng + '\'' +
                ", AreaCodeCun='" + AreaCodeCun + '\'' +
                ", UserGuid='" + UserGuid + '\'' +
                ", AreaCodeShi='" + AreaCodeShi + '\'' +
                ", UserDefaultAddressInfo='" + UserDefaultAddressInfo + '\'' +
                ", Phone='" + Phone + '\'' +
                ", AreaCodeQu='" + AreaCodeQu + '\'' +
                ", AreaCodeZu='" + AreaCodeZu + '\'' +
                ", RecordId=" + RecordId +
                ", ParamList=" + ParamList +
                ", UserDefaultAddressCode='" + UserDefaultAddressCode + '\'' +
                ", UserDefaultAddressLangInfo='" + UserDefaultAddressLangInfo + '\'' +
                '}';
    }
}
