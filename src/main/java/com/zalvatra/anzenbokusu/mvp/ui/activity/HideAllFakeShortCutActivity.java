package com.zalvatra.anzenbokusu.mvp.ui.activity;

/**
 * Home-screen shortcut that hides every recorded app of the mock space again.
 */
public class HideAllFakeShortCutActivity extends HideAllShortCutActivity {

    @Override
    protected boolean isMockSpace() {
        return true;
    }
}
