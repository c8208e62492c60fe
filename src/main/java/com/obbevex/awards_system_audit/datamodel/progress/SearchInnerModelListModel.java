/*
 * Holds one progress-search entry (a level number, a node name and a process number) and carries
 * it through Android Parcels. writeToParcel writes the fields as int, string, int, and the
 * protected Parcel constructor reads them back in that same order, so CREATOR can rebuild a copy.
 * There is no no-argument constructor, so outside code gets instances through CREATOR or through a
 * subclass. equals and hashCode use all three fields, and the node name may be null.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchInnerModelListModel implements Parcelable {

    private int Level;
    private String nodeName;
    private int Process;

    /**
     * Reads must mirror writeToParcel exactly. Swapping the two readInt calls would raise no
     * error, because both fields are ints, but would silently exchange Level and Process.
     */
    protected SearchInnerModelListModel(Parcel in) {
        Level = in.readInt();
        nodeName = in.readString();
        Process = in.readInt();
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getProcess() {
        return Process;
    }

    public void setProcess(int process) {
        Process = process;
    }

    public static final Creator<SearchInnerModelListModel> CREATOR = new Creator<SearchInnerModelListModel>() {
        @Override
        public SearchInnerModelListModel createFromParcel(Parcel in) {
            return new SearchInnerModelListModel(in);
        }

        @Override
        public SearchInnerModelListModel[] newArray(int size) {
            return new SearchInnerModelListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(Level);
        parcel.writeString(nodeName);
        parcel.writeInt(Process);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchInnerModelListModel)) return false;

        SearchInnerModelListModel that = (SearchInnerModelListModel) o;

        if (getLevel() != that.getLevel()) return false;
        if (getProcess() != that.getProcess()) return false;
        return getNodeName() != null ? getNodeName().equals(that.getNodeName()) : that.getNodeName() == null;
    }

    @Override
    public int hashCode() {
        // A null nodeName adds 0. Example: Level 2, null nodeName and Process 5 give 2*31+0 = 62,
        // then 31*62+5 = 1927.
        int result = getLevel() * 31 + (getNodeName() != null ? getNodeName().hashCode() : 0);
        result = 31 * result + getProcess();
        return result;
    }

    @Override
    public String toString() {
        return "InnerModelListModel{" +
                "Level=" + Level +
                ", nodeName='" + nodeName + '\'' +
                ", Process=" + Process +
                '}';
    }
}
