/*
 * Builds one process-wide crash module that connects a CrashHandler to a crash saver, a native
 * crash handler and an exception monitor. All of them share one StrategyManager, and the saver,
 * native handler and monitor also share one AppInfo. Callers create the module through
 * getInstance; getCachedInstance returns null until that first call. A strategy update is passed
 * to the saver, native handler and monitor, and then a local crash upload is scheduled.
 * postLocalUpload schedules the same upload with a delay the caller chooses. The public static
 * fields hold process-wide settings.
 */
package com.tencent.bugly.crashreport.crash;

import android.content.Context;
import android.os.Build;

import com.tencent.bugly.crashreport.common.info.AppInfo;
import com.tencent.bugly.crashreport.common.info.ProcessInfo;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyManager;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.bugly.proguard.CrashDatabase;
import com.tencent.bugly.proguard.CrashInfoStore;
import com.tencent.bugly.proguard.Reporter;
import com.tencent.bugly.proguard.TaskHandler;
import com.tencent.bugly.proguard.Utils;

import unnamed.CrashListeners;
import unnamed.ExceptionMonitor;

public final class CrashModule {
    public static boolean enabled = true;
    public static long expireTime = 604800000;
    public static int maxCrashCount = 2;
    public static int maxLogSize = 20480;
    public static int maxStackSize = 20480;
    public static boolean enableTracking = true;
    public static String userId = null;
    public static String userName = null;
    /**
     * Each constructor call overwrites this with the type passed to getInstance.
     */
    public static int processType = 0;
    private static CrashModule sInstance = null;
    final Context context;
    public final CrashHandler crashHandler;
    private final CrashSaver crashSaver;
    private final NativeCrashHandler nativeCrashHandler;
    private final ExceptionMonitor monitor;
    private StrategyManager strategyManager;
    private TaskHandler taskHandler;

    /**
     * Steps must stay in this order: crashHandler is created first because the saver, native
     * handler and monitor each receive it. The native handler is then stored on the shared AppInfo
     * instance.
     */
    private CrashModule(int i, Context context, TaskHandler taskHandler, boolean z, CrashListeners.Listener listener, Reporter reporter, String str) {
        processType = i;
        this.context = Utils.getAppContext(context);
        this.strategyManager = StrategyManager.getInstance();
        this.taskHandler = taskHandler;
        CrashDatabase crashDatabase = CrashDatabase.getInstance();
        CrashInfoStore crashInfoStore = CrashInfoStore.getInstance();
        this.crashHandler = new CrashHandler(i, this.context, crashDatabase, crashInfoStore, this.strategyManager, listener, reporter);
        AppInfo instance = AppInfo.getInstance(this.context);
        this.crashSaver = new CrashSaver(this.context, this.crashHandler, this.strategyManager, instance);
        this.nativeCrashHandler = NativeCrashHandler.create(this.context, instance, this.crashHandler, this.strategyManager, taskHandler, z, str);
        instance.nativeHandler = this.nativeCrashHandler;
        this.monitor = new ExceptionMonitor(this.context, this.strategyManager, instance, taskHandler, this.crashHandler);
    }

    public final void initNativeIfMainProcess() {
        AppInfo instance = AppInfo.getInstance();
        // Native handling starts only when AppInfo's recorded process name matches the current
        // process name. In any other process this method does nothing.
        if (instance.processName.equals(ProcessInfo.getCurrentProcessName(this.context))) {
            this.nativeCrashHandler.start();
        }
    }

    public final void stopNative() {
        this.nativeCrashHandler.stop();
    }

    public final boolean isMonitoring() {
        return this.monitor.isRunning();
    }

    public final void checkSdkAndEnable() {
        // On API level 19 or lower the monitor is only switched to legacy mode and is never
        // started.
        if (Build.VERSION.SDK_INT <= 19) {
            this.monitor.setLegacy(true);
        } else {
            this.monitor.start();
        }
    }

    public final void enableNative() {
        this.nativeCrashHandler.setEnabled(true);
    }

    public final void stopMonitor() {
        this.crashSaver.stop();
    }

    public static synchronized CrashModule getInstance(int i, Context context, boolean z, CrashListeners.Listener listener, Reporter reporter, String str) {
        CrashModule crashModule;
        synchronized (CrashModule.class) {
            // The first caller's arguments decide the instance. Later calls return that same
            // instance and ignore their own arguments.
            if (sInstance == null) {
                sInstance = new CrashModule(i, context, TaskHandler.getInstance(), z, listener, reporter, str);
            }
            crashModule = sInstance;
        }
        return crashModule;
    }

    public static synchronized CrashModule getCachedInstance() {
        CrashModule crashModule;
        synchronized (CrashModule.class) {
            crashModule = sInstance;
        }
        return crashModule;
    }

    public final void onStrategyUpdate(StrategyBean strategyBean) {
        this.crashSaver.onStrategyUpdate(strategyBean);
        this.nativeCrashHandler.onStrategyUpdate(strategyBean);
        this.monitor.onStrategyUpdate(strategyBean);
        // After the three components apply the new strategy, a local crash upload is queued to run
        // after 3000 ms.
        TaskHandler.getInstance().postDelayed(new LocalCrashUploadThread(this), 3000);
    }

    public final void saveCrashDetail(CrashDetailBean crashDetailBean) {
        this.crashHandler.saveCrashDetail(crashDetailBean);
    }

    public final void postLocalUpload(long j) {
        TaskHandler.getInstance().postDelayed(new LocalCrashUploadThread(this), j);
    }
}
