/*
 * Handles fingerprint results for a BaseFakeActivity. Success calls finishUnlockInBackground, and
 * a mismatch may send the user home. A device lock or a stopped check clears the activity's
 * fingerprintRunning flag.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

import unnamed.FingerprintHelper;
import unnamed.Logger;

class FingerprintAuthCallback implements FingerprintHelper.FingerprintCallback {
  final BaseFakeActivity activity;

  FingerprintAuthCallback(BaseFakeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDeviceLocked() {
    Logger.log("Device Locked!");
    // onDeviceLocked and onStopped are the only callbacks that clear the flag; success and
    // mismatch leave it as it is.
    activity.fingerprintRunning = false;
  }

  @Override
  public void onSuccess() {
    Logger.info("验证指纹成功");
    // The unlock is handed to finishUnlockInBackground with the flags true and false.
    activity.finishUnlockInBackground(true, false);
  }

  @Override
  public void onFailed(int restAttempts) {
    Logger.error("指纹不匹配，剩余尝试次数: " + restAttempts);
    // The preference defaults to true, so when nothing is stored, every mismatch calls goHome,
    // whatever restAttempts is.
    if (PrefUtils.getBoolean("fingerprint_incorrect_go_home", true)) {
      activity.goHome();
    }
  }

  @Override
  public void onStopped(boolean canceled) {
    Logger.log("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + canceled);
    // Lockout and API errors end the attempt by clearing fingerprintRunning. A mismatch leaves it
    // set.
    activity.fingerprintRunning = false;
  }
}
