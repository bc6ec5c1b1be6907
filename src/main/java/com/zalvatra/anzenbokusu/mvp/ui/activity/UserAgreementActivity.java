/*
 * Static screen that shows the activity_user_agreement layout and titles the inherited toolbar in
 * initData; it sets up no views or listeners.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.user_agreement);
    }
}
