/*
 * After the inherited view setup, asks the presenter to load filtered apps with both flags set to
 * true.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

public class AddHideAppFragment extends AddHideAppSubFragment {


    @Override
    public void initView(View view) {
        super.initView(view);
        presenter.loadFilteredApps(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
