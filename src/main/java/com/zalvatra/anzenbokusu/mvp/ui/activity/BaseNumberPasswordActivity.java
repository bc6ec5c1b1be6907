/*
 * Runs a four-digit numeric keypad screen with two modes. In unlock mode it compares the entry
 * with a stored password or one computed from the clock. When launched with a set-password extra,
 * it records a new main or mock-space number password by asking for it twice. initData reads the
 * mode flags and expected password, sets the title, and builds the keypad, shuffling the digits
 * when that option is on. Each key press in onClick appends a digit and ticks one indicator, and
 * at the fourth digit checkPassword decides the outcome and empties inputPassword on every path.
 * The mode flags, inputPassword and confirmPassword are shared by many methods, so initData must
 * run before any key input.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.AestheticNumberButton;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import unnamed.DataManager;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.log.util.LogUtil;
import com.rey.material.widget.RadioButton;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the click listener itself so every digit key shares onClick.
 */
public class BaseNumberPasswordActivity extends BasePasswordActivity implements View.OnClickListener {
    /**
     * The last row of this table holds the extra digit key at child 2 and the delete key at child
     * 4, and all rows above hold the other digit keys.
     */
    @BindView(R.id.number_keyboard_tlyt)
    TableLayout mNumberKeyboardTlyt;
    /**
     * The four indicators are ticked one per digit entered, in order.
     */
    @BindView(R.id.password_rbtn_1)
    RadioButton mPasswordRbtn1;
    @BindView(R.id.password_rbtn_2)
    RadioButton mPasswordRbtn2;
    @BindView(R.id.password_rbtn_3)
    RadioButton mPasswordRbtn3;
    @BindView(R.id.password_rbtn_4)
    RadioButton mPasswordRbtn4;
    @BindView(R.id.password_rbtn_group)
    LinearLayout mPasswordRbtnGroup;
    @BindView(R.id.forget_password_tv)
    TextView mForgetPasswordTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.gesture_unlock_tv)
    TextView mGestureUnlockTv;

    /**
     * Read from the intent. Together with setMockSpacePassword it switches the screen from
     * unlocking to setting a password.
     */
    private boolean setNumberPassword;
    private boolean setMockSpacePassword;
    private String gesturePassword;
    /**
     * Digits entered so far. It never stays at four characters, because checkPassword empties it
     * as soon as the fourth digit arrives.
     */
    private String inputPassword = "";
    /**
     * Holds the first entry while setting a password, until the second entry is compared against
     * it; empty means the next complete entry counts as the first.
     */
    private String confirmPassword = "";
    /**
     * Filled once with an ordering of 0–9 when the random keypad is on and never cleared, so later
     * calls keep the same order.
     */
    private ArrayList<Integer> shuffledNumbers = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_number_password;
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
        // Missing extras read as false, so a plain launch means unlock mode.
        setNumberPassword = getIntent().getBooleanExtra("extra_set_number_password", false);
        setMockSpacePassword = getIntent().getBooleanExtra("extra_set_mock_space_number_password", false);
        // In time mode the expected password comes from the clock instead of from preferences.
        if (!isTimeUnlockMode())
            pendingInput = PrefUtils.getString("number_password", "");
        else
            pendingInput = getNumberPassword();

        // The forget-password link stays visible only while unlocking against a non-empty expected
        // password.
        if (!showLockoutDialog() || setNumberPassword || setMockSpacePassword) {
            mForgetPasswordTv.setVisibility(View.GONE);
        }

        // Sets the title for the current mode, then lays out the keypad digits and the delete key.
        takeIntruderShot();
        shouldShootIntruder();
        gesturePassword = PrefUtils.getString("gesture_password", "");
        // The gesture-unlock link appears only when neither a number nor a gesture password is
        // stored. In time mode pendingInput holds the current time, so the link stays hidden.
        if (TextUtils.isEmpty(pendingInput) && TextUtils.isEmpty(gesturePassword)) {
            mGestureUnlockTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFingerprintEnabled() {
        fingerprintManager.startIdentify(6, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                LogUtil.debug("验证指纹成功");
                // A fingerprint match finishes the screen after the same 500 ms delay as a correct
                // password.
                finishAfterDelay();
            }

            @Override
            public void onNotMatch(int failedCount) {
                LogUtil.warn("指纹不匹配，剩余尝试次数: " + failedCount);
                // Passes one less than the reported count. For example, 2 shows the single-attempt
                // message and 1 shows the disabled message.
                showFailedAttempts(failedCount - 1);
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                LogUtil.error("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                if (isDeviceLocked) ToastUtils.show(BaseNumberPasswordActivity.this, getString(R.string.authenticate_fingerprinter_disabled));
                // Clearing fingerprintStarted records that identification has stopped.
                fingerprintStarted = false;
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                LogUtil.error("Device Locked!");
                ToastUtils.show(BaseNumberPasswordActivity.this, getString(R.string.authenticate_fingerprinter_disabled));
                fingerprintStarted = false;
            }

            private void showFailedAttempts(int failedAttempts) {
                if (failedAttempts == 0)
                    mTitleTv.setText(R.string.authenticate_fingerprinter_disabled);
                else
                    mTitleTv.setText(failedAttempts == 1 ? getString(R.string.finger_identification_failed_one) : getString(R.string.finger_identification_failed, failedAttempts));
                // Also drops any digits typed so far, then shakes the title; when the 700 ms shake
                // ends, takeIntruderShot sets the title again for the current mode.
                inputPassword = "";
                YoYo.with(Techniques.Shake).duration(700).onEnd(this::onShakeEnd).playOn(mTitleTv);
            }

            void onShakeEnd(Animator animator) {
                takeIntruderShot();
            }
        });
    }


    @Override
    public boolean shouldUseFingerprint() {
        // The fingerprint is used only when the preference is on and the screen is unlocking
        // against a non-empty password.
        return PrefUtils.getBoolean("fingerprint_lock", false) && showLockoutDialog();
    }

    private boolean showLockoutDialog() {
        // True only when neither password is being set and an expected password exists. The rest
        // of the class uses this as its test for unlock mode.
        return !setNumberPassword && !setMockSpacePassword && !TextUtils.isEmpty(pendingInput);
    }

    final void takeIntruderShot() {
        // Picks the title: the unlock prompt in unlock mode, otherwise the set prompt (main or
        // mock-space) while no digits are entered, or the confirm prompt once digits exist.
        if (showLockoutDialog()) {
            mTitleTv.setText(R.string.input_password_unlock);
        } else if (TextUtils.isEmpty(inputPassword)) {
            if (!setMockSpacePassword)
                mTitleTv.setText(R.string.set_your_password);
            else
                mTitleTv.setText(R.string.set_mock_space_password);
        } else {
            mTitleTv.setText(R.string.confirm_your_password);
        }
    }

    private void shouldShootIntruder() {
        TableRow lastRow = (TableRow) mNumberKeyboardTlyt.getChildAt(mNumberKeyboardTlyt.getChildCount() - 1);
        fillKeyboardButtons(lastRow);
        setupDeleteButton(lastRow);
    }

    @SuppressLint("SetTextI18n")
    private void fillKeyboardButtons(TableRow lastRow) {
        // When true the labels come from shuffledNumbers, which startFingerprintUnlock fills
        // before any index is read.
        Boolean shoot = getIntruderShotThreshold();

        if (getIntruderShotThreshold()) {
            startFingerprintUnlock();
        }

        int start = shoot ? 0 : 1;//随机的话数字是从0开始
        // Walks every row except the last, skipping Space cells. With nine buttons, the fixed
        // layout shows 1–9 and the shuffled layout uses indexes 0–8.
        for (int j = 0; j < mNumberKeyboardTlyt.getChildCount() - 1; j++) {
            TableRow row = (TableRow) mNumberKeyboardTlyt.getChildAt(j);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof Space) continue;
                AestheticNumberButton childAt = (AestheticNumberButton) row.getChildAt(i);
                childAt.setText(shoot.booleanValue() ? shuffledNumbers.get(start) + "" : start + "");
                childAt.setOnClickListener(this);
                start++;
            }
        }

        // The remaining key gets 0 on the fixed layout, or shuffled index 9 (start is 9 after nine
        // buttons).
        AestheticNumberButton childAt_ = (AestheticNumberButton) lastRow.getChildAt(2);
        childAt_.setText(shoot.booleanValue() ? shuffledNumbers.get(start) + "" : 0 + "");
        childAt_.setOnClickListener(this);
    }

    @NonNull
    private Boolean getIntruderShotThreshold() {
        // Setting either password always gives a fixed keypad. Time mode uses its own preference,
        // and otherwise the random preference applies only while unlocking.
        return (setNumberPassword || setMockSpacePassword) ? false
                : isTimeUnlockMode() ? PrefUtils.getBoolean("time_random_number_keyboard", false)
                : showLockoutDialog() && PrefUtils.getBoolean("number_random_number_keyboard", false);
    }

    public void startFingerprintUnlock() {
        ArrayList<Integer> resource = new ArrayList<>();

        for (int i = 0; i < 10; ++i) {
            resource.add(i);
        }

        // Picks random values from 0–9 and adds only unseen ones until all ten are present, so the
        // list ends up as an ordering of 0–9. The loop does nothing once the list already holds
        // ten.
        while (shuffledNumbers.size() != 10) {
            int generateRandNumber = resource.get((int) (Math.random() * 10));
            if (!shuffledNumbers.contains(generateRandNumber))
                shuffledNumbers.add(generateRandNumber);
        }
    }

    private void setupDeleteButton(TableRow lastRow) {
        // The cast throws unless child 4 is an ImageButton. This key gets its own listener, so
        // onClick does not receive its clicks.
        ImageButton imgBtDelete = (ImageButton) lastRow.getChildAt(4);
        imgBtDelete.setImageResource(R.mipmap.ic_revoke);
        imgBtDelete.setOnClickListener(this::onDeleteClicked);
    }

    void onDeleteClicked(View v) {
        // Unticks the indicator for the last digit, e.g. length 2 unticks the second. Length 4
        // never reaches here because checkPassword empties full entries.
        if (inputPassword.length() == 0) return;
        switch (inputPassword.length()) {
            case 1:
                mPasswordRbtn1.setChecked(false);
                break;
            case 2:
                mPasswordRbtn2.setChecked(false);
                break;
            case 3:
                mPasswordRbtn3.setChecked(false);
                break;
            default:
                break;
        }
        inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        // Views that are not text views are ignored. The digit entered is the button's current
        // label, so the shuffled keypad still enters the digit shown.
        if (!(v instanceof TextView)) return;
        // Ticks the indicator for the digit about to be added. The fourth gets no bounce because
        // checkPassword runs straight after.
        switch (inputPassword.length()) {
            case 0:
                mPasswordRbtn1.setChecked(true);
                YoYo.with(Techniques.Bounce).delay(0).duration(1000).playOn(mPasswordRbtn1);
                break;
            case 1:
                mPasswordRbtn2.setChecked(true);
                YoYo.with(Techniques.Bounce).delay(0).duration(1000).playOn(mPasswordRbtn2);
                break;
            case 2:
                mPasswordRbtn3.setChecked(true);
                YoYo.with(Techniques.Bounce).delay(0).duration(1000).playOn(mPasswordRbtn3);
                break;
            case 3:
                mPasswordRbtn4.setChecked(true);
                break;
        }
        if (inputPassword.length() < 4)
            inputPassword += ((TextView) v).getText().toString();

        checkPassword();
    }

    private void checkPassword() {
        // Acts only on a complete four-digit entry.
        if (inputPassword.length() != 4) return;
        if (!checkUnlockAllowed()) {//检查锁定状态
            // A refused attempt discards the entry without calling onPasswordError.
            inputPassword = "";
            clearRadioButtons();
            return;
        }
        // Time mode counts as unlocking. getNumberPassword reads the clock again, so the entry is
        // matched against the time when the fourth digit arrives.
        if (showLockoutDialog() || (!setNumberPassword && !setMockSpacePassword && isTimeUnlockMode())) {
            if (inputPassword.equals(getNumberPassword())) {
                DataManager.setMockSpace(false);
                inputPassword = "";
                finishAfterDelay();//正常解锁流程
            } else if (isMainLock() && PrefUtils.getBoolean("open_mock_space_number_password", false) && inputPassword.equals(PrefUtils.getString("mock_space_number_password", "abcdefg"))) {//设置过模拟空间并且处于打开状态
                DataManager.setMockSpace(true);//访问的是模拟空间
                inputPassword = "";
                new Handler().postDelayed(x.a(this), 500);
            } else {
                onPasswordError();//密码错误的提示
                // Formats the wrong entry into the stored message before the lines below clear it.
                PrefUtils.putString("error_unlock_msg", getString(R.string.error_password, inputPassword));
                mTitleTv.setText(getString(R.string.password_error));
                inputPassword = "";
                showErrorAndReset(false);//重置输入数据
            }

        } else {//无锁状态
            if (TextUtils.isEmpty(confirmPassword)) {//第一次输入，需要验证 正常空间 != 模拟空间
                // This reduces to: the mock-space password is being set and the entry equals the
                // stored main number password. That clash is rejected with the longer 1500 ms
                // reset.
                if (setMockSpacePassword && (!setMockSpacePassword || inputPassword.equals(PrefUtils.getString("number_password", "")))) {//正常空间
                    mTitleTv.setText(R.string.mock_space_password_and_password_same);
                    inputPassword = "";
                    showErrorAndReset(true);//重置输入数据
                } else {
                    mTitleTv.setText(R.string.confirm_your_password);
                    confirmPassword = inputPassword;
                    inputPassword = "";
                    clearRadioButtons();
                }
            } else if (inputPassword.equals(confirmPassword)) {//第二次输入，需要验证 confirm password
                // Saving a main password also selects mode 1 when no gesture password exists, and
                // switches the mock space off.
                if (!setMockSpacePassword) {
                    PrefUtils.putString("number_password", inputPassword);
                    if (TextUtils.isEmpty(gesturePassword)) {
                        PrefUtils.putInt("unlock_mode", 1);
                    }
                    DataManager.setMockSpace(false);
                } else {
                    PrefUtils.putString("mock_space_number_password", inputPassword);
                }
                inputPassword = "";

                // When the screen was launched only to set a password, a delayed step runs after
                // 700 ms. With no stored password, it instead marks the app unlocked and calls
                // goToMainAfterDelay.
                if (setNumberPassword || setMockSpacePassword) {
                    new Handler().postDelayed(y.a(this), 700);
                } else {
                    PrefUtils.putBoolean("unlock", false);
                    App.setUnlocked(true);
                    goToMainAfterDelay();
                }
            } else {
                // A mismatched confirmation discards both entries, so setting restarts from the
                // first entry.
                mTitleTv.setText(getString(R.string.password_differ));
                inputPassword = "";
                confirmPassword = "";
                showErrorAndReset(false);//重置输入数据
            }
        }
    }

    void showScreenOffPrompt() {
        // Reports RESULT_OK to the caller before closing.
        setResult(RESULT_OK);
        finish();
    }

    private String getNumberPassword() {
        if (isTimeUnlockMode()) {
            // Uses HHmm in the default locale, e.g. 09:41 gives "0941", or "1490" when
            // reverse_password is on. The result also overwrites pendingInput.
            pendingInput = new SimpleDateFormat("HHmm", Locale.getDefault()).format(new Date());
            if (PrefUtils.getBoolean("reverse_password", false)) {
                pendingInput = new StringBuffer(pendingInput).reverse().toString();
            }
        }
        return pendingInput;
    }

    private void finishAfterDelay() {
        new Handler().postDelayed(z.a(this), 500);
    }

    // unlock mode 2: the password is the current time (HHmm)
    private boolean isTimeUnlockMode() {
        // A missing preference reads as 0, so time mode needs the value 2 to be stored explicitly.
        return 2 == PrefUtils.getInt("unlock_mode", 0);
    }

    private void goToMainAfterDelay() {
        new Handler().postDelayed(aa.a(this), 500);
    }

    void showIntruderNotification() {
        // Finishing after the launch removes this screen from the back stack.
        launchActivity(SafeBoxActivity.class);
        finish();
    }

    private void showErrorAndReset(boolean delay) {
        // Shakes the title and the indicators, clears the indicators at once, and schedules a
        // follow-up after 1500 ms when delay is true or 700 ms otherwise.
        YoYo.with(Techniques.Shake).duration(700).playOn(mTitleTv);
        YoYo.with(Techniques.Shake).duration(700).playOn(mPasswordRbtnGroup);
        new Handler().postDelayed(ab.a(this), delay ? 1500 : 700);
        clearRadioButtons();
    }

    private void clearRadioButtons() {
        mPasswordRbtn1.setChecked(false);
        mPasswordRbtn2.setChecked(false);
        mPasswordRbtn3.setChecked(false);
        mPasswordRbtn4.setChecked(false);
    }


    @OnClick({R.id.forget_password_tv, R.id.gesture_unlock_tv})
    public void onViewClicked(View view) {
        // The forget link opens a dialog, and the gesture link switches to the gesture screen and
        // finishes this one.
        switch (view.getId()) {
            case R.id.forget_password_tv:
                showForgetPasswordDialog();
                break;
            case R.id.gesture_unlock_tv:
                launchActivity(GesturePasswordActivity.class);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a password is being set, Back only finishes this screen, and every other key
        // returns false without reaching the base class.
        if (setNumberPassword || setMockSpacePassword) {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (setMockSpacePassword || setNumberPassword) {//设置数字密码 模拟空间密码的时候 若离开activity 直接销毁
            finish();
        }
    }
}
