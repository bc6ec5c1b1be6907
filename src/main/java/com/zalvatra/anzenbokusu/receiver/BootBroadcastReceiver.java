/*
 * Receives a broadcast and only writes a debug log line; nothing is read from the intent.
 */
package com.zalvatra.anzenbokusu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debugWithTag("BootBroadcastReceiver", "onReceive " );
    }
}
