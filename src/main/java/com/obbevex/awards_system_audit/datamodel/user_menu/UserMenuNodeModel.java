/*
 * Middle node of the user menu tree: a level number, a name and a list of UserMenuNodeNewModel
 * entries, parcelled in the order int, string, list. The protected Parcel constructor reads back
 * the same order and rebuilds the list through UserMenuNodeNewModel.CREATOR. A change to the order
 * on either side therefore breaks every UserMenuModel that carries these nodes. equals and
 * hashCode cover the level, the name and the list contents, with a null check on each reference.
 */
package com.obbevex.awards_system_audit.datamodel.user_menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserMenuNodeModel implements Parcelable {

    private int NodeLevel;
    private String NodeName;
    private List<UserMenuNodeNewModel> NodesNews;

    public UserMenuNodeModel() {
    }

    protected UserMenuNodeModel(Parcel in) {
        NodeLevel = in.readInt();
        NodeName = in.readString();
        // A null NodesNews comes back as null, not as an empty list, because a null list is
        // written with a negative length.
        NodesNews = in.createTypedArrayList(UserMenuNodeNewModel.CREATOR);
    }

    public int getNodeLevel() {
        return NodeLevel;
    }

    public void setNodeLevel(int NodeLevel) {
        this.NodeLevel = NodeLevel;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String NodeName) {
        this.NodeName = NodeName;
    }

    public List<UserMenuNodeNewModel> getNodesNews() {
        return NodesNews;
    }

    public void setNodesNews(List<UserMenuNodeNewModel> NodesNews) {
        this.NodesNews = NodesNews;
    }

    public static final Creator<UserMenuNodeModel> CREATOR = new Creator<UserMenuNodeModel>() {
        @Override
        public UserMenuNodeModel createFromParcel(Parcel in) {
            return new UserMenuNodeModel(in);
        }

        @Override
        public UserMenuNodeModel[] newArray(int size) {
            return new UserMenuNodeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(NodeLevel);
        parcel.writeString(NodeName);
        parcel.writeTypedList(NodesNews);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserMenuNodeModel)) return false;

        UserMenuNodeModel that = (UserMenuNodeModel) o;

        if (getNodeLevel() != that.getNodeLevel()) return false;
        if (getNodeName() != null ? !getNodeName().equals(that.getNodeName()) : that.getNodeName() != null)
            return false;
        // List equality compares element by element with UserMenuNodeNewModel.equals, so the order
        // of the entries matters.
        return getNodesNews() != null ? getNodesNews().equals(that.getNodesNews()) : that.getNodesNews() == null;
    }

    @Override
    public int hashCode() {
        // Example: level 3, a null name and a null list give 3*31+0 = 93, then 31*93+0 = 2883.
        int result = getNodeLevel() * 31 + (getNodeName() != null ? getNodeName().hashCode() : 0);
        result = 31 * result + (getNodesNews() != null ? getNodesNews().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TestUserMenuNodeModel{" +
                "NodeLevel=" + NodeLevel +
                ", NodeName='" + NodeName + '\'' +
                ", NodesNews=" + NodesNews +
                '}';
    }
}
