/*
 * Shows and edits the security settings: fingerprint lock, fingerprint display, a "left lock"
 * toggle, the temp-file delete mode and the screen-off action. Each setting is stored under a
 * PrefUtils key and shown in a switch or text view. initData loads the switches and labels. It
 * then runs, as initView, initListener and getLayoutId also do, the same checks on the installed
 * package: the MD5 of the first signing certificate, the version code, the version name and the
 * application class name. Any mismatch launches a view intent and ends the process. Row taps reach
 * onClick, which flips a switch (whose listener stores or validates the value) or opens a dialog
 * or another activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.AppUtils;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

import unnamed.FingerprintHelper;
import unnamed.Logger;

/**
 * Every preference here is read in the init and refresh helpers and written only from switch
 * listeners or dialog callbacks, so what the screen shows and what is stored stay in step while
 * the activity is open.
 */
public class SafeSettingActivity extends BaseActivity {

    @BindView(R.id.switch_left_lock)
    Switch mLeftLockSwitch;
    /**
     * Its checked state maps to the fingerprint_lock preference, but checking it does not write
     * true directly; the listener hands off to enableFingerprintLock, which may switch it back
     * off.
     */
    @BindView(R.id.switch_fingerprint_lock)
    Switch mFingerprintLockSwitch;
    @BindView(R.id.switch_fingerprint_show)
    Switch mFingerprintShowSwitch;
    @BindView(R.id.tv_delete_temp_file_mechanism)
    TextView mTempFileDeleteMechanismTv;
    @BindView(R.id.tv_current_screen_off_action)
    TextView mCurrentScreenOffActionTv;

