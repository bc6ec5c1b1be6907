/*
 * Runs the lock-screen settings screen: the user picks one of four unlock modes and toggles the
 * options for each mode, and every choice is stored through PrefUtils. A mode picked in the dialog
 * is kept in the unlockMode field and written at once, unless the chosen gesture or number mode
 * has no password yet. In that case a password-setup screen is opened first, and onActivityResult
 * stores the pending mode only on RESULT_OK. onSaveInstanceState and onCreate carry that pending
 * value across recreation. Each BaseActivity hook (initData, initView, initListener, getLayoutId)
 * also checks the package's signing-certificate digest, version, and application class against
 * embedded values, and it opens a link and exits the process when any of them differs.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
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

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.Logger;

/**
 * Mode values 0 to 3 mean gesture, number, time and none. The dialog items, getUnlockModeText and
 * the "open_unlock" logic all rely on that same order.
 */
public class UnlockModeSettingActivity extends BaseActivity {

    /**
     * Request code for the password-setup screens opened from the mode dialog. Its OK result
     * commits the pending unlockMode.
     */
    private static final int REQUEST_ID = 0;
    /**
     * Request code for changing the number password. Its OK result only shows a success toast.
     */
    private static final int REQUEST_NUMBER_PASSWORD_ALTER = 1;

    @BindView(R.id.switch_pattern_visible)
    Switch mPatternVisibleSwitch;

    @BindView(R.id.switch_vibrate_feedback)
    Switch mVibrateFeedbackSwitch;

    @BindView(R.id.switch_number_random_keyboard)
    Switch mNumberRandomKeyboardSwitch;

    @BindView(R.id.switch_time_random_keyboard)
    Switch mTimeRandomKeyboardSwitch;

    @BindView(R.id.switch_reverse_password)
    Switch mReversePasswordSwitch;

    @BindView(R.id.tv_current_lock_mode)
    TextView mCurrentLockModeTv;

    /**
     * Only one of these three option groups is visible at a time; getUnlockModeText picks it from
     * the stored mode, and mode 3 hides all of them.
     */
    @BindView(R.id.ll_gesture_unlock_group)
    LinearLayout mGestureUnlockGroup;

    @BindView(R.id.ll_number_unlock_group)
    LinearLayout mNumberUnlockGroup;

    @BindView(R.id.ll_time_unlock_group)
    LinearLayout mTimeUnlockGroup;

    /**
     * Set by showAccountRequiredDialog before startCountdown runs. countdownTask reads its
     * positive button, so the task must never run while this is null.
     */
    AlertDialog dialog;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * countdownTask runs on that thread and may touch the dialog's views.
     */
    Handler handler = new Handler();
    /**
     * Seconds left before the positive button unlocks. startCountdown resets it to 10.
     */
    int countdown = 10;
    /**
     * Decrements before it checks, so starting from 10 the first run at once shows 9, then 8 after
     * one second, and so on. The run about nine seconds later reaches 0 and enables the button
     * without reposting, which ends the chain.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown == 0) {
                // Nothing is reposted in this branch. Clearing the queue here also drops any
                // duplicate run that might still be pending.
                stopCountdown();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.ok);
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(
                        getString(R.string.continues_with_count_down, countdown));
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };
    /**
     * The mode chosen in the dialog but possibly not yet stored. It can differ from the
     * "unlock_mode" preference while a password-setup screen is open.
     */
    private int unlockMode;

    /**
     * Removes every queued run of countdownTask. The cancel button and startCountdown call it.
     */
    void stopCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Clearing first keeps two chains from both decrementing the shared counter, which would count
     * down twice per second.
     */
    private void startCountdown() {
        stopCountdown();
        countdown = 10;
        handler.post(countdownTask);
    }

