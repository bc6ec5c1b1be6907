/*
 * Number-password screen for a single locked app. It hides the forget-password and gesture-unlock
 * links, and shows the app name from extra_app_name in the title if present. While registered on
 * the EventBus between onCreate and onDestroy, it closes itself on any CloseDialogsEvent, such as
 * the one posted when a key is pressed before the app is let through.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.event.CloseDialogsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NumberPasswordAppLockActivity extends BaseNumberPasswordActivity {

    @Override
    public void initData() {
        super.initData();
        mForgetPasswordTv.setVisibility(View.GONE);
        mGestureUnlockTv.setVisibility(View.GONE);

        String applicationName = getIntent().getStringExtra("extra_app_name");
        if (applicationName != null) {
            mTitleTv.setText(getString(R.string.input_password_unlock_app, applicationName));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
        // a finished screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(CloseDialogsEvent event) {
        finish();
    }
}
