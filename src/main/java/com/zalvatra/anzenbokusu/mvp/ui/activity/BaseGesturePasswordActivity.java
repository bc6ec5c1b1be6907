/*
 * Runs a pattern-lock screen whose mode comes from intent extras: unlocking against the stored
 * gesture password (optionally by fingerprint), first setup, altering the stored pattern, or
 * setting a separate mock-space pattern. initData reads the mode flags and the stored pattern,
 * then sets the title, the feedback options and the drawing callbacks passed to the pattern view
 * in shouldShootIntruder. Each finished pattern goes to the completion callback. That callback
 * either checks the pattern against stored values or runs a draw-then-confirm sequence kept in
 * firstPattern. Errors shake the title and schedule resetRunnable on the shared handler, and
 * starting a new drawing cancels that pending reset.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import unnamed.DataManager;

import java.util.List;

/**
 * 手势密码的基类
 */

public class BaseGesturePasswordActivity extends BasePasswordActivity {

    @BindView(R.id.forget_password_tv)
    TextView mForgetPasswordTv;
    @BindView(R.id.pattern_lock_view)
    PatternLockView mPatternLockView;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.number_unlock_tv)
    TextView mNumberUnlockTv;

    /**
     * Holds the first drawing of a setup or alter sequence until the second drawing confirms it;
     * empty means no first drawing is held yet.
     */
    private String firstPattern;
    /**
     * The three mode flags come only from intent extras in initData; when all are false the screen
     * either unlocks or, with no stored pattern, runs first setup from the unlock screen.
     */
    private boolean isAlterPassword, isMockSpacePassword, isSetPassword;
    /**
     * Set once the old pattern matches in alter mode; until then showScreenOffPrompt asks for the
     * old pattern and new drawings are compared with it.
     */
    private boolean isOldPatternConfirmed;
    private Handler handler;
    private Runnable resetRunnable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_password;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        super.initData();
        // 是否需要是设置第一次手势密码
        isSetPassword = getIntent().getBooleanExtra("extra_set_gesture_password", false);
        // 是否需要修改手势密码
        isAlterPassword = getIntent().getBooleanExtra("extra_alter_gesture_unlock_password", false);
        // 是否需要设置虚拟空间手势解锁密码
        isMockSpacePassword = getIntent().getBooleanExtra("extra_set_mock_space_gesture_password", false);

        // pendingInput holds the stored gesture password; an empty value means no pattern is set
        // yet, which turns off unlock mode in showIntruderNotification.
        pendingInput = PrefUtils.getString("gesture_password", "");
        // The forget-password link stays only in plain unlock mode, where a stored pattern exists
        // and no set, alter or mock-space flag is on.
        if (!showIntruderNotification() || isAlterPassword || isMockSpacePassword || isSetPassword) {
            mForgetPasswordTv.setVisibility(View.GONE);
        }
        showScreenOffPrompt();
        showLockoutDialog();

        // Created after showLockoutDialog, so the null checks in the drawing-start callback and in
        // onDestroy cover the time before this line runs.
        handler = new Handler();
        // Despite its name, startFingerprintUnlock only calls the pattern view's a() and restores
        // the mode prompt; this runnable is what every delayed reset posts.
        resetRunnable = () -> startFingerprintUnlock();

        // The number-unlock link is shown only when both the numeric and the gesture password are
        // empty.
        if (TextUtils.isEmpty(PrefUtils.getString("number_password", "")) && TextUtils.isEmpty(pendingInput)) {
            mNumberUnlockTv.setVisibility(View.VISIBLE);
        }
    }

    void startFingerprintUnlock() {
        mPatternLockView.a();
        showScreenOffPrompt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFingerprintEnabled() {
        // Fingerprint success takes the same verified path as a correct pattern; the two stop
        // callbacks clear fingerprintStarted and show the disabled message when told the device is
        // locked.
        fingerprintManager.a(6, new com.h.a.a.a.b.a_2.b_2() {
            @Override
            public void a() {
                com.d.a.a_2.b("验证指纹成功");
                getIntruderShotThreshold();
            }

            @Override
            public void a(boolean isDeviceLocked) {
                com.d.a.a_2.c("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                if (isDeviceLocked) {
                    ToastUtils.showToast(BaseGesturePasswordActivity.this, getString(R.string.authenticate_fingerprinter_disabled));
                }
                fingerprintStarted = false;
            }

            @Override
            public void b() {
                com.d.a.a_2.c("Device Locked!");
                ToastUtils.showToast(BaseGesturePasswordActivity.this, getString(R.string.authenticate_fingerprinter_disabled));
                fingerprintStarted = false;
            }

            @Override
            public void a(int leftCount) {
                com.d.a.a_2.d("指纹不匹配，剩余尝试次数: " + leftCount);
                // The reported count is lowered by one before display: a report of 3 shows "2
                // left", a report of 2 uses the single-attempt text, and a report of 1 shows the
                // disabled message.
                showFingerprintFailure(leftCount - 1);
            }

            private void showFingerprintFailure(int leftCount) {
                if (leftCount == 0) {
                    mTitleTv.setText(R.string.authenticate_fingerprinter_disabled);
                } else {
                    mTitleTv.setText(leftCount == 1 ? getString(R.string.finger_identification_failed_one) :
                            getString(R.string.finger_identification_failed, leftCount));
                }
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(mTitleTv);
                // 700毫秒之后重置
                handler.postDelayed(resetRunnable, 700);
            }
        });
    }

    /**
     * Fingerprint is offered only when the fingerprint_lock preference is on (default off) and the
     * screen is in plain unlock mode with a stored pattern.
     */
    @Override
    public boolean shouldUseFingerprint() {
        // 不是设置，修改，虚拟空间，并且设置里面有开启才能使用指纹
        return PrefUtils.getBoolean("fingerprint_lock", false) && showIntruderNotification();
    }

    /**
     * True only in unlock mode: no set, alter or mock-space flag, and a stored gesture password
     * exists.
     */
    private boolean showIntruderNotification() {
        // 不是设置、修改手势密码和虚拟空间手势密码，并且已有手势密码
        return !isAlterPassword && !isMockSpacePassword && !isSetPassword && !TextUtils.isEmpty(pendingInput);
    }

    /**
     * 显示提示信息
     */
    private void showScreenOffPrompt() {
        // Order matters here: the old-pattern check in alter mode comes first, then unlock mode,
        // then the first or confirming prompt of a setup sequence, chosen by whether firstPattern
        // is empty.
        if (isAlterPassword && !isOldPatternConfirmed) {
            // 如果是修改手势密码 并且没有确定以前老密码
            mTitleTv.setText(R.string.confirm_old_pattern);
        } else if (showIntruderNotification()) {
            // 解锁程序
            mTitleTv.setText(R.string.draw_pattern);
        } else if (TextUtils.isEmpty(firstPattern)) {
            if (!isMockSpacePassword) {
                // 没有确认第一个手势
                mTitleTv.setText(R.string.draw_your_pattern);
            } else {
                // 设置虚拟空间手势
                mTitleTv.setText(R.string.draw_mock_space_pattern);
            }
        } else {
            // 已经确认第一个手势了
            mTitleTv.setText(R.string.confirm_your_pattern);
        }
    }

    /**
     * 初始化手势控件
     */
    private void showLockoutDialog() {
        // Feedback settings are applied first, then the drawing callbacks are passed to the
        // pattern view.
        takeIntruderShot();
        shouldShootIntruder();
    }

    /**
     * 设置振动反馈和手势轨迹是否可见
     */
    private void takeIntruderShot() {
        // Setup modes always turn vibration off; unlock mode follows vibrate_feedback (default
        // off) and pattern_visible (default true, which turns stealth off).
        if (isAlterPassword || isMockSpacePassword || isSetPassword) {
            mPatternLockView.setTactileFeedbackEnabled(false);
        } else if (showIntruderNotification()) {
            if (PrefUtils.getBoolean("vibrate_feedback", false)) {
                mPatternLockView.setTactileFeedbackEnabled(true);
            } else {
                mPatternLockView.setTactileFeedbackEnabled(false);
            }
            if (PrefUtils.getBoolean("pattern_visible", true)) {
                mPatternLockView.setInStealthMode(false);
            } else {
                // 隐藏手势密码
                mPatternLockView.setInStealthMode(true);
            }
        } else {
            // Reached when no mode flag is set and no pattern is stored, which is first setup from
            // the unlock screen.
            mPatternLockView.setTactileFeedbackEnabled(false);
        }
    }

    /**
     * 监听手势的绘制
     */
    private void shouldShootIntruder() {
        mPatternLockView.a(new com.andrognito.patternlockview.a.a_2() {
            @Override
            public void a() {
                // 手势开始
                com.d.a.a_2.a((Object) "Pattern drawing started");
                if (handler != null) {
                    // Cancels a pending reset so a delayed reset cannot clear a drawing that has
                    // just started.
                    handler.removeCallbacks(resetRunnable);
                }
                mTitleTv.setText(R.string.release_finger_when_finished);
            }

            @Override
            public void a(List<PatternLockView.Dot> progressPattern) {
                com.d.a.a_2.a((Object) ("Pattern progress: " + progressPattern.size()));
            }

            @Override
            public void b(List<PatternLockView.Dot> pattern) {
                // 1.要判断是否可以解锁
                if (!checkUnlockAllowed()) {
                    mPatternLockView.a();
                    showScreenOffPrompt();
                    return;
                }
                String patternPass = com.andrognito.patternlockview.b.a_2.a(mPatternLockView, pattern);
                com.d.a.a_2.a((Object) "Pattern complete");

                // 解锁
                if (showIntruderNotification()) {
                    // A main-pattern match clears mock-space mode before the verified path; the
                    // mock-space pattern is tried only on the main lock with that feature switched
                    // on.
                    if (patternPass.equals(pendingInput)) {
                        DataManager.setMockSpace(false);
                        getIntruderShotThreshold();
                    } else if (isMainLock() && PrefUtils.getBoolean("open_mock_space_gesture_password", false) &&
                            patternPass.equals(PrefUtils.getString("mock_space_gesture_password", "abcdefg"))) {
                        mPatternLockView.setViewMode(0);
                        DataManager.setMockSpace(true);
                        enterMockSpace();
                    } else {
                        // A wrong pattern reports to the base class, records the error_pattern
                        // text under error_unlock_msg, then shows the error and resets after 700
                        // ms.
                        onPasswordError();
                        PrefUtils.putString("error_unlock_msg", getString(R.string.error_pattern));
                        showError(R.string.password_error, 700);
                    }
                } else {
                    // 如果是修改手势密码或者第一次设置手势密码，则判断画的制定的手势长度是否不少于4
                    if ((isAlterPassword && isOldPatternConfirmed && patternPass.length() < 4) ||
                            (!isAlterPassword && patternPass.length() < 4)) {
                        // Patterns shorter than 4 are rejected, except for the old-pattern check
                        // in alter mode, where a short drawing just fails the comparison below.
                        showError(R.string.connect_at_least_4_points, 700);
                        return;
                    }
                    // 如果是修改手势密码，并且还没有确认过老密码
                    if (isAlterPassword && !isOldPatternConfirmed) {
                        // On a match, resetRunnable is posted at once; because
                        // isOldPatternConfirmed is now true, the prompt switches to drawing the
                        // new pattern.
                        if (!patternPass.equals(pendingInput)) {
                            showError(R.string.password_error, 700);
                        } else {
                            isOldPatternConfirmed = true;
                            handler.post(resetRunnable);
                        }
                        return;
                    }

                    // Setup is two drawings: the first is kept in firstPattern and the second must
                    // equal it; a mismatch empties firstPattern so the sequence starts over.
                    if (TextUtils.isEmpty(firstPattern)) {
                        // 确认第一次手势
                        if (isMockSpacePassword && patternPass.equals(PrefUtils.getString("gesture_password", ""))) {
                            // 如果设置虚拟空间密码，不应该重复应用密码
                            showError(R.string.mock_space_gesture_password_and_gesture_password_same, 1500);
                        } else if (isAlterPassword && patternPass.equals(PrefUtils.getString("mock_space_gesture_password", ""))) {
                            // 如果修改新手势密码，不应该与虚拟空间手势密码一样
                            showError(R.string.gesture_password_and_mock_space_password_same, 1500);
                        } else {
                            mPatternLockView.setViewMode(0);
                            mTitleTv.setText(R.string.confirm_your_pattern);
                            mPatternLockView.a();
                            firstPattern = patternPass;
                        }
                    } else {
                        // 确认第二次手势和第一次手势是否一样
                        if (firstPattern.equals(patternPass)) {
                            mPatternLockView.setViewMode(0);
                            // 修改密码，跟新密码
                            if (isAlterPassword) {
                                // The success text stays for 700 ms before the screen closes; this
                                // handler is a new one, separate from the shared handler that
                                // onDestroy clears.
                                mTitleTv.setText(R.string.password_alter_success);
                                PrefUtils.putString("gesture_password", firstPattern);
                                // 修改完成后关闭界面
                                new Handler().postDelayed(() -> exitScreen(), 700);
                            } else if (isSetPassword) {
                                saveSettingAndFinish("gesture_password");
                            } else if (isMockSpacePassword) {
                                // 设置虚拟空间手势密码
                                saveSettingAndFinish("mock_space_gesture_password");
                            } else {
                                // With no mode flag and no stored pattern, a confirmed first setup
                                // saves the pattern, clears the unlock flag and mock-space mode,
                                // marks the app unlocked and opens SafeBoxActivity.
                                PrefUtils.putString("gesture_password", firstPattern);
                                PrefUtils.putBoolean("unlock", false);
                                DataManager.setMockSpace(false);
                                App.setUnlocked(true);
                                openActivity(SafeBoxActivity.class);
                                finish();
                            }
                        } else {
                            firstPattern = "";
                            showError(R.string.pattern_differ, 700);
                        }
                    }
                }
            }

            @Override
            public void b() {
                com.d.a.a_2.a((Object) "Pattern has been cleared");
            }

            void exitScreen() {
                finish();
            }

            /**
             * 显示错误信息
             */
            private void showError(int title, int delay) {
                // View mode 2 is used only for errors here, while accepted patterns use mode 0.
                mPatternLockView.setViewMode(2);
                mTitleTv.setText(title);
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(mTitleTv);
                // The delay sets how long the error stays on screen before the view and prompt
                // reset.
                handler.postDelayed(resetRunnable, delay);
            }

            /**
             * 保存后关闭程序
             */
            private void saveSettingAndFinish(String gesturePassword) {
                // The given preference key decides which password is written; RESULT_OK tells the
                // calling screen the pattern was saved.
                PrefUtils.putString(gesturePassword, firstPattern);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 手势或指纹验证通过
     */
    private void getIntruderShotThreshold() {
        // Shared success path for a correct pattern and for fingerprint success; the rest of the
        // handling is left to the base class onPasswordVerified.
        mPatternLockView.setViewMode(0);
        onPasswordVerified();
    }

    @OnClick({R.id.number_unlock_tv, R.id.forget_password_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.number_unlock_tv:
                // Switching to numeric entry finishes this screen rather than stacking it under
                // the new one.
                openActivity(NumberPasswordActivity.class);
                finish();
                break;
            case R.id.forget_password_tv:
                showForgetPasswordDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isAlterPassword || isMockSpacePassword || isSetPassword) {
            // In set, alter and mock-space modes, Back just closes the screen instead of using the
            // base handling, and other keys are left to the system.
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            finish();
            return true;
        } else {
            // Unlock mode leaves key handling to the base class.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving a setup, alter or mock-space screen closes it, so a half-entered firstPattern is
        // dropped rather than resumed.
        if (isAlterPassword || isMockSpacePassword || isSetPassword) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued reset so resetRunnable cannot touch views after the activity is
        // destroyed; the null check covers destruction before initData created the handler.
        if (handler != null) {
            handler.removeCallbacks(resetRunnable);
        }
    }
}
