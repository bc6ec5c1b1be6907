/*
 * Builds a settings screen for hiding the app's launcher icon. It also shows and edits the dial-in
 * open number and shows a browser address that can open the app. `initListeners` reads stored
 * preferences into the views and then attaches the switch listener. Turning the switch on goes
 * through `refreshHideIconState`, which checks which other ways of opening the app have already
 * been used. Turning it off writes the preference back and reapplies the launcher aliases straight
 * away. The open-number dialog validates input with `isValidOpenNumber` before `saveOpenNumber`
 * stores it and refreshes the label.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import unnamed.UpdateChecker;

public class HideAppIconActivity extends BaseActivity {

    /**
     * Holds the open number last read by `refreshOpenNumberText`, used to prefill the edit dialog;
     * it stays null until `initListeners` has run.
     */
    private String openNumber      ;

    @BindView(R.id.current_open_number_tv)  TextView     mCurrentStartNumberTv;
    @BindView(R.id.hide_app_icon_switch)     Switch       mHideAppIconSwitch;
    @BindView(R.id.current_open_number_tv2)  TextView mCurrentOpenNumberTv2;
    @BindView(R.id.hide_way_browser_explanation_tv) TextView mHideWayBrowserExplanationTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hide_app_icon;
    }

    @Override
    public void initListeners() {
        toolbar.setTitle(R.string.hide_app_icon);
        refreshOpenNumberText();
        int color =  PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
       // API 33 and above use a different explanation and URL string pair; the URL occurrences
       // inside the explanation are highlighted in the stored accent colour, or `colorAccent` when
       // none is saved.
       SpannableString spannableString= AppUtils.highlightMatches(getString(Build.VERSION.SDK_INT>=33?R.string.start_way_of_browser_explanation1:R.string.start_way_of_browser_explanation),getString(Build.VERSION.SDK_INT>=33?R.string.start_way_of_browser_url1:R.string.start_way_of_browser_url),color,0,0);
        mHideWayBrowserExplanationTv.setText(spannableString);
        // The stored state is applied before `bindSwitchListener` runs, so restoring the switch
        // does not fire the change handler.
        mHideAppIconSwitch.setChecked(PrefUtils.getBoolean("hide_app_icon", false));
        bindSwitchListener();
        mCurrentStartNumberTv.setVisibility(View.GONE);
        mCurrentOpenNumberTv2.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }


    protected void showAlterOpenNumberDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_alter_open_number, null);
        final TextInputEditText openNumberEt = dialogView.findViewById(R.id.alter_open_number_et);
        // The field is prefilled with the cached value, for example "#1111" when nothing has been
        // saved yet.
        openNumberEt.setText(this.openNumber);

        AlertDialog dialog = createAlterOpenNumberDialog(dialogView);
        bindOpenNumberConfirm(openNumberEt, dialog);

        KeyboardUtils.showSoftKeyboard(openNumberEt);
    }

    private AlertDialog createAlterOpenNumberDialog(View dialogView) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.alter_open_number)
                // 对话框标题
                .setView(dialogView)
                // 将自定义的布局文件作为对话框的内容
                .setPositiveButton(R.string.sure, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The dialog must be shown before returning, because `AlertDialog.getButton` returns null
        // until the dialog has been shown, and `bindOpenNumberConfirm` needs the positive button.
        alertDialog.show();
        return alertDialog;
    }

    private void bindOpenNumberConfirm(TextInputEditText openNumberEt,
                                       AlertDialog dialog) {
        // Replacing the button's click listener bypasses the dialog's automatic dismiss, so the
        // dialog stays open on bad input and only `saveOpenNumber` closes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> saveOpenNumber(openNumberEt, dialog, v));
    }


    private void saveOpenNumber(TextInputEditText openNumberEt,
                                AlertDialog dialog, View v) {
        // Empty input sets an error message and shakes the field; non-empty input that fails
        // validation only shakes; valid input is stored, confirmed with a toast, shown in the
        // label, and the dialog is dismissed.
        String input = openNumberEt.getText().toString();
        if (input.isEmpty()) {
            showInputError(openNumberEt, getString(R.string.input_open_number));
            return;
        }

        if (!isValidOpenNumber(input)) {
            YoYo.with(Techniques.Shake).duration(700).playOn(openNumberEt);
            return;
        }
        PrefUtils.putString("open_number", input);
        ToastUtils.show(getString(R.string.alter_success));
        refreshOpenNumberText();
        dialog.dismiss();
    }

    private void showInputError(TextInputEditText editText , String msg) {
        editText.setError(msg);
        YoYo.with(Techniques.Shake).duration(700).playOn(editText);
    }

    /**
     * `matches` requires the whole string to fit, so only 1 to 8 characters from digits, '#' and
     * '*' pass: "#1111" and "*0" pass, while "" , "12a" and the 9-character "123456789" fail; the
     * pattern is compiled again on each call.
     */
    public static boolean isValidOpenNumber(String input) {
        // 定义正则表达式，限制最大长度为8个字符
        String regex = "[0-9#*]{1,8}";
        // 创建Pattern对象
        Pattern pattern = Pattern.compile(regex);
        // 创建Matcher对象
        Matcher matcher = pattern.matcher(input);
        // 判断是否匹配
        return matcher.matches();
    }


    private void refreshOpenNumberText() {
        // Falls back to "#1111" when no number has been stored.
        openNumber = PrefUtils.getString("open_number", "#1111");
        mCurrentOpenNumberTv2.setText(getString(R.string.current_open_number, openNumber));
    }


    private void bindSwitchListener() {
        mHideAppIconSwitch.setOnCheckedChangeListener(this::onHideAppIconSwitchChanged);
    }

    private void onHideAppIconSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked branch does not persist anything itself and leaves the decision to
        // `refreshHideIconState`; the unchecked branch stores false at once.
        if (isChecked) {
            Logger.log("checked");
            mHideAppIconSwitch.setChecked(false);
            refreshHideIconState();
        } else {
            Logger.log("unchecked");
            PrefUtils.putBoolean("hide_app_icon", false);
            boolean useFake = PrefUtils.getBoolean("open_fake_icon", false);
            // The arguments depend on the fake-icon flag: with `open_fake_icon` false the call is
            // `(this, true, false)`, and with it true the call is `(this, false, true)`.
            AppUtils.applyLauncherAliases(this, !useFake, useFake);
            showCloseHideAppIconDialog();
        }
    }

    private void enableHideAppIcon() {
        mHideAppIconSwitch.setChecked(true);
        // Enabling also clears all three fake-icon flags, so `applyLauncherAliases` is called with
        // both flags false.
        PrefUtils.putBoolean("hide_app_icon", true);
        PrefUtils.putBoolean("open_fake_icon", false);
        PrefUtils.putBoolean("open_fake_calculator_icon", false);
        PrefUtils.putBoolean("open_fake_icon_premium", false);
        AppUtils.applyLauncherAliases(this, false, false);
        showOpenHideAppIconDialog();
    }


    // The icon may only be hidden once another way of opening the app has been used
    private void refreshHideIconState() {
        boolean isUseDial = PrefUtils.getBoolean("open_from_dial", false);
        Logger.log("isUsedDial: " + isUseDial);
        boolean isUsedBrowser = PrefUtils.getBoolean("open_from_browser", false);
        Logger.log("isUsedBrowser: " + isUsedBrowser);
        boolean isUsedManageSpace = PrefUtils.getBoolean("open_from_manage_space", false);
        Logger.log("isUsedManageSpace: " + isUsedManageSpace);
        // Example traces: no entry used shows the prompt and leaves the switch off; dial only
        // (true, false, false) shows the last-step dialog; browser or manage-space used, with or
        // without dial, goes to `enableHideAppIcon`.
        if (!isUseDial && !isUsedBrowser&&!isUsedManageSpace) {
            mHideAppIconSwitch.setChecked(false);
            showHideAppIconPromptDialog();
        } else if (isUseDial) {
            if (!isUsedBrowser&&!isUsedManageSpace) {
                showLastSetDialog();
            } else {
                enableHideAppIcon();
            }
        }else {
            enableHideAppIcon();
        }
    }

    private void showHideAppIconPromptDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.hide_app_icon))
                .setMessage(R.string.hide_app_icon_before_needs_prompt)
                .setPositiveButton(R.string.sure, null)
                .create();
        alertDialog.show();
    }

    private void showOpenHideAppIconDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.open_hide_app_icon))
                .setMessage(R.string.open_hide_app_icon_explanation)
                .setPositiveButton(R.string.sure, null)
                .create();
        alertDialog.show();
    }

    private void showCloseHideAppIconDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.close_hide_app_icon))
                .setMessage(R.string.close_hide_app_icon_explanation)
                .setPositiveButton(R.string.sure, null)
                .create();
        alertDialog.show();
    }

    private void showLastSetDialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.last_set)
                .setMessage(R.string.hide_Icon_last_set_msg)
                .setPositiveButton(R.string.sure, null)
                .create();
        alertDialog.show();
    }

    @OnClick({R.id.current_open_number_tv, R.id.start_way_of_browser_group})
    public void onViewClicked(View view) {
        // Only the two ids bound in the annotation reach this switch, so there is no default case.
        switch (view.getId()) {
            case R.id.current_open_number_tv:
                showAlterOpenNumberDialog();
                break;
            case R.id.start_way_of_browser_group:
                copyBrowserUrl();
                break;
        }

    }
    private void copyBrowserUrl(){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The SDK check must match the one in `initListeners`, so the copied address is the
            // one highlighted in the explanation text.
            ClipData clip = ClipData.newPlainText("data",  getString(Build.VERSION.SDK_INT>=33?R.string.start_way_of_browser_url1:R.string.start_way_of_browser_url));
            clipboard.setPrimaryClip(clip);
            ToastUtils.show(this, toolbar, getString(R.string.address_already_copied));
        }
    }

    @OnLongClick(R.id.start_way_of_browser_group)
    public boolean onLongClick() {
        copyBrowserUrl();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
            // Starts a new background thread on every resume, which keeps the update check off the
            // main thread.
            new Thread(UpdateChecker::checkUpdate).start();
    }

    @OnClick(R.id.hide_app_icon_group)
    public void onViewClicked() {

        // Toggling the switch fires its change listener, so tapping the row behaves like tapping
        // the switch itself.
        mHideAppIconSwitch.setChecked(!mHideAppIconSwitch.isChecked());
    }
}
