/*
 * Models an area node that links both down to its children and up to its parent. Every field,
 * including the level, is a string. writeToParcel sends four strings, then the children as a typed
 * list, then the parent with writeParcelable. The Parcel constructor reads them back in that
 * order. Parceling copies the linked nodes, so after a round trip the parent and children are
 * separate new objects rather than shared references. equals, hashCode and toString all follow
 * both links, so they look at the children and the parent as well as this node's own fields.
 */
package com.obbevex.awards_system_audit.datamodel.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description: 完整用户区域
 */
public class CompleteUserAreaModel implements Parcelable {

    /**
     * The field names start with a capital letter. Each setter therefore assigns the field by its
     * bare name, with no this qualifier needed.
     */
    private String ParentCode;
    private String AreaLevel;
    private String IndexCode;
    private String AreaName;
    private List<CompleteUserAreaModel> NextList;
    private CompleteUserAreaModel ParentModel;

    /**
     * Leaves every field null, including both links, until the setters fill them in.
     */
    public CompleteUserAreaModel() {
    }

    private CompleteUserAreaModel(Parcel in) {
        this.ParentCode = in.readString();
        this.AreaLevel = in.readString();
        this.IndexCode = in.readString();
        this.AreaName = in.readString();
        // Rebuilds each child with this class's CREATOR. This matches the writeTypedList call,
        // which writes items without their class names.
        this.NextList = in.createTypedArrayList(CompleteUserAreaModel.CREATOR);
        // Reads the parent with this class's class loader. writeParcelable stored the class name
        // with the data, so a null parent comes back as null.
        this.ParentModel = in.readParcelable(CompleteUserAreaModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ParentCode);
        parcel.writeString(this.AreaLevel);
        parcel.writeString(this.IndexCode);
        parcel.writeString(this.AreaName);
        parcel.writeTypedList(this.NextList);
        // Passes the flags from the caller through to the parent's own writeToParcel.
        parcel.writeParcelable(this.ParentModel,i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static factory Android uses to rebuild instances and arrays from a Parcel. The
     * constructor also calls it for each child.
     */
    public static final Creator<CompleteUserAreaModel> CREATOR = new Creator<CompleteUserAreaModel>() {
        @Override
        public CompleteUserAreaModel createFromParcel(Parcel in) {
            return new CompleteUserAreaModel(in);
        }

        @Override
        public CompleteUserAreaModel[] newArray(int size) {
            return new CompleteUserAreaModel[size];
        }
    };

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String parentCode) {
        ParentCode = parentCode;
    }

    public String getAreaLevel() {
        return AreaLevel;
    }

    public void setAreaLevel(String areaLevel) {
        AreaLevel = areaLevel;
    }

    public String getIndexCode() {
        return IndexCode;
    }

    public void setIndexCode(String indexCode) {
        IndexCode = indexCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public List<CompleteUserAreaModel> getNextList() {
        return NextList;
    }

    public void setNextList(List<CompleteUserAreaModel> nextList) {
        NextList = nextList;
    }

    public CompleteUserAreaModel getParentModel() {
        return ParentModel;
    }

    public void setParentModel(CompleteUserAreaModel parentModel) {
        ParentModel = parentModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompleteUserAreaModel)) return false;

        CompleteUserAreaModel that = (CompleteUserAreaModel) o;

        // Each check is null-safe: two nulls match, and a null against a non-null does not.
        // AreaLevel is compared as text, so "1" and "01" count as different.
        if (getParentCode() != null ? !getParentCode().equals(that.getParentCode()) : that.getParentCode() != null)
            return false;
        if (getAreaLevel() != null ? !getAreaLevel().equals(that.getAreaLevel()) : that.getAreaLevel() != null)
            return false;
        if (getIndexCode() != null ? !getIndexCode().equals(that.getIndexCode()) : that.getIndexCode() != null)
            return false;
        if (getAreaName() != null ? !getAreaName().equals(that.getAreaName()) : that.getAreaName() != null)
            return false;
        // List.equals compares the children in order by this same method, so the comparison
        // descends into each child's own fields and links.
        if (getNextList() != null ? !getNextList().equals(that.getNextList()) : that.getNextList() != null)
            return false;
        // Also compares the parent nodes by this method, so two nodes with the same fields but
        // different parents are unequal.
        return getParentModel() != null ? getParentModel().equals(that.getParentModel()) : that.getParentModel() == null;
    }

    @Override
    public int hashCode() {
        // Starts from the ParentCode hash rather than from a number field, because this class has
        // none. Each later step applies 31 * result + part, and a null field adds 0.
        int result = getParentCode() != null ? getParentCode().hashCode() : 0;
        result = 31 * result + (getAreaLevel() != null ? getAreaLevel().hashCode() : 0);
        result = 31 * result + (getIndexCode() != null ? getIndexCode().hashCode() : 0);
        result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
        result = 31 * result + (getNextList() != null ? getNextList().hashCode() : 0);
        result = 31 * result + (getParentModel() != null ? getParentModel().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints NextList and ParentModel through their own toString, so the output includes the
        // linked nodes as well.
        return "CompleteUserAreaModel{" +
                "ParentCode='" + ParentCode + '\'' +
                ", AreaLevel='" + AreaLevel + '\'' +
                ", IndexCode='" + IndexCode + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", NextList=" + NextList +
                ", ParentModel=" + ParentModel +
                '}';
    }
}
