/*
 * Settings screen that switches a calculator-style launcher icon for the app on or off. The open
 * button only launches CalculatorActivity with the extra_open_fake_icon flag; the icon is actually
 * enabled when a FakeIconEvent arrives over EventBus, and it is disabled directly by the close
 * button. The fakeIconOpen field and the open_fake_calculator_icon preference are kept in step,
 * and together they decide which of the two buttons is visible. The four BaseActivity hooks
 * initData, initView, initListener and getLayoutId also each run the same package check, which
 * opens a page and ends the process when the check fails.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.FakeIconEvent;

public class FakeCalculatorIconSettingActivity extends BaseActivity {
    @BindView(R.id.btn_open_fake_icon)
    Button mOpenFakeIconBtn;
    @BindView(R.id.btn_close_fake_icon)
    Button mCloseFakeIconBtn;
    @BindView(R.id.iv_fake_icon_logo)
    ImageView mFakeIconLogoIv;

    /**
     * Whether the calculator icon is on. It is loaded from preferences in initData, and it is
     * always set before setFakeIconEnabled runs, because that method persists this field rather
     * than its argument.
     */
    private boolean fakeIconOpen;

    /**
     * Title and message come from string resources. The positive button has a null listener, so
     * tapping it only dismisses the dialog; the two dialogs below follow the same pattern.
     */
    private void showHideWarningDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(2131690475));
        alertBuilder.setMessage(2131690478);

        alertBuilder.setPositiveButton(2131690826, null);

        alertBuilder.create().show();
    }

    /**
     * Shown from onResume when the calculator icon was on but hide_app_icon had been set, so the
     * icon state has just been reset.
     */
    private void showOpenWarningDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(2131690160);
        alertBuilder.setMessage(2131690161);

        alertBuilder.setPositiveButton(2131690826, null);

        alertBuilder.create().show();
    }

    /**
     * Shown after the close button turns the calculator icon off.
     */
    private void showInfoDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getString(2131689774));
        alertBuilder.setMessage(2131689775);

        alertBuilder.setPositiveButton(2131690826, null);

        alertBuilder.create().show();
    }

    /**
     * Runs when a FakeIconEvent arrives. The field must become true before setFakeIconEnabled,
     * otherwise false would be written to preferences while the launcher icon is switched on.
     */
    private void enableFakeIcon() {
        fakeIconOpen = true;
        setFakeIconEnabled(true);
        showHideWarningDialog();
        // Clears hide_app_icon so that the calculator icon and the hidden-icon mode are never both
        // recorded as on; onResume relies on that pair to detect a conflict.
        if (PrefUtils.getBoolean("hide_app_icon", false)) {
            PrefUtils.putBoolean("hide_app_icon", false);
        }
    }

    /**
     * Persists fakeIconOpen (not shouldLock) under open_fake_calculator_icon and clears the two
     * other fake-icon flags, so at most the calculator variant stays marked open. It then updates
     * the buttons and passes shouldLock to FileUtils.setLauncherIcon. Both callers set the field
     * to the same value as the argument before calling.
     */
    private void setFakeIconEnabled(boolean shouldLock) {
        PrefUtils.putBoolean("open_fake_calculator_icon", fakeIconOpen);
        PrefUtils.putBoolean("open_fake_icon", false);
        PrefUtils.putBoolean("open_fake_icon_premium", false);
        refreshButtonVisibility();
        FileUtils.setLauncherIcon(this, shouldLock);
    }

    /**
     * Exactly one of the open and close buttons is visible, chosen by fakeIconOpen. initData
     * bypasses this in help mode, where both stay hidden.
     */
    private void refreshButtonVisibility() {
        if (fakeIconOpen) {
            mOpenFakeIconBtn.setVisibility(View.GONE);
            mCloseFakeIconBtn.setVisibility(View.VISIBLE);
        } else {
            mOpenFakeIconBtn.setVisibility(View.VISIBLE);
            mCloseFakeIconBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Changes no state here; enabling waits for the FakeIconEvent that reaches onEvent.
     */
    private void openFakeCalculatorSettings() {
        Intent intent = new Intent(this, com.zalvatra.anzenbokusu.widgets.calculator.CalculatorActivity.class);
        intent.putExtra("extra_open_fake_icon", true);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // With extra_help (default false) the screen acts as a help page, which gets a different
        // toolbar title and no buttons.
        boolean helpCategory = getIntent().getBooleanExtra("extra_help", false);
        toolbar.setTitle(helpCategory ? 2131690142 : 2131690023);

        // Defaults to false when the preference has never been written, so the open button shows
        // on first run.
        fakeIconOpen = PrefUtils.getBoolean("open_fake_calculator_icon", false);

        if (helpCategory) {
            mOpenFakeIconBtn.setVisibility(View.GONE);
            mCloseFakeIconBtn.setVisibility(View.GONE);
        } else {
            refreshButtonVisibility();
        }

        // Checks the signing certificate, version and application class; opens a page and exits on mismatch.
        try {
            Context context = App.getInstance();
            // Flag 64 is PackageManager.GET_SIGNATURES; only the first signing certificate is
            // hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder hexBuilder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // Builds a lowercase hex string of the MD5 digest, two characters per byte. For
            // example, 0x0a gives "a", which has length 1 and so is written as "0a"; -1 masked
            // with 0xff becomes 255 and gives "ff". A 16-byte digest therefore yields 32
            // characters.
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    hexBuilder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                hexBuilder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The installed versionCode must equal 608 exactly.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Each encoded literal is decoded, split on '|', and only the part after the first
                // bar is used. Here that part is parsed as a URI and opened with an ACTION_VIEW
                // intent started from the application context.
                intent.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // Ends the process right after starting the intent. The exit status is 57 here,
                // while the other three hooks use 13, 60 and 10, so the status identifies which
                // hook's check failed.
                System.exit(57);
            }
            // Compares the expected text with versionName. A null versionName makes equals return
            // false, so that case exits as well.
            if (!new String(Base64.decode("ODMwNjM5NTJ8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(57);
            }
            // Checks the runtime class name of the App instance, which also differs if App has
            // been replaced by a subclass.
            if (!new String(Base64.decode("LTIwNDA4NjM5NDV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(57);
            }
            // Compares the expected text with the hex digest built above. Integer.toHexString
            // gives lowercase digits, so the expected text must be lowercase too for a match.
            if (!new String(Base64.decode("MTExMzIzMzE4MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(hexBuilder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(57);
            }
        } catch (Throwable throwable) {
            // Any failure, such as NameNotFoundException or a missing MD5 provider, is rethrown
            // unchanged as an undeclared exception, which stops initData.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initView() {
        // Checks the signing certificate, version and application class; opens a page and exits on mismatch.
        try {
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder hexBuilder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    hexBuilder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                hexBuilder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // This hook exits with status 13 for each of its four checks.
                System.exit(13);
            }
            if (!new String(Base64.decode("LTQwNzUyNjY0MnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
            if (!new String(Base64.decode("LTEwOTk3NzA4OTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
            if (!new String(Base64.decode("LTg3NjI5NjExMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(hexBuilder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListener() {
        // Checks the signing certificate, version and application class; opens a page and exits on mismatch.
        try {
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder hexBuilder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    hexBuilder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                hexBuilder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // This hook exits with status 60 for each of its four checks.
                System.exit(60);
            }
            if (!new String(Base64.decode("LTE0MDk4OTgxNjh8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(60);
            }
            if (!new String(Base64.decode("MTEzNjExNDY0OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(60);
            }
            if (!new String(Base64.decode("MTM5MDE3NjUxM3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(hexBuilder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(60);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public int getLayoutId() {
        // Checks the signing certificate, version and application class; opens a page and exits on mismatch.
        try {
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder hexBuilder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    hexBuilder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                hexBuilder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // This hook exits with status 10 for each of its four checks.
                System.exit(10);
            }
            if (!new String(Base64.decode("MzMwMjkyODE2fDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(10);
            }
            if (!new String(Base64.decode("LTEzNzA3MjU0Nzh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(10);
            }
            if (!new String(Base64.decode("LTE3MjYwNzEwMzF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(hexBuilder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(10);
            }
            // The layout resource id is returned only after all four checks pass. On a mismatch
            // System.exit does not return, so no layout is ever supplied.
            return 2131492914;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for FakeIconEvent delivery for the whole lifetime of the activity. Registering
        // after super.onCreate means events can arrive once the base setup has run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus holds no reference to the destroyed activity and delivers
        // it no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered with EventBus's default ThreadMode, which is the posting thread. Any post,
     * including a repeated one, runs enableFakeIcon again, which rewrites the same preferences and
     * launcher setting.
     */
    @Subscribe
    public void onEvent(FakeIconEvent fakeIconEvent) {
        enableFakeIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If hide_app_icon was turned on while the calculator icon was recorded as open, the
        // calculator state is reset in the field and in all three preferences, and the buttons are
        // refreshed. FileUtils.setLauncherIcon is not called on this path.
        if (fakeIconOpen && PrefUtils.getBoolean("hide_app_icon", false)) {
            showOpenWarningDialog();
            fakeIconOpen = false;
            PrefUtils.putBoolean("open_fake_calculator_icon", false);
            PrefUtils.putBoolean("open_fake_icon", false);
            PrefUtils.putBoolean("open_fake_icon_premium", false);
            refreshButtonVisibility();
        }
    }

    /**
     * Each button id maps to one action; any other id falls through the switch with no effect.
     */
    @OnClick({R.id.btn_open_fake_icon, R.id.btn_close_fake_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_open_fake_icon:
                openFakeCalculatorSettings();
                break;
            case R.id.btn_close_fake_icon:
                // The field is cleared first, so setFakeIconEnabled persists false along with
                // switching the launcher icon off.
                fakeIconOpen = false;
                setFakeIconEnabled(false);
                showInfoDialog();
                break;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
