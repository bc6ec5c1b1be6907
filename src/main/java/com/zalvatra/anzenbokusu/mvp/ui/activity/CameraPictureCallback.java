/*
 * Handles a captured camera picture by showing saving progress, writing its bytes to the
 * activity's savePath, and then finishing the camera activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.hardware.Camera;

import com.zalvatra.anzenbokusu.utils.ImageSaver;

class CameraPictureCallback implements Camera.PictureCallback {

  final CameraActivity cameraActivity;

  CameraPictureCallback(CameraActivity cameraActivity) {
    this.cameraActivity = cameraActivity;
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    cameraActivity.showSavingProgress();
    ImageSaver.saveImage(data, cameraActivity.savePath);
    cameraActivity.finish();
  }

}
