/*
 * Builds the intent that asks a crop screen to crop an image and write the result to a file.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents to other apps.
 */
public class IntentUtils {

  /** The system crop screen for uri, writing a JPEG to outPath; aspect 1 = square. */
  public static Intent buildCropIntent(Activity activity, Uri uri, String outPath, int aspect) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    intent.putExtra("crop", "true");
    // Any positive value sets equal X and Y, so the crop is square; 0 or less leaves the ratio
    // free.
    if (aspect > 0) {
      intent.putExtra("aspectX", aspect);
      intent.putExtra("aspectY", aspect);
    }
    intent.putExtra("scale", true);
    // The cropped picture is not returned in the result extras; the crop screen writes it to the
    // EXTRA_OUTPUT file instead.
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    return intent;
  }
}
