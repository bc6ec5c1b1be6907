/*
 * Lets the user pick primary and accent theme colours and toggle a coloured navigation bar and a
 * random-skin option, saving each choice through PrefUtils and sending colour changes to
 * Aesthetic. Tapping a colour row records the target in selectedColorTarget and then opens a
 * ColorChooserDialog. The dialog's selection callback reads that field to choose which preference
 * and Aesthetic setter to update, then repaints the matching swatch. Each lifecycle hook
 * overridden from BaseActivity also runs the same package check (first-signer MD5, version code
 * and name, application class). On any mismatch the check opens a view intent for a decoded URI
 * and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

import unnamed.Logger;

/**
 * Registered as the ColorChooserDialog callback, so both the primary and the accent dialogs report
 * back to onColorSelection here, not to separate listeners.
 */
public class ThemeManagerActivity extends BaseActivity implements ColorChooserDialog.ColorCallback {


    /**
     * Bound switch mirroring the "colored_navigation_bar" preference; its listener is attached in
     * initColoredNavigationBarSwitch.
     */
    @BindView(R.id.colored_navigation_bar_switch)
    Switch mColoredNavigationBarSwitch;
    /**
     * Bound switch mirroring the "RANDOM_SKIN" preference.
     */
    @BindView(R.id.random_skin_switch)
    Switch mRandomSkinSwitch;
    /**
     * Swatch whose background must be a GradientDrawable, because applyPrimaryTheme casts it and
     * recolours it.
     */
    @BindView(R.id.primary_theme_iv)
    ImageView mPrimaryThemeIv;
    /**
     * Accent swatch, cast and recoloured the same way by applyAccentTheme.
     */
    @BindView(R.id.accent_theme_iv)
    ImageView mAccentThemeIv;
    /**
     * Tells onColorSelection which colour the open dialog edits: 0 means primary and 1 means
     * accent. Each show method sets it just before showing its dialog, and dismissing a dialog
     * leaves it unchanged.
     */
    private int selectedColorTarget = 0;

