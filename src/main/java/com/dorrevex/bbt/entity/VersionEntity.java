/*
 * Carries a version's name, description and download path between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package com.dorrevex.bbt.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionEntity implements Parcelable{

    public String versionDesc;
    public String versionName;
    public String downloadPath;

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as name, description, path, which is not the declaration order;
        // createFromParcel reads them in this same order, so changing one side alone swaps the
        // fields.
        dest.writeString(versionName);
        dest.writeString(versionDesc);
        dest.writeString(downloadPath);
    }
    public static final Creator<VersionEntity> CREATOR = new Creator<VersionEntity>() {
        @Override
        public VersionEntity[] newArray(int size) {
            return new VersionEntity[size];
        }

        @Override
        public VersionEntity createFromParcel(Parcel source) {
            VersionEntity ver = new VersionEntity();
            ver.versionName = source.readString();
            ver.versionDesc = source.readString();
            ver.downloadPath = source.readString();
            return ver;
        }
    };
}
