/*
 * Deferred task that calls pickAccount on SetRecoverEmailActivity unless an account pick is
 * already underway or the activity is finishing.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

class SetRecoverEmailRunnable implements Runnable {
    final SetRecoverEmailActivity activity;

    SetRecoverEmailRunnable(SetRecoverEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.pickingAccount && !activity.isFinishing()) {
            activity.pickAccount();
        }
    }
}
