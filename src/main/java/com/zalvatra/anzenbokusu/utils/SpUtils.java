package com.zalvatra.anzenbokusu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import unnamed.Logger;

/**
 * Resolves a shared Uri to a file path.
 */
public class SpUtils {

  /** The file path of a file:// or media content:// Uri, null when it has none. */
  public static String getPathFromUri(Context context, Uri uri) {
    if (uri == null) {
      return null;
    }
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
      return uri.getPath();
    }
    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      try (Cursor cursor = context.getContentResolver().query(uri,
          new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
        if (cursor != null && cursor.moveToFirst()) {
          int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
          if (index >= 0) {
            return cursor.getString(index);
          }
        }
      } catch (Exception e) {
        Logger.e("path from uri failed: " + e);
      }
    }
    return null;
  }
}
