/*
 * Shows an intro screen that closes on any touch or on back, storing a preference flag first, and
 * runs one integrity check in four lifecycle callbacks: getLayoutResId, initView, initData and
 * initListener. Each check hashes the first signing certificate with MD5, reads the package's
 * version code and version name, and reads the class name of the application context, then
 * compares them with values held in Base64 constants. On a mismatch it starts a view intent for a
 * URI decoded from another constant, then calls System.exit with an exit code that differs per
 * callback. Only getLayoutResId returns a value, and only after every check passes.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;

public class VideoIntroActivity extends BaseActivity {

    /**
     * The checks run before the layout id is returned, so no id is handed back unless all four
     * comparisons pass; any checked exception from the package manager or the digest leaves
     * through sneakyThrow.
     */
    @Override
    public int getLayoutResId() {
        try {
          try {
            // integrity check: signing certificate MD5, version and application class
            Context context = App.getAppContext();
            // Only the first entry of signatures is hashed; GET_SIGNATURES is the flag that makes
            // the package manager fill that array.
            byte[] byteArray = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(byteArray);
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff turns a signed byte into 0 to 255, e.g. (byte) -1 becomes 255
                // and prints as ff; values below 16 print as one digit, e.g. 10 gives a, so a
                // leading 0 is added to keep two characters per byte, 32 lowercase characters for
                // the 16-byte MD5 digest.
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    sb.append("0").append(Integer.toHexString(digest[i] & 0xff));
                } else {
                    sb.append(Integer.toHexString(digest[i] & 0xff));
                }
            }
            
            try {
              // Flags 0 are enough here because only versionCode and versionName are read.
              PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
              String version = pInfo.versionName;
              // The installed versionCode must equal 608; otherwise the URI intent is started and
              // the process ends with code 53.
              if(608!=pInfo.versionCode){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Each decoded constant has the form prefix|value; splitting on the escaped pipe
                // and taking index 1 keeps only the part after the first pipe, so the prefix never
                // takes part in a comparison.
                intent.setData(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
                context.startActivity(intent);
                // System.exit ends the process, so after a mismatch the later checks and the
                // return are not reached.
                System.exit(53);
              }
              // versionName is passed as the argument of equals, so a null versionName gives false
              // and takes the exit path instead of throwing.
              if(!new String(Base64.decode("LTE1NzY1Nzc0ODN8MTAuMS4x",0)).split("\\|")[1].equals(version)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(53);
              }
              
            } catch(PackageManager.NameNotFoundException e) {
                // NameNotFoundException is rethrown unchanged and then passes through both outer
                // catches to sneakyThrow.
                throw e;
              }
            // getClass().getName() is the runtime class of the object App.getAppContext() returns,
            // so a subclass reports its own name and fails this comparison.
            if (!new String(Base64.decode("LTE2Mzk5MDAxOTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
              context.startActivity(intent);
              System.exit(53);
            }
            // sb holds the lowercase hex digest built above, and equals is case-sensitive, so the
            // expected value must match it character for character.
            if  (!new String(Base64.decode("NDM1NTMyNDQ1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",0)).split("\\|")[1].equals(sb.toString())){
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
              context.startActivity(intent);
              System.exit(53);
            }
            
            // layout resource id
            return 2131492957;
            
          } catch(Exception e) {
            // Exceptions are rethrown unchanged; Errors skip this catch; both end in the Throwable
            // handler below.
            throw e;
          }
        } catch(Throwable thrown) {
            // Writing throw before the call lets the compiler treat the statement as always
            // throwing, while sneakyThrow itself throws the original throwable without wrapping
            // it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the same four checks as getLayoutResId with exit code 39, and has no other effect when
     * they all pass.
     */
    @Override
    public void initView() {
        try {
          try {
            // integrity check: signing certificate MD5, version and application class
            Context context = App.getAppContext();
            byte[] byteArray = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(byteArray);
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    sb.append("0").append(Integer.toHexString(digest[i] & 0xff));
                } else {
                    sb.append(Integer.toHexString(digest[i] & 0xff));
                }
            }
            
            try {
              PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
              String version = pInfo.versionName;
              // Same versionCode comparison as in getLayoutResId, but failure exits with code 39.
              if(608!=pInfo.versionCode){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
              }
              if(!new String(Base64.decode("LTk3MzA4Nzg0NXwxMC4xLjE=",0)).split("\\|")[1].equals(version)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
              }
              
            } catch(PackageManager.NameNotFoundException e) {
                throw e;
              }
            if (!new String(Base64.decode("LTEwNjQ3NjYzOTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
              context.startActivity(intent);
              System.exit(39);
            }
            // The digest comparison is last, so a version or class mismatch exits before it is
            // reached.
            if  (!new String(Base64.decode("LTE2MDE2NTE2NDZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",0)).split("\\|")[1].equals(sb.toString())){
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
              context.startActivity(intent);
              System.exit(39);
            }
    
          } catch(Exception e) {
            throw e;
          }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the same four checks with exit code 88, and has no other effect when they all pass.
     */
    @Override
    public void initData() {
        try {
          try {
            // integrity check: signing certificate MD5, version and application class
            Context context = App.getAppContext();
            byte[] byteArray = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(byteArray);
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    sb.append("0").append(Integer.toHexString(digest[i] & 0xff));
                } else {
                    sb.append(Integer.toHexString(digest[i] & 0xff));
                }
            }
            
            try {
              PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
              String version = pInfo.versionName;
              if(608!=pInfo.versionCode){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(88);
              }
              if(!new String(Base64.decode("MTgwMTA2NzM5NHwxMC4xLjE=",0)).split("\\|")[1].equals(version)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(88);
              }
              
            } catch(PackageManager.NameNotFoundException e) {
                throw e;
              }
            // The class name check compares against the runtime class, not the declared App type.
            if (!new String(Base64.decode("OTQ1MzQ3OTI5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
              context.startActivity(intent);
              System.exit(88);
            }
            if  (!new String(Base64.decode("LTE4MTI4NDgyMjd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",0)).split("\\|")[1].equals(sb.toString())){
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1]));
              context.startActivity(intent);
              System.exit(88);
            }
          } catch(Exception e) {
            throw e;
          }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the same four checks with exit code 58, and has no other effect when they all pass.
     */
    @Override
    public void initListener() {
        try {
          try {
            // integrity check: signing certificate MD5, version and application class
            Context context = App.getAppContext();
            byte[] byteArray = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(byteArray);
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    sb.append("0").append(Integer.toHexString(digest[i] & 0xff));
                } else {
                    sb.append(Integer.toHexString(digest[i] & 0xff));
                }
            }
            
            try {
              PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
              String version = pInfo.versionName;
              if(608!=pInfo.versionCode){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URI is again the part after the pipe; it is parsed into the intent before
                // the process exits.
                intent.setData(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
              }
              if(!new String(Base64.decode("MTM3NDQ3MTkzMHwxMC4xLjE=",0)).split("\\|")[1].equals(version)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
              }
              
            } catch(PackageManager.NameNotFoundException e) {
                throw e;
              }
            if (!new String(Base64.decode("LTE0NjgxMjQ0ODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())){
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1]));
              context.startActivity(intent);
              System.exit(58);
            }
            if  (!new String(Base64.decode("NjIzMjI3NTI4fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",0)).split("\\|")[1].equals(sb.toString())){
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split("\\|")[1]));
              context.startActivity(intent);
              System.exit(58);
            }
    
          } catch(Exception e) {
            throw e;
          }
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reached for touches no view in the window consumed; any such touch, down or up, calls
     * skipIntro, and returning true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        skipIntro();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the activity without first
        // storing the flag through skipIntro.
        skipIntro();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0); // don't animate transitions
    }

    /**
     * Can be reached by a touch and by back alike; each call stores the same true value and calls
     * finish again.
     */
    private void skipIntro() {
        // The flag is written before finish, so it is stored even though the activity closes right
        // after.
        PrefUtils.putBoolean("already_showed_video_intro", true);
        finish();
        // Placed after finish because overridePendingTransition applies to the transition that
        // finish has just started.
        overridePendingTransition(0,0);  // don't animate transitions
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check happens and the original throwable
        // propagates; callers infer T as RuntimeException and need no throws clause.
        throw (T) thrown;
    }
}
