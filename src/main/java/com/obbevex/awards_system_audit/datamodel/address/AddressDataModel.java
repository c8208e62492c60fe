/*
 * Models one node of an area tree: an int id and level, three string codes, a name, and a list of
 * child nodes of the same type, so a whole tree nests inside one root. writeToParcel writes the
 * five scalar fields in a fixed order and then the children as a typed list. The Parcel
 * constructor reads them back in that same order and rebuilds each child through CREATOR, one
 * level at a time. equals and hashCode cover every field, the child list included, so two nodes
 * match only when their whole subtrees match.
 */
package com.obbevex.awards_system_audit.datamodel.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddressDataModel implements Parcelable {

    private int id;
    private String indexcode;
    private String parentcode;
    private String areaname;
    private int level;
    /**
     * Child nodes. A null list and an empty list both survive parceling as they are, and equals
     * treats them as different.
     */
    private ArrayList<AddressDataModel> nextjson;

    /**
     * This is the only constructor and it is private, so outside code gets instances through
     * CREATOR. It reads in exactly the order writeToParcel writes, because a Parcel holds no field
     * names and any change of order shifts every later read.
     */
    private AddressDataModel(Parcel in) {
        id = in.readInt();
        indexcode = in.readString();
        parentcode = in.readString();
        areaname = in.readString();
        level = in.readInt();
        // Builds each child with this same CREATOR, so the nesting depth in the parcel sets the
        // recursion depth here. A list that was written as null comes back as null.
        nextjson = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<AddressDataModel> CREATOR = new Creator<AddressDataModel>() {
        @Override
        public AddressDataModel createFromParcel(Parcel in) {
            return new AddressDataModel(in);
        }

        @Override
        public AddressDataModel[] newArray(int size) {
            return new AddressDataModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndexcode() {
        return indexcode;
    }

    public void setIndexcode(String indexcode) {
        this.indexcode = indexcode;
    }

    public String getParentcode() {
        return parentcode;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<AddressDataModel> getNextjson() {
        return nextjson;
    }

    public void setNextjson(ArrayList<AddressDataModel> nextjson) {
        this.nextjson = nextjson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.indexcode);
        dest.writeString(this.parentcode);
        dest.writeString(this.areaname);
        dest.writeInt(this.level);
        // Written last, so each child's data follows this node's own fields, which matches the
        // read order in the constructor.
        dest.writeTypedList(this.nextjson);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AddressDataModel))
            return false;

        AddressDataModel that = (AddressDataModel) o;

        if (getId() != that.getId())
            return false;
        if (getLevel() != that.getLevel())
            return false;
        if (getIndexcode() != null
                ? !getIndexcode().equals(that.getIndexcode())
                : that.getIndexcode() != null)
            return false;
        if (getParentcode() != null
                ? !getParentcode().equals(that.getParentcode())
                : that.getParentcode() != null)
            return false;
        if (getAreaname() != null
                ? !getAreaname().equals(that.getAreaname())
                : that.getAreaname() != null)
            return false;
        // ArrayList.equals compares the children in order with this same method, so the check
        // descends through the entire subtree.
        return getNextjson() != null
                ? getNextjson().equals(that.getNextjson())
                : that.getNextjson() == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields with 31 * result + part, and a null field adds 0. For example, id 1 and
        // level 2 with every other field null give 1, 31, 961, 29791, then 923523, and finally
        // 28629213.
        int result = getId();
        result = 31 * result + (getIndexcode() != null ? getIndexcode().hashCode() : 0);
        result = 31 * result + (getParentcode() != null ? getParentcode().hashCode() : 0);
        result = 31 * result + (getAreaname() != null ? getAreaname().hashCode() : 0);
        result = 31 * result + getLevel();
        result = 31 * result + (getNextjson() != null ? getNextjson().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AddressDataModel{" +
                "id=" + id +
                ", indexcode='" + indexcode + '\'' +
                ", parentcode='" + parentcode + '\'' +
                ", areaname='" + areaname + '\'' +
                ", level=" + level +
                ", nextjson=" + nextjson +
                '}';
    }
}
