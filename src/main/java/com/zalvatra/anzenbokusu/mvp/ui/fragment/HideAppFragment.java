/*
 * After the inherited view setup, asks the presenter to load filtered apps with the first flag
 * false and the second true.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

public class HideAppFragment extends AddHideAppSubFragment {


    @Override
    public void initView(View view) {
        super.initView(view);
        presenter.loadFilteredApps(false,true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
