// Stand-in for kbeanie multipicker's ChosenImage (the library is served by no registry): an image
// the user picked, as a Parcelable that keeps its display name and file path.
package com.kbeanie.multipicker.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChosenImage implements Parcelable {
    private String displayName;
    private String originalPath;

    public ChosenImage() {
    }

    protected ChosenImage(Parcel in) {
        displayName = in.readString();
        originalPath = in.readString();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name and path are parcelled here, while the library's ChosenImage carries more
        // fields.
        dest.writeString(displayName);
        dest.writeString(originalPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChosenImage> CREATOR = new Creator<ChosenImage>() {
        public ChosenImage createFromParcel(Parcel in) {
            return new ChosenImage(in);
        }

        public ChosenImage[] newArray(int size) {
            return new ChosenImage[size];
        }
    };
}
