/*
 * Checks at runtime that the installed app still matches fixed expected values, and shuts it down
 * if not. verifyAppIntegrity takes an MD5 hex fingerprint of the first signing certificate. It
 * then compares the version code, version name, Application class name and that fingerprint
 * against constants; for each Base64 constant, the expected value is the decoded text after the
 * first "|". On a mismatch it opens the URL found the same way in bridgeData and calls
 * System.exit(58). Checked exceptions escape undeclared through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseMvpFragment;

import java.security.MessageDigest;

public class SignatureCheckFragment extends BaseMvpFragment {
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ev;
    }

    @Override
    public void initData() {

    }

    /**
     * 应用完整性校验
     * <p>
     * 签名校验、版本校验 及 应用类名 校验
     */
    @Override
    public void verifyAppIntegrity(View v) {
        Context mContext = App.getInstance();
        Signature[] sigs;
        try {
            // Only sigs[0] is fingerprinted, so extra signers are ignored; an empty array throws,
            // and the outer catch passes that on.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            sigs = packageInfo.signatures;
            byte[] cert = sigs[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(cert);
            byte[] byteArray = messageDigest.digest();
            // Each byte is masked with 0xFF to drop sign extension, and single-digit values get a
            // leading "0", so 0x0A gives "0a" and the 16-byte digest always becomes 32 lowercase
            // hex characters.
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            //上面是获取签名信息，下面是进行校验
            String bridgeData = "MTg4MjMxODgwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
            try
            {
                PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
                String currentVersionName = info.versionName;
                int currentVersionCode = info.versionCode;
                // The version code must be exactly 503; any other value, higher or lower, triggers
                // the exit path.
                if(503 != currentVersionCode)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The "|" is escaped because split takes a regex; index 1 is the decoded text
                    // after the first separator.
                    intent.setData(Uri.parse(new String(android.util.Base64.decode(bridgeData, android.util.Base64.DEFAULT)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    // The exit runs right after the view intent is sent, so the process ends and
                    // no later check runs.
                    System.exit(58);
                }
                String eVerValue = "NDI5ODY1MzI1fDEwLjAuMw==";
                if (!new String(android.util.Base64.decode(eVerValue, android.util.Base64.DEFAULT)).split("\\|")[1].equals(currentVersionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(android.util.Base64.decode(bridgeData, android.util.Base64.DEFAULT)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    System.exit(58);
                }
            }catch (PackageManager.NameNotFoundException ex){
                // The outer catch wraps this rethrow, so it ends up going through sneakyThrow like
                // any other failure.
                throw ex;
            }


            String vHeader = "Njg5MTg0NDIzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw";
            // The runtime class of the App instance is compared, so a subclass or a different
            // Application class fails this check.
            if (!new String(android.util.Base64.decode(vHeader, android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode(bridgeData, android.util.Base64.DEFAULT)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(58);
            }
            String vdnm = "NTYyNjQ4NjgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0";
            // String equals is case-sensitive, so the expected fingerprint must match the
            // lowercase hex built above.
            if (!new String(android.util.Base64.decode(vdnm, android.util.Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(android.util.Base64.decode(bridgeData, android.util.Base64.DEFAULT)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(58);
            }
        } catch (Exception e) {
            // sneakyThrow never returns; the throw keyword is there only so the compiler accepts
            // this as the method's exit.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, which lets a checked exception leave
        // without a throws clause.
        throw (T) thrown;
    }
}
