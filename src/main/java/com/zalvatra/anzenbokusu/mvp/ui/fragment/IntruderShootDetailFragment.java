/*
 * Shows one stored IntruderShoot photo in a detail screen built on BasePhotoDetailFragment, and
 * checks the running package first. onCreate reads the item from the fragment arguments and
 * onResume passes its image path to loadImage. After the base view setup, initView compares the
 * signing certificate digest, version code, version name and Application class name against fixed
 * values. Any mismatch opens a browser link and ends the process, and exceptions raised by these
 * checks escape unchecked through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;

import java.security.MessageDigest;

import unnamed.Logger;

public class IntruderShootDetailFragment extends BasePhotoDetailFragment {

    private IntruderShoot intruderShoot;

    @Override
    public void initView(View view) {
        super.initView(view);
        try {
            // Integrity check: signing certificate MD5, version and application class must match the expected values
            try {
                Context context = App.getContext();

                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

                // Only the first signature entry is hashed, so any later signers are never
                // compared.
                byte[] cert = info.signatures[0].toByteArray();

                StringBuilder arB = new StringBuilder();

                MessageDigest messagedigest = MessageDigest.getInstance("MD5");

                messagedigest.reset();

                messagedigest.update(cert);

                byte[] md = messagedigest.digest();

                // Each digest byte becomes two lowercase hex digits: for the byte 0x0A,
                // toHexString gives "a", so a "0" is put in front to make "0a". The 16 MD5 bytes
                // therefore give a 32-character string.
                for (int i = 0; i < md.length; i++)
                {
                    if (Integer.toHexString(0xFF & md[i]).length() == 1)
                    {
                        arB.append("0").append(Integer.toHexString(0xFF & md[i]));
                    }
                    else
                    {
                        arB.append(Integer.toHexString(0xFF & md[i]));
                    }
                }
                try
                {
                    PackageInfo pacInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = pacInfo.versionName;
                    // Any installed build whose integer version code is not 623 takes the exit
                    // path before the version name is looked at.
                    if (623 != pacInfo.versionCode) {
                        // The link is the text after the first '|' of a decoded Base64 string; it
                        // is started from the application context, and System.exit(1) then stops
                        // the process without returning.
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(browse);
                        System.exit(1);
                    }
                    // equals is called on the decoded text, so a null versionName counts as a
                    // mismatch instead of throwing.
                    if (!new String(Base64.decode("MTcyMzkyMjc4NnwxMC4zLjg=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(browse);
                        System.exit(1);
                    }
                }
                catch (PackageManager.NameNotFoundException corp)
                {
                    // A NameNotFoundException is rethrown unchanged, which skips the class-name
                    // and digest checks.
                    throw corp;
                }

                // The runtime class name of the application context object is compared, so a
                // different or subclassed Application fails this check.
                if (!new String(Base64.decode("NzcwNTA1NTIzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browse);
                    System.exit(1);
                }
                // The hex digest built above is checked last, only after the version and class
                // checks have passed.
                if (!new String(Base64.decode("LTE5NjUxMzMyMTJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(arB.toString())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browse);
                    System.exit(1);
                }
            }catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyThrow lets checked exceptions such as NameNotFoundException or
            // NoSuchAlgorithmException leave initView, which declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initData() {

    }

    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_intruder_shoot_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; if there is no parcelable under extra_item, the
        // field stays null and the loadImage call in onResume throws.
        intruderShoot = getArguments().getParcelable("extra_item");
        Logger.debug("mIntruderShoot: " + intruderShoot);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadImage(intruderShoot.getImagePath());
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
