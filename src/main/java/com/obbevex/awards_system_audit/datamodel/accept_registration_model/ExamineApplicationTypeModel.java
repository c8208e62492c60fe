/*
 * Models a selectable option with a type code, a display name and an optional list of child
 * options of the same class, usable both as a picker item and as a Parcelable. The picker text is
 * the name. Parceling writes the two strings, then the child list recursively, then the selection
 * flag as one byte, and the Parcel constructor reads them back in that order. Equality and hashing
 * include the children and the selection flag.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public class ExamineApplicationTypeModel implements IPickerViewData, Parcelable {

    private String examineApplicationType;
    private String examineApplicationName;

    /**
     * Child options can nest to any depth. The list may be null, and both public constructors
     * leave it null.
     */
    private ArrayList<ExamineApplicationTypeModel> typeModels;

    /**
     * This flag is part of equals and hashCode, so toggling selection changes the hash of an
     * instance held in a hash-based collection.
     */
    private boolean isSelected;

    protected ExamineApplicationTypeModel(Parcel in) {
        examineApplicationType = in.readString();
        examineApplicationName = in.readString();
        // Passing this class's own CREATOR rebuilds each child through this same constructor, so
        // nested options are unparceled depth first. A list written as null comes back null.
        typeModels = in.createTypedArrayList(CREATOR);
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ExamineApplicationTypeModel> CREATOR = new Creator<ExamineApplicationTypeModel>() {
        @Override
        public ExamineApplicationTypeModel createFromParcel(Parcel in) {
            return new ExamineApplicationTypeModel(in);
        }

        @Override
        public ExamineApplicationTypeModel[] newArray(int size) {
            return new ExamineApplicationTypeModel[size];
        }
    };

    public ExamineApplicationTypeModel() {
    }

    /**
     * Leaves typeModels null; setTypeModels attaches children afterwards.
     */
    public ExamineApplicationTypeModel(String examineApplicationType, String examineApplicationName, boolean isSelected) {
        this.examineApplicationType = examineApplicationType;
        this.examineApplicationName = examineApplicationName;
        this.isSelected = isSelected;
    }

    public String getExamineApplicationType() {
        return examineApplicationType;
    }

    public void setExamineApplicationType(String examineApplicationType) {
        this.examineApplicationType = examineApplicationType;
    }

    public String getExamineApplicationName() {
        return examineApplicationName;
    }

    public void setExamineApplicationName(String examineApplicationName) {
        this.examineApplicationName = examineApplicationName;
    }

    public ArrayList<ExamineApplicationTypeModel> getTypeModels() {
        return typeModels;
    }

    public void setTypeModels(ArrayList<ExamineApplicationTypeModel> typeModels) {
        this.typeModels = typeModels;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examineApplicationType);
        dest.writeString(examineApplicationName);
        // Writes each child's full contents, including its own children, before the selection
        // flag. The children must form a tree, because a list that reaches back to an ancestor
        // would recurse without end.
        dest.writeTypedList(typeModels);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * The picker shows the name rather than the type code, and a null name is returned as null.
     */
    @Override
    public String getPickerViewText() {
        return getExamineApplicationName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExamineApplicationTypeModel)) return false;

        ExamineApplicationTypeModel that = (ExamineApplicationTypeModel) o;

        if (isSelected() != that.isSelected()) return false;
        if (getExamineApplicationType() != null ? !getExamineApplicationType().equals(that.getExamineApplicationType()) : that.getExamineApplicationType() != null)
            return false;
        if (getExamineApplicationName() != null ? !getExamineApplicationName().equals(that.getExamineApplicationName()) : that.getExamineApplicationName() != null)
            return false;
        // ArrayList.equals compares the children element by element with this same method.
        // Equality therefore descends through the whole tree, including every child's selection
        // flag.
        return getTypeModels() != null ? getTypeModels().equals(that.getTypeModels()) : that.getTypeModels() == null;
    }

    @Override
    public int hashCode() {
        int result = getExamineApplicationType() != null ? getExamineApplicationType().hashCode() : 0;
        result = 31 * result + (getExamineApplicationName() != null ? getExamineApplicationName().hashCode() : 0);
        result = 31 * result + (getTypeModels() != null ? getTypeModels().hashCode() : 0);
        // The flag adds 1 or 0. For example, with every other field null and selected true, the
        // result is ((0 * 31 + 0) * 31 + 0) * 31 + 1 = 1.
        result = 31 * result + (isSelected() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ExamineApplicationTypeModel{" +
                "examineApplicationType='" + examineApplicationType + '\'' +
                ", examineApplicationName='" + examineApplicationName + '\'' +
                ", typeModels=" + typeModels +
                ", isSelected=" + isSelected +
                '}';
    }
}
