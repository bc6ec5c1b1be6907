/*
 * A BaseMvpFragment that only supplies layout ew. Its view setup and presenter attach and detach
 * are all empty, so it has no presenter or behavior of its own.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseMvpFragment;

public class PlaceholderFragment extends BaseMvpFragment {
    @Override
    public void initView(View view) {

    }

    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ew;
    }
}
