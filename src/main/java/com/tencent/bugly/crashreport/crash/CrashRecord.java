/*
 * Holds one crash's times, tag and upload, save and retry state, and orders records by timestamp.
 */
package com.tencent.bugly.crashreport.crash;

/**
 * CrashRecord represents record of crash.
 */
public final class CrashRecord implements Comparable {
    public long createTime = -1;
    public long timestamp = -1;
    public String tag = null;
    public boolean isUploaded = false;
    public boolean isSaved = false;
    public int retryCount = 0;
    
    @Override
    public final int compareTo(Object o) {
        CrashRecord newRecord = (CrashRecord) o;
        if (newRecord != null) {
            long dis = timestamp - newRecord.timestamp;
            // The sign of the difference is mapped to -1, 0 or 1; a null argument returns 1,
            // sorting this record after it.
            return dis > 0 ? 1 : (dis < 0 ? -1 : 0);
        }
        return 1;
    }
}
