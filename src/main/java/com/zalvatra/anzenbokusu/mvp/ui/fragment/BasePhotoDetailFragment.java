/*
 * Holds a full-screen photo page. The overridden verifyAppIntegrity first caches the host activity
 * and wires taps on the photo view to hide the host's toolbar and bottom bar. It then checks the
 * installed package's signing certificate digest, version code, version name and application class
 * against stored values. On any mismatch it opens a page and ends the process. Subclasses call
 * loadImage to show an image path in the bound photo view.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.Presenter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BasePhotoDetailActivity;
import com.zalvatra.anzenbokusu.utils.ImageLoader;

import java.security.MessageDigest;

import lombok.SneakyThrows;
import unnamed.Logger;

public abstract class BasePhotoDetailFragment extends Presenter {

  /**
   * Set by the view binding class from R.id.photo_view and nulled on unbind, so the tap listener
   * and loadImage need a live binding.
   */
  @BindView(R.id.photo_view) PhotoView mPhotoView;

  private BasePhotoDetailActivity activity;

  /**
   * SneakyThrows lets checked exceptions such as NameNotFoundException and
   * NoSuchAlgorithmException propagate without a throws clause.
   */
  @SneakyThrows
  @Override public void verifyAppIntegrity(View view) {
    // The cast throws ClassCastException under any other host activity type; it must precede any
    // tap, since the listener reads this field.
    activity = (BasePhotoDetailActivity) getActivity();
    setupPhotoTapListener();
    Context c = App.getAppContext();
    // Opens a page and exits when version, application class or signing certificate do not match the expected build
    try {
      Signature[] signatures = c.getPackageManager().getPackageInfo(c.getPackageName(),
          PackageManager.GET_SIGNATURES).signatures;
      // Only the first signing certificate is hashed.
      byte[] signature = signatures[0].toByteArray();
      StringBuilder fingerprint = new StringBuilder();
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(signature);
      byte[] signBytes = md.digest();
      // Builds lowercase hex, padding single-digit bytes so each byte gives two characters, e.g.
      // 0x0a becomes "0a", so the 16-byte MD5 gives 32 characters.
      for (byte aSignBytes : signBytes) {
        if (Integer.toHexString(0xFF & aSignBytes).length() == 1) {
          fingerprint.append("0");
          fingerprint.append(Integer.toHexString(0xFF & aSignBytes));
        } else {
          fingerprint.append(Integer.toHexString(0xFF & aSignBytes));
        }
      }

      try {
        PackageInfo info =
            App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
        String versionName = info.versionName;
        int versionCode = info.versionCode;

        // Any version code other than 608 opens the page and exits with status 47, before the
        // version name is checked.
        if (608 != versionCode) {
          final Intent intent = new Intent(Intent.ACTION_VIEW);
          // Decodes the stored Base64 text, splits on the pipe and uses the part after it as the
          // URI to view.
          intent.setData(Uri.parse(new String(
              Base64.decode("LTYyODUyMTAzNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                  Base64.DEFAULT)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(47);
        }

        // The expected version name is the part after the pipe in the decoded text.
        String startName = new String(Base64.decode("MTM5MzcyMjQ0MXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1];

        if (!startName.equals(versionName)) {
          final Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(
              Base64.decode("LTYyODUyMTAzNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                  Base64.DEFAULT)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(47);
        }
      } catch(PackageManager.NameNotFoundException e) {
        throw e;
      }

      // Compared with the runtime class name of the application context, so a subclass or other
      // Application class fails the check.
      String appClass = new String(Base64.decode("NDA4OTEyOTY2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1];
      if (!appClass.equals(App.getAppContext().getClass().getName())) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(
            Base64.decode("LTYyODUyMTAzNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                Base64.DEFAULT)).split("\\|")[1]));
        c.startActivity(intent);
        System.exit(47);
      }

      String digest = new String(Base64.decode("LTIwOTYwMjYxMDd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1];
      // The comparison is case-sensitive and toHexString yields lowercase, so the stored value
      // must be lowercase hex.
      if (!digest.equals(fingerprint.toString())) {

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(
            Base64.decode("LTYyODUyMTAzNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                Base64.DEFAULT)).split("\\|")[1]));
        c.startActivity(intent);
        System.exit(47);
      }
    } catch(Exception e) {
      throw e;
    }
  }

  protected void setupPhotoTapListener() {
    // Taps only hide the bars; nothing in this class shows them again.
    mPhotoView.setOnPhotoTapListener((view, x, y) -> {
      activity.hideToolbar();
      activity.hideBottomBar();
    });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Disk caching is off, so the image is loaded anew on each call; the path is logged first.
   */
  protected void loadImage(String imagePath) {
    Logger.log("imagePath: " + imagePath);
    ImageLoader.with(this)
        .load(imagePath)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(mPhotoView);
  }
}
