/*
 * Pairs a message status with a notice id and passes the pair through Android Parcels, writing and
 * reading the two ints in the order status, then id. The Parcel constructor is private, so parcel
 * copies come only from CREATOR, and equals and hashCode compare both ints.
 */
package com.obbevex.awards_system_audit.datamodel.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModel implements Parcelable {

    private int MessageStatus;
    private int NoticeId;

    public PushModel() {
    }

    /**
     * Both fields are ints, so a swapped read order would raise no error but would exchange the
     * status and the id.
     */
    private PushModel(Parcel in) {
        MessageStatus = in.readInt();
        NoticeId = in.readInt();
    }

    public int getMessageStatus() {
        return MessageStatus;
    }

    public void setMessageStatus(int MessageStatus) {
        this.MessageStatus = MessageStatus;
    }

    public int getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(int NoticeId) {
        this.NoticeId = NoticeId;
    }

    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(MessageStatus);
        parcel.writeInt(NoticeId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushModel)) return false;

        PushModel pushModel = (PushModel) o;

        if (getMessageStatus() != pushModel.getMessageStatus()) return false;
        return getNoticeId() == pushModel.getNoticeId();
    }

    @Override
    public int hashCode() {
        // Example: status 1 and notice id 7 give 1, then 31*1+7 = 38.
        int result = getMessageStatus();
        result = 31 * result + getNoticeId();
        return result;
    }

    @Override
    public String toString() {
        return "PushModel{" +
                "MessageStatus=" + MessageStatus +
                ", NoticeId=" + NoticeId +
                '}';
    }
}
