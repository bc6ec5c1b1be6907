/*
 * Callback for a Bmob update request made from WelcomeActivityN. When the request finishes, it
 * hides the activity's loading indicator, then shows either a success toast or the Bmob error
 * message as a toast, passing the login-or-register button to ToastUtils.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;
import unnamed.AppUtils;

class DowngradeAccountListener extends UpdateListener {
    final WelcomeActivityN welcomeActivity;

    DowngradeAccountListener(WelcomeActivityN welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void done(BmobException e) {
        welcomeActivity.hideLoading();
        if (e == null) {
            Logger.d("downgrade account success!");
            ToastUtils.showSuccess(welcomeActivity, welcomeActivity.mLoginOrRegisterBtn,
                    welcomeActivity.getString(R.string.registerSuccess2));
        } else {
            Logger.e("downgrade account failed:" + e.toString());
            ToastUtils.showError(welcomeActivity, welcomeActivity.mLoginOrRegisterBtn,
                    AppUtils.getBmobErrorMessage(welcomeActivity, e));
            // On failure the current Bmob user session is logged out, so the activity is left
            // without a signed-in user.
            BmobUser.logOut();
        }
    }
}
