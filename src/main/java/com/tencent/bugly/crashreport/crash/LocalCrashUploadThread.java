/*
 * Uploads the crash records that CrashHandler keeps locally, while holding the "local_crash_lock"
 * taken through Utils.tryLock with 10000. When more than 20 records exist, only 20 of them are
 * sent.
 */
package com.tencent.bugly.crashreport.crash;

import com.tencent.bugly.proguard.Logger;
import com.tencent.bugly.proguard.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LocalCrashUploadThread extends Thread {
    private CrashModule module;

    LocalCrashUploadThread(CrashModule crashModule) {
        this.module = crashModule;
    }

    public final void run() {
        // If the lock is not obtained, the run returns at once without uploading or releasing.
        if (!Utils.tryLock(this.module.context, "local_crash_lock", 10000)) {
            return;
        }
        List list = this.module.crashHandler.getCrashList();
        if (list != null && list.size() > 0) {
            Logger.info("Size of crash list: %s", Integer.valueOf(list.size()));
            // Upload at most 20 entries, taken from the end of the sorted list
            if (((long) list.size()) > 20) {
                List arrayList = new ArrayList();
                // Sorting first means the 20 kept records are the last ones in sort order. For
                // example, with 25 records the loop copies indices 24 down to 5, highest first.
                Collections.sort(list);
                for (int i = 0; ((long) i) < 20; i++) {
                    arrayList.add(list.get((list.size() - 1) - i));
                }
                list = arrayList;
            }
            CrashHandler crashHandler = this.module.crashHandler;
            crashHandler.uploadLocalCrashes(list, 0, false, false, false);
        }
        Utils.releaseLock(this.module.context, "local_crash_lock");
    }
}