    @Override
    public void initData() {
        toolbar.setTitle(getString(R.string.safe_title));
        // The switch initializers and label refreshes run before the package checks below, so the
        // UI is filled even if a failing check ends the process right after.
        initFingerprintLockSwitch();
        initFingerprintShowSwitch();
        initLeftLockSwitch();
        refreshScreenOffActionText();
        refreshTempFileDeleteText();
        // Integrity check: signature, version and application class; on mismatch open a page and exit
        try {
            {
                // Package info is read through the application context, so the check sees the same
                // installed package whichever of the four methods runs it.
                Context context = App.getAppContext();
                // Only the first entry of the signatures array is hashed; a package with several
                // signers is judged by that one alone.
                byte[] sign = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0]
                        .toByteArray();
                StringBuilder hexString = new StringBuilder();
                // MD5 yields 16 bytes, which the loop below turns into a 32-character lowercase
                // hex string for comparison with the stored digest text.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(sign);
                byte[] messageDigest = digest.digest();
                for (int i = 0, len = messageDigest.length; i < len; ++i) {
                    // Integer.toHexString drops leading zeros, so one-digit values get a "0"
                    // prefix: byte 0x0A gives "a" and is written "0a". The 0xFF mask turns a
                    // negative byte such as -1 into 255, written "ff", instead of eight hex
                    // digits.
                    if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                    }
                }
                try {
                    {
                        PackageManager pm = App.getAppContext().getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);
                        String versionName = packageInfo.versionName;
                        int versionCode = packageInfo.versionCode;
                        // The version code must equal 608 exactly; any other value opens the same
                        // view intent as the later checks and ends the process with status 96.
                        if (608 != versionCode) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            // The Base64 text is decoded and split at the bar character, and only
                            // the second segment is parsed as the URI to open. startActivity runs
                            // before System.exit, so the intent is sent before the process stops.
                            intent1.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent1);
                            System.exit(96);
                        }
                        // Same decode-and-split pattern, here giving the expected version name;
                        // equals is called on the decoded text, so a null versionName counts as a
                        // mismatch rather than throwing.
                        if (!new String(Base64.decode("LTEwNjA3ODQ1Mzh8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent1);
                            System.exit(96);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package is rethrown here, caught again by the outer catch and
                    // passed on unchanged through sneakyThrow.
                    throw e;
                }
                // Compares the runtime class name of the application context object with the
                // decoded expected name, so a different Application subclass fails this check.
                if (!new String(Base64.decode("LTE4NTU1OTQxODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent1);
                    System.exit(96);
                }
                // The hex digest built above must equal the decoded string exactly, letter case
                // included; the loop only ever emits lowercase digits.
                if (!new String(Base64.decode("MTI1NDIxMDYyN3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent1);
                    System.exit(96);
                }
            }
        } catch (Exception e) {
            // Checked exceptions from the package manager or MessageDigest leave initData without
            // a throws clause; the original exception object propagates unchanged.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initView() {
        // Same four checks as initData with different encoded strings, ending with status 71 on a
        // mismatch; when all pass the method does nothing else.
        try {
            {
                Context context = App.getAppContext();
                byte[] sign = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0]
                        .toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(sign);
                byte[] messageDigest = digest.digest();
                for (int i = 0, len = messageDigest.length; i < len; ++i) {
                    if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                    }
                }
                try {
                    {
                        PackageManager pm = App.getAppContext().getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);
                        String versionName = packageInfo.versionName;
                        int versionCode = packageInfo.versionCode;
                        if (608 != versionCode) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent1);
                            // This method exits with 71, initData with 96, initListener with 81
                            // and getLayoutId with 12, so the exit status shows which
                            // method's check failed.
                            System.exit(71);
                        }
                        if (!new String(Base64.decode("LTEzMjE1MTAwMDF8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent1);
                            System.exit(71);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTU4MTY3ODAwMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent1);
                    System.exit(71);
                }
                if (!new String(Base64.decode("MTk2NTkxNTExMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent1);
                    System.exit(71);
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListener() {
        // Holds only the package checks, exiting with 81 on a mismatch. No listeners are
        // registered here: switch listeners are attached by the init helpers that initData calls,
        // and row clicks are bound through the OnClick annotation.
        try {
            {
                Context context = App.getAppContext();
                byte[] sign = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0]
                        .toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(sign);
                byte[] messageDigest = digest.digest();
                for (int i = 0, len = messageDigest.length; i < len; ++i) {
                    if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                    }
                }
                try {
                    {
                        PackageManager pm = App.getAppContext().getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);
                        String versionName = packageInfo.versionName;
                        int versionCode = packageInfo.versionCode;
                        if (608 != versionCode) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent1);
                            System.exit(81);
                        }
                        if (!new String(Base64.decode("LTE1MDAwMzI3MjF8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent1);
                            System.exit(81);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTQxODk0MTI5N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent1);
                    System.exit(81);
                }
                if (!new String(Base64.decode("LTc2MTQ0OTgwM3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent1);
                    System.exit(81);
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getLayoutId() {
        // The checks run before the layout id is returned, so a mismatch ends the process at
        // whatever setup step asks for the layout; the exit status here is 12.
        try {
            {
                Context context = App.getAppContext();
                byte[] sign = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0]
                        .toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(sign);
                byte[] messageDigest = digest.digest();
                for (int i = 0, len = messageDigest.length; i < len; ++i) {
                    if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                    }
                }
                try {
                    {
                        PackageManager pm = App.getAppContext().getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);
                        String versionName = packageInfo.versionName;
                        int versionCode = packageInfo.versionCode;
                        if (608 != versionCode) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent1);
                            System.exit(12);
                        }
                        if (!new String(Base64.decode("LTYyMjE3MTMxNHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            intent1.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent1);
                            System.exit(12);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTc5NTA3NDcwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent1);
                    System.exit(12);
                }
                if (!new String(Base64.decode("LTg1ODE4OTI2N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent1);
                    System.exit(12);
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        // Returned only after all four checks have passed without throwing.
        return R.layout.activity_safe_setting;
    }

    /**
     * One handler serves all eight rows; each case either flips a switch, whose change listener
     * then stores or validates the value, or opens a dialog or another activity.
     */
    @OnClick({R.id.fingerprint_lock_rl, R.id.fingerprint_show_rl, R.id.temp_file_delete_mechanism_rl,
            R.id.current_screen_off_action_rl, R.id.rl_hide_setting, R.id.left_lock_rl, R.id.import_file_rl,
            R.id.update_password_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fingerprint_lock_rl:
                // Below API 23 the row shows a tip and returns before toggling, so both the switch
                // and the stored preference stay unchanged.
                if (Build.VERSION.SDK_INT < 23) {
                    ToastUtils.showToast(SafeSettingActivity.this, toolbar, getString(R.string.use_fingerprint_low_version_tips));
                    return;
                }
                // Flipping the switch fires the listener set in initFingerprintLockSwitch:
                // checking it runs enableFingerprintLock and unchecking it stores false.
                mFingerprintLockSwitch.setChecked(!mFingerprintLockSwitch.isChecked());
                break;
            case R.id.fingerprint_show_rl:
                mFingerprintShowSwitch.setChecked(!mFingerprintShowSwitch.isChecked());
                break;
            // Both dialog rows open single-choice dialogs whose callbacks save the choice and
            // relabel the row at once.
            case R.id.temp_file_delete_mechanism_rl:
                showTempFileDeleteDialog();
                break;
            case R.id.current_screen_off_action_rl:
                showScreenOffActionDialog();
                break;
            case R.id.rl_hide_setting:
                // The extra_alter flag is set to true before SetSecurityQuestionActivity starts;
                // how it is used is decided by that screen.
                Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
                intent.putExtra("extra_alter", true);
                startActivity(intent);
                break;
            case R.id.import_file_rl:
                // This row opens SetRecoverEmailActivity through startTargetActivity, just as
                // update_password_rl opens UnlockModeSettingActivity.
                startTargetActivity(SetRecoverEmailActivity.class);
                break;
            case R.id.left_lock_rl:
                mLeftLockSwitch.setChecked(!mLeftLockSwitch.isChecked());
                break;
            case R.id.update_password_rl:
                startTargetActivity(UnlockModeSettingActivity.class);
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
    protected void onResume() {
        super.onResume();
        // Clickability is recomputed on every resume, so a premium or ad-removal change made on
        // another screen takes effect on return; any one of the three flags is enough.
        mFingerprintLockSwitch.setClickable(AppUtils.isVipUser()
                || PrefUtils.getBoolean("remove_ads", false)
                || PrefUtils.getBoolean("use_premium_feature", false));
    }

    private void showTempFileDeleteDialog() {
        // Item order fixes the stored integer: 0 means auto and 1 means manual, the same mapping
        // getTempFileDeleteText reads back.
        String[] items = {getString(R.string.auto), getString(R.string.manual)};
        // A missing preference defaults to 0, so auto is preselected when nothing is stored,
        // matching getTempFileDeleteText's default.
        int check = PrefUtils.getInt("temp_file_delete_mechanism", 0);
        // The OK button and radio widgets both use the stored accent color, falling back to the
        // blue picker color when none has been saved.
        new MaterialDialog.Builder(this)
                .title(R.string.temp_file_delete_mechanism)
                .items(items)
                .itemsCallbackSingleChoice(check, (dialog, view, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + text);
                    // The index is saved before the label is refreshed, so the row text reads the
                    // new value; returning true accepts the selection.
                    PrefUtils.putInt("temp_file_delete_mechanism", which);
                    refreshTempFileDeleteText();
                    return true;
                })
                .positiveText(getString(R.string.ok))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.blue_color_picker)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.blue_color_picker)))
                .show();
    }

    private void showScreenOffActionDialog() {
        // Indices 0, 1 and 2 map to do nothing, go to home screen and lock; the stored integer is
        // the position in this array.
        String[] items = {getString(R.string.do_nothing), getString(R.string.go_to_home_screen),
                getString(R.string.lock)};
        // The default of 1 preselects go to home screen and must match the default in
        // getScreenOffActionText so the dialog and label agree when nothing is stored.
        int check = PrefUtils.getInt("screen_off_action", 1);
        new MaterialDialog.Builder(this)
                .title(R.string.when_screen_off)
                .items(items)
                .itemsCallbackSingleChoice(check, (dialog, view, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + text);
                    PrefUtils.putInt("screen_off_action", which);
                    refreshScreenOffActionText();
                    return true;
                })
                .positiveText(getString(R.string.ok))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.blue_color_picker)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.blue_color_picker)))
                .show();
    }

    /**
     * The OK button tries the given settings intent and then two fallbacks in turn; Cancel just
     * dismisses the dialog.
     */
    private void showSettingsGuideDialog(final Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.settings_guide)
                .setMessage(R.string.settings_guide_message);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            try {
                // If the target activity is missing or refuses to start, the exception drops to
                // the next fallback instead of crashing the app.
                startActivity(intent);
            } catch (Exception e) {
                // Fall back to the security settings page, then to the main settings page
                try {
                    Intent intentSettings = new Intent();
                    // The first fallback names a fixed component in the system settings package;
                    // where it does not exist, startActivity throws and the general settings
                    // screen is tried next.
                    intentSettings.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$LockAndSecuritySettingsActivity"));
                    startActivity(intentSettings);
                } catch (Exception e1) {
                    Logger.error(e1.toString());
                    try {
                        Intent intent1 = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent1);
                    } catch (Exception e2) {
                        // Reached only when all three launches have failed; the toast text comes
                        // from a raw resource id.
                        ToastUtils.showToast(this, toolbar, getString(2131690129));
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void refreshTempFileDeleteText() {
        // Called from initData and after each dialog choice, so the label always shows the stored
        // value.
        mTempFileDeleteMechanismTv.setText(getTempFileDeleteText());
    }

    private void refreshScreenOffActionText() {
        mCurrentScreenOffActionTv.setText(getScreenOffActionText());
    }

    private void initLeftLockSwitch() {
        // The stored state is applied before the listener is attached, so loading it does not
        // write the preference back; left lock defaults to on.
        mLeftLockSwitch.setChecked(PrefUtils.getBoolean("left_lock", true));
        mLeftLockSwitch.setOnCheckedChangeListener((buttonView, isChecked)
                -> PrefUtils.putBoolean("left_lock", isChecked));
    }

    private void initFingerprintShowSwitch() {
        // Same order as initLeftLockSwitch; fingerprint display defaults to on.
        mFingerprintShowSwitch.setChecked(PrefUtils.getBoolean("fingerprint_show", true));
        mFingerprintShowSwitch.setOnCheckedChangeListener((buttonView, isChecked)
                -> PrefUtils.putBoolean("fingerprint_show", isChecked));
    }

    private void initFingerprintLockSwitch() {
        // Restoring the value before attaching the listener matters most here: attaching first
        // would run enableFingerprintLock, with its hardware checks and possible dialogs, each
        // time the screen opens with the lock stored as on.
        mFingerprintLockSwitch.setChecked(PrefUtils.getBoolean("fingerprint_lock", false));
        mFingerprintLockSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Logger.debug("指纹锁：" + isChecked);
            if (isChecked) {
                enableFingerprintLock();
            } else {
                // Turning the lock off needs no checks, so false is written straight away.
                PrefUtils.putBoolean("fingerprint_lock", false);
            }
        });
    }

    private String getTempFileDeleteText() {
        String text;
        // Values other than 0 or 1, which the two-item dialog cannot produce, give an empty label.
        int check = PrefUtils.getInt("temp_file_delete_mechanism", 0);
        switch (check) {
            case 0:
                text = getString(R.string.auto);
                break;
            case 1:
                text = getString(R.string.manual);
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    private String getScreenOffActionText() {
        String text;
        // Any stored value outside 0 to 2 falls to the default branch and shows an empty label.
        int check = PrefUtils.getInt("screen_off_action", 1);
        switch (check) {
            case 0:
                text = getString(R.string.do_nothing);
                break;
            case 1:
                text = getString(R.string.go_to_home_screen);
                break;
            case 2:
                text = getString(R.string.lock);
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    private void enableFingerprintLock() {
        // A new helper is built for each enable attempt and used only within this call.
        FingerprintHelper fingerprintHelper = new FingerprintHelper(this);
        fingerprintHelper.setDebug(true);
        fingerprintHelper.setErrorListener(e -> Logger.error(e.toString()));
        fingerprintHelper.init();
        // Without hardware the switch is reset; that fires the change listener with false, which
        // writes false to fingerprint_lock, so the stored value never claims a lock the device
        // cannot support.
        if (!fingerprintHelper.isHardwareDetected()) {
            Logger.info("no fingerprint hardware or disabled!");
            mFingerprintLockSwitch.setChecked(false);
            if (Build.VERSION.SDK_INT < 23) {
                ToastUtils.showToast(this, toolbar, getString(R.string.use_fingerprint_low_version_tips));
            } else {
                ToastUtils.showToast(this, toolbar, getString(R.string.msg_no_suitable_device));
            }
            return;
        }

        // Both conditions must hold before true is stored; in this class this is the only place
        // fingerprint_lock becomes true.
        if (fingerprintHelper.hasEnrolledFingerprints() && fingerprintHelper.isFingerprintEnabled()) {
            Logger.info("Open fingerprint success!");
            PrefUtils.putBoolean("fingerprint_lock", true);

        } else {
            Logger.info("not record fingerprint");
            // As in the no-hardware branch, resetting the switch also resets the stored value
            // through the listener.
            mFingerprintLockSwitch.setChecked(false);
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.fingerprint.FingerprintMainSettingsActivity"));
                // resolveActivity checks that some activity answers the intent before the guide
                // dialog is offered; if none does, a text tip is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    showSettingsGuideDialog(intent);
                } else {
                    ToastUtils.showToast(this, toolbar,
                            getString(R.string.use_fingerprint_guide));
                }
            } catch (Exception e) {
                // Errors while building or resolving the intent are only logged; the switch has
                // already been reset above.
                Logger.error(e.toString());
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased to Throwable, so the original object is thrown
        // here as is and the method never returns normally. Its RuntimeException return type lets
        // callers write "throw sneakyThrow(e)", so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
