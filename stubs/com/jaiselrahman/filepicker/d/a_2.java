package com.jaiselrahman.filepicker.d;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the file picker's picked file (no registry serves the picker): its name and path.
 */
public class a_2 implements Parcelable {

    private final String name;
    private final String path;

    public a_2(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String c() {
        return name;
    }

    public String d() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in.readString(), in.readString());
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}
