/*
 * Runs a calculator keypad whose input doubles as an unlock code. Digit taps in onClick append to
 * the shared inputBuffer. The equals button tries the unlock password first, then the mock-space
 * code, and otherwise flips between decimal and binary through toggleNumberSystem, which rewrites
 * the buffer and the keypad state. A preference can move matching to every digit tap. onCreate
 * must create the buffer and number the keypad before any tap arrives.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import unnamed.Logger;

public class FakeActivity extends BaseFakeActivity implements View.OnClickListener {
    private StringBuffer inputBuffer;
    /**
     * While true, password matches are refused and every key other than 1 and 0 is disabled.
     */
    private boolean isBinaryMode;

    @BindView(R.id.calculator_input_tv)
    TextView mInputTv;
    @BindView(R.id.keyboard_tlyt)
    TableLayout mNumberKeyboardTlyt;
    @BindView(R.id.calculator_system_tv)
    TextView mSystemTv;

    /**
     * 更新键盘状态
     */
    private void updateKeyboardState() {
        // The last row is skipped, so its 0 key stays active in binary mode.
        for (int i = 0; i < mNumberKeyboardTlyt.getChildCount() - 1; i++) {
            TableRow tableRow = (TableRow) mNumberKeyboardTlyt.getChildAt(i);
            for (int j = 0; j < tableRow.getChildCount(); j++) {
                if (tableRow.getChildAt(j) instanceof Space) continue;
                Button btn = (Button) tableRow.getChildAt(j);
                if (!"1".equals(btn.getText())) {
                    btn.setClickable(!isBinaryMode);
                    btn.setAlpha(isBinaryMode ? 0.5f : 1f);
                }
            }
        }
    }

    /**
     * True only when the activity was not opened from the fake icon, input is decimal, and a
     * mock-space password is set that equals the buffer.
     */
    private boolean checkIsMockSpaceCode() {
        String mockSpaceNumberPassword = getMockSpaceNumberPassword();
        return !this.openedFromFakeIcon
                && !this.isBinaryMode
                && !TextUtils.isEmpty(mockSpaceNumberPassword)
                && mockSpaceNumberPassword.equals(this.inputBuffer.toString());
    }

    /**
     * 检查是否匹配密码
     *
     * @return 是否解锁成功
     */
    private boolean shouldUnlock() {
        // Before matching, the error is reported and a message naming the typed code is stored.
        // This needs intruder capture on, four or more valid characters typed, and a buffer that
        // matches neither the set password nor the mock-space code. Under instant matching this
        // runs on every digit tap.
        if (isIntruderShootEnabled()
                && inputBuffer != null
                && inputBuffer.toString().length() >= 4
                && FileUtils.isValidCode(inputBuffer.toString())
                && !TextUtils.isEmpty(getUnlockPassword())
                && !getUnlockPassword().equals(inputBuffer.toString())
                && !checkIsMockSpaceCode()) {
            onPasswordError();
            PrefUtils.putString("error_unlock_msg", getString(R.string.unlock_wrong_tips, inputBuffer.toString()));
        }
        // The result itself needs a start that is not from the fake icon, decimal mode, and a
        // non-empty password equal to the buffer.
        return !this.openedFromFakeIcon
                && !this.isBinaryMode
                && !TextUtils.isEmpty(getUnlockPassword())
                && getUnlockPassword().equals(this.inputBuffer.toString());
    }

    /**
     * 初始化数字键盘
     */
    private void initKeypad() {
        fillKeypadNumbers((TableRow) mNumberKeyboardTlyt.getChildAt(mNumberKeyboardTlyt.getChildCount() - 1));
    }

    /**
     * 填充按钮数字
     *
     * @param lastRow 第四行（最后一行）
     */
    @SuppressLint("SetTextI18n")
    private void fillKeypadNumbers(TableRow lastRow) {
        // Numbers the buttons of the upper rows left to right, skipping Space cells; three rows of
        // three buttons would read 1 to 9.
        int inc = 1;
        for (int i = 0; i < mNumberKeyboardTlyt.getChildCount() - 1; i++) {
            TableRow tableRow = (TableRow) mNumberKeyboardTlyt.getChildAt(i);
            for (int j = 0; j < tableRow.getChildCount(); j++) {
                if (tableRow.getChildAt(j) instanceof Space) continue;
                Button btn = (Button) tableRow.getChildAt(j);
                btn.setText(inc + "");
                btn.setOnClickListener(this);
                inc++;
            }
        }
        //设置第四行
        Button zeroBtn = (Button) lastRow.getChildAt(2);
        // Cell 2 of the last row becomes the 0 key; this method sets nothing on the other cells
        // there.
        zeroBtn.setText("0");
        zeroBtn.setOnClickListener(this);
    }

    private void onConvertClicked() {
        toggleNumberSystem();
    }

    private void deleteLastDigit() {
        // Deleting the only digit, or deleting on empty input, starts a fresh buffer.
        if (inputBuffer.length() <= 1) {
            mInputTv.setText("");
            inputBuffer = new StringBuffer();
        } else {
            inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            mInputTv.setText(inputBuffer.toString());
        }
    }

    /**
     * Reads the already flipped mode to choose a direction: decimal 10 becomes binary 1010, and
     * binary 1010 becomes 10.
     */
    private void convertBase() {
        String oldValue = inputBuffer.toString();
        inputBuffer.setLength(0);
        if (isBinaryMode) {
            // The largest 16-digit decimal, 9999999999999999, needs 54 binary digits, which lines
            // up with the two input caps in onClick.
            String s = Long.toBinaryString(Long.valueOf(oldValue));
            inputBuffer.append(s);
            mInputTv.setText(s);
        } else {
            String s = String.valueOf(Long.parseLong(oldValue, 2));
            inputBuffer.append(s);
            mInputTv.setText(String.valueOf(s));
        }
    }

    /**
     * Toggle number system
     */
    private void toggleNumberSystem() {
        // Flipping first lets updateKeyboardState and convertBase act on the new mode. Empty input
        // skips conversion, because parsing an empty string would throw.
        isBinaryMode = !isBinaryMode;
        mSystemTv.setText(isBinaryMode ? R.string.number_system_binary : R.string.number_system_decimal);
        updateKeyboardState();
        if (inputBuffer.length() > 0) {
            convertBase();
        }
    }

    /* 数字按钮 */
    @Override
    public void onClick(View btn) {
        if (btn instanceof Button) {
            String number = ((Button) btn).getText().toString();
            Logger.log(number + " onClicked");
            if (isBinaryMode && !number.equals("0") && !number.equals("1")) {
                return;
            }
            if ((!isBinaryMode && inputBuffer.length() >= 16) || (isBinaryMode && inputBuffer.length() >= 54)) {
                return;
            }
            inputBuffer.append(number);
            // A stored 0 matches after each digit without waiting for equals; the default 1 waits.
            // On a match the display is cleared and the typed digits are not shown.
            if (PrefUtils.getInt("quick_unlock_need_equal_type", 1) == 0) {
                if (shouldUnlock()) {
                    mInputTv.setText("");
                    finishUnlockInBackground(true, true);
                    return;
                } else if (checkIsMockSpaceCode()) {
                    mInputTv.setText("");
                    openMockSpaceInBackground();
                    return;
                }
            }
            mInputTv.setText(inputBuffer.toString());
        }
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake);
        ButterKnife.bind(this);
        tileView = mSystemTv;
        // The buffer is created before initKeypad attaches listeners, so onClick never sees it as
        // null.
        inputBuffer = new StringBuffer();
        mInputTv.setMovementMethod(new ScrollingMovementMethod());
        initKeypad();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returning true consumes each long press, so a long press on equals does not also run the
     * base toggle in onViewClicked.
     */
    @OnLongClick({R.id.calculator_system_tv, R.id.calculator_equal_btn})
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.calculator_system_tv:
                // When opened from the fake icon, a long press ends the activity with RESULT_OK;
                // otherwise handleLongPressUnlock decides.
                if (openedFromFakeIcon) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    handleLongPressUnlock(false);
                }
                break;
            // Uses the same matching as a tap on equals, but nothing happens when neither code
            // matches.
            case R.id.calculator_equal_btn:
                if (shouldUnlock()) {
                    mInputTv.setText("");
                    finishUnlockInBackground(true, true);
                } else if (checkIsMockSpaceCode()) {
                    mInputTv.setText("");
                    openMockSpaceInBackground();
                }
                break;
            default:
        }
        return true;
    }

    @OnClick({R.id.calculator_delete_tv, R.id.calculator_equal_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calculator_delete_tv:
                deleteLastDigit();
                break;
            // In binary mode both matches are refused, so a tap on equals always converts back to
            // decimal.
            case R.id.calculator_equal_btn:
                if (shouldUnlock()) {
                    mInputTv.setText("");
                    finishUnlockInBackground(true, true);
                } else if (checkIsMockSpaceCode()) {
                    mInputTv.setText("");
                    openMockSpaceInBackground();
                } else {
                    onConvertClicked();
                }
                break;
            default:
        }
    }
}
