/*
 * Handles the outcome of a permission request for ShortCutCameraActivity. Closing the request
 * finishes the activity, and onFinish opens the camera, first showing a usage tip unless the
 * no_tip_how_use_private_camera preference is set. The tip's negative button sets that preference,
 * so the tip stops appearing on later runs. Grant and deny events for single permissions are only
 * logged.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.MediaPathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import me.weyye.hipermission.PermissionCallback;

import unnamed.Logger;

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
    if (activity.isFinishing()) {
      return;
    }
    if (PrefUtils.getBoolean("no_tip_how_use_private_camera", false)) {
      MediaPathUtils.openCamera(activity);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(R.string.s2);
      builder.setMessage(R.string.s4);
      builder.setPositiveButton(R.string.a9q, (dialogInterface, i) -> MediaPathUtils.openCamera(activity));
      builder.setNegativeButton(R.string.yt, (dialogInterface, i) -> {
            PrefUtils.putBoolean("no_tip_how_use_private_camera", true);
            MediaPathUtils.openCamera(activity);
          });
      // Not cancelable, so the dialog ends only through a button, and both buttons open the
      // camera.
      builder.setCancelable(false);
      builder.create().show();
    }
  }

  @Override
  public void onGuarantee(String s, int i) {
    Logger.logPermissionCallback();
  }

  @Override
  public void onDeny(String s, int i) {
    Logger.logPermissionEvent();
  }
}