    /**
     * Runs the package check before handing back the layout id, so the layout id is returned only
     * if every comparison passes or none triggers an exit.
     */
    @Override
    public int getLayoutId() {
        // The outer catch routes every throwable through sneakyThrow, because this overridden
        // method cannot declare checked exceptions such as NameNotFoundException or
        // NoSuchAlgorithmException.
        try {
        // Integrity check: signing certificate MD5, version and application class
        try {Context context = App.getAppContext();

            // Only the first entry of the signatures array is hashed, so only that certificate
            // takes part in the comparison.
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(),
                            PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest crypt = MessageDigest.getInstance("MD5");
            crypt.reset();
            crypt.update(signatureBytes);
            byte[] messageDigest = crypt.digest();
            // Builds a lowercase hex string with exactly two characters per digest byte, which
            // gives 32 characters for MD5. Masking with 0xFF turns a byte of -1 into 255, giving
            // "ff". A zero byte first gets "00", and a byte of 0x0A gives "a", which the length
            // check below pads to "0a".
            for (int i = 0; i < messageDigest.length; i++) {
                String message =
                        ((messageDigest[i] & 0xFF) != 0) ? Integer
                                .toHexString(messageDigest[i] & 0xFF)
                                : "00";
                // toHexString of a masked zero returns "0", so this padding also yields "00" for
                // zero, and the ternary above only matters for that same case.
                if (Integer.toHexString(messageDigest[i] & 0xFF).length() == 1) {
                    message = "0"
                            + Integer.toHexString(messageDigest[i] & 0xFF);
                }
                hexString.append(message);
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCodeId = packageInfo.versionCode;

                // The installed versionCode must equal the literal 608; any other value opens the
                // view intent and exits with status 62 before the remaining checks run.
                if (608 != versionCodeId) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The URI is the second pipe-separated field of the Base64-decoded constant;
                    // split("\\|") escapes the pipe because split takes a regular expression.
                    i.setData(Uri.parse(new String(Base64.decode(
                            "MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    // Exits right after startActivity, so the launched view intent is the last
                    // thing this process starts; the exit status differs per hook (62, 74, 70, 9).
                    System.exit(62);
                }

                // Compares the second pipe-separated field of a decoded constant with versionName
                // using equals on the decoded side, so a null versionName fails the match instead
                // of throwing.
                if (!new String(Base64.decode(
                        "MTY4NzY1NTA5fDEwLjEuMQ==", 0))
                        .split("\\|")[1].equals(versionName)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode(
                            "MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(62);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrows so a missing package name is not swallowed; it then reaches the outer
                // catch and sneakyThrow.
                throw e;
            }

            // Checks the runtime class name of the application context against a decoded constant,
            // so any other Application subclass fails.
            if(!new String(Base64.decode(
                    "MTE0OTg1Mzg4OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0))
                    .split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(new String(Base64.decode(
                        "MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(62);
            }
            // Compares the hex MD5 built above with the second field of a decoded constant; the
            // match is case-sensitive, which works because the loop emits lowercase digits.
            if (!new String(Base64.decode(
                    "LTExMDAwODgyNzF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                    0)).split("\\|")[1].equals(hexString.toString()))
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(new String(Base64.decode(
                        "MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(62);
            }} catch (Exception e) {
            throw e;
        }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing "throw" here only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(throwable);
        }

        return R.layout.activity_theme_manager;
    }

    /**
     * Repeats the getLayoutId package check unchanged except for the constants' prefixes and exit
     * status 74; a change to the check has to be made in all four hooks.
     */
    @Override
    public void initView() {
        try {
        // Integrity check: signing certificate MD5, version and application class
        try {Context context = App.getAppContext();

            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(),
                            PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest crypt = MessageDigest.getInstance("MD5");
            crypt.reset();
            crypt.update(signatureBytes);
            byte[] messageDigest = crypt.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                String message =
                        ((messageDigest[i] & 0xFF) != 0) ? Integer
                                .toHexString(messageDigest[i] & 0xFF)
                                : "00";
                if (Integer.toHexString(messageDigest[i] & 0xFF).length() == 1) {
                    message = "0"
                            + Integer.toHexString(messageDigest[i] & 0xFF);
                }
                hexString.append(message);
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCodeId = packageInfo.versionCode;

                // Same version-code comparison as in getLayoutId, exiting with status 74 instead.
                if (608 != versionCodeId) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode(
                            "LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(74);
                }

                if (!new String(Base64.decode(
                        "MTIyNzgwMjA4MXwxMC4xLjE=", 0))
                        .split("\\|")[1].equals(versionName)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode(
                            "LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(74);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if(!new String(Base64.decode(
                    "MTM0MTc2MzQ0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0))
                    .split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode(
                            "LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(74);
            }
            if (!new String(Base64.decode(
                    "LTEzNDE5Nzc3OTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                    0)).split("\\|")[1].equals(hexString.toString()))
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(new String(Base64.decode(
                        "LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(74);
            }} catch (Exception e) {
            throw e;
        }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Third copy of the package check; a failure exits with status 70.
     */
    @Override
    public void initListener() {
        try {
        // Integrity check: signing certificate MD5, version and application class
        try {Context context = App.getAppContext();

            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(),
                            PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest crypt = MessageDigest.getInstance("MD5");
            crypt.reset();
            crypt.update(signatureBytes);
            byte[] messageDigest = crypt.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                String message =
                        ((messageDigest[i] & 0xFF) != 0) ? Integer
                                .toHexString(messageDigest[i] & 0xFF)
                                : "00";
                if (Integer.toHexString(messageDigest[i] & 0xFF).length() == 1) {
                    message = "0"
                            + Integer.toHexString(messageDigest[i] & 0xFF);
                }
                hexString.append(message);
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCodeId = packageInfo.versionCode;

                if (608 != versionCodeId) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode(
                            "Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    // Status 70 marks a failure that occurs during initListener.
                    System.exit(70);
                }
                if (!new String(Base64.decode(
                        "MTUzMTMwMDAwMXwxMC4xLjE=", 0))
                        .split("\\|")[1].equals(versionName)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode(
                            "Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(70);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if(!new String(Base64.decode(
                    "NTgzOTc3MjZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0))
                    .split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(new String(Base64.decode(
                        "Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(70);
            }
            if (!new String(Base64.decode(
                    "Mjg0NDY0MTN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                    0)).split("\\|")[1].equals(hexString.toString()))
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(new String(Base64.decode(
                        "Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(70);
            }} catch (Exception e) {
            throw e;
        }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sets up the toolbar, swatches and switches first and runs the package check afterwards, so
     * the screen is populated even on the path that later exits with status 9. It relies on the
     * bound views already being set when this runs.
     */
    @Override
    public void initData() {
        try {
            toolbar.setTitle(R.string.theme_manager);
        // Paints both swatches from saved preferences, falling back to colorPrimary and
        // colorAccent when nothing is stored yet.
        applyPrimaryTheme();
        applyAccentTheme();
        // The switches get their saved state before their listeners are attached, as done inside
        // these helpers.
        initColoredNavigationBarSwitch();
        initRandomSkinSwitch();
        // Integrity check: signing certificate MD5, version and application class
        try {Context context = App.getAppContext();

            // Fourth copy of the signature hashing; only the exit status (9) and constant prefixes
            // differ from the other hooks.
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(),
                            PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest crypt = MessageDigest.getInstance("MD5");
            crypt.reset();
            crypt.update(signatureBytes);
            byte[] messageDigest = crypt.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                String message =
                        ((messageDigest[i] & 0xFF) != 0) ? Integer
                                .toHexString(messageDigest[i] & 0xFF)
                                : "00";
                if (Integer.toHexString(messageDigest[i] & 0xFF).length() == 1) {
                    message = "0"
                            + Integer.toHexString(messageDigest[i] & 0xFF);
                }
                hexString.append(message);
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCodeId = packageInfo.versionCode;

                if (608 != versionCodeId) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode(
                            "LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(9);
                }

                if (!new String(Base64.decode(
                        "NzUwODM1MjQ0fDEwLjEuMQ==", 0))
                        .split("\\|")[1].equals(versionName)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode(
                            "LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(9);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if(!new String(Base64.decode(
                    "MTM0NDE0NzM0OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0))
                    .split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(new String(Base64.decode(
                        "LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(9);
            }
            if (!new String(Base64.decode(
                    "NjMyNzE5ODgzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                    0)).split("\\|")[1].equals(hexString.toString()))
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(new String(Base64.decode(
                        "LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(9);
            }} catch (Exception e) {
            throw e;
        }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    //定义随机换肤开关

    private void initRandomSkinSwitch() {
        // Defaults to false when the preference has never been written.
        boolean used = PrefUtils.getBoolean("RANDOM_SKIN", false);
        // setChecked runs before the listener is installed, so restoring the saved state neither
        // shows the toast nor rewrites the preference.
        mRandomSkinSwitch.setChecked(used);
        // Fires on every user change, including toggles made by onClick through the row, and saves
        // the new state under the same "RANDOM_SKIN" key read above.
        mRandomSkinSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            ToastUtils.show(getString(R.string.Effective_on_the_home_screen));
            PrefUtils.putBoolean("RANDOM_SKIN", b);
        });
    }

    private void initColoredNavigationBarSwitch() {

        // Read before the listener exists, for the same reason as in initRandomSkinSwitch: startup
        // must not trigger an Aesthetic commit.
        boolean used = PrefUtils.getBoolean("colored_navigation_bar", false);
        mColoredNavigationBarSwitch.setChecked(used);
        // Saves the preference first, then switches Aesthetic either to a coloured navigation bar
        // or to plain black, committing in both branches so the change takes effect.
        mColoredNavigationBarSwitch.setOnCheckedChangeListener((v, b) -> {
            PrefUtils.putBoolean("colored_navigation_bar", b);
            if (b) {
                Aesthetic aesthetic = Aesthetic.get();
                aesthetic.coloredNavigationBar();
                aesthetic.commit();
            } else {
                Aesthetic aesthetic = Aesthetic.get();
                // Turning the option off sets a fixed black bar rather than restoring any earlier
                // colour.
                aesthetic.setNavigationBarColor(Color.BLACK);
                aesthetic.commit();
            }
        });

    }

    /**
     * Only delegates to BaseActivity; all setup happens in the overridden init hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tapping the whole row flips its switch. setChecked fires the switch's change listener when
     * the state changes, so the preference write and Aesthetic update happen there and not here.
     */
    @OnClick({R.id.rl_colored_navigation_bar, R.id.rl_random_theme})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_colored_navigation_bar:
                mColoredNavigationBarSwitch.setChecked(!mColoredNavigationBarSwitch.isChecked());
                break;
            case R.id.rl_random_theme:
                mRandomSkinSwitch.setChecked(!mRandomSkinSwitch.isChecked());
                break;
        }
    }

    /**
     * Dismissing the dialog only logs; no preference or theme changes and selectedColorTarget
     * keeps its last value.
     */
    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {
        Logger.trace();
    }

    /**
     * Handles a colour picked in either chooser. selectedColorTarget (set by the show method that
     * opened the dialog) chooses between primary and accent. A value other than 0 or 1 matches no
     * case and does nothing.
     */
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        Logger.debug("onColorSelection: " + selectedColor);
        switch (selectedColorTarget) {
            case 0://更改主题色
                // A colour equal to any of the nine listed resource colours skips the lock check.
                // Any other colour, such as a custom hex entry, goes to isFeatureLocked first.
                if (getResources().getColor(R.color.JimiWhite) != selectedColor &&
                        getResources().getColor(R.color.JimiGray) != selectedColor &&
                        getResources().getColor(R.color.JimiRed) != selectedColor &&
                        getResources().getColor(R.color.JimiGreen) != selectedColor &&
                        getResources().getColor(R.color.JimiBlue) != selectedColor &&
                        getResources().getColor(R.color.JimiYellow) != selectedColor &&
                        getResources().getColor(R.color.red) != selectedColor &&
                        getResources().getColor(R.color.green) != selectedColor &&
                        getResources().getColor(R.color.blue) != selectedColor) {
                    // When isFeatureLocked reports true, the method returns before saving, so the
                    // preference, the theme and the swatch all keep their previous colour.
                    if (isFeatureLocked(getString(R.string.layout_theme_entity), "free_use_feature_theme_manager"))
                        return;
                }
                // Saved before the Aesthetic update so that applyPrimaryTheme, which reads this
                // preference, paints the new colour.
                PrefUtils.putInt("primary_color", selectedColor);
                Aesthetic primaryAesthetic = Aesthetic.get();
                primaryAesthetic.setPrimaryColor(selectedColor);
                // apply() and commit() are both called on the same Aesthetic instance after
                // setPrimaryColor, so the new colour is both applied and committed.
                primaryAesthetic.apply();
                primaryAesthetic.commit();
                // Repaints the on-screen swatch from the preference just written.
                applyPrimaryTheme();
                // When the coloured navigation bar option is on, it is re-applied and committed
                // after the primary change, so the bar is refreshed with the new theme.
                if (PrefUtils.getBoolean("colored_navigation_bar", false)) {
                    Aesthetic navigationAesthetic = Aesthetic.get();
                    navigationAesthetic.coloredNavigationBar();
                    navigationAesthetic.commit();
                }
                break;
            // Same gate and save order as the primary case, but under "accent_color" and without
            // touching the navigation bar.
            case 1://更改强调色
                if (getResources().getColor(R.color.JimiWhite) != selectedColor &&
                        getResources().getColor(R.color.JimiGray) != selectedColor &&
                        getResources().getColor(R.color.JimiRed) != selectedColor &&
                        getResources().getColor(R.color.JimiGreen) != selectedColor &&
                        getResources().getColor(R.color.JimiBlue) != selectedColor &&
                        getResources().getColor(R.color.JimiYellow) != selectedColor &&
                        getResources().getColor(R.color.red) != selectedColor &&
                        getResources().getColor(R.color.green) != selectedColor &&
                        getResources().getColor(R.color.blue) != selectedColor) {
                    if (isFeatureLocked(getString(R.string.layout_theme_entity), "free_use_feature_theme_manager"))
                        return;
                }
                PrefUtils.putInt("accent_color", selectedColor);
                Aesthetic accentAesthetic = Aesthetic.get();
                accentAesthetic.setAccentColor(selectedColor);
                accentAesthetic.apply();
                accentAesthetic.commit();
                // Refreshes the accent swatch from the value saved above.
                applyAccentTheme();
                break;
        }
    }

    /**
     * Row taps open the matching chooser; each show method sets selectedColorTarget before
     * showing, so the callback knows which colour to change.
     */
    @OnClick({R.id.rl_primary_theme, R.id.rl_accent_theme})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_primary_theme:
                showPrimaryColorChooser();
                break;
            case R.id.rl_accent_theme:
                showAccentColorChooser();
                break;
        }
    }

    /**
     * 应用主题色
     */
    private void applyPrimaryTheme() {
        // Throws ClassCastException if the swatch background is not a GradientDrawable; the layout
        // must keep a shape drawable there.
        GradientDrawable drawable = (GradientDrawable) mPrimaryThemeIv.getBackground();
        // The fallback colorPrimary is used only until a primary colour has been saved once.
        drawable.setColor(PrefUtils.getInt("primary_color", getResources().getColor(R.color.colorPrimary)));
    }

    /**
     * 应用强调色
     */
    private void applyAccentTheme() {
        // Same cast precondition as applyPrimaryTheme, for the accent swatch.
        GradientDrawable drawable = (GradientDrawable) mAccentThemeIv.getBackground();
        drawable.setColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)));
    }

    /**
     * 展示主题色选择器
     */
    private void showPrimaryColorChooser() {
        // Must be set before show(), because onColorSelection reads this field to decide which
        // preference to write.
        selectedColorTarget = 0;
        // Preselects the saved primary colour, or colorPrimary when unset. Custom hex input is
        // allowed without an alpha channel, and the palette comes from R.array.custom_colors with
        // no sub-colour array.
        new ColorChooserDialog.Builder(this, R.string.primary_color)
                .accentMode(false)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(false)
                .dynamicButtonColor(true)
                .titleSub(R.string.colors)
                .doneButton(R.string.done)
                .cancelButton(R.string.cancel)
                .backButton(R.string.back)
                .customButton(R.string.custom)
                .presetsButton(R.string.back)
                .preselect(PrefUtils.getInt("primary_color", getResources().getColor(R.color.colorPrimary)))
                .customColors(R.array.custom_colors, null)
                .show();
    }

    /**
     * 展示强调色选择器
     */
    private void showAccentColorChooser() {
        // Switches the callback target to accent before the dialog can report a selection.
        selectedColorTarget = 1;
        // Same builder as the primary chooser, but in accent mode and preselecting the saved
        // accent colour, or colorAccent when unset.
        new ColorChooserDialog.Builder(this, R.string.accent_color)
                .accentMode(true)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(false)
                .dynamicButtonColor(true)
                .titleSub(R.string.colors)
                .doneButton(R.string.done)
                .cancelButton(R.string.cancel)
                .backButton(R.string.back)
                .customButton(R.string.custom)
                .presetsButton(R.string.back)
                .preselect(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
                .customColors(R.array.custom_colors, null)
                .show();
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites. The cast is unchecked and erased,
        // so the original throwable, checked or not, propagates unchanged and the method never
        // returns normally.
        throw (T) thrown;
    }
}
