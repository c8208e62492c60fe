/*
 * Holds one area's audit tallies and, through a list of the same type, its child areas, so one
 * object can carry a whole area tree. The Parcel constructor and writeToParcel must handle the
 * eight fields in the same order. The child list is written by writeTypedList, which calls each
 * child's writeToParcel in turn, and is read back through CREATOR, so nesting is flattened depth
 * first and rebuilt the same way. equals, hashCode and toString also descend into the child list,
 * so their cost grows with the size of the tree.
 */
package com.obbevex.awards_system_audit.datamodel.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能描述：审核状态选择区域列表对象
 */
public class SelectionAreaModel implements Parcelable {

    /**
     * Leaves every field at its default: null strings, zero counts and a null child list.
     */
    public SelectionAreaModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, three ints, two strings, then
     * the typed list; swapping any two reads would shift every later value.
     */
    protected SelectionAreaModel(Parcel in) {
        this.AreaCode = in.readString();
        this.AreaName = in.readString();
        this.AuditCount = in.readInt();
        this.AuditCountYes = in.readInt();
        this.AuditCountNo = in.readInt();
        this.NextAreaCode = in.readString();
        this.NextAreaName = in.readString();
        // Each child is rebuilt by calling CREATOR again, which recursively reads that child's own
        // list; a list written as null comes back as null rather than empty.
        this.NextAreaList = in.createTypedArrayList(SelectionAreaModel.CREATOR);
    }

    /*Model*/
    public static final Parcelable.Creator<SelectionAreaModel> CREATOR = new Parcelable.Creator<SelectionAreaModel>() {
        @Override
        public SelectionAreaModel createFromParcel(Parcel source) {
            return new SelectionAreaModel(source);
        }

        @Override
        public SelectionAreaModel[] newArray(int size) {
            return new SelectionAreaModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AreaCode);
        dest.writeString(this.AreaName);
        dest.writeInt(this.AuditCount);
        dest.writeInt(this.AuditCountYes);
        dest.writeInt(this.AuditCountNo);
        dest.writeString(this.NextAreaCode);
        dest.writeString(this.NextAreaName);
        // The children are written after the scalar fields, which is why the constructor reads
        // them last.
        dest.writeTypedList(this.NextAreaList);
    }

    /*Variable*/
    private String AreaCode;//区域编码
    private String AreaName;//区域名称
    private int AuditCount;//待办总数量
    private int AuditCountYes;//提交总数量
    private int AuditCountNo;//退回总数量
    private String NextAreaCode;//下级区域编码
    private String NextAreaName;//下级区域名称
    /**
     * May be null; a null list and an empty one are not equal under equals, and they hash
     * differently (0 versus the empty list's 1).
     */
    private List<SelectionAreaModel> NextAreaList;//下级区域列表

    /*Setter And Getter*/
    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public int getAuditCount() {
        return AuditCount;
    }

    public void setAuditCount(int auditCount) {
        AuditCount = auditCount;
    }

    public int getAuditCountYes() {
        return AuditCountYes;
    }

    public void setAuditCountYes(int auditCountYes) {
        AuditCountYes = auditCountYes;
    }

    public int getAuditCountNo() {
        return AuditCountNo;
    }

    public void setAuditCountNo(int auditCountNo) {
        AuditCountNo = auditCountNo;
    }

    public String getNextAreaCode() {
        return NextAreaCode;
    }

    public void setNextAreaCode(String nextAreaCode) {
        NextAreaCode = nextAreaCode;
    }

    public String getNextAreaName() {
        return NextAreaName;
    }

    public void setNextAreaName(String nextAreaName) {
        NextAreaName = nextAreaName;
    }

    public List<SelectionAreaModel> getNextAreaList() {
        return NextAreaList;
    }

    public void setNextAreaList(List<SelectionAreaModel> nextAreaList) {
        NextAreaList = nextAreaList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectionAreaModel)) return false;

        SelectionAreaModel that = (SelectionAreaModel) o;

        // Compares the three int counts first, then each string, where null matches only null.
        if (getAuditCount() != that.getAuditCount()) return false;
        if (getAuditCountYes() != that.getAuditCountYes()) return false;
        if (getAuditCountNo() != that.getAuditCountNo()) return false;
        if (getAreaCode() != null ? !getAreaCode().equals(that.getAreaCode()) : that.getAreaCode() != null)
            return false;
        if (getAreaName() != null ? !getAreaName().equals(that.getAreaName()) : that.getAreaName() != null)
            return false;
        if (getNextAreaCode() != null ? !getNextAreaCode().equals(that.getNextAreaCode()) : that.getNextAreaCode() != null)
            return false;
        if (getNextAreaName() != null ? !getNextAreaName().equals(that.getNextAreaName()) : that.getNextAreaName() != null)
            return false;
        // List.equals compares children element by element using this same equals, so two trees
        // match only if every level matches in order.
        return getNextAreaList() != null ? getNextAreaList().equals(that.getNextAreaList()) : that.getNextAreaList() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects hash equally; null fields add 0.
        // With null area code and name and counts 1, 2, 3, the steps give 0, 0, 1, 33 and 1026,
        // then three null fields give 31806, 985986 and 30565566.
        int result = getAreaCode() != null ? getAreaCode().hashCode() : 0;
        result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
        result = 31 * result + getAuditCount();
        result = 31 * result + getAuditCountYes();
        result = 31 * result + getAuditCountNo();
        result = 31 * result + (getNextAreaCode() != null ? getNextAreaCode().hashCode() : 0);
        result = 31 * result + (getNextAreaName() != null ? getNextAreaName().hashCode() : 0);
        // Recurses into each child's hashCode through List.hashCode.
        result = 31 * result + (getNextAreaList() != null ? getNextAreaList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the child list through each child's toString, so the output nests.
        return "SelectionAreaModel{" +
                "AreaCode='" + AreaCode + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", AuditCount=" + AuditCount +
                ", AuditCountYes=" + AuditCountYes +
                ", AuditCountNo=" + AuditCountNo +
                ", NextAreaCode='" + NextAreaCode + '\'' +
                ", NextAreaName='" + NextAreaName + '\'' +
                ", NextAreaList=" + NextAreaList +
                '}';
    }
}
