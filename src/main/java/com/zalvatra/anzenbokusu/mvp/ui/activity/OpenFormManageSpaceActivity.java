/*
 * Stores open_from_manage_space as true before super.onCreate, so the flag is already saved when
 * OpenFormBaseActivity's onCreate runs.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

public class OpenFormManageSpaceActivity extends OpenFormBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PrefUtils.putBoolean("open_from_manage_space", true);
        super.onCreate(savedInstanceState);
    }
}
