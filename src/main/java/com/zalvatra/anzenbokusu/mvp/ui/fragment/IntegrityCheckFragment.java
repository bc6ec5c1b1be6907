/*
 * Checks the installed app against values embedded as Base64 text. It compares the version code
 * with a fixed number, and compares the version name, the application class name and a hex MD5 of
 * the signing certificate with decoded values. Each embedded value is decoded, split on '|', and
 * its second field is used. Any mismatch opens a decoded URI with ACTION_VIEW and exits the
 * process with status 58. Checked exceptions escape unchecked through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseMvpFragment;

import java.security.MessageDigest;

public class IntegrityCheckFragment extends BaseMvpFragment {
  @Override
  public int getLayoutId() {
    return R.layout.et;
  }

  @Override
  public void initData() {

  }

  public void initListeners() {

  }

  // any mismatch opens a web page and terminates the app
  @Override
  public void checkAppIntegrity(View view) {
    try {
    Context context = App.getInstance();
    try {
      // get the package's signature
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(),
              PackageManager.GET_SIGNATURES);

      // Only the first entry of the signatures array is hashed.
      byte[] signatureBytes = packageInfo.signatures[0].toByteArray();

      // hex md5 of the signature
      StringBuilder builder = new StringBuilder();

      MessageDigest md5;
      try {
        md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signatureBytes);

        byte[] digest = md5.digest();

        // Each byte is masked with 0xFF to get 0 to 255 and padded to two hex digits. So byte -16
        // becomes "f0" and 10 becomes "0a", and MD5's 16 bytes always yield 32 lowercase
        // characters.
        for (int i = 0; i < digest.length; i++) {
          if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
            builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
          } else {
            builder.append(Integer.toHexString(0xFF & digest[i]));
          }
        }
      } catch (Exception e) {
        throw e;
      }

      try {
        PackageInfo pkgInfo =
            App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(),
                0);

        String versionName = pkgInfo.versionName;

        // The first mismatch here exits, so the later checks never run for that launch.
        if (391 != pkgInfo.versionCode) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // Decodes the embedded text, splits it on '|' and parses the second field as the URI.
          // Every mismatch branch below opens the same URI.
          intent.setData(Uri.parse((new String(Base64.decode("MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi"
              + "5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              Base64.DEFAULT))).split("\\|")[1]));
          context.startActivity(intent);
          // Exiting right after startActivity means no code after a failed check is reached.
          System.exit(58);
        }
        // Compares the installed versionName with the second field of the decoded text; equals is
        // exact and case sensitive.
        if (!new String(Base64.decode("NDI5ODY1MzI1fDkuMC42LjE=", Base64.DEFAULT)).split("\\|")[1]
            .equals(versionName)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse((new String(Base64.decode("MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi"
              + "5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              Base64.DEFAULT))).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(58);
        }
      } catch (PackageManager.NameNotFoundException e) {
        throw e;
      }

      // Uses the runtime class of the application instance, so a subclass or any other Application
      // class fails the check.
      if (!(new String(Base64.decode("Njg5MTg0NDIzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT))
          .split("\\|")[1]).equals(App.getInstance().getClass().getName())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse((new String(Base64.decode("MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi"
            + "5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
            Base64.DEFAULT))).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(58);
      }

      // Compared against the lowercase hex built above; equals is case sensitive, so the embedded
      // value must match in case too.
      if (!(new String(Base64.decode("NTYyNjQ4NjgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
          Base64.DEFAULT))
          .split("\\|")[1]).equals(builder.toString())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse((new String(Base64.decode("MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi"
            + "5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
            Base64.DEFAULT))).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(58);
      }
    } catch (Exception e) {
      throw e;
    }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
