/*
 * Lets the user change either the account password, which is changed on the Bmob server and then
 * stored in preferences, or the four-digit number unlock password, which is stored only in
 * preferences. initData reads the mode from the intent extra and loads the stored current
 * password. The confirm click validates the three fields and then takes one of three paths: it
 * saves the number password directly, it first rebinds local records from the old password to a
 * new one behind a dialog, or it calls the Bmob API. getLayoutId, initData, initView and
 * initListener each repeat a check of the signing certificate's MD5, the version code and name,
 * and the Application class name against embedded values, opening a web page and exiting the
 * process on any mismatch. The validators and the update paths share currentPassword, newPassword
 * and numberPasswordMode.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.PasswordChangedEvent;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.Action;
import top.wefor.circularanim.CircularAnim;
import unnamed.IoScheduler;
import unnamed.MainScheduler;

/**
 * 修改帐号密码、锁屏密码
 */
public class AlterPasswordActivity extends BaseActivity {
    /**
     * Views injected by ButterKnife from the layout returned by getLayoutId; the three text fields
     * hold the old password, the new password and its confirmation.
     */
    @BindView(R.id.et_origin_password) MaterialEditText mOriginPasswordEt;
    @BindView(R.id.et_new_password) MaterialEditText mNewPasswordEt;
    @BindView(R.id.et_confirm_new_password) MaterialEditText mConfirmNewPasswordEt;
    @BindView(R.id.iv_show_password) ImageView mShowPasswordIv;
    @BindView(R.id.iv_show_new_password) ImageView mShowNewPasswordIv;
    @BindView(R.id.iv_show_confirm_new_password) ImageView mShowConfirmNewPasswordIv;
    @BindView(R.id.btn_sure) Button mSureBtn;
    @BindView(R.id.progress_bar_sure) ProgressBar mSurePb;
    /**
     * Loaded in initData from "number_password" or "account_password" depending on the mode, with
     * "" as default; the original-password field must equal it, and records whose account equals
     * it are rebound.
     */
    private String currentPassword;//旧密码
    /**
     * Assigned only inside checkNewPassword, so it is read by checkConfirmPassword and the update
     * paths only after validation has run.
     */
    private String newPassword;//新密码
    /**
     * Set from the intent extra; true selects the numeric four-digit flow, false the server
     * account flow.
     */
    private boolean numberPasswordMode;//是否是数字解锁密码（默认false）
    /**
     * Read from the "accent_color" preference with the theme accent as fallback; tints the fields
     * and the visibility icons while text is shown.
     */
    private int accentColor;
    /**
     * Per-field visibility flags, flipped on each tap of the matching eye icon and passed to
     * setPasswordVisible.
     */
    private boolean originPasswordVisible;//初始密码是否可见
    private boolean newPasswordVisible;//新密码是否可见
    private boolean confirmPasswordVisible;//确认密码是否可见


