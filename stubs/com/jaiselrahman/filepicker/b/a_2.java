package com.jaiselrahman.filepicker.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the file picker's configuration (no registry serves the picker): the file suffixes
 * to list and how many files may be ticked. The boolean options of the builder choose what else
 * the original picker shows; this stand-in lists files by suffix only and leaves them unused.
 */
public class a_2 implements Parcelable {

    public final String[] suffixes;
    public final int maxSelection;

    a_2(String[] suffixes, int maxSelection) {
        this.suffixes = suffixes;
        this.maxSelection = maxSelection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(suffixes);
        dest.writeInt(maxSelection);
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in.createStringArray(), in.readInt());
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };

    public static class a_3 {
        private String[] suffixes = new String[0];
        private int maxSelection = 1;

        public a_3 a(String[] suffixes) {
            this.suffixes = suffixes;
            return this;
        }

        public a_3 a(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        public a_3 a(boolean option) {
            return this;
        }

        public a_3 b(boolean option) {
            return this;
        }

        public a_3 c(boolean option) {
            return this;
        }

        public a_3 d(boolean option) {
            return this;
        }

        public a_3 e(boolean option) {
            return this;
        }

        public a_3 f(boolean option) {
            return this;
        }

        public a_3 g(boolean option) {
            return this;
        }

        public a_3 h(boolean option) {
            return this;
        }

        public a_2 a() {
            return new a_2(suffixes, maxSelection);
        }
    }
}
