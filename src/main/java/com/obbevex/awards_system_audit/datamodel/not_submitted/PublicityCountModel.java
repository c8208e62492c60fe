/*
 * Bundles a Count, an AuditName and an AuditType into a Parcelable value object;
 * ToPublicityAnnualCountModel and ToPublicityDeclareCountModel each nest two of them.
 * Serialization writes int, String, int, and the private Parcel constructor reads that same
 * sequence back, so the two must change together. equals and hashCode cover all three fields, and
 * the nesting models call them when comparing and hashing their own PublicityOk and PublicityNo
 * fields.
 */
package com.obbevex.awards_system_audit.datamodel.not_submitted;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicityCountModel implements Parcelable {

    private int Count;
    private String AuditName;
    private int AuditType;
    public static final Creator<PublicityCountModel> CREATOR = new Creator<PublicityCountModel>() {
        @Override
        public PublicityCountModel createFromParcel(Parcel in) {
            return new PublicityCountModel(in);
        }

        @Override
        public PublicityCountModel[] newArray(int size) {
            return new PublicityCountModel[size];
        }
    };

    /**
     * The three reads mirror the order in writeToParcel, and a null AuditName written there comes
     * back as null.
     */
    private PublicityCountModel(Parcel in) {
        Count = in.readInt();
        AuditName = in.readString();
        AuditType = in.readInt();
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getAuditName() {
        return AuditName;
    }

    public void setAuditName(String AuditName) {
        this.AuditName = AuditName;
    }

    public int getAuditType() {
        return AuditType;
    }

    public void setAuditType(int AuditType) {
        this.AuditType = AuditType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Count);
        dest.writeString(this.AuditName);
        dest.writeInt(this.AuditType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof PublicityCountModel)) return false;

        PublicityCountModel that = (PublicityCountModel) o;

        if (getCount() != that.getCount()) return false;
        if (getAuditType() != that.getAuditType()) return false;
        return getAuditName() != null ? getAuditName().equals(that.getAuditName()) : that.getAuditName() == null;
    }

    @Override
    public int hashCode() {
        // Count 2, AuditName null and AuditType 3 give 2, then 31*2+0 = 62, then 31*62+3 = 1925;
        // large values wrap around in int arithmetic without error.
        int result = getCount();
        result = 31 * result + (getAuditName() != null ? getAuditName().hashCode() : 0);
        result = 31 * result + getAuditType();
        return result;
    }

    @Override
    public String toString() {
        return "PublicityCountModel{" +
                "Count=" + Count +
                ", AuditName='" + AuditName + '\'' +
                ", AuditType=" + AuditType +
                '}';
    }
}
