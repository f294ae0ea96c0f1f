/*
 * Plain data for one recommended app that can pass between components in a Parcel; the Parcel
 * constructor and writeToParcel form a pair that must agree field by field.
 */
package com.tallatix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallatix.ad.model.AdMode;

/**
 * A recommended app. The ad is not parcelled.
 */
public class AppModel implements Parcelable {
    public int resourceId;
    public String pkgName;
    public int resourceType;
    public String title;
    public String previewPathMiddle;
    public int hasPreview;
    public boolean isad;
    public transient AdMode ad;

    public AppModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one must go at the same
     * place in the other, or every later value shifts. ad comes back null.
     */
    protected AppModel(Parcel in) {
        resourceId = in.readInt();
        pkgName = in.readString();
        resourceType = in.readInt();
        title = in.readString();
        previewPathMiddle = in.readString();
        hasPreview = in.readInt();
        isad = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
        dest.writeString(pkgName);
        dest.writeInt(resourceType);
        dest.writeString(title);
        dest.writeString(previewPathMiddle);
        dest.writeInt(hasPreview);
        // isad travels as one byte, 1 or 0, and is read back as non-zero.
        dest.writeByte((byte) (isad ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };
}
