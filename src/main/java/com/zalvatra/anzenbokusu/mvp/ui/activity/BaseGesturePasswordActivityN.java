/*
 * Runs a pattern-lock screen in one of four modes chosen by intent extras: verifying the stored
 * gesture password (optionally by fingerprint), setting a first password, changing it, or setting
 * the separate mock-space password. initData reads the mode flags and the stored pattern, chooses
 * which view group shows, and registers a pattern listener whose onComplete steps through states
 * held in confirmed, newPassword and hasGesturePassword. Error and retry messages share one
 * Handler and hideRunnable, which clears the pattern and restores the title after a delay.
 * Changing the password without an account name moves every record's account value from the old
 * pattern to the new one on an IO thread before the new pattern is saved.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import unnamed.PasswordChangedEvent;
import unnamed.ThemeEvent;
import unnamed.FingerprintHelper;
import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.Action;
import unnamed.MainScheduler;
import unnamed.IoScheduler;

public class BaseGesturePasswordActivityN extends BasePasswordActivityN {

    @BindView(R.id.pattern_lock_view)
    PatternLockView mPatternLockView;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.title_fingerprint_tv)
    TextView mTitleFingerprintTv;
    @BindView(R.id.tv_forget_password)
    TextView mForgetPasswordTv;
    @BindView(R.id.background)
    RelativeLayout mBackground;
    @BindView(R.id.password_group)
    LinearLayout mPasswordGroup;
    @BindView(R.id.fingerprint_group)
    LinearLayout mFingerprintGroup;
    @BindView(R.id.iv_change_theme)
    ImageView mChangeThemeIv;

    /**
     * Set from the extra for creating a first gesture password; this flag and the next two each
     * switch the screen out of verify mode.
     */
    private boolean isSetPassword;
    private boolean isAlterPassword;
    private boolean isSetMockSpacePassword;
    /**
     * First drawing of a new pattern, kept until a second drawing confirms it; reset to "" when
     * the two differ so the next drawing starts over.
     */
    private String newPassword;
    /**
     * Becomes true once the old pattern has been matched during a change; until then onComplete
     * checks entries against savedPassword.
     */
    private boolean confirmed;
    /**
     * Created at the end of initData, so it is null before that; onStarted and onDestroy check for
     * null.
     */
    Handler handler;
    /**
     * Clears the drawn pattern and recomputes the title; posted after error messages and after a
     * successful old-pattern check.
     */
    Runnable hideRunnable;

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        super.initData();
        anchorView = mTitleTv;
        // With all three flags false and a non-empty saved pattern, the screen verifies instead of
        // setting.
        isSetPassword = getIntent().getBooleanExtra("extra_set_gesture_password", false);
        isAlterPassword = getIntent().getBooleanExtra("extra_alter_gesture_unlock_password", false);
        isSetMockSpacePassword = getIntent().getBooleanExtra("extra_set_mock_space_gesture_password", false);
        savedPassword = PrefUtils.getString("gesture_password", "");

        if (hasGesturePassword() && !isAlterPassword && !isSetMockSpacePassword && !isSetPassword) {
            // 验证密码

            if (PrefUtils.getBoolean("fingerprint_lock", false) && PrefUtils.getBoolean("fingerprint_show", true)) {
                // Fingerprint prompt replaces the pattern only when both prefs are on; the
                // forget-password link then becomes the switch back to the pattern (see
                // onViewClicked).
                mPasswordGroup.setVisibility(View.GONE);
                mFingerprintGroup.setVisibility(View.VISIBLE);
                mForgetPasswordTv.setText(R.string.input_unlock_password);
            }
        } else {
            // In setting modes there is nothing to recover, so the forget link and the theme
            // button are hidden.
            mForgetPasswordTv.setVisibility(View.GONE);
            mChangeThemeIv.setVisibility(View.GONE);
        }
        updateTitle();
        initPatternState();

        handler = new Handler();
        hideRunnable = () -> {
            mPatternLockView.clearPattern();
            updateTitle();
        };
    }

    @Override
    public boolean isFingerprintLockEnabled() {
        // Fingerprint is offered only in verify mode, since hasGesturePassword is false whenever a
        // setting flag is set.
        return PrefUtils.getBoolean("fingerprint_lock", false) && hasGesturePassword();
    }

    @Override
    public void onUnlockSucceeded() {
        // Starts fingerprint authentication; failures update the visible title, and success goes
        // through the same resetPatternView path as a correct pattern.
        fingerprintManager.authenticate(6, new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onFailed(int errorCount) {
                Logger.error("指纹不匹配，剩余尝试次数: " + errorCount);
                // The callback's count is lowered by one before display, so 2 shows the
                // last-chance message and 1 shows the device-locked message.
                updateFingerprintTitle(errorCount - 1);
            }

            @Override
            public void onDeviceLocked() {
                Logger.info("Device Locked!");
                ToastUtils.show(BaseGesturePasswordActivityN.this, mTitleTv, getString(R.string.device_locked));
                // Clearing fingerprintStarted lets the base class start authentication again
                // later.
                fingerprintStarted = false;
            }

            @Override
            public void onStopped(boolean isDeviceLocked) {
                Logger.info("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                if (isDeviceLocked) {
                    ToastUtils.show(BaseGesturePasswordActivityN.this, mTitleTv, getString(R.string.device_locked));
                }
                fingerprintStarted = false;
            }

            @Override
            public void onSuccess() {
                Logger.verbose("验证指纹成功");
                resetPatternView();
            }

            /**
             * 更新指纹验证错误次数提示语
             */
            private void updateFingerprintTitle(int errorCount) {
                // Writes into whichever title is currently on screen, fingerprint title or pattern
                // title.
                if (errorCount == 0) {
                    if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                        mTitleFingerprintTv.setText(R.string.device_locked);
                    } else {
                        mTitleTv.setText(R.string.device_locked);
                    }
                } else {
                    if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                        mTitleFingerprintTv.setText(errorCount == 1 ? getString(R.string.fingerprint_retry_last_chance) : getString(R.string.fingerprint_retry_times, errorCount));
                    } else {
                        mTitleTv.setText(errorCount == 1 ? getString(R.string.fingerprint_retry_last_chance) : getString(R.string.fingerprint_retry_times, errorCount));
                    }
                }

                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(mFingerprintGroup.getVisibility() == View.VISIBLE ? mTitleFingerprintTv : mTitleTv);
                // After the 700 ms shake, hideRunnable puts back the normal title through
                // updateTitle.
                handler.postDelayed(hideRunnable, 700);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_gesture_password;
    }

    /**
     * 无账户时修改密码，确认后把数据的账户从旧密码迁移到新密码
     */
    private void showUpdateAccountDialog() {
        // The dialog cannot be cancelled and its only button starts the migration, so once shown
        // the rename always runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131690961);
        builder.setMessage(2131690650);
        builder.setPositiveButton(R.string.iknow, (dialog, which) -> renameAccount(savedPassword, newPassword));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Records are tagged with the pattern string as account, so oldName is savedPassword and
     * newName is newPassword; nothing changes when they are equal.
     */
    private void renameAccount(String oldName, String newName) {
        ObservableHelper.create(emitter -> {
            if (!oldName.equals(newName)) {
                for (SafeBox safeBox : DataManager.getInstance().querySafeBoxesSorted()) {
                    if (oldName.equals(safeBox.getAccount())) {
                        safeBox.setAccount(newName);
                        DataManager.getInstance().updateSafeBox(safeBox);
                    }
                }

                // Up to 1000 files are loaded and updated in one list; more than that are updated
                // page by page.
                if (DataManager.getInstance().countFiles() <= 1000) {
                    for (FileInfo fileInfo : DataManager.getInstance().getFilesOfAccount()) {
                        if (oldName.equals(fileInfo.getAccount())) {
                            fileInfo.setAccount(newName);
                            DataManager.getInstance().updateFileInfo(fileInfo);
                        }
                    }
                } else {
                    updateFileInfoAccounts(oldName, newName, 0);
                }

                for (IntruderShoot intruderShoot : DataManager.getInstance().getIntruderShoots()) {
                    if (oldName.equals(intruderShoot.getAccount())) {
                        intruderShoot.setAccount(newName);
                        DataManager.getInstance().updateIntruderShoot(intruderShoot);
                    }
                }

                for (HideApp hideApp : DataManager.getInstance().getHideApps()) {
                    if (oldName.equals(hideApp.getAccount())) {
                        hideApp.setAccount(newName);
                        DataManager.getInstance().updateHideApp(hideApp);
                    }
                }

                for (Note note : DataManager.getInstance().getNotes()) {
                    if (oldName.equals(note.getAccount())) {
                        note.setAccount(newName);
                        DataManager.getInstance().updateNote(note);
                    }
                }
            }

            // Completes even when nothing was renamed, so the new pattern is still saved in
            // onComplete.
            emitter.onComplete();
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).
                subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Action d) {
                        // Registering the subscription with the base class ties it to this
                        // activity's lifetime.
                        addDisposable(d);
                        showLoading(getString(R.string.processing));
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        dismissLoading();
                        ToastUtils.show(getString(R.string.save_failed, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        // The new pattern reaches prefs only after all records are migrated; on
                        // error the old pattern stays stored and the activity stays open.
                        PrefUtils.putString("gesture_password", newPassword);
                        DataManager.setMockSpace(false);
                        // 发送密码修改事件
                        EventBus.getDefault().post(new PasswordChangedEvent());
                        finish();
                    }
                });
    }

    /**
     * Shared success path for a correct pattern and a fingerprint match: it leaves mock space,
     * shows the pattern as correct, then unlocks after 200 ms so the result is seen briefly.
     */
    void resetPatternView() {
        DataManager.setMockSpace(false);
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        mPatternLockView.setInStealthMode(false);
        mTitleTv.setText(R.string.enter_space);
        new Handler().postDelayed(() -> {
            mPatternLockView.clearPattern();
            unlock();
        }, 200);
    }

    private boolean hasGesturePassword() {
        // True only in verify mode with a stored pattern; every setting flag forces false.
        return !isAlterPassword && !isSetMockSpacePassword && !isSetPassword && !TextUtils.isEmpty(savedPassword);
    }

    /**
     * Updates files one page at a time. If any row on a page was changed, the same page index is
     * fetched again, otherwise the next one; the recursion ends when a page returns fewer than
     * 1000 rows. Example: a full page 0 with 3 matches loads page 0 again, a full page 0 with none
     * loads page 1, and a page of 400 rows stops.
     */
    private void updateFileInfoAccounts(String oldAccount, String newAccount, int page) {
        List<FileInfo> fileInfos = DataManager.getInstance().getFilesPage(page);

        int fileCount = 0;
        for (FileInfo fileInfo : fileInfos) {
            if (oldAccount.equals(fileInfo.getAccount())) {
                fileInfo.setAccount(newAccount);
                DataManager.getInstance().updateFileInfo(fileInfo);
                fileCount += 1;
            }
        }
        Logger.debug("fileinfos size: " + fileInfos.size());
        if (fileInfos.size() < 1000) {
            return;
        }

        if (fileCount > 0) {
            updateFileInfoAccounts(oldAccount, newAccount, page);
        } else {
            updateFileInfoAccounts(oldAccount, newAccount, page + 1);
        }
    }

    /**
     * Fingerprint prompt wins; otherwise the title follows the pattern state, checked in this
     * order: unconfirmed change, verify mode, no first entry yet, waiting for confirmation.
     */
    private void updateTitle() {
        if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
            mTitleFingerprintTv.setText(R.string.input_verify_finger);
        } else {
            // Once the old pattern is confirmed this branch is skipped and, with newPassword still
            // empty, the set-password title shows.
            if (isAlterPassword && !confirmed) {
                mTitleTv.setText(R.string.input_new_gesture_password);
            } else if (hasGesturePassword()) {
                mTitleTv.setText(R.string.pls_input_gesture_unlock_password);
            } else if (TextUtils.isEmpty(newPassword)) {
                if (!isSetMockSpacePassword) {
                    mTitleTv.setText(R.string.set_gesture_password_title);
                } else {
                    // In mock-space setup the first prompt uses this separate title string.
                    mTitleTv.setText(R.string.old_password_gesture_input_title);
                }
            } else {
                mTitleTv.setText(R.string.pls_confirm);
            }
        }
    }

    /**
     * Vibration and stealth mode come from prefs only in verify mode; setting modes always turn
     * vibration off and leave stealth mode as it is.
     */
    private void updateTactileFeedback() {
        // set pattern view vibrate feedback
        if (isSetPassword || isAlterPassword || isSetMockSpacePassword) {
            mPatternLockView.setTactileFeedbackEnabled(false);
        } else if (hasGesturePassword()) {
            if (PrefUtils.getBoolean("vibrate_feedback", false)) {
                mPatternLockView.setTactileFeedbackEnabled(true);
            } else {
                mPatternLockView.setTactileFeedbackEnabled(false);
            }

            // set whether pattern stealth mode or not
            if (PrefUtils.getBoolean("pattern_visible", true)) {
                mPatternLockView.setInStealthMode(false);
            } else {
                mPatternLockView.setInStealthMode(true);
            }
        } else {
            mPatternLockView.setTactileFeedbackEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 未解锁且已设置手势密码时直接结束解锁流程，应用锁界面除外
        if (!PrefUtils.getBoolean("unlock", false) && hasGesturePassword() && !(this instanceof GesturePasswordAppLockActivityN)) {
            unlock();
            return;
        }
        FileUtils.applyBackground(mBackground);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hideRunnable so it cannot touch views after destruction.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Subscribe
    public void onEvent(ThemeEvent event) {
        FileUtils.applyBackground(mBackground);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In setting modes Back finishes the screen, and other keys are reported as not handled
        // without reaching the superclass.
        if (isSetPassword || isAlterPassword || isSetMockSpacePassword) {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting modes end once the screen is no longer visible, so a half-entered new pattern in
        // newPassword is dropped.
        if (isAlterPassword || isSetMockSpacePassword || isSetPassword) {
            finish();
        }
    }

    @OnClick({R.id.tv_forget_password, R.id.dispather, R.id.iv_change_theme})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                // First tap leaves the fingerprint prompt for the pattern; a tap while the pattern
                // shows goes to the security-question check.
                if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                    mFingerprintGroup.setVisibility(View.GONE);
                    mPasswordGroup.setVisibility(View.VISIBLE);
                    mForgetPasswordTv.setText(R.string.forget_gesture_password);
                    // 指纹锁APP验证密码时没有忘记图案密码按钮
                    if (this instanceof GesturePasswordAppLockActivityN) {
                        mForgetPasswordTv.setVisibility(View.GONE);
                    }
                } else {
                    showValidateSecurityQuestion();
                }
                break;
            case R.id.dispather:
                // Moves to the number-password screen and closes this one.
                startTargetActivity(NumberPasswordActivityN.class);

                finish();
                break;
            case R.id.iv_change_theme:
                startTargetActivity(UnlockThemeActivity.class);
                break;
            default:
                break;
        }
    }

    private void setupPatternListener() {
            mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
                @Override
                public void onCleared() {
                    Logger.debug("Pattern has been cleared");
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                    Logger.debug("Pattern progress");
                }

                @Override
                public void onComplete(List<PatternLockView.Dot> pattern) {

                    // checkUnlockAllowed comes from the base class; when it refuses, the drawing
                    // is thrown away and the title reset.
                    if (!checkUnlockAllowed()) {
                        mPatternLockView.clearPattern();
                        updateTitle();
                        return;
                    }

                    // Patterns are compared as strings, the same form stored in prefs and decoded
                    // in setupLockView.
                    String password = PatternLockUtils.patternToString(mPatternLockView, pattern);

                    Logger.debug("Pattern complete");

                    if (hasGesturePassword()) {
                        // 验证密码

                        if (password.equals(savedPassword)) {
                            resetPatternView();
                        } else if (isMainLock() && PrefUtils.getBoolean("open_mock_space_gesture_password", false) && password.equals(PrefUtils.getString("mock_space_gesture_password", "abcdefg"))) {
                            mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                            mTitleTv.setText(R.string.enter_space);
                            DataManager.setMockSpace(true);
                            new Handler().postDelayed(() -> {
                                mPatternLockView.clearPattern();
                                openMockSafeBox();
                            }, 200);
                        } else {
                            // A wrong pattern counts an error, stores a failure message in prefs
                            // and shows the error for 700 ms.
                            onPasswordErrorCount();
                            PrefUtils.putString("error_unlock_msg", getString(R.string.action_unlocked_failed));
                            showErrorMsg(R.string.password_incorrect, 700);
                        }
                    } else if (isAlterPassword && confirmed && password.length() < 4 || (!isAlterPassword && password.length() < 4)) {

                        // 密码少于4位

                        showErrorMsg(R.string.pattern_too_short, 700);
                    } else if (isAlterPassword && !confirmed) {

                        // 修改密码时先验证旧密码

                        if (!password.equals(savedPassword)) {
                            showErrorMsg(R.string.password_incorrect, 700);
                        } else {
                            // hideRunnable clears the board, and updateTitle now shows the
                            // set-password prompt because confirmed is true.
                            confirmed = true;
                            handler.post(hideRunnable);
                        }
                    } else if (TextUtils.isEmpty(newPassword)) {
                        // 首次输入设置新密码

                        if (isSetMockSpacePassword && password.equals(PrefUtils.getString("gesture_password", ""))) {

                            // 和设置的登录密码相同

                            showErrorMsg(R.string.password_can_not_be_same, 1500);
                        } else if (isAlterPassword && password.equals(PrefUtils.getString("mock_space_gesture_password", ""))) {
                            showErrorMsg(R.string.gesture_password_can_not_be_same_to_mock_space, 1500);
                        } else {
                            mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                            mTitleTv.setText(R.string.pls_confirm);
                            mPatternLockView.clearPattern();
                            // Stored only after the checks pass; the next drawing is compared
                            // against it.
                            newPassword = password;
                        }
                    } else if (newPassword.equals(password)) {

                        // 再次确认

                        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);

                        if (isAlterPassword) {
                            mTitleTv.setText(R.string.set_password_success);
                            // With an account name the pattern is saved directly; without one the
                            // records keyed by the old pattern must be renamed first.
                            if (!TextUtils.isEmpty(PrefUtils.getString("account_name", ""))) {
                                // 有账户
                                PrefUtils.putString("gesture_password", newPassword);
                                new Handler().postDelayed(() -> finish(), 700);
                            } else {
                                // 无账户
                                mPatternLockView.clearPattern();
                                showUpdateAccountDialog();
                            }
                        } else if (isSetPassword) {
                            // saveAndFinish writes to the given pref key and returns RESULT_OK to
                            // the caller.
                            saveAndFinish("gesture_password");
                        } else if (isSetMockSpacePassword) {
                            saveAndFinish("mock_space_gesture_password");
                        } else {

                            // 首次设置密码


                            PrefUtils.putString("gesture_password", newPassword);
                            // First-time setup: the pattern is saved, the "unlock" pref set to
                            // false and the app marked ready before the next screen opens.
                            PrefUtils.putBoolean("unlock", false);
                            DataManager.setMockSpace(false);

                            App.setReady(true);

                            if (TextUtils.isEmpty(PrefUtils.getString("security_question", ""))) {
                                // 没设置安全问题
                                startTargetActivity(SetSecurityQuestionActivity.class);
                            } else {
                                // 已经设置过安全问题
                                startTargetActivity(SafeBoxActivity.class);
                            }
                            finish();
                        }
                    } else {
                        // 前后两次密码不一致
                        newPassword = "";
                        showErrorMsg(R.string.password_is_not_same, 700);
                    }
                }

                @Override
                public void onStarted() {
                    Logger.debug("Pattern drawing started");
                    if (handler != null) {
                        // Cancels any pending clear so it cannot wipe the pattern now being drawn.
                        handler.removeCallbacks(hideRunnable);
                    }
                    mTitleTv.setText(R.string.release_finger);
                }

                private void showErrorMsg(int titleId, int delay) {
                    // Shows the drawing as wrong, shakes the title, then restores the board after
                    // the given delay (700 ms, or 1500 ms for the same-password messages).
                    mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    mTitleTv.setText(titleId);
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .playOn(mTitleTv);
                    handler.postDelayed(hideRunnable, delay);
                }

                private void saveAndFinish(String password) {
                    // The parameter is the pref key to write, not a password; the value is always
                    // newPassword.
                    PrefUtils.putString(password, newPassword);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

    private void initPatternState() {
        // Feedback settings are applied before the listener is registered; the listener reads the
        // mode flags that initData has already set.
        updateTactileFeedback();
        setupPatternListener();
    }

    /**
     * Builds a hint from the stored pattern: each character is parsed as a digit and incremented,
     * so "0125" becomes "1236" with targetTimes 1. If any character is not a digit the stored
     * string is shown as is with targetTimes 0; the message also gets targetTimes + 8.
     */
    @Override
    public void setupLockView() {

        String password = PrefUtils.getString("gesture_password", "");
        int targetTimes;
        String passwordMsg;
        try {
            StringBuilder pwdWithOneAddedTemp = new StringBuilder();
            for (int i = 0; i < password.length(); i++) {
                pwdWithOneAddedTemp.append(Integer.valueOf(password.substring(i, i + 1)) + 1);
            }
            passwordMsg = pwdWithOneAddedTemp.toString();
            targetTimes = 1;
        } catch (Exception e) {
            Logger.printStackTrace();
            passwordMsg = PrefUtils.getString("gesture_password", "");
            targetTimes = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unlock_theme_dialog_title);
        builder.setMessage(getString(R.string.example_msg, passwordMsg, targetTimes, targetTimes + 8));
        builder.setPositiveButton(R.string.iknow, null);
        builder.setCancelable(false);
        builder.show();

        // After the dialog opens, the stored pattern is auto-drawn on the lock view.
        mPatternLockView.setPattern(PatternLockView.PatternViewMode.AUTO_DRAW, PatternLockUtils.stringToPattern(mPatternLockView, PrefUtils.getString("gesture_password", "")));
    }

}
