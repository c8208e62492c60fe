/*
 * Holds an integer sort index and a list of NodeModelListModel entries, and moves both through an
 * Android Parcel. The Parcel constructor reads the int first and then the typed list, in the same
 * order writeToParcel writes them, so the two methods must change together. equals and hashCode
 * compare the sort index and the list by value, and treat two null lists as equal.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InnerModelListModel implements Parcelable {

    private int sortIndex;
    private List<NodeModelListModel> NodeModelList;

    public InnerModelListModel() {
    }

    /**
     * Each list element is rebuilt through NodeModelListModel.CREATOR, so that class's own read
     * order governs the inside of every element.
     */
    protected InnerModelListModel(Parcel in) {
        sortIndex = in.readInt();
        NodeModelList = in.createTypedArrayList(NodeModelListModel.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. newArray only allocates an
     * array of null slots.
     */
    public static final Creator<InnerModelListModel> CREATOR = new Creator<InnerModelListModel>() {
        @Override
        public InnerModelListModel createFromParcel(Parcel in) {
            return new InnerModelListModel(in);
        }

        @Override
        public InnerModelListModel[] newArray(int size) {
            return new InnerModelListModel[size];
        }
    };

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public List<NodeModelListModel> getNodeModelList() {
        return NodeModelList;
    }

    public void setNodeModelList(List<NodeModelListModel> NodeModelList) {
        this.NodeModelList = NodeModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sortIndex);
        dest.writeTypedList(NodeModelList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InnerModelListModel)) {
            return false;
        }

        InnerModelListModel that = (InnerModelListModel) o;

        if (getSortIndex() != that.getSortIndex()
        ) {
            return false;
        }
        // If both lists are null, the objects are equal. List.equals compares elements in order,
        // so reordering the same nodes makes two objects unequal.
        return getNodeModelList() != null ? getNodeModelList().equals(that.getNodeModelList()) : that.getNodeModelList() == null;

    }

    @Override
    public int hashCode() {
        int result = getSortIndex();
        // For example, sortIndex 2 with a null list gives 31*2+0 = 62.
        result = 31 * result + (getNodeModelList() != null ? getNodeModelList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InnerModelListModel{" +
                "sortIndex=" + sortIndex +
                ", NodeModelList=" + NodeModelList +
                '}';
    }
}
