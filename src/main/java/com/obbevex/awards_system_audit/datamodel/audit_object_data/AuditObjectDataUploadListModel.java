/*
 * Describes one node of a tree. Each node holds three ints, eight strings and a list of child
 * nodes of the same type, so a whole tree moves through a Parcel in one call. The Parcel
 * constructor, writeToParcel, equals, hashCode and toString all recurse through NextModel, so
 * their cost grows with the number of nested nodes. A public no-argument constructor lets code
 * build nodes and fill them through setters. Parceling also rebuilds nodes, provided the
 * constructor and writeToParcel keep the same field order.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuditObjectDataUploadListModel implements Parcelable {

    /**
     * The int fields are 0 and the references are null until set, when a node is built with the
     * no-argument constructor.
     */
    private int DocumentsPictureID;
    private String TypeId;
    private String PicturesId;
    private String DocumentsName;
    private String IsReq;
    private String DefaultImgUrl;
    private String PicturesCount;
    private String DocumentsPicture;
    private int Sort;
    /**
     * NextModel holds the child nodes. Null and empty are separate states, and both survive a
     * Parcel round trip, because writeTypedList marks null differently from a zero-length list.
     */
    private List<AuditObjectDataUploadListModel> NextModel;
    private int ParentId;
    private String ChildName;

    /**
     * Leaves every int at 0 and every reference null, so getters return null until the matching
     * setter runs.
     */
    public AuditObjectDataUploadListModel() {
    }

    /**
     * Reads ints with readInt and strings with readString, in exactly the order writeToParcel
     * writes them. The whole child subtree is read in the middle, after Sort and before ParentId.
     * Reordering either method breaks the layout.
     */
    protected AuditObjectDataUploadListModel(Parcel in) {
        DocumentsPictureID = in.readInt();
        TypeId = in.readString();
        PicturesId = in.readString();
        DocumentsName = in.readString();
        IsReq = in.readString();
        DefaultImgUrl = in.readString();
        PicturesCount = in.readString();
        DocumentsPicture = in.readString();
        Sort = in.readInt();
        // Each child is rebuilt through this class's own CREATOR, so this constructor runs once
        // per node, depth first. CREATOR is a static field, so it is already set when any instance
        // is read.
        NextModel = in.createTypedArrayList(AuditObjectDataUploadListModel.CREATOR);
        ParentId = in.readInt();
        ChildName = in.readString();
    }

    public static final Creator<AuditObjectDataUploadListModel> CREATOR = new Creator<AuditObjectDataUploadListModel>() {
        @Override
        public AuditObjectDataUploadListModel createFromParcel(Parcel in) {
            return new AuditObjectDataUploadListModel(in);
        }

        @Override
        public AuditObjectDataUploadListModel[] newArray(int size) {
            return new AuditObjectDataUploadListModel[size];
        }
    };

    public int getDocumentsPictureID() {
        return DocumentsPictureID;
    }

    public void setDocumentsPictureID(int DocumentsPictureID) {
        this.DocumentsPictureID = DocumentsPictureID;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String TypeId) {
        this.TypeId = TypeId;
    }

    public String getPicturesId() {
        return PicturesId;
    }

    public void setPicturesId(String PicturesId) {
        this.PicturesId = PicturesId;
    }

    public String getDocumentsName() {
        return DocumentsName;
    }

    public void setDocumentsName(String DocumentsName) {
        this.DocumentsName = DocumentsName;
    }

    public String getIsReq() {
        return IsReq;
    }

    public void setIsReq(String IsReq) {
        this.IsReq = IsReq;
    }

    public String getDefaultImgUrl() {
        return DefaultImgUrl;
    }

    public void setDefaultImgUrl(String DefaultImgUrl) {
        this.DefaultImgUrl = DefaultImgUrl;
    }

    public String getPicturesCount() {
        return PicturesCount;
    }

    public void setPicturesCount(String PicturesCount) {
        this.PicturesCount = PicturesCount;
    }

    public String getDocumentsPicture() {
        return DocumentsPicture;
    }

    public void setDocumentsPicture(String DocumentsPicture) {
        this.DocumentsPicture = DocumentsPicture;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public List<AuditObjectDataUploadListModel> getNextModel() {
        // Returns the stored list itself, so a caller's changes to it change this node's children.
        return NextModel;
    }

    public void setNextModel(List<AuditObjectDataUploadListModel> NextModel) {
        // Stores the caller's list reference. The same list placed under two parents would be
        // shared by both.
        this.NextModel = NextModel;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int ParentId) {
        this.ParentId = ParentId;
    }

    public String getChildName() {
        return ChildName;
    }

    public void setChildName(String ChildName) {
        this.ChildName = ChildName;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, which fits because only ints,
        // strings and nested nodes are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout that the constructor reads back. Ints and strings are
        // written field by field, with the nested list between Sort and ParentId.
        dest.writeInt(DocumentsPictureID);
        dest.writeString(TypeId);
        dest.writeString(PicturesId);
        dest.writeString(DocumentsName);
        dest.writeString(IsReq);
        dest.writeString(DefaultImgUrl);
        dest.writeString(PicturesCount);
        dest.writeString(DocumentsPicture);
        dest.writeInt(Sort);
        // Writes the list size, or a null marker, and then each child through its own
        // writeToParcel. A child's whole subtree therefore sits in the stream before this node's
        // ParentId.
        dest.writeTypedList(NextModel);
        dest.writeInt(ParentId);
        dest.writeString(ChildName);
    }

    /*Object类自带有此方法  用于判断对象是否相同*/

    /*
    Object类自带的 equals() 方法比较的是两个对象的内存地址
    八大数据类型所对应的包装类以及String类等，并不是通过内存地址比较的，他们比较的是对象的内容。
    如何判断某个类是否重写了equals() 方法： 看equals（）方法源码 若该equals（）方法比较的是对象的内存地址则表示没有复写，若不是则复写
    */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuditObjectDataUploadListModel)) {
            return false;
        }

        AuditObjectDataUploadListModel that = (AuditObjectDataUploadListModel) o;

        // The three int fields are compared with != before the string and list checks. Every field
        // must match for the result to be true, so the order of checks does not change it.
        if (getDocumentsPictureID() != that.getDocumentsPictureID()) {
            return false;
        }
        if (getSort() != that.getSort()) {
            return false;
        }
        if (getParentId() != that.getParentId()) {
            return false;
        }
        // For strings, null on both sides is a match and null on only one side is a mismatch.
        if (getTypeId() != null ? !getTypeId().equals(that.getTypeId()) : that.getTypeId() != null) {
            return false;
        }
        if (getPicturesId() != null ? !getPicturesId().equals(that.getPicturesId()) : that.getPicturesId() != null) {
            return false;
        }
        if (getDocumentsName() != null ? !getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() != null) {
            return false;
        }
        if (getIsReq() != null ? !getIsReq().equals(that.getIsReq()) : that.getIsReq() != null) {
            return false;
        }
        if (getDefaultImgUrl() != null ? !getDefaultImgUrl().equals(that.getDefaultImgUrl()) : that.getDefaultImgUrl() != null) {
            return false;
        }
        if (getPicturesCount() != null ? !getPicturesCount().equals(that.getPicturesCount()) : that.getPicturesCount() != null) {
            return false;
        }
        if (getDocumentsPicture() != null ? !getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() != null) {
            return false;
        }
        // List.equals compares the children in order, each through this same equals, so the
        // comparison walks the whole subtree. The same children in another order are not equal.
        if (getNextModel() != null ? !getNextModel().equals(that.getNextModel()) : that.getNextModel() != null) {
            return false;
        }
        return getChildName() != null ? getChildName().equals(that.getChildName()) : that.getChildName() == null;
    }

    //hashCode() //返回此对象的哈希码值。支持此方法是为了提高哈希表（例如 java.util.Hashtable 提供的哈希表）的性能。
    //将该对象所有的成员变量进行哈希运算后得到的一个哈希值
    @Override
    public int hashCode() {
        // Starts from DocumentsPictureID and folds in each field with multiplier 31, adding ints
        // directly and 0 for a null reference. For example, if every field is 0 or null except
        // ParentId = 2, the result is 2 * 31 = 62. If only ChildName is "a", the result is 97. The
        // list's hash includes the hash of every child, so one change deep in the tree changes the
        // root's hash.
        int result = getDocumentsPictureID();
        result = 31 * result + (getTypeId() != null ? getTypeId().hashCode() : 0);
        result = 31 * result + (getPicturesId() != null ? getPicturesId().hashCode() : 0);
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + (getIsReq() != null ? getIsReq().hashCode() : 0);
        result = 31 * result + (getDefaultImgUrl() != null ? getDefaultImgUrl().hashCode() : 0);
        result = 31 * result + (getPicturesCount() != null ? getPicturesCount().hashCode() : 0);
        result = 31 * result + (getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0);
        result = 31 * result + getSort();
        result = 31 * result + (getNextModel() != null ? getNextModel().hashCode() : 0);
        result = 31 * result + getParentId();
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // NextModel prints through List.toString, which calls each child's toString, so this
        // format repeats at every level of the tree. A null string prints as 'null' inside quotes.
        return "AuditObjectDataUploadListModel{" +
                "DocumentsPictureID=" + DocumentsPictureID +
                ", TypeId='" + TypeId + '\'' +
                ", PicturesId='" + PicturesId + '\'' +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", IsReq='" + IsReq + '\'' +
                ", DefaultImgUrl='" + DefaultImgUrl + '\'' +
                ", PicturesCount='" + PicturesCount + '\'' +
                ", DocumentsPicture='" + DocumentsPicture + '\'' +
                ", Sort=" + Sort +
                ", NextModel=" + NextModel +
                ", ParentId=" + ParentId +
                ", ChildName='" + ChildName + '\'' +
                '}';
    }
}
