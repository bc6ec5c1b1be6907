/*
 * Screen about protecting encrypted files from loss. It shows the default encrypted-file path,
 * with part of it styled in the user's accent color. It closes itself from the close button, and
 * it opens FAQ content online, or in FAQActivity when there is no network. getLayoutId, initView,
 * initListener and initData each also run the same integrity check. The check hashes the first
 * signing certificate with MD5 and compares the version code, the version name, the application
 * context's class name and that hash with fixed values. On any mismatch it opens a Uri with
 * ACTION_VIEW and ends the process, and checked exceptions from the check escape through rethrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;

/**
 * 文件遗失防护
 */
public class FilePreventLoseActivity extends BaseActivity {

    /**
     * Filled in by FilePreventLoseActivity_ViewBinding from encrypt_file_path_tv. initData sets
     * its text, so it has to be bound before initData runs.
     */
    @BindView(R.id.encrypt_file_path_tv)
    TextView mEncryptFilePathTv;

    /**
     * Runs the integrity check and only then returns the layout id, so a mismatch ends the process
     * with status 31 before any layout is returned. The other three overrides repeat the check
     * with statuses 70, 25 and 43, so the exit status shows which method stopped the app.
     */
    @Override
    public int getLayoutId() {
        try {
            Context contextValue = App.getAppContext();
            //本地版本、Application 类名及签名验证
            try {
                // Only the first entry of the signatures array is hashed. getPackageInfo can throw
                // the checked NameNotFoundException here, and the catch below passes it on.
                byte[] sig = contextValue.getPackageManager().getPackageInfo(contextValue.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder stringBuilder = new StringBuilder();
                // getInstance can throw the checked NoSuchAlgorithmException. The outer catch of
                // Throwable passes it on through rethrow, so the method needs no throws clause.
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sig);
                byte[] digestAsBytes = messageDigest.digest();
                // Builds a lowercase hex string with two characters per byte, so the 16 MD5 bytes
                // give 32 characters. For a byte of 0x0A, toHexString(10) is "a", one character,
                // so "0a" is written. For a byte of -1, 0xFF & -1 is 255, so "ff" is written.
                // Without the mask, a negative byte would turn into eight sign-extended hex
                // characters.
                for (int j = 0; j < digestAsBytes.length; ++j) {
                    if (Integer.toHexString(0xFF & digestAsBytes[j]).length() == 1) {
                        stringBuilder.append("0");
                        stringBuilder.append(Integer.toHexString(0xFF & digestAsBytes[j]));
                    } else {
                        stringBuilder.append(Integer.toHexString(0xFF & digestAsBytes[j]));
                    }
                }
                try {
                    // Fetched a second time with flags 0, since only versionCode and versionName
                    // are read from this PackageInfo.
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Compares the version code with the fixed value 608; any other value, higher
                    // or lower, counts as a mismatch.
                    if(608 != packageInfo.versionCode){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Decodes the Base64 text, splits it at the pipe character and parses the
                        // second piece as the Uri to view. The piece before the pipe is dropped.
                        intent.setData(Uri.parse(new String(Base64.decode("LTgyMDEzMDgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        contextValue.startActivity(intent);
                        // Called after startActivity so the view request is sent before the
                        // process stops.
                        System.exit(31);
                    }
                    // The expected version name is the second pipe-separated piece of the decoded
                    // text. A null versionName makes equals return false, so it is treated as a
                    // mismatch.
                    if(!new String(Base64.decode("LTI4ODgzMTA4NXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTgyMDEzMDgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        contextValue.startActivity(intent);
                        System.exit(31);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown unchanged; it reaches the outer catch and leaves the method through
                    // rethrow.
                    throw e;
                }
                // Compares the runtime class name of the application context with the decoded
                // expected name, so a different Application class ends the process.
                if(!new String(Base64.decode("MTQwNDE3OTkwMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTgyMDEzMDgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    contextValue.startActivity(intent);
                    System.exit(31);
                }
                // Compares the hex digest built above with the decoded expected value. The
                // comparison is case-sensitive, which matches the lowercase output of toHexString.
                if(!new String(Base64.decode("MTk3NjQyMTYxOHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(stringBuilder.toString())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTgyMDEzMDgxN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    contextValue.startActivity(intent);
                    System.exit(31);
                }
            }catch (Exception e){
                // Passes on any exception from the check, including a failed package lookup, so
                // the method never returns after a failed check.
                throw e;
            }
            // Reached only when all four comparisons matched.
            return R.layout.activity_file_prevent_lose;
        } catch (Throwable thrown) {
            // throw is written before rethrow so the compiler sees the method end here, even
            // though rethrow itself always throws.
            throw rethrow(thrown);
        }
    }

    /**
     * Does no view setup of its own; it only repeats the integrity check and ends the process with
     * status 70 on a mismatch.
     */
    @Override
    public void initView() {
        try {
            Context contextValue = App.getAppContext();
            //本地版本、Application 类名及签名验证
            try {
                byte[] sig = contextValue.getPackageManager().getPackageInfo(contextValue.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder stringBuilder = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sig);
                byte[] digestAsBytes = messageDigest.digest();
                for (int j = 0; j < digestAsBytes.length; ++j) {
                    if (Integer.toHexString(0xFF & digestAsBytes[j]).length() == 1) {
                        stringBuilder.append("0");
                        stringBuilder.append(Integer.toHexString(0xFF & digestAsBytes[j]));
                    } else {
                        stringBuilder.append(Integer.toHexString(0xFF & digestAsBytes[j]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if(608 != packageInfo.versionCode){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Same check as in getLayoutId but with its own encoded strings; each
                        // string is still split at the pipe and only the second piece is used.
                        intent.setData(Uri.parse(new String(Base64.decode("LTcxMDIzNTE3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        contextValue.startActivity(intent);
                        System.exit(70);
                    }
                    if(!new String(Base64.decode("MTIwOTcwMTQxMHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTcxMDIzNTE3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        contextValue.startActivity(intent);
                        System.exit(70);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if(!new String(Base64.decode("LTEzMDAxMDc0MDZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTcxMDIzNTE3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    contextValue.startActivity(intent);
                    System.exit(70);
                }
                if(!new String(Base64.decode("MzIxMjU0NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(stringBuilder.toString())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTcxMDIzNTE3NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    contextValue.startActivity(intent);
                    System.exit(70);
                }
            }catch (Exception e){
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Registers no listeners itself, since clicks reach onClick through the binding class. It only
     * repeats the integrity check and exits with status 25 on a mismatch.
     */
    @Override
    public void initListener() {
        try {
            Context contextValue = App.getAppContext();
            //本地版本、Application 类名及签名验证
            try {
                byte[] sig = contextValue.getPackageManager().getPackageInfo(contextValue.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder stringBuilder = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sig);
                byte[] digestAsBytes = messageDigest.digest();
                for (int j = 0; j < digestAsBytes.length; ++j) {
                    if (Integer.toHexString(0xFF & digestAsBytes[j]).length() == 1) {
                        stringBuilder.append("0");
                        stringBuilder.append(Integer.toHexString(0xFF & digestAsBytes[j]));
                    } else {
                        stringBuilder.append(Integer.toHexString(0xFF & digestAsBytes[j]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if(608 != packageInfo.versionCode){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The encoded strings differ from the other methods, but they are read the
                        // same way: the text is decoded, split at the pipe, and its second piece
                        // is used.
                        intent.setData(Uri.parse(new String(Base64.decode("LTExODY0MTkzODl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        contextValue.startActivity(intent);
                        System.exit(25);
                    }
                    if(!new String(Base64.decode("MzE0OTMwMzgwfDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTExODY0MTkzODl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        contextValue.startActivity(intent);
                        System.exit(25);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if(!new String(Base64.decode("MTczODIxNDI0Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTExODY0MTkzODl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    contextValue.startActivity(intent);
                    System.exit(25);
                }
                if(!new String(Base64.decode("LTEyNTU0NzgyNjl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(stringBuilder.toString())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTExODY0MTkzODl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    contextValue.startActivity(intent);
                    System.exit(25);
                }
            }catch (Exception e){
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Fills the UI first and runs the integrity check afterwards. On a mismatch the text is
     * already set, but the process still exits with status 43.
     */
    @Override
    public void initData() {
        try {
            // toolbar is not declared in this class, so it comes from BaseActivity.
            toolbar.setTitle(R.string.mine_file_coat);
            // Reads the accent_color preference through PrefUtils, passing the colorAccent
            // resource as the fallback value.
            int accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
            // Passes the default-path string, the literal .privacy_safe and the accent color to
            // AppUtils.highlightMatches. The returned SpannableString carries the styling into the
            // TextView.
            SpannableString spanEncrypt = AppUtils.highlightMatches(getString(R.string.encrypt_file_default_path), ".privacy_safe", accentColor, 0, 0);
            mEncryptFilePathTv.setText(spanEncrypt);
            Context contextValue = App.getAppContext();
            //本地版本、Application 类名及签名验证
            try {
                byte[] sig = contextValue.getPackageManager().getPackageInfo(contextValue.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder stringBuilder = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sig);
                byte[] digestAsBytes = messageDigest.digest();
                for (int j = 0; j < digestAsBytes.length; ++j) {
                    if (Integer.toHexString(0xFF & digestAsBytes[j]).length() == 1) {
                        stringBuilder.append("0");
                        stringBuilder.append(Integer.toHexString(0xFF & digestAsBytes[j]));
                    } else {
                        stringBuilder.append(Integer.toHexString(0xFF & digestAsBytes[j]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if(608 != packageInfo.versionCode){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4NDE0ODY2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        contextValue.startActivity(intent);
                        System.exit(43);
                    }
                    if(!new String(Base64.decode("LTIwMzAwNjIzODV8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4NDE0ODY2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        contextValue.startActivity(intent);
                        System.exit(43);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if(!new String(Base64.decode("MTE2MTcxNTE1Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4NDE0ODY2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    contextValue.startActivity(intent);
                    System.exit(43);
                }
                if(!new String(Base64.decode("LTEyNjE3MTE0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(stringBuilder.toString())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4NDE0ODY2NTZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    contextValue.startActivity(intent);
                    System.exit(43);
                }
            }catch (Exception e){
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles the two ids wired by FilePreventLoseActivity_ViewBinding; any other view id falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.close_activity, R.id.btn_faq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_activity:
                finish();
                break;
            case R.id.btn_faq:
                // With a network, CommonUtils.openWebPage receives the faq title and two page
                // addresses. Without one, the local FAQActivity opens instead, so the button still
                // works offline.
                if (NetworkUtils.isNetworkAvailable()) {
                    CommonUtils.openWebPage(FilePreventLoseActivity.this,
                            getString(R.string.faq),
                            "https://docs.example/PrivacySafeDocs/blob/master/%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98.md",
                            "https://docs.example/PrivacySafeDocs/blob/master/FAQ.md"
                    );
                } else {
                    startTargetActivity(FAQActivity.class);
                }
                break;
        }
    }

    // 将受检异常原样抛出，无需在方法签名中声明
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure turns T into Throwable, so the cast is unchecked, never fails, and the
        // exception keeps its real type. The RuntimeException return type lets callers write throw
        // rethrow(...), and no value is ever returned.
        throw (T) thrown;
    }
}
