/*
 * Plain data record for one stored file: names, encrypted name and path, folder, type codes, size,
 * times, rotation and selection flags, all held in public fields. There are no setters, so callers
 * fill it by assigning the fields directly; every field except seconds also has a getter that just
 * returns it.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

public class FileInfoIOS {

    public String folderName;
    public String originName;
    public String encryptName;
    public String encryptPath;
    public String displayName;
    public String id;
    public int type;
    public int itemType;
    /**
     * size is kept as a String, separate from the numeric fileLength, and nothing here keeps the
     * two consistent.
     */
    public String size;
    public String suffix;
    public String thumbnail;
    public String createTime;
    public String duration;
    public String imageSize;
    public String addTime;
    public String account;
    /**
     * deleteTime is a primitive long, so it reads 0 until it is set.
     */
    public long deleteTime;
    public String fromFolderName;
    public int rotate;

    /**
     * seconds is a boxed Long that stays null until assigned, and unlike the other fields it has
     * no getter.
     */
    public Long seconds;

    public int encryptType;

    /**
     * isChecked and isMockSpace both default to false.
     */
    public boolean isChecked;

    public boolean isMockSpace;

    public long fileLength;

    public boolean isMockSpace() {
        return isMockSpace;
    }

    public String getFromFolderName() {
        return fromFolderName;
    }

    public String getEncryptPath() {
        return encryptPath;
    }

    public String getEncryptName() {
        return encryptName;
    }

    public String getOriginName() {
        return originName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getAccount() {
        return account;
    }

    public String getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getItemType() {
        return itemType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public int getRotate() {
        return rotate;
    }

    public long getFileLength() {
        return fileLength;
    }
}
