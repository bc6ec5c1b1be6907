/*
 * Holds one note row (key, account, title, color, status, label, content and two timestamps) and
 * lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the fields in exactly the same order and types. Android rebuilds
 * a Note from a parcel through the CREATOR field.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * greenDAO entity of table "NOTE".
 */
public class Note implements Parcelable {

    private Long id;
    private String account;
    private String title;
    private int color;
    private int status;
    private String label;
    private String content;
    private long createTime;
    private long updateTime;
    /** Selection state in lists; not stored. */
    private transient boolean checked;

    /**
     * Arguments follow the column order NoteDao.readEntity reads; checked is not a parameter, so
     * it starts false.
     */
    public Note(Long id, String account, String title, int color, int status, String label, String content, long createTime, long updateTime) {
        this.id = id;
        this.account = account;
        this.title = title;
        this.color = color;
        this.status = status;
        this.label = label;
        this.content = content;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Note() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed id goes through writeValue so a null id survives the round trip, which
        // writeLong could not do; checked is not written, so a Note rebuilt from a parcel arrives
        // unchecked.
        dest.writeValue(this.id);
        dest.writeString(this.account);
        dest.writeString(this.title);
        dest.writeInt(this.color);
        dest.writeInt(this.status);
        dest.writeString(this.label);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }

    protected Note(Parcel in) {
        // Reads must follow the writeToParcel order exactly; a skipped or swapped read shifts
        // every later field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.title = in.readString();
        this.color = in.readInt();
        this.status = in.readInt();
        this.label = in.readString();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }

    /**
     * Android calls createFromParcel to rebuild a Note and newArray to allocate arrays of them.
     */
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
