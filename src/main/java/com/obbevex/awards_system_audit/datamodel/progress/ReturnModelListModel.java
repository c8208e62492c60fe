/*
 * Parcelable record of two nullable strings, a nested list of SearchInnerModelListModel and three
 * ints; its public no-argument constructor and setters let callers build one directly, and the
 * Parcel constructor rebuilds one. ProgressSearchModel parcels a list of these, and each one in
 * turn parcels its inner list through SearchInnerModelListModel.CREATOR, so the read and write
 * orders must stay symmetric at every level. equals and hashCode use all six fields, with the list
 * compared in order, element by element.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 入参返参共用model
 */

public class ReturnModelListModel implements Parcelable {
    private String policyNmae;    //政策全称
    private String url;   //政策对应url
    /**
     * May be null: writeTypedList records a null list, which createTypedArrayList reads back as
     * null, while an empty list comes back as a new empty ArrayList.
     */
    private List<SearchInnerModelListModel> InnerModelList;
    private int RecordId;    //记录ID
    private int IsUpdateLog;    //是否已更新log
    private int InfluenceTime;    //有效时长

    /**
     * Leaves both strings and the list null and the three ints 0; callers fill the record through
     * setters.
     */
    public ReturnModelListModel() {
    }

    /**
     * Reads string, string, typed list, then three ints, mirroring writeToParcel; the list sits
     * between the strings and the ints, so moving it on one side only would shift every int.
     */
    protected ReturnModelListModel(Parcel in) {
        policyNmae = in.readString();
        url = in.readString();
        InnerModelList = in.createTypedArrayList(SearchInnerModelListModel.CREATOR);
        RecordId = in.readInt();
        IsUpdateLog = in.readInt();
        InfluenceTime = in.readInt();
    }

    public static final Creator<ReturnModelListModel> CREATOR = new Creator<ReturnModelListModel>() {
        @Override
        public ReturnModelListModel createFromParcel(Parcel in) {
            return new ReturnModelListModel(in);
        }

        @Override
        public ReturnModelListModel[] newArray(int size) {
            return new ReturnModelListModel[size];
        }
    };

    public String getPolicyNmae() {
        return policyNmae;
    }

    public void setPolicyNmae(String policyNmae) {
        this.policyNmae = policyNmae;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself with no copy, so a caller's changes alter this record and
     * therefore its equals and hashCode results.
     */
    public List<SearchInnerModelListModel> getInnerModelList() {
        return InnerModelList;
    }

    public void setInnerModelList(List<SearchInnerModelListModel> innerModelList) {
        InnerModelList = innerModelList;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public int getIsUpdateLog() {
        return IsUpdateLog;
    }

    public void setIsUpdateLog(int isUpdateLog) {
        IsUpdateLog = isUpdateLog;
    }

    public int getInfluenceTime() {
        return InfluenceTime;
    }

    public void setInfluenceTime(int influenceTime) {
        InfluenceTime = influenceTime;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them; flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(policyNmae);
        dest.writeString(url);
        dest.writeTypedList(InnerModelList);
        dest.writeInt(RecordId);
        dest.writeInt(IsUpdateLog);
        dest.writeInt(InfluenceTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns false for null or another type, then compares the three ints, then both strings
     * null-safely, and finally the lists with List.equals, which calls equals on each
     * SearchInnerModelListModel pair in order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ReturnModelListModel)) return false;

        ReturnModelListModel that = (ReturnModelListModel) obj;

        if (getRecordId() != that.getRecordId()) return false;
        if (getIsUpdateLog() != that.getIsUpdateLog()) return false;
        if (getInfluenceTime() != that.getInfluenceTime()) return false;
        if (getPolicyNmae() != null ? !getPolicyNmae().equals(that.getPolicyNmae()) : that.getPolicyNmae() != null)
            return false;
        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) return false;
        return getInnerModelList() != null ? getInnerModelList().equals(that.getInnerModelList()) : that.getInnerModelList() == null;
    }

    /**
     * Example: policyNmae, url and the list all null with RecordId 3, IsUpdateLog 1 and
     * InfluenceTime 0 give 0, 0, 0, then 3, then 31*3+1 = 94, then 31*94+0 = 2914.
     */
    @Override
    public int hashCode() {
        int result = getPolicyNmae() != null ? getPolicyNmae().hashCode() : 0;
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (getInnerModelList() != null ? getInnerModelList().hashCode() : 0);
        result = 31 * result + getRecordId();
        result = 31 * result + getIsUpdateLog();
        result = 31 * result + getInfluenceTime();
        return result;
    }

    @Override
    public String toString() {
        // The inner list prints through List.toString, so each element's own toString output
        // appears inline; null strings print as 'null'.
        return "ReturnModelListModel{" +
                "policyNmae='" + policyNmae + '\'' +
                ", url='" + url + '\'' +
                ", InnerModelList=" + InnerModelList +
                ", RecordId=" + RecordId +
                ", IsUpdateLog=" + IsUpdateLog +
                ", InfluenceTime=" + InfluenceTime +
                '}';
    }
}
