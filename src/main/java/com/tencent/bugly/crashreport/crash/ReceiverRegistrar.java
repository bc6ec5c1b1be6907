/*
 * A Runnable that registers the shared receiver instance using the context and intent filter held
 * by the first receiver, while holding the second one's monitor.
 */
package com.tencent.bugly.crashreport.crash;

import com.tencent.bugly.proguard.LogUtil;

final class ReceiverRegistrar implements Runnable {
    private BuglyBroadcastReceiver receiver;
    private BuglyBroadcastReceiver receiverLock;

    ReceiverRegistrar(BuglyBroadcastReceiver receiver, BuglyBroadcastReceiver receiverLock) {
        this.receiver = receiver;
        this.receiverLock = receiverLock;
    }

    @Override
    public final void run() {
        try {
            LogUtil.log(BuglyBroadcastReceiver.instance.getClass(), "Register broadcast receiver of Bugly.");
            // Any other block synchronized on the same object cannot run during registration.
            synchronized (this.receiverLock) {
                this.receiver.context.registerReceiver(BuglyBroadcastReceiver.instance, this.receiver.intentFilter);
            }
        } catch (Throwable th) {
            // Any failure, including a null field, is printed and swallowed, so run never throws.
            th.printStackTrace();
        }
    }
}
