/*
 * A Parcelable album that pairs a name with its list of Picture objects. The list is kept by
 * reference, so changes made through getPictures, as MediaStoreHelper makes them, show in the
 * album itself.
 */
package com.ixvirix.picture.viewer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 相簿：名称和其中的图片
 */
public class Album implements Parcelable {
    private final String name;
    private final ArrayList<Picture> pictures;

    public Album(String name, ArrayList<Picture> pictures) {
        this.name = name;
        this.pictures = pictures;
    }

    protected Album(Parcel in) {
        name = in.readString();
        pictures = in.createTypedArrayList(Picture.CREATOR);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order that the Parcel constructor reads them: the name
        // first, then the typed list rebuilt with Picture.CREATOR. Changing one side alone breaks
        // unparcelling.
        dest.writeString(name);
        dest.writeTypedList(pictures);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }
}
