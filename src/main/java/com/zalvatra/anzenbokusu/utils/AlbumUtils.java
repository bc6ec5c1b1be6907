/*
 * Copies a file into DCIM/PrivacySafe under its own name, adding the suffix as an extension when
 * it is missing, then asks the media scanner to index the copy. A failed copy removes the partial
 * target and returns false. The source is deleted only after a full copy, and only when it is
 * marked temporary.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.Logger;

/**
 * Puts a decrypted file into the public album (DCIM/PrivacySafe) and has it scanned.
 */
public class AlbumUtils {

  /** tempOrigin: the source is a temporary decrypted copy and is removed afterwards. */
  public static boolean copyToAlbum(Context context, String path, String suffix,
      boolean tempOrigin) {
    File src = new File(path);
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        "PrivacySafe");
    if (!dir.exists() && !dir.mkdirs()) {
      return false;
    }
    // The suffix is normalised to start with a dot: "jpg" and ".jpg" both give ".jpg", and a null
    // or empty suffix adds nothing.
    String ext = suffix == null || suffix.isEmpty() ? ""
        : (suffix.startsWith(".") ? suffix : "." + suffix);
    String name = src.getName();
    // The check ignores case, so "a.JPG" with suffix "jpg" stays "a.JPG", while "a" becomes
    // "a.jpg".
    if (!ext.isEmpty() && !name.toLowerCase().endsWith(ext.toLowerCase())) {
      name += ext;
    }
    // An existing file of the same name is overwritten, since FileOutputStream truncates it.
    File dst = new File(dir, name);
    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
      byte[] buf = new byte[64 * 1024];
      int n;
      while ((n = in.read(buf)) != -1) {
        out.write(buf, 0, n);
      }
    } catch (Exception e) {
      Logger.e("copy to album failed: " + e);
      dst.delete();
      return false;
    }
    // Reached only after the copy succeeded, so the temporary source is never lost on failure.
    if (tempOrigin) {
      src.delete();
    }
    MediaScannerConnection.scanFile(context, new String[]{dst.getAbsolutePath()}, null, null);
    return true;
  }
}
