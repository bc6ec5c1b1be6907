package com.zalvatra.anzenbokusu.event;

import unnamed.LockEvent;

/** Home or recents pressed: the app-lock screens close (they listen for LockEvent). */
public class CloseDialogsEvent extends LockEvent {
}
