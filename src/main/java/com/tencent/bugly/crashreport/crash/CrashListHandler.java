/*
 * Callback that, once a task finishes, passes the success flag and the crash list it was built
 * with to CrashHandler's static onUploadFinished.
 */
package com.tencent.bugly.crashreport.crash;

import com.tencent.bugly.proguard.TaskCallback;

import java.util.List;

final class CrashListHandler implements TaskCallback {
    private List crashList;
    private CrashHandler crashHandler;

    CrashListHandler(CrashHandler crashHandler, List list) {
        this.crashHandler = crashHandler;
        this.crashList = list;
    }

    public final void onFinish(boolean z) {
        CrashHandler crashHandler = this.crashHandler;
        CrashHandler.onUploadFinished(z, this.crashList);
    }
}
