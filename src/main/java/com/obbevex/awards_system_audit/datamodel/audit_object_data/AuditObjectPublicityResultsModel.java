/*
 * Holds the publicity result shown for an audit object: the names and URLs of the proof image, the
 * large image and the publicity images, along with reviewer names, a level, a web link and an
 * audit type. Its only constructor is private and reads a Parcel, so code outside the class gets
 * instances through CREATOR and then changes them with the setters. writeToParcel and that
 * constructor share a fixed field order that ends with the image URL list. equals and hashCode
 * both walk all ten fields with null-aware comparisons.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 审核对象公示结果模型类
 */
public class AuditObjectPublicityResultsModel implements Parcelable {

    /**
     * Android uses this field to rebuild instances from a Parcel; createFromParcel is the one
     * place in this class that reaches the private constructor.
     */
    public static final Creator<AuditObjectPublicityResultsModel> CREATOR = new Creator<AuditObjectPublicityResultsModel>() {
        @Override
        public AuditObjectPublicityResultsModel createFromParcel(Parcel in) {
            return new AuditObjectPublicityResultsModel(in);
        }

        @Override
        public AuditObjectPublicityResultsModel[] newArray(int size) {
            return new AuditObjectPublicityResultsModel[size];
        }
    };

    private String PublictProveImgName; //公示证明图片名称
    private String PublictBigImgName; //大图的名称
    private String PublictManagerNames; //审核员姓名
    private String PublictLevel; //级别
    private String PublictImgName; //公示图片名称
    /**
     * The empty-string initializer runs before the constructor body, and the Parcel constructor
     * then replaces it with whatever was written, null included, so callers cannot count on this
     * default surviving.
     */
    private String Weburl = ""; //网页链接

    private int ExamineType; //审核类型

    private String PublictBigImgUrl; //大图的url
    private String PublictProveImgUrl; //公示证明图片的url
    /**
     * The list keeps its element order through parceling, and that order matters for equals and
     * hashCode; a null list is still null after a round trip.
     */
    private ArrayList<String> PublictImgUrl; //公示图片的url

    /**
     * Reads six strings, one int, two strings and a string list, the same sequence writeToParcel
     * emits; any drift here corrupts every following field.
     */
    private AuditObjectPublicityResultsModel(Parcel in) {
        PublictProveImgName = in.readString();
        PublictBigImgName = in.readString();
        PublictManagerNames = in.readString();
        PublictLevel = in.readString();
        PublictImgName = in.readString();
        Weburl = in.readString();
        ExamineType = in.readInt();
        PublictBigImgUrl = in.readString();
        PublictProveImgUrl = in.readString();
        // createStringArrayList builds a new ArrayList from the parcel, or returns null when a
        // null list was written.
        PublictImgUrl = in.createStringArrayList();
    }

    public String getPublictProveImgName() {
        return PublictProveImgName;
    }

    public void setPublictProveImgName(String publictProveImgName) {
        PublictProveImgName = publictProveImgName;
    }

    public String getPublictBigImgName() {
        return PublictBigImgName;
    }

    public void setPublictBigImgName(String publictBigImgName) {
        PublictBigImgName = publictBigImgName;
    }

    public String getPublictManagerNames() {
        return PublictManagerNames;
    }

    public void setPublictManagerNames(String publictManagerNames) {
        PublictManagerNames = publictManagerNames;
    }

    public String getPublictLevel() {
        return PublictLevel;
    }

    public void setPublictLevel(String publictLevel) {
        PublictLevel = publictLevel;
    }

    public String getPublictImgName() {
        return PublictImgName;
    }

    public void setPublictImgName(String publictImgName) {
        PublictImgName = publictImgName;
    }

    public String getWeburl() {
        return Weburl;
    }

    public void setWeburl(String weburl) {
        Weburl = weburl;
    }

    public int getExamineType() {
        return ExamineType;
    }

    public void setExamineType(int examineType) {
        ExamineType = examineType;
    }

    public String getPublictBigImgUrl() {
        return PublictBigImgUrl;
    }

    public void setPublictBigImgUrl(String publictBigImgUrl) {
        PublictBigImgUrl = publictBigImgUrl;
    }

    public String getPublictProveImgUrl() {
        return PublictProveImgUrl;
    }

