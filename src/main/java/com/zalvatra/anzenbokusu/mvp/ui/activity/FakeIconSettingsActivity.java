/*
 * Settings screen for the app's disguise options. It shows on/off status for the fake-icon,
 * premium fake-icon, fake-calculator and hidden-icon features, and holds four switches plus a
 * quick-unlock choice, each saved through PrefUtils under a string key. A row click in
 * onViewClicked opens another activity, opens a dialog or popup, or flips a switch. A flipped
 * switch's listener then writes the preference, so that listener is where each toggle gets stored.
 * Choosing a calculator icon enables one of twelve components and disables the rest through
 * PackageManager. getLayoutId, initView, initListener and initData each also run a package
 * integrity check, and the process exits on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

import unnamed.FingerprintHelper;
import unnamed.Logger;

/**
 * The only state held here is the lazily built calculator popup and the one-shot flag for the
 * long-press switch. Everything else is read from and written to PrefUtils, so status rows are
 * recomputed from preferences in onResume rather than cached in fields.
 */
public class FakeIconSettingsActivity extends BaseActivity {


    /**
     * Views filled by ButterKnife's binding from the ids given. They are null until binding runs,
     * so each use below is inside a lifecycle callback or listener.
     */
    @BindView(R.id.allow_fingerprint_unlock_fake_switch)
    Switch mAllowFingerprintUnlockFakeSwitch;
    @BindView(R.id.prohibit_long_press_tile_unlock_switch)
    Switch mProhibitLongPressTileUnlockSwitch;
    @BindView(R.id.fingerprint_incorrect_go_home_switch)
    Switch mIncorrectFingerprintGoHomeSwitch;
    @BindView(R.id.dial_need_unlock_switch)
    Switch mDialNeedUnlockSwitch;
    @BindView(R.id.quick_unlock_type_tv)
    TextView mQuickUnlockTypeTv;
    @BindView(R.id.current_fake_icon_status_tv)
    TextView mCurrentFakeIconStatusTv;
    @BindView(R.id.current_fake_icon_premium_status_tv)
    TextView mCurrentFakeIconPremiumStatusTv;
    @BindView(R.id.current_fake_calculator_icon_status_tv)
    TextView mCurrentFakeCalculatorIconStatusTv;
    @BindView(R.id.current_hide_icon_status_tv)
    TextView mCurrentHideIconStatusTv;
    @BindView(R.id.calculator_iv)
    ImageView mCalculatorIv;
    @BindView(R.id.fake_calculator_icon_group)
    RelativeLayout mFakeCalculatorIconGroup;
    @BindView(R.id.fake_calculator_icon_group_divider)
    View mFakeCalculatorIconGroupDivider;
    @BindView(R.id.fake_icon_premium_group_divider)
    View mFakeIconPremiumGroupDivider;
    @BindView(R.id.fake_icon_group_divider)
    View mFakeIconGroupDivider;
    @BindView(R.id.dial_need_unlock_group)
    RelativeLayout mDialNeedUnlockGroup;
    @BindView(R.id.fake_icon_group)
    RelativeLayout mFakeIconGroup;
    @BindView(R.id.fake_icon_premium_group)
    RelativeLayout mFakeIconPremiumGroup;
    @BindView(R.id.change_cal_icon_group)
    RelativeLayout mChangeCalIconGroup;
    @BindView(R.id.hide_app_icon_tv)
    TextView mHideAppIconTv;

    /**
     * Built on the first showCalculatorIconPopup call and kept for the activity's life. Later
     * calls only show it again, and its twelve item listeners are wired once, at creation.
     */
    private PopupWindow calculatorPopup;

    // Set before the switch is checked programmatically, so the listener skips the confirmation dialog once
    private boolean ignoreProhibitChange;

