/*
 * Holds a response-like triple of an int code, an arbitrary Object body and a message string, and
 * moves it across Android Parcels through CREATOR, the Parcel constructor and writeToParcel. The
 * write and read sides must stay in step: writeToParcel emits Code then Message, and the Parcel
 * constructor reads them back in that same order, so reordering or adding a field on one side
 * alone shifts every later read. equals and hashCode take all three fields into account, and two
 * nulls in the same field count as equal.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyPolicyAnalyticalModel implements Parcelable {

    private int Code;
    private Object Body;
    private String Message;


    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public Object getBody() {
        return Body;
    }

    public void setBody(Object Body) {
        this.Body = Body;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ApplyPolicyAnalyticalModel() {
    }

    // Body is not written to the parcel
    protected ApplyPolicyAnalyticalModel(Parcel in) {

        // Reads the values in exactly the order writeToParcel wrote them, so an int is read first
        // because Code was written first.
        Code = in.readInt();
        Message = in.readString();
    }

    public static final Creator<ApplyPolicyAnalyticalModel> CREATOR = new Creator<ApplyPolicyAnalyticalModel>() {
        @Override
        public ApplyPolicyAnalyticalModel createFromParcel(Parcel in) {
            return new ApplyPolicyAnalyticalModel(in);
        }

        @Override
        public ApplyPolicyAnalyticalModel[] newArray(int size) {
            return new ApplyPolicyAnalyticalModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApplyPolicyAnalyticalModel)) return false;
        ApplyPolicyAnalyticalModel that = (ApplyPolicyAnalyticalModel) o;
        return getCode() == that.getCode() &&
                (getBody() != null ? getBody().equals(that.getBody()) : that.getBody() == null) &&
                (getMessage() != null ? getMessage().equals(that.getMessage()) : that.getMessage() == null);
    }

    @Override
    public int hashCode() {
        // Starts from Code and folds in each field as result = 31 * result + fieldHash, using 0
        // for a null field; for example, Code 200 with both other fields null gives
        // (200*31+0)*31+0 = 192200.
        int result = getCode();
        result = 31 * result + (getBody() != null ? getBody().hashCode() : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApplyPolicyAnalyticalModel{" +
                "Code=" + Code +
                ", Body=" + Body +
                ", Message='" + Message + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Code);
        dest.writeString(Message);

    }
}
