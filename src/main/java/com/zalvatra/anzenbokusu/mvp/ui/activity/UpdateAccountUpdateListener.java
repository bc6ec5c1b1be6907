/*
 * Completion callback for the probation account update request. It first clears the activity's
 * updating and loading flags, hides the button progress bar and restores the update button, so the
 * screen is usable again whether the update succeeded or failed. On success it marks the account
 * as no longer expired, stores the new account, notifies EventBus subscribers and switches the
 * screen out of probation mode.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountManager;
import unnamed.ButtonHelper;
import unnamed.Logger;
import unnamed.UpdateAccountEvent;

class UpdateAccountUpdateListener extends UpdateListener {
    final UpdateAccountActivity activity;
    final String account;

    UpdateAccountUpdateListener(UpdateAccountActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void done(BmobException e) {
        activity.hideLoading();
        activity.isUpdating = false;
        ((BaseActivity) activity).isLoading = false;
        activity.mButtonPb.setVisibility(View.GONE);
        ButtonHelper.of(activity.mUpdateAccountBtn).restore();
        if (e == null) {
            Logger.info("update probation account success!");
            PrefUtils.putBoolean("account_process_expired", false);
            activity.setProbationVisible(false);
            AccountManager.getInstance().setAccount(account);
            EventBus.getDefault().post(new UpdateAccountEvent());
            activity.isProbation = false;
            activity.mUpdateAccountBtn.setText(R.string.abf);
        } else {
            Logger.error("update probation account failed:" + e.toString());
            // Error code 206 gets its own message through showError, while every other failure
            // shows the text that CommonUtils derives from the exception.
            if (206 == e.getErrorCode()) {
                activity.showError(activity.getString(R.string.xo));
            } else {
                ToastUtils.showError(activity, activity.errorTitle, CommonUtils.getErrorMessage(activity, e));
            }
        }
    }
}