    /**
     * Adds nothing to the base class's creation steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SneakyThrows
    @Override
    public int getLayoutId() {
        //校验应用签名、版本号与Application类名，不一致则打开链接并退出
        try {
            Context context = App.getAppContext();
            // Only the first signing certificate, signs[0], is hashed; a package signed with more
            // than one keeps the rest unchecked.
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] signsBytes = signs[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5;

            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signsBytes);
            byte[] bs1 = md5.digest();
            // Hex-encodes the 16-byte MD5 digest into 32 lowercase characters: each byte is masked
            // with 0xFF to get 0..255, and single-digit results are zero-padded, e.g. byte 0x0A
            // gives "a" then "0a", and byte -1 gives 255 then "ff".
            for (int i = 0; i < bs1.length; i++) {
                if (Integer.toHexString(0xFF & bs1[i]).length() == 1) {
                    sb.append("0").append(
                            Integer.toHexString(0xFF & bs1[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF
                            & bs1[i]));
                }
            }
            PackageInfo packageInfo;
            try {
                packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                // Each embedded string is Base64 text holding two parts joined by '|'; only the
                // part after the first '|' (index 1 of the split) is used as the URI or the
                // expected value.
                String encodedUri = "NDczODE5MjU2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                String encodedVersion = "NzM4OTA0NTkyfDEwLjEuMQ==";
                // A version code other than 608 opens the decoded URI in a viewer and ends the
                // process with status 81.
                if (608 != versionCode) {
                    Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode(encodedUri, Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(81);
                }
                // The installed versionName must equal the decoded expected value, or the same
                // page is opened and the process exits.
                if (!new String(Base64.decode(encodedVersion, Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent manual_it = new Intent(Intent.ACTION_VIEW);
                    manual_it.setData(Uri.parse(new String(Base64.decode(encodedUri, Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(manual_it); System.exit(81);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrows unchanged; the outer catch rethrows it again and @SneakyThrows passes
                // it to the caller.
                throw e;
            }
            // Compares the runtime class name of the application context with the decoded expected
            // name.
            if (!new String(Base64.decode("LTExNjMzMzM5ODh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode("NDczODE5MjU2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(81);
            }
            // Compares the hex MD5 built above with the decoded expected digest; a different
            // signing key fails here.
            if (!new String(Base64.decode("ODI2MTkwMDM5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())){
                Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode("NDczODE5MjU2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(81);
            }
            // Reached only when all four checks matched.
            return R.layout.activity_alter_password;
        } catch (Exception e) {
            // Any exception, checked or not, leaves the method uncaught, so a failed lookup
            // crashes rather than returning a layout.
            throw e;
        }
    }

    @SneakyThrows
    @Override
    public void initData() {
        // The extra defaults to false, so an intent without it opens the account-password flow.
        Intent intent = getIntent();
        numberPasswordMode
                = intent.getBooleanExtra("extra_alter_number_unlock_password", false);
        // The title depends on the mode: number mode uses the pattern-password title, the other
        // mode the account-password title.
        toolbar.setTitle(getString(numberPasswordMode ? R.string.title_alter_pattern_password
                : R.string.title_alter_account_password));
        // An empty stored value means any non-empty original password entry is rejected by
        // checkOriginPassword.
        currentPassword
                = PrefUtils.getString(numberPasswordMode ? "number_password" : "account_password", "");
        // In number mode all three fields get a masked numeric keyboard and a four-character cap.
        if (numberPasswordMode) {
            mOriginPasswordEt.setInputType(getNumberInputType());
            mNewPasswordEt.setInputType(getNumberInputType());
            mConfirmNewPasswordEt.setInputType(getNumberInputType());
            limitLengthToFour(mOriginPasswordEt);
            limitLengthToFour(mNewPasswordEt);
            limitLengthToFour(mConfirmNewPasswordEt);
        }
        // The same colour is applied as primary and floating-label colour on each of the three
        // fields.
        accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
        mOriginPasswordEt.setPrimaryColor(accentColor);
        mOriginPasswordEt.setFloatingLabelTextColor(accentColor);
        mNewPasswordEt.setPrimaryColor(accentColor);
        mNewPasswordEt.setFloatingLabelTextColor(accentColor);
        mConfirmNewPasswordEt.setPrimaryColor(accentColor);
        mConfirmNewPasswordEt.setFloatingLabelTextColor(accentColor);
        //校验应用签名、版本号与Application类名，不一致则打开链接并退出
        try {
            // Same sequence of checks as in getLayoutId with its own encoded values; the exit
            // status here is 7, while the other methods use 81, 78 and 23, so the status tells
            // which method ended the process.
            Context context = App.getAppContext();
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] signsBytes = signs[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5;

            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signsBytes);
            byte[] bs1 = md5.digest();
            for (int i = 0; i < bs1.length; i++) {
                if (Integer.toHexString(0xFF & bs1[i]).length() == 1) {
                    sb.append("0").append(
                            Integer.toHexString(0xFF & bs1[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF
                            & bs1[i]));
                }
            }
            PackageInfo packageInfo;
            try {
                packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                String encodedUri = "LTE4MTY1MTM4NTd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=";
                String encodedVersion = "MTYxODc0MDIyN3wxMC4xLjE=";
                if (608 != versionCode) {
                    Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode(encodedUri, Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(7);
                }
                if (!new String(Base64.decode(encodedVersion, Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent manual_it = new Intent(Intent.ACTION_VIEW);
                    manual_it.setData(Uri.parse(new String(Base64.decode(encodedUri, Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(manual_it); System.exit(7);
                }


            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTIyNzIwMjkwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode("LTE4MTY1MTM4NTd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(7);
            }
            if (!new String(Base64.decode("LTE5MTg5Nzc4MTZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())){
                Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode("LTE4MTY1MTM4NTd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(7);
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sets up no views; its only work is the repeated integrity check, ending the process with
     * status 78 on mismatch.
     */
    @SneakyThrows
    @Override
    public void initView() {
        //校验应用签名、版本号与Application类名，不一致则打开链接并退出
        try {
            Context context = App.getAppContext();
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] signsBytes = signs[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5;

            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signsBytes);
            byte[] bs1 = md5.digest();
            for (int i = 0; i < bs1.length; i++) {
                if (Integer.toHexString(0xFF & bs1[i]).length() == 1) {
                    sb.append("0").append(
                            Integer.toHexString(0xFF & bs1[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF
                            & bs1[i]));
                }
            }
            PackageInfo packageInfo;
            try {
                packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                String encodedUri = "LTQ0Nzk4MDYyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                String encodedVersion = "LTE3MzI1ODYwNDN8MTAuMS4x";
                if (608 != versionCode) {
                    Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode(encodedUri, Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(78);
                }
                if (!new String(Base64.decode(encodedVersion, Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent manual_it = new Intent(Intent.ACTION_VIEW);
                    manual_it.setData(Uri.parse(new String(Base64.decode(encodedUri, Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(manual_it); System.exit(78);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTY2MjgyODcwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode("LTQ0Nzk4MDYyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(78);
            }
            if (!new String(Base64.decode("LTc3ODkxOTc2MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())){
                Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode("LTQ0Nzk4MDYyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(78);
            }

        } catch (Exception e) {
            throw e;
        }
    }

    @SneakyThrows
    @Override
    public void initListener() {
        //校验应用签名、版本号与Application类名，不一致则打开链接并退出
        try {
            Context context = App.getAppContext();
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] signsBytes = signs[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5;

            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signsBytes);
            byte[] bs1 = md5.digest();
            for (int i = 0; i < bs1.length; i++) {
                if (Integer.toHexString(0xFF & bs1[i]).length() == 1) {
                    sb.append("0").append(
                            Integer.toHexString(0xFF & bs1[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF
                            & bs1[i]));
                }
            }
            PackageInfo packageInfo;
            try {
                packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                String encodedUri = "MTIzNTA1OTU1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
                String encodedVersion = "MTcwMzg3OTg0fDEwLjEuMQ==";
                if (608 != versionCode) {
                    Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode(encodedUri, Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(23);
                }
                if (!new String(Base64.decode(encodedVersion, Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent manual_it = new Intent(Intent.ACTION_VIEW);
                    manual_it.setData(Uri.parse(new String(Base64.decode(encodedUri, Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(manual_it); System.exit(23);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("MjYwODgzOTI1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode("MTIzNTA1OTU1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(23);
            }
            if (!new String(Base64.decode("LTgxNzU4MzczNXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())){
                Intent manual_it = new Intent(Intent.ACTION_VIEW); manual_it.setData(Uri.parse(new String(Base64.decode("MTIzNTA1OTU1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1])); context.startActivity(manual_it); System.exit(23);
            }

        } catch (Exception e) {
            throw e;
        }
    }



    /**
     * Numeric keyboard combined with the password variation, so typed digits are masked.
     */
    private int getNumberInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    /**
     * setFilters replaces the field's whole filter array with this single filter, so any earlier
     * filters are dropped and input past four characters is refused.
     */
    private void limitLengthToFour(MaterialEditText editText) {
        InputFilter.LengthFilter fourLengthFilter = new InputFilter.LengthFilter(4);
        editText.setFilters(new InputFilter[]{fourLengthFilter});
    }

    /**
     * One handler for the confirm button and the three eye icons; each icon flips its own flag and
     * passes it to setPasswordVisible.
     */
    @OnClick({R.id.bt_sure, R.id.iv_show_password, R.id.iv_show_new_password, R.id.iv_show_confirm_new_password})
    public void onViewClicked(View view) {
        // An id matching none of the cases falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.bt_sure:
                submitPasswordChange();
                break;
            case R.id.iv_show_password:
                originPasswordVisible = !originPasswordVisible;
                setPasswordVisible(mOriginPasswordEt, mShowPasswordIv, originPasswordVisible);
                break;
            case R.id.iv_show_new_password:
                newPasswordVisible = !newPasswordVisible;
                setPasswordVisible(mNewPasswordEt, mShowNewPasswordIv, newPasswordVisible);
                break;
            case R.id.iv_show_confirm_new_password:
                confirmPasswordVisible = !confirmPasswordVisible;
                setPasswordVisible(mConfirmNewPasswordEt, mShowConfirmNewPasswordIv, confirmPasswordVisible);
                break;
        }
    }

    /**
     * 提交密码更改
     */
    private void submitPasswordChange() {
        //1.检验参数合法性
        if (checkOriginPassword() || checkNewPassword() || checkConfirmPassword()) {
            // The || chain stops at the first invalid field, so only that field shows an error;
            // checkNewPassword must run before checkConfirmPassword because it assigns
            // newPassword.
            return;
        }
        //2.真正提交更改
        if (numberPasswordMode) {
            Logger.d("数字解锁密码修改成功");
            // In number mode with no stored "account_name", the local records are rebound behind a
            // dialog before saving; otherwise the new number password is stored and the activity
            // finishes with RESULT_OK.
            if (TextUtils.isEmpty(PrefUtils.getString("account_name", ""))) {
                showReloginDialog();
            } else {
                PrefUtils.putString("number_password", newPassword);
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            //判断网络连接
            if (NetworkUtils.isNetworkUnavailable(this)) {
                // Without a network the method returns before the button animation, leaving the
                // form editable.
                return;
            }
            // Cleared in the Bmob callback on both success and failure.
            isBusy = true;
            //显示加载进度圈
            final CircularAnim.VisibleBuilder animator = CircularAnim.hide(mSureBtn);
            // Collapses the button into a circle half the progress bar's height; the server
            // request starts only after the animation completes, inside the callback.
            animator.endRadius(mSurePb.getHeight() / 2);
            animator.go(() -> {
                mSurePb.setVisibility(View.VISIBLE);
                updateRemotePassword();
            });
        }
    }

    /**
     * 提示重新登录
     */
    private void showReloginDialog() {
        // Shown before any local data is changed; the rebinding starts only from the positive
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_tip_dialog_title);
        builder.setMessage(R.string.dialog_relogin_alter_password_message);
        builder.setPositiveButton(R.string.dialog_button_got_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateLocalAccounts();
            }
        });
        // Non-cancelable, so Back cannot dismiss it and skip the rebinding.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 更新本地安全箱、文件、入侵者拍照、隐藏应用、备忘录的account
     */
    private void updateLocalAccounts() {
        // The record updates run on the io scheduler and the observer callbacks on the main
        // thread, so the loading UI and finish() run on the UI thread.
        ObservableHelper
                .create(emitter -> {
                    //存在手势密码即用之，否则用新密码
                    String bestPassword = PrefUtils.getString("gesture_password", "");
                    // The stored "gesture_password" wins when present; only when it is empty do
                    // records take the new number password.
                    if (TextUtils.isEmpty(bestPassword)) {
                        bestPassword = newPassword;
                    }
                    //更改安全箱的account
                    List<SafeBox> safeBoxes = DataManager.getInstance().querySafeBoxesSorted();
                    // Only records whose account equals the old password are rewritten; records of
                    // other accounts are left alone. The same match-and-update step is repeated
                    // below for files, intruder shots, hidden apps and notes.
                    for (SafeBox safeBox : safeBoxes) {
                        if (currentPassword.equals(safeBox.getAccount())) {
                            safeBox.setAccount(bestPassword);
                            DataManager.getInstance().updateSafeBox(safeBox);
                        }
                    }
                    //更新fileinfo 的account
                    if (DataManager.getInstance().countFiles() <= 1000) {
                        List<FileInfo> fileInfos = DataManager.getInstance().getFilesOfAccount();
                        for (FileInfo fileInfo : fileInfos) {
                            if (currentPassword.equals(fileInfo.getAccount())) {
                                fileInfo.setAccount(bestPassword);
                                DataManager.getInstance().updateFileInfo(fileInfo);
                            }
                        }
                    } else {
                        //分批加载
                        migrateFileInfos(bestPassword, 0);
                    }
                    //更改入侵者拍照的account
                    List<IntruderShoot> intruderShoots = DataManager.getInstance().getIntruderShoots();
                    for (IntruderShoot intruderShoot : intruderShoots) {
                        if (currentPassword.equals(intruderShoot.getAccount())) {
                            intruderShoot.setAccount(bestPassword);
                            DataManager.getInstance().updateIntruderShoot(intruderShoot);
                        }
                    }
                    //更改隐藏APP的account
                    List<HideApp> hideApps = DataManager.getInstance().getHideApps();
                    for (HideApp hideApp : hideApps) {
                        if (currentPassword.equals(hideApp.getAccount())) {
                            hideApp.setAccount(bestPassword);
                            DataManager.getInstance().updateHideApp(hideApp);
                        }
                    }
                    //更改备忘录的account
                    List<Note> notes = DataManager.getInstance().getNotes();
                    for (Note note : notes) {
                        if (currentPassword.equals(note.getAccount())) {
                            note.setAccount(bestPassword);
                            DataManager.getInstance().updateNote(note);
                        }
                    }
                    // Completes without emitting items, so onNext never receives a value.
                    emitter.onComplete();
                })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Action d) {
                        // Registers the subscription with the base class's disposables and shows a
                        // loading indicator until completion or error.
                        addDisposable(d);
                        showLoading(getString(R.string.loading));
                    }

                    @Override
                    public void onNext(Object value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the preference is not changed and the activity stays open;
                        // records updated before the failure keep their new account value.
                        Logger.e(e.toString());
                        hideLoadingState();
                        ToastUtils.showToast(getString(R.string.tip_something_error, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingState();
                        // The new number password is stored only after every record type has been
                        // processed.
                        PrefUtils.putString("number_password", newPassword);
                        DataManager.setMockSpace(false);
                        // Other subscribers learn of the change through the default EventBus
                        // before the activity finishes with RESULT_OK.
                        EventBus.getDefault().post(new PasswordChangedEvent());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * @return true if origin password is invalid
     */
    private boolean checkOriginPassword() {
        // The empty check comes first so an empty field gets the incomplete-info error, not the
        // wrong-password one.
        String originPassword = mOriginPasswordEt.getText().toString();
        if (TextUtils.isEmpty(originPassword)) {
            mOriginPasswordEt.setError(getString(R.string.tip_incomplete_info));
            return true;
        }
        // Exact, case-sensitive comparison with the stored current password.
        if (!currentPassword.equals(originPassword)) {
            mOriginPasswordEt.setError(getString(R.string.tip_wrong_origin_password));
            return true;
        }
        return false;
    }

    /**
     * @return true if new password is invalid
     */
    private boolean checkNewPassword() {
        // Assigned before any checks, so the field keeps the typed text even when it is rejected.
        newPassword = mNewPasswordEt.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            mNewPasswordEt.setError(getString(R.string.tip_empty_new_password));
            return true;
        }
        // Together with the four-character filter, this leaves exactly four digits as the only
        // accepted length in number mode, e.g. "123" fails here.
        if (numberPasswordMode && newPassword.length() < 4) {
            mNewPasswordEt.setError(getString(R.string.tip_four_digits_password));
            return true;
        }
        // Account passwords need at least six characters, e.g. "abc12" (5) is rejected and
        // "abc123" passes.
        if (!numberPasswordMode && newPassword.length() < 6) {
            mNewPasswordEt.setError(getString(R.string.tip_account_password_length));
            return true;
        }
        // Reusing the current password is rejected in both modes.
        if (currentPassword.equals(newPassword)) {
            mNewPasswordEt.setError(getString(R.string.tip_same_password));
            return true;
        }
        if (numberPasswordMode) {
            // In number mode the new password may not equal the stored
            // "mock_space_number_password"; the default "" never matches because empty input was
            // rejected above.
            String number = PrefUtils.getString("mock_space_number_password", "");
            if (newPassword.equals(number)) {
                mNewPasswordEt.setError(getString(R.string.tip_same_password_as_mock_account));
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if confirm password is invalid
     */
    private boolean checkConfirmPassword() {
        String confirmPassword = mConfirmNewPasswordEt.getText().toString();
        // Exact comparison against the newPassword just assigned; an empty confirmation fails
        // because newPassword is non-empty by now.
        if (!newPassword.equals(confirmPassword)) {
            mConfirmNewPasswordEt.setError(getString(R.string.tip_not_same));
            return true;
        }
        return false;
    }

    /**
     * 是否显示明文密码
     */
    private void setPasswordVisible(MaterialEditText editText, ImageView defaultShowIv, boolean visible) {
        // When text is visible the icon switches to the "off" image tinted with the accent colour;
        // when hidden it shows the accent icon with the tint cleared.
        defaultShowIv.setImageResource(visible ? R.drawable.ic_visibility_off_white_24px
                : R.drawable.ic_visibility_accent_24px);
        if (visible) {
            // HideReturnsTransformationMethod shows characters in clear, while
            // PasswordTransformationMethod masks them again.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            defaultShowIv.setColorFilter(accentColor);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            defaultShowIv.clearColorFilter();
        }
        //移动到文末
        editText.setSelection(editText.getText().length());
    }

    /**
     * 递归更改所有文件的account
     */
    private void migrateFileInfos(String bestPassword, int offset) {
        // Loads one page at the given offset and rewrites matching records, counting them in i.
        List<FileInfo> fileInfos = DataManager.getInstance().getFilesPage(offset);
        int i = 0;
        for (FileInfo fileInfo : fileInfos) {
            if (currentPassword.equals(fileInfo.getAccount())) {
                fileInfo.setAccount(bestPassword);
                DataManager.getInstance().updateFileInfo(fileInfo);
                i++;
            }
        }
        Logger.i("fileinfos size: " + fileInfos.size());
        // A page with 1000 or more entries means more may follow; a shorter page ends the
        // recursion, e.g. a final page of 300 stops it.
        if (fileInfos.size() >= 1000) {
            // When the page changed at least one record, the same offset is loaded again; the
            // offset advances only after a full page with no matches, and each step adds one
            // recursion level.
            if (i > 0) {
                //重复加载当前页
                migrateFileInfos(bestPassword, offset);
            } else {
                //加载下一页
                migrateFileInfos(bestPassword, offset + 1);
            }
        }
    }

    /**
     * 远程修改密码到服务器
     */
    private void updateRemotePassword() {
        // The old password sent is the locally stored currentPassword, already checked against the
        // field; the server's result arrives in done().
        BmobUser.updateCurrentUserPassword(currentPassword, newPassword, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // Runs on both outcomes, so the busy flag set in submitPasswordChange is always
                // released.
                isBusy = false;
                if (e == null) {
                    Logger.d("密码修改成功");
                    // The local copy is overwritten only after the server reports success.
                    PrefUtils.putString("account_password", newPassword);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Logger.w("密码修改失败:" + e.toString());
                    ToastUtils.showDialog(AlterPasswordActivity.this, toolbar,
                            CommonUtils.getErrorMessage(AlterPasswordActivity.this, e));
                    // On failure the spinner is hidden and the button expands back, so the user
                    // can edit and submit again.
                    mSurePb.setVisibility(View.GONE);
                    CircularAnim.show(mSureBtn).go();
                }
            }
        });
    }


}
