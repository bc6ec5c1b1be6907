/*
 * Shows a screen with one confirm button: a long press stores true under the "app_lock_fake"
 * preference, returns RESULT_OK to the caller and closes the screen, while a short tap does
 * nothing. Each of the four overridden setup methods (initData, initView, initListener,
 * getLayoutId) first runs the same check. The check hashes the app's first package signature with
 * MD5, then compares version code, version name, the application object's class name and the hex
 * digest against fixed values. On the first mismatch it launches a VIEW intent and ends the
 * process. The button field and its listeners are wired by the companion ViewBinding class.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

public class FakeLockSettingActivity extends BaseActivity {

    /**
     * Filled in by FakeLockSettingActivity_ViewBinding from the view with id fs_sure_btn, which
     * also gets the click and long-click listeners; unbind sets it back to null.
     */
    @BindView(R.id.fs_sure_btn)
    TextView mSureBtn;

    /**
     * Loads no data of its own: the body is only the check, so when every comparison matches the
     * method returns with no side effects.
     */
    @Override
    public void initData() {
        // Integrity check of signature digest, version and application class; a mismatch opens the decoded link and exits
        try {
            // Any exception from the package lookup, digest or decoding is rethrown here
            // unchanged, and the outer catch passes it on through sneakyThrow, so the caller sees
            // the original exception rather than a wrapper.
            try {
                Context context = App.getAppContext();
                // Only the first entry of the signatures array is hashed, so a package signed with
                // several certificates is checked against its first one alone.
                byte[] mAppCert = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                // reset() clears any prior state before update(), and digest() then returns 16
                // bytes for the single certificate array.
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(mAppCert);
                byte[] digest = md5.digest();

                String hex;
                // Builds two lowercase hex digits per byte, 32 characters in total. Masking with
                // 255 maps the signed byte into 0..255: byte -15 becomes 241 and renders as "f1",
                // while byte 10 renders as "a", has length 1, and so gets a "0" appended first to
                // give "0a".
                for (int i = 0; i < digest.length; ++i) {
                    if ((Integer.toHexString(digest[i] & 255)).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(255 & digest[i]);
                    } else {
                        hex = Integer.toHexString(255 & digest[i]);
                    }

                    hexBuilder.append(hex);
                }

                try {
                    // A second lookup with flags 0 is enough here because only versionCode and
                    // versionName are read from it.
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = packageInfo.versionName;
                    // The checks run in a fixed order: version code, version name, application
                    // class name, then signature digest. The first mismatch ends the process, so
                    // the later checks never run. The version code must equal 608 exactly, and any
                    // other value takes the exit path.
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The URI is the text after the first "|" in the Base64-decoded string,
                        // and the text before it is discarded. If the decoded text held no "|",
                        // index 1 would throw ArrayIndexOutOfBoundsException, which propagates out
                        // of the method.
                        intent.setData(Uri.parse((new String(Base64.decode(
                                "LTIxMjg1ODI2NTB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT))).split("\\|")[1]));
                        // startActivity runs before System.exit so the VIEW request reaches the
                        // system before the process ends.
                        context.startActivity(intent);
                        // Status 65 is used only in initData; initView, initListener and
                        // getLayoutId exit with 55, 85 and 97, so the status shows which method
                        // failed.
                        System.exit(65);
                    }
                    // The expected name is the segment after "|" and is compared with equals, so
                    // versionName must match it exactly, including case. A null versionName makes
                    // equals return false and takes the exit path.
                    if (!(new String(Base64.decode("NzM5MDc5MzU4fDEwLjEuMQ==", Base64.DEFAULT)))
                            .split("\\|")[1].equals(version)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse((new String(Base64.decode(
                                "LTIxMjg1ODI2NTB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT))).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(65);
                    }

                } catch (PackageManager.NameNotFoundException exp) {
                    throw exp;
                }

                // Compares the runtime class name of the object returned by App.getAppContext(),
                // not the package name. Any other Application subclass fails here even if it is in
                // the same package.
                if (!((String) ((new String(Base64.decode("NDcwOTkzNTg5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                        Base64.DEFAULT))).split("\\|")[1])).equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri
                            .parse(
                                    (new String(Base64.decode(
                                            "LTIxMjg1ODI2NTB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                            Base64.DEFAULT))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(65);
                }

                // hexBuilder holds lowercase digits from Integer.toHexString, and equals is
                // case-sensitive, so the expected digest text after "|" must be in that same
                // lowercase form.
                if (!((String) ((new String(Base64.decode("LTExMzIwNzgzMDN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                        Base64.DEFAULT))).split("\\|")[1])).equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri
                            .parse(
                                    (new String(Base64.decode(
                                            "LTIxMjg1ODI2NTB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                            Base64.DEFAULT))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(65);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword here only satisfies the compiler's flow
            // analysis. The original Throwable, checked or not, reaches the caller without a
            // throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Does no view setup of its own: it repeats the four checks with its own encoded constants and
     * exits with status 55 on a mismatch.
     */
    @Override
    public void initView() {
        // Integrity check of signature digest, version and application class; a mismatch opens the decoded link and exits
        try {
            try {
                Context context = App.getAppContext();
                byte[] mAppCert = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(mAppCert);
                byte[] digest = md5.digest();

                String hex;
                for (int i = 0; i < digest.length; ++i) {
                    if ((Integer.toHexString(digest[i] & 255)).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(255 & digest[i]);
                    } else {
                        hex = Integer.toHexString(255 & digest[i]);
                    }

                    hexBuilder.append(hex);
                }

                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse((new String(Base64.decode(
                                "MTQwMDA0MzIxMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT))).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(55);
                    }
                    // Each method decodes its own constants, and in every comparison only the
                    // segment after "|" is used.
                    if (!(new String(Base64.decode("MjE0NjAwNDAyOXwxMC4xLjE=", Base64.DEFAULT)))
                            .split("\\|")[1].equals(version)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse((new String(Base64.decode(
                                "MTQwMDA0MzIxMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT))).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(55);
                    }
                } catch (PackageManager.NameNotFoundException exp) {
                    throw exp;
                }

                if (!((String) ((new String(Base64.decode("LTE0ODExOTU0NzF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                        Base64.DEFAULT))).split("\\|")[1])).equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri
                            .parse(
                                    (new String(Base64.decode(
                                            "MTQwMDA0MzIxMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                            Base64.DEFAULT))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }

                if (!((String) ((new String(Base64.decode("NjY4MTMzNTh8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                        Base64.DEFAULT))).split("\\|")[1])).equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri
                            .parse(
                                    (new String(Base64.decode(
                                            "MTQwMDA0MzIxMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                            Base64.DEFAULT))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Registers no listeners itself, since the ViewBinding class wires the button. The body is the
     * same check as initData, exiting with status 85.
     */
    @Override
    public void initListener() {
        // Integrity check of signature digest, version and application class; a mismatch opens the decoded link and exits
        try {
            try {
                Context context = App.getAppContext();
                byte[] mAppCert = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(mAppCert);
                byte[] digest = md5.digest();

                String hex;
                for (int i = 0; i < digest.length; ++i) {
                    if ((Integer.toHexString(digest[i] & 255)).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(255 & digest[i]);
                    } else {
                        hex = Integer.toHexString(255 & digest[i]);
                    }

                    hexBuilder.append(hex);
                }

                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse((new String(Base64.decode(
                                "LTE0MjE5ODQwNTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT))).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                    if (!(new String(Base64.decode("MTMyNTA1NTk3NnwxMC4xLjE=", Base64.DEFAULT)))
                            .split("\\|")[1].equals(version)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse((new String(Base64.decode(
                                "LTE0MjE5ODQwNTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT))).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                } catch (PackageManager.NameNotFoundException exp) {
                    throw exp;
                }

                if (!((String) ((new String(Base64.decode("LTEwNDgzOTk1MDZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                        Base64.DEFAULT))).split("\\|")[1])).equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri
                            .parse(
                                    (new String(Base64.decode(
                                            "LTE0MjE5ODQwNTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                            Base64.DEFAULT))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }

                if (!((String) ((new String(Base64.decode("LTE5MTYzNjAyMzd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                        Base64.DEFAULT))).split("\\|")[1])).equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri
                            .parse(
                                    (new String(Base64.decode(
                                            "LTE0MjE5ODQwNTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                            Base64.DEFAULT))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns the layout resource only after all four checks match. On a mismatch the process
     * exits with status 97 before any value is returned.
     */
    @Override

    public int getLayoutId() {
        // Integrity check of signature digest, version and application class; a mismatch opens the decoded link and exits
        try {
            try {
                Context context = App.getAppContext();
                byte[] mAppCert = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder hexBuilder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(mAppCert);
                byte[] digest = md5.digest();

                String hex;
                for (int i = 0; i < digest.length; ++i) {
                    if ((Integer.toHexString(digest[i] & 255)).length() == 1) {
                        hexBuilder.append("0");
                        hex = Integer.toHexString(255 & digest[i]);
                    } else {
                        hex = Integer.toHexString(255 & digest[i]);
                    }

                    hexBuilder.append(hex);
                }

                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse((new String(Base64.decode(
                                "LTE3NjY1MDAzMDd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT))).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(97);
                    }
                    if (!(new String(Base64.decode("LTY3NjE1NzMyNnwxMC4xLjE=", Base64.DEFAULT)))
                            .split("\\|")[1].equals(version)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse((new String(Base64.decode(
                                "LTE3NjY1MDAzMDd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT))).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(97);
                    }
                } catch (PackageManager.NameNotFoundException exp) {
                    throw exp;
                }

                if (!((String) ((new String(Base64.decode("LTY3NTM0OTEzNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                        Base64.DEFAULT))).split("\\|")[1])).equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri
                            .parse(
                                    (new String(Base64.decode(
                                            "LTE3NjY1MDAzMDd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                            Base64.DEFAULT))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(97);
                }

                if (!((String) ((new String(Base64.decode("LTE5ODg5MjY4MzZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                        Base64.DEFAULT))).split("\\|")[1])).equals(hexBuilder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri
                            .parse(
                                    (new String(Base64.decode(
                                            "LTE3NjY1MDAzMDd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                            Base64.DEFAULT))).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(97);
                }

                // Reached only when every comparison matched, so the screen gets its layout only
                // after the check passes.
                return R.layout.activity_fake_lock_setting;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only a long press confirms. It stores true under "app_lock_fake" through PrefUtils, reports
     * RESULT_OK to an activity that started this one for a result, and closes the screen.
     */
    @OnLongClick(R.id.fs_sure_btn)
    public boolean onLongClick() {
        PrefUtils.putBoolean("app_lock_fake", true);
        setResult(Activity.RESULT_OK);
        finish();
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click for the same touch.
        return true;
    }

    @OnClick(R.id.fs_sure_btn)
    public void onClick() {

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is. At
        // call sites T is inferred as RuntimeException, which is what lets callers skip a throws
        // clause.
        throw (T) thrown;
    }
}
