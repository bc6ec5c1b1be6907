/*
 * Callback for a Bmob update request made from WelcomeActivityN that logs the result under an
 * unbindTimes message. When the request finishes, it hides the loading indicator, then shows
 * either the success string or the Bmob error message as a toast, passing the login-or-register
 * button to ToastUtils.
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

class UpdateUnbindTimesListener extends UpdateListener {
    final WelcomeActivityN welcomeActivity;

    UpdateUnbindTimesListener(WelcomeActivityN welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void done(BmobException e) {
        welcomeActivity.hideLoading();
        if (e == null) {
            Logger.d("update account unbindTimes success!");
            ToastUtils.showSuccess(welcomeActivity, welcomeActivity.mLoginOrRegisterBtn,
                    welcomeActivity.getString(R.string.registerSuccess2));
        } else {
            Logger.e("update account unbindTimes failed:" + e.toString());
            ToastUtils.showError(welcomeActivity, welcomeActivity.mLoginOrRegisterBtn,
                    AppUtils.getBmobErrorMessage(welcomeActivity, e));
            // A failed update logs the current Bmob user out, so the activity no longer has a
            // signed-in session after the error toast.
            BmobUser.logOut();
        }
    }
}
