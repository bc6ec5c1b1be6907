/*
 * Displays layout R.layout.aa with a toolbar title set in initView, and closes itself through
 * finish() when R.id.gu is clicked, as wired by its view binding.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;

public class AppLockHelpActivity extends BaseActivity {



    @Override
    public void initView() {
        mToolbar.setTitle(R.string.qi);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.aa;
    }


    @OnClick(R.id.gu)
    public void onClick() {
        finish();
    }
}
