/*
 * Data for one list row, a resource or an ad, that can be passed in a Parcel; the Parcel
 * constructor and writeToParcel keep the same twelve fields in the same order.
 */
package com.tallatix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallatix.ad.model.AdMode;

/**
 * A wallpaper, keyboard or theme resource, or an ad row in a list. The ad is not parcelled.
 */
public class ResMode implements Parcelable {
    public int resourceId;
    public String pkgName;
    public int resourceType;
    public int isNotification;
    public int hasPreviews;
    public boolean isad;
    public transient AdMode ad;
    public String previewPathLarge;
    public int isLike;
    public int isNew;
    public int isHot;
    public String text;
    public int resType;

    public ResMode() {
    }

    /**
     * Must read each field with the same type and in the same order as writeToParcel; a mismatch
     * shifts every later value. After unparcelling ad is null, so an ad row keeps only its isad
     * flag.
     */
    protected ResMode(Parcel in) {
        resourceId = in.readInt();
        pkgName = in.readString();
        resourceType = in.readInt();
        isNotification = in.readInt();
        hasPreviews = in.readInt();
        isad = in.readByte() != 0;
        previewPathLarge = in.readString();
        isLike = in.readInt();
        isNew = in.readInt();
        isHot = in.readInt();
        text = in.readString();
        resType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
        dest.writeString(pkgName);
        dest.writeInt(resourceType);
        dest.writeInt(isNotification);
        dest.writeInt(hasPreviews);
        // The flag is written as a single byte, 1 for true and 0 for false, and read back as
        // non-zero.
        dest.writeByte((byte) (isad ? 1 : 0));
        dest.writeString(previewPathLarge);
        dest.writeInt(isLike);
        dest.writeInt(isNew);
        dest.writeInt(isHot);
        dest.writeString(text);
        dest.writeInt(resType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild ResMode objects and arrays from a Parcel.
     */
    public static final Creator<ResMode> CREATOR = new Creator<ResMode>() {
        @Override
        public ResMode createFromParcel(Parcel in) {
            return new ResMode(in);
        }

        @Override
        public ResMode[] newArray(int size) {
            return new ResMode[size];
        }
    };
}
