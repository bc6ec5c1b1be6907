/*
 * Bounces straight through: if FileUtils.isLockDisabled() is true it finishes at once; otherwise
 * it initialises Logger, passes itself to AppUtils.launchLockScreen and finishes, never showing
 * its own screen.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;

import unnamed.Logger;

public class IonFakeReceiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FileUtils.isLockDisabled()) {
            finish();
            return;
        }
        Logger.init();
        AppUtils.launchLockScreen(IonFakeReceiveActivity.this);
        finish();
    }
}
