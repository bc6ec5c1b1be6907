/*
 * Number-password unlock screen for a locked app: after the base setup it uses the
 * fingerprint_lock preference and the extra_app_name intent extra to set its labels, and it
 * finishes when a CloseDialogsEvent arrives.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.greenrobot.eventbus.Subscribe;

import com.zalvatra.anzenbokusu.event.CloseDialogsEvent;

public class NumberPasswordAppLockActivityN extends BaseNumberPasswordActivityN {

    @Override
    public void initData() {
        super.initData();
        // With fingerprint_lock true, the forget-password text becomes a fingerprint-login prompt;
        // when false or unset it is removed with GONE.
        if (PrefUtils.getBoolean("fingerprint_lock", false)) {
            mForgetPasswordTv.setText(R.string.login_by_fingerprint);
        } else {
            mForgetPasswordTv.setVisibility(View.GONE);
        }
        String appName = getIntent().getStringExtra("extra_app_name");
        if (appName != null) {
            // The app name goes into whichever title is on screen: the fingerprint title when
            // mFingerprintGroup is visible, otherwise the plain title; a null extra leaves both
            // unchanged.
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

    /**
     * Home or recents (PrfService posts CloseDialogsEvent) closes this screen.
     */
    @Subscribe
    public void onEvent(CloseDialogsEvent closeDialogsEvent) {
        finish();
    }
}
