/*
 * Root of the user menu tree: an acceptance flag plus a list of UserMenuNodeModel nodes. Each node
 * holds UserMenuNodeNewModel entries, which in turn hold UserMenuLinkModel links. Parcelling
 * recurses down this tree, since writeTypedList calls writeToParcel on each node and
 * createTypedArrayList rebuilds each node with its CREATOR. equals and hashCode rely on List
 * equality, so they compare the whole tree element by element.
 */
package com.obbevex.awards_system_audit.datamodel.user_menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserMenuModel implements Parcelable {

    private int IsAcceptance;
    private List<UserMenuNodeModel> NodeModels;

    public UserMenuModel() {
    }

    protected UserMenuModel(Parcel in) {
        IsAcceptance = in.readInt();
        // If the list was written as null, writeTypedList stores a negative length and
        // createTypedArrayList returns null here, so NodeModels stays null rather than empty.
        NodeModels = in.createTypedArrayList(UserMenuNodeModel.CREATOR);
    }

    public int getIsAcceptance() {
        return IsAcceptance;
    }

    public void setIsAcceptance(int IsAcceptance) {
        this.IsAcceptance = IsAcceptance;
    }

    public List<UserMenuNodeModel> getNodeModels() {
        return NodeModels;
    }

    /**
     * The list is kept as passed, not copied, so later changes the caller makes to it show up here
     * and in equals and hashCode.
     */
    public void setNodeModels(List<UserMenuNodeModel> NodeModels) {
        this.NodeModels = NodeModels;
    }

    public static final Creator<UserMenuModel> CREATOR = new Creator<UserMenuModel>() {
        @Override
        public UserMenuModel createFromParcel(Parcel in) {
            return new UserMenuModel(in);
        }

        @Override
        public UserMenuModel[] newArray(int size) {
            return new UserMenuModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(IsAcceptance);
        parcel.writeTypedList(NodeModels);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserMenuModel)) return false;

        UserMenuModel that = (UserMenuModel) o;

        if (getIsAcceptance() != that.getIsAcceptance()) return false;
        return getNodeModels() != null ? getNodeModels().equals(that.getNodeModels()) : that.getNodeModels() == null;
    }

    @Override
    public int hashCode() {
        int result = getIsAcceptance();
        result = 31 * result + (getNodeModels() != null ? getNodeModels().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TestUserMenuModel{" +
                "IsAcceptance=" + IsAcceptance +
                ", NodeModels=" + NodeModels +
                '}';
    }
}
