/*
 * Same as AppLockListFragment, except it passes false as the first loadFilteredApps argument.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

public class AppLockSecondaryFragment extends AppLockSubFragment {


    @Override
    public void initView(View v) {
        super.initView(v);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the list stays current.
        presenter.loadFilteredApps(false,false);

    }

}
