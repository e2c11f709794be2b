/*
 * A Parcelable picture record. The constructor sets only the file name and path, and the five EXIF
 * fields stay null until MediaStoreHelper.getPictureInfo fills them with text, using an empty
 * string where a tag is absent. MediaStoreHelper also writes these fields back into the file. It
 * sets GPS tags only when both latitude and longitude are non-empty and parse as doubles. The
 * fields travel through a Parcel in one fixed order, shared by the Parcel constructor and
 * writeToParcel.
 */
package com.ixvirix.picture.viewer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片：文件名、路径和EXIF中的日期、厂商、型号、经纬度
 */
public class Picture implements Parcelable {
    private String name;
    private String path;
    private String date;
    private String make;
    private String model;
    private String latitude;
    private String longitude;

    public Picture(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * This reads in exactly the order that writeToParcel writes: name, path, date, make, model,
     * latitude, longitude. A field written as null comes back as null from readString.
     */
    protected Picture(Parcel in) {
        name = in.readString();
        path = in.readString();
        date = in.readString();
        make = in.readString();
        model = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(date);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Holds degrees as text, for example "31.2304" as produced by String.valueOf on the EXIF
     * value. An empty string means there is no location.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
