/*
 * Reuses AppLockSubFragment's setup unchanged and only chooses which filtered app list gets
 * loaded.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

public class AppLockListFragment extends AppLockSubFragment {

    @Override
    public void initView(View v) {
        super.initView(v);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, after the parent's onResume has finished.
        presenter.loadFilteredApps(true,false);

    }
}
