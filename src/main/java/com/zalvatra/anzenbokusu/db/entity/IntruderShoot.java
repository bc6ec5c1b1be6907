/*
 * Holds one row of the INTRUDER_SHOOT table and can also be passed between Android components as a
 * Parcelable. The DAO fills it through the six-argument constructor or the setters. writeToParcel
 * and the Parcel constructor handle the same six fields in the same order, and CREATOR lets the
 * platform rebuild the object from a Parcel.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * greenDAO entity of table "INTRUDER_SHOOT".
 */
public class IntruderShoot implements Parcelable {

    private Long id;
    private String imagePath;
    /**
     * Kept as free text; nothing here checks its format.
     */
    private String shootTime;
    private String errorMsg;
    private String account;
    /**
     * Persisted as 1 or 0 in a NOT NULL column; isSee and getIsSee both return it.
     */
    private boolean isSee;

    public IntruderShoot(Long id, String imagePath, String shootTime, String errorMsg, String account, boolean isSee) {
        this.id = id;
        this.imagePath = imagePath;
        this.shootTime = shootTime;
        this.errorMsg = errorMsg;
        this.account = account;
        this.isSee = isSee;
    }

    public IntruderShoot() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getShootTime() {
        return shootTime;
    }

    public void setShootTime(String shootTime) {
        this.shootTime = shootTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean getIsSee() {
        return isSee;
    }

    public void setIsSee(boolean isSee) {
        this.isSee = isSee;
    }

    public boolean isSee() {
        return isSee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type marker, so a null id survives the round trip. writeString also
        // handles null strings.
        dest.writeValue(this.id);
        dest.writeString(this.imagePath);
        dest.writeString(this.shootTime);
        dest.writeString(this.errorMsg);
        dest.writeString(this.account);
        // The boolean is sent as one byte, 1 or 0, and read back as nonzero means true.
        dest.writeByte(this.isSee ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them; reading one out of order
     * would shift every later value.
     */
    protected IntruderShoot(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.imagePath = in.readString();
        this.shootTime = in.readString();
        this.errorMsg = in.readString();
        this.account = in.readString();
        this.isSee = in.readByte() != 0;
    }

    public static final Creator<IntruderShoot> CREATOR = new Creator<IntruderShoot>() {
        @Override
        public IntruderShoot createFromParcel(Parcel source) {
            return new IntruderShoot(source);
        }

        @Override
        public IntruderShoot[] newArray(int size) {
            // Lets the platform allocate typed arrays when unparcelling lists of entries.
            return new IntruderShoot[size];
        }
    };
}
