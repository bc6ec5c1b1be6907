/*
 * Runs a password-reset screen that sends a reset email through Bmob. initData, getLayoutResId,
 * initView and initListener each repeat one integrity check: an MD5 hex digest of the first
 * signing certificate, the version code and name, and the Application class name are compared with
 * values decoded from embedded Base64 strings, and any mismatch opens a URL decoded the same way
 * and ends the process. A tap on the button validates the address, checks the network and a
 * five-minute cooldown kept in PrefUtils, hides the button into a progress bar and sends the
 * request. The Bmob callback clears isBusy, then either shows a dialog that finishes the activity
 * or restores the button and shows an error toast.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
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
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

import top.wefor.circularanim.CircularAnim;
import unnamed.Logger;
import com.zalvatra.anzenbokusu.utils.CommonUtils;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Bound by ButterKnife from the layout that getLayoutResId returns; it is both read for the
     * address and the target of validation errors.
     */
    @BindView(R.id.email_et)
    MaterialEditText mEmailEt;
    @BindView(R.id.reset_password_btn)
    Button           mResetPasswordBtn;
    /**
     * Starts hidden; the click handler shows it when the button's hide animation ends, and a
     * failed request hides it again.
     */
    @BindView(R.id.reset_password_pb)
    ProgressBar      mResetPasswordPb;

    /**
     * The dialog cannot be cancelled, so its single button is the only way out, and that button
     * finishes the activity.
     */
    private void showResetDoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reset_password_done_title);
        builder.setMessage(R.string.reset_password_done_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.well, (dialog, which) -> finish());
        builder.show();
    }

    /**
     * The listener runs once the request completes, with a null exception meaning success.
     */
    private void sendResetEmail(String email) {
        BmobUser.resetPasswordByEmail(email, new UpdateListener() {

            @Override
            public void done(BmobException e) {
                // Cleared before either branch, so the busy flag set by the click handler is
                // released on success and on failure alike.
                isBusy = false;

                if (e == null) {
                    Logger.info("重置密码请求成功");
                    showResetDoneDialog();

                    // The timestamp is written only on success, so a failed request does not start
                    // the five-minute cooldown that onViewClicked enforces.
                    PrefUtils.putLong("latest_send_account_email_time", System.currentTimeMillis());
                } else {
                    Logger.error("重置密码请求失败：" + e.toString());

                    // Reverses the click handler's animation: the spinner goes away and the button
                    // is revealed again, so the user can retry.
                    mResetPasswordPb.setVisibility(View.GONE);
                    CircularAnim.show(mResetPasswordBtn).go();

                    ToastUtils.showErrorToast(getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Returns true when there is a problem and false when the address can be sent; each failure
     * also sets an error on the field. For example, an empty string fails the first test and
     * returns true, and the format test is never reached.
     */
    private boolean validateEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.error_email_is_empty));
            return true;
        }

        if (!DensityUtils.isValidEmail(email)) {
            mEmailEt.setError(getString(R.string.error_email_invalid));
            return true;
        }

        return false;
    }

    /**
     * Errors 205 and 301 get screen-specific messages. Every other code goes to the shared
     * CommonUtils mapping.
     */
    private String getErrorMessage(BmobException e) {
        switch (e.getErrorCode()) {
            case 205:
                return getString(R.string.error_email_not_registered);
            case 301:
                // Maps to the same text that validateEmail shows for a local format failure.
                return getString(R.string.error_email_invalid);
            default:
                return CommonUtils.getErrorMessage(this, e);
        }
    }

    @Override
    public void initData() {
        try {
            toolbar.setTitle(R.string.reset_password_title);

            // The empty default means a missing saved name leaves the field blank rather than
            // setting empty text.
            String email = PrefUtils.getString("account_name", "");
            if (!"".equals(email)) {
                mEmailEt.setText(email);
            }

            // Orange is only the fallback when no accent colour was saved; both the underline and
            // the floating label use the chosen colour.
            int accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.orange));
            mEmailEt.setPrimaryColor(accentColor);
            mEmailEt.setFloatingLabelTextColor(accentColor);

            // 校验签名、版本与 Application 类，不符时打开链接并退出
            try {
                Context context = App.getContext();
                // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature in the array
                // is hashed.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                // Builds lowercase hex two characters per byte; masking with 0xff turns the signed
                // byte -1 into 255, giving "ff", and the byte 10 gives "a", which is padded to
                // "0a". MD5's 16 bytes yield 32 characters.
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(hash[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(hash[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // The integer versionCode is compared with 608; any other value leads straight
                    // to the exit path below.
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The Base64 text is decoded with flag 0, split on the pipe character, and
                        // the second piece is used as the URL to open.
                        intent.setData(Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        // The process is ended right after the view intent is started; this method
                        // uses exit status 17.
                        System.exit(17);
                    }
                    // equals is called on the decoded expected value, so a null versionName counts
                    // as a mismatch instead of throwing.
                    if (!new String(Base64.decode("MTMzNDUyOTA5OXwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(17);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package is rethrown unchanged and ends up at sneakyThrow below.
                    throw e;
                }
                // Compares the runtime class name of the application context, so a different
                // Application subclass fails this check.
                if (!new String(Base64.decode("LTE4MjA5MDUwNTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(17);
                }
                // Compares the hex digest built above with the expected text; the digest is
                // computed before the version checks but tested only here, last.
                if (!new String(Base64.decode("MTMyNjAzMjIzNXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(17);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // sneakyThrow lets checked exceptions such as NameNotFoundException leave a method
            // that declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public int getLayoutResId() {
        // Repeats the check from initData with exit status 73; the layout id is returned only when
        // every comparison passes.
        try {
            // 校验签名、版本与 Application 类，不符时打开链接并退出
            try {
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(hash[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(hash[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(73);
                    }
                    if (!new String(Base64.decode("LTE1MTk3MzAyNzF8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(73);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTQ4MzE2OTM0NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(73);
                }
                if (!new String(Base64.decode("LTgzOTc3NzU3MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(73);
                }
                // Reached only when no comparison above ended the process.
                return R.layout.activity_forget_password;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates; the work of this screen happens in the overridden hooks.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Same check again, with exit status 29.
        try {
            // 校验签名、版本与 Application 类，不符时打开链接并退出
            try {
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(hash[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(hash[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(29);
                    }
                    if (!new String(Base64.decode("MTkzNTgzMTk1OXwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(29);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTEzOTIwNzU2NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(29);
                }
                if (!new String(Base64.decode("LTkyMDEzMjA4NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(29);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initListener() {
        // Same check again, with exit status 20; nothing is registered here, since the click is
        // bound by the OnClick annotation.
        try {
            // 校验签名、版本与 Application 类，不符时打开链接并退出
            try {
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(hash[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(hash[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(20);
                    }
                    if (!new String(Base64.decode("MTI5MDU4MzAzMHwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(20);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTE3ODE1MDExMTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(20);
                }
                if (!new String(Base64.decode("NTYxNjMwOTY5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(20);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @OnClick(R.id.reset_password_btn)
    public void onViewClicked() {
        // The text is read as it is, with no trimming, so surrounding spaces reach validation and
        // the request.
        String email = mEmailEt.getText()
                .toString();

        // Continues only when validateEmail reports no problem, i.e. returns false.
        if (!validateEmail(email)) {
            // Returns without sending when NetworkUtils reports no network.
            if (NetworkUtils.isNetworkUnavailable(this)) {
                return;
            }

            // The default of 0 means a first-ever send gives a delta equal to the current epoch
            // time, far above the cooldown.
            long delta = System.currentTimeMillis() - PrefUtils.getLong("latest_send_account_email_time", 0);
            // Here the clock is behind the stored time; the time is stored again and, with no
            // return, the request still goes out.
            if (delta < 0) {
                // 系统时间早于上次发送时间，重新记录
                PrefUtils.putLong("latest_send_account_email_time", System.currentTimeMillis());
            } else if (delta < 5 * 60000) {
                // 小于5分钟
                ToastUtils.showToast(getString(R.string.hint_account_email_sended_message, FormatUtils.formatMinuteSecond(5 * 60000 - delta)));
                return;
            }

            // Set before the animation and cleared only in the sendResetEmail callback.
            isBusy = true;
            CircularAnim.VisibleBuilder animation = CircularAnim.hide(mResetPasswordBtn);
            // Ends the circular hide at half the progress bar's height, so the button shrinks to a
            // circle the size of the spinner.
            animation.endRadius(mResetPasswordPb.getHeight() / 2);
            // The request is sent only after the hide animation finishes, so the spinner appears
            // before the network call starts.
            animation.go(() -> {
                mResetPasswordPb.setVisibility(View.VISIBLE);
                sendResetEmail(email);
            });
        }
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no check at runtime and the original Throwable is thrown
        // unchanged; the RuntimeException return type only lets callers write throw sneakyThrow(t)
        // so the compiler sees the method end.
        throw (T) thrown;
    }
}
