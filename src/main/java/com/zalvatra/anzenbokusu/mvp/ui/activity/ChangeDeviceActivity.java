/*
 * An activity that shows a highlighted message about changing device and a close button, while
 * each of its four setup callbacks first runs the same integrity check. Each check takes a
 * lowercase hex MD5 of the first signing certificate and reads the installed version code and
 * name. It compares these, and the class name of the application context, against fixed values.
 * Any mismatch opens a VIEW intent on a URL decoded from a Base64 constant and ends the process
 * with an exit code that differs per method (56, 33, 5, 64). Checked exceptions from the package
 * manager or digest lookup escape unchecked through rethrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Base64;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;
import unnamed.AppUtils;

/**
 * The four checks are copies with different constants and exit codes, so a change to the expected
 * signature, version or application class must be made in all four.
 */
public class ChangeDeviceActivity extends BaseActivity {

    /**
     * Assigned by ChangeDeviceActivity_ViewBinding, which throws if the view is missing from the
     * layout, so it is non-null once binding has run.
     */
    @BindView(R.id.change_device_msg_tv)
    TextView mChangeDeviceMsgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the layout only after every check passes; on any mismatch System.exit runs first and
     * the return is never reached. Exit code 56 marks a failure here.
     */
    @Override
    public int getLayoutId() {
        //检查签名
        try {
            Context context = App.getAppContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signs = pi.signatures;
            // Only the first certificate is hashed; an empty signatures array would throw
            // ArrayIndexOutOfBoundsException, which leaves through the outer catch.
            Signature sign = signs[0];
            byte[] buyte = sign.toByteArray();

            StringBuilder hexString = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(buyte);
            byte[] digest = md5.digest();

            // Each byte widens to int with sign extension, so 0xFF & maps it back to 0..255: byte
            // -1 becomes 255 and prints "ff", byte 10 prints "a" and is padded to "0a". A 16-byte
            // MD5 therefore always gives 32 lowercase characters.
            for (int aB : digest) {
                if (Integer.toHexString(0xFF & aB).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & aB));
                } else {
                    hexString.append(Integer.toHexString(0xFF & aB));
                }
            }

