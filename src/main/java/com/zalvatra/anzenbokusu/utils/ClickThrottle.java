/*
 * Rate-limits actions two ways: isFastClick rejects taps within 200 ms of the last accepted tap
 * using a shared static timestamp, and the process-time checks compare the wall clock against a
 * time stored in preferences under a caller-chosen key.
 */
package com.zalvatra.anzenbokusu.utils;

import android.os.SystemClock;

import unnamed.Logger;

public class ClickThrottle {

    private static long lastClickTime = 0;

    // 连续点击防抖
    public static boolean isFastClick() {
        long nowTime = SystemClock.elapsedRealtime();
        // Only accepted clicks update lastClickTime: taps at 1000, 1150 and 1250 ms give false,
        // true, false, since 1250 is measured from 1000.
        if (nowTime - lastClickTime <= 200) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    // 时间间隔触发
    public static boolean isProcessTimeAvailable(String processName, float fewDays){

        Logger.i("isProcessTimeAvailable release");

        boolean process = false;
        long currentTime = System.currentTimeMillis();
        // With no stored key the default 0 makes the gap the whole epoch time, so the first call
        // passes.
        long lastProcessTime = PrefUtils.getLong(processName, 0);

        long deltaTime = currentTime - lastProcessTime;

        if (deltaTime < 0) { // 时钟调整, 重置时间
            PrefUtils.putLong(processName, currentTime);
        } else {
            // Days become milliseconds as a float, so fewDays 0.5 gives 43,200,000 ms. This
            // variant does not store the time on success, so it keeps returning true until the key
            // is written elsewhere.
            if (deltaTime > (24 * 3600 * 1000 * fewDays)) { // 超过指定天数, 执行
                Logger.i("process " + processName);
                process = true;
            } else {
                Logger.d("less than " + fewDays + " days, don not process " + processName);
            }
        }
        return process;
    }

    public static boolean isProcessTimeAvailableAndRecord(String processName, float fewDays){

        Logger.i("isProcessTimeAvailable release");

        boolean process = false;
        long currentTime = System.currentTimeMillis();
        long lastProcessTime = PrefUtils.getLong(processName, 0);

        long deltaTime = currentTime - lastProcessTime;

        if (deltaTime < 0) { //时钟调整, 重置时间
            PrefUtils.putLong(processName, currentTime);
        } else {
            if (deltaTime > (24 * 3600 * 1000 * fewDays)) { // process, save
                Logger.i("process " + processName);
                // Saving now restarts the interval, so the next call waits a full fewDays again.
                PrefUtils.putLong(processName,currentTime);
                process = true;
            } else {
                Logger.d("less than " + fewDays + " days, don not process " + processName);
            }
        }
        return process;
    }
}
