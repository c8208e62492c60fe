/*
 * Holds one policy entry made of ten string fields and two int fields, and moves it between
 * Android components as a Parcelable. In the shown code, instances are created only through the
 * Parcel constructor via CREATOR and can then be changed with setters. writeToParcel and the
 * Parcel constructor share one fixed field order that interleaves strings and ints, and the two
 * must stay in step. equals and hashCode cover all twelve fields, with equals checking the ints
 * first.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyPolicyListModel implements Parcelable {
    private String NeedInformation;
    private String ShortTitle;
    private String NeedInformationbyYearReview;
    private String Title;
    private String AreaCode;
    /**
     * PolicyLevel and ID are primitive ints, so unlike the string fields they are never null. They
     * are parceled with writeInt and readInt and compared with != in equals.
     */
    private int PolicyLevel;
    private int ID;
    private String Conditions;
    private String Promise;
    /**
     * EndTime and StartTime are plain strings. No date parsing or range check happens here, and
     * equals compares them only as text.
     */
    private String EndTime;
    private String StartTime;
    private String PolicyCode;

    /**
     * Reads in the exact order of writeToParcel: five strings, two ints, then five strings. Moving
     * PolicyLevel or ID in only one of the two methods would make readInt consume string data and
     * misalign every later field.
     */
    protected ApplyPolicyListModel(Parcel in) {
        NeedInformation = in.readString();
        ShortTitle = in.readString();
        NeedInformationbyYearReview = in.readString();
        Title = in.readString();
        AreaCode = in.readString();
        PolicyLevel = in.readInt();
        ID = in.readInt();
        Conditions = in.readString();
        Promise = in.readString();
        EndTime = in.readString();
        StartTime = in.readString();
        PolicyCode = in.readString();
    }

    /**
     * The Parcelable contract finds this public static field named CREATOR to rebuild instances
     * from a Parcel. Renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<ApplyPolicyListModel> CREATOR = new Creator<ApplyPolicyListModel>() {
        @Override
        public ApplyPolicyListModel createFromParcel(Parcel in) {
            return new ApplyPolicyListModel(in);
        }

        @Override
        public ApplyPolicyListModel[] newArray(int size) {
            return new ApplyPolicyListModel[size];
        }
    };

    public String getNeedInformation() {
        return NeedInformation;
    }

    public void setNeedInformation(String NeedInformation) {
        this.NeedInformation = NeedInformation;
    }

    public String getShortTitle() {
        return ShortTitle;
    }

    public void setShortTitle(String ShortTitle) {
        this.ShortTitle = ShortTitle;
    }

    public String getNeedInformationbyYearReview() {
        return NeedInformationbyYearReview;
    }

    public void setNeedInformationbyYearReview(String NeedInformationbyYearReview) {
        this.NeedInformationbyYearReview = NeedInformationbyYearReview;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String AreaCode) {
        this.AreaCode = AreaCode;
    }

    public int getPolicyLevel() {
        return PolicyLevel;
    }

    public void setPolicyLevel(int PolicyLevel) {
        this.PolicyLevel = PolicyLevel;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getConditions() {
        return Conditions;
    }

    public void setConditions(String Conditions) {
        this.Conditions = Conditions;
    }

    public String getPromise() {
        return Promise;
    }

    public void setPromise(String Promise) {
        this.Promise = Promise;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getPolicyCode() {
        return PolicyCode;
    }

    public void setPolicyCode(String PolicyCode) {
        this.PolicyCode = PolicyCode;
    }

    /**
     * The write order here defines the parcel format and must stay identical to the Parcel
     * constructor. writeString accepts null, so missing strings round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(NeedInformation);
        dest.writeString(ShortTitle);
        dest.writeString(NeedInformationbyYearReview);
        dest.writeString(Title);
        dest.writeString(AreaCode);
        dest.writeInt(PolicyLevel);
        dest.writeInt(ID);
        dest.writeString(Conditions);
        dest.writeString(Promise);
        dest.writeString(EndTime);
        dest.writeString(StartTime);
        dest.writeString(PolicyCode);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public String toString() {
        // Int fields print without quotes and string fields print inside quotes, so a null string
        // shows as 'null'.
        return "ApplyPolicyListModel{" +
                "NeedInformation='" + NeedInformation + '\'' +
                ", ShortTitle='" + ShortTitle + '\'' +
                ", NeedInformationbyYearReview='" + NeedInformationbyYearReview + '\'' +
                ", Title='" + Title + '\'' +
                ", AreaCode='" + AreaCode + '\'' +
                ", PolicyLevel=" + PolicyLevel +
                ", ID=" + ID +
                ", Conditions='" + Conditions + '\'' +
                ", Promise='" + Promise + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", PolicyCode='" + PolicyCode + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApplyPolicyListModel)) return false;

        ApplyPolicyListModel that = (ApplyPolicyListModel) o;

        // The two int fields are checked first with !=. Each string field then follows the
        // null-safe pattern: both null match, and the first difference returns false.
        if (getPolicyLevel() != that.getPolicyLevel()) return false;
        if (getID() != that.getID()) return false;
        if (getNeedInformation() != null ? !getNeedInformation().equals(that.getNeedInformation()) : that.getNeedInformation() != null)
            return false;
        if (getShortTitle() != null ? !getShortTitle().equals(that.getShortTitle()) : that.getShortTitle() != null)
            return false;
        if (getNeedInformationbyYearReview() != null ? !getNeedInformationbyYearReview().equals(that.getNeedInformationbyYearReview()) : that.getNeedInformationbyYearReview() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getAreaCode() != null ? !getAreaCode().equals(that.getAreaCode()) : that.getAreaCode() != null)
            return false;
        if (getConditions() != null ? !getConditions().equals(that.getConditions()) : that.getConditions() != null)
            return false;
        if (getPromise() != null ? !getPromise().equals(that.getPromise()) : that.getPromise() != null)
            return false;
        if (getEndTime() != null ? !getEndTime().equals(that.getEndTime()) : that.getEndTime() != null)
            return false;
        if (getStartTime() != null ? !getStartTime().equals(that.getStartTime()) : that.getStartTime() != null)
            return false;
        return getPolicyCode() != null ? getPolicyCode().equals(that.getPolicyCode()) : that.getPolicyCode() == null;
    }

    @Override
    public int hashCode() {
        // Combines fields in declaration order rather than the order equals checks them, which
        // still gives equal objects equal hashes. Ints are added as raw values. With every string
        // null, PolicyLevel 1 and ID 2 give 31 * 1 + 2 = 33 after ID. The five later null strings
        // then multiply that by 31^5, giving 944761983.
        int result = getNeedInformation() != null ? getNeedInformation().hashCode() : 0;
        result = 31 * result + (getShortTitle() != null ? getShortTitle().hashCode() : 0);
        result = 31 * result + (getNeedInformationbyYearReview() != null ? getNeedInformationbyYearReview().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getAreaCode() != null ? getAreaCode().hashCode() : 0);
        result = 31 * result + getPolicyLevel();
        result = 31 * result + getID();
        result = 31 * result + (getConditions() != null ? getConditions().hashCode() : 0);
        result = 31 * result + (getPromise() != null ? getPromise().hashCode() : 0);
        result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        result = 31 * result + (getPolicyCode() != null ? getPolicyCode().hashCode() : 0);
        return result;
    }
}
