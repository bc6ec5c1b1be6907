/*
 * Groups FileInfo records under one folder with its name, id, count and modification value. It is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR rebuilds instances through that constructor.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket implements Parcelable {
    /**
     * count is set independently of bucketList; nothing here derives it from the list size.
     */
    public int count;
    public String bucketName;   // 文件夹名
    public ArrayList<FileInfo> bucketList;
    public long dataModified;
    public String bucketId;

    public ImageBucket() {
    }

    public List<FileInfo> getBucketList() {
        return bucketList;
    }

    public String getBucketName() {
        return bucketName;
    }

    public int getCount() {
        return count;
    }

    public void setBucketList(ArrayList<FileInfo> bucketList) {
        this.bucketList = bucketList;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // bucketId is left out of this string.
        return "ImageBucket{" +
                "count=" + count +
                ", bucketName='" + bucketName + '\'' +
                ", dataModified='" + dataModified + '\'' +
                ", bucketList=" + bucketList +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as count, name, id, modified value, then the list; the Parcel
        // constructor must read them in exactly this order, or values land in the wrong fields.
        dest.writeInt(this.count);
        dest.writeString(this.bucketName);
        dest.writeString(this.bucketId);
        dest.writeLong(this.dataModified);
        dest.writeTypedList(this.bucketList);
    }

    protected ImageBucket(Parcel in) {
        this.count = in.readInt();
        this.bucketName = in.readString();
        this.bucketId = in.readString();
        this.dataModified = in.readLong();
        // Rebuilding the list uses FileInfo.CREATOR, so FileInfo must itself be Parcelable.
        this.bucketList = in.createTypedArrayList(FileInfo.CREATOR);
    }

    public static final Parcelable.Creator<ImageBucket> CREATOR = new Parcelable.Creator<ImageBucket>() {
        @Override
        public ImageBucket createFromParcel(Parcel source) {
            return new ImageBucket(source);
        }

        @Override
        public ImageBucket[] newArray(int size) {
            return new ImageBucket[size];
        }
    };
}
