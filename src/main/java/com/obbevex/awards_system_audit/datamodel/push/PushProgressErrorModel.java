/*
 * Holds the details carried with a progress error push: policy, examine and flag ints, plus title,
 * promise, pass result, time and no-pass reason strings. Its only constructor is private and reads
 * a Parcel, so instances come only from the class itself through CREATOR, and setters can then
 * change fields. writeToParcel writes the nine fields in the mixed order int, string, int, int,
 * string, int, string, string, string, which the constructor must read back identically. No equals
 * or hashCode is defined, so two instances are equal only when they are the same object.
 */
package com.obbevex.awards_system_audit.datamodel.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushProgressErrorModel implements Parcelable {

    private int PolicyId;
    private String Title;
    private int IsAnnualReview;
    private int ExamineId;
    private String Promise;
    private int IsDomicTrans;
    private String IsPass;
    private String Time;
    private String NoPassReason;

    /**
     * The sequence of readInt and readString calls has to match writeToParcel one for one. A
     * single missing or extra call shifts every later field and mixes ints with strings, which
     * corrupts the rest of the read.
     */
    private PushProgressErrorModel(Parcel in) {
        PolicyId = in.readInt();
        Title = in.readString();
        IsAnnualReview = in.readInt();
        ExamineId = in.readInt();
        Promise = in.readString();
        IsDomicTrans = in.readInt();
        IsPass = in.readString();
        Time = in.readString();
        NoPassReason = in.readString();
    }

    public int getPolicyId() {
        return PolicyId;
    }

    public void setPolicyId(int PolicyId) {
        this.PolicyId = PolicyId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getIsAnnualReview() {
        return IsAnnualReview;
    }

    public void setIsAnnualReview(int IsAnnualReview) {
        this.IsAnnualReview = IsAnnualReview;
    }

    public int getExamineId() {
        return ExamineId;
    }

    public void setExamineId(int ExamineId) {
        this.ExamineId = ExamineId;
    }

    public String getPromise() {
        return Promise;
    }

    public void setPromise(String Promise) {
        this.Promise = Promise;
    }

    public int getIsDomicTrans() {
        return IsDomicTrans;
    }

    public void setIsDomicTrans(int IsDomicTrans) {
        this.IsDomicTrans = IsDomicTrans;
    }

    public String getIsPass() {
        return IsPass;
    }

    public void setIsPass(String IsPass) {
        this.IsPass = IsPass;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getNoPassReason() {
        return NoPassReason;
    }

    public void setNoPassReason(String NoPassReason) {
        this.NoPassReason = NoPassReason;
    }

    public static final Creator<PushProgressErrorModel> CREATOR = new Creator<PushProgressErrorModel>() {
        @Override
        public PushProgressErrorModel createFromParcel(Parcel in) {
            return new PushProgressErrorModel(in);
        }

        @Override
        public PushProgressErrorModel[] newArray(int size) {
            return new PushProgressErrorModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(PolicyId);
        parcel.writeString(Title);
        parcel.writeInt(IsAnnualReview);
        parcel.writeInt(ExamineId);
        parcel.writeString(Promise);
        parcel.writeInt(IsDomicTrans);
        parcel.writeString(IsPass);
        parcel.writeString(Time);
        parcel.writeString(NoPassReason);
    }
}
