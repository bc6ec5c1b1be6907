package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zalvatra.anzenbokusu.R;

/**
 * Short notices shown by the file pickers.
 */
class AlertDialogs {

  /**
   * Says that the picked files are being put into the vault; the picker closes right after, so
   * the notice is a toast that outlives it.
   */
  static void showEncryptDialog(Activity activity) {
    Toast.makeText(activity.getApplicationContext(), R.string.processing, Toast.LENGTH_SHORT).show();
  }
}
