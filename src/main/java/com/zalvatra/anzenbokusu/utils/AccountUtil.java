package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;

import cn.bmob.v3.BmobUser;
import unnamed.AccountChangedEvent;
import unnamed.AppEventBus;
import unnamed.DataManager;

/**
 * Account steps shared by screens that are not a BaseActivity.
 */
public class AccountUtil {

    /** Signs out, as BaseActivity.logout does, without finishing a screen. */
    public static void logout() {
        BmobUser.logOut();
        PrefUtils.putString("account_name", "");
        DataManager.setMockSpace(false);
        AppEventBus.getDefault().post(new AccountChangedEvent());
    }

    /** Drops the device ids stored on this device when the trial started. */
    public static void clearProbation() {
        DataManager.getInstance().deleteAllImei();
    }

    /** An interstitial was closed: no full-screen ad is showing any more. */
    public static void onAdDismissed() {
        SafeBoxActivity.isShowingAd = false;
    }
}
