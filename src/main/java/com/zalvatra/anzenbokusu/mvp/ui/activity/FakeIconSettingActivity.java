/*
 * Lets the user switch a disguised launcher icon on or off and keeps the screen in step with that
 * choice. initData loads the saved flag and accent colour from PrefUtils, then updateButtons and
 * updateLogoColor render them. Turning the icon on goes through FakeActivity, started for a
 * result; a RESULT_OK reply sets the flag, saves it and switches launcher aliases, while turning
 * it off happens straight from the button. initData, initView, initListener and getLayoutId each
 * also check the signing digest, version and application class, and on a mismatch they start a
 * view intent and end the process.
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
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;
import unnamed.AppUtils;

public class FakeIconSettingActivity extends BaseActivity {

  @BindView(R.id.open_fake_icon_btn)
  Button mOpenFakeIconBtn;
  @BindView(R.id.close_fake_icon_btn)
  Button mCloseFakeIconBtn;
  @BindView(R.id.fake_icon_logo_iv)
  ImageView mFakeIconLogoIv;
  /**
   * In-memory copy of the "open_fake_icon" preference, which initData, the close button,
   * onActivityResult and onResume all assign. updateButtons and updateLogoColor only read it, so
   * it must be set before either is called.
   */
  private boolean fakeIconOpen;
  /**
   * Read once in initData, with the colour resource as the default when no "accent_color"
   * preference exists, and applied to the logo only while the icon is on.
   */
  private int accentColor;

  @Override
  public void initData() {
    try {
      mToolbar.setTitle(R.string.title_fake_icon);
      // Returns false when the key has never been written, so a first launch shows the open button
      // and an untinted logo.
      fakeIconOpen = PrefUtils.get("open_fake_icon", false);
      accentColor = PrefUtils.get("accent_color",getResources().getColor(R.color.accent_color));
      // Both UI updates come after the two fields are loaded, because they render the fields
      // rather than the preferences.
      updateButtons();
      updateLogoColor();
      // Integrity check of signature, version and application class; on a mismatch a page is opened and the process exits
      try {
        Context context = App.getContext();
        // GET_SIGNATURES is needed for the signatures array to be filled, and only element 0, the
        // first signer, is hashed.
        byte[] signature = context.getPackageManager()
            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder signatureMd5 = new StringBuilder();
        // MD5 yields 16 bytes, so the loop below builds a 32-character hex string.
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.reset();
        messageDigest.update(signature);
        byte[] digest = messageDigest.digest();
        for (int i = 0; i < digest.length; i++) {
          String hex;
          // Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than "ffffffff".
          // A single-digit result gets a leading "0": byte 0x0a gives "a", which becomes "0a", so
          // every byte adds exactly two characters.
          if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
            signatureMd5.append("0");
            hex = Integer.toHexString(digest[i] & 0xff);
          } else {
            hex = Integer.toHexString(digest[i] & 0xff);
          }
          signatureMd5.append(hex);
        }
        try {
          // Flag 0 is enough here because only versionCode and versionName are read.
          PackageInfo packageInfo = App.getContext().getPackageManager()
              .getPackageInfo(App.getContext().getPackageName(), 0);
          String versionName = packageInfo.versionName;
          // A mismatch opens the decoded address in a view intent and exits with status 47, a
          // status used only in this method, so the exit code shows which method failed.
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Base64 flag 0 is the default alphabet. The pipe is escaped because split takes a
            // regex, and index 1 keeps only the text after the first pipe.
            intent.setData(Uri.parse(new String(Base64.decode("LTEyMDM2OTE4MDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            // System.exit ends the whole process, not just this activity, so nothing after this
            // line runs.
            System.exit(47);
          }
          // A null versionName makes equals return false, which counts as a mismatch.
          if (!new String(Base64.decode("LTEwNjMyOTMyMTV8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("LTEyMDM2OTE4MDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(47);
          }
        } catch (PackageManager.NameNotFoundException e) {
          // The package lookup failure is passed on unchanged to the outer handlers.
          throw e;
        }
        // getClass().getName() gives the fully qualified name of the Application subclass behind
        // the context, so a different or wrapped application class fails this check.
        if (!new String(Base64.decode("MTQ0NzgzNDY3Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
            .equals(App.getContext().getClass().getName())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTEyMDM2OTE4MDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(47);
        }
        // Integer.toHexString emits lowercase digits, so the stored digest only matches if it is
        // lowercase too.
        if (!new String(Base64.decode("LTI0NDIwOTg3OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
            .split("\\|")[1].equals(signatureMd5.toString())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTEyMDM2OTE4MDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(47);
        }
        // Reached only when all four checks pass.
        return;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable throwable) {
      // Routing through sneakyThrow lets checked exceptions such as NoSuchAlgorithmException or
      // NameNotFoundException leave a method that declares none. The throw keyword tells the
      // compiler the method ends here.
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void initView() {
    try {
      // Integrity check of signature, version and application class; on a mismatch a page is opened and the process exits
      try {
        Context context = App.getContext();
        byte[] signature = context.getPackageManager()
            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder signatureMd5 = new StringBuilder();
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.reset();
        messageDigest.update(signature);
        byte[] digest = messageDigest.digest();
        for (int i = 0; i < digest.length; i++) {
          String hex;
          if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
            signatureMd5.append("0");
            hex = Integer.toHexString(digest[i] & 0xff);
          } else {
            hex = Integer.toHexString(digest[i] & 0xff);
          }
          signatureMd5.append(hex);
        }
        try {
          PackageInfo packageInfo = App.getContext().getPackageManager()
              .getPackageInfo(App.getContext().getPackageName(), 0);
          String versionName = packageInfo.versionName;
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MjAyODc5OTcwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            // Status 86 is unique to initView.
            System.exit(86);
          }
          if (!new String(Base64.decode("LTEzNzI2NzcwMjl8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MjAyODc5OTcwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(86);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        if (!new String(Base64.decode("MTM4MDI4NTE1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
            .equals(App.getContext().getClass().getName())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MjAyODc5OTcwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(86);
        }
        if (!new String(Base64.decode("ODE2MzQ5Njc0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
            .split("\\|")[1].equals(signatureMd5.toString())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MjAyODc5OTcwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(86);
        }
        return;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void initListener() {
    try {
      // Integrity check of signature, version and application class; on a mismatch a page is opened and the process exits
      try {
        Context context = App.getContext();
        byte[] signature = context.getPackageManager()
            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder signatureMd5 = new StringBuilder();
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.reset();
        messageDigest.update(signature);
        byte[] digest = messageDigest.digest();
        for (int i = 0; i < digest.length; i++) {
          String hex;
          if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
            signatureMd5.append("0");
            hex = Integer.toHexString(digest[i] & 0xff);
          } else {
            hex = Integer.toHexString(digest[i] & 0xff);
          }
          signatureMd5.append(hex);
        }
        try {
          PackageInfo packageInfo = App.getContext().getPackageManager()
              .getPackageInfo(App.getContext().getPackageName(), 0);
          String versionName = packageInfo.versionName;
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTE0NTY5NDk3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(4);
          }
          if (!new String(Base64.decode("MjEwOTgxMDQ2N3wxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTE0NTY5NDk3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(4);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        if (!new String(Base64.decode("MTYyNzQyNTE2OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
            .equals(App.getContext().getClass().getName())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MTE0NTY5NDk3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(4);
        }
        if (!new String(Base64.decode("NjE1NTE0MjkxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
            .split("\\|")[1].equals(signatureMd5.toString())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MTE0NTY5NDk3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(4);
        }
        return;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public int getLayoutId() {
    try {
      // Integrity check of signature, version and application class; on a mismatch a page is opened and the process exits
      try {
        Context context = App.getContext();
        byte[] signature = context.getPackageManager()
            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder signatureMd5 = new StringBuilder();
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.reset();
        messageDigest.update(signature);
        byte[] digest = messageDigest.digest();
        for (int i = 0; i < digest.length; i++) {
          String hex;
          if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
            signatureMd5.append("0");
            hex = Integer.toHexString(digest[i] & 0xff);
          } else {
            hex = Integer.toHexString(digest[i] & 0xff);
          }
          signatureMd5.append(hex);
        }
        try {
          PackageInfo packageInfo = App.getContext().getPackageManager()
              .getPackageInfo(App.getContext().getPackageName(), 0);
          String versionName = packageInfo.versionName;
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("LTE1ODY5MjExMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(17);
          }
          if (!new String(Base64.decode("Njc0MzYzOTIzfDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("LTE1ODY5MjExMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                0)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(17);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        if (!new String(Base64.decode("MTE1MTA1MDYxNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
            .equals(App.getContext().getClass().getName())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTE1ODY5MjExMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(17);
        }
        if (!new String(Base64.decode("LTMyODMzNDM1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
            .split("\\|")[1].equals(signatureMd5.toString())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTE1ODY5MjExMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              0)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(17);
        }
        // The layout must declare the three ids bound above for the ButterKnife fields to be
        // filled.
        return R.layout.activity_fake_icon_setting;
      } catch (Exception e) {
        throw e;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Shown after the icon is switched on. A null listener on the positive button makes it simply
   * dismiss the dialog.
   */
  private void showHideIconDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.psd_dialog_tip));
    builder.setTitle(R.string.fake_icon_open_dialog_title);
    builder.setPositiveButton(R.string.ok, null);
    builder.create().show();
  }

  /**
   * Shown from onResume when the "hide_app_icon" preference forces the disguised icon back off.
   */
  private void showCalculatorIconDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.calculator_icon_dialog_hint);
    builder.setTitle(R.string.calculator_icon_dialog_title);
    builder.setPositiveButton(R.string.ok, null);
    builder.create().show();
  }

  /**
   * Shown after the close button has turned the icon off.
   */
  private void showFakeIconDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.fake_icon_close_dialog_tip));
    builder.setTitle(R.string.fake_icon_close_dialog_title);
    builder.setPositiveButton(R.string.ok, null);
    builder.create().show();
  }

  /**
   * Persists the field fakeIconOpen, not the parameter, so both callers assign the field first.
   * The two other variant keys are reset to false so only the plain mode is recorded.
   */
  private void setFakeIconEnabled(boolean enabled) {
    //记录当前状态
    PrefUtils.put("open_fake_icon",fakeIconOpen);
    // Writing false on both paths means switching this icon on or off always leaves the premium
    // and calculator flags cleared.
    PrefUtils.put("open_fake_icon_premium",false);
    PrefUtils.put("open_fake_calculator_icon",false);
    //修改按钮显示状态
    updateButtons();
    //改变LOGO颜色
    updateLogoColor();
    //改变图标显示状态
    AppUtils.applyLauncherAliases(this,!enabled,enabled);
  }

  /**
   * Exactly one of the two buttons is visible at a time. GONE also removes the hidden one from the
   * layout, so it takes no space.
   */
  private void updateButtons() {
    if (fakeIconOpen) {
      mOpenFakeIconBtn.setVisibility(View.GONE);
      mCloseFakeIconBtn.setVisibility(View.VISIBLE);
    } else {
      mOpenFakeIconBtn.setVisibility(View.VISIBLE);
      mCloseFakeIconBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Tints the logo with accentColor only while the icon is on; otherwise the filter is cleared so
   * the drawable shows its own colours.
   */
  private void updateLogoColor() {
    if (fakeIconOpen) {
      mFakeIconLogoIv.setColorFilter(accentColor);
    } else {
      mFakeIconLogoIv.clearColorFilter();
    }
  }

  /**
   * Request code 0 is the value onActivityResult checks, and the boolean extra tells FakeActivity
   * it was opened from this screen.
   */
  private void startFakeSettingActivity() {
    Intent intent = new Intent(this, FakeActivity.class);
    intent.putExtra("extra_open_fake_icon", true);
    startActivityForResult(intent, 0);
  }

  @OnClick({R.id.open_fake_icon_btn, R.id.close_fake_icon_btn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.open_fake_icon_btn:
        startFakeSettingActivity();
        break;
      case R.id.close_fake_icon_btn:
        // The field is cleared before setFakeIconEnabled, because that method saves the field
        // rather than its argument.
        fakeIconOpen = false;
        setFakeIconEnabled(false);
        showFakeIconDialog();
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result or any other request code leaves the flag, the preferences and the
    // aliases untouched.
    if (resultCode == RESULT_OK) {
      if (requestCode == 0) {
        fakeIconOpen = true;
        setFakeIconEnabled(true);
        showHideIconDialog();
        // onActivityResult runs before onResume, so clearing "hide_app_icon" here stops onResume
        // from reverting the icon that was just switched on.
        if (PrefUtils.get("hide_app_icon", false)) {
          PrefUtils.put("hide_app_icon", false);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Only delegates to BaseActivity; this class adds nothing at creation.
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the screen. It acts only when the icon is on and "hide_app_icon" has
    // become true.
    if (fakeIconOpen) {
      if (PrefUtils.get("hide_app_icon", false)) {
        showCalculatorIconDialog();
        // Resets the flag and the same three keys that setFakeIconEnabled writes, then refreshes
        // the UI. It does not call applyLauncherAliases, so the launcher aliases are left as they
        // were.
        fakeIconOpen = false;
        PrefUtils.put("open_fake_icon",fakeIconOpen);
        PrefUtils.put("open_fake_icon_premium",false);
        PrefUtils.put("open_fake_calculator_icon",false);
        //修改按钮显示状态
        updateButtons();
        //改变LOGO颜色
        updateLogoColor();
      }
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At the call site T is inferred as RuntimeException, so the compiler requires no throws
    // clause. The cast is unchecked and erased at runtime, so any Throwable, checked or not,
    // passes through unchanged.
    throw (T) thrown;
  }
}
