/*
 * Wraps a Count and a list of ProgressPersonnelModel entries for transfer through a Parcel. The
 * only declared constructor is private and takes a Parcel, so other classes cannot call new on it,
 * and CREATOR is the public way to get an instance. The setters can then change either field.
 * Count is kept apart from the size of Data, and the code does not tie the two together.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProgressPersonnelDataModel implements Parcelable {

    private int Count;
    private List<ProgressPersonnelModel> Data;

    /**
     * The int is read before the list, matching writeToParcel. Each entry is rebuilt by
     * ProgressPersonnelModel.CREATOR.
     */
    private ProgressPersonnelDataModel(Parcel in) {
        Count = in.readInt();
        Data = in.createTypedArrayList(ProgressPersonnelModel.CREATOR);
    }

    public static final Creator<ProgressPersonnelDataModel> CREATOR = new Creator<ProgressPersonnelDataModel>() {
        @Override
        public ProgressPersonnelDataModel createFromParcel(Parcel in) {
            return new ProgressPersonnelDataModel(in);
        }

        @Override
        public ProgressPersonnelDataModel[] newArray(int size) {
            return new ProgressPersonnelDataModel[size];
        }
    };

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<ProgressPersonnelModel> getData() {
        return Data;
    }

    public void setData(List<ProgressPersonnelModel> Data) {
        this.Data = Data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Count);
        dest.writeTypedList(Data);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProgressPersonnelDataModel)) {
            return false;
        }

        ProgressPersonnelDataModel that = (ProgressPersonnelDataModel) o;

        if (getCount() != that.getCount()) {
            return false;
        }
        // The count is compared before the list. Two null lists count as equal.
        return getData() != null ? getData().equals(that.getData()) : that.getData() == null;

    }

    @Override
    public int hashCode() {
        int result = getCount();
        // For example, Count 4 with a null list gives 31*4+0 = 124.
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProgressPersonnelDataModel{" +
                "Count=" + Count +
                ", Data=" + Data +
                '}';
    }
}
