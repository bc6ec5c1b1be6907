/*
 * Extends the hidden-app picker with the same build checks as the photo detail screen, using exit
 * status 46. After the parent's view setup it requests a filtered app load and then checks version
 * code, version name, Application class name and the signing-certificate MD5 in that order. The
 * first mismatch opens a browser link and ends the process, and any exception is rethrown
 * unwrapped through sneakyThrow. onResume adds nothing beyond the parent's behaviour.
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

import java.security.MessageDigest;

public class SecurityCheckFragment extends AddHideAppSubFragment {

    @Override
    public void checkAppIntegrity(View view) {
        super.checkAppIntegrity(view);
        // The load is requested before any check, so it starts even when a later check ends the
        // process.
        presenter.loadFilteredApps(true, true);
        try {
            Context context = App.getAppContext();
            // get App.apk Signature MD5
            StringBuilder sb = new StringBuilder();
            // Only the first signature entry is hashed; failures here leave through sneakyThrow.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Each byte is masked to 0..255 and zero-padded, e.g. 0x07 becomes "07", giving a
            // 32-character lowercase string.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                // 当前的版本名称
                String versionName = info.versionName;
                // 当前版本的版本号
                int versionCode = info.versionCode;
                // Only a version code of exactly 608 passes; otherwise the link opens and exit(46)
                // stops the remaining checks.
                if (608 != versionCode) {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    // Index 1 of the decoded, '|'-separated text is the URI; the expected values
                    // below are read the same way.
                    browser.setData(Uri.parse(new String(Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browser);
                    System.exit(46);
                }
                // A null versionName fails equals and exits.
                if (!new String(Base64.decode("NTQ4MzcwNjE1fDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(new String(Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browser);
                    System.exit(46);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Passed to the outer catch, which rethrows it unchanged.
                throw e;
            }
            // class name of the Application instance
            String appClassName = App.getAppContext().getClass().getName();
            // The digest check in the else branch runs only after the class name matches.
            if (!new String(Base64.decode("LTE1NjA1MDUxNjJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(appClassName)) {
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse(new String(Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browser);
                System.exit(46);
            } else {
                // Case-sensitive, so it relies on the lowercase hex built above.
                if (!new String(Base64.decode("NzI3NzU1MjV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(new String(Base64.decode("MjAyMDc0MTIzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browser);
                    System.exit(46);
                }
            }
        } catch (Exception e) {
            // sneakyThrow never returns; callers see the original exception type.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked at runtime, so checked exceptions pass
        // undeclared.
        throw (T) thrown;
    }
}
