/*
 * Groups local photos by the folder they sit in: the folder's path and name plus an ArrayList of
 * PhotoModel that callers fill through getPhotoModels. It is Parcelable, so a whole album with its
 * photos can travel in an Intent or Bundle.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 本地相册（照片所在文件夹）模型类
 */
public class PhotoListModel implements Parcelable {

    private final String path; //文件夹路径
    private final String name; //文件夹名
    private final ArrayList<PhotoModel> photoModels; //文件夹内的照片

    /**
     * Starts with an empty photo list that the caller fills.
     */
    public PhotoListModel(String path, String name) {
        this.path = path;
        this.name = name;
        this.photoModels = new ArrayList<>();
    }

    private PhotoListModel(Parcel in) {
        // Reads path, name, then the photo list, matching writeToParcel; createTypedArrayList
        // rebuilds each photo through PhotoModel.CREATOR.
        path = in.readString();
        name = in.readString();
        photoModels = in.createTypedArrayList(PhotoModel.CREATOR);
    }

    public static final Creator<PhotoListModel> CREATOR = new Creator<PhotoListModel>() {
        @Override
        public PhotoListModel createFromParcel(Parcel in) {
            return new PhotoListModel(in);
        }

        @Override
        public PhotoListModel[] newArray(int size) {
            return new PhotoListModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the field itself, not a copy, so adding to the returned list changes this album.
     */
    public ArrayList<PhotoModel> getPhotoModels() {
        return photoModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeTypedList(photoModels);
    }
}
