/*
 * Extends the Bmob user with account and membership data: vip level with start and end times,
 * order id, probation flag, imei, channel, latest activation time, valid account level, unbind
 * count and f. Each field is read and written through a plain getter and setter. The copy
 * constructor takes its values from a given user or, when passed null, from the currently
 * logged-in Bmob user. toString combines these fields with inherited user data such as username,
 * email and timestamps.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.utils.FormatUtils;

public class MyUser extends BmobUser {

    /**
     * These account codes are plain int constants ranging from -2 to 3; nothing in this class
     * checks vipLevel or validAccountLevel against them.
     */
    public static final int ACCOUNT_FREE = 0;
    public static final int ACCOUNT_PROBATION = -1;

    public static final int ACCOUNT_ADVANCED_TIME = 1;
    public static final int ACCOUNT_ADVANCED_LIFELONG = 2;
    public static final int ACCOUNT_ADVANCED_LIFELONG_PLUS = 3;

    public static final int ACCOUNT_EXPIRED = -2;

    private int vipLevel;
    /**
     * Both vip times are primitive longs, so they read 0 until set.
     */
    private long vipStartTime;
    private long vipEndTime;

    private String orderId;

    private boolean isUsedProbation;

    private String imei;

    private String channel;

    private long latestActivateTime;

    private int validAccountLevel;

    /**
     * unbindTimes is a plain int that starts at 0; nothing in this class increments it.
     */
    private int unbindTimes;

    private int f;

    public MyUser() {
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    @Override
    public String toString() {
        // Only the two vip times go through FormatUtils.formatDateTime. The rest are printed as
        // stored, mixing direct field reads with getters and inherited BmobUser fields.
        return "MyUser{" +
                "vipLevel=" + vipLevel +
                ", vipStartTime=" + FormatUtils.formatDateTime(vipStartTime) +
                ", vipEndTime=" + FormatUtils.formatDateTime(vipEndTime) +
                ", orderId=" + orderId +
                ", isUsedProbation=" + isUsedProbation +
                ", imei=" + imei +
                ", channel=" + channel +
                ", username=" + getUsername() +
                ", email=" + getEmail() +
                ", createAt=" + getCreatedAt() +
                ", updateAt=" + getUpdatedAt() +
                ", emailVerified=" + getEmailVerified() +
                ", latestActivateTime=" + getLatestActivateTime() +
                ", validAccountLevel=" + getValidAccountLevel() +
                ", unbindTimes=" + getUnbindTimes() +
                ", f=" + getF() +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isUsedProbation() {
        return isUsedProbation;
    }

    public void setUsedProbation(boolean usedProbation) {
        isUsedProbation = usedProbation;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getLatestActivateTime() {
        return latestActivateTime;
    }

    public void setLatestActivateTime(long latestActivateTime) {
        this.latestActivateTime = latestActivateTime;
    }

    public int getValidAccountLevel() {
        return validAccountLevel;
    }

    public void setValidAccountLevel(int validAccountLevel) {
        this.validAccountLevel = validAccountLevel;
    }

    public int getUnbindTimes() {
        return unbindTimes;
    }

    public void setUnbindTimes(int unbindTimes) {
        this.unbindTimes = unbindTimes;
    }

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }

    // Copies from the given user, or from the current logged-in user when null
    public MyUser(MyUser user) {
        // A null argument falls back to the current Bmob user. If no one is logged in either, the
        // constructor returns early and every field keeps its default.
        if (user == null)
            user = BmobUser.getCurrentUser(MyUser.class);
        if (user == null)
            return;
        // Only the custom fields below are copied; f and inherited user data such as username and
        // email keep their defaults.
        this.setVipLevel(user.getVipLevel());
        this.setVipStartTime(user.getVipStartTime());
        this.setVipEndTime(user.getVipEndTime());
        this.setOrderId(user.getOrderId());
        this.setUsedProbation(user.isUsedProbation());
        this.setImei(user.getImei());
        this.setChannel(user.getChannel());
        this.setLatestActivateTime(user.getLatestActivateTime());
        this.setValidAccountLevel(user.getValidAccountLevel());
        this.setUnbindTimes(user.getUnbindTimes());
    }
}
