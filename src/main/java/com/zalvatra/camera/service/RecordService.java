package com.zalvatra.camera.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;

import com.zalvatra.anzenbokusu.utils.CameraUtils;

import unnamed.Logger;

/**
 * Takes a photo in the background without a preview on screen. The lock screens start it with
 * action 3 (take a picture), cameraId (1 = the front camera) and the photo path; CameraUtils.savePhoto
 * stores the picture in the intruder folder and records it.
 */
public class RecordService extends Service {
    public static final int ACTION_TAKE_PICTURE = 3;

    private Camera camera;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getIntExtra("action", 0) != ACTION_TAKE_PICTURE) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final int cameraId = intent.getIntExtra("cameraId", 1);
        Logger.d("take picture for " + intent.getStringExtra("photo"));
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, (data, cam) -> {
                if (data != null) {
                    CameraUtils.savePhoto(data, cameraId == 0);
                }
                releaseCamera();
                stopSelf();
            });
        } catch (Exception e) {
            Logger.w("take picture fail, " + e);
            releaseCamera();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
