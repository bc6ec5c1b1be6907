/*
 * Displays the layout named for the Android 7 accessibility service guide, and closes it without a
 * transition animation on the first back press or unconsumed touch. Each of the four BaseActivity
 * hooks (initData, initView, initListener, getLayoutId) first runs the same integrity check. It
 * hashes the first signing certificate with MD5 into lowercase hex, then compares the installed
 * versionCode, the versionName, the application context's class name and that hex string with
 * fixed values. The expected values and a URL are read from Base64 strings, using the second
 * '|'-separated field of each. Any mismatch starts an ACTION_VIEW intent for that URL and ends the
 * process with an exit status that is specific to the hook.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;

import java.security.MessageDigest;

import lombok.SneakyThrows;

/**
 * The checks keep no fields. Each hook recomputes the digest and rereads PackageInfo on every
 * call, so the only instance state is the bound TextView.
 */
public class AccessibilityGuideActivity extends BaseActivity {

    /**
     * Assigned by AccessibilityGuideActivity_ViewBinding from the view with this id, and set back
     * to null by its unbind().
     */
    @BindView(R.id.tv_android_7_accessibility_service_guide)
    TextView mGuideTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animation resources suppresses the transition shown when this screen
        // opens, which matches exitWithoutAnimation on close.
        overridePendingTransition(0, 0);
    }

    // Checks the signing certificate digest, version and application class; on mismatch opens a page and exits.
    @Override
    @SneakyThrows
    public void initData() {
        // The application context is used, so the package queried here and the class name compared
        // below come from the Application object rather than this activity.
        Context context = App.getAppContext();
        try {
            // Only the first entry of the signatures array is hashed, so a package signed with
            // several certificates is judged by that one alone.
            byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                .toByteArray();
            StringBuilder buffer = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            // reset() clears any prior digest state before the single update. digest() then yields
            // 16 bytes, so buffer ends up 32 hex characters long.
            md.reset();
            md.update(signature);
            byte[] digest = md.digest();
            // Each byte is masked to 0..255 and written as two lowercase hex digits. For example,
            // byte 0x0A masks to 10 and toHexString gives "a", length 1, so "0a" is appended; byte
            // -1 masks to 255 and gives "ff" directly. Without the zero padding the string length
            // would vary and the later equals would fail.
            for (int digestInt = 0; digestInt < digest.length; digestInt++) {
                if (Integer.toHexString(0xFF & digest[digestInt]).length() == 1) {
                    buffer.append("0").append(Integer.toHexString(0xFF & digest[digestInt]));
                } else {
                    buffer.append(Integer.toHexString(0xFF & digest[digestInt]));
                }
            }
            try {
                // Flags 0 fetches PackageInfo without signatures, since only versionCode and
                // versionName are read from it.
                final PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(
                    App.getAppContext().getPackageName(), 0
                );
                String packageVersionName = info.versionName;
                // versionCode must equal exactly 608. Any other build, higher or lower, takes the
                // exit branch.
                if (608 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The URL is the second '|'-separated field of the decoded text. A decoded
                    // string without '|' would make [1] throw ArrayIndexOutOfBoundsException,
                    // which passes through the outer catch to the caller.
                    intent.setData(Uri.parse(
                        new String(Base64.decode(
                            "MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    // startActivity is issued before System.exit so the view request is handed off
                    // before the process ends. Status 22 sets this method's exits apart from the
                    // other three hooks, which use 81, 76 and 59.
                    context.startActivity(intent);
                    System.exit(22);
                }
                // equals is called on the expected string, so a null versionName counts as a
                // mismatch instead of raising a NullPointerException.
                if (!new String(Base64.decode(
                    "MjQ2Mzc5NDg0fDEwLjEuMQ==",
                    Base64.DEFAULT)
                ).split("\\|")[1].equals(packageVersionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                        new String(Base64.decode(
                            "MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(22);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchanged. @SneakyThrows lets this checked exception leave the method
                // without a throws clause.
                throw e;
            }
            // getClass().getName() reports the runtime class of the application context object, so
            // an Application of any other class, a subclass included, fails this check.
            if (!new String(Base64.decode(
                "MTY1MzU2MjYwN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                Base64.DEFAULT)
            ).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                    new String(Base64.decode(
                        "MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(22);
            }

            // The signature digest is compared last, although it was computed first. The
            // comparison is case-sensitive and buffer holds only lowercase hex, so the decoded
            // field must be lowercase to match.
            if (!new String(Base64.decode(
                "LTk5ODU5NDEyfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                Base64.DEFAULT)).split("\\|")[1]
                .equals(buffer.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                    new String(Base64.decode(
                        "MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(22);
            }
        } catch (Exception e) {
            // Rethrowing keeps every failure visible to the caller, for example an
            // IllegalArgumentException from malformed Base64 input or an index error from a
            // missing '|'.
            throw e;
        }
    }

    @Override
    @SneakyThrows
    public void initView() {
        Context context = App.getAppContext();
        try {
            byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                .toByteArray();
            StringBuilder buffer = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] digest = md.digest();
            for (int digestInt = 0; digestInt < digest.length; digestInt++) {
                if (Integer.toHexString(0xFF & digest[digestInt]).length() == 1) {
                    buffer.append("0").append(Integer.toHexString(0xFF & digest[digestInt]));
                } else {
                    buffer.append(Integer.toHexString(0xFF & digest[digestInt]));
                }
            }
            try {
                final PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(
                    App.getAppContext().getPackageName(), 0
                );
                String packageVersionName = info.versionName;
                // A failed versionCode check exits before versionName is examined, so at most one
                // intent is started per call.
                if (608 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                        new String(Base64.decode(
                            "MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(81);
                }
                if (!new String(Base64.decode(
                    "MTE2MjAwMzI4fDEwLjEuMQ==",
                    Base64.DEFAULT)
                ).split("\\|")[1].equals(packageVersionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                        new String(Base64.decode(
                            "MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(81);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // As in initData, the application class name check runs only after both version checks
            // have passed.
            if (!new String(Base64.decode(
                "LTE0ODUwODE5ODd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                Base64.DEFAULT)
            ).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                    new String(Base64.decode(
                        "MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(81);
            }

            if (!new String(Base64.decode(
                "ODg4ODY4NjI0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                Base64.DEFAULT)).split("\\|")[1]
                .equals(buffer.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                    new String(Base64.decode(
                        "MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(81);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    @SneakyThrows
    public void initListener() {
        Context context = App.getAppContext();
        try {
            byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                .toByteArray();
            StringBuilder buffer = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] digest = md.digest();
            for (int digestInt = 0; digestInt < digest.length; digestInt++) {
                if (Integer.toHexString(0xFF & digest[digestInt]).length() == 1) {
                    buffer.append("0").append(Integer.toHexString(0xFF & digest[digestInt]));
                } else {
                    buffer.append(Integer.toHexString(0xFF & digest[digestInt]));
                }
            }
            try {
                final PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(
                    App.getAppContext().getPackageName(), 0
                );
                String packageVersionName = info.versionName;
                if (608 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                        new String(Base64.decode(
                            "OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(76);
                }
                if (!new String(Base64.decode(
                    "NzcxMDY5MzA1fDEwLjEuMQ==",
                    Base64.DEFAULT)
                ).split("\\|")[1].equals(packageVersionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                        new String(Base64.decode(
                            "OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(76);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode(
                "MTcxNTI4MzUzNnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                Base64.DEFAULT)
            ).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                    new String(Base64.decode(
                        "OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(76);
            }

            if (!new String(Base64.decode(
                "LTcyOTc1NDQ3N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                Base64.DEFAULT)).split("\\|")[1]
                .equals(buffer.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                    new String(Base64.decode(
                        "OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(76);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    @SneakyThrows
    public int getLayoutId() {
        Context context = App.getAppContext();
        try {
            byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                .toByteArray();
            StringBuilder buffer = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] digest = md.digest();
            for (int digestInt = 0; digestInt < digest.length; digestInt++) {
                if (Integer.toHexString(0xFF & digest[digestInt]).length() == 1) {
                    buffer.append("0").append(Integer.toHexString(0xFF & digest[digestInt]));
                } else {
                    buffer.append(Integer.toHexString(0xFF & digest[digestInt]));
                }
            }
            try {
                final PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(
                    App.getAppContext().getPackageName(), 0
                );
                String packageVersionName = info.versionName;
                if (608 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                        new String(Base64.decode(
                            "LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Status 59 is used for each exit in this method.
                    System.exit(59);
                }
                if (!new String(Base64.decode(
                    "LTEyODk2MDEyMjN8MTAuMS4x",
                    Base64.DEFAULT)
                ).split("\\|")[1].equals(packageVersionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                        new String(Base64.decode(
                            "LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(59);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode(
                "MjE0NjM2MTIyOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                Base64.DEFAULT)
            ).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                    new String(Base64.decode(
                        "LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(59);
            }

            if (!new String(Base64.decode(
                "LTg3NzY1ODk0NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                Base64.DEFAULT)).split("\\|")[1]
                .equals(buffer.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                    new String(Base64.decode(
                        "LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(59);
            }
            // Reached only when none of the four comparisons called System.exit.
            return R.layout.activity_android_7_accessibility_service_guide;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen the same way a touch does, with no exit animation.
        exitWithoutAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent receives only touches that no child view consumed. The first such event
        // finishes the activity, and returning true claims it so it is not dispatched further.
        exitWithoutAnimation();
        return true;
    }

    private void exitWithoutAnimation() {
        finish();
        // overridePendingTransition must follow finish() to replace the closing animation, and 0,
        // 0 removes it.
        overridePendingTransition(0, 0);
    }

}
