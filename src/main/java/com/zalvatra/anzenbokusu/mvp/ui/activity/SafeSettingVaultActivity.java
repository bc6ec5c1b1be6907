/*
 * Shows the vault's security settings: two choices kept in PrefUtils under "screen_off_action" and
 * "temp_file_delete_mechanism", each displayed as a label and changed through a single-choice
 * dialog, plus rows that open the unlock-mode, security-question and recovery-email screens. A
 * dialog stores the picked index, then refreshes its TextView. Each getter maps the stored index
 * back to a label. The base-class hooks getLayoutId, initView, initData and initListener each run
 * the same integrity check, and each exits the process with its own code on a mismatch.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

import unnamed.Logger;

public class SafeSettingVaultActivity extends BaseActivity {

  /**
   * Shows the label for the stored "screen_off_action" index; written only by
   * updateScreenOffActionText.
   */
  @BindView(R.id.tv_screen_off_action) TextView mCurrentScreenOffActionTv;
  /**
   * Shows the label for the stored "temp_file_delete_mechanism" index; written only by
   * updateTempFileDeleteText.
   */
  @BindView(R.id.tv_temp_file_delete_mechanism) TextView mTempFileDeleteMechanismTv;

  /**
   * Adds nothing to the base class; setup happens in the overridden hooks below.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  // Each of the overrides below checks the signing certificate, version and application class,
  // opens a web page and exits the process when any of them does not match.
  @Override public int getLayoutId() {
    try {
      Context c = App.getAppContext();
      // Takes only the first signing certificate; its raw bytes are what gets hashed.
      byte[] b = c.getPackageManager().
              getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      StringBuilder stringBuilder = new StringBuilder();
      // MD5 yields 16 bytes, which the loop turns into a 32-character hex string.
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(b);
      byte[] messageDigest = md.digest();
      // Masking with 0xFF stops sign extension, and single digits are padded. For example, byte -1
      // becomes "ff" and byte 10 becomes "0a". Without the pad the string would be shorter and
      // never match.
      for (int i = 0; i < messageDigest.length; i++) {
        String m = Integer.toHexString(messageDigest[i] & 0xFF);
        if (m.length() == 1) {
          stringBuilder.append("0").append(Integer.toHexString(messageDigest[i] & 0xFF));
        } else {
          stringBuilder.append(Integer.toHexString(messageDigest[i] & 0xFF));
        }
      }
      try {
        PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
        String version = packageInfo.versionName;
        // The installed versionCode must equal 608 exactly; any other build leaves the process
        // here.
        if (608 != packageInfo.versionCode) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // Each encoded constant holds two fields joined by '|'. Only the part after the bar
          // (index 1) is used, here as the URI to open.
          intent.setData(Uri.parse(new String(Base64.decode("MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
          c.startActivity(intent);
          // Exit code 75 marks a failure in getLayoutId; the other hooks use 53, 85 and 58, so the
          // code shows which hook stopped the app.
          System.exit(75);
        }
        // Compares versionName with the second field of the decoded constant; a null versionName
        // also fails, because equals returns false for null.
        if (!new String(Base64.decode("LTExNDcwMDI3NjB8MTAuMS4x", 0)).split("\\|")[1].equals(version)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(75);
        }
      } catch (PackageManager.NameNotFoundException e) {
        // Rethrowing sends the lookup failure to the outer catch, which passes it through
        // sneakyThrow.
        throw e;
      }
      // The runtime class of the application context must match the expected class name, so a
      // replaced Application subclass fails here.
      if (!new String(Base64.decode("MTQ4MDE0MTIyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
        c.startActivity(intent);
        System.exit(75);
      }
      // Case-sensitive comparison: it relies on toHexString producing lowercase digits.
      if (!new String(Base64.decode("NTcxNjAzMTQ0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1].equals(stringBuilder.toString())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
        c.startActivity(intent);
        System.exit(75);
      }
      // The layout resource id is returned as a plain integer, so it must stay in step with the
      // generated R values.
      return 2131492941;
    } catch (Exception e) {
      // The throw is written by the caller so the compiler sees this path end. Checked exceptions
      // such as NoSuchAlgorithmException leave the method undeclared.
      throw sneakyThrow(e);
    }
  }

  /**
   * Runs only the integrity check, with exit code 53; it does not touch any views.
   */
  @Override public void initView() {
    try {
      Context c = App.getAppContext();
      byte[] b = c.getPackageManager().
              getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      StringBuilder stringBuilder = new StringBuilder();
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(b);
      byte[] messageDigest = md.digest();
      for (int i = 0; i < messageDigest.length; i++) {
        String m = Integer.toHexString(messageDigest[i] & 0xFF);
        if (m.length() == 1) {
          stringBuilder.append("0").append(Integer.toHexString(messageDigest[i] & 0xFF));
        } else {
          stringBuilder.append(Integer.toHexString(messageDigest[i] & 0xFF));
        }
      }
      try {
        PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
        String version = packageInfo.versionName;
        if (608 != packageInfo.versionCode) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(53);
        }
        if (!new String(Base64.decode("NDE2MjkyMjUzfDEwLjEuMQ==", 0)).split("\\|")[1].equals(version)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(53);
        }
      } catch (PackageManager.NameNotFoundException e) {
        throw e;
      }
      if (!new String(Base64.decode("LTExODk4NTU4MTJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
        c.startActivity(intent);
        System.exit(53);
      }
      if (!new String(Base64.decode("MjAwNjUxNzg1MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1].equals(stringBuilder.toString())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
        c.startActivity(intent);
        System.exit(53);
      }
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  @Override public void initData() {
    try {
      // The title and both labels are set before the check. A failing check still exits after this
      // screen has been filled in.
      toolbar.setTitle(getString(2131690704));
      updateScreenOffActionText();
      updateTempFileDeleteText();
      try {
        Context c = App.getAppContext();
        byte[] b = c.getPackageManager().
                getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder stringBuilder = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(b);
        byte[] messageDigest = md.digest();
        for (int i = 0; i < messageDigest.length; i++) {
          String m = Integer.toHexString(messageDigest[i] & 0xFF);
          if (m.length() == 1) {
            stringBuilder.append("0").append(Integer.toHexString(messageDigest[i] & 0xFF));
          } else {
            stringBuilder.append(Integer.toHexString(messageDigest[i] & 0xFF));
          }
        }
        try {
          PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
          String version = packageInfo.versionName;
          if (608 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
            c.startActivity(intent);
            System.exit(85);
          }
          if (!new String(Base64.decode("LTI3MTg3MTM3OXwxMC4xLjE=", 0)).split("\\|")[1].equals(version)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
            c.startActivity(intent);
            System.exit(85);
          }
        } catch (PackageManager.NameNotFoundException e) {
          throw e;
        }
        if (!new String(Base64.decode("LTIwODI1OTAyMjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(85);
        }
        if (!new String(Base64.decode("LTExMTE1MjMzOTR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(stringBuilder.toString())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(85);
        }
      } catch (Exception e) {
        // Hands any failure from the check to the outer catch, so every exception ends in
        // sneakyThrow.
        throw e;
      }
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The item order defines the stored index: 0, 1 and 2 must match the cases in
   * getScreenOffActionText.
   */
  private void showScreenOffActionDialog() {
    String[] items = new String[] {
        getString(2131690387), getString(2131690308), getString(2131690680)
    };

    // Defaults to index 1 when nothing is stored, the same default the getter uses, so dialog and
    // label agree on first run.
    int currentSelectedIndex = PrefUtils.get("screen_off_action", 1);
    MaterialDialog.Builder md = new MaterialDialog.Builder(this).title(2131690712)
        .items(items)
        .itemsCallbackSingleChoice(currentSelectedIndex, (dialog, view, which, text) -> {
          Logger.log("which: " + which + " ,text: " + text);
          PrefUtils.put("screen_off_action", which);
          updateScreenOffActionText();
          return true;
        })
        .positiveText(getString(2131690826))
        .positiveColor(
            PrefUtils.get("accent_color", getResources().getColor(2131099777)))
        .widgetColor(
            PrefUtils.get("accent_color", getResources().getColor(2131099777)));

    md.show();
  }

  /**
   * Two items, so only indices 0 and 1 are ever stored; they must match the cases in
   * getTempFileDeleteText.
   */
  private void showTempFileDeleteDialog() {
    String[] items = new String[] {
        getString(2131690311), getString(2131689970)
    };

    int currentSelectedIndex =
        PrefUtils.get("temp_file_delete_mechanism", 0);
    MaterialDialog.Builder md = new MaterialDialog.Builder(this).title(2131690848)
        .items(items)
        .itemsCallbackSingleChoice(currentSelectedIndex, (dialog, view, which, text) -> {
          Logger.log("which: " + which + " ,text: " + text);
          PrefUtils.put("temp_file_delete_mechanism", which);
          updateTempFileDeleteText();
          return true;
        })
        .positiveText(getString(2131690826))
        .positiveColor(
            PrefUtils.get("accent_color", getResources().getColor(2131099777)))
        .widgetColor(
            PrefUtils.get("accent_color", getResources().getColor(2131099777)));

    md.show();
  }

  private void updateTempFileDeleteText() {
    // Reads the preference again rather than taking the value as an argument, so the label always
    // reflects what was saved.
    mTempFileDeleteMechanismTv.setText(getTempFileDeleteText());
  }

  private void updateScreenOffActionText() {
    mCurrentScreenOffActionTv.setText(getScreenOffActionText());
  }

  private String getTempFileDeleteText() {
    // Any index other than 0 or 1 leaves text empty. For example, a stored 2 makes the label
    // blank.
    int id = PrefUtils.get("temp_file_delete_mechanism", 0);
    String text = "";
    switch (id) {
      case 0:
        text = getString(2131690311);
        break;
      case 1:
        text = getString(2131689970);
        break;
    }

    return text;
  }

  private String getScreenOffActionText() {
    // Same default of 1 as the dialog. An index outside 0 to 2, such as 3, gives an empty label.
    int id = PrefUtils.get("screen_off_action", 1);
    String text = "";
    switch (id) {
      case 0:
        text = getString(2131690387);
        break;

      case 1:
        text = getString(2131690308);
        break;

      case 2:
        text = getString(2131690680);
        break;
    }

    return text;
  }

  @Override public void initListener() {
    try {
      Context c = App.getAppContext();
      byte[] b = c.getPackageManager().
              getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      StringBuilder stringBuilder = new StringBuilder();
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(b);
      byte[] messageDigest = md.digest();
      for (int i = 0; i < messageDigest.length; i++) {
        String m = Integer.toHexString(messageDigest[i] & 0xFF);
        if (m.length() == 1) {
          stringBuilder.append("0").append(Integer.toHexString(messageDigest[i] & 0xFF));
        } else {
          stringBuilder.append(Integer.toHexString(messageDigest[i] & 0xFF));
        }
      }
      try {
        PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
        String version = packageInfo.versionName;
        if (608 != packageInfo.versionCode) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(58);
        }
        if (!new String(Base64.decode("MTY5MTI1Mzk0NXwxMC4xLjE=", 0)).split("\\|")[1].equals(version)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
          c.startActivity(intent);
          System.exit(58);
        }
      } catch (PackageManager.NameNotFoundException e) {
        throw e;
      }
      if (!new String(Base64.decode("LTExMDkwOTExMjF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
        c.startActivity(intent);
        System.exit(58);
      }
      if (!new String(Base64.decode("LTQ3NTE2MTExfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1].equals(stringBuilder.toString())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
        c.startActivity(intent);
        System.exit(58);
      }
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * ButterKnife routes clicks from all five rows to this one method, which switches on the view
   * id.
   */
  @OnClick({
      R.id.ll_screen_off_action, R.id.ll_temp_file_delete_mechanism, R.id.ll_set_unlock_mode,
      R.id.ll_set_security_question, R.id.ll_recover_email
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_recover_email:
        // The recovery-email and unlock-mode screens open through startTargetActivity with no
        // extras.
        startTargetActivity(SetRecoverEmailActivity.class);
        break;
      case R.id.ll_screen_off_action:
        showScreenOffActionDialog();
        break;
      case R.id.ll_temp_file_delete_mechanism:
        showTempFileDeleteDialog();
        break;
      case R.id.ll_set_unlock_mode:
        startTargetActivity(UnlockModeSettingActivity.class);
        break;
      case R.id.ll_set_security_question:
        // The security-question screen is started directly so that extra_alter can be set to true
        // on its intent.
        Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
        intent.putExtra("extra_alter", true);
        startActivity(intent);
        break;
      // Ids not listed in the annotation never reach here, so the default branch only guards the
      // switch.
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    // Adds nothing beyond the base class; the labels are refreshed in initData and after each
    // dialog choice, not on resume.
    super.onResume();
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any Throwable leaves as-is. The RuntimeException
    // return type exists only so callers can write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
