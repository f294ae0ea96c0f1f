package com.tallatix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named wallpaper category with a numeric code and an icon, passed between components by Parcel.
 */
public class WallpaperType implements Parcelable {
    public String name;
    public int code;
    public String icon;

    public WallpaperType() {
    }

    /**
     * Reads name, code and icon in the order writeToParcel writes them; both sides must change
     * together.
     */
    protected WallpaperType(Parcel in) {
        name = in.readString();
        code = in.readInt();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(code);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel.
     */
    public static final Creator<WallpaperType> CREATOR = new Creator<WallpaperType>() {
        @Override
        public WallpaperType createFromParcel(Parcel in) {
            return new WallpaperType(in);
        }

        @Override
        public WallpaperType[] newArray(int size) {
            return new WallpaperType[size];
        }
    };
}
