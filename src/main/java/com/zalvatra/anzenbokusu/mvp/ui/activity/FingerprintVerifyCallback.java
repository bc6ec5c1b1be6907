/*
 * Reacts to fingerprint verification results on the gesture password screen: success resets the
 * pattern view, each mismatch shows the remaining tries on a title and shakes it, and a lockout or
 * stop clears the activity's fingerprintStarted flag.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.FingerprintHelper;
import unnamed.Logger;

class FingerprintVerifyCallback implements FingerprintHelper.FingerprintCallback {
  final BaseGesturePasswordActivityN activity;

  FingerprintVerifyCallback(BaseGesturePasswordActivityN activity) {
    this.activity = activity;
  }

  @Override
  public void onDeviceLocked() {
    Logger.logError("Device Locked!");
    ToastUtils.showMessage(activity, activity.mTitleTv,
        activity.getString(R.string.ej));
    activity.fingerprintStarted = false;
  }

  @Override
  public void onSuccess() {
    Logger.logInfo("验证指纹成功");
    activity.resetPatternView();
  }

  @Override
  public void onFailed(int count) {
    Logger.logDebug("指纹不匹配，剩余尝试次数: " + count);
    // The reported count is reduced by one before display, so count 3 shows pk formatted with 2,
    // count 2 shows pl, and count 1 shows ej.
    updateTitle(count - 1);
  }

  /**
   * 动画播放错误提示
   */
  private void updateTitle(int retryCount) {
    // Text goes to the fingerprint title while the fingerprint group is visible and to the main
    // title otherwise; the shake below picks its target by the same check.
    if (retryCount == 0) {
      if (activity.mFingerprintGroup.getVisibility() == View.VISIBLE) {
        activity.mTitleFingerprintTv.setText(R.string.ej);
      } else {
        activity.mTitleTv.setText(R.string.ej);
      }
    } else {
      if (activity.mFingerprintGroup.getVisibility() == View.VISIBLE) {
        activity.mTitleFingerprintTv
            .setText(
                retryCount == 1 ? activity
                    .getString(R.string.pl)
                    : activity.getString(
                        R.string.pk, retryCount));
      } else {
        activity.mTitleTv
            .setText(
                retryCount == 1 ? activity
                    .getString(R.string.pl)
                    : activity.getString(
                        R.string.pk, retryCount));
      }
    }
    YoYo.with(Techniques.Shake).duration(700)
        .playOn(activity.mFingerprintGroup.getVisibility() == View.VISIBLE ?
            activity.mTitleFingerprintTv : activity.mTitleTv);

    // hideRunnable is posted with the same 700 ms delay as the shake's duration, so it runs when
    // the animation ends.
    activity.handler.postDelayed(activity.hideRunnable, 700);
  }

  @Override
  public void onStopped(boolean reachLimit) {
    Logger.logError("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + reachLimit);
    // Only a reached limit shows a toast; in both cases the started flag is cleared.
    if (reachLimit) {
      ToastUtils.showMessage(activity, activity.mTitleTv,
          activity.getString(R.string.ej));
    }
    activity.fingerprintStarted = false;
  }
}
