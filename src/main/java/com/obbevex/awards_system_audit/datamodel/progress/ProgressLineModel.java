/*
 * Holds a level, a list of InnerModelListModel groups and done and undone counts. It forms the top
 * of a nesting that runs down through InnerModelListModel to NodeModelListModel. Parceling writes
 * Level, the typed list, undone and then done, and the Parcel constructor reads them in that
 * order, rebuilding each nested list with its element class's CREATOR. equals and hashCode cover
 * all four fields, so equality reaches down through the nested lists to every node.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProgressLineModel implements Parcelable {

    private int Level;
    private List<InnerModelListModel> innerModelList;
    private int undone;
    private int done;

    public ProgressLineModel() {

    }

    /**
     * undone is read before done. Since both are ints, swapping these two reads would silently
     * exchange the counts instead of failing.
     */
    protected ProgressLineModel(Parcel in) {
        Level = in.readInt();
        innerModelList = in.createTypedArrayList(InnerModelListModel.CREATOR);
        undone = in.readInt();
        done = in.readInt();
    }

    public static final Creator<ProgressLineModel> CREATOR = new Creator<ProgressLineModel>() {
        @Override
        public ProgressLineModel createFromParcel(Parcel in) {
            return new ProgressLineModel(in);
        }

        @Override
        public ProgressLineModel[] newArray(int size) {
            return new ProgressLineModel[size];
        }
    };

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public List<InnerModelListModel> getInnerModelList() {
        return innerModelList;
    }

    public void setInnerModelList(List<InnerModelListModel> innerModelList) {
        this.innerModelList = innerModelList;
    }

    public int getUndone() {
        return undone;
    }

    public void setUndone(int undone) {
        this.undone = undone;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Level);
        // Each element writes itself through its own writeToParcel, so the whole nested tree is
        // flattened here between the integer fields.
        dest.writeTypedList(innerModelList);
        dest.writeInt(undone);
        dest.writeInt(done);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProgressLineModel)) {
            return false;
        }

        ProgressLineModel that = (ProgressLineModel) o;

        if (getLevel() != that.getLevel()) {
            return false;
        }
        if (getUndone() != that.getUndone()) {
            return false;
        }
        if (getDone() != that.getDone()) {
            return false;
        }
        // The three int fields are checked first, and the list is compared last. Both null lists
        // count as equal.
        return getInnerModelList() != null ? getInnerModelList().equals(that.getInnerModelList()) : that.getInnerModelList() == null;

    }

    @Override
    public int hashCode() {
        int result = getLevel();
        // For example, Level 1, a null list, undone 2 and done 3 give ((1*31+0)*31+2)*31+3 =
        // 29856.
        result = 31 * result + (getInnerModelList() != null ? getInnerModelList().hashCode() : 0);
        result = 31 * result + getUndone();
        result = 31 * result + getDone();
        return result;
    }

    @Override
    public String toString() {
        return "ProgressLineModel{" +
                "Level=" + Level +
                ", innerModelList=" + innerModelList +
                ", undone=" + undone +
                ", done=" + done +
                '}';
    }
}
