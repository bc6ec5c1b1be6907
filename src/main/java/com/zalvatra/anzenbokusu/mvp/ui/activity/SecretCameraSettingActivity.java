/*
 * Settings screen that lets the user put a home-screen shortcut to ShortCutCameraActivity, and
 * that runs the same integrity check in initData, initView, initListener and getLayoutId. A click
 * on the guide text goes to promptAddShortcut. That method either asks through a dialog or, once
 * the user has chosen not to be asked again, goes straight to createShortcut, which uses the
 * pinned-shortcut API on Android 8.0 and later and the legacy launcher broadcast before it. Each
 * integrity check compares the installed version code, version name, application class name and
 * the MD5 of the first signing certificate against expected values, and on any mismatch opens a
 * link and exits the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

import unnamed.Logger;

public class SecretCameraSettingActivity extends BaseActivity {


    private void promptAddShortcut() {
        // The preference is written only by the dialog's neutral button below; once it is true,
        // the dialog is skipped and the shortcut is created at once.
        if (PrefUtils.getBoolean("shortcut_permission_not_need_prompt", false)) {
            createShortcut();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.prompt);
            // The message is formatted with a second string looked up by a raw numeric resource id
            // rather than an R constant.
            builder.setMessage(getString(R.string.prompt_auto_shortcut, getString(2131690727)));
            // The positive button creates the shortcut this time only and leaves the preference
            // unset, so the dialog appears again on the next click.
            builder.setPositiveButton(R.string.summary_enabled, (dialog, which) -> createShortcut());
            builder.setNeutralButton(R.string.no_prompt, (dialog, which) -> {
                // The flag is stored before the shortcut is created, so it stays set even if
                // creation then fails.
                PrefUtils.putBoolean("shortcut_permission_not_need_prompt", true);
                createShortcut();
            });
            // Back presses and outside taps cannot dismiss the dialog, so the user must pick one
            // of the two buttons, and both lead to createShortcut.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    private void createShortcut() {
        // Build.VERSION_CODES.O is API 26, where ShortcutManager's pin request exists; older
        // releases fall back to the launcher broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestPinnedShortcut();
        } else {
            installLegacyShortcut();
        }
    }

    private void installLegacyShortcut() {
        // On the legacy path a launcher that listens for this action turns the broadcast into a
        // shortcut, and the sender gets no result back.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Setting the duplicate extra to false asks the launcher not to add a second copy when one
        // with the same name already exists.
        addShortcutIntent.putExtra("duplicate", false);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcut_name));
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortcutIntent);
        // This explicit MAIN/LAUNCHER intent for ShortCutCameraActivity is stored under
        // EXTRA_SHORTCUT_INTENT below, replacing the value set above, so it is what the shortcut
        // opens.
        Intent myIntent = new Intent(Intent.ACTION_MAIN);
        myIntent.setClass(SecretCameraSettingActivity.this, ShortCutCameraActivity.class);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        sendBroadcast(addShortcutIntent);
    }

    private void requestPinnedShortcut() {
        try {
            ShortcutManager mShortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
            // If the service is missing or the launcher cannot pin, the method returns without
            // showing the user anything.
            if (mShortcutManager != null && mShortcutManager.isRequestPinShortcutSupported()) {
                Intent myIntent = new Intent(SecretCameraSettingActivity.this, ShortCutCameraActivity.class);
                myIntent.setAction(Intent.ACTION_VIEW);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                // The id 1003 identifies the shortcut to ShortcutManager; the label and icon are
                // the same ones the legacy path uses.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(SecretCameraSettingActivity.this, "1003")
                                .setIcon(Icon.createWithBitmap(bitmap))
                                .setShortLabel(getString(R.string.shortcut_name))
                                .setIntent(myIntent)
                                .build();
                // The system fires the sender from this PendingIntent only after the user accepts
                // the pin, which delivers a broadcast to MyReceiver; request code 0 with
                // FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
                Intent pinnedShortcutCallbackIntent = new Intent(this, MyReceiver.class);
                PendingIntent successCallback = PendingIntent.getBroadcast(this, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mShortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
            }
        } catch (Exception e) {
            // Any exception from the service call or from building the bitmap and icon lands here;
            // the toast fills the failure string with the exception text followed by a hint to add
            // the shortcut another way.
            Logger.error(e.toString());
            ToastUtils.show(getString(R.string.shortcut_add_failed, e.toString() + getString(R.string.add_shortcut_from_taskbar_message)));
        }
    }

    /**
     * Target of the pin callback, and it only logs. It is static so the system can create it
     * without an activity instance.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("onReceive: ");
        }
    }



    @Override
    public void initData() {
	try {
			// The title is set by a raw numeric string resource id before any check runs.
			mToolbar.setTitle(2131690729);
			Context context = App.getAppContext();

			byte[] b;
			StringBuilder buffer;
			PackageManager pManager = context.getPackageManager();
			// GET_SIGNATURES fills packageInfo.signatures, and only the first entry is hashed; an
			// empty array throws here, and the outer catch rethrows it.
			PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			b = sign.toByteArray();
			buffer = new StringBuilder();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(b);
			byte[] datA = md.digest();
			// Hex-encodes the 16-byte MD5 digest into 32 lowercase characters. Masking with 0xFF
			// turns a negative byte such as -1 into 255, giving ff, and a single-digit result gets
			// a leading zero, so 0x0A becomes 0a rather than a.
			for (int i = 0; i < datA.length; i++) {
				if (Integer.toHexString(0xFF & datA[i]).length() == 1) {
					buffer.append("0").append(Integer.toHexString(0xFF & datA[i]));
				} else {
					buffer.append(Integer.toHexString(0xFF & datA[i]));
				}
			}

			// Each encoded string decodes to two fields separated by a pipe, and only the second
			// field is used; this one is the URI opened on any failed check.
			String cgSTR = new String(Base64.decode("LTEyNjc2MTQzNjN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
			
		try {
			PackageManager packageManager = App.getAppContext().getPackageManager();
			PackageInfo packageInfoz = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
			String xy = packageInfoz.versionName;
			int verCode = packageInfoz.versionCode;
		// The installed versionCode must equal 608 exactly, so any other value, higher or lower,
		// fails.
		if (608 != verCode){
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    // The view intent is started before System.exit because nothing after exit
                    // runs; exit ends the whole process, not just this activity.
                    context.startActivity(it);
					System.exit(68);
}

						String upSTR = new String(Base64.decode("NjMwMTE5MTIwfDEwLjEuMQ==", 0));
	// The versionName must match the second decoded field as an exact string.
	if (!upSTR.split("\\|", 0)[1].equals(xy)) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(68);
	}
		} catch (PackageManager.NameNotFoundException e) {
			// Rethrown so that the outer catch handles it the same way as every other exception.
			throw e;
		}
	
 		String actvitySTR = new String(Base64.decode("MTA0OTExMDE4Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0));
	// Compares the fully qualified class name of the application context object, so any other
	// Application class fails this check.
	if (!actvitySTR.split("\\|", 0)[1].equals(App.getAppContext().getClass().getName())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(68);
	}
		String signSTR = new String(Base64.decode("LTU4NDY4ODU5M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0));
	// Compares the expected value with the hex digest built above; the comparison is
	// case-sensitive, and the digest is lowercase.
	if (!signSTR.split("\\|", 0)[1].equals(buffer.toString())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(68);
	}
		

		} catch (Exception e) {
			// rethrow lets checked exceptions such as NameNotFoundException and
			// NoSuchAlgorithmException leave this override without a throws clause.
			throw rethrow(e);
		}
    }

    @Override
    public void initView() {
	// Runs the same sequence of checks as initData, with different encoded strings and exit status
	// 40; a change to one copy has to be made in all four.
	try {
			Context context = App.getAppContext();

			byte[] b;
			StringBuilder buffer;
			PackageManager pManager = context.getPackageManager();
			PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			b = sign.toByteArray();
			buffer = new StringBuilder();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(b);
			byte[] datA = md.digest();
			for (int i = 0; i < datA.length; i++) {
				if (Integer.toHexString(0xFF & datA[i]).length() == 1) {
					buffer.append("0").append(Integer.toHexString(0xFF & datA[i]));
				} else {
					buffer.append(Integer.toHexString(0xFF & datA[i]));
				}
			}

			String cgSTR = new String(Base64.decode("LTkzNjM5ODU1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
			
		try {
			PackageManager packageManager = App.getAppContext().getPackageManager();
			PackageInfo packageInfoz = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
			String xy = packageInfoz.versionName;
			int verCode = packageInfoz.versionCode;
		if (608 != verCode){
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(40);
}

						String upSTR = new String(Base64.decode("LTE3OTA3Nzc4Njh8MTAuMS4x", 0));
	if (!upSTR.split("\\|", 0)[1].equals(xy)) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(40);
	}
		} catch (PackageManager.NameNotFoundException e) {
			throw e;
		}
	
 		String actvitySTR = new String(Base64.decode("MjAzMjg4MTM0NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0));
	if (!actvitySTR.split("\\|", 0)[1].equals(App.getAppContext().getClass().getName())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(40);
	}
		String signSTR = new String(Base64.decode("NTY0Nzg1MzgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0));
	if (!signSTR.split("\\|", 0)[1].equals(buffer.toString())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(40);
	}
		

		} catch (Exception e) {
			throw rethrow(e);
		}
    }
    

    /**
     * Runs the same checks again, exiting with status 46 on a mismatch.
     */
    @Override
    public void initListener() {
	try {
			Context context = App.getAppContext();

			byte[] b;
			StringBuilder buffer;
			PackageManager pManager = context.getPackageManager();
			PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			b = sign.toByteArray();
			buffer = new StringBuilder();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(b);
			byte[] datA = md.digest();
			for (int i = 0; i < datA.length; i++) {
				if (Integer.toHexString(0xFF & datA[i]).length() == 1) {
					buffer.append("0").append(Integer.toHexString(0xFF & datA[i]));
				} else {
					buffer.append(Integer.toHexString(0xFF & datA[i]));
				}
			}

			String cgSTR = new String(Base64.decode("LTE3MDg5MTczNzd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
			
		try {
			PackageManager packageManager = App.getAppContext().getPackageManager();
			PackageInfo packageInfoz = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
			String xy = packageInfoz.versionName;
			int verCode = packageInfoz.versionCode;
		if (608 != verCode){
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(46);
}

						String upSTR = new String(Base64.decode("MjI5MjMzNDg1fDEwLjEuMQ==", 0));
	if (!upSTR.split("\\|", 0)[1].equals(xy)) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(46);
	}
		} catch (PackageManager.NameNotFoundException e) {
			throw e;
		}
	
 		String actvitySTR = new String(Base64.decode("MTYwMTE3MTM4OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0));
	if (!actvitySTR.split("\\|", 0)[1].equals(App.getAppContext().getClass().getName())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(46);
	}
		String signSTR = new String(Base64.decode("MTY5NTY4NTM5N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0));
	if (!signSTR.split("\\|", 0)[1].equals(buffer.toString())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(46);
	}
		

		} catch (Exception e) {
			throw rethrow(e);
		}
    }

    @Override
    public int getLayoutId() {
	// Runs the same checks before the layout id is returned, with exit status 5; if they throw, no
	// layout id is returned.
	try {
			Context context = App.getAppContext();

			byte[] b;
			StringBuilder buffer;
			PackageManager pManager = context.getPackageManager();
			PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			b = sign.toByteArray();
			buffer = new StringBuilder();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(b);
			byte[] datA = md.digest();
			for (int i = 0; i < datA.length; i++) {
				if (Integer.toHexString(0xFF & datA[i]).length() == 1) {
					buffer.append("0").append(Integer.toHexString(0xFF & datA[i]));
				} else {
					buffer.append(Integer.toHexString(0xFF & datA[i]));
				}
			}

			String cgSTR = new String(Base64.decode("ODcxODExOTg1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
			
		try {
			PackageManager packageManager = App.getAppContext().getPackageManager();
			PackageInfo packageInfoz = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
			String xy = packageInfoz.versionName;
			int verCode = packageInfoz.versionCode;
		if (608 != verCode){
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(5);
}

						String upSTR = new String(Base64.decode("MTYwMDY4OTI0OXwxMC4xLjE=", 0));
	if (!upSTR.split("\\|", 0)[1].equals(xy)) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(5);
	}
		} catch (PackageManager.NameNotFoundException e) {
			throw e;
		}
	
 		String actvitySTR = new String(Base64.decode("LTEzMzU3MTE1NjJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0));
	if (!actvitySTR.split("\\|", 0)[1].equals(App.getAppContext().getClass().getName())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(5);
	}
		String signSTR = new String(Base64.decode("LTE5MTc2NjQ1ODl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0));
	if (!signSTR.split("\\|", 0)[1].equals(buffer.toString())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
	it.setData(Uri.parse(cgSTR.split("\\|", 0)[1]));
                    context.startActivity(it);
					System.exit(5);
	}
		

		} catch (Exception e) {
			throw rethrow(e);
		}
        // Reached only when every check has passed.
        return R.layout.activity_secret_camera_setting;
    }

    /**
     * ButterKnife binds this method to clicks on tv_unlock_guide; the id test keeps any other view
     * routed here from creating a shortcut.
     */
    @OnClick({R.id.tv_unlock_guide})
    public void onClick(View view) {
        if(view.getId() == R.id.tv_unlock_guide){
            promptAddShortcut();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Adds nothing to the superclass behaviour.
        super.onCreate(bundle);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception object is
        // thrown unchanged; the method never returns normally, which is why callers write throw
        // rethrow(e).
        throw (T) thrown;
    }

}