            // This inner catch only rethrows NameNotFoundException, so it reaches the outer catch
            // and rethrow like any other exception.
            try {
                Context context2 = App.getAppContext();
                // Flags 0 are enough here because only versionName and versionCode are read.
                PackageInfo mPackageInfo = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0);
                String mversionName = mPackageInfo.versionName;
                int mversionCode = mPackageInfo.versionCode;
                // The version code must equal 608 exactly; any other value, higher or lower, ends
                // the process.
                if (608 != mversionCode) {
                    Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                    // The decoded text is split on a literal '|' (escaped because split takes a
                    // regex), and the second field is used as the URL.
                    broserIntent.setData(Uri.parse(new String(Base64.decode("MTU5NjM5NDEzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    // Started from the application context, not from this activity.
                    context.startActivity(broserIntent);
                    // System.exit stops the process at once, so none of the later checks run after
                    // the first failure.
                    System.exit(56);
                }

                // Calling equals on the decoded constant means a null versionName counts as a
                // mismatch instead of throwing.
                if (!new String(Base64.decode("LTE5ODM3OTQ1NTZ8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(mversionName)) {
                    Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                    broserIntent.setData(Uri.parse(new String(Base64.decode("MTU5NjM5NDEzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(broserIntent);
                    System.exit(56);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // The runtime class name of the application context must match exactly, so a different
            // or wrapping Application class fails even when the package and signature match.
            if (!new String(Base64.decode("LTEzMDk4MDYzOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                broserIntent.setData(Uri.parse(new String(Base64.decode("MTU5NjM5NDEzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(broserIntent);
                System.exit(56);
            }

            // The comparison is case-sensitive, so the lowercase, zero-padded output built above
            // must match the decoded constant character for character.
            if (!new String(Base64.decode("MTgxNzA2MzkwOHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                broserIntent.setData(Uri.parse(new String(Base64.decode("MTU5NjM5NDEzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(broserIntent);
                System.exit(56);
            }
            return R.layout.activity_changedevice;
        } catch (Exception e) {
            // The throw keyword tells the compiler this path does not return; rethrow itself never
            // returns normally.
            throw rethrow(e);
        }
    }

    /**
     * Performs only the check, with exit code 33; nothing else is set up here.
     */
    @Override
    public void initView() {
        //检查签名
        try {
            Context context = App.getAppContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signs = pi.signatures;
            Signature sign = signs[0];
            byte[] buyte = sign.toByteArray();

            StringBuilder hexString = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(buyte);
            byte[] digest = md5.digest();

            for (int aB : digest) {
                if (Integer.toHexString(0xFF & aB).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & aB));
                } else {
                    hexString.append(Integer.toHexString(0xFF & aB));
                }
            }

            try {
                Context context2 = App.getAppContext();
                PackageInfo mPackageInfo = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0);
                String mversionName = mPackageInfo.versionName;
                int mversionCode = mPackageInfo.versionCode;
                if (608 != mversionCode) {
                    Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                    broserIntent.setData(Uri.parse(new String(Base64.decode("LTczMjUxMjUzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(broserIntent);
                    System.exit(33);
                }

                if (!new String(Base64.decode("LTE0NjMwNTE2Mzl8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(mversionName)) {
                    Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                    broserIntent.setData(Uri.parse(new String(Base64.decode("LTczMjUxMjUzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(broserIntent);
                    System.exit(33);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if (!new String(Base64.decode("MTI5MzkxNjc5MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                broserIntent.setData(Uri.parse(new String(Base64.decode("LTczMjUxMjUzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(broserIntent);
                System.exit(33);
            }

            if (!new String(Base64.decode("LTIwNzk1MTkwMzd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                broserIntent.setData(Uri.parse(new String(Base64.decode("LTczMjUxMjUzOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(broserIntent);
                System.exit(33);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Performs only the check, with exit code 5. The close-button listener is attached by the
     * generated binding, not here.
     */
    @Override
    public void initListener() {
        //检查签名
        try {
            Context context = App.getAppContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signs = pi.signatures;
            Signature sign = signs[0];
            byte[] buyte = sign.toByteArray();

            StringBuilder hexString = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(buyte);
            byte[] digest = md5.digest();

            for (int aB : digest) {
                if (Integer.toHexString(0xFF & aB).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & aB));
                } else {
                    hexString.append(Integer.toHexString(0xFF & aB));
                }
            }

            try {
                Context context2 = App.getAppContext();
                PackageInfo mPackageInfo = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0);
                String mversionName = mPackageInfo.versionName;
                int mversionCode = mPackageInfo.versionCode;
                if (608 != mversionCode) {
                    Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                    broserIntent.setData(Uri.parse(new String(Base64.decode("OTQ1NDQxMDc4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(broserIntent);
                    System.exit(5);
                }

                if (!new String(Base64.decode("MTU3MTIxMjg4MHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(mversionName)) {
                    Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                    broserIntent.setData(Uri.parse(new String(Base64.decode("OTQ1NDQxMDc4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(broserIntent);
                    System.exit(5);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if (!new String(Base64.decode("LTk5MzY1Njg2NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                broserIntent.setData(Uri.parse(new String(Base64.decode("OTQ1NDQxMDc4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(broserIntent);
                System.exit(5);
            }

            if (!new String(Base64.decode("LTE3ODY4ODg0MTB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                broserIntent.setData(Uri.parse(new String(Base64.decode("OTQ1NDQxMDc4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(broserIntent);
                System.exit(5);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Sets up the toolbar title and message text, then runs the check with exit code 64.
     */
    @Override
    public void initData() {
        toolbar.setTitle(R.string.change_device);
        // Uses the stored accent colour, falling back to the darkgrey resource when none is saved.
        int accentColor = PrefUtils.getInt("accent_color",
                getResources().getColor(R.color.darkgrey));
        // The message string, the ".privacy_safe" pattern and the accent colour are passed to
        // AppUtils.highlightMatches, and its styled result is shown as is.
        SpannableString spannableString = AppUtils.highlightMatches(this.getString(R.string.change_device_msg),
                ".privacy_safe", accentColor, 0, 0);
        // The text is set before the check, so on a mismatch the screen is already filled when the
        // process ends.
        mChangeDeviceMsgTv.setText(spannableString);
        //检查签名
        try {
            Context context = App.getAppContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signs = pi.signatures;
            Signature sign = signs[0];
            byte[] buyte = sign.toByteArray();

            StringBuilder hexString = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(buyte);
            byte[] digest = md5.digest();

            for (int aB : digest) {
                if (Integer.toHexString(0xFF & aB).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & aB));
                } else {
                    hexString.append(Integer.toHexString(0xFF & aB));
                }
            }

            try {
                Context context2 = App.getAppContext();
                PackageInfo mPackageInfo = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0);
                String mversionName = mPackageInfo.versionName;
                int mversionCode = mPackageInfo.versionCode;
                if (608 != mversionCode) {
                    Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                    broserIntent.setData(Uri.parse(new String(Base64.decode("LTEwMjMyNTE3NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(broserIntent);
                    System.exit(64);
                }

                if (!new String(Base64.decode("NTY1MTg1MzA0fDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(mversionName)) {
                    Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                    broserIntent.setData(Uri.parse(new String(Base64.decode("LTEwMjMyNTE3NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(broserIntent);
                    System.exit(64);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if (!new String(Base64.decode("LTE4NDg0NTY0NTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                broserIntent.setData(Uri.parse(new String(Base64.decode("LTEwMjMyNTE3NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(broserIntent);
                System.exit(64);
            }

            if (!new String(Base64.decode("NDYxMDQ1NTQzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent broserIntent = new Intent(Intent.ACTION_VIEW);
                broserIntent.setData(Uri.parse(new String(Base64.decode("LTEwMjMyNTE3NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(broserIntent);
                System.exit(64);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Bound by the generated binding to R.id.action_close; it finishes the activity.
     */
    @OnClick(R.id.action_close)
    public void onClick() {
        finish();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and the cast is erased at runtime.
        // The original checked exception object is thrown unchanged, and callers need not declare
        // it.
        throw (T) thrown;
    }
}
