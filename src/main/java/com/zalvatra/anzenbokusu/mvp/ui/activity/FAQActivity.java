/*
 * Shows a list of FAQ rows whose explanations expand and collapse when tapped, and runs the same
 * package check inside four of the lifecycle hooks it overrides. getLayoutId, initView, initData
 * and initListener each hash the first signing certificate with MD5. Each then compares the
 * installed version code, version name, application class name and that hash against embedded
 * values, and on any mismatch opens a web page and ends the process with a status code specific to
 * that hook. A tap on a row flips that row's boolean field and passes the flag, the explanation
 * container and the arrow icon to toggleExplanation. Checked exceptions from the package lookups
 * leave the hooks through sneakyRethrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;

import java.security.MessageDigest;

public class FAQActivity extends BaseActivity {

	/**
	 * The toolbar's only use here is in initData, where its title is set, so it must be bound
	 * before that hook runs or that call fails with a NullPointerException.
	 */
	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	/**
	 * Change-mobile entry; the following entries repeat the same row / container / icon / title /
	 * text grouping, each keyed by its own view ids.
	 */
	@BindView(R.id.rl_faq_change_mobile)
	RelativeLayout mChangeMobileGroup;
	@BindView(R.id.mChangeMobileExplanationGroup)
	LinearLayout mChangeMobileExplanationGroup;
	@BindView(R.id.mChangeMobileIv)
	ImageView mChangeMobileIv;
	@BindView(R.id.mChangeMobileTv)
	TextView mChangeMobileTv;
	@BindView(R.id.mChangeMobileExplanationTv)
	TextView mChangeMobileExplanationTv;

	@BindView(R.id.rl_faq_uninstall_app_find_encrypt_file)
	RelativeLayout mUninstallAppFindEncryptFileGroup;
	@BindView(R.id.mUninstallAppFindEncryptFileExplanationGroup)
	LinearLayout mUninstallAppFindEncryptFileExplanationGroup;
	@BindView(R.id.mUninstallAppFindEncryptFileIv)
	ImageView mUninstallAppFindEncryptFileIv;
	@BindView(R.id.mUninstallAppFindEncryptFileTv)
	TextView mUninstallAppFindEncryptFileTv;
	@BindView(R.id.mUninstallAppFindEncryptFileExplanationTv)
	TextView mUninstallAppFindEncryptFileExplanationTv;

	@BindView(R.id.rl_faq_dial_open_fail)
	RelativeLayout mDialOpenFailGroup;
	@BindView(R.id.mDialOpenFailExplanationGroup)
	LinearLayout mDialOpenFailExplanationGroup;
	@BindView(R.id.mDialOpenFailIv)
	ImageView mDialOpenFailIv;
	@BindView(R.id.mDialOpenFailTv)
	TextView mDialOpenFailTv;
	@BindView(R.id.mDialOpenFailExplanationTv)
	TextView mDialOpenFailExplanationTv;

	@BindView(R.id.rl_faq_intruder_shoot_not_capture)
	RelativeLayout mIntruderShootNotCaptureGroup;
	@BindView(R.id.mIntruderShootNotCaptureExplanationGroup)
	LinearLayout mIntruderShootNotCaptureExplanationGroup;
	@BindView(R.id.mIntruderShootNotCaptureIv)
	ImageView mIntruderShootNotCaptureIv;
	@BindView(R.id.mIntruderShootNotCaptureTv)
	TextView mIntruderShootNotCaptureTv;
	@BindView(R.id.mIntruderShootNotCaptureExplanationTv)
	TextView mIntruderShootNotCaptureExplanationTv;

	@BindView(R.id.rl_faq_app_unable_uninstall)
	RelativeLayout mAppUnableUninstallGroup;
	@BindView(R.id.mAppUnableUninstallExplanationGroup)
	LinearLayout mAppUnableUninstallExplanationGroup;
	@BindView(R.id.mAppUnableUninstallIv)
	ImageView mAppUnableUninstallIv;
	@BindView(R.id.mAppUnableUninstallTv)
	TextView mAppUnableUninstallTv;
	@BindView(R.id.mAppUnableUninstallExplanationTv)
	TextView mAppUnableUninstallExplanationTv;

	@BindView(R.id.rl_faq_file_prevent_lose_way)
	RelativeLayout mFilePreventLoseWayGroup;
	@BindView(R.id.mFilePreventLoseWayExplanationGroup)
	LinearLayout mFilePreventLoseWayExplanationGroup;
	@BindView(R.id.mFilePreventLoseWayIv)
	ImageView mFilePreventLoseWayIv;
	@BindView(R.id.mFilePreventLoseWayTv)
	TextView mFilePreventLoseWayTv;
	@BindView(R.id.mFilePreventLoseWayExplanationTv)
	TextView mFilePreventLoseWayExplanationTv;

	@BindView(R.id.rl_faq_encrypt_decrypt_time_slow)
	RelativeLayout mEncryptDecryptTimeSlowGroup;
	@BindView(R.id.mEncryptDecryptTimeSlowExplanationGroup)
	LinearLayout mEncryptDecryptTimeSlowExplanationGroup;
	@BindView(R.id.mEncryptDecryptTimeSlowIv)
	ImageView mEncryptDecryptTimeSlowIv;
	@BindView(R.id.mEncryptDecryptTimeSlowTv)
	TextView mEncryptDecryptTimeSlowTv;
	@BindView(R.id.mEncryptDecryptTimeSlowExplanationTv)
	TextView mEncryptDecryptTimeSlowExplanationTv;

	@BindView(R.id.rl_faq_encrypt_file_storage_path)
	RelativeLayout mEncryptFileStoragePathGroup;
	@BindView(R.id.mEncryptFileStoragePathExplanationGroup)
	LinearLayout mEncryptFileStoragePathExplanationGroup;
	@BindView(R.id.mEncryptFileStoragePathIv)
	ImageView mEncryptFileStoragePathIv;
	@BindView(R.id.mEncryptFileStoragePathTv)
	TextView mEncryptFileStoragePathTv;
	@BindView(R.id.mEncryptFileStoragePathExplanationTv)
	TextView mEncryptFileStoragePathExplanationTv;

	@BindView(R.id.rl_faq_app_lock_fail)
	RelativeLayout mFaqAppLockFailGroup;
	@BindView(R.id.mAppLockFailExplanationGroup)
	LinearLayout mAppLockFailExplanationGroup;
	@BindView(R.id.mAppLockFailIv)
	ImageView mAppLockFailIv;
	@BindView(R.id.mAppLockFailTv)
	TextView mAppLockFailTv;
	@BindView(R.id.mAppLockFailExplanationTv)
	TextView mAppLockFailExplanationTv;

	@BindView(R.id.rl_faq_account_info_can_not_update)
	RelativeLayout mAccountInfoCanNotUpdateGroup;
	@BindView(R.id.mAccountInfoCanNotUpdateExplanationGroup)
	LinearLayout mAccountInfoCanNotUpdateExplanationGroup;
	@BindView(R.id.mAccountInfoCanNotUpdateIv)
	ImageView mAccountInfoCanNotUpdateIv;
	@BindView(R.id.mAccountInfoCanNotUpdateTv)
	TextView mAccountInfoCanNotUpdateTv;
	@BindView(R.id.mAccountInfoCanNotUpdateExplanationTv)
	TextView mAccountInfoCanNotUpdateExplanationTv;

	@BindView(R.id.mAccessibilitySwitchCloseExplanationGroup)
	LinearLayout mAccessibilitySwitchCloseExplanationGroup;
	@BindView(R.id.mAccessibilitySwitchCloseIv)
	ImageView mAccessibilitySwitchCloseIv;

	/**
	 * One flag per entry, paired by name with the container and icon passed to toggleExplanation.
	 * All start false, so the first tap on a row sets true and shows its explanation. The flags
	 * are plain fields, not written to the saved-instance Bundle, so they reset to collapsed if
	 * the activity is recreated.
	 */
	private boolean changeMobileExpanded = false;
	private boolean uninstallAppFindEncryptFileExpanded = false;
	private boolean dialOpenFailExpanded = false;
	private boolean intruderShootNotCaptureExpanded = false;
	private boolean appUnableUninstallExpanded = false;
	private boolean filePreventLoseWayExpanded = false;
	private boolean encryptDecryptTimeSlowExpanded = false;
	private boolean encryptFileStoragePathExpanded = false;
	private boolean appLockFailExpanded = false;
	private boolean accountInfoCanNotUpdateExpanded = false;
	private boolean accessibilitySwitchCloseExpanded = false;

	/**
	 * Supplies the layout resource to BaseActivity, but only after the package check has passed;
	 * if any comparison fails the process exits before a value is returned.
	 */
	@Override
	public int getLayoutId() {
        try{
            try{
                // Integrity check: signature MD5, version and application class; exits when they do not match
                Context mContext = App.getAppContext();
                // Only the first entry of the signatures array is hashed, so any additional
                // signing certificates do not affect the result.
                byte[] buffer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sgnatureHexCode = new StringBuilder();
                MessageDigest md5;
                // MD5 yields a 16-byte digest, which the loop below turns into a 32-character
                // lowercase hex string.
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(buffer);
                byte[] messageDigest = md5.digest();
                // Each byte is masked to 0..255 before formatting, because a negative byte would
                // otherwise print as eight hex digits. For example, byte 0x0A gives "a", which is
                // one character, so "0" is prepended to make "0a"; byte -1 gives 255, which
                // formats as "ff".
                for (int i = 0; i < messageDigest.length; i++) {
                    String h = Integer.toHexString(0xFF & messageDigest[i]);
                    if (h.length() == 1) {
                        sgnatureHexCode.append("0");
                    }
                    sgnatureHexCode.append(h);
                }
                try{
                    // A second lookup with flags 0 is enough here because only versionCode and
                    // versionName are read.
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),0);
                    int versionCode = packageInfo.versionCode;
                    String versionName = packageInfo.versionName;
                    // The installed version code must equal exactly 608; any other value takes the
                    // open-page-and-exit path.
                    if (608 != versionCode){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Every embedded value in these checks is stored as Base64 text that, once
                        // decoded, is split on the pipe character (escaped because split takes a
                        // regex), keeping only element 1; whatever precedes the first pipe is
                        // discarded.
                        Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTIwODczNzc1ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_uri_browsers);
                        mContext.startActivity(intent);
                        // Ends the whole process with status 26, the code used by every failing
                        // check in this method, so the launched page is the last thing the app
                        // does.
                        System.exit(26);
                    }
                    // equals is called on the decoded constant, so a null versionName counts as a
                    // mismatch rather than throwing.
                    if (!new String(android.util.Base64.decode("LTE5OTYxMDc3MjF8MTAuMS4x", android.util.Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTIwODczNzc1ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_uri_browsers);
                        mContext.startActivity(intent);
                        System.exit(26);
                    }
                }catch (PackageManager.NameNotFoundException e){
                    // A missing package is passed on unchanged to the outer handlers and finally
                    // out through sneakyRethrow.
                    throw e;
                }
                // getClass().getName() on the application context gives the fully qualified name
                // of the running Application subclass, and this must match the decoded name
                // exactly.
                if (!new String(android.util.Base64.decode("LTEwMTY2NTYzMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTIwODczNzc1ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_uri_browsers);
                    mContext.startActivity(intent);
                    System.exit(26);
                }
                // The hex string built above is lowercase and compared case-sensitively, so the
                // decoded digest must use the same lowercase, zero-padded form.
                if (!new String(android.util.Base64.decode("MjA4NDE1OTA3MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(sgnatureHexCode.toString())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTIwODczNzc1ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_uri_browsers);
                    mContext.startActivity(intent);
                    System.exit(26);
                }
                // Reached only when all four comparisons matched.
                return R.layout.activity_faq;
            }catch (Exception e){
                throw e;
            }
        }catch (Throwable t) {
            // sneakyRethrow never returns; writing it after throw lets the compiler accept that
            // this method has no return on this path while still propagating checked exceptions
            // without a throws clause.
            throw sneakyRethrow(t);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only delegates to BaseActivity; no state is set up here.
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView() {
        try{
            try{
                // Integrity check: signature MD5, version and application class; exits when they do not match
                Context mContext = App.getAppContext();
                // The certificate is re-read and re-hashed on each call instead of reusing the
                // value computed in getLayoutId.
                byte[] buffer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sgnatureHexCode = new StringBuilder();
                MessageDigest md5;
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(buffer);
                byte[] messageDigest = md5.digest();
                for (int i = 0; i < messageDigest.length; i++) {
                    String h = Integer.toHexString(0xFF & messageDigest[i]);
                    if (h.length() == 1) {
                        sgnatureHexCode.append("0");
                    }
                    sgnatureHexCode.append(h);
                }
                try{
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),0);
                    int versionCode = packageInfo.versionCode;
                    String versionName = packageInfo.versionName;
                    // Version-code mismatch leads to the same page-and-exit sequence, here with
                    // status 38.
                    if (608 != versionCode){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTEzNDk1ODM0NDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_uri_browsers);
                        mContext.startActivity(intent);
                        System.exit(38);
                    }
                    // Version-name check, independent of the code check above; both must pass.
                    if (!new String(android.util.Base64.decode("LTExNjkzMDk3OTR8MTAuMS4x", android.util.Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTEzNDk1ODM0NDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_uri_browsers);
                        mContext.startActivity(intent);
                        System.exit(38);
                    }
                }catch (PackageManager.NameNotFoundException e){
                    throw e;
                }
                // Application class check for this hook.
                if (!new String(android.util.Base64.decode("MjA4OTY5MjQzNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTEzNDk1ODM0NDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_uri_browsers);
                    mContext.startActivity(intent);
                    System.exit(38);
                }
                // Signature digest check for this hook, again a case-sensitive hex match.
                if (!new String(android.util.Base64.decode("NjM5NjUyMTU5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", android.util.Base64.DEFAULT)).split("\\|")[1].equals(sgnatureHexCode.toString())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTEzNDk1ODM0NDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_uri_browsers);
                    mContext.startActivity(intent);
                    System.exit(38);
                }
                // The hook does nothing further once the checks pass.
                return;
            }catch (Exception e){
                throw e;
            }
        }catch (Throwable t) {
            // Propagates checked and unchecked failures alike without wrapping them.
            throw sneakyRethrow(t);
        }
	}

	@Override
	public void initData() {
        try{
            // The title is set before the check runs, so it is applied even on a path that then
            // exits.
            mToolbar.setTitle(R.string.text_faq);
            try{
                // Integrity check: signature MD5, version and application class; exits when they do not match
                Context mContext = App.getAppContext();
                // Same certificate hash as in the other hooks, built afresh for this call.
                byte[] buffer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sgnatureHexCode = new StringBuilder();
                MessageDigest md5;
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(buffer);
                byte[] messageDigest = md5.digest();
                for (int i = 0; i < messageDigest.length; i++) {
                    String h = Integer.toHexString(0xFF & messageDigest[i]);
                    if (h.length() == 1) {
                        sgnatureHexCode.append("0");
                    }
                    sgnatureHexCode.append(h);
                }
                try{
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),0);
                    int versionCode = packageInfo.versionCode;
                    String versionName = packageInfo.versionName;
                    // Failure in this hook exits with status 66.
                    if (608 != versionCode){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTEzNTYzMzkwMzV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_uri_browsers);
                        mContext.startActivity(intent);
                        System.exit(66);
                    }
                    // Version name must match the decoded value exactly, including a null
                    // versionName counting as a mismatch.
                    if (!new String(android.util.Base64.decode("LTE4NTIzNzU0MTR8MTAuMS4x", android.util.Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTEzNTYzMzkwMzV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_uri_browsers);
                        mContext.startActivity(intent);
                        System.exit(66);
                    }
                }catch (PackageManager.NameNotFoundException e){
                    throw e;
                }
                // Class-name comparison for this hook.
                if (!new String(android.util.Base64.decode("MTQxNDQ2NzQxNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTEzNTYzMzkwMzV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_uri_browsers);
                    mContext.startActivity(intent);
                    System.exit(66);
                }
                // Digest comparison for this hook.
                if (!new String(android.util.Base64.decode("OTk3MTc2NjQ5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", android.util.Base64.DEFAULT)).split("\\|")[1].equals(sgnatureHexCode.toString())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("LTEzNTYzMzkwMzV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_uri_browsers);
                    mContext.startActivity(intent);
                    System.exit(66);
                }
                // Reached only when all checks matched.
                return;
            }catch (Exception e){
                throw e;
            }
        }catch (Throwable t) {
            throw sneakyRethrow(t);
        }
	}

	@Override
	public void initListener() {
        try{
            try{
                // Integrity check: signature MD5, version and application class; exits when they do not match
                Context mContext = App.getAppContext();
                // The digest is computed the same way as in the other hooks, so the same embedded
                // hex value must match here.
                byte[] buffer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sgnatureHexCode = new StringBuilder();
                MessageDigest md5;
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(buffer);
                byte[] messageDigest = md5.digest();
                for (int i = 0; i < messageDigest.length; i++) {
                    String h = Integer.toHexString(0xFF & messageDigest[i]);
                    if (h.length() == 1) {
                        sgnatureHexCode.append("0");
                    }
                    sgnatureHexCode.append(h);
                }
                try{
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),0);
                    int versionCode = packageInfo.versionCode;
                    String versionName = packageInfo.versionName;
                    // Version-code check for this hook.
                    if (608 != versionCode){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("MTMwNjg5MDYzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_uri_browsers);
                        mContext.startActivity(intent);
                        System.exit(63);
                    }
                    // Version-name check for this hook.
                    if (!new String(android.util.Base64.decode("MTU2OTk5NTI0M3wxMC4xLjE=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(versionName)){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("MTMwNjg5MDYzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_uri_browsers);
                        mContext.startActivity(intent);
                        System.exit(63);
                    }
                }catch (PackageManager.NameNotFoundException e){
                    throw e;
                }
                // Application-class check for this hook.
                if (!new String(android.util.Base64.decode("LTExOTU5NjM1MjV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("MTMwNjg5MDYzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_uri_browsers);
                    mContext.startActivity(intent);
                    System.exit(63);
                }
                // Signature check for this hook.
                if (!new String(android.util.Base64.decode("LTk3OTY1NDA0NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(sgnatureHexCode.toString())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_uri_browsers = Uri.parse(new String(android.util.Base64.decode("MTMwNjg5MDYzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_uri_browsers);
                    mContext.startActivity(intent);
                    System.exit(63);
                }
                return;
            }catch (Exception e){
                throw e;
            }
        }catch (Throwable t) {
            // Failures from the package lookups surface here as their original exception types.
            throw sneakyRethrow(t);
        }
	}

	/**
	 * Applies a flag to the view pair: true makes the container VISIBLE and turns the arrow to 180
	 * degrees; false makes it GONE, so it takes no layout space, and turns the arrow back to 0.
	 * The caller must flip the flag first, because this method only reflects the value it is
	 * given.
	 */
	protected void toggleExplanation(LinearLayout explanationGroup,boolean faqExpanded,ImageView imageView){
		explanationGroup.setVisibility(faqExpanded ? View.VISIBLE : View.GONE);
		// rotation sets an absolute angle rather than adding to the current one, so repeated taps
		// alternate between 0 and 180 instead of accumulating. Starting a new animation mid-way
		// continues from the current angle over 300 ms.
		imageView.animate()
				.setDuration(300)
				.rotation(faqExpanded ? 180 : 0)
				.start();
	}

	/**
	 * Every id here must have a matching case below; an id without one falls to default and the
	 * tap has no effect.
	 */
	@OnClick({
			R.id.rl_faq_dial_open_fail,
			R.id.rl_faq_app_lock_fail,
			R.id.rl_faq_intruder_shoot_not_capture,
			R.id.rl_faq_app_unable_uninstall,
			R.id.rl_faq_encrypt_file_storage_path,
			R.id.rl_faq_change_mobile,
			R.id.rl_faq_uninstall_app_find_encrypt_file,
			R.id.rl_faq_file_prevent_lose_way,
			R.id.rl_faq_encrypt_decrypt_time_slow,
			R.id.rl_faq_account_info_can_not_update,
			R.id.rl_faq_accessibility_switch_close
	})
	public void onViewClicked(View view) {
		// Each case flips one flag and then applies it, so the stored flag always equals what
		// toggleExplanation last displayed for that entry.
		switch (view.getId()) {

			// Change-mobile row.
			case R.id.rl_faq_change_mobile:
				changeMobileExpanded = !changeMobileExpanded;
				toggleExplanation(mChangeMobileExplanationGroup,changeMobileExpanded,mChangeMobileIv);
				break;
			// Uninstall / find-encrypted-file row.
			case R.id.rl_faq_uninstall_app_find_encrypt_file:
				uninstallAppFindEncryptFileExpanded = !uninstallAppFindEncryptFileExpanded;
				toggleExplanation(mUninstallAppFindEncryptFileExplanationGroup,uninstallAppFindEncryptFileExpanded,mUninstallAppFindEncryptFileIv);
				break;
			// Dial-open-fail row.
			case R.id.rl_faq_dial_open_fail:
				dialOpenFailExpanded = !dialOpenFailExpanded;
				toggleExplanation(mDialOpenFailExplanationGroup,dialOpenFailExpanded,mDialOpenFailIv);
				break;
			// Intruder-shot row.
			case R.id.rl_faq_intruder_shoot_not_capture:
				intruderShootNotCaptureExpanded = !intruderShootNotCaptureExpanded;
				toggleExplanation(mIntruderShootNotCaptureExplanationGroup,intruderShootNotCaptureExpanded,mIntruderShootNotCaptureIv);
				break;
			// Unable-to-uninstall row.
			case R.id.rl_faq_app_unable_uninstall:
				appUnableUninstallExpanded = !appUnableUninstallExpanded;
				toggleExplanation(mAppUnableUninstallExplanationGroup,appUnableUninstallExpanded,mAppUnableUninstallIv);
				break;
			// File-prevent-lose-way row.
			case R.id.rl_faq_file_prevent_lose_way:
				filePreventLoseWayExpanded = !filePreventLoseWayExpanded;
				toggleExplanation(mFilePreventLoseWayExplanationGroup,filePreventLoseWayExpanded,mFilePreventLoseWayIv);
				break;
			// Slow encrypt/decrypt row.
			case R.id.rl_faq_encrypt_decrypt_time_slow:
				encryptDecryptTimeSlowExpanded = !encryptDecryptTimeSlowExpanded;
				toggleExplanation(mEncryptDecryptTimeSlowExplanationGroup,encryptDecryptTimeSlowExpanded,mEncryptDecryptTimeSlowIv);
				break;
			// Storage-path row.
			case R.id.rl_faq_encrypt_file_storage_path:
				encryptFileStoragePathExpanded = !encryptFileStoragePathExpanded;
				toggleExplanation(mEncryptFileStoragePathExplanationGroup,encryptFileStoragePathExpanded,mEncryptFileStoragePathIv);
				break;
			// App-lock-fail row.
			case R.id.rl_faq_app_lock_fail:
				appLockFailExpanded = !appLockFailExpanded;
				toggleExplanation(mAppLockFailExplanationGroup,appLockFailExpanded,mAppLockFailIv);
				break;
			// Account-info row.
			case R.id.rl_faq_account_info_can_not_update:
				accountInfoCanNotUpdateExpanded = !accountInfoCanNotUpdateExpanded;
				toggleExplanation(mAccountInfoCanNotUpdateExplanationGroup,accountInfoCanNotUpdateExpanded,mAccountInfoCanNotUpdateIv);
				break;
			// The accessibility row, whose container and icon are bound without a row field.
			case R.id.rl_faq_accessibility_switch_close:
				accessibilitySwitchCloseExpanded = !accessibilitySwitchCloseExpanded;
				toggleExplanation(mAccessibilitySwitchCloseExplanationGroup,accessibilitySwitchCloseExpanded,mAccessibilitySwitchCloseIv);
				break;
			// Any other id leaves every flag and view unchanged.
			default:
				break;
		}
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		// Because of erasure the cast to T is not checked at run time, so the original throwable
		// is thrown as-is. At the call sites T is inferred as RuntimeException, which is why
		// callers need no throws clause.
		throw (T) thrown;
	}
}
