/*
 * Lets the user type or pick a recovery email address, check it and save it under the
 * "recovery_email" preference. initData fills the field from the saved value and tints it. The
 * account button opens the system account chooser, and onActivityResult copies the chosen name
 * into the field. The OK button checks the text, stores it and finishes. getLayoutId, initData,
 * initView and initListener each run checkIntegrity, which compares the package's version code,
 * version name, Application class name and signing-certificate MD5 with expected values, and on
 * any mismatch opens a link and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

import unnamed.Logger;

public class SetRecoverEmailActivity extends BaseActivity {

    @BindView(R.id.email_et)
    MaterialEditText mEmailEt;

    boolean pickingAccount;


    /**
     * 检测用户邮箱是否有效
     *
     * @param email 邮箱地址
     * @return 邮箱为空或无效时返回 true
     */
    private boolean validateEmail(String email) {
        // Returns true on failure, so the caller saves only on false. An empty string is reported
        // before the format check, and each failure puts its own error message on the field.
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.error_no_chars));
            return true;
        } else if (!DensityUtils.isValidEmail(email)) {
            mEmailEt.setError(getString(R.string.error_invalid_email));
            return true;
        }
        return false;
    }


    /**
     * Shows the stored address, or leaves the field empty when none has been saved.
     */
    private void loadSavedEmail() {
        String email = PrefUtils.getString("recovery_email", "");
        mEmailEt.setText(email);
    }


    /**
     * 自动获取用户安卓手机账号
     */
    final void pickAccount() {
        try {
            // Request code 0 is the value onActivityResult checks. The chooser lists accounts of
            // the two given types and, with the true flag, is shown even when only one account
            // exists.
            Intent googlePicker = AccountManager.newChooseAccountIntent(null, null,
                    new String[]{"com.google", "com.google.android.legacyimap"}, true, null, null, null, null);
            startActivityForResult(googlePicker, 0);
        } catch (Exception e) {
            // Any failure to build or start the chooser is only logged, and the field stays
            // unchanged.
            Logger.error(e.toString());
        }

    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.set_recovery_email);
        loadSavedEmail();
        // A stored accent color takes priority; the resource color is used only when none is
        // saved.
        int primaryColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.albumPickerBackground));
        mEmailEt.setPrimaryColor(primaryColor);
        mEmailEt.setFloatingLabelTextColor(primaryColor);
        // The delayed focus hook is installed only while no address is saved. Every focus change,
        // whether gained or lost, posts a new SetRecoverEmailRunnable to run 500 ms later.
        if (TextUtils.isEmpty(PrefUtils.getString("recovery_email", ""))) {
            mEmailEt.setOnFocusChangeListener((p1, p2) -> new Handler().postDelayed(new SetRecoverEmailRunnable(SetRecoverEmailActivity.this), 500L));
        }
        try {
            // The last argument is the process exit code used if a check fails; each lifecycle
            // hook passes its own encoded values and code.
            checkIntegrity("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                    "LTE5ODYwMTA3NjF8MTAuMS4x",
                    "MTkzMTIzMjM5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                    "LTU5ODIyMDk0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                    22);
        } catch (Exception e) {
            // Checked exceptions from the package lookup or the digest are rethrown unchanged
            // through sneakyThrow, because these overrides declare none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initView() {
        try {
            checkIntegrity("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                    "LTE0MzkxMTUxMjN8MTAuMS4x",
                    "LTI0MjkxMjQxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                    "NzI0NzgwMzAwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                    29);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListener() {
        try {
            checkIntegrity("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                    "NDgyMTEzNjg0fDEwLjEuMQ==",
                    "LTI5OTAxNTE1N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                    "MjM4MzA1OTIxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                    25);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getLayoutId() {
        try {
            // The check runs before the layout id is returned, so a mismatch ends the process
            // before the id is handed back.
            checkIntegrity("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                    "LTkzNDg5OTgzMnwxMC4xLjE=",
                    "NTA2MzI5OTI2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                    "MTY4NzM2NjAxNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                    33);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return R.layout.activity_recovery_email;
    }

    /**
     * 校验签名 MD5、版本号与 Application 类名，不符时打开链接并退出
     */
    private static void checkIntegrity(String uriData, String versionData, String appClassData,
                                       String signatureData, int exitCode) throws Exception {
        Context context = App.getContext();
        // Only the first signing certificate is read; any further signers are not examined.
        byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder signatureMd5 = new StringBuilder();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(signature);
        // Each digest byte is masked to 0..255 and written as two lowercase hex digits, with
        // single digits padded. For example, 0x0A gives "a" and then "0a", so the 16 MD5 bytes
        // give a 32-character string.
        for (byte b : digest.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                signatureMd5.append("0");
            }
            signatureMd5.append(hex);
        }
        PackageInfo packageInfo = App.getContext().getPackageManager()
                .getPackageInfo(App.getContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        // The expected version code is a fixed literal, while the other expected values arrive
        // encoded in the arguments.
        if (608 != packageInfo.versionCode) {
            // There is no else: the checks run in order, and the first mismatch calls openAndExit,
            // whose System.exit stops the later checks from running.
            openAndExit(context, uriData, exitCode);
        }
        if (!decodeField(versionData).equals(versionName)) {
            openAndExit(context, uriData, exitCode);
        }
        if (!decodeField(appClassData).equals(App.getContext().getClass().getName())) {
            openAndExit(context, uriData, exitCode);
        }
        if (!decodeField(signatureData).equals(signatureMd5.toString())) {
            openAndExit(context, uriData, exitCode);
        }
    }

    private static void openAndExit(Context context, String uriData, int exitCode) {
        // The link is started before System.exit, so the view request is sent from this process
        // before it ends.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeField(uriData)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    /**
     * Base64 解码后取 "|" 之后的部分
     */
    private static String decodeField(String data) {
        // The pipe is escaped because split takes a regex. Element 1 is the text between the first
        // and second "|", and input with no "|" throws ArrayIndexOutOfBoundsException. The bytes
        // are decoded with the platform default charset.
        return new String(Base64.decode(data, Base64.DEFAULT)).split("\\|")[1];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the chooser's request code 0 are handled. A cancelled pick, a null
        // intent or a null account name leaves the field as it was.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data == null) return;
            String mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            Logger.debug("Account Name=" + mEmail);
            if (mEmail != null) {
                mEmailEt.setText(mEmail);
            }
        }
    }

    @OnClick({R.id.ok_button, R.id.account_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_button:
                pickingAccount = true;
                pickAccount();
                break;
            case R.id.ok_button://检测成功    写入SP文件
                // validateEmail returns false for a usable address, and only then is the text
                // saved, a toast shown and the screen closed. Otherwise the field keeps its error
                // and the screen stays open.
                if (!validateEmail(mEmailEt.getText().toString())) {
                    PrefUtils.putString("recovery_email", mEmailEt.getText().toString());
                    ToastUtils.showToast(getString(R.string.email_saved));
                    finish();
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception is thrown as
        // is. At call sites T is inferred as RuntimeException, which lets callers throw checked
        // exceptions without declaring them. The RuntimeException return type only lets callers
        // write throw to end the block.
        throw (T) thrown;
    }
}
