package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import unnamed.RefreshEvent2;

/**
 * Tells the open tab pages that the vault's data changed, so they reload.
 */
class ActivityNotifier {

  static void notifyDataChanged(Activity activity) {
    EventBus.getDefault().post(new RefreshEvent2());
  }
}
