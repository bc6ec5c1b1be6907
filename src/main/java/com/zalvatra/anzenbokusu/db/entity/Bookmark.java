/*
 * Holds one saved bookmark row: id, name, url, description and icon bytes. It can be sent in a
 * Parcel between Android components. BookmarkDao builds it from a cursor and binds its fields into
 * insert and update statements.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * greenDAO entity of table "BOOKMARK".
 */
public class Bookmark implements Parcelable {

    /**
     * Null until the row is inserted; BookmarkDao.updateKeyAfterInsert then fills it with the
     * SQLite row id.
     */
    private Long id;
    private String name;
    private String url;
    private String description;
    private byte[] icon;

    public Bookmark(Long id, String name, String url, String description, byte[] icon) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.description = description;
        this.icon = icon;
    }

    public Bookmark() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written with writeValue, so a null id survives the trip. The order written
        // here must match the read order in the Parcel constructor exactly.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.description);
        // A null icon is written as an absent array, and createByteArray gives null back on the
        // reading side.
        dest.writeByteArray(this.icon);
    }

    protected Bookmark(Parcel in) {
        // Reads the fields in the same order writeToParcel wrote them; adding a field means
        // changing both methods at the same position.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.icon = in.createByteArray();
    }

    public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(Parcel source) {
            return new Bookmark(source);
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };
}
