/*
 * Carries one node's id, name, count and url, and writes them to a Parcel as int, string, int,
 * string. The Parcel constructor reads the four values back in that same order, so a new field
 * must go at the same position in both methods. InnerModelListModel parcels lists of this type
 * through CREATOR. Its list equality relies on the equals and hashCode here, which compare all
 * four fields and treat a null string as equal only to another null.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeModelListModel implements Parcelable {

    private int nodeId;
    private String nodeName;
    private int count;
    private String url;

    public NodeModelListModel() {

    }

    /**
     * Values carry no tags in the Parcel, so a mismatched read order would shift data into the
     * wrong fields rather than fail.
     */
    protected NodeModelListModel(Parcel in) {
        nodeId = in.readInt();
        nodeName = in.readString();
        count = in.readInt();
        url = in.readString();
    }

    public static final Creator<NodeModelListModel> CREATOR = new Creator<NodeModelListModel>() {
        @Override
        public NodeModelListModel createFromParcel(Parcel in) {
            return new NodeModelListModel(in);
        }

        @Override
        public NodeModelListModel[] newArray(int size) {
            return new NodeModelListModel[size];
        }
    };

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nodeId);
        dest.writeString(nodeName);
        dest.writeInt(count);
        dest.writeString(url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NodeModelListModel)) {
            return false;
        }

        NodeModelListModel that = (NodeModelListModel) o;

        if (getNodeId() != that.getNodeId()) {
            return false;
        }
        if (getCount() != that.getCount()) {
            return false;
        }
        // The name is compared null-safely: both null counts as equal, and exactly one null counts
        // as unequal. The url check below follows the same rule.
        if (getNodeName() != null ? !getNodeName().equals(that.getNodeName()) : that.getNodeName() != null) {
            return false;
        }
        return getUrl() != null ? getUrl().equals(that.getUrl()) : that.getUrl() == null;

    }

    @Override
    public int hashCode() {
        // The hash multiplies by 31 over all four fields in declaration order, and a null string
        // adds 0. For nodeId 1, a null name, count 0 and a null url, the result is
        // ((1*31+0)*31+0)*31+0 = 29791.
        int result = getNodeId();
        result = 31 * result + (getNodeName() != null ? getNodeName().hashCode() : 0);
        result = 31 * result + getCount();
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NodeModelListModel{" +
                "nodeId=" + nodeId +
                ", nodeName='" + nodeName + '\'' +
                ", count=" + count +
                ", url='" + url + '\'' +
                '}';
    }
}