    /**
     * Returns the layout resource only after the integrity check passes. If any comparison fails,
     * the process exits before a layout id is handed back. Checked exceptions from the package
     * lookup or the digest are rethrown unchecked through sneakyThrow, because the overridden
     * signature declares none.
     */
    @Override
    public int getLayoutId() {
        try{
            Context c = App.getAppContext();
            PackageManager pm = c.getPackageManager();
            // GET_SIGNATURES fills PackageInfo.signatures. Only the first signer is hashed, so a
            // package with several signers is compared on its first certificate alone.
            PackageInfo sigs = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sig = sigs.signatures[0];
            byte[] signature = sig.toByteArray();
            StringBuilder sbSignature = new StringBuilder();

            // MD5 over the certificate bytes gives a 16-byte digest, which the loop below turns
            // into 32 lowercase hex characters.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] md5Digest = md.digest();

            // Each byte is masked to 0..255 and padded to two hex digits. For example, 0x0A gives
            // "a", padded to "0a", and the byte -1 masks to 255 and gives "ff". Without the
            // padding, small bytes would shorten the string and it could never match the stored
            // value.
            for(int i=0;i<md5Digest.length;i++){
                if (Integer.toHexString(0xFF & md5Digest[i]).length() == 1) {
                    sbSignature.append("0").append(Integer.toHexString(0xFF & md5Digest[i]));
                } else {
                    sbSignature.append(Integer.toHexString(0xFF & md5Digest[i]));
                }
            }
            try{
                PackageManager manager = App.getAppContext().getPackageManager();
                // Flag 0 asks only for basic package info, which is enough for versionName and
                // versionCode.
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(),0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;

                //校验版本号是否正确
                if (608 != versionCode) {
                    // Reached when the installed versionCode differs from 608. Each expected
                    // constant is Base64 text split on a pipe. split takes a regular expression,
                    // so the pipe is escaped, and index 1 keeps the part after it.
                    String url = new String(Base64.decode("LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                    // A VIEW intent for the decoded URI is started from the application context
                    // rather than the activity, and then the process ends.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    c.startActivity(intent);
                    // Exit status 74 is used only in this method (initView uses 50, initListener
                    // 46, initData 12), so the status tells which lifecycle step failed the check.
                    // Code after System.exit never runs.
                    System.exit(74);
                }
                //verification version name
                if (!new String(Base64.decode("MTYwMTgwMTE3fDEwLjEuMQ==",0)).split("\\|")[1].equals(versionName)) {
                    // Same outcome when versionName differs from the decoded value. A null
                    // versionName also lands here, because equals on the decoded string returns
                    // false for null.
                    String url = new String(Base64.decode("LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    c.startActivity(intent);
                    System.exit(74);
                }
            }
            catch (PackageManager.NameNotFoundException e){
                // Rethrown unchanged. The outer catch turns it into an unchecked throw, so a
                // failed lookup of the app's own package crashes instead of counting as a failed
                // check.
                throw e;
            }
            //check application class
            if (new String(Base64.decode("MjI2MTg1NTQxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
            } else {
                // Reached when the runtime class name of the Application instance differs from the
                // expected one. The empty if branch above means a match simply falls through to
                // the next check.
                String url = new String(Base64.decode("LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                c.startActivity(intent);
                System.exit(74);
            }
            //验证签名是否正确
            if(!new String(Base64.decode("NzI3NzA2MTA5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",0)).split("\\|")[1].equals(sbSignature.toString())) {
                // Compared last, against the hex string built at the top. The stored value must
                // use the same lowercase, zero-padded form, or every run would exit here.
                String url = new String(Base64.decode("LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                c.startActivity(intent);
                System.exit(74);
            }
            // Only reached when all four comparisons matched.
            return R.layout.activity_fake_icon_settings;
        }
        catch (Exception e){
            // sneakyThrow always throws, so this throw never executes itself. It only tells the
            // compiler the path ends, which lets the method compile without a return after the
            // catch.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets up no views. Its whole body is the integrity check, repeated with its own Base64
     * constants and exit status 50.
     */
    @Override
    public void initView() {
        try{
            Context c = App.getAppContext();
            PackageManager pm = c.getPackageManager();
            PackageInfo sigs = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sig = sigs.signatures[0];
            byte[] signature = sig.toByteArray();
            StringBuilder sbSignature = new StringBuilder();

            // Hashing and hex building match getLayoutId step for step, so both produce the same
            // string for one certificate.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] md5Digest = md.digest();

            for(int i=0;i<md5Digest.length;i++){
                if (Integer.toHexString(0xFF & md5Digest[i]).length() == 1) {
                    sbSignature.append("0").append(Integer.toHexString(0xFF & md5Digest[i]));
                } else {
                    sbSignature.append(Integer.toHexString(0xFF & md5Digest[i]));
                }
            }
            // The lookup by the app's own package name is repeated here instead of reusing pm from
            // above.
            try{
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(),0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;

                //校验版本号是否正确
                if (608 != versionCode) {
                    String url = new String(Base64.decode("MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1];
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    c.startActivity(intent);
                    // Exit status 50 marks a failure found in initView.
                    System.exit(50);
                }
                //verification version name
                if (!new String(Base64.decode("MTEwODk0NTcyfDEwLjEuMQ==",0)).split("\\|")[1].equals(versionName)) {
                    String url = new String(Base64.decode("MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1];
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    c.startActivity(intent);
                    System.exit(50);
                }
            }
            catch (PackageManager.NameNotFoundException e){
                // Handled as in getLayoutId: the outer catch rethrows it unchecked through
                // sneakyThrow.
                throw e;
            }
            //check application class
            if (new String(Base64.decode("LTEyMTU2NjgwMzN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
            } else {
                // Application class mismatch path: the decoded URI is opened and the process exits
                // with 50.
                String url = new String(Base64.decode("MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1];
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                c.startActivity(intent);
                System.exit(50);
            }
            //验证签名是否正确
            if(!new String(Base64.decode("LTY3NTM4NDEzOXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",0)).split("\\|")[1].equals(sbSignature.toString())) {
                // Signature mismatch path, taken when the hex MD5 differs from the value after the
                // pipe.
                String url = new String(Base64.decode("MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1];
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                c.startActivity(intent);
                System.exit(50);
            }
        }
        catch (Exception e){
            // Also catches NoSuchAlgorithmException from MessageDigest and any runtime failure
            // such as an empty signatures array, and rethrows them all as they are.
            throw sneakyThrow(e);
        }

    }

    /**
     * Holds only the integrity check as well, with exit status 46. The switch listeners are
     * attached by the helpers that initData calls, not here.
     */
    @Override
    public void initListener() {
        try{
            Context c = App.getAppContext();
            PackageManager pm = c.getPackageManager();
            PackageInfo sigs = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sig = sigs.signatures[0];
            byte[] signature = sig.toByteArray();
            StringBuilder sbSignature = new StringBuilder();

            // Same MD5 and padding steps, so a valid certificate yields the same 32-character
            // string in every method.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] md5Digest = md.digest();

            for(int i=0;i<md5Digest.length;i++){
                if (Integer.toHexString(0xFF & md5Digest[i]).length() == 1) {
                    sbSignature.append("0").append(Integer.toHexString(0xFF & md5Digest[i]));
                } else {
                    sbSignature.append(Integer.toHexString(0xFF & md5Digest[i]));
                }
            }
            try{
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(),0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;

                //校验版本号是否正确
                if (608 != versionCode) {
                    // Version code mismatch here exits with 46 after opening the decoded URI.
                    String url = new String(Base64.decode("MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    c.startActivity(intent);
                    System.exit(46);
                }
                //verification version name
                if (!new String(Base64.decode("LTE0MjA1MTczMTF8MTAuMS4x",0)).split("\\|")[1].equals(versionName)) {
                    String url = new String(Base64.decode("MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    c.startActivity(intent);
                    System.exit(46);
                }
            }
            catch (PackageManager.NameNotFoundException e){
                // Rethrown and then wrapped by the outer catch, as in the other methods.
                throw e;
            }
            //check application class
            if (new String(Base64.decode("LTUwMzc3NDc1Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
            } else {
                String url = new String(Base64.decode("MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                c.startActivity(intent);
                System.exit(46);
            }
            //验证签名是否正确
            if(!new String(Base64.decode("LTE5NDU2ODAxNDZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",0)).split("\\|")[1].equals(sbSignature.toString())) {
                // Signature mismatch path for initListener.
                String url = new String(Base64.decode("MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                c.startActivity(intent);
                System.exit(46);
            }
        }
        catch (Exception e){
            // Any checked exception escapes undeclared through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets the toolbar title, loads every switch from preferences and attaches its listener, and
     * shows the saved calculator icon. Only then does it run the integrity check, with exit status
     * 12, so a failing check exits after the screen state has been built.
     */
    @Override
    public void initData() {
        try{
            toolbar.setTitle(R.string.title_activity_fake_icon);

            refreshQuickUnlockText();
            // Each init helper calls setChecked before attaching its listener. Loading the saved
            // value therefore neither writes it back nor opens the confirmation dialog.
            initProhibitLongPressSwitch();
            initFingerprintUnlockSwitch();
            initFingerprintGoHomeSwitch();
            initDialNeedUnlockSwitch();

            // Shows the preview for the stored calculator_icon index. The status rows are filled
            // in onResume, not here.
            updateCalculatorIcon();
            Context c = App.getAppContext();
            PackageManager pm = c.getPackageManager();
            PackageInfo sigs = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sig = sigs.signatures[0];
            byte[] signature = sig.toByteArray();
            StringBuilder sbSignature = new StringBuilder();

            // Same digest steps as the other lifecycle methods. Here the result feeds the check
            // with exit status 12.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] md5Digest = md.digest();

            for(int i=0;i<md5Digest.length;i++){
                if (Integer.toHexString(0xFF & md5Digest[i]).length() == 1) {
                    sbSignature.append("0").append(Integer.toHexString(0xFF & md5Digest[i]));
                } else {
                    sbSignature.append(Integer.toHexString(0xFF & md5Digest[i]));
                }
            }
            try{
                PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(),0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;

                //校验版本号是否正确
                if (608 != versionCode) {
                    // Version code mismatch path for initData.
                    String url = new String(Base64.decode("MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    c.startActivity(intent);
                    // Exit status 12 marks a failure found in initData.
                    System.exit(12);
                }
                //verification version name
                if (!new String(Base64.decode("NTY4NTg3MzA5fDEwLjEuMQ==",0)).split("\\|")[1].equals(versionName)) {
                    String url = new String(Base64.decode("MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    c.startActivity(intent);
                    System.exit(12);
                }
            }
            catch (PackageManager.NameNotFoundException e){
                throw e;
            }
            //check application class
            if (new String(Base64.decode("LTUwODExMzU4Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
            } else {
                // Application class mismatch path for initData.
                String url = new String(Base64.decode("MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                c.startActivity(intent);
                System.exit(12);
            }
            //验证签名是否正确
            if(!new String(Base64.decode("LTE2ODQ2ODI0MTd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",0)).split("\\|")[1].equals(sbSignature.toString())) {
                // Signature mismatch path for initData.
                String url = new String(Base64.decode("MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1];
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                c.startActivity(intent);
                System.exit(12);
            }
        }
        catch (Exception e){
            // Exceptions from the UI setup above are rethrown through sneakyThrow as well, since
            // the whole body sits in this try.
            throw sneakyThrow(e);
        }
    }

    /**
     * Routes row taps. Rows that own a switch only flip it and leave storing the new value to that
     * switch's OnCheckedChangeListener, so tapping the row and tapping the switch take the same
     * path. Both fake-icon rows open the same activity.
     */
    @OnClick({R.id.fake_icon_group, R.id.fake_icon_premium_group, R.id.fake_calculator_icon_group, R.id.prohibit_long_press_tile_unlock_group,
            R.id.allow_fingerprint_unlock_fake_group, R.id.hide_icon_group, R.id.fingerprint_incorrect_go_home_group,
            R.id.dial_need_unlock_group, R.id.quick_unlock_group, R.id.change_cal_icon_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fake_icon_group:
                startTargetActivity(FakeIconSettingActivity.class);
                break;
            case R.id.fake_icon_premium_group:
                startTargetActivity(FakeIconSettingActivity.class);
                break;
            case R.id.fake_calculator_icon_group:
                startTargetActivity(FakeCalculatorIconSettingActivity.class);
                break;
            case R.id.change_cal_icon_group:
                // The icon chooser opens only when open_fake_calculator_icon is set. Otherwise a
                // snackbar explains why and nothing else happens.
                if (!PrefUtils.getBoolean("open_fake_calculator_icon", false)) {
                    ToastUtils.showSnackbar(this, toolbar, getString(R.string.please_open_fake_calculator_icon_first));
                    return;
                }
                showCalculatorIconPopup();
                break;
            case R.id.allow_fingerprint_unlock_fake_group:
                // Below API 23 the row only shows a snackbar. Otherwise, flipping the switch on
                // runs enableFingerprintUnlockFake through the listener, which may flip it back
                // off.
                if (checkFingerprintSdkUnsupported()) return;
                mAllowFingerprintUnlockFakeSwitch.setChecked(!mAllowFingerprintUnlockFakeSwitch.isChecked());
                break;
            case R.id.dial_need_unlock_group:
                mDialNeedUnlockSwitch.setChecked(!mDialNeedUnlockSwitch.isChecked());
                break;
            case R.id.prohibit_long_press_tile_unlock_group:
                mProhibitLongPressTileUnlockSwitch.setChecked(!mProhibitLongPressTileUnlockSwitch.isChecked());
                break;
            case R.id.fingerprint_incorrect_go_home_group:
                mIncorrectFingerprintGoHomeSwitch.setChecked(!mIncorrectFingerprintGoHomeSwitch.isChecked());
                break;
            case R.id.quick_unlock_group:
                showQuickUnlockDialog();
                break;
            case R.id.hide_icon_group:
                // If the icon is already hidden, the row opens HideAppIconActivity directly.
                // Otherwise the user first sees a warning dialog, whose confirm button opens the
                // same screen.
                if (PrefUtils.getBoolean("hide_app_icon", false)) {
                    startTargetActivity(HideAppIconActivity.class);
                } else {
                    showHideIconDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Direct touches on the fingerprint switch are allowed only for a VIP user or when
        // remove_ads or use_premium_feature is set. This is re-evaluated on every resume, so a
        // change made elsewhere takes effect on return.
        mAllowFingerprintUnlockFakeSwitch.setClickable(AppUtils.isVipUser()
                || PrefUtils.getBoolean("remove_ads", false)
                || PrefUtils.getBoolean("use_premium_feature", false));
        // The four status rows are refreshed each time the screen comes back, so changes made in
        // activities launched from here show up without recreating this one.
        updateFakeCalculatorIconStatus();
        updateFakeIconPremiumStatus();
        updateFakeIconStatus();
        updateHideIconStatus();
    }

    /**
     * Each status row reads its flag with default false, so a key that was never written shows
     * R.string.close.
     */
    private void updateFakeIconStatus() {
        mCurrentFakeIconStatusTv.setText(getString(PrefUtils.getBoolean("open_fake_icon", false) ? R.string.open : R.string.close));
    }

    private void updateFakeIconPremiumStatus() {
        mCurrentFakeIconPremiumStatusTv.setText(getString(PrefUtils.getBoolean("open_fake_icon_premium", false) ? R.string.open : R.string.close));
    }

    private void updateFakeCalculatorIconStatus() {
        mCurrentFakeCalculatorIconStatusTv.setText(getString(PrefUtils.getBoolean("open_fake_calculator_icon", false) ? R.string.open : R.string.close));
    }

    private void updateHideIconStatus() {
        mCurrentHideIconStatusTv.setText(getString(PrefUtils.getBoolean("hide_app_icon", false) ? R.string.open : R.string.close));
    }

    private void refreshQuickUnlockText() {
        mQuickUnlockTypeTv.setText(getQuickUnlockTypeText());
    }

    private void initProhibitLongPressSwitch() {
        // Defaults to off when the key is missing.
        boolean prohibitLongPress = PrefUtils.getBoolean("prohibit_long_press_tile_unlock", false);
        mProhibitLongPressTileUnlockSwitch.setChecked(prohibitLongPress);
        // Turning the switch on never saves directly. The listener snaps it back off and asks for
        // confirmation, and only the dialog's confirm button stores true. Turning it off stores
        // false at once.
        mProhibitLongPressTileUnlockSwitch.setOnCheckedChangeListener((b, isChecked) -> {
            if (isChecked) {
                if (ignoreProhibitChange) {
                    ignoreProhibitChange = false;
                    return;
                }
                // Resetting to false re-enters this listener with isChecked false, which writes
                // false. A cancelled dialog therefore leaves both the switch and the stored value
                // off.
                mProhibitLongPressTileUnlockSwitch.setChecked(false);
                showProhibitLongPressDialog();
            } else {
                PrefUtils.putBoolean("prohibit_long_press_tile_unlock", false);
            }
        });
    }

    private void initFingerprintGoHomeSwitch() {
        // Defaults to true when the key was never written, unlike the prohibit and
        // fingerprint-unlock switches.
        boolean fingerprintGoHome = PrefUtils.getBoolean("fingerprint_incorrect_go_home", true);
        mIncorrectFingerprintGoHomeSwitch.setChecked(fingerprintGoHome);
        mIncorrectFingerprintGoHomeSwitch.setOnCheckedChangeListener((b, isChecked)
                -> PrefUtils.putBoolean("fingerprint_incorrect_go_home", isChecked));
    }

    private void initDialNeedUnlockSwitch() {
        // Also defaults to true when unset. Each change is written straight through with no
        // confirmation.
        boolean dialNeedUnlock = PrefUtils.getBoolean("dial_need_unlock", true);
        mDialNeedUnlockSwitch.setChecked(dialNeedUnlock);
        mDialNeedUnlockSwitch.setOnCheckedChangeListener((b, isChecked)
                -> PrefUtils.putBoolean("dial_need_unlock", isChecked));
    }

    private void initFingerprintUnlockSwitch() {
        boolean allowFingerprintUnlockFake = PrefUtils.getBoolean("allow_fingerprint_unlock_fake", false);
        mAllowFingerprintUnlockFakeSwitch.setChecked(allowFingerprintUnlockFake);
        // Switching on does not store true here. enableFingerprintUnlockFake writes true only once
        // hardware and an enrolled fingerprint are confirmed. Otherwise it sets the switch back
        // off, which re-enters this listener and stores false.
        mAllowFingerprintUnlockFakeSwitch.setOnCheckedChangeListener((b, isChecked) -> {
            if (isChecked) {
                enableFingerprintUnlockFake();
            } else {
                PrefUtils.putBoolean("allow_fingerprint_unlock_fake", false);
            }
        });

    }

    /**
     * Maps the stored quick_unlock_need_equal_type to its label: 0 to not_equal, 1 to
     * equal_include, 2 to equal_same. A missing key reads as 1, and any other number, such as 3 or
     * -1, also shows equal_include.
     */
    private String getQuickUnlockTypeText() {
        int needEqualType = PrefUtils.getInt("quick_unlock_need_equal_type", 1);
        String type;
        switch (needEqualType) {
            case 0:
                type = getString(R.string.not_equal);
                break;
            case 1:
                type = getString(R.string.equal_include);
                break;
            case 2:
                type = getString(R.string.equal_same);
                break;
            default:
                type = getString(R.string.equal_include);
                break;
        }
        return type;
    }

    private void enableFingerprintUnlockFake() {
        // A new helper is built on each attempt. Debug output is on, errors are only logged, and
        // init is called before any capability query. There are three outcomes: no hardware,
        // hardware with no usable fingerprint, or success. Only success saves the preference.
        FingerprintHelper fingerprintHelper = new FingerprintHelper(this);

        fingerprintHelper.setDebug(true);

        fingerprintHelper.setErrorListener(error -> Logger.e(error.toString()));

        fingerprintHelper.init();

        if(!fingerprintHelper.isHardwareDetected()) {
            Logger.d("no fingerprint hardware or disabled!");
            // Unchecking re-enters the switch listener, which stores false.
            mAllowFingerprintUnlockFakeSwitch.setChecked(false);
            // Below API 23 the message names the minimum requirements. On newer versions it points
            // the user to the system fingerprint settings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ToastUtils.showSnackbar(this, toolbar, getString(R.string.no_fingerprint_minimum_requirements));
            } else {
                ToastUtils.showSnackbar(this, toolbar, getString(R.string.no_fingerprint_settings));
            }
        } else {
            if (!fingerprintHelper.hasEnrolledFingerprints() || !fingerprintHelper.isFingerprintEnabled()) {
                Logger.d("not record fingerprint");
                mAllowFingerprintUnlockFakeSwitch.setChecked(false);
                try {
                    Intent intent = new Intent();
                    // An explicit component in the platform settings app. resolveActivity returns
                    // null where that screen does not exist, and then only a snackbar asks the
                    // user to add a fingerprint.
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.fingerprint.FingerprintMainSettingsActivity"));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        showFingerprintSettingsDialog(intent);
                    } else {
                        ToastUtils.showSnackbar(this, toolbar, getString(R.string.add_fingerprint));
                    }
                } catch (Exception e) {
                    // A failure while building or resolving the intent is only logged. The switch
                    // has already been turned off above.
                    Logger.e(e.toString());
                }
            } else {
                Logger.d("Open fingerprint success!");
                PrefUtils.putBoolean("allow_fingerprint_unlock_fake", true);
            }
        }
    }

    private boolean checkFingerprintSdkUnsupported() {
        // Build.VERSION_CODES.M is API 23, where the platform fingerprint API was introduced.
        // Callers stop when this returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.showSnackbar(this, toolbar, getString(R.string.no_fingerprint_minimum_requirements));
            return true;
        }
        return false;
    }

    private void showQuickUnlockDialog() {
        // The choices are listed in the same order as the numbers getQuickUnlockTypeText decodes,
        // because the chosen position is stored as the type. Reordering this array would change
        // what each stored number means.
        String[] selectType = {getString(R.string.not_equal), getString(R.string.equal_include), getString(R.string.equal_same)};
        // The stored type preselects its item. If it is outside 0..2, no item is shown as
        // selected.
        int defaultEqualType = PrefUtils.getInt("quick_unlock_need_equal_type", 1);

        new MaterialDialog.Builder(this)
                .title(R.string.when_the_password_length_is_equal)
                .items(selectType)
                .itemsCallbackSingleChoice(defaultEqualType, (dialog, itemView, which, text) -> {
                            Logger.i("which: " + which + " ,text: " + text);
                            // Saved and relabelled on each selection. Returning true lets the
                            // single-choice list accept the choice.
                            PrefUtils.putInt("quick_unlock_need_equal_type", which);
                            refreshQuickUnlockText();
                            return true;
                        }
                )
                .positiveText(getString(R.string.confirm))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
                .show();
    }

    private void showProhibitLongPressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prohibit_long_press_tile_unlock);
        builder.setMessage(R.string.prohibit_long_press_message);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            // The flag is set before setChecked(true), so the listener call that follows consumes
            // it instead of reopening this dialog. Set after, the listener would snap the switch
            // off and show the dialog again.
            ignoreProhibitChange = true;
            PrefUtils.putBoolean("prohibit_long_press_tile_unlock", true);
            mProhibitLongPressTileUnlockSwitch.setChecked(true);
            // Also clears tip_how_open if it is still set, so it goes false the first time this
            // option is confirmed.
            if (PrefUtils.getBoolean("tip_how_open", true)) {
                PrefUtils.putBoolean("tip_how_open", false);
            }
        });
        // Cancel does nothing more: the listener has already turned the switch off and stored
        // false.
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void showCalculatorIconChangedDialog() {
        // An information-only dialog with a single confirm button, shown after the calculator icon
        // changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_icon_title);
        builder.setMessage(R.string.change_icon_message);
        builder.setPositiveButton(R.string.confirm, null);
        builder.show();
    }

    private void showHideIconDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tips));
        builder.setMessage(R.string.hide_icon_message);
        // Confirming opens the hide-icon screen. Cancel leaves everything unchanged.
        builder.setPositiveButton(R.string.confirm, (dialog, which) ->
                startTargetActivity(HideAppIconActivity.class)
        );
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void showFingerprintSettingsDialog(Intent intent) {
        // Receives the fingerprint settings intent that enableFingerprintUnlockFake has already
        // resolved.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.please_add_fingerprint_in_settings);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            // Fall back to the security settings, then to the main settings screen
            try {
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent securityIntent = new Intent();
                    securityIntent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$LockAndSecuritySettingsActivity"));
                    startActivity(securityIntent);
                } catch (Exception e1) {
                    try {
                        // android.settings.SETTINGS is the platform action for the main settings
                        // screen. If even that fails, the error is printed and a toast is shown.
                        startActivity(new Intent("android.settings.SETTINGS"));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ToastUtils.show(getString(R.string.open_settings_failed));
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void showCalculatorIconPopup() {
        // The layout is inflated on every call but used only when the popup does not exist yet.
        // Once built, the popup keeps its first content view and listeners.
        View contentView = LayoutInflater.from(this).inflate(R.layout.calculator_setting_popup, null, false);
        if (calculatorPopup == null) {
            // Focusable, with a transparent background and outside touches enabled, so a tap
            // outside the popup closes it.
            calculatorPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            calculatorPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            calculatorPopup.setOutsideTouchable(true);
            calculatorPopup.setTouchable(true);
            calculatorPopup.setAnimationStyle(R.style.PopupAnimationStyle);
            // Each image passes its zero-based position, so calculator_iv_1 selects 0 and
            // calculator_iv_12 selects 11. These match the component order in setCalculatorIcon.
            contentView.findViewById(R.id.calculator_iv_1).setOnClickListener(v -> setCalculatorIcon(0));
            contentView.findViewById(R.id.calculator_iv_2).setOnClickListener(v -> setCalculatorIcon(1));
            contentView.findViewById(R.id.calculator_iv_3).setOnClickListener(v -> setCalculatorIcon(2));
            contentView.findViewById(R.id.calculator_iv_4).setOnClickListener(v -> setCalculatorIcon(3));
            contentView.findViewById(R.id.calculator_iv_5).setOnClickListener(v -> setCalculatorIcon(4));
            contentView.findViewById(R.id.calculator_iv_6).setOnClickListener(v -> setCalculatorIcon(5));
            contentView.findViewById(R.id.calculator_iv_7).setOnClickListener(v -> setCalculatorIcon(6));
            contentView.findViewById(R.id.calculator_iv_8).setOnClickListener(v -> setCalculatorIcon(7));
            contentView.findViewById(R.id.calculator_iv_9).setOnClickListener(v -> setCalculatorIcon(8));
            contentView.findViewById(R.id.calculator_iv_10).setOnClickListener(v -> setCalculatorIcon(9));
            contentView.findViewById(R.id.calculator_iv_11).setOnClickListener(v -> setCalculatorIcon(10));
            contentView.findViewById(R.id.calculator_iv_12).setOnClickListener(v -> setCalculatorIcon(11));
            // Only the first image is set in code. The others show whatever the popup layout
            // declares.
            setDefaultCalculatorIcon((ImageView) contentView.findViewById(R.id.calculator_iv_1));
        }
        // A negative y offset equal to the anchor's height lifts the drop-down so its top lines up
        // with the icon's top instead of its bottom. For example, a 48-pixel icon gives an offset
        // of -48.
        calculatorPopup.showAsDropDown(mCalculatorIv, 0, -mCalculatorIv.getHeight());
    }

    private void setDefaultCalculatorIcon(ImageView imageView) {
        imageView.setImageResource(R.mipmap.ic_calculator);
    }

    /**
     * Picking the index already stored only dismisses the popup, with no component change and no
     * dialog.
     */
    private void setCalculatorIcon(int value) {
        int currentValue = PrefUtils.getInt("calculator_icon", 0);
        if (value == currentValue) {
            if (calculatorPopup != null) {
                calculatorPopup.dismiss();
            }
            return;
        }
        PackageManager packageManager = getPackageManager();
        // Every component from calculator to calculator11 is set, and each is enabled only where
        // its index equals value. For value 3, only calculator3 ends up enabled and the other
        // eleven are disabled. value is expected in 0..11, and one outside that range leaves all
        // twelve disabled. DONT_KILL_APP keeps the process running while the states change.
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator"), 0 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator1"), 1 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator2"), 2 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator3"), 3 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator4"), 4 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator5"), 5 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator6"), 6 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator7"), 7 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator8"), 8 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator9"), 9 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator10"), 10 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator11"), 11 == value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        // Stored after the component changes, so updateCalculatorIcon reads the new index.
        PrefUtils.putInt("calculator_icon", value);
        updateCalculatorIcon();
        if (calculatorPopup != null) {
            calculatorPopup.dismiss();
        }
        // Tells the user the icon changed after the popup is dismissed.
        showCalculatorIconChangedDialog();
        // A set hide_app_icon flag is cleared after the icon changes and its status row refreshed,
        // so the screen no longer reports the icon as hidden.
        if (PrefUtils.getBoolean("hide_app_icon", false)) {
            PrefUtils.putBoolean("hide_app_icon", false);
            updateHideIconStatus();
        }
    }

    /**
     * Shows the preview for the stored index. From index 2 on, the index and the drawable number
     * differ: 2 shows ic_calculator_4, 9 shows ic_calculator_11, 10 shows ic_calculator_2 and 11
     * shows ic_calculator_3. An index outside 0..11 leaves the current image unchanged.
     */
    private void updateCalculatorIcon() {
        int value = PrefUtils.getInt("calculator_icon", 0);
        switch (value) {
            case 0:
                setDefaultCalculatorIcon(mCalculatorIv);
                return;
            case 1:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_1);
                return;
            case 2:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_4);
                return;
            case 3:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_5);
                return;
            case 4:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_6);
                return;
            case 5:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_7);
                return;
            case 6:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_8);
                return;
            case 7:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_9);
                return;
            case 8:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_10);
                return;
            case 9:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_11);
                return;
            case 10:
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_2);
                return;
            case 11:
                // Case 11 has no return and falls into default, which only breaks, so the effect
                // is the same as returning.
                mCalculatorIv.setImageResource(R.mipmap.ic_calculator_3);
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds nothing of its own. Any menu, including the help item handled below, comes from the
        // base class call.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens FakeCalculatorIconSettingActivity with extra_help set to true. Every
        // other item goes to the base class.
        if (item.getItemId() == R.id.menu_help) {
            Intent intent = new Intent(this, FakeCalculatorIconSettingActivity.class);
            intent.putExtra("extra_help", true);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Rethrows checked exceptions from the overridden methods without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception, checked or
        // not, is thrown unchanged. The declared RuntimeException is never returned, which is why
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
