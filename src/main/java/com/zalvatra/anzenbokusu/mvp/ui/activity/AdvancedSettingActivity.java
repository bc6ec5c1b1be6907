/*
 * Advanced settings screen that shows the on/off status of the intruder-photo and virtual-space
 * features and holds two persisted toggles, uninstall blocking and screenshot blocking.
 * getLayoutId, initData, initView and initListener each first repeat one integrity check. That
 * check compares the running package's signing-certificate MD5, version code, version name and
 * Application class with built-in values, and on any mismatch opens a URI and ends the process.
 * Toggle changes are written through PrefUtils. The uninstall-blocking toggle also reloads
 * PrfService, and onResume re-reads the status preferences so changes made on the feature screens
 * show up on return.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.utils.CommonUtils;
import unnamed.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.service.PrfService;
import com.zalvatra.anzenbokusu.utils.UsageAccessUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

import lombok.SneakyThrows;
import unnamed.Logger;

/**
 * 高级设置界面
 */
public class AdvancedSettingActivity extends BaseActivity{

    @BindView(R.id.current_intruder_shoot_status_tv)
    TextView mCurrentIntruderShootStatusTv;//当前入侵拍照状态
    @BindView(R.id.current_mock_space_status_tv)
    TextView mCurrentMockSpaceStatusTv;//当前虚拟空间状态

    @BindView(R.id.rv_install_defend_group)
    RelativeLayout mInstallDefendGroup;//卸载拦截组
    @BindView(R.id.install_defend_switch)
    Switch mInstallDefendSwitch;//卸载拦截开关
    /**
     * Divider under the uninstall-blocking row; initData hides it together with that row.
     */
    @BindView(R.id.install_defend_line)
    View mInstallDefendLine;

    @BindView(R.id.screenshots_forbid_switch)
    Switch mScreenshotsForbidSwitch;//禁止截屏开关

