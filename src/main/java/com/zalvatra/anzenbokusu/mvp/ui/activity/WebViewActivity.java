/*
 * Shows a web page named by the launching intent inside an AgentWeb view hosted by the bound
 * LinearLayout, with a menu action that passes the same URL to an external app. initData reads the
 * title, URL and a back-press flag from the intent extras, builds the web view and starts loading;
 * if building throws, it falls back to the external viewer. initData, initView, initListener and
 * getLayoutId also each run the same package check: MD5 of the first signing certificate, version
 * code, version name and application class name are compared with expected values, and any
 * mismatch opens a fixed URL and ends the process. The url field links initData to openInBrowser,
 * so the menu action does nothing until initData has stored a URL.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;


import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.just.library.AgentWeb;

import java.security.MessageDigest;

import unnamed.Logger;

public class WebViewActivity extends BaseActivity {
    /**
     * URL from the "extra_url" extra; stays null before initData runs or when the extra is absent,
     * and both openInBrowser and canOpenUrl check for that.
     */
    private String url;

    /**
     * Stays null if building the web view threw in initData, which is why onKeyDown checks it
     * before delegating.
     */
    private AgentWeb agentWeb;

    /**
     * Filled by WebViewActivity_ViewBinding from the view with id webview; AgentWeb adds its web
     * view to this container.
     */
    @BindView(R.id.webview)
    LinearLayout mParentGroup;

    /**
     * Builds an ACTION_VIEW intent for url; with a null url no data is set, canOpenUrl returns
     * false and nothing starts. Exceptions, such as from startActivity, are only printed, so the
     * activity stays open.
     */
    private void openInBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        try {
            if (url != null) {
                intent.setData(Uri.parse(url));
            }
            if (canOpenUrl(intent)) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requiring a resolvable activity before startActivity avoids the exception thrown when no
     * installed app can handle the intent; the null check covers an intent built without data.
     */
    private boolean canOpenUrl(Intent intent) {
        return (intent.resolveActivity(getPackageManager()) != null) && (url != null);
    }

    @Override
    public void initData() {
        try {
            try {
                // Inherited field; a missing extra gives false.
                blockBackPress = getIntent().getBooleanExtra("extra_mock_space_premium", false);

                String title = getIntent().getStringExtra("extra_title");
                // A null or empty title falls back to the about string.
                toolbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.action_about) : title);
                url = getIntent().getStringExtra("extra_url");
                // The web view fills the parent both ways; the progress indicator takes the saved
                // "accent_color" preference, defaulting to the theme accent color, and go(url)
                // starts the load.
                agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(mParentGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator()
                        .setIndicatorColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
                        .setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                Logger.log();
                                // Certificate errors are handled by the platform default, which cancels the load
                                super.onReceivedSslError(view, handler, error);
                            }
                        })
                        .createAgentWeb()
                        .ready()
                        .go(url);

            } catch (Exception e) {
                // Any failure while building or loading is printed and the URL goes to an external
                // app instead; agentWeb stays null in that case.
                e.printStackTrace();
                openInBrowser();
            }
            // Integrity check: signing certificate MD5, version and application class
            try {
                // Reads the package's own signatures; only the first certificate, signs[0], is
                // hashed.
                Context appContext = App.getAppContext();
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signs = packageInfo.signatures;
                Signature sign = signs[0];
                byte[] signatureBytes = sign.toByteArray();
                StringBuilder hex = new StringBuilder();
                MessageDigest md = null;
                md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                byte[] digest = md.digest();
                int i;
                // Hex-encodes the 16-byte MD5 digest into 32 lowercase characters. Masking with
                // 0xFF maps a negative byte to 0..255, e.g. -1 becomes 255 and "ff"; values under
                // 16 give one digit, so a "0" is prepended, e.g. 0x0A becomes "0a", keeping two
                // characters per byte.
                for (int offset = 0; offset < digest.length; offset++) {
                    i = (digest[offset] & 0xFF);
                    if (Integer.toHexString(i).length() == 1) {
                        hex.append("0").append(Integer.toHexString(digest[offset] & 0xFF));
                    } else {
                        hex.append(Integer.toHexString(digest[offset] & 0xFF));
                    }
                }
                try {
                    PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo2.versionName;
                    int versionCode = packageInfo2.versionCode;
                    // Version code must equal the literal 608; any other value opens the URL below
                    // and exits.
                    if (608 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The decoded text is split on '|' and only the second field is used as
                        // the URL; the first field is discarded. The same pattern produces every
                        // expected value in these checks.
                        intent.setData(Uri.parse(new String(Base64.decode("LTE5ODY5ODUwNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        appContext.startActivity(intent);
                        // Ends the whole process with status 0 right after the view intent is
                        // sent.
                        System.exit(0);
                    }
                    // Version name must match the second field of the decoded text exactly.
                    if (!new String(Base64.decode("LTE1NDA3ODM3NDV8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE5ODY5ODUwNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        appContext.startActivity(intent);
                        System.exit(0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown unchanged; the outer handlers pass it up through sneakyThrow.
                    throw e;
                }
                // Compares the runtime class name of the application context object, so a
                // different Application subclass fails this check.
                if (!new String(Base64.decode("MTA0NDc1MzI5M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5ODY5ODUwNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(0);
                }
                // String equality is case sensitive; the hex built above is lowercase, so the
                // expected value must be lowercase too.
                if (!new String(Base64.decode("LTE1MzUzNDQ2NjV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(hex.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE5ODY5ODUwNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(0);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as NameNotFoundException or NoSuchAlgorithmException leave
            // through sneakyThrow without a throws clause; the throw keyword here only tells the
            // compiler the block ends, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the same package check as initData with its own encoded strings; a failed check exits
     * with status 89 instead of 0.
     */
    @Override
    public void initView() {
        // Integrity check: signing certificate MD5, version and application class
        try {
            try {
                Context appContext = App.getAppContext();
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signs = packageInfo.signatures;
                // Only the first certificate is hashed, as in initData.
                Signature sign = signs[0];
                byte[] signatureBytes = sign.toByteArray();
                StringBuilder hex = new StringBuilder();
                MessageDigest md = null;
                md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                byte[] digest = md.digest();
                int i;
                // Same two-characters-per-byte hex encoding as in initData.
                for (int offset = 0; offset < digest.length; offset++) {
                    i = (digest[offset] & 0xFF);
                    if (Integer.toHexString(i).length() == 1) {
                        hex.append("0").append(Integer.toHexString(digest[offset] & 0xFF));
                    } else {
                        hex.append(Integer.toHexString(digest[offset] & 0xFF));
                    }
                }
                try {
                    PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo2.versionName;
                    int versionCode = packageInfo2.versionCode;
                    if (608 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTAyNDA2OTQ4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        appContext.startActivity(intent);
                        // Status 89 is distinct from the other methods' exit statuses.
                        System.exit(89);
                    }
                    if (!new String(Base64.decode("MTYwMTA0NjcxOHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTAyNDA2OTQ4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        appContext.startActivity(intent);
                        System.exit(89);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTE0MTI1MDM2M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTAyNDA2OTQ4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(89);
                }
                if (!new String(Base64.decode("MTQ5ODU3NjE1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hex.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTAyNDA2OTQ4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(89);
                }
            } catch (Exception e) {
                // Failures propagate as in initData, unchecked, via sneakyThrow.
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same package check again; failures here exit with status 58.
     */
    @Override
    public void initListener() {
        // Integrity check: signing certificate MD5, version and application class
        try {
            try {
                Context appContext = App.getAppContext();
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signs = packageInfo.signatures;
                Signature sign = signs[0];
                byte[] signatureBytes = sign.toByteArray();
                StringBuilder hex = new StringBuilder();
                MessageDigest md = null;
                md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                byte[] digest = md.digest();
                int i;
                for (int offset = 0; offset < digest.length; offset++) {
                    i = (digest[offset] & 0xFF);
                    if (Integer.toHexString(i).length() == 1) {
                        hex.append("0").append(Integer.toHexString(digest[offset] & 0xFF));
                    } else {
                        hex.append(Integer.toHexString(digest[offset] & 0xFF));
                    }
                }
                try {
                    PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo2.versionName;
                    int versionCode = packageInfo2.versionCode;
                    if (608 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("NzgwNzU1MzYyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        appContext.startActivity(intent);
                        // Status 58, distinct from the other check sites.
                        System.exit(58);
                    }
                    if (!new String(Base64.decode("LTY4ODM3MDc4fDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("NzgwNzU1MzYyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        appContext.startActivity(intent);
                        System.exit(58);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTgyNjkzMTY5NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NzgwNzU1MzYyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(58);
                }
                if (!new String(Base64.decode("MTQ4OTMzNjI4NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hex.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NzgwNzU1MzYyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(58);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the package check before returning the layout; the return is reached only when every
     * comparison passes and nothing throws. Failures exit with status 91.
     */
    @Override
    public int getLayoutId() {
        // Integrity check: signing certificate MD5, version and application class
        try {
            try {
                Context appContext = App.getAppContext();
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signs = packageInfo.signatures;
                Signature sign = signs[0];
                byte[] signatureBytes = sign.toByteArray();
                StringBuilder hex = new StringBuilder();
                MessageDigest md = null;
                md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                byte[] digest = md.digest();
                int i;
                for (int offset = 0; offset < digest.length; offset++) {
                    i = (digest[offset] & 0xFF);
                    if (Integer.toHexString(i).length() == 1) {
                        hex.append("0").append(Integer.toHexString(digest[offset] & 0xFF));
                    } else {
                        hex.append(Integer.toHexString(digest[offset] & 0xFF));
                    }
                }
                try {
                    PackageInfo packageInfo2 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo2.versionName;
                    int versionCode = packageInfo2.versionCode;
                    if (608 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTI1NzI4NTIyNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        appContext.startActivity(intent);
                        // Status 91, distinct from the other check sites.
                        System.exit(91);
                    }
                    if (!new String(Base64.decode("LTE3OTY4NTY5Mzl8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTI1NzI4NTIyNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        appContext.startActivity(intent);
                        System.exit(91);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTU3ODczMzg0NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTI1NzI4NTIyNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(91);
                }
                if (!new String(Base64.decode("NzAzNDAzMDQxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hex.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTI1NzI4NTIyNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    appContext.startActivity(intent);
                    System.exit(91);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
        // This layout must contain a LinearLayout with id webview, since the binding class
        // requires it.
        return R.layout.activity_webview;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Super runs first; only a log call follows, and nothing is reloaded.
        Logger.log();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu includes the browser item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; the default handling runs only if it does not consume the
        // event or if the web view was never created.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the URL from the intent, not any page navigated to since.
        if (item.getItemId() == R.id.browser) {
            openInBrowser();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // No extra state is saved; the URL is read from the intent again when initData runs.
        super.onSaveInstanceState(outState);
        Logger.log();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does nothing at run time, so the original throwable,
        // checked or not, is thrown as is; the RuntimeException return type only lets callers
        // write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
