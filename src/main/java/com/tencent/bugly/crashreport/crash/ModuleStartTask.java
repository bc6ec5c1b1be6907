/*
 * Runnable that, when run, hands its StartTaskHost to the static StartTaskHost.runStartTask.
 */
package com.tencent.bugly.crashreport.crash;

final class ModuleStartTask implements Runnable {
    private StartTaskHost module;

    ModuleStartTask(StartTaskHost module) {
        this.module = module;
    }

    public final void run() {
        StartTaskHost.runStartTask(this.module);
    }
}
