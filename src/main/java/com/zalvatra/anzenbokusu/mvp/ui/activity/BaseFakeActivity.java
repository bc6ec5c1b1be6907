/*
 * Base screen for a disguised front activity, acting as a gate in front of a safe box. It checks a
 * typed password against a stored number or a time-based code, counts wrong entries and can ask a
 * camera service for a photo. It can also unlock by fingerprint while the screen is resumed, and
 * it shows a one-time highlight over the tile view. Subclasses use the protected and public entry
 * points (getUnlockPassword, onPasswordError, handleLongPressUnlock, finishUnlockInBackground,
 * openMockSpaceInBackground). Those entry points post work to the main looper, and that work ends
 * in finishUnlock or openMockSpace. Each of those resets the error count and picks the next screen
 * from the stored preferences. onResume starts fingerprint authentication and onPause cancels it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.widgets.calculator.CalculatorActivity;
import com.zalvatra.camera.service.RecordService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import unnamed.ClickDialogConfig;
import unnamed.CalculatorGuideEvent;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import unnamed.FingerprintHelper;
import unnamed.FinishUnlockEvent;
import unnamed.ForegroundActivity;
import unnamed.AppUtils;
import unnamed.AppEventBus;
import unnamed.HighlightBuilder;
import unnamed.GuideBuilder;
import unnamed.HighlightHelper;
import unnamed.Highlight;
import unnamed.LocaleConfig;
import unnamed.LocaleWrapper;
import unnamed.Logger;
import unnamed.PreferenceKeys;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import unnamed.DataManager;

public class BaseFakeActivity extends AppCompatActivity {

    /**
     * Read once in onCreate from the "extra_open_fake_icon" extra; it decides whether back goes
     * home and whether the guide is shown on resume.
     */
    protected boolean openedFromFakeIcon;
    /**
     * Non-null while a guide highlight is on screen, so onResume does not schedule a second one
     * and a click can dismiss the current one.
     */
    private HighlightHelper highlightGuide;
    protected TextView tileView;
    protected FingerprintHelper fingerprintManager;
    /**
     * Set when callbacks are registered; cleared when the helper reports a locked device or stops,
     * and in finishUnlock, so the next resume registers again instead of resuming.
     */
    protected boolean fingerprintRunning = false;

    /**
     * Mirrors the "error_count" preference; onPasswordError keeps it in the range 1 to 6.
     */
    protected int passwordErrorCount = 0;

    /**
     * Unlock mode 2 is the time mode, so the time code is only asked for when isTimeUnlockMode
     * also holds; in that case the result is never null.
     */
    protected String getUnlockPassword() {
        int mode = PrefUtils.getInt("unlock_mode", 0);
        return 2 == mode ? getTimePassword() : getNumberPassword();
    }

    /**
     * @return the current time as password in time mode, otherwise null
     */
    protected String getTimePassword() {
        String timePassword = null;
        if (isTimeUnlockMode()) {
            // Hours and minutes as four digits; for example 09:45 gives "0945", or "5490" when
            // reverse_password is set.
            timePassword = new SimpleDateFormat("HHmm", Locale.ENGLISH).format(new Date());

            boolean reverse = PrefUtils.getBoolean("reverse_password", false);
            if (reverse) {
                timePassword = new StringBuffer(timePassword).reverse().toString();
            }
            Logger.debug("time password generated");
        }
        return timePassword;
    }

    protected String getNumberPassword() {
        return PrefUtils.getString("number_password", "");
    }

    private int getIntruderAlertLevel() {
        // Maps the stored choice 0, 1 or 2 to the wrong-entry count that triggers a photo (1, 3 or
        // 5); any other stored value falls back to 1.
        switch (PrefUtils.getInt("intruder_shoot_password_failed_time", 0)) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * Mock space number password.
     */
    protected String getMockSpaceNumberPassword() {
        return PrefUtils.getString("mock_space_number_password", "");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase, LocaleConfig.getLocale()));
    }

    private void setFingerprintCallbacks() {
        // The success callback does a fake finish, so a fingerprint match leaves the "unlock" flag
        // cleared.
        fingerprintManager.authenticate(6, new FingerprintHelper.FingerprintCallback() {

            @Override
            public void onDeviceLocked() {
                Logger.info("Device Locked!");
                fingerprintRunning = false;
            }

            @Override
            public void onSuccess() {
                Logger.debug("验证指纹成功");
                finishUnlockInBackground(true, false);
            }

            @Override
            public void onStopped(boolean isDeviceLocked) {
                Logger.info("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                fingerprintRunning = false;
            }

            @Override
            public void onFailed(int remainingAttempts) {
                Logger.error("指纹不匹配，剩余尝试次数: " + remainingAttempts);
                // With the default of true, each mismatch sends the user to the home screen
                // instead of leaving the disguise open.
                if (PrefUtils.getBoolean("fingerprint_incorrect_go_home", true)) {
                    goHome();
                }
            }
        });
    }

    protected void goHome() {
        // If no home activity can be started, the screen just finishes so the user is not left on
        // it.
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } catch (Exception e) {
            Logger.error(e.toString());
            finish();
        }
    }

    private void showGuide(boolean cancelable) {
        ClickDialogConfig highlightDialogConfig = new ClickDialogConfig.Builder()
                .setClickListener(this::onHighlightClick)
                .build();

        // The tile view must already be laid out, because the highlight anchors a circle to it.
        HighlightBuilder mainGuide = HighlightBuilder.create()
                .setAnchor(tileView, Highlight.HighlightShape.CIRCLE, highlightDialogConfig)
                .setAutoDismiss(false)
                .setLayout(R.layout.guide_open)
                .setCallback(this::onGuideHighlighted);

        // The "get_in" tag together with setShowOnce(true), the value passed from onResume, lets
        // the guide builder show this guide only once.
        GuideBuilder.with(this)
                .setTag("get_in")
                .setShowOnce(cancelable)
                .setHighlight(mainGuide)
                .show();
    }

    /**
     * Kept so onHighlightClick can dismiss this exact guide.
     */
    private void onGuideHighlighted(View view, HighlightHelper guide) {
        highlightGuide = guide;
    }

    private void onHighlightClick(View view) {
        Logger.verbose("highlight click");
        if (highlightGuide != null) {
            highlightGuide.dismiss();
        }
        highlightGuide = null;
        // A click on the highlight acts as a long press on the tile, so the tutorial leads into
        // the same code the real gesture runs.
        tileView.performLongClick();
    }

    private void takeIntruderPhoto() {
        // Below API 23 the feature is switched off in preferences, so later wrong entries skip it
        // through isIntruderShootEnabled.
        if(Build.VERSION.SDK_INT < 23){
            Logger.info("6.0 or blow can not use intruder shoot!!");
            PrefUtils.putBoolean("intruder_shoot", false);
            return;
        }
        int intruderShootFailedTime = getIntruderAlertLevel();
        Logger.verbose("intruderShootFailedTime： " + intruderShootFailedTime);
        // Equality, not "at least", makes one photo per cycle of the error counter; with level 5
        // and the 1 to 6 cycle, the fifth and the eleventh wrong entries take photos.
        if (intruderShootFailedTime == passwordErrorCount) {
            Intent service = new Intent(this, RecordService.class);
            service.putExtra("action", RecordService.ACTION_TAKE_PICTURE);
            // A random UUID after the intruder directory gives each photo its own file name.
            service.putExtra("photo", PathUtils.getIntruderDir() + UUID.randomUUID());
            service.putExtra("cameraId", 1);
            // Any running instance of the service is stopped before it is started again with this
            // take-picture intent.
            stopService(service);
            startService(service);
        }
    }

    private void showGuideOnResume() {
        if (!isFinishing()) {
            try {
                showGuide(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showGuideAfterFakeResume() {
        if (!isFinishing()) {
            try {
                showGuide(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void logThrowable(Throwable e) {
        Logger.error(e.toString());
    }

    /**
     * @param fakeFinish is fake finish
     */
    private void finishUnlock(boolean fakeFinish) {
        // Unlocking always leaves the normal (not mock) space and clears wrong-entry history
        // first.
        resetErrorCount();

        DataManager.setMockSpace(false);
        if (fakeFinish) {
            // A fake finish clears "unlock"; a real one only turns it on when left_lock is set
            // (the default) and it is off.
            PrefUtils.putBoolean("unlock", false);
        } else {
            //if set left_lock, keep set unlock
            if (PrefUtils.getBoolean("left_lock", true) && !PrefUtils.getBoolean(
                    "unlock", true)) {
                //not unlocked set to unlocked
                PrefUtils.putBoolean("unlock", true);
            }
        }

        if (PrefUtils.getBoolean("exit_app", false)) {
            // exit_app is consumed here, so only the next unlock takes the splash route with the
            // fake flag.
            PrefUtils.putBoolean("exit_app", false);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("extra_fake_unlock", fakeFinish);
            startActivity(intent);
        } else if (isCalculatorMode()) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            if (fakeFinish) {
                AppEventBus.getDefault().post(new FinishUnlockEvent());
            }
            // First run with no gesture or number password and instructions unread: default
            // folders are created, then the splash screen starts; a failure to create them is only
            // logged.
            if (!PrefUtils.getBoolean("read_use_instructions", false)
                    && TextUtils.isEmpty(PrefUtils.getString("gesture_password", ""))
                    && TextUtils.isEmpty(PrefUtils.getString("number_password", ""))) {
                //not read instructions and no password set, reset data
                try {
                    DataManager.getInstance().initDefaultFolders();
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                startActivity(new Intent(this, SplashActivity.class));
            } else {
                // A real finish while unlock is already set and open_unlock is on (the default)
                // goes through a password screen that returns to the running activity. The gesture
                // screen is used when AppUtils.isGestureUnlockMode() holds, otherwise the number
                // screen.
                if (!fakeFinish && PrefUtils.getBoolean("unlock", false) && PrefUtils.getBoolean(
                        "open_unlock", true)) {
                    if (AppUtils.isGestureUnlockMode()) {
                        Intent intent = new Intent(this, GesturePasswordActivityN.class);
                        intent.putExtra("extra_return_to_running_activity", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, NumberPasswordActivityN.class);
                        intent.putExtra("extra_return_to_running_activity", true);
                        startActivity(intent);
                    }
                } else {
                    // All other cases return to the foreground activity without a password screen.
                    ForegroundActivity.openForeground(this);
                }
            }

        }
        if(isCalculatorMode()){
            finish();
        }
        // Fingerprint listening is only cancelled when the fake fingerprint option is on; the
        // helper is dropped either way, so the next resume builds a new one.
        if (isFakeFingerprintAllowed() && fingerprintManager != null) {
            // cancel fingerprint authenticate, automatically enable when show password activity
            fingerprintManager.cancel();
        }
        fingerprintManager = null;
        fingerprintRunning = false;
    }

    private void openMockSpace() {
        // Mock space clears "unlock" and the task, so back cannot return to this screen or the
        // real data.
        resetErrorCount();
        DataManager.setMockSpace(true);
        PrefUtils.putBoolean("unlock", false);
        Intent intent = new Intent(this, MockSpaceSafeBoxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private boolean isFakeFingerprintAllowed() {
        return PrefUtils.getBoolean("allow_fingerprint_unlock_fake", false);
    }

    private boolean isCalculatorMode() {
        boolean isCalculator = this instanceof CalculatorActivity;
        // calculator mode is currently always disabled
        return false;
    }

    private void startFingerprintAuth() {
        // The helper is created lazily and kept until finishUnlock drops it; errors it reports are
        // only logged.
        if (fingerprintManager == null) {
            fingerprintManager = new FingerprintHelper(this);
            fingerprintManager.setDebug(true);
            fingerprintManager.setErrorListener(BaseFakeActivity::logThrowable);
            fingerprintManager.init();
        }

        // Checks run in order: hardware, then enrolled and enabled fingerprints; either failing
        // leaves fingerprintRunning unchanged and nothing is listened for.
        if (!fingerprintManager.isHardwareDetected()) {
            // hardware not available, includes hardware not enable
            Logger.info("Fingerprint hardware is not enable");
        } else if (!fingerprintManager.hasEnrolledFingerprints() || !fingerprintManager.isFingerprintEnabled()) {
            // none enrolled fingerprints or fingerprint not enabled
            Logger.info("Fingerprint not recorded");
        } else if (fingerprintRunning) {
            // Callbacks are already registered from an earlier resume, so listening is only
            // resumed.
            fingerprintManager.resume();
        } else {
            fingerprintRunning = true;
            if (!fingerprintManager.isFingerprintEnabled()) {
                Logger.info("isFingerprintEnable: false");
                return;
            }
            setFingerprintCallbacks();
        }
    }

    protected void handleLongPressUnlock(final boolean fakeFinish) {
        // With long-press unlock prohibited, only the no-password path can still unlock.
        if (PrefUtils.getBoolean("prohibit_long_press_tile_unlock", false)) {
            unlockFakeWithoutPassword(fakeFinish);
        } else if (PrefUtils.getBoolean("tip_how_open", true) && (TextUtils.isEmpty(
                PrefUtils.getString("gesture_password", ""))
                || PrefUtils.getBoolean("already_tip_how_open", false))) {
            if (isCalculatorMode()) {
                // calculator has no tip dialog
                PrefUtils.putBoolean("already_tip_how_open", true);
                finishUnlockInBackground(false, fakeFinish);
            } else {
                // The dialog cannot be cancelled, so the user must pick a button and the unlock
                // always continues.
                new AlertDialog.Builder(this).setTitle(R.string.tutorial_reminder)
                        .setMessage(R.string.tip_me_how_open_msg)
                        .setPositiveButton(R.string.turn_off,
                                (dialogInterface, i) -> onTipTurnOffClicked(fakeFinish, dialogInterface, i))
                        .setNegativeButton(R.string.leave_it,
                                (dialogInterface, i) -> onTipLeaveClicked(fakeFinish, dialogInterface, i))
                        .setCancelable(false)
                        .show();
            }
        } else {
            finishUnlockInBackground(false, fakeFinish);
        }
    }

    /**
     * Turning off marks the tip as seen and disables it, so later long presses skip the dialog.
     */
    private void onTipTurnOffClicked(boolean fakeUnlock, DialogInterface dialogInterface, int i) {
        PrefUtils.putBoolean("already_tip_how_open", true);
        PrefUtils.putBoolean("tip_how_open", false);
        finishUnlockInBackground(false, fakeUnlock);
    }

    /**
     * Leaving it marks the tip as seen but keeps it on, so later long presses still show the
     * dialog.
     */
    private void onTipLeaveClicked(boolean fakeFinish, DialogInterface dialogInterface, int i) {
        PrefUtils.putBoolean("already_tip_how_open", true);
        finishUnlockInBackground(false, fakeFinish);
    }

    /**
     * Unlocks only when there is no number password, fake fingerprint unlock is off and the mode
     * is not time mode; otherwise it does nothing.
     */
    protected void unlockFakeWithoutPassword(boolean async) {
        // not continue when set password, enable fingerprint unlock, number mode
        if (TextUtils.isEmpty(PrefUtils.getString("number_password", ""))
            && !PrefUtils.getBoolean("allow_fingerprint_unlock_fake", false)
            && 2 != PrefUtils.getInt("unlock_mode", 0)) {
            finishUnlockInBackground(false, async);
        }
    }

    protected void onPasswordError() {
        // After six wrong entries the counter starts over, so the seventh wrong entry counts as 1
        // again.
        if (passwordErrorCount >= 6) {
            resetErrorCount();
            passwordErrorCount = 0;
        }
        // The preference is written with the new value, so it keeps the same 1 to 6 range as the
        // field.
        PrefUtils.putInt("error_count", ++passwordErrorCount);
        Logger.info("密码错误次数: " + passwordErrorCount);

        if (isIntruderShootEnabled()) {
            takeIntruderPhoto();
        }
    }

    protected void resetErrorCount() {
        // Both the field and the stored "error_count" go back to zero.
        Logger.clear();
        passwordErrorCount = 0;
        PrefUtils.putInt("error_count", 0);
    }

    protected boolean isTimeUnlockMode() {
        return 2 == PrefUtils.getInt("unlock_mode", 0);
    }

    protected boolean isIntruderShootEnabled() {
        return PrefUtils.getBoolean("intruder_shoot", false);
    }

    // Both run after the current event on the main thread, which starts the next screen and finishes
    // this one.
    public void finishUnlockInBackground(final boolean fake, boolean always) {
        new Handler(Looper.getMainLooper()).post(() -> finishUnlock(fake));
    }

    public void openMockSpaceInBackground() {
        new Handler(Looper.getMainLooper()).post(this::openMockSpace);
    }

    protected long lastEventTime = 0;

    /**
     * After the default back handling, a screen not opened from the fake icon also sends the user
     * home.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (!openedFromFakeIcon) {
            goHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen in calculator mode
        if (isCalculatorMode()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Missing extra means false, so back goes home and the icon guide path is skipped.
        this.openedFromFakeIcon = getIntent().getBooleanExtra("extra_open_fake_icon", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel fingerprint authentication
        if (isFakeFingerprintAllowed() && fingerprintManager != null) {
            fingerprintManager.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFakeFingerprintAllowed()) {
            startFingerprintAuth();
        }

        // Only one guide is scheduled per resume, and only when none is showing.
        if (highlightGuide == null) {
            // With the tip on and already seen, the guide is shown even when the screen was not
            // opened from the fake icon.
            if (PrefUtils.getBoolean("tip_how_open", true) &&
                    (isCalculatorMode() || PrefUtils.getBoolean("already_tip_how_open", false))) {
                // The 300 ms delay gives the tile time to lay out; the delayed call checks
                // isFinishing because the screen may close first.
                new Handler().postDelayed(this::showGuideAfterFakeResume, 300);
            } else if (this.openedFromFakeIcon) {
                new Handler().postDelayed(this::showGuideOnResume, 300);
            } else if (this instanceof CalculatorActivity && !PrefUtils.getBoolean(
                    PreferenceKeys.calculatorGuideShown, false)) {
                AppEventBus.getDefault().post(new CalculatorGuideEvent());
            }
        }
    }
}
