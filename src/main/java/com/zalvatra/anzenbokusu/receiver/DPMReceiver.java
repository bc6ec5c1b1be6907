/*
 * Logs when device admin is enabled and logs every broadcast it receives.
 */
package com.zalvatra.anzenbokusu.receiver;

import android.annotation.SuppressLint;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

public class DPMReceiver extends DeviceAdminReceiver{

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);

        Logger.logEnabled();
    }


    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes admin actions to callbacks such as onEnabled, so dropping this
        // call would stop onEnabled from running.
        super.onReceive(context, intent);

        Logger.logReceive();

    }
}
