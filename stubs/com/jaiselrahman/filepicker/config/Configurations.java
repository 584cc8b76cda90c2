/*
 * Parcels the suffixes, then the selection cap, and CREATOR reads them back in that order.
 */
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the file picker's configuration (no registry serves the picker): the file suffixes
 * to list and how many files may be ticked. The boolean options of the builder choose what else
 * the original picker shows; this stand-in lists files by suffix only and leaves them unused.
 */
public class Configurations implements Parcelable {

    public final String[] suffixes;
    public final int maxSelection;

    Configurations(String[] suffixes, int maxSelection) {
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

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in.createStringArray(), in.readInt());
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private String[] suffixes = new String[0];
        private int maxSelection = 1;

        public Builder setSuffixes(String[] suffixes) {
            this.suffixes = suffixes;
            return this;
        }

        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        /**
         * Ignores its argument and returns the same builder, as do b to h, so none of these calls
         * changes what build() produces.
         */
        public Builder a(boolean option) {
            return this;
        }

        public Builder b(boolean option) {
            return this;
        }

        public Builder c(boolean option) {
            return this;
        }

        public Builder d(boolean option) {
            return this;
        }

        public Builder e(boolean option) {
            return this;
        }

        public Builder f(boolean option) {
            return this;
        }

        public Builder g(boolean option) {
            return this;
        }

        public Builder h(boolean option) {
            return this;
        }

        public Configurations build() {
            return new Configurations(suffixes, maxSelection);
        }
    }
}
