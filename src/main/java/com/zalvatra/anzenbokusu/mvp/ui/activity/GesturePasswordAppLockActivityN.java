/*
 * Lock screen shown for another app, reusing the base gesture UI. initData changes the
 * forget-password label according to the stored fingerprint setting. It also places the target
 * app's name into whichever title is in use. A CloseDialogsEvent delivered through EventBus
 * finishes it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.greenrobot.eventbus.Subscribe;

import com.zalvatra.anzenbokusu.event.CloseDialogsEvent;

public class GesturePasswordAppLockActivityN extends BaseGesturePasswordActivityN {

    @Override
    public void initData() {
        super.initData();
        // With fingerprint locking on, the forget-password label becomes a fingerprint-login
        // prompt; with it off, that label is removed from the layout.
        boolean useFingerprint = PrefUtils.getBoolean("fingerprint_lock", false);
        if (useFingerprint) {
            mForgetPasswordTv.setText(R.string.login_by_fingerprint);
        } else {
            mForgetPasswordTv.setVisibility(View.GONE);
        }
        String appName = getIntent().getStringExtra("extra_app_name");
        // Without an app name, both titles keep whatever text they already had.
        if (appName != null) {
            // The fingerprint group's current visibility decides which title view receives the app
            // name.
            if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                mTitleFingerprintTv.setText(getString(R.string.input_password_TO_UNLOCK, appName));
            } else {
                mTitleTv.setText(getString(R.string.input_G_N_P_password_to_unlock, appName));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CloseDialogsEvent e) {
        finish();
    }

}
