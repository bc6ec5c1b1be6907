/*
 * Handles camera work for intruder capture: launching a capture activity that writes to a given
 * file, and turning raw picture bytes into a saved, rotated image. savePhoto decodes, rotates and
 * writes the image on its own thread, then hands the path to saveIntruderPhoto, which stores an
 * IntruderShoot record, raises the new_intruder preference flag and posts an IntruderEvent.
 * isCameraMissing and hasFrontCamera let callers check hardware before trying either path.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import unnamed.DataManager;
import unnamed.IntruderEvent;
import unnamed.Logger;

public class CameraUtils {

    /**
     * Returns the Uri the capture app is asked to write to, or null when no camera exists or
     * building or launching the intent throws.
     */
    public static Uri startCaptureActivity(final Activity act, final String action, final String savePicName, final int requestCode) {
        // With no camera this returns null after the toast.
        if (isCameraMissing(act)) {
            return null;
        }
        Uri photoUri = null;
        Intent intent;
        try {
            intent = new Intent(action);
            photoUri = PathUtils.getFileUriGranted(act, intent, new File(savePicName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            // From Android N on, each activity that can handle the intent gets read and write
            // rights on the Uri, so whichever capture app answers can write the photo there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<ResolveInfo> resInfoList = act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    act.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            act.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastUtils.showErrorToast(act.getString(R.string.open_camera_error, e.toString()));
            // Any failure resets the result to null even if the Uri was already built, so a
            // returned Uri means startActivityForResult was reached without throwing.
            photoUri = null;
        }
        return photoUri;
    }

    public static void savePhoto(final byte[] data, final boolean mirrorVertically) {
        // Decoding and compressing run on a new thread so the caller returns at once; errors are
        // only logged there and nothing is reported back to the caller.
        new Thread(() -> {
            FileOutputStream fos = null;
            try {
                Bitmap response;
                Logger.d("开始处理拍照图片~~~~~~");
                long start = System.nanoTime();

                BitmapFactory.Options options =new BitmapFactory.Options();
                // 先只解析尺寸，再以inSampleSize=2解码
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // A sample size of 2 halves width and height, so a 4000x3000 frame decodes to
                // 2000x1500 and takes about a quarter of the memory.
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;
                Bitmap bitm = BitmapFactory.decodeByteArray(data, 0, data.length, options);

                // 旋转图片
                Matrix matrix = new Matrix();
                // true rotates by +90 degrees, false by -90; either way width and height swap, so
                // the 2000x1500 bitmap above becomes 1500x2000.
                if (mirrorVertically) {
                    matrix.preRotate(90);
                } else {
                    matrix.preRotate(-90);
                }

                response = Bitmap.createBitmap(bitm, 0, 0, bitm.getWidth(), bitm.getHeight(), matrix, true);
                Logger.d("width: " + response.getWidth()
                        + ", height: " + response.getHeight());
                // A random UUID with no extension gives each capture its own file name inside the
                // intruder directory.
                String picturePath = PathUtils.getIntruderDir() + UUID.randomUUID();
                File pictureFile = createFileWithParent(picturePath);
                fos = new FileOutputStream(pictureFile);

                long endDecode = System.nanoTime();
                Logger.d("将图片data转换成bitmap~~~~~~ 耗时：" + ((endDecode - start) * 1.0 / 1000_000) + " ms");
                // Quality 100 is passed to WEBP; the elapsed times around it are logged in
                // milliseconds by dividing nanoseconds by 1,000,000.
                response.compress(Bitmap.CompressFormat.WEBP, 100, fos);
                long end= System.nanoTime();
                Logger.d("压缩图片~~~~~~ 耗时：" + ((end - endDecode) * 1.0 / 1000_000) + " ms");
                // The record is saved only after compress returns, so an exception earlier in the
                // block leaves no database entry for the photo.
                saveIntruderPhoto(picturePath);
            } catch (Exception e) {
                Logger.w("save picture fail ," + e.toString());
            } finally {
                // Closing in finally releases the file handle whether or not compression
                // succeeded.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Logger.e(e.toString());
                    }
                }
            }
            Logger.w("save picture success");
        }).start();
    }

    /**
     * Records a capture using the time of this call, the stored error_unlock_msg preference and
     * the current account name. The new_intruder flag persists the news, while the IntruderEvent
     * reaches subscribers registered at this moment.
     */
    public static void saveIntruderPhoto(String picturePath){
        Logger.d("save took picture info");
        String intruderTakenTime = FormatUtils.formatDateTime(System.currentTimeMillis());
        IntruderShoot shoot = new IntruderShoot(null, picturePath, intruderTakenTime,
                PrefUtils.getString("error_unlock_msg", ""),
                FileUtils.getAccountName(),
                false);
        DataManager.getInstance().saveIntruderShoot(shoot);

        PrefUtils.putBoolean("new_intruder", true);
        EventBus.getDefault().post(new IntruderEvent(true));
    }

    /**
     * Checks whether a camera is available, otherwise warns the user and returns true
     */
    public static boolean isCameraMissing(Activity act) {
        if (!act.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            ToastUtils.showToast(act.getString(R.string.error_no_camera));
            return true;
        }
        return false;
    }

    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static File createFileWithParent(String filename) {
        File file = new File(filename);
        // Missing parent directories are created; if mkdirs fails only a warning is logged and the
        // file is still returned, so the following FileOutputStream throws and savePhoto's catch
        // logs it.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                Logger.w();
            }
        }
        return file;
    }

    /**
     * Walks every camera id with the legacy Camera API and stops at the first whose facing
     * matches; any exception from the camera service is printed and read as no match.
     */
    private static boolean hasCameraFacing(final int facing) {
        try {
            final int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo ci = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, ci);
                if (facing == ci.facing) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
