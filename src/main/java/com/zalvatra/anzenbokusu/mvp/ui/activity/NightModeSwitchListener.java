/*
 * Switch listener that saves the night-mode choice and then broadcasts it on the default EventBus.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.widget.CompoundButton;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.NightModeEvent;
import unnamed.GuidePage;
import unnamed.SwitchListener;

class NightModeSwitchListener implements SwitchListener {

    final SafeBoxActivity activity;

    NightModeSwitchListener(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(GuidePage dialog, CompoundButton view, boolean checked) {
        // The value is saved before the event is posted, so a subscriber that reads the preference
        // when it gets the event sees the new value.
        PrefUtils.putBoolean("night_mode", checked);
        EventBus.getDefault().post(new NightModeEvent(checked));
    }
}