    public void setPublictProveImgUrl(String publictProveImgUrl) {
        PublictProveImgUrl = publictProveImgUrl;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference alter this
     * object and its hash code.
     */
    public ArrayList<String> getPublictImgUrl() {
        return PublictImgUrl;
    }

    /**
     * Stores the caller's list reference as given, so later changes by the caller show up in this
     * object.
     */
    public void setPublictImgUrl(ArrayList<String> publictImgUrl) {
        PublictImgUrl = publictImgUrl;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PublictProveImgName);
        dest.writeString(PublictBigImgName);
        dest.writeString(PublictManagerNames);
        dest.writeString(PublictLevel);
        dest.writeString(PublictImgName);
        dest.writeString(Weburl);
        dest.writeInt(ExamineType);
        dest.writeString(PublictBigImgUrl);
        dest.writeString(PublictProveImgUrl);
        // writeStringList records a length and then each element, or a null marker for a null
        // list; createStringArrayList in the constructor reads it back in the same position.
        dest.writeStringList(PublictImgUrl);
    }

    /**
     * Compares the int type first, then each string in turn, and finally the URL list element by
     * element in order; for every reference field, two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuditObjectPublicityResultsModel)) return false;

        AuditObjectPublicityResultsModel that = (AuditObjectPublicityResultsModel) o;

        if (getExamineType() != that.getExamineType()) return false;
        if (getPublictProveImgName() != null ? !getPublictProveImgName().equals(that.getPublictProveImgName()) : that.getPublictProveImgName() != null)
            return false;
        if (getPublictBigImgName() != null ? !getPublictBigImgName().equals(that.getPublictBigImgName()) : that.getPublictBigImgName() != null)
            return false;
        if (getPublictManagerNames() != null ? !getPublictManagerNames().equals(that.getPublictManagerNames()) : that.getPublictManagerNames() != null)
            return false;
        if (getPublictLevel() != null ? !getPublictLevel().equals(that.getPublictLevel()) : that.getPublictLevel() != null)
            return false;
        if (getPublictImgName() != null ? !getPublictImgName().equals(that.getPublictImgName()) : that.getPublictImgName() != null)
            return false;
        if (getWeburl() != null ? !getWeburl().equals(that.getWeburl()) : that.getWeburl() != null)
            return false;
        if (getPublictBigImgUrl() != null ? !getPublictBigImgUrl().equals(that.getPublictBigImgUrl()) : that.getPublictBigImgUrl() != null)
            return false;
        if (getPublictProveImgUrl() != null ? !getPublictProveImgUrl().equals(that.getPublictProveImgUrl()) : that.getPublictProveImgUrl() != null)
            return false;
        return getPublictImgUrl() != null ? getPublictImgUrl().equals(that.getPublictImgUrl()) : that.getPublictImgUrl() == null;
    }

    /**
     * Folds the ten fields in declaration order with multiplier 31, with null adding 0; int
     * overflow wraps, which still gives equal objects the same value. Example: all references null
     * with ExamineType 2 gives 0 through Weburl, then 2, 62, 1922, 59582.
     */
    @Override
    public int hashCode() {
        int result = getPublictProveImgName() != null ? getPublictProveImgName().hashCode() : 0;
        result = 31 * result + (getPublictBigImgName() != null ? getPublictBigImgName().hashCode() : 0);
        result = 31 * result + (getPublictManagerNames() != null ? getPublictManagerNames().hashCode() : 0);
        result = 31 * result + (getPublictLevel() != null ? getPublictLevel().hashCode() : 0);
        result = 31 * result + (getPublictImgName() != null ? getPublictImgName().hashCode() : 0);
        result = 31 * result + (getWeburl() != null ? getWeburl().hashCode() : 0);
        result = 31 * result + getExamineType();
        result = 31 * result + (getPublictBigImgUrl() != null ? getPublictBigImgUrl().hashCode() : 0);
        result = 31 * result + (getPublictProveImgUrl() != null ? getPublictProveImgUrl().hashCode() : 0);
        result = 31 * result + (getPublictImgUrl() != null ? getPublictImgUrl().hashCode() : 0);
        return result;
    }

    /**
     * Lists every field, with the URL list printed through ArrayList.toString; null fields print
     * as null.
     */
    @Override
    public String toString() {
        return "AuditObjectPublicityResultsModel{" +
                "PublictProveImgName='" + PublictProveImgName + '\'' +
                ", PublictBigImgName='" + PublictBigImgName + '\'' +
                ", PublictManagerNames='" + PublictManagerNames + '\'' +
                ", PublictLevel='" + PublictLevel + '\'' +
                ", PublictImgName='" + PublictImgName + '\'' +
                ", Weburl='" + Weburl + '\'' +
                ", ExamineType=" + ExamineType +
                ", PublictBigImgUrl='" + PublictBigImgUrl + '\'' +
                ", PublictProveImgUrl='" + PublictProveImgUrl + '\'' +
                ", PublictImgUrl=" + PublictImgUrl +
                '}';
    }
}