    /**
     * Single-choice dialog whose item index is the mode value itself. Returning true from the
     * callback accepts the pick.
     */
    private void showUnlockModeDialog() {
        String[] items = {getString(R.string.gesture_pattern),
                getString(R.string.number_password),
                getString(R.string.time_password),
                getString(R.string.none)};
        // Reloads from preferences, so the preselected item is the stored mode and not a pending
        // pick left over from a cancelled setup.
        unlockMode = PrefUtils.getInt("unlock_mode", 0);
        new MaterialDialog.Builder(this)
                .title(R.string.send_folder)
                .items(items)
                .itemsCallbackSingleChoice(unlockMode, (dialog, view, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    // Time mode needs an advanced account. Returning false rejects the selection,
                    // so nothing is stored.
                    if (2 == which && !requireAdvancedAccount()) return false;
                    // Assigned before the checks below because both helper methods read this
                    // field, not the preference.
                    unlockMode = which;
                    // Gesture and number modes need an existing password. If it is missing, the
                    // setup screen opens and nothing is stored until onActivityResult sees
                    // RESULT_OK. Any other pick is stored immediately.
                    if (isNumberModeWithoutPassword()) {
                        //用户未设置过数字密码，跳转数字密码设置界面
                        Intent intent = new Intent(UnlockModeSettingActivity.this,
                                NumberPasswordActivityN.class);
                        intent.putExtra("extra_set_number_password", true);
                        startActivityForResult(intent, REQUEST_ID);
                    } else if (isGestureModeWithoutPassword()) {
                        //用户未设置过手势密码，跳转手势设置界面
                        Intent intent = new Intent(UnlockModeSettingActivity.this,
                                GesturePasswordActivityN.class);
                        intent.putExtra("extra_set_gesture_password", true);
                        startActivityForResult(intent, REQUEST_ID);
                    } else {
                        // Unlocking stays switched on for every mode except "none" (index 3).
                        PrefUtils.putBoolean("open_unlock", which != 3);
                        PrefUtils.putInt("unlock_mode", unlockMode);
                        refreshLockModeText();
                    }
                    // Reached only after the advanced-account check above has passed for mode 2,
                    // so the tip follows an accepted time-mode pick.
                    if (2 == which) showPinFormatTip();
                    return true;
                })
                .positiveText(getString(R.string.ok))
                .positiveColor(PrefUtils.getInt("accent_color",
                        getResources().getColor(R.color.colorPrimary)))
                .widgetColor(PrefUtils.getInt("accent_color",
                        getResources().getColor(R.color.colorPrimary)))
                .show();
    }

