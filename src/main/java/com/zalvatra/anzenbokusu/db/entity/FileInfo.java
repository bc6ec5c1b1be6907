/*
 * Holds one row of the FILE_INFO table, describing a file: names and paths before and after
 * encryption, folder, size, times, type codes and thumbnail bytes. It can be sent in a Parcel, and
 * it serves as a list item that declares its own view type. FileInfoDao builds it with the full
 * constructor from a cursor and binds its getters into statements. The checked flag lives only in
 * memory.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * greenDAO entity of table "FILE_INFO".
 */
public class FileInfo implements Parcelable, MultiItemEntity {

    /**
     * Null until the row is inserted; FileInfoDao.updateKeyAfterInsert then sets it from the row
     * id.
     */
    private Long id;
    private String account;
    private String folderName;
    private String originName;
    private String originPath;
    private String encryptName;
    private String encryptPath;
    private String suffix;
    /**
     * Stored as text, apart from fileLength, which holds the length as a number.
     */
    private String size;
    private String imageSize;
    private String createTime;
    private String addTime;
    /**
     * A primitive stored in a NOT NULL column, so a FileInfo built with the no-arg constructor
     * stores 0.
     */
    private int type;
    private int encryptType;
    /**
     * A boxed Long, unlike the other numbers, so null can mean no value; the DAO and the Parcel
     * code both keep that null.
     */
    private Long deleteTime;
    private byte[] thumbnail;
    private int rotate;
    /**
     * Read through two getters, getIsMockSpace and isMockSpace, which return the same field. The
     * DAO uses getIsMockSpace.
     */
    private boolean isMockSpace;
    private long fileLength;
    private String fromFolderName;
    /**
     * Returned by getItemType for MultiItemEntity, whose adapters use it to choose the row layout;
     * it is also stored in the ITEM_TYPE column.
     */
    private int itemType;
    /** Selection state in lists; not stored. */
    private transient boolean checked;

    /**
     * The parameter order matches the table's column order, because FileInfoDao.readEntity passes
     * cursor columns 0 to 20 in this order.
     */
    public FileInfo(Long id, String account, String folderName, String originName, String originPath, String encryptName, String encryptPath, String suffix, String size, String imageSize, String createTime, String addTime, int type, int encryptType, Long deleteTime, byte[] thumbnail, int rotate, boolean isMockSpace, long fileLength, String fromFolderName, int itemType) {
        this.id = id;
        this.account = account;
        this.folderName = folderName;
        this.originName = originName;
        this.originPath = originPath;
        this.encryptName = encryptName;
        this.encryptPath = encryptPath;
        this.suffix = suffix;
        this.size = size;
        this.imageSize = imageSize;
        this.createTime = createTime;
        this.addTime = addTime;
        this.type = type;
        this.encryptType = encryptType;
        this.deleteTime = deleteTime;
        this.thumbnail = thumbnail;
        this.rotate = rotate;
        this.isMockSpace = isMockSpace;
        this.fileLength = fileLength;
        this.fromFolderName = fromFolderName;
        this.itemType = itemType;
    }

    /**
     * Leaves every field at its default: null for objects and 0 or false for primitives.
     */
    public FileInfo() {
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

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getEncryptName() {
        return encryptName;
    }

    public void setEncryptName(String encryptName) {
        this.encryptName = encryptName;
    }

    public String getEncryptPath() {
        return encryptPath;
    }

    public void setEncryptPath(String encryptPath) {
        this.encryptPath = encryptPath;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public Long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    /**
     * Same value as isMockSpace(); this form matches the getter name FileInfoDao calls.
     */
    public boolean getIsMockSpace() {
        return isMockSpace;
    }

    public void setIsMockSpace(boolean isMockSpace) {
        this.isMockSpace = isMockSpace;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFromFolderName() {
        return fromFolderName;
    }

    public void setFromFolderName(String fromFolderName) {
        this.fromFolderName = fromFolderName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isMockSpace() {
        return isMockSpace;
    }

    /**
     * Because checked is transient and is missing from the constructor, the Parcel code and the
     * DAO, it reads false again after a Parcel round trip or a reload from the database.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id and deleteTime use writeValue so a null survives the trip. Every field must be
        // written in the same order the Parcel constructor reads it.
        dest.writeValue(this.id);
        dest.writeString(this.account);
        dest.writeString(this.folderName);
        dest.writeString(this.originName);
        dest.writeString(this.originPath);
        dest.writeString(this.encryptName);
        dest.writeString(this.encryptPath);
        dest.writeString(this.suffix);
        dest.writeString(this.size);
        dest.writeString(this.imageSize);
        dest.writeString(this.createTime);
        dest.writeString(this.addTime);
        dest.writeInt(this.type);
        dest.writeInt(this.encryptType);
        dest.writeValue(this.deleteTime);
        // A null thumbnail goes through as an absent array and comes back as null from
        // createByteArray.
        dest.writeByteArray(this.thumbnail);
        dest.writeInt(this.rotate);
        // The boolean is sent as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isMockSpace ? (byte) 1 : (byte) 0);
        dest.writeLong(this.fileLength);
        dest.writeString(this.fromFolderName);
        dest.writeInt(this.itemType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a field added to one method
     * must go in at the same position in the other.
     */
    protected FileInfo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.folderName = in.readString();
        this.originName = in.readString();
        this.originPath = in.readString();
        this.encryptName = in.readString();
        this.encryptPath = in.readString();
        this.suffix = in.readString();
        this.size = in.readString();
        this.imageSize = in.readString();
        this.createTime = in.readString();
        this.addTime = in.readString();
        this.type = in.readInt();
        this.encryptType = in.readInt();
        this.deleteTime = (Long) in.readValue(Long.class.getClassLoader());
        this.thumbnail = in.createByteArray();
        this.rotate = in.readInt();
        this.isMockSpace = in.readByte() != 0;
        this.fileLength = in.readLong();
        this.fromFolderName = in.readString();
        this.itemType = in.readInt();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
