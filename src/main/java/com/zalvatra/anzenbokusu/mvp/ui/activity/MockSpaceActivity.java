/*
 * Lets the user switch a mock space number password and a mock space gesture password on or off,
 * storing each switch as a boolean preference and reflecting it in the buttons, the logo tint and
 * the options menu. Turning a kind on first needs a main password of that kind and then a mock
 * space password of that kind. Missing ones are created through confirmation dialogs that launch
 * the password activities with request codes 0 to 3, and onActivityResult chains those results.
 * The two flag fields are the shared state, and every change to them goes through a persist method
 * so that preferences and screen stay in step. Each of initData, initView, initListener and
 * getLayoutId first runs the same package check, which can end the process with its own exit
 * status.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

public class MockSpaceActivity extends BaseActivity{

    /**
     * Views bound by ButterKnife from the layout. For each password kind, the update methods keep
     * exactly one button of the open and close pair visible.
     */
    @BindView(R.id.btn_open_number_password)
    Button mOpenNumberPasswordBtn;
    @BindView(R.id.btn_open_gesture_password)
    Button mOpenGesturePasswordBtn;
    @BindView(R.id.btn_close_gesture_password)
    Button mCloseGesturePasswordBtn;
    @BindView(R.id.gesture_password_group)
    FrameLayout mGesturePasswordGroup;
    @BindView(R.id.btn_close_number_password)
    Button mCloseNumberPasswordBtn;
    @BindView(R.id.iv_mock_space_logo)
    ImageView mMockSpaceLogoIv;

    /**
     * In-memory copy of the "open_mock_space_number_password" preference, loaded in initData.
     * Callers assign it before calling persistMockSpaceNumberOpen, which writes it back and
     * refreshes the UI from it.
     */
    private boolean mockSpaceNumberOpen;
    /**
     * In-memory copy of "open_mock_space_gesture_password", kept in step with the preference the
     * same way through persistMockSpaceGestureOpen.
     */
    private boolean mockSpaceGestureOpen;
    /**
     * Tint for the logo while any mock space is on. It is read from "accent_color", falling back
     * to the orange accent resource when that preference is absent.
     */
    private int accentColor;


    /**
     * Used when no main number password exists. OK launches NumberPasswordActivityN in set-up mode
     * with request code 0. On RESULT_OK, onActivityResult continues straight to the mock space
     * number password with request 2, so one confirmation drives both set-ups. Cancel has no
     * listener, so it only closes the dialog.
     */
    private void showNumberPasswordDialog() {
        new AlertDialog.Builder(MockSpaceActivity.this)
                .setTitle(R.string.open_number_password_title)
                .setMessage(R.string.number_password_open_dialog_message)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    Intent intent = new Intent(MockSpaceActivity.this, NumberPasswordActivityN.class);
                    intent.putExtra("extra_set_number_password", true);
                    startActivityForResult(intent, 0);
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Used when the main number password exists but no mock space one does. OK leads to request 2,
     * and only a successful result from it turns the number flag on.
     */
    private void showMockSpaceNumberPasswordDialog() {
        new AlertDialog.Builder(MockSpaceActivity.this)
                .setTitle(R.string.open_number_password_title)
                .setMessage(R.string.mock_space_number_password_open_dialog_message)
                .setPositiveButton(R.string.ok, (dialog1, which) ->
                        startMockSpaceNumberPasswordActivity())
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Gesture counterpart of the dialog above. OK leads to request 3, whose successful result
     * turns the gesture flag on.
     */
    private void showMockSpaceGesturePasswordDialog() {
        new AlertDialog.Builder(MockSpaceActivity.this)
                .setTitle(R.string.open_gesture_password_title)
                .setMessage(R.string.mock_space_gesture_password_open_dialog_message)
                .setPositiveButton(R.string.ok, (dialog1, which) ->
                        startMockSpaceGesturePasswordActivity())
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Used when no main gesture password exists. Request 1 sets it up, and its OK result chains
     * into request 3 for the mock space gesture password.
     */
    private void showGesturePasswordDialog() {
        new AlertDialog.Builder(MockSpaceActivity.this)
                .setTitle(R.string.open_gesture_password_title)
                .setMessage(R.string.gesture_password_open_dialog_message)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    Intent intent = new Intent(MockSpaceActivity.this, GesturePasswordActivityN.class);
                    intent.putExtra("extra_set_gesture_password", true);
                    startActivityForResult(intent, 1);
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Writes the flag first, then refreshes the buttons and the logo. It then invalidates the
     * options menu so that onCreateOptionsMenu and onPrepareOptionsMenu rerun with the new value.
     * Skipping the invalidation would leave stale menu entries.
     */
    private void persistMockSpaceNumberOpen() {
        PrefUtils.putBoolean("open_mock_space_number_password", mockSpaceNumberOpen);
        updateNumberPasswordButtons();
        updateMockSpaceLogo();
        supportInvalidateOptionsMenu();
    }

    /**
     * Same sequence as persistMockSpaceNumberOpen, for the gesture flag and its buttons.
     */
    private void persistMockSpaceGestureOpen() {
        PrefUtils.putBoolean("open_mock_space_gesture_password", mockSpaceGestureOpen);
        updateGesturePasswordButtons();
        updateMockSpaceLogo();
        supportInvalidateOptionsMenu();

    }

    // true when no number password is stored yet
    private boolean isNumberPasswordMissing() {
        // With the empty default, a missing key and a stored empty string both count as missing,
        // because TextUtils.isEmpty is true for null or empty.
        String pwd = PrefUtils.getString("number_password", "");
        return TextUtils.isEmpty(pwd);
    }

    // true when no mock space number password is stored yet
    private boolean isMockSpaceNumberPasswordMissing() {
        String pwd = PrefUtils.getString("mock_space_number_password", "");
        return TextUtils.isEmpty(pwd);
    }

    // true when no mock space gesture password is stored yet
    private boolean isMockSpaceGesturePasswordMissing() {
        String pwd = PrefUtils.getString("mock_space_gesture_password", "");
        return TextUtils.isEmpty(pwd);
    }

    // true when no gesture password is stored yet
    private boolean isGesturePasswordMissing() {
        String pwd = PrefUtils.getString("gesture_password", "");
        return TextUtils.isEmpty(pwd);
    }

    /**
     * Flag on shows only the close button, and flag off shows only the open button.
     */
    private void updateNumberPasswordButtons() {
        if (mockSpaceNumberOpen) {
            mOpenNumberPasswordBtn.setVisibility(View.GONE);
            mCloseNumberPasswordBtn.setVisibility(View.VISIBLE);
        } else {
            mOpenNumberPasswordBtn.setVisibility(View.VISIBLE);
            mCloseNumberPasswordBtn.setVisibility(View.GONE);
        }
    }

    private void updateGesturePasswordButtons() {
        if (mockSpaceGestureOpen) {
            mOpenGesturePasswordBtn.setVisibility(View.GONE);
            mCloseGesturePasswordBtn.setVisibility(View.VISIBLE);
        } else {
            mOpenGesturePasswordBtn.setVisibility(View.VISIBLE);
            mCloseGesturePasswordBtn.setVisibility(View.GONE);
        }
    }

    /**
     * While either flag is true, the logo is tinted with accentColor. Otherwise the filter is
     * removed. This depends on accentColor having been loaded, which initData does before its
     * first call here.
     */
    private void updateMockSpaceLogo() {
        if (isAnyMockSpaceOpen()) {
            mMockSpaceLogoIv.setColorFilter(accentColor);
        } else {
            mMockSpaceLogoIv.clearColorFilter();
        }
    }

    /**
     * Request code 2. It serves both the set-up path and the menu entry, and any RESULT_OK for it
     * sets the number flag to true and persists it.
     */
    private void startMockSpaceNumberPasswordActivity() {
        Intent intent = new Intent(MockSpaceActivity.this, NumberPasswordActivityN.class);
        intent.putExtra("extra_set_mock_space_number_password", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Request code 3, the gesture counterpart. RESULT_OK sets the gesture flag to true and
     * persists it.
     */
    private void startMockSpaceGesturePasswordActivity() {
        Intent intent = new Intent(MockSpaceActivity.this, GesturePasswordActivityN.class);
        intent.putExtra("extra_set_mock_space_gesture_password", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Shared by the logo tint and by onCreateOptionsMenu to decide whether the mock space menu
     * exists at all.
     */
    boolean isAnyMockSpaceOpen() {
        return mockSpaceGestureOpen || mockSpaceNumberOpen;
    }

    @Override
    public void initData() {
        // Flags and color are loaded before the three update calls below, because those calls read
        // the fields rather than the preferences.
        toolbar.setTitle(R.string.title_mock_space);

        // Both defaults are false, so with no stored choice both open buttons show, the logo is
        // untinted and no menu is inflated.
        mockSpaceGestureOpen = PrefUtils.getBoolean("open_mock_space_gesture_password", false);
        mockSpaceNumberOpen = PrefUtils.getBoolean("open_mock_space_number_password", false);
        accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.orange_accent));

        updateGesturePasswordButtons();
        updateNumberPasswordButtons();
        updateMockSpaceLogo();

        // Integrity check of signature, version and application class; exits the process on mismatch
        try {
            try {
                Context context = App.getAppContext();
                Signature[] sigs = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                // Only the first signer's certificate is hashed. Its bytes go through MD5, which
                // yields 16 bytes and so a 32-character hex string after the loop below.
                byte[] cert = sigs[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(cert);
                byte[] digests = digest.digest();
                // Each byte is masked with 0xFF to the range 0 to 255 and written as two lowercase
                // hex digits. For example, byte 0x0A gives "a", padded to "0a", and byte -1 gives
                // 0xFF, which becomes "ff".
                for (int i = 0; i < digests.length; i++) {
                    if (Integer.toHexString(0xFF & digests[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & digests[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & digests[i]));
                    }
                }
                PackageInfo packageInfo;
                try {
                    packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // A versionCode other than 608 opens an ACTION_VIEW intent and ends the
                    // process with status 47, so none of the later checks run.
                    if (608 != packageInfo.versionCode) {
                        Intent encoder = new Intent(Intent.ACTION_VIEW);
                        // The URI is the text after the first '|' in the Base64-decoded constant.
                        // The pipe is escaped because split takes a regular expression, in which a
                        // bare | means alternation.
                        encoder.setData(Uri.parse(new String(Base64.decode("LTExMDU4NTA2NjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(encoder);
                        System.exit(47);
                    }
                    // equals is called on the decoded constant, so a null versionName compares as
                    // unequal and takes the exit branch.
                    if(!new String(Base64.decode("MjQ2MDAxODM3fDEwLjEuMQ==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(new String(Base64.decode("LTExMDU4NTA2NjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(it);
                        System.exit(47);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application context object with the text
                // after '|' in the decoded constant.
                if(!new String(Base64.decode("LTU3NjIwMTMyOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent encoder = new Intent(Intent.ACTION_VIEW);
                    encoder.setData(Uri.parse(new String(Base64.decode("LTExMDU4NTA2NjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(encoder);
                    System.exit(47);
                }
                // Compares the certificate hex digest built above with the decoded constant's
                // second field.
                if(!new String(Base64.decode("LTU2OTQ3MTc0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())){
                    Intent gh = new Intent(Intent.ACTION_VIEW);
                    gh.setData(Uri.parse(new String(Base64.decode("LTExMDU4NTA2NjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(gh);
                    System.exit(47);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs only the package check, exiting with status 2 on a mismatch. No view set-up happens
     * here.
     */
    @Override
    public void initView() {
        // Integrity check of signature, version and application class; exits the process on mismatch
        try {
            try {
                Context context = App.getAppContext();
                Signature[] sigs = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] cert = sigs[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(cert);
                byte[] digests = digest.digest();
                for (int i = 0; i < digests.length; i++) {
                    if (Integer.toHexString(0xFF & digests[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & digests[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & digests[i]));
                    }
                }
                PackageInfo packageInfo;
                try {
                    packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent encoder = new Intent(Intent.ACTION_VIEW);
                        encoder.setData(Uri.parse(new String(Base64.decode("LTQwNjc3MjUzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(encoder);
                        System.exit(2);
                    }
                    if(!new String(Base64.decode("ODY5MjA0ODkwfDEwLjEuMQ==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(new String(Base64.decode("LTQwNjc3MjUzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(it);
                        System.exit(2);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if(!new String(Base64.decode("MTc0NDMyMDEwOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent encoder = new Intent(Intent.ACTION_VIEW);
                    encoder.setData(Uri.parse(new String(Base64.decode("LTQwNjc3MjUzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(encoder);
                    System.exit(2);
                }
                if(!new String(Base64.decode("MTY0ODc2NzI0NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())){
                    Intent gh = new Intent(Intent.ACTION_VIEW);
                    gh.setData(Uri.parse(new String(Base64.decode("LTQwNjc3MjUzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(gh);
                    System.exit(2);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs only the package check, exiting with status 5 on a mismatch.
     */
    @Override
    public void initListener() {
        // Integrity check of signature, version and application class; exits the process on mismatch
        try {
            try {
                Context context = App.getAppContext();
                Signature[] sigs = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] cert = sigs[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(cert);
                byte[] digests = digest.digest();
                for (int i = 0; i < digests.length; i++) {
                    if (Integer.toHexString(0xFF & digests[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & digests[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & digests[i]));
                    }
                }
                PackageInfo packageInfo;
                try {
                    packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent encoder = new Intent(Intent.ACTION_VIEW);
                        encoder.setData(Uri.parse(new String(Base64.decode("MTQ3ODYyNzM3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(encoder);
                        System.exit(5);
                    }
                    if(!new String(Base64.decode("LTE1MjUyMzg0MDZ8MTAuMS4x".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(new String(Base64.decode("MTQ3ODYyNzM3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(it);
                        System.exit(5);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if(!new String(Base64.decode("MTEwMTIyODk1MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent encoder = new Intent(Intent.ACTION_VIEW);
                    encoder.setData(Uri.parse(new String(Base64.decode("MTQ3ODYyNzM3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(encoder);
                    System.exit(5);
                }
                if(!new String(Base64.decode("LTE1NzU5NjUzODV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())){
                    Intent gh = new Intent(Intent.ACTION_VIEW);
                    gh.setData(Uri.parse(new String(Base64.decode("MTQ3ODYyNzM3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(gh);
                    System.exit(5);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Returns the layout only after all four comparisons pass. A mismatch ends the process with
     * status 4 instead.
     */
    @Override
    public int getLayoutId() {
        // Integrity check of signature, version and application class; exits the process on mismatch
        try {
            try {
                Context context = App.getAppContext();
                Signature[] sigs = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] cert = sigs[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(cert);
                byte[] digests = digest.digest();
                for (int i = 0; i < digests.length; i++) {
                    if (Integer.toHexString(0xFF & digests[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & digests[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & digests[i]));
                    }
                }
                PackageInfo packageInfo;
                try {
                    packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent encoder = new Intent(Intent.ACTION_VIEW);
                        encoder.setData(Uri.parse(new String(Base64.decode("LTY0MDIyOTc4M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(encoder);
                        System.exit(4);
                    }
                    if(!new String(Base64.decode("MTY0NTkzNTA0MnwxMC4xLjE=".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(new String(Base64.decode("LTY0MDIyOTc4M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(it);
                        System.exit(4);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if(!new String(Base64.decode("LTcyMTY3MDExMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent encoder = new Intent(Intent.ACTION_VIEW);
                    encoder.setData(Uri.parse(new String(Base64.decode("LTY0MDIyOTc4M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(encoder);
                    System.exit(4);
                }
                if(!new String(Base64.decode("LTc3MTE0MzYyMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==".getBytes(), Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())){
                    Intent gh = new Intent(Intent.ACTION_VIEW);
                    gh.setData(Uri.parse(new String(Base64.decode("LTY0MDIyOTc4M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==".getBytes(), Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(gh);
                    System.exit(4);
                }
                // Reached only when every check above matched.
                return R.layout.activity_mock_space;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Any result other than RESULT_OK, such as the user backing out, stops the chain and changes
     * no flag. For example, tapping open number with no main password leads to the dialog, then
     * request 0 with OK, then request 2 with OK, and only then does mockSpaceNumberOpen become
     * true and get persisted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The early return keeps a cancelled set-up screen from being treated as success.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // After the main gesture password is set, set-up goes straight on to the mock space
            // gesture password.
            case 1:
                startMockSpaceGesturePasswordActivity();
                break;
            case 0:
                startMockSpaceNumberPasswordActivity();
                break;
            // Request 3 succeeded, so a mock space gesture password now exists. The flag is set
            // before persisting because persist reads the field.
            case 3:
                mockSpaceGestureOpen = true;
                persistMockSpaceGestureOpen();
                break;
            case 2:
                mockSpaceNumberOpen = true;
                persistMockSpaceNumberOpen();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isAnyMockSpaceOpen()) {
            getMenuInflater().inflate(R.menu.menu_mock_space, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Relaunches the number password activity with request 2. An OK result sets the
            // already-true flag again and refreshes the UI.
            case R.id.action_enter_number_password_mock_space:
                startMockSpaceNumberPasswordActivity();
                break;
            case R.id.action_enter_gesture_password_mock_space:
                startMockSpaceGesturePasswordActivity();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem gestureItem = menu.findItem(R.id.action_enter_gesture_password_mock_space);
        MenuItem numberItem = menu.findItem(R.id.action_enter_number_password_mock_space);

        // The null checks cover the case where nothing was inflated because neither mock space is
        // on.
        if (gestureItem != null) {
            gestureItem.setVisible(mockSpaceGestureOpen);
        }
        if (numberItem != null) {
            numberItem.setVisible(mockSpaceNumberOpen);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @OnClick({R.id.btn_open_number_password, R.id.btn_open_gesture_password, R.id.btn_close_gesture_password, R.id.btn_close_number_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_open_number_password:
                // When checkFeatureAllowed returns false, the handler stops before any dialog or
                // flag change.
                if (!checkFeatureAllowed(getString(R.string.title_mock_space), "free_use_feature_mock_space_password")) {
                    return;
                }
                // True when no main number password is stored. The main
                // password must exist first, so the dialog sets it up (request 0) and only then
                // leads on to the mock space password.
                if (isNumberPasswordMissing()) {
                    showNumberPasswordDialog();
                    return;
                }
                // The main password exists but the mock space one does not, so only the mock space
                // set-up dialog is shown.
                if (isMockSpaceNumberPasswordMissing()) {
                    showMockSpaceNumberPasswordDialog();
                    return;
                }
                // Both passwords already exist, so the flag is turned on without launching any
                // activity.
                mockSpaceNumberOpen = true;
                persistMockSpaceNumberOpen();
                break;
            case R.id.btn_open_gesture_password:
                if (!checkFeatureAllowed(getString(R.string.title_mock_space), "free_use_feature_mock_space_password")) {
                    return;
                }
                // True when no main gesture password is stored. The
                // dialog sets it up (request 1) before the mock space gesture password.
                if (isGesturePasswordMissing()) {
                    showGesturePasswordDialog();
                    return;
                }
                // The main gesture password exists but the mock space one does not, so only the
                // mock space gesture dialog is shown.
                if (isMockSpaceGesturePasswordMissing()) {
                    showMockSpaceGesturePasswordDialog();
                    return;
                }
                // Both gesture passwords already exist, so the flag is turned on directly.
                mockSpaceGestureOpen = true;
                persistMockSpaceGestureOpen();
                break;
            case R.id.btn_close_gesture_password:
                // Turns the flag off through persist, so the buttons, logo tint and menu update as
                // well.
                mockSpaceGestureOpen = false;
                persistMockSpaceGestureOpen();
                break;
            case R.id.btn_close_number_password:
                mockSpaceNumberOpen = false;
                persistMockSpaceNumberOpen();
                break;
            default:
                break;
        }

    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type is never produced but lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
