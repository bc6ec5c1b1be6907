/*
 * Shared unlock logic for the password screens. It reads the guarded package and the
 * install-defend flag from the intent, starts fingerprint unlock on resume, and counts wrong
 * attempts. A null package means the main safe-box lock: success opens SafeBoxActivity or unlocks
 * the lock screen. Any other package is handed to lockApp, which updates PrfService. The error
 * count and lockout deadline are kept in the error_count and unlock_time preferences, so they
 * survive restarts. onPasswordError counts on from the errorCount field, which holds the stored
 * value only after checkUnlockAllowed has run.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.event.CloseDialogsEvent;
import com.zalvatra.anzenbokusu.service.CaptureService;
import com.zalvatra.anzenbokusu.service.PrfService;
import com.zalvatra.anzenbokusu.utils.AppUnlockHelper;
import com.zalvatra.anzenbokusu.utils.ErrorUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import com.zalvatra.camera.service.RecordService;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

public abstract class BasePasswordActivity extends BaseActivity {

    /**
     * From extra_install_defend; when true, lockApp records an unlock time instead of marking the
     * package, and the screen-off prompt is skipped.
     */
    protected boolean installDefend;
    /**
     * Set by lockApp once the guarded app is let through; onKeyDown reads it to choose between
     * going home and passing the key on, then clears it.
     */
    protected boolean locked;
    /**
     * Becomes true on the first attempt that passes both checks, even if c() then returns false;
     * later resumes call b() without calling c() again.
     */
    protected boolean fingerprintStarted = false;
    /**
     * Mirrors the error_count preference: reloaded in checkUnlockAllowed and incremented in
     * onPasswordError.
     */
    protected int errorCount = 0;
    /**
     * Deadline in milliseconds on the SystemClock.elapsedRealtime clock; 0 means no lockout has
     * started.
     */
    protected long unlockTime = 0;
    protected com.h.a.a.a.a_2 fingerprintManager;
    /**
     * Null for the main safe-box lock (see isMainLock); otherwise the package this screen guards.
     */
    protected String packageName;
    protected String pendingInput;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        checkLockEnabled = false;
        isLockScreen = true;
        packageName = getIntent().getStringExtra("extra_package_name");
        installDefend = getIntent().getBooleanExtra("extra_install_defend", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WelcomeActivity never starts fingerprint unlock; other screens try again on every resume
        // when the subclass asks for it.
        if (!(this instanceof WelcomeActivity) && shouldUseFingerprint()) {
            startFingerprintUnlock();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same condition as onResume; the null check covers a pause before startFingerprintUnlock
        // has created the object.
        if (!(this instanceof WelcomeActivity) && shouldUseFingerprint() && fingerprintManager != null) {
            fingerprintManager.a();
        }
    }

    private void startFingerprintUnlock() {
        if (fingerprintManager == null) {
            // Created on first use and reused on every later resume.
            fingerprintManager = new com.h.a.a.a.a_2(this, throwable -> com.d.a.a_2.d(throwable.toString()));
        }
        // 检查可用性
        if (!fingerprintManager.d()) {
            // Shows a separate message below Android 6.0 when d() returns false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ToastUtils.show(this, getString(R.string.fingerprinter_hardware_not_supported_android6));
            } else {
                ToastUtils.show(this, getString(R.string.no_fingerprinter_hardware));
            }
        } else if (!fingerprintManager.e()) {
            ToastUtils.show(this, getString(R.string.no_fingerprinter_enrolled));
        } else if (fingerprintStarted) {
            // Already started once, so only b() is called again here.
            fingerprintManager.b();
        } else {
            // Set before calling c(), so a false result is not retried on the next resume.
            fingerprintStarted = true;
            // 开启指纹扫描
            if (!fingerprintManager.c()) {
                com.d.a.a_2.c("isFingerprintEnable: false");
            } else {
                fingerprintManager.b();
                onFingerprintEnabled();
            }
        }
    }

    public abstract boolean shouldUseFingerprint();

    public abstract void onFingerprintEnabled();

    protected void showForgetPasswordDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.forget_password)
                .setMessage(R.string.need_login_again)
                .setPositiveButton(R.string.sure, this::onForgetPasswordConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Confirming always calls loginAgain; the cancel button only dismisses the dialog.
     */
    void onForgetPasswordConfirmed(DialogInterface dialog, int which) {
        loginAgain();
    }

    protected void onPasswordVerified() {
        // 密码正确 重置错误次数
        resetErrorCount();
        // Main lock: clear the unlock flag and show a pending intruder notification once, then
        // leave this screen whichever path is taken.
        if (isMainLock()) {
            PrefUtils.putBoolean("unlock", false);
            if (PrefUtils.getBoolean("new_intruder", false)) {
                PrefUtils.putBoolean("new_intruder", false);
                showIntruderNotification();
            }

            // With extra_unlock set and lock-screen mode on, AppUnlockHelper does the unlock
            // instead of opening the safe box.
            if (getIntent().getBooleanExtra("extra_unlock", false) && App.isLockScreenMode()) {
                // 解除锁屏
                com.d.a.a_2.a("解除锁屏");
                AppUnlockHelper.unlock(this);
            } else {
                App.setUnlocked(true);
                openActivity(SafeBoxActivity.class);
                PrfService.onSafeBoxUnlocked();
            }
            finish();
        } else {
            // App lock: lockApp updates PrfService and sets locked for onKeyDown.
            lockApp();
        }
    }

    private void showIntruderNotification() {
        // Request code 100 with FLAG_CANCEL_CURRENT replaces any earlier pending intent. Because
        // the notification id is 0, a new alert replaces the last one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100,
                new Intent(this, IntruderShootActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.find_intruder))
                .setContentText(getString(R.string.find_intruder_msg))
                .setTicker(getString(R.string.find_intruder))
                .setSmallIcon(R.mipmap.ic_notification_intruder_shoopt)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_safe_box))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(0, notification);
        }
    }

    /**
     * Does the same reset as a correct password, but skips the new_intruder check and the
     * isMainLock branch. It opens the mock safe box in a new task.
     */
    protected void enterMockSpace() {
        // 密码正确 重置错误次数
        resetErrorCount();
        PrefUtils.putBoolean("unlock", false);
        Intent intent = new Intent(this, MockSpaceSafeBoxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        finish();
    }

    protected boolean isMainLock() {
        return packageName == null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles any key, not only back.
        if (this instanceof WelcomeActivity) {
            return super.onKeyDown(keyCode, event);
        }
        if (!locked) {
            // Not yet let through: go home and post CloseDialogsEvent so the app-lock screens
            // finish, then consume the key.
            goHome();
            EventBus.getDefault().post(new CloseDialogsEvent());
        } else {
            locked = false;
            // app_lock_mechanism defaults to 1; the prompt appears only for that value and never
            // for install defend.
            if (!installDefend && (1 == PrefUtils.getInt("app_lock_mechanism", 1))) {
                // 显示息屏锁定提示
                showScreenOffPrompt();
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void showScreenOffPrompt() {
        int promptTimes = PrefUtils.getInt("app_lock_mechanism_screen_off_prompt_times", 0);
        // Shown while the stored count is 0 to 5, so at most six times in total.
        if (promptTimes <= 5) {
            ToastUtils.show(getString(R.string.screen_off_apps_lock_prompt));
            promptTimes++;
            PrefUtils.putInt("app_lock_mechanism_screen_off_prompt_times", promptTimes);
        }
    }

    public void lockApp() {
        com.d.a.a_2.a("lock packageName: " + packageName);
        if (installDefend) {
            PrfService.markUnlockTime();
        } else {
            // Stores false for the guarded package in PrfService.lockedApps.
            PrfService.lockedApps.put(packageName, false);
        }
        locked = true;
        ErrorUtils.clear();
    }

    /**
     * Returns true when input may be taken. Six or more stored errors trigger a lockout of 181000
     * ms, three minutes and one second, timed with elapsedRealtime.
     */
    protected boolean checkUnlockAllowed() {
        boolean unlockAllowed = false;
        errorCount = PrefUtils.getInt("error_count", 0);
        if (errorCount >= 6) {
            unlockTime = PrefUtils.getLong("unlock_time", 0L);
            if (unlockTime - SystemClock.elapsedRealtime() > 181000) {
                // elapsedRealtime restarts at boot, so a stored deadline past the full lockout is restarted from now
                unlockTime = SystemClock.elapsedRealtime() + 181000;
                PrefUtils.putLong("unlock_time", unlockTime);
            }
            // No deadline yet means the sixth error was just recorded, so the lockout starts now.
            // For example, at elapsedRealtime 1000000 the deadline becomes 1181000, and the dialog
            // reads 181/60 = 3 minutes.
            if (unlockTime == 0) {
                unlockTime = SystemClock.elapsedRealtime() + 181000;
                PrefUtils.putLong("unlock_time", unlockTime);
                // unlockTime 为空需要弹窗提示
                showLockoutDialog();
            } else if ((unlockTime - SystemClock.elapsedRealtime()) > 0) {
                // 还没到可用的时间
                showLockoutDialog();
            } else {
                // 可以继续输入
                unlockAllowed = true;
            }
        } else {
            // 还没超过允许错误的次数
            unlockAllowed = true;
        }
        return unlockAllowed;
    }

    private void showLockoutDialog() {
        String message = getLockoutRemainingText();
        new AlertDialog.Builder(this)
                .setTitle(R.string.waring)
                .setMessage(message)
                .setPositiveButton(R.string.sure, null)
                .create()
                .show();
    }

    /**
     * Shows whole minutes, truncated, when at least 60 s remain: 125 s shows "2" and 90 s shows
     * the one-minute text. Below 60 s it shows seconds, such as 45.
     */
    protected String getLockoutRemainingText() {
        long remainingTime = (unlockTime - SystemClock.elapsedRealtime()) / 1000;
        // 输入次数已达上限
        if (remainingTime / 60 > 0) {
            return remainingTime / 60 == 1 ?
                    getString(R.string.after_lock_one_minute) :
                    getString(R.string.after_lock, String.valueOf(remainingTime / 60));
        } else {
            return remainingTime == 1 ?
                    getString(R.string.after_lock_one_second) :
                    getString(R.string.after_lock_second, String.valueOf(remainingTime));
        }
    }

    protected void resetErrorCount() {
        com.d.a.a_2.a();
        // Clears both the count and the deadline so the next checkUnlockAllowed starts fresh; the
        // errorCount field itself is left unchanged.
        PrefUtils.putInt("error_count", 0);
        PrefUtils.putLong("unlock_time", 0L);
    }

    protected void onPasswordError() {
        // An error after an expired lockout restarts the count at 1 rather than going to 7.
        if (errorCount >= 6) {
            resetErrorCount();
            errorCount = 0;
        }
        errorCount++;
        // Saved at once so the count survives the screen closing.
        PrefUtils.putInt("error_count", errorCount);
        // 更新错误次数
        com.d.a.a_2.c("密码错误次数: " + errorCount);
        if (shouldShootIntruder()) {
            takeIntruderShot();
        }
    }

    private void takeIntruderShot() {
        // Before Android 6.0, intruder shooting is switched off in preferences instead of
        // attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            com.d.a.a_2.c("6.0 or blow can not use intruder shoot!!");
            PrefUtils.putBoolean("intruder_shoot", false);
        } else if (getIntruderShotThreshold() == errorCount) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                startService(new Intent(this, CaptureService.class));
            } else {
                // Android 7.0 and later ask RecordService for a picture saved under the intruder
                // photo path, named with a random UUID.
                Intent intent = new Intent(this, RecordService.class);
                intent.putExtra("action", RecordService.ACTION_TAKE_PICTURE);
                intent.putExtra("photo", StorageUtils.getIntruderPhotoPath() + UUID.randomUUID());
                intent.putExtra("cameraId", 1);
                startService(intent);
            }
            // onPasswordVerified reads and clears this flag to show the notification after the
            // next main unlock.
            PrefUtils.putBoolean("new_intruder", true);
        }
    }

    private boolean shouldShootIntruder() {
        // Only the main lock takes intruder shots, never an app lock.
        return isMainLock() && PrefUtils.getBoolean("intruder_shoot", false);
    }

    private int getIntruderShotThreshold() {
        int result = 1;
        // A setting of 0, 1 or 2 maps to 1, 3 or 5 failed attempts; any other value keeps the
        // default of 1.
        switch (PrefUtils.getInt("intruder_shoot_password_failed_time", 0)) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 3;
                break;
            case 2:
                result = 5;
        }
        return result;
    }

}
