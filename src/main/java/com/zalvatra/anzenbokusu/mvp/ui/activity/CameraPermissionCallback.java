package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.v7.app.AlertDialog;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.CameraUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import me.weyye.hipermission.PermissionCallback;

import unnamed.Logger;

/**
 * Permission result for the shortcut camera. Closing the request ends the activity. Finishing it
 * starts the camera, first showing a tip unless the opt-out preference is set.
 */
class CameraPermissionCallback implements PermissionCallback {
  final ShortCutCameraActivity activity;

  CameraPermissionCallback(ShortCutCameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClose() {
    Logger.logCall();
    activity.finish();
  }

  @Override
  public void onFinish() {
    Logger.logCall();
    // The activity may already be closing; then neither the dialog nor the camera is shown.
    if (activity.isFinishing()) {
      return;
    }
    if (PrefUtils.getBoolean("no_tip_how_use_private_camera", false)) {
      CameraUtils.startCamera(activity);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.s2);
      builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.s4);
      builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a9q, (dialogInterface, i) -> CameraUtils.startCamera(activity));
      // Stores the opt-out so later runs skip straight to the camera.
      builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.yt, (dialogInterface, i) -> {
            PrefUtils.putBoolean("no_tip_how_use_private_camera", true);
            CameraUtils.startCamera(activity);
          });
      builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(false);
      builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().show();
    }
  }

  @Override
  public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String s, int i) {
    Logger.logPermissionCallback();
  }

  @Override
  public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String s, int i) {
    Logger.logPermissionEvent();
  }
}
