/*
 * Holds one row of the HIDE_APP table as a plain mutable object with no checks or copying.
 * HideAppDao builds it through the twelve-argument constructor when reading a cursor. It reads the
 * fields back through the get accessors when binding an insert or update. After an insert it
 * writes the new row id in through setId. Every setter stores exactly the value it is given.
 */
package com.zalvatra.anzenbokusu.db.entity;

/**
 * greenDAO entity of table "HIDE_APP".
 */
public class HideApp {

    /**
     * Null until the row has been inserted; while it is null, HideAppDao.hasKey reports the entity
     * as having no key.
     */
    private Long id;
    private String appName;
    private String packageName;
    /**
     * Stored in a BLOB column. The array reference is kept as given, so changing the array later
     * also changes this entity.
     */
    private byte[] icon;
    /**
     * Persisted as 1 or 0 in a NOT NULL column.
     */
    private boolean isHided;
    private String account;
    private int sortIndex;
    private boolean isDeviceOwnerMode;
    /**
     * A wrapper rather than a primitive, so it has three states: null is written as SQL NULL and
     * read back as null, while true and false become 1 and 0.
     */
    private Boolean isMockSpacePremium;
    private int starLevel;
    private String rankLetter;
    private int mode;

    /**
     * Argument order matches column order 0 to 11, which readEntity relies on when it passes
     * cursor values positionally.
     */
    public HideApp(Long id, String appName, String packageName, byte[] icon, boolean isHided, String account, int sortIndex, boolean isDeviceOwnerMode, Boolean isMockSpacePremium, int starLevel, String rankLetter, int mode) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.isHided = isHided;
        this.account = account;
        this.sortIndex = sortIndex;
        this.isDeviceOwnerMode = isDeviceOwnerMode;
        this.isMockSpacePremium = isMockSpacePremium;
        this.starLevel = starLevel;
        this.rankLetter = rankLetter;
        this.mode = mode;
    }

    /**
     * Leaves id and the object fields null and the primitives false or 0. A later insert would
     * store those defaults in the NOT NULL columns.
     */
    public HideApp() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public boolean getIsHided() {
        return isHided;
    }

    public void setIsHided(boolean isHided) {
        this.isHided = isHided;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean getIsDeviceOwnerMode() {
        return isDeviceOwnerMode;
    }

    public void setIsDeviceOwnerMode(boolean isDeviceOwnerMode) {
        this.isDeviceOwnerMode = isDeviceOwnerMode;
    }

    public Boolean getIsMockSpacePremium() {
        return isMockSpacePremium;
    }

    public void setIsMockSpacePremium(Boolean isMockSpacePremium) {
        this.isMockSpacePremium = isMockSpacePremium;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getRankLetter() {
        return rankLetter;
    }

    public void setRankLetter(String rankLetter) {
        this.rankLetter = rankLetter;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Reads the same field as getIsHided; both names return the identical value.
     */
    public boolean isHided() {
        return isHided;
    }

    public boolean isDeviceOwnerMode() {
        return isDeviceOwnerMode;
    }
}
