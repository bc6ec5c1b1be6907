/*
 * Base for the password screens shared by the main lock and per-app locks. It keeps a persisted
 * count of wrong entries, imposes a timed lockout and, if enabled, starts a camera service after a
 * set number of failures. A forgotten password is handled by a chain of dialogs, chosen by whether
 * a security question, a logged-in Bmob account and a recovery email exist; each ends in
 * setupLockView on success or in a throttled recovery email. unlock routes the main lock to its
 * next activity and sends app locks through lock. lockPackageName, read from the intent in
 * initData, decides main versus app lock throughout, and resume and pause start and cancel
 * fingerprint handling.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.WindowManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.service.PrfService;
import com.zalvatra.anzenbokusu.utils.ErrorUtils;
import com.zalvatra.camera.service.RecordService;

import java.util.UUID;

import unnamed.EmailSender;
import unnamed.ForegroundActivity;
import unnamed.KeyBackEvent;
import unnamed.AppUtils;
import unnamed.FinishUnlockEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.KeyboardUtils;
import org.greenrobot.eventbus.Subscribe;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import unnamed.Logger;
import unnamed.FingerprintHelper;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.FormatUtils;

public abstract class BasePasswordActivityN extends BaseActivity {

    /**
     * Wrong-entry limit: reaching 6 stored errors triggers a lockout in checkUnlockAllowed, and
     * the next wrong entry after that restarts the count at 1.
     */
    private static final int ERROR_TIMES = 6;
    /**
     * Package of the guarded app, from the "extra_package_name" extra; null marks the main lock,
     * see isMainLock.
     */
    protected String lockPackageName;
    protected String savedPassword;
    /**
     * Set on the first resume that finds usable fingerprint hardware, so later resumes call resume
     * on the helper instead of repeating the first-start path.
     */
    protected boolean fingerprintStarted = false;
    protected FingerprintHelper fingerprintManager;
    /**
     * Anchor view handed to ToastUtils for fingerprint and login-validation messages.
     */
    TextView anchorView;
    /**
     * Loaded from the "security_question" JSON preference in showValidateSecurityQuestion;
     * showSecurityQuestionInput and verifySecurityAnswer dereference it, so they rely on that call
     * having found a question.
     */
    private SecurityQuestion securityQuestion;
    /**
     * Also filled in showValidateSecurityQuestion; the recovery dialogs treat an empty value as no
     * recovery email.
     */
    private String recoveryEmail;
    /**
     * In-memory copy of the "error_count" preference, reloaded in checkUnlockAllowed and written
     * back on each wrong entry.
     */
    protected int errorCount = 0;
    /**
     * End of the lockout in milliseconds since the epoch, also stored as "unlock_time"; zero means
     * no lockout has been started.
     */
    protected long unlockTime = 0;
    /**
     * Set by lock and cleared by the next key press in onKeyDown, which uses it to choose between
     * going home and default key handling.
     */
    protected boolean locked;


    public abstract void onUnlockSucceeded();

    public abstract boolean isFingerprintLockEnabled();

    public abstract void setupLockView();

    /**
     * Records one wrong entry. If the count has already reached the limit (a lockout has run its
     * course), the stored count and deadline are cleared first so this entry counts as 1;
     * otherwise, e.g., 4 becomes 5 and is saved. The pre-increment stores the count after this
     * failure, which takeIntruderPhoto compares with its threshold.
     */
    protected void onPasswordErrorCount() {
        if (errorCount >= ERROR_TIMES) {
            // lockTimeoutReset clears only the preferences, so the field is zeroed separately on
            // the next line.
            lockTimeoutReset();
            errorCount = 0;
        }

        PrefUtils.put("error_count", ++errorCount);
        Logger.warn("密码错误次数: " + errorCount);

        // Intruder photos apply only to the main lock and only when the "intruder_shoot"
        // preference is on.
        if (isIntruderShootEnabled()) {
            takeIntruderPhoto();
        }
    }

    /**
     * Clears the persisted wrong-entry count and lockout deadline; callers that also hold
     * errorCount must reset it themselves.
     */
    protected void lockTimeoutReset() {
        Logger.trace();
        PrefUtils.put("error_count", 0);
        PrefUtils.put("unlock_time", 0L);
    }

    /**
     * Used when a security question exists but no account is logged in. Without a recovery email
     * it goes straight to the security-question prompt; otherwise a single-choice list offers the
     * question (index 0) or the email (index 1), handled by onRecoveryWayChosen.
     */
    protected void showRecoveryEmailDialog() {
        if (TextUtils.isEmpty(recoveryEmail)) {
            showSetupPrompt();
        } else {
            final String[] recovery = new String[]{getString(R.string.validate_by_security_question),
                    getString(R.string.recovery_email)
            };
            new MaterialDialog.Builder(this).title(R.string.select_validate_way)
                    .items(recovery)
                    .itemsCallbackSingleChoice(0,
                            (MaterialDialog dialog1, View itemView, int which, CharSequence text) -> onRecoveryWayChosen(dialog1, itemView, which, text))
                    .positiveText(R.string.sure)
                    .negativeText(R.string.cancel)
                    .positiveColor(PrefUtils.get("accent_color",
                            getResources().getColor(R.color.colorAccent)))
                    .negativeColor(PrefUtils.get("accent_color",
                            getResources().getColor(R.color.colorAccent)))
                    .widgetColor(PrefUtils.get("accent_color",
                            getResources().getColor(R.color.colorAccent))).show();
        }
    }

    /**
     * Returning true tells MaterialDialog the selection is accepted; index 0 leads to the
     * security-question prompt and any other index to the email confirmation.
     */
    private boolean onRecoveryWayChosen(MaterialDialog materialDialog, View view, int which, CharSequence text) {
        Logger.debug("which: " + which + " ,text: " + text);
        if (which == 0) {
            showSetupPrompt();
        } else {
            showSendPasswordConfirmDialog();
        }
        return true;
    }

    /**
     * Returns false and shows the remaining time while a lockout is active. Once the stored count
     * reaches 6, the first check sets a deadline (6-5)*60000+1000 = 61000 ms from now and saves
     * it; later checks refuse while that deadline is ahead. After it passes this returns true,
     * though the count stays at 6 until the next wrong entry resets it.
     */
    protected boolean checkUnlockAllowed() {
        errorCount = PrefUtils.get("error_count", 0);
        if (errorCount >= ERROR_TIMES) {
            unlockTime = PrefUtils.get("unlock_time", 0L);
            if (unlockTime == 0) {
                // The extra second makes the first hint read a full minute: 61000 ms gives 61 s,
                // which getUnlockHint reports as one minute.
                unlockTime = System.currentTimeMillis() + ((ERROR_TIMES - 5) * 1000 * 60 + 1000);
                PrefUtils.put("unlock_time", unlockTime);
                showLockCountdown();
                return false;
            } else if (unlockTime - System.currentTimeMillis() > 0) {
                showLockCountdown();
                return false;
            }
        }
        return true;
    }

    /**
     * A null package name means this screen guards the app itself rather than another app.
     */
    protected boolean isMainLock() {
        return lockPackageName == null;
    }

    @Override
    public void initViews() {

    }

    /**
     * Hides the toolbar if the base class created one and makes the window full screen.
     */
    @Override
    public void initListeners() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initData() {
        lockPackageName = getIntent().getStringExtra("extra_package_name");
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Builds the account-login dialog. It must be shown before its buttons are fetched, because
     * AlertDialog creates them only then, which is why showLoginValidateDialog(View) shows it
     * before returning.
     */
    protected void showLoginToValidateDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_login_validate, null);
        TextInputEditText passwordInput = view.findViewById(R.id.et);
        AlertDialog dialog = showLoginValidateDialog(view);
        // Listeners are replaced after showing so a click with bad input keeps the dialog open
        // instead of auto-dismissing.
        bindDialogButtons(passwordInput, dialog);
        KeyboardUtils.showSoftInput(passwordInput);
    }

    /**
     * Entry point for a forgotten password. It reloads the recovery email and security question
     * from preferences, checks for a logged-in Bmob user, and picks one of four flows: both
     * present gives a three-way choice, only a user gives login or email, only a question gives
     * question or email, and neither falls back to the email alone.
     */
    protected void showValidateSecurityQuestion() {
        recoveryEmail = PrefUtils.get("recovery_email", "");
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        String securityQuestionString = PrefUtils.get("security_question", "");
        Gson gsonUtils = new Gson();
        securityQuestion = gsonUtils.fromJson(securityQuestionString, SecurityQuestion.class);
        if (securityQuestion != null && user != null) {
            showFullValidateWayDialog();
        } else if (securityQuestion == null && user != null) {
            showLoginValidateWayDialog();
        } else if (securityQuestion != null && user == null) {
            showRecoveryEmailDialog();
        } else if (securityQuestion == null && user == null) {
            checkRecoveryEmail();
        }
    }

    /**
     * Confirmation step before the security question; the positive button opens the answer dialog.
     */
    private void showSetupPrompt() {
        new AlertDialog.Builder(this).setTitle(R.string.forget_password)
                .setMessage(R.string.validate_by_security_question2)
                .setPositiveButton(R.string.sure, (dialog1, which) -> onSecurityQuestionConfirm(dialog1, which))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void onSecurityQuestionConfirm(DialogInterface dialog1, int which) {
        showSecurityQuestionInput();
    }

    /**
     * Last resort when neither a question nor an account exists: with no recovery email, only an
     * explanatory message is shown.
     */
    private void checkRecoveryEmail() {
        if (TextUtils.isEmpty(recoveryEmail)) {
            new AlertDialog.Builder(this).setTitle(R.string.forget_password)
                    .setMessage(R.string.can_not_reset_security_question)
                    .setPositiveButton(R.string.sure, null).show();
        } else {
            showSendPasswordConfirmDialog();
        }
    }

    /**
     * The recovery-email entry is appended only when an address is set, so index 2 exists only
     * then; onThreeWayChosen maps 0 to the question, 1 to login and any other index to email.
     */
    private void showFullValidateWayDialog() {
        final String[] recovery;
        if (TextUtils.isEmpty(recoveryEmail)) {
            recovery = new String[]{getString(R.string.validate_by_security_question),
                    getString(R.string.login_validate)
            };
        } else {
            recovery = new String[]{getString(R.string.validate_by_security_question),
                    getString(R.string.login_validate), getString(R.string.recovery_email)
            };
        }

        new MaterialDialog.Builder(this).title(R.string.select_validate_way)
                .items(recovery)
                .itemsCallbackSingleChoice(0,
                        (MaterialDialog dialog, View itemView, int which,
                         CharSequence text) -> onThreeWayChosen(dialog, itemView, which, text))
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel)
                .positiveColor(PrefUtils.get("accent_color",
                        getResources().getColor(R.color.colorAccent)))
                .negativeColor(PrefUtils.get("accent_color",
                        getResources().getColor(R.color.colorAccent)))
                .widgetColor(PrefUtils.get("accent_color",
                        getResources().getColor(R.color.colorAccent))).show();
    }

    /**
     * With no recovery email, login is the only option and its confirmation is shown directly;
     * otherwise a list offers login (0) or email (1).
     */
    private void showLoginValidateWayDialog() {
        if (TextUtils.isEmpty(recoveryEmail)) {
            showLoginValidateDialog();
        } else {
            final String[] recovery = new String[]{getString(R.string.login_validate),
                    getString(R.string.recovery_email)
            };

            new MaterialDialog.Builder(this).title(R.string.select_validate_way).items(recovery)
                    .itemsCallbackSingleChoice(0,
                            (MaterialDialog dialog1, View itemView, int which,
                             CharSequence text) -> onValidateWayChosen(dialog1, itemView, which, text))
                    .positiveText(R.string.sure)
                    .negativeText(R.string.cancel)
                    .positiveColor(PrefUtils.get("accent_color",
                            getResources().getColor(R.color.colorAccent)))
                    .negativeColor(PrefUtils.get("accent_color",
                            getResources().getColor(R.color.colorAccent)))
                    .widgetColor(PrefUtils.get("accent_color",
                            getResources().getColor(R.color.colorAccent))).show();
        }
    }

    /**
     * The message is built from the current unlockTime, so unlockTime must be set before this is
     * called.
     */
    private void showLockCountdown() {
        String prompt = getUnlockHint();
        new AlertDialog.Builder(this).setTitle(R.string.waring)
                .setMessage(prompt)
                .setPositiveButton(R.string.sure, null)
                .create()
                .show();
    }

    /**
     * Marks the field with the error text and shakes it for 700 ms.
     */
    private void showInputError(TextInputEditText editText, String text) {
        editText.setError(text);
        YoYo.with(Techniques.Shake).duration(700).playOn(editText);
    }

    private boolean onThreeWayChosen(MaterialDialog dialog, View itemView,
                                     int which, CharSequence text) {
        Logger.debug("which: " + which + " ,text: " + text);
        if (which == 0) {
            showSecurityQuestionInput();
        } else if (1 == which) {
            showLoginToValidateDialog();
        } else {
            showSendPasswordConfirmDialog();
        }
        return true;
    }

    private boolean onValidateWayChosen(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        Logger.debug("which: " + which + " ,text: " + text);
        if (which == 0) {
            showLoginValidateDialog();
        } else {
            showSendPasswordConfirmDialog();
        }
        return true;
    }

    /**
     * Shows the stored question with an answer field. securityQuestion must be non-null here, and
     * the dialog routes in this class reach it only after showValidateSecurityQuestion has found a
     * question.
     */
    protected void showSecurityQuestionInput() {
        View view = getLayoutInflater().inflate(R.layout.dialog_security_question_validate, null);
        TextInputEditText input = view.findViewById(R.id.et);
        ((TextView) view.findViewById(R.id.question_content_tv)).setText(securityQuestion.getQuestion());
        AlertDialog dialog = showValidateSecurityQuestionDialog(view);
        bindConfirmButton(input, dialog);
        KeyboardUtils.showSoftInput(input);
    }

    /**
     * The positive button checks the account password; the neutral button dismisses and opens
     * ForgetPasswordActivity.
     */
    private void bindDialogButtons(TextInputEditText editText, AlertDialog dialog) {
        Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirmButton.setOnClickListener(v -> verifyPassword(editText, dialog, v));
        Button retrieveButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        retrieveButton.setOnClickListener(v -> openForgetPasswordActivity(dialog, v));
    }

    /**
     * An empty field keeps the dialog open with an error. Otherwise both sides are trimmed and
     * compared case-sensitively, so " Blue " matches "Blue" but "blue" does not; a match dismisses
     * the dialog and rebuilds the lock view through onValidateSuccess.
     */
    private void verifySecurityAnswer(TextInputEditText editText, AlertDialog dialog, View v) {
        String answer = editText.getText().toString();
        if (TextUtils.isEmpty(answer)) {
            showInputError(editText, getString(R.string.input_security_answer));
            return;
        }

        if (answer.trim().equals(securityQuestion.getAnswer().trim())) {
            dialog.dismiss();
            onValidateSuccess();
        } else {
            showInputError(editText, getString(R.string.answer_error));
        }
    }

    private void bindConfirmButton(TextInputEditText editText, AlertDialog dialog) {
        Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirmButton.setOnClickListener(v -> verifySecurityAnswer(editText, dialog, v));
    }

    /**
     * The dialog closes once a non-empty password is entered, before the network check, so with no
     * network the flow ends here without a login attempt.
     */
    private void verifyPassword(TextInputEditText editText, AlertDialog dialog, View v) {
        String password = editText.getText().toString();
        if (password.isEmpty()) {
            showInputError(editText, getString(R.string.input_password_please));
            return;
        }

        dialog.dismiss();

        if (NetworkUtils.isNetworkUnavailable(BasePasswordActivityN.this)) {
            return;
        }

        // The progress message is hidden in the login callback, whatever the outcome.
        showValidatingMessage(getString(R.string.validating));
        loginWithPassword(password);
    }

    /**
     * Passing recovery validation does not unlock; it rebuilds the lock view through the
     * subclass's setupLockView.
     */
    private void onValidateSuccess() {
        setupLockView();
    }

    private void openForgetPasswordActivity(AlertDialog dialog, View v) {
        dialog.dismiss();
        openActivity(ForgetPasswordActivity.class);
    }

    /**
     * Runs on the thread started by sendRecoveryEmail; the body includes the hint from
     * getRecoveryHint for the current unlock mode.
     */
    private void onSendRecoveryEmailSent() {
        EmailSender.send(this, recoveryEmail, getString(R.string.password_recovery2),
                getString(R.string.recovery_send_email_msg, getRecoveryHint()), true, false);
    }

    /**
     * Throttles sends by "latest_send_email_time". For example, if the last send was 120000 ms
     * ago, the remaining 180000 ms is formatted into a toast and nothing is sent. A negative gap,
     * where the stored time lies in the future, resets the stored time to now and lets the send go
     * ahead.
     */
    private void sendRecoveryEmail() {
        final long deltaTime = System.currentTimeMillis()
                - PrefUtils.get("latest_send_email_time", 0L);
        if (deltaTime < 0) {
            PrefUtils.put("latest_send_email_time", System.currentTimeMillis());
        } else if (deltaTime < 300000L) {
            // only one recovery email every five minutes
            ToastUtils.show(getString(R.string.password_already_sent,
                    FormatUtils.formatMinuteSecond(300000L - deltaTime)));
            return;
        }

        if (NetworkUtils.isNetworkUnavailable(this)) {
            return;
        }

        ToastUtils.showShort(getString(R.string.sending));
        // The send runs on a new thread so the UI thread is not blocked while the email goes out.
        new Thread(() -> onSendRecoveryEmailSent()).start();
    }

    /**
     * Logs in with the current user's email, or with the stored "account_name" when no user is
     * cached, and treats a successful login as proof of identity.
     */
    private void loginWithPassword(String password) {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        String username = null;
        if (user != null) {
            username = user.getEmail();
        } else {
            username = PrefUtils.get("account_name", "");
        }

        BmobUser.loginByAccount(username, password, new LogInListener<MyUser>() {
            @Override
            public void done(MyUser user, BmobException e) {
                hideValidatingMessage();
                if (user != null) {
                    Logger.info("login validate success:" + user.toString());
                    onValidateSuccess();
                } else {
                    Logger.warn("login validate failed: " + e.toString());
                    // Error code 101 is shown as a wrong account or password; any other code is
                    // turned into text by AppUtils.getBmobCodeMessage.
                    if (101 == e.getErrorCode()) {
                        ToastUtils.showError(BasePasswordActivityN.this, anchorView,
                                getString(R.string.account_or_password_incorrect));
                    } else {
                        ToastUtils.show(BasePasswordActivityN.this, anchorView,
                                AppUtils.getBmobCodeMessage(BasePasswordActivityN.this, e));
                    }
                }
            }
        });
    }

    /**
     * Below API 23 the feature is switched off in preferences instead. Otherwise a photo is
     * requested only when the current count equals the threshold from getFailedIntruderTimes; e.g.
     * setting 1 gives a threshold of 3, so only the third wrong entry triggers it. The file is
     * named with a random UUID under the intruder directory.
     */
    private void takeIntruderPhoto() {
        if (Build.VERSION.SDK_INT < 23) {
            Logger.warn("6.0 or blow can not use intruder shoot!!");
            PrefUtils.put("intruder_shoot", false);
            return;
        }

        int intruderShootFailedTime = getFailedIntruderTimes();
        Logger.debug("intruderShootFailedTime： " + intruderShootFailedTime);
        if (intruderShootFailedTime == errorCount) {
            Intent intent = new Intent(this, RecordService.class);
            intent.putExtra("action", RecordService.ACTION_TAKE_PICTURE);
            intent.putExtra("photo", PathUtils.getIntruderDir() + UUID.randomUUID());
            intent.putExtra("cameraId", 1);
            // Stopping before starting means RecordService is started anew with this take-picture
            // intent.
            stopService(intent);
            startService(intent);
        }
    }

    private void onSendRecoveryEmailConfirm(DialogInterface dialog1, int which) {
        sendRecoveryEmail();
    }

    /**
     * True only for the main lock with the "intruder_shoot" preference on.
     */
    private boolean isIntruderShootEnabled() {
        return isMainLock() && PrefUtils.get("intruder_shoot", false);
    }

    /**
     * Used once an app lock has been passed. With the install-defend extra it records an unlock
     * time in PrfService; otherwise it stores false for this package in PrfService.lockedApps. It
     * then sets locked, which onKeyDown reads, and starts AppUtils' simulated-back thread.
     */
    public void lock() {
        Logger.debug("lock packageName: " + lockPackageName);
        if (getIntent().getBooleanExtra("extra_install_defend", false)) {
            PrfService.markUnlockTime();
        } else {
            PrfService.lockedApps.put(lockPackageName, false);
        }
        locked = true;

        AppUtils.startSimulateBackThread();
    }

    /**
     * Clears the lockout state first. For the main lock it clears the "unlock" preference, then
     * takes one of three paths. A user with a gesture or number password, no security question and
     * "pass_security_question" false is sent to set a question; the intent extras can ask to
     * return to the running activity; otherwise the app is marked unlocked and SafeBoxActivity
     * opens. The activity finishes in each case, and app locks go through lock instead.
     */
    protected void unlock() {
        lockTimeoutReset();
        if (isMainLock()) {
            PrefUtils.put("unlock", false);

            if (TextUtils.isEmpty(PrefUtils.get("security_question", ""))
                    && !PrefUtils.get("pass_security_question", false)
                    && (!TextUtils.isEmpty(PrefUtils.get("gesture_password", ""))
                    || !TextUtils.isEmpty(PrefUtils.get("number_password", "")))) {
                openActivity(SetSecurityQuestionActivity.class);
            } else if ((getIntent().getBooleanExtra("extra_unlock", false)
                    && App.isUnlocking())
                    || getIntent().getBooleanExtra("extra_return_to_running_activity", false)) {
                Logger.debug("解除锁屏");
                ForegroundActivity.setForeground(this, true);
            } else {
                App.setUnlocked(true);
                openActivity(SafeBoxActivity.class);
                PrfService.onSafeBoxUnlocked();
            }

            finish();
        } else {
            lock();
        }
    }

    /**
     * use for mock space safe box
     */
    protected void openMockSafeBox() {
        // Clears the lockout and the "unlock" preference before leaving, as unlock does for the
        // main lock.
        lockTimeoutReset();

        PrefUtils.put("unlock", false);

        Intent intent = new Intent(this, MockSpaceSafeBoxActivity.class);
        // The safe box starts in a new task and this lock screen then finishes, so it is not left
        // behind the safe box.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        finish();
    }

    /**
     * Rounds the remaining time down: 61000 ms gives 61 s and 1 minute, shown with the one-minute
     * text; 150000 ms gives 2 minutes; 45000 ms gives 45 seconds; exactly 1 s uses the singular
     * text.
     */
    protected String getUnlockHint() {
        long second = (unlockTime - System.currentTimeMillis()) / 1000;
        long minute = second / 60;
        if (minute > 0) {
            if (minute == 1) {
                return getString(R.string.after_lock_one_minute);
            } else {
                return getString(R.string.after_lock, String.valueOf(minute));
            }

        } else {
            if (second == 1) {
                return getString(R.string.after_lock_one_second);
            } else {
                return getString(R.string.after_lock_second, String.valueOf(second));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets any posted FinishUnlockEvent close this screen; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(FinishUnlockEvent event) {
        Logger.debug("receive finish unlock event");
        finish();
    }

    /**
     * Welcome screens keep default handling. If this lock has not been passed, any key sends the
     * user home, posts KeyBackEvent and consumes the event. If it has, the flag is cleared and,
     * when "app_lock_mechanism" is 1 (the default), a prompt may appear before default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this instanceof WelcomeActivityN) {
            return super.onKeyDown(keyCode, event);
        }

        if (!locked) {
            goHome();
            EventBus.getDefault().post(new KeyBackEvent());
            return true;
        }

        locked = false;

        if (1 == PrefUtils.get("app_lock_mechanism", 1)) {
            showScreenOffLockPrompt();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts shows in preferences; since counts 0 through 5 pass the check, the prompt appears at
     * most six times.
     */
    private void showScreenOffLockPrompt() {
        int count = PrefUtils.get("app_lock_mechanism_screen_off_prompt_times", 0);
        if (count <= 5) {
            ToastUtils.show(getString(R.string.screen_off_apps_lock_prompt));
            count++;
            PrefUtils.put("app_lock_mechanism_screen_off_prompt_times", count);
        }
    }

    /**
     * For app locks ErrorUtils is marked on resume and cleared on pause while this screen is
     * visible; a running fingerprint request is cancelled here so it does not stay active in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isMainLock()) {
            ErrorUtils.clear();
        }
        if (!(this instanceof WelcomeActivityN) && isFingerprintLockEnabled()
                && fingerprintManager != null) {
            fingerprintManager.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isMainLock()) {
            ErrorUtils.setLockShowing();
        }
        if (!(this instanceof WelcomeActivityN) && isFingerprintLockEnabled()) {
            setupFingerprint();
        }
    }

    /**
     * Creates the helper once and keeps it across resumes. Missing hardware or no enrolled
     * fingerprints only shows a message, with a separate text below API 23. With hardware and
     * enrolment, the first pass sets fingerprintStarted and calls onUnlockSucceeded, and later
     * resumes call resume on the helper.
     */
    private void setupFingerprint() {
        if (fingerprintManager == null) {
            fingerprintManager = new FingerprintHelper(this);
            fingerprintManager.setDebug(true);
            fingerprintManager.setErrorListener(throwable -> logThrowable(throwable));
            fingerprintManager.init();
        }

        if (!fingerprintManager.isHardwareDetected()) {
            if (Build.VERSION.SDK_INT < 23) {
                ToastUtils.show(this, anchorView,
                        getString(R.string.fingerprinter_hardware_not_supported_android6));
            } else {
                ToastUtils.show(this, anchorView, getString(R.string.no_fingerprinter_hardware));
            }
        } else if (fingerprintManager.hasEnrolledFingerprints()
                && fingerprintManager.isFingerprintEnabled()) {
            if (fingerprintStarted) {
                fingerprintManager.resume();
            } else {
                fingerprintStarted = true;
                if (!fingerprintManager.isFingerprintEnabled()) {
                    Logger.warn("isFingerprintEnable: false");
                } else {
                    onUnlockSucceeded();
                }
            }
        } else {
            ToastUtils.show(this, anchorView, getString(R.string.no_fingerprinter_enrolled));
        }
    }

    private static void logThrowable(Throwable throwable) {
        Logger.error(throwable.toString());
    }

    /**
     * Asks before showing the login dialog; confirming opens showLoginToValidateDialog.
     */
    private void showLoginValidateDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.forget_password)
                .setMessage(R.string.login_to_validate)
                .setPositiveButton(R.string.sure,
                        (dialog1, which) -> onLoginValidateConfirm(dialog1, which))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Buttons get null listeners here; the caller replaces the positive one after show so a wrong
     * answer does not close the dialog.
     */
    private AlertDialog showValidateSecurityQuestionDialog(View view) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.validate_security_question)
                .setView(view)
                .setPositiveButton(R.string.sure, null)
                .setNegativeButton(R.string.cancel, null).create();
        dialog.show();
        return dialog;
    }

    /**
     * The neutral button carries the email-retrieve action bound in bindDialogButtons.
     */
    private AlertDialog showLoginValidateDialog(View view) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.login_validate)
                .setView(view)
                .setPositiveButton(R.string.sure, null)
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.email_retrieve, null)
                .create();
        dialog.show();
        return dialog;
    }

    private void onLoginValidateConfirm(DialogInterface dialog1, int which) {
        showLoginToValidateDialog();
    }

    /**
     * The recovery address appears in the message, and sending goes through the throttle in
     * sendRecoveryEmail.
     */
    private void showSendPasswordConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.recovery_email)
                .setMessage(getString(R.string.your_password_will_be_send, recoveryEmail))
                .setPositiveButton(R.string.send, (dialog1, which) -> onSendRecoveryEmailConfirm(dialog1, which))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Picks the recovery-email text from "unlock_mode": 1 gives the stored number password, 2
     * gives one of two timer-password texts chosen by "reverse_password", and 0 or any other value
     * gives the pattern hint.
     */
    private String getRecoveryHint() {
        int unlockMode = PrefUtils.get("unlock_mode", 0);

        String recoveryInfo = "";
        switch (unlockMode) {
            case 0:
            default:
                recoveryInfo = getGesturePasswordHint();
                break;

            case 1:
                recoveryInfo = getString(R.string.your_password_is,
                        PrefUtils.get("number_password", ""));
                break;

            case 2:
                boolean reversePassword = PrefUtils.get("reverse_password",
                        false);
                if (reversePassword) {
                    recoveryInfo = getString(R.string.your_timer_password_reverse);
                } else {
                    recoveryInfo = getString(R.string.your_timer_password);
                }
                break;
        }

        return recoveryInfo;
    }

    /**
     * Maps the "intruder_shoot_password_failed_time" setting to a failure count: 0 to 1, 1 to 3, 2
     * to 5, and any other value to 1.
     */
    private int getFailedIntruderTimes() {
        int time = 1;

        int intruderTime = PrefUtils.get("intruder_shoot_password_failed_time", 0);
        switch (intruderTime) {
            case 0:
                time = 1;
                break;

            case 1:
                time = 3;
                break;

            case 2:
                time = 5;
                break;
        }

        return time;
    }

    /**
     * Turns the stored pattern into a readable hint by adding 1 to each digit, e.g. "0125" becomes
     * "1236", shown with the your_pattern text and the range 1 to 9. If any character is not a
     * digit the parse throws, and the raw stored string is used with your_pattern2 and the range 0
     * to 8.
     */
    private String getGesturePasswordHint() {
        String gesturePassword = PrefUtils.get("gesture_password", "");
        String replaceNum = "";
        int layout = R.string.your_pattern2;
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < gesturePassword.length(); i++) {
                String num = gesturePassword.substring(i, i + 1);
                int n = Integer.valueOf(num);
                sb.append(n + 1);
            }

            replaceNum = sb.toString();
            layout = R.string.your_pattern;
        } catch (Exception e) {
            Logger.printStackTrace();
            replaceNum = PrefUtils.get("gesture_password", "");
        }

        return getString(layout, replaceNum, layout == R.string.your_pattern ? 1 : 0,
                layout == R.string.your_pattern ? 9 : 8);
    }
}