    /**
     * SneakyThrows lets the checked NameNotFoundException and NoSuchAlgorithmException from the
     * check escape without being declared. The layout id is returned only after all four
     * comparisons pass.
     */
    @SneakyThrows
    @Override
    public int getLayoutId() {
        // 校验应用签名、版本及Application类，不一致时跳转并退出
        Context context = App.getContext();
        // Only the first certificate of the signing set is hashed, so the check depends on the
        // order the platform reports signatures in.
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder builder = new StringBuilder();
        // The MD5 digest is 16 bytes, which become a 32-character lowercase hex string in builder.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signature);
        for (byte b : md5.digest()) {
            // The mask turns the signed byte into 0..255 before formatting. For example, byte -5
            // becomes 251, giving "fb" instead of "fffffffb".
            String hex = Integer.toHexString(b & 0xff);
            // toHexString drops leading zeros, so 0x0a would yield "a". Padding it to "0a" keeps
            // every byte at exactly two characters, which the string comparison below needs.
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        // Flags 0 are enough here because only versionCode and versionName are read from this
        // lookup.
        PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        // The first of four checks. Any one failing opens the URI and exits; later checks are not
        // reached.
        if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Each encoded constant decodes to two fields separated by "|". Only the second field,
            // index 1, is used, here as the URI to open.
            intent.setData(Uri.parse(new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            // The process exits with a status that differs per method: 64 here, then 52, 34 and 9.
            // That shows which entry point ended the app.
            System.exit(64);
        }
        // The expected version name is the second "|" field of the decoded constant, compared
        // exactly with versionName.
        if (!new String(Base64.decode("LTM0NTIxMTY2N3wxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(64);
        }
        // Compares the fully qualified class name of the application context object, so a replaced
        // Application subclass fails here.
        if (!new String(Base64.decode("NzU2MzQyNDMzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(64);
        }
        // Compares the expected digest with the lowercase hex built above, so the stored value
        // must also be lowercase.
        if (!new String(Base64.decode("LTEyNDk0MzMzMTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(64);
        }
        // Reached only when the version code, version name, Application class and signature hash
        // all match.
        return R.layout.advanced_setting_activity;
    }

    /**
     * Sets up both switches and the toolbar title, then runs the same integrity check with its own
     * encoded constants and exit status 52.
     */
    @SneakyThrows
    @Override
    public void initData() {

        toolbar.setTitle(getString(R.string.advance_setting));

        // The switch is wired before its row is hidden, so the preference-backed state stays
        // consistent even though the row is not shown.
        initInstallDefendSwitch();
        initScreenshotsForbidSwitch();

        // Hiding the group also removes the row click that toggles mInstallDefendSwitch in
        // onClick.
        mInstallDefendGroup.setVisibility(View.GONE);
        mInstallDefendLine.setVisibility(View.GONE);

        // 校验应用签名、版本及Application类，不一致时跳转并退出
        Context context = App.getContext();
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder builder = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signature);
        for (byte b : md5.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(52);
        }
        if (!new String(Base64.decode("MTYyOTU3NDAyMnwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(52);
        }
        if (!new String(Base64.decode("MTUwNTkyMzMxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(52);
        }
        if (!new String(Base64.decode("MjMzOTc5OTgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(52);
        }
    }

    /**
     * The checked state is restored before the listener is attached, so the initial value neither
     * shows a toast nor rewrites the preference.
     */
    private void initScreenshotsForbidSwitch() {
        mScreenshotsForbidSwitch.setChecked(PrefUtils.getBoolean("screenshots_forbid", false));
        mScreenshotsForbidSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The toast says the change applies after a restart; this method only stores the flag.
            ToastUtils.showToast(getString(R.string.take_effect_after_restart));
            PrefUtils.putBoolean("screenshots_forbid", isChecked);
        });
    }

    /**
     * As with the screenshot switch, the saved state is applied before the listener exists, so
     * setup does not trigger setInstallDefendEnabled.
     */
    private void initInstallDefendSwitch() {
        mInstallDefendSwitch.setChecked(PrefUtils.getBoolean("install_defend", false));
        mInstallDefendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The key, the title and the prompt key are passed as arguments, so the helper itself
            // holds no feature-specific text.
            setInstallDefendEnabled(mInstallDefendSwitch, isChecked, "install_defend", getString(R.string.install_defend), "install_defend_need_running_prompt");
        });
    }

    /**
     * 设置开关
     */
    private void setInstallDefendEnabled(Switch itemSwitch, boolean isOnCheck, String key, String tipTitle, String tipMessageKey) {
        // Logging is switched on or off to match the new switch state before any branch runs.
        Logger.setEnabled(isOnCheck);
        if (isOnCheck) {
            // Enabling needs usage access. Only then is the flag saved, PrfService reloaded and a
            // prompt shown with the given title and message key.
            if (UsageAccessUtils.hasUsageAccess()) {
                PrefUtils.putBoolean(key, true);
                PrfService.loadInstallDefend();
                CommonUtils.showPrompt(this, tipTitle, tipMessageKey);
            } else {
                // Turning the switch back off fires the listener again with false. That runs the
                // else branch, which stores false and reloads PrfService, so the preference never
                // keeps true without access.
                itemSwitch.setChecked(false);
                Logger.log("没有开启辅助功能");
                // The user is sent to grant access; the switch must be turned on again after
                // returning.
                UsageAccessUtils.showUsageAccessDialog(this);
            }

        } else {
            // Disabling needs no permission: the flag is cleared and PrfService reloads with it.
            PrefUtils.putBoolean(key, false);
            PrfService.loadInstallDefend();
        }
    }

    /**
     * Holds no view setup, only the integrity check with its own constants and exit status 34.
     */
    @SneakyThrows
    @Override
    public void initView() {
        // 校验应用签名、版本及Application类，不一致时跳转并退出
        Context context = App.getContext();
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder builder = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signature);
        for (byte b : md5.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(34);
        }
        if (!new String(Base64.decode("LTE5OTAyNTc1MTR8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(34);
        }
        if (!new String(Base64.decode("LTY4MzI4Mzk1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(34);
        }
        if (!new String(Base64.decode("LTkwNjkzMjg1OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(34);
        }
    }

    /**
     * Holds only the integrity check, with exit status 9. Click handling is bound through the
     * OnClick annotation instead.
     */
    @SneakyThrows
    @Override
    public void initListener() {
        // 校验应用签名、版本及Application类，不一致时跳转并退出
        Context context = App.getContext();
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder builder = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signature);
        for (byte b : md5.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(9);
        }
        if (!new String(Base64.decode("MTkzNTc0MjEyNHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(9);
        }
        if (!new String(Base64.decode("LTEyODk0MzkxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(9);
        }
        if (!new String(Base64.decode("LTEwNDA5MTYxMTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(9);
        }
    }

    /**
     * Row clicks are the main way to change the switches, since onResume may make the switches
     * themselves unclickable.
     */
    @OnClick({R.id.sw_bar_install_defend_status,R.id.sw_bar_mock_point_feature,R.id.rv_install_defend_group, R.id.sw_bar_screenshots_forbid})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sw_bar_install_defend_status://入侵拍照
                startTargetActivity(IntruderShootActivity.class);
                break;
            case R.id.sw_bar_mock_point_feature://虚拟空间
                startTargetActivity(MockSpaceActivity.class);
                break;
            case R.id.rv_install_defend_group://卸载拦截
                // Flipping the switch programmatically triggers its listener, so this goes through
                // the same usage-access logic as a direct tap.
                mInstallDefendSwitch.setChecked(!mInstallDefendSwitch.isChecked());
                break;
            case R.id.sw_bar_screenshots_forbid://禁止截屏
                // Switching off is always allowed. Switching on needs isFeatureUnlocked to return
                // true, and because of short-circuiting that call is skipped when the switch is
                // already on.
                if (mScreenshotsForbidSwitch.isChecked() || isFeatureUnlocked(getString(R.string.screen_shoot_forbid), "free_use_feature_screen_shoot_forbid")) {
                    mScreenshotsForbidSwitch.setChecked(!mScreenshotsForbidSwitch.isChecked());
                }
                break;
        }
    }

    /**
     * Only delegates to the base class; setup is handled by the overridden init methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so that changes made in IntruderShootActivity or
        // MockSpaceActivity show when the user comes back.
        updateIntruderShootStatus();
        updateMockSpaceStatus();
        // For users for whom isVipUser returns false, direct taps on the switches do nothing; the
        // rows in onClick still toggle them, with the screenshot row gated by isFeatureUnlocked.
        mInstallDefendSwitch.setClickable(AppUtils.isVipUser());
        mScreenshotsForbidSwitch.setClickable(AppUtils.isVipUser());
    }

    /**
     * 更新入侵拍照状态
     */
    private void updateIntruderShootStatus() {
        // Reads the intruder_shoot flag, defaulting to false, so an unset preference shows the
        // not-opened text.
        mCurrentIntruderShootStatusTv.setText(getString(PrefUtils.getBoolean("intruder_shoot", false) ? R.string.has_opened:R.string.has_not_opened));
    }

    /**
     * 更新虚拟空间状态
     */
    private void updateMockSpaceStatus() {
        // Shown as opened when either the gesture-password or the number-password flag is true.
        // For example, gesture false and number true gives has_opened.
        mCurrentMockSpaceStatusTv.setText(getString(PrefUtils.getBoolean("open_mock_space_gesture_password", false) || PrefUtils.getBoolean("open_mock_space_number_password", false)?R.string.has_opened:R.string.has_not_opened));
    }
}