    /**
     * Shows the time-PIN format notice until the user taps the no-remind button, which sets the
     * flag that skips it. It is not cancelable, so the user must press one of the two buttons.
     */
    private void showPinFormatTip() {
        if (!PrefUtils.getBoolean("no_tip_timer_pin_format", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.notice);
            builder.setMessage(R.string.tip_timer_pin_format);
            builder.setPositiveButton(R.string.dialog_positive, null);
            builder.setNegativeButton(R.string.no_remind, (dialog, which) ->
                    PrefUtils.putBoolean("no_tip_timer_pin_format", true));
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Asks for an account before a password change. Its OK button is dimmed and disabled until the
     * countdown reaches zero, then it opens the gesture or the number change screen depending on
     * isGestureMode.
     */
    private void showAccountRequiredDialog(final boolean isGestureMode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_required_account);
        builder.setMessage(R.string.message_required_account);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (isGestureMode) {
                startAlterGesturePassword();
            } else {
                startAlterNumberPassword();
            }
        });
        // Cancel stops the countdown so the task no longer touches this dialog's buttons.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> stopCountdown());
        dialog = builder.show();
        // The buttons exist only after show(), so they must be disabled after that call and before
        // the countdown starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(0.5f);
        startCountdown();
    }

    /**
     * Also switches the option groups' visibility as a side effect of getUnlockModeText.
     */
    private void refreshLockModeText() {
        mCurrentLockModeTv.setText(getUnlockModeText());
    }

    /**
     * True only when number mode is pending and no number password is stored. The empty default
     * covers a key that was never written.
     */
    private boolean isNumberModeWithoutPassword() {
        return  unlockMode == 1 &&
                TextUtils.isEmpty(PrefUtils.getString("number_password", ""));
    }

    /**
     * Same test for gesture mode (0) and the stored gesture password.
     */
    private boolean isGestureModeWithoutPassword() {
        return unlockMode == 0 &&
                TextUtils.isEmpty(PrefUtils.getString("gesture_password", ""));
    }

    /**
     * Each switch gets its stored state before its listener is attached, so this first setChecked
     * neither logs nor rewrites the preference. Later toggles, including those from row clicks in
     * onClick, go through the listener and are saved.
     */
    private void initSwitches() {
        // Pattern visibility defaults to on; the other four options default to off.
        mPatternVisibleSwitch.setChecked(PrefUtils.getBoolean("pattern_visible", true));
        mPatternVisibleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.log("图案可见：" + isChecked);
            PrefUtils.putBoolean("pattern_visible", isChecked);
        });
        mVibrateFeedbackSwitch.setChecked(PrefUtils.getBoolean("vibrate_feedback", false));
        mVibrateFeedbackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.log("震动反馈：" + isChecked);
            PrefUtils.putBoolean("vibrate_feedback", isChecked);
        });
        mNumberRandomKeyboardSwitch.setChecked(PrefUtils.getBoolean("number_random_number_keyboard",
                false));
        mNumberRandomKeyboardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.log("数字随机键盘：" + isChecked);
            PrefUtils.putBoolean("number_random_number_keyboard", isChecked);
        });
        mTimeRandomKeyboardSwitch.setChecked(PrefUtils.getBoolean("time_random_number_keyboard",
                false));
        mTimeRandomKeyboardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.log("时间随机键盘：" + isChecked);
            PrefUtils.putBoolean("time_random_number_keyboard", isChecked);
        });
        mReversePasswordSwitch.setChecked(PrefUtils.getBoolean("reverse_password", false));
        mReversePasswordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.log("时间反向密码：" + isChecked);
            PrefUtils.putBoolean("reverse_password", isChecked);
        });
    }

    /**
     * Started for a result, so a successful change shows a toast in onActivityResult.
     */
    private void startAlterNumberPassword() {

        Intent intent = new Intent(UnlockModeSettingActivity.this, AlterPasswordActivity.class);
        intent.putExtra("extra_alter_number_unlock_password", true);
        startActivityForResult(intent, REQUEST_NUMBER_PASSWORD_ALTER);
    }

    /**
     * Started without a result request, so no confirmation follows a gesture change.
     */
    private void startAlterGesturePassword() {

        Intent intent = new Intent(UnlockModeSettingActivity.this, GesturePasswordActivityN.class);
        intent.putExtra("extra_alter_gesture_unlock_password", true);
        startActivity(intent);
    }

    /**
     * Returns the label for the stored mode and shows only that mode's option group. An unknown
     * value gives an empty label and leaves visibility unchanged.
     */
    private String getUnlockModeText() {
        String unlockModeText;
        // This local variable hides the field on purpose: the screen shows the stored mode, not a
        // pending pick.
        int unlockMode = PrefUtils.getInt("unlock_mode", 0);
        switch (unlockMode) {
            case 0:
                unlockModeText = getString(R.string.gesture_pattern);
                mGestureUnlockGroup.setVisibility(View.VISIBLE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
            case 1:
                unlockModeText = getString(R.string.number_password);
                mNumberUnlockGroup.setVisibility(View.VISIBLE);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
            case 2:
                unlockModeText = getString(R.string.time_unlock_mode);
                mTimeUnlockGroup.setVisibility(View.VISIBLE);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                break;
            case 3:
                unlockModeText = getString(R.string.none);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
            default:
                unlockModeText = "";
                break;
        }
        return unlockModeText;
    }

    /**
     * Sets the title, fills the mode label and switches, then runs the package check shared with
     * the other hooks.
     */
    @Override
    public void initData() {
        toolbar.setTitle(getString(R.string.lock_mode));
        refreshLockModeText();
        initSwitches();
        try {
            final Context context = App.getAppContext();
            // Only the first certificate in the array is hashed. An empty array throws, and that
            // exception is rethrown below.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            final Signature[] signs = packageInfo.signatures;
            final Signature sign = signs[0];
            final StringBuilder builder = new StringBuilder();
            // MD5 gives 16 bytes, which the loop below turns into 32 lowercase hex characters.
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(sign.toByteArray());
            byte[] digestMd5 = messageDigest.digest();
            // Each byte is masked to 0..255 so that negative bytes do not sign-extend, and
            // single-digit values get a leading zero. For example, byte -1 becomes "ff" and byte
            // 10 becomes "0a".
            for (int i = 0; i < digestMd5.length; i++) {
                if (Integer.toHexString(0xFF & digestMd5[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digestMd5[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digestMd5[i]));
                }
            }
            try {
                // A second lookup with flags 0 is used only to read the version code and name.
                final PackageInfo packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo1.versionName;
                // The installed version code must equal the fixed number in this line. Any other
                // value takes the exit path.
                if (608 != (packageInfo1.versionCode)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each embedded string is Base64 text that is decoded and split on "|". Only
                    // the part after the first bar is used, and the part before it is discarded.
                    String url = new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    // Ends the process right after the view intent is sent, so nothing after it in
                    // this hook runs. The status is 38 here, 13 in initView, 19 in initListener
                    // and 1 in getLayoutId.
                    System.exit(38);
                }
                // Compares the version name with the decoded embedded value. A null version name
                // also fails, because equals returns false for null.
                if (!new String(Base64.decode("LTIxMTY0NDc0MjN8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(38);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown as-is, so it reaches the outer catch and is rethrown unchecked.
                throw e;
            }
            // The runtime class of the application context must match the embedded class name
            // exactly.
            if (!new String(Base64.decode("LTE3OTk2NTY2MzF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                System.exit(38);
            }
            // Compares the hex digest built above with the embedded value. Case matters, and the
            // loop always produces lowercase.
            if (!new String(Base64.decode("MTczNjE1OTY1OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                System.exit(38);
            }
        } catch (Exception e) {
            // Any failure (missing package, no such algorithm, empty signature array) is rethrown
            // without wrapping, so the hook fails instead of carrying on.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initView() {
        try {
            final Context context = App.getAppContext();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            final Signature[] signs = packageInfo.signatures;
            // Same single-certificate digest as in initData; an empty array throws and is
            // rethrown.
            final Signature sign = signs[0];
            final StringBuilder builder = new StringBuilder();
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(sign.toByteArray());
            byte[] digestMd5 = messageDigest.digest();
            for (int i = 0; i < digestMd5.length; i++) {
                if (Integer.toHexString(0xFF & digestMd5[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digestMd5[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digestMd5[i]));
                }
            }
            try {
                final PackageInfo packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo1.versionName;
                // Same version-code test as in initData.
                if (608 != (packageInfo1.versionCode)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(13);
                }
                if (!new String(Base64.decode("MTAwNDE0NzgyMHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(13);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Passed to the outer catch, as in initData.
                throw e;
            }
            if (!new String(Base64.decode("LTE5MzQ5Mzc4MjZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                System.exit(13);
            }
            // Same digest comparison with a different embedded string. Only the text after the bar
            // counts.
            if (!new String(Base64.decode("MTg5Mzc2Mjc1OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                System.exit(13);
            }
        } catch (Exception e) {
            // Propagates unchecked, as in initData.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListener() {
        try {
            final Context context = App.getAppContext();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            final Signature[] signs = packageInfo.signatures;
            final Signature sign = signs[0];
            final StringBuilder builder = new StringBuilder();
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(sign.toByteArray());
            byte[] digestMd5 = messageDigest.digest();
            // Same zero-padded hex encoding of the 16 digest bytes.
            for (int i = 0; i < digestMd5.length; i++) {
                if (Integer.toHexString(0xFF & digestMd5[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digestMd5[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digestMd5[i]));
                }
            }
            try {
                final PackageInfo packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo1.versionName;
                if (608 != (packageInfo1.versionCode)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(19);
                }
                if (!new String(Base64.decode("MTExMjk3Mzc5NnwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(19);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Same application-class test.
            if (!new String(Base64.decode("LTExNzc0MzgxOTZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                System.exit(19);
            }
            if (!new String(Base64.decode("LTEyMDIxNjIxMjR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                System.exit(19);
            }
        } catch (Exception e) {
            // Propagates unchecked, as in initData.
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getLayoutId() {
        try {
            final Context context = App.getAppContext();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            final Signature[] signs = packageInfo.signatures;
            final Signature sign = signs[0];
            final StringBuilder builder = new StringBuilder();
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(sign.toByteArray());
            byte[] digestMd5 = messageDigest.digest();
            // Same hex encoding as the other hooks.
            for (int i = 0; i < digestMd5.length; i++) {
                if (Integer.toHexString(0xFF & digestMd5[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digestMd5[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digestMd5[i]));
                }
            }
            try {
                final PackageInfo packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo1.versionName;
                if (608 != (packageInfo1.versionCode)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(1);
                }
                if (!new String(Base64.decode("MTcyMzkyMjc4NnwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(1);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Same application-class test with its own embedded string.
            if (!new String(Base64.decode("NzcwNTA1NTIzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1];
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTE5NjUxMzMyMTJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1];
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                System.exit(1);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        // Reached only when every comparison matched and no exception was thrown.
        return R.layout.activity_unlock_mode_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_ID) {
            // Relies on the unlockMode field still holding the dialog pick; onCreate restores it
            // if the activity was recreated meanwhile. Only modes 0 and 1 lead here, so unlocking
            // is switched on without checking for mode 3.
            PrefUtils.putInt("unlock_mode", unlockMode);
            PrefUtils.putBoolean("open_unlock", true);
            refreshLockModeText();
            // Called with false once a new mode and its password are committed.
            DataManager.setMockSpace(false);
        } else if (REQUEST_NUMBER_PASSWORD_ALTER == requestCode) {

            ToastUtils.show(UnlockModeSettingActivity.this, toolbar,
                    getString(R.string.toast_reset_password_modify_success));
        }
    }

    /**
     * Each row click toggles its switch, and the switch listener saves the change. Password
     * changes need a non-empty "account_name"; otherwise the timed account dialog appears.
     */
    @OnClick({R.id.rl_modify_para, R.id.rl_number_random_keyboard,
            R.id.rl_change_password, R.id.rl_reverse_password,
            R.id.rl_time_random_keyboard, R.id.rl_vibrate_feedback,
            R.id.rl_pattern_visible, R.id.rl_change_gesture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_modify_para:
                showUnlockModeDialog();
                break;
            case R.id.rl_change_password:
                if (!TextUtils.isEmpty(PrefUtils.getString("account_name",
                        ""))) {
                    startAlterNumberPassword();
                } else {
                    showAccountRequiredDialog(false);
                }
                break;
            case R.id.rl_pattern_visible:
                // setChecked fires the listener from initSwitches, which logs the change and
                // writes the preference.
                mPatternVisibleSwitch.setChecked(!mPatternVisibleSwitch.isChecked());
                break;
            case R.id.rl_vibrate_feedback:
                mVibrateFeedbackSwitch.setChecked(!mVibrateFeedbackSwitch.isChecked());
                break;
            case R.id.rl_number_random_keyboard:
                // Without an advanced account the click returns before the switch is flipped, so
                // the preference stays as it was.
                if (!requireAdvancedAccount()) return;
                mNumberRandomKeyboardSwitch.setChecked(!mNumberRandomKeyboardSwitch.isChecked());
                break;
            case R.id.rl_time_random_keyboard:
                // Same advanced-account gate as the number keyboard row.
                if (!requireAdvancedAccount()) return;
                mTimeRandomKeyboardSwitch.setChecked(!mTimeRandomKeyboardSwitch.isChecked());
                break;
            case R.id.rl_reverse_password:
                mReversePasswordSwitch.setChecked(!mReversePasswordSwitch.isChecked());
                break;
            case R.id.rl_change_gesture:
                // Same account test as the number password row, but for the gesture change screen.
                if (!TextUtils.isEmpty(PrefUtils.getString("account_name",
                        ""))) {
                    startAlterGesturePassword();
                } else {
                    showAccountRequiredDialog(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores a pending pick lost when the activity was destroyed while a setup screen was
        // open. The default keeps the field's current value (0 on a fresh instance).
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            unlockMode = savedInstanceState.getInt("pending_unlock_mode", unlockMode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending pick so onActivityResult can still commit it after recreation.
        outState.putInt("pending_unlock_mode", unlockMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switches themselves accept taps only for VIP users, so tapping the switch cannot
        // skip the row's account check. This is re-evaluated on each resume, so a change in status
        // takes effect on return.
        mNumberRandomKeyboardSwitch.setClickable(AppUtils.isVipUser());
        mTimeRandomKeyboardSwitch.setClickable(AppUtils.isVipUser());
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime and T is inferred as RuntimeException at the call sites,
        // so the original exception is thrown unchanged. The RuntimeException return type only
        // lets callers write "throw sneakyThrow(e)"; the method never returns normally.
        throw (T) thrown;
    }
}
