/*
 * Parcelable record that pairs two nullable strings with a list of ReturnModelListModel entries,
 * so the whole nested list is written and read together with the outer object. writeTypedList and
 * createTypedArrayList pass each element to ReturnModelListModel's writeToParcel and CREATOR, so
 * this class relies on that class keeping its own read and write order symmetric. The only
 * constructor reads from a Parcel, so CREATOR is the path the class offers for building one.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 人员详细
 */
public class ProgressSearchModel implements Parcelable {


    private String name;
    private String idCardNo;
    private List<ReturnModelListModel> searchList;


    /**
     * createTypedArrayList returns a new ArrayList, or null when a null list was written, so a
     * null searchList round-trips as null.
     */
    protected ProgressSearchModel(Parcel in) {
        name = in.readString();
        idCardNo = in.readString();
        searchList = in.createTypedArrayList(ReturnModelListModel.CREATOR);
    }

    public static final Creator<ProgressSearchModel> CREATOR = new Creator<ProgressSearchModel>() {
        @Override
        public ProgressSearchModel createFromParcel(Parcel in) {
            return new ProgressSearchModel(in);
        }

        @Override
        public ProgressSearchModel[] newArray(int size) {
            return new ProgressSearchModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public List<ReturnModelListModel> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<ReturnModelListModel> searchList) {
        this.searchList = searchList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(idCardNo);
        // The list is written last, after both strings, matching the constructor's read order.
        dest.writeTypedList(searchList);
    }

    /**
     * List.equals compares elements pairwise in order using ReturnModelListModel.equals, so the
     * same entries in another order are unequal, and a null list never equals an empty one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProgressSearchModel)) return false;

        ProgressSearchModel that = (ProgressSearchModel) obj;

        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getIdCardNo() != null ? !getIdCardNo().equals(that.getIdCardNo()) : that.getIdCardNo() != null)
            return false;
        return getSearchList() != null ? getSearchList().equals(that.getSearchList()) : that.getSearchList() == null;
    }

    /**
     * Example: both strings null with an empty list gives 0, 0, then 31*0+1 = 1, because an empty
     * List hashes to 1; with a null list the result is 0.
     */
    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getIdCardNo() != null ? getIdCardNo().hashCode() : 0);
        result = 31 * result + (getSearchList() != null ? getSearchList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The list prints via List.toString, which calls each element's toString.
        return "ProgressSearchModel{" +
                "name='" + name + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", searchList=" + searchList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
