/*
 * A four-digit number keypad screen that either unlocks by checking entered digits, or, when
 * started with a set-password extra, records a new number or mock-space password typed twice.
 * initData reads the extras and stored preferences, chooses between the fingerprint group and the
 * keypad, sets the title and builds the keyboard. Each digit press in onClick fills one indicator
 * and appends to enteredPassword; verifyPassword acts only once four digits are present, branching
 * into the set-twice flow or the unlock comparison. enteredPassword, firstPassword, savedPassword
 * and the two setting flags are shared by every handler, and the fingerprint callbacks clear the
 * same input state.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.AestheticNumberButton;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.rey.material.widget.RadioButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.FingerprintHelper;
import unnamed.DataManager;
import unnamed.RefreshEvent2;
import unnamed.WallpaperSetEvent;
import unnamed.Logger;

public class BaseNumberPasswordActivityN extends BasePasswordActivityN implements View.OnClickListener {


    /**
     * Set from intent extras in initData; while either flag is true the screen records a password
     * instead of unlocking, and canUseTimePassword, the random keyboard and fingerprint unlock are
     * all switched off.
     */
    private boolean isSettingNumberPassword;
    private boolean isSettingMockSpacePassword;

    @BindView(R.id.tv_forget_password)
    TextView mForgetPasswordTv;
    @BindView(R.id.roundlayout_background)
    RelativeLayout mBackground;
    @BindView(R.id.ll_password_radio_button_group)
    LinearLayout mPasswordRbtnGroup;
    @BindView(R.id.rbtn_password1)
    RadioButton mPasswordRbtn1;
    @BindView(R.id.rbtn_password2)
    RadioButton mPasswordRbtn2;
    @BindView(R.id.rbtn_password3)
    RadioButton mPasswordRbtn3;
    @BindView(R.id.rbtn_password4)
    RadioButton mPasswordRbtn4;

    @BindView(R.id.tlyt_number_keyboard)
    TableLayout mNumberKeyboardTlyt;

    @BindView(R.id.iv_change_theme)
    ImageView mChangeThemeIv;

    @BindView(R.id.ll_fingerprint_group)
    LinearLayout mFingerprintGroup;
    @BindView(R.id.ll_password_group)
    LinearLayout mPasswordGroup;

    /**
     * Two titles exist, one inside the fingerprint group and one above the keypad; messages go to
     * whichever group is visible.
     */
    @BindView(R.id.tv_tip_fingerprint)
    TextView mTitleFingerprintTv;
    @BindView(R.id.tv_tip)
    TextView mTitleTv;

    /**
     * Digits typed so far, at most four; cleared after every verification outcome.
     */
    private String enteredPassword = "";
    /**
     * First entry while setting a password; empty means the next four digits are the first entry,
     * non-empty means they must match it.
     */
    private String firstPassword = "";

    /**
     * Filled by shuffleNumbers with the digits 0 to 9 in random order, then read in button order
     * by shuffleKeyboardDigits.
     */
    private ArrayList<Integer> shuffledNumbers = new ArrayList<>();

    /**
     * Indicators are unchecked at once, while the title keeps the error message until the delayed
     * updateTitle; a retry leaves it visible for 1500 ms instead of 700.
     */
    private void shakeAndReset(boolean isRetry) {
        YoYo.with(Techniques.Shake).duration(700).playOn(mTitleTv);
        YoYo.with(Techniques.Shake).duration(700).playOn(mPasswordRbtnGroup);
        new Handler().postDelayed(this::updateTitle, isRetry ? 1500 : 700);
        clearRadioButtons();
    }


    /**
     * Despite the name, this is the success path: it leaves mock space, shows the correct-password
     * text and unlocks 500 ms later so the message can be read.
     */
    private void resetTitleAfterShake() {
        DataManager.setMockSpace(false);
        mTitleTv.setText(R.string.password_correct);
        new Handler().postDelayed(this::unlock, 500);
    }


    /**
     * Mode 2 means the code is derived from the current time in getGesturePasswordHint;
     * verifyPassword writes mode 1 on first setup when no gesture password exists.
     */
    private boolean isUnlockModeTime() {
        return 2==(PrefUtils.getInt("unlock_mode", 0));
    }

    /**
     * True only on an ordinary unlock with a non-empty stored or time-derived password; it is
     * false in both setting modes and on first launch before a password exists.
     */
    private boolean canUseTimePassword() {
        return !isSettingNumberPassword && !isSettingMockSpacePassword && !TextUtils.isEmpty(savedPassword);
    }

    /**
     * In time mode the time-specific preference decides; otherwise the number preference applies
     * only when an unlock is possible.
     */
    private Boolean isRandomKeyboardEnabled() {
        if (isSettingNumberPassword || isSettingMockSpacePassword) {
            return false;
        } else {
            return isUnlockModeTime() ? PrefUtils.getBoolean("time_random_number_keyboard", false)
                    : canUseTimePassword() && PrefUtils.getBoolean("number_random_number_keyboard", false);
        }
    }

    /**
     * Checked in order: the fingerprint prompt wins, then the unlock prompt, then the set-password
     * prompts depending on whether a first entry is pending.
     */
    private void updateTitle() {
        if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
            mTitleFingerprintTv.setText(R.string.please_enter_fingerprint);
        } else if (canUseTimePassword()) {
            mTitleTv.setText(R.string.title_time_unlock);
        } else if (TextUtils.isEmpty(enteredPassword)) {
            if (!isSettingMockSpacePassword) {
                mTitleTv.setText(R.string.please_enter_password);
            } else {
                mTitleTv.setText(R.string.please_enter_new_password);
            }
        } else {
            mTitleTv.setText(R.string.please_enter_password_again);
        }
    }

    /**
     * The fifth child of the last keyboard row is used as the backspace key.
     */
    private void bindDeleteButton(TableRow lastTableRow) {
        ImageButton delBtn = (ImageButton) lastTableRow.getChildAt(4);
        delBtn.setImageResource(R.drawable.ic_backspace_grey_24dp);
        delBtn.setOnClickListener(view -> {
            // Nothing to delete, so the indicators stay as they are.
            if (enteredPassword.length() == 0) {
                return;
            }
            // The indicator at position length is unchecked before the last character is dropped,
            // e.g. with "12" the second indicator clears and "1" remains.
            switch (enteredPassword.length()) {
                case 1:
                    mPasswordRbtn1.setChecked(false);
                    break;
                case 2:
                    mPasswordRbtn2.setChecked(false);
                    break;
                case 3:
                    mPasswordRbtn3.setChecked(false);
                    break;
            }
            enteredPassword = (enteredPassword.substring(0, enteredPassword.length() - 1));
        });
    }

    private void clearRadioButtons() {
        mPasswordRbtn1.setChecked(false);
        mPasswordRbtn2.setChecked(false);
        mPasswordRbtn3.setChecked(false);
        mPasswordRbtn4.setChecked(false);
    }

    /**
     * The last row holds the zero and delete keys and is wired separately from the digit rows
     * above it.
     */
    private void setupKeyboard() {
        TableRow lastTableRow = (TableRow) mNumberKeyboardTlyt.getChildAt(mNumberKeyboardTlyt.getChildCount() - 1);
        bindDeleteButton(lastTableRow);
        shuffleKeyboardDigits(lastTableRow);
    }

    @SuppressLint("SetTextI18n")
    private void shuffleKeyboardDigits(TableRow lastTableRow) {
        // The result is read once so that the shuffle and the labelling below agree.
        Boolean isRandomKeyboardEnabled = isRandomKeyboardEnabled();
        if (isRandomKeyboardEnabled()) {
            shuffleNumbers();
        }

        // Without shuffling, index starts at 1, so the upper-row buttons read 1, 2, 3 and onward
        // in layout order and the zero key gets a literal 0; with shuffling, index starts at 0 and
        // walks through shuffledNumbers.
        int index = isRandomKeyboardEnabled ? 0 : 1;
        for (int i = 0; i < mNumberKeyboardTlyt.getChildCount() - 1; i++) {
            TableRow tableRow = (TableRow) mNumberKeyboardTlyt.getChildAt(i);
            for (int j = 0; j < tableRow.getChildCount(); j++) {
                // Space cells are layout fillers and take no digit.
                if (tableRow.getChildAt(j) instanceof Space) {
                    continue;
                }
                AestheticNumberButton numberButton = (AestheticNumberButton) tableRow.getChildAt(j);
                numberButton.setText("" + (isRandomKeyboardEnabled ? shuffledNumbers.get(index) : index));
                numberButton.setOnClickListener(this);
                index++;
            }
        }

        // After the loop, index points past the last upper button, so with nine upper buttons the
        // zero slot takes the tenth shuffled digit.
        Button number0Btn = (AestheticNumberButton) lastTableRow.getChildAt(2);
        number0Btn.setText("" + (isRandomKeyboardEnabled ? shuffledNumbers.get(index) : 0));
        number0Btn.setOnClickListener(this);
    }

    /**
     * After first-time setup, the user goes to security-question setup if none is stored,
     * otherwise straight to the safe box; the 500 ms delay lets the current screen settle before
     * it finishes.
     */
    private void navigateAfterDelay() {
        new Handler().postDelayed(() -> {
            if (TextUtils.isEmpty(PrefUtils.getString("security_question", ""))) {
                navigateTo(SetSecurityQuestionActivity.class);
            } else {
                navigateTo(SafeBoxActivity.class);
            }
            finish();
        }, 500);
    }

    private void verifyPassword() {
        // Called after every digit press, so it returns until exactly four digits are present.
        if (enteredPassword.length() != 4) {
            return;
        }

        // When the base class refuses further attempts, the input is dropped without counting
        // another error.
        if (!checkUnlockAllowed()) {
            enteredPassword = "";
            clearRadioButtons();
            return;
        }

        // The set-twice branch covers both setting modes and first launch outside time mode;
        // everything else compares against the unlock code.
        if (!canUseTimePassword() && (isSettingNumberPassword || isSettingMockSpacePassword || !isUnlockModeTime())) {
            if (TextUtils.isEmpty(firstPassword)) {
                // A new mock-space password equal to the stored number password is rejected and
                // the first entry is not kept.
                if (isSettingMockSpacePassword && (!isSettingMockSpacePassword || enteredPassword.equals(PrefUtils.getString("number_password", "")))) {
                    mTitleTv.setText(R.string.password_incorrect);
                    enteredPassword = "";
                    shakeAndReset(true);
                } else {
                    mTitleTv.setText(R.string.please_enter_password_again);
                    firstPassword = enteredPassword;
                    enteredPassword = "";
                    clearRadioButtons();
                }
            } else if (enteredPassword.equals(firstPassword)) {
                if (!isSettingMockSpacePassword) {
                    PrefUtils.putString("number_password", enteredPassword);
                    // Without a gesture password the number password becomes the active unlock
                    // mode.
                    if (TextUtils.isEmpty(PrefUtils.getString("gesture_password", ""))) {
                        PrefUtils.putInt("unlock_mode", 1);
                    }
                    DataManager.setMockSpace(false);
                    EventBus.getDefault().post(new RefreshEvent2());
                } else {
                    PrefUtils.putString("mock_space_number_password", enteredPassword);
                }
                enteredPassword = "";
                // Setting screens return RESULT_OK to their caller 700 ms later; first launch
                // carries on into the app.
                if (isSettingNumberPassword || isSettingMockSpacePassword) {
                    new Handler().postDelayed(() -> {
                        setResult(RESULT_OK);
                        finish();
                    }, 700);
                } else {
                    //newly-installed, first-time set password
                    PrefUtils.putBoolean("unlock", false);

                    App.setReady(true);
                    navigateAfterDelay();
                }
            } else {
                // A mismatch discards both entries, so the user starts over from the first entry.
                mTitleTv.setText(getString(R.string.different_password));
                firstPassword = "";
                enteredPassword = "";
                shakeAndReset(false);
            }
        } else {

            // In time mode the expected code is recomputed on every attempt, so the code that
            // matches changes each minute.
            if (enteredPassword.equals(getGesturePasswordHint())) {
                enteredPassword = "";
                resetTitleAfterShake();
            } else if (isMainLock()
                    && PrefUtils.getBoolean("open_mock_space_number_password", false)
                    && enteredPassword.equals(PrefUtils.getString("mock_space_number_password", "abcdefg"))) {
                mTitleTv.setText(R.string.password_correct);
                DataManager.setMockSpace(true);
                enteredPassword = "";
                new Handler().postDelayed(this::openMockSafeBox, 500);
            } else {
                // The wrong digits are saved in a break-in message before enteredPassword is
                // cleared.
                onPasswordErrorCount();
                PrefUtils.putString("error_unlock_msg", getString(R.string.format_break_in_alert, enteredPassword));
                mTitleTv.setText(getString(R.string.wrong_password));
                enteredPassword = "";
                shakeAndReset(false);
            }
        }
    }

    /**
     * In time mode the code is the current hour and minute, e.g. 09:45 gives "0945", or "5490"
     * with reversal on; in other modes savedPassword is returned unchanged.
     */
    private String getGesturePasswordHint() {
        if (isUnlockModeTime()) {
            //update savedPassword for time-based unlocking
            savedPassword = new SimpleDateFormat("HHmm", Locale.getDefault()).format(new Date());
            if (PrefUtils.getBoolean("reverse_password", false)) {
                savedPassword = new StringBuffer(savedPassword).reverse().toString();
            }
        }
        return savedPassword;
    }

    @Override
    public void setupLockView() {
        // Both messages embed the current code; only the string resource depends on the mode.
        String hint = isUnlockModeTime() ? getString(R.string.dialog_mock_space_message1, getGesturePasswordHint()) : getString(R.string.dialog_break_in_alerts_message1, getGesturePasswordHint());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.break_in_alerts);
        builder.setMessage(hint);
        builder.setPositiveButton(R.string.ok, null);
        // The dialog can be closed only with its OK button.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Rejection sampling: a random digit 0 to 9 is drawn and appended only if not yet present,
     * repeating until the list holds ten entries.
     */
    public void shuffleNumbers() {
        ArrayList<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            numbers.add(i);
        }

        while (shuffledNumbers.size() != 10) {
            int randomNum = numbers.get((int) (Math.random() * 10));
            if (!shuffledNumbers.contains(randomNum)) {
                shuffledNumbers.add(randomNum);
            }
        }
    }

    @Override
    public void onUnlockSucceeded() {
        // Starts fingerprint authentication; the callbacks below report the outcome on this
        // screen.
        fingerprintManager.authenticate(6, new FingerprintHelper.FingerprintCallback() {

            @Override
            public void onDeviceLocked() {
                Logger.e("Device Locked!");
                ToastUtils.showTip(BaseNumberPasswordActivityN.this, mTitleTv, getString(R.string.fingerprint_error));
                // Clearing fingerprintStarted lets the base class start authentication again
                // later.
                fingerprintStarted = false;
            }

            @Override
            public void onFailed(int failedTimes) {
                Logger.w("指纹不匹配，剩余尝试次数: " + failedTimes);
                // The shown count is one less than failedTimes, e.g. 3 shows 2 remaining tries and
                // 1 shows the final error text.
                showFingerprintError(failedTimes - 1);
            }

            @Override
            public void onStopped(boolean isDeviceLocked) {
                Logger.e("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                // The tip appears only when the stop came from a locked device; other stops just
                // reset the flag.
                if (isDeviceLocked) {
                    ToastUtils.showTip(BaseNumberPasswordActivityN.this, mTitleTv, getString(R.string.fingerprint_error));
                }
                fingerprintStarted = false;
            }

            @Override
            public void onSuccess() {
                Logger.d("验证指纹成功");

                resetTitleAfterShake();
            }

            // Zero picks the plain error text, one the singular text, any other count the
            // formatted text; the title is restored only after the shake ends.
            private void showFingerprintError(int count) {
                if (count == 0) {
                    if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                        mTitleFingerprintTv.setText(R.string.fingerprint_error);
                    } else {
                        mTitleTv.setText(R.string.fingerprint_error);
                    }
                } else {
                    if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                        mTitleFingerprintTv.setText(count == 1 ? getString(R.string.fingerprint_error_one_time) : getString(R.string.format_fingerprint_error_times, count));
                    } else {
                        mTitleTv.setText(count == 1 ? getString(R.string.fingerprint_error_one_time) : getString(R.string.format_fingerprint_error_times, count));
                    }
                }
                // A fingerprint failure also discards any digits typed on the keypad.
                enteredPassword = "";
                clearRadioButtons();

                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .onEnd(animator -> updateTitle())
                        .playOn(mFingerprintGroup.getVisibility() == View.VISIBLE ? mTitleFingerprintTv : mTitleTv);
            }
        });
    }

    @Override
    public boolean isFingerprintLockEnabled() {
        // Fingerprint unlock is never offered while setting a password or before one exists.
        return PrefUtils.getBoolean("fingerprint_lock", false) && canUseTimePassword();
    }

    @Override
    public void initData() {
        super.initData();
        // Errors and tips raised by the base class are anchored to the keypad title.
        anchorView = mTitleTv;
        isSettingNumberPassword = getIntent().getBooleanExtra("extra_set_number_password", false);
        isSettingMockSpacePassword = getIntent().getBooleanExtra("extra_set_mock_space_number_password", false);

        // The stored number password is used outside time mode; in time mode the code is computed
        // now and recomputed during verification.
        if (!isUnlockModeTime()) {
            savedPassword = PrefUtils.getString("number_password", "");
        } else {
            savedPassword = getGesturePasswordHint();
        }

        // The forget-password and theme controls make no sense without a password to unlock, so
        // they are hidden.
        if (!canUseTimePassword() || isSettingNumberPassword || isSettingMockSpacePassword) {
            mForgetPasswordTv.setVisibility(View.GONE);
            mChangeThemeIv.setVisibility(View.GONE);
        } else {
            if (PrefUtils.getBoolean("fingerprint_lock", false) && PrefUtils.getBoolean("fingerprint_show", true)) {
                mPasswordGroup.setVisibility(View.GONE);
                mFingerprintGroup.setVisibility(View.VISIBLE);
                // The forget-password text is relabelled and reused as the switch from fingerprint
                // to keypad.
                mForgetPasswordTv.setText(R.string.password);
            }
        }
        // updateTitle reads the group visibility and setupKeyboard reads the flags and
        // savedPassword, so both must run after the lines above.
        updateTitle();
        setupKeyboard();
    }

    @Override
    public void onClick(View v) {
        // Only digit keys reach here; the delete key has its own listener.
        if (v instanceof TextView) {
            // The indicator at the current length is filled before the digit is appended; the
            // fourth one is checked without a bounce.
            switch (enteredPassword.length()) {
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

            if (enteredPassword.length() < 4) {
                enteredPassword += (((TextView) v).getText().toString());
            }
            verifyPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a plain unlock screen whose unlock preference is off, the activity unlocks at once
        // and skips the background setup; the app-lock subclass always shows the keypad.
        if (!PrefUtils.getBoolean("unlock", false) && canUseTimePassword() && !(this instanceof NumberPasswordAppLockActivityN)) {
            unlock();
            return;
        }
        FileUtils.applyBackground(mBackground);
    }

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

    @Subscribe
    public void onEvent(WallpaperSetEvent event) {
        FileUtils.applyBackground(mBackground);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While setting a password, Back just closes the screen and other keys are reported as
        // unhandled.
        if (isSettingNumberPassword || isSettingMockSpacePassword) {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A setting screen that goes out of view is closed, so a half-entered password does not
        // survive.
        if (isSettingNumberPassword || isSettingMockSpacePassword) {
            finish();
        }
    }

    @OnClick({R.id.tv_forget_password, R.id.llyt_number_password, R.id.iv_change_theme})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                // A tap here first switches from fingerprint to keypad; only when the keypad is
                // already shown does it open the security-question check.
                if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                    mFingerprintGroup.setVisibility(View.GONE);
                    mPasswordGroup.setVisibility(View.VISIBLE);
                    mForgetPasswordTv.setText(R.string.forget_password);
                    //only for app lock setting
                    if (this instanceof NumberPasswordAppLockActivityN) {
                        mForgetPasswordTv.setVisibility(View.GONE);
                    }
                } else {
                    showValidateSecurityQuestion();
                }
                break;
            case R.id.llyt_number_password:
                // Switches to the gesture screen and closes this one.
                navigateTo(GesturePasswordActivityN.class);
                finish();
                break;
            case R.id.iv_change_theme:
                navigateTo(UnlockThemeActivity.class);
                break;
        }
    }
}
