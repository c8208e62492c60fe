/*
 * Holds one local photo's path, file name and modification time, and is Parcelable so
 * PhotoListModel can write it as a typed list.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地照片模型类
 */
public class PhotoModel implements Parcelable {

    private final String path; //文件路径
    private final String name; //文件名
    private final long dateTime; //修改时间

    public PhotoModel(String path, String name, long dateTime) {
        this.path = path;
        this.name = name;
        this.dateTime = dateTime;
    }

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so this reads path, name, then time in the
            // order writeToParcel writes them; reordering the constructor's parameters would mix
            // up the fields.
            return new PhotoModel(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(dateTime);
    }
}
