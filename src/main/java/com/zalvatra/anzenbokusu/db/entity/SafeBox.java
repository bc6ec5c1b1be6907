/*
 * Describes a box record: its folder name, owning account, mock-space flag, sort position and file
 * count, and how its cover is shown (file name, type, suffix, thumbnail bytes, rotation). It
 * passes between Android components as a Parcelable. Through MultiItemEntity from
 * BaseRecyclerViewAdapterHelper it can sit in multi-type lists, where getItemType selects the
 * layout. writeToParcel and the Parcel constructor must handle the fields in the same order and
 * with matching types.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * greenDAO entity of table "SAFE_BOX".
 */
public class SafeBox implements Parcelable, MultiItemEntity {

    private Long id;
    private String folderName;
    private String account;
    private boolean isMockSpace;
    private int sortIndex;
    /**
     * Boxed, so it can be null; it starts at 0 for the no-arg and four-argument constructors, but
     * the full constructor may set null.
     */
    private Integer fileCount = 0;
    private byte[] thumbnail;
    private String coverFileName;
    // a new box is empty: its cover will follow the first file put in it
    private int coverType = -1;
    private String coverSuffix;
    /**
     * Starts true for boxes made by the no-arg or four-argument constructor.
     */
    private boolean coverAlwaysFirst = true;
    private int rotate;
    private int sortType;
    private int itemType;

    /**
     * Sets every field and overrides the defaults above, so fileCount may become null and
     * coverType any value.
     */
    public SafeBox(Long id, String folderName, String account, boolean isMockSpace, int sortIndex, Integer fileCount, byte[] thumbnail, String coverFileName, int coverType, String coverSuffix, boolean coverAlwaysFirst, int rotate, int sortType, int itemType) {
        this.id = id;
        this.folderName = folderName;
        this.account = account;
        this.isMockSpace = isMockSpace;
        this.sortIndex = sortIndex;
        this.fileCount = fileCount;
        this.thumbnail = thumbnail;
        this.coverFileName = coverFileName;
        this.coverType = coverType;
        this.coverSuffix = coverSuffix;
        this.coverAlwaysFirst = coverAlwaysFirst;
        this.rotate = rotate;
        this.sortType = sortType;
        this.itemType = itemType;
    }

    public SafeBox() {
    }

    /**
     * Builds a box with a null id; fileCount is 0, coverType -1, coverAlwaysFirst true, and the
     * remaining fields 0, false or null.
     */
    public SafeBox(String folderName, int sortIndex, String account, boolean isMockSpace) {
        this.folderName = folderName;
        this.sortIndex = sortIndex;
        this.account = account;
        this.isMockSpace = isMockSpace;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * getIsMockSpace/setIsMockSpace and isMockSpace/setMockSpace further down read and write the
     * same field, so either pair gives the same result.
     */
    public boolean getIsMockSpace() {
        return isMockSpace;
    }

    public void setIsMockSpace(boolean isMockSpace) {
        this.isMockSpace = isMockSpace;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public Integer getFileCount() {
        return fileCount;
    }

    public void setFileCount(Integer fileCount) {
        this.fileCount = fileCount;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCoverFileName() {
        return coverFileName;
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getCoverSuffix() {
        return coverSuffix;
    }

    public void setCoverSuffix(String coverSuffix) {
        this.coverSuffix = coverSuffix;
    }

    /**
     * Shares the field with isCoverAlwaysFirst and setIsCoverAlwaysFirst below, so either accessor
     * pair sees the same value.
     */
    public boolean getCoverAlwaysFirst() {
        return coverAlwaysFirst;
    }

    public void setCoverAlwaysFirst(boolean coverAlwaysFirst) {
        this.coverAlwaysFirst = coverAlwaysFirst;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * This is the MultiItemEntity method; it returns whatever was set, 0 unless a constructor or
     * setter changed it.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isMockSpace() {
        return isMockSpace;
    }

    public void setMockSpace(boolean isMockSpace) {
        this.isMockSpace = isMockSpace;
    }

    public boolean isCoverAlwaysFirst() {
        return coverAlwaysFirst;
    }

    public void setIsCoverAlwaysFirst(boolean coverAlwaysFirst) {
        this.coverAlwaysFirst = coverAlwaysFirst;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id intact; the two booleans are written as bytes 1 or 0.
        dest.writeValue(this.id);
        dest.writeString(this.folderName);
        dest.writeString(this.account);
        dest.writeByte(this.isMockSpace ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortIndex);
        // writeValue again preserves a null fileCount, and writeByteArray records a null thumbnail
        // so createByteArray returns null on the reading side.
        dest.writeValue(this.fileCount);
        dest.writeByteArray(this.thumbnail);
        dest.writeString(this.coverFileName);
        dest.writeInt(this.coverType);
        dest.writeString(this.coverSuffix);
        dest.writeByte(this.coverAlwaysFirst ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rotate);
        dest.writeInt(this.sortType);
        dest.writeInt(this.itemType);
    }

    protected SafeBox(Parcel in) {
        // Reads follow the writeToParcel order exactly; one skipped or swapped read misaligns
        // every later field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.folderName = in.readString();
        this.account = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written.
        this.isMockSpace = in.readByte() != 0;
        this.sortIndex = in.readInt();
        this.fileCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.thumbnail = in.createByteArray();
        this.coverFileName = in.readString();
        this.coverType = in.readInt();
        this.coverSuffix = in.readString();
        this.coverAlwaysFirst = in.readByte() != 0;
        this.rotate = in.readInt();
        this.sortType = in.readInt();
        this.itemType = in.readInt();
    }

    /**
     * Android uses createFromParcel to rebuild a SafeBox and newArray to allocate arrays of them.
     */
    public static final Creator<SafeBox> CREATOR = new Creator<SafeBox>() {
        @Override
        public SafeBox createFromParcel(Parcel source) {
            return new SafeBox(source);
        }

        @Override
        public SafeBox[] newArray(int size) {
            return new SafeBox[size];
        }
    };
}
