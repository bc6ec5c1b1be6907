package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.widget.CompoundButton;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.CheckedChangeListener;
import unnamed.NightModeEvent;
import unnamed.OptionDialog;

class NightModeSwitchListener implements CheckedChangeListener {

    final SafeBoxActivity activity;

    NightModeSwitchListener(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(OptionDialog dialog, CompoundButton view, boolean checked) {
        // The preference is saved before the event is posted, so a subscriber reading "night_mode"
        // while handling the event sees the new value.
        PrefUtils.putBoolean("night_mode", checked);
        EventBus.getDefault().post(new NightModeEvent(checked));
    }
}
