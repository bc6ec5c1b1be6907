/*
 * Displays one encrypted photo in decrypted form, and checks at view setup that the running app
 * matches expected build values. onCreate reads the FileInfo argument. Each onResume then either
 * loads an existing decrypted copy straight away or asks the presenter to decrypt it. The
 * presenter reports back through showDecryptedImage, showError or hideProgress, and each of these
 * hides the progress group. checkAppIntegrity compares the version code, version name, Application
 * class name and signing-certificate MD5 with embedded values, and on the first mismatch opens a
 * browser link and exits the process with status 95.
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
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import java.io.File;
import java.security.MessageDigest;

import unnamed.FileDecryptPresenter;
import unnamed.Logger;
import unnamed.DecryptView;
import unnamed.DoubleCheck;

public class PhotoDetailFragment extends BasePhotoDetailFragment implements DecryptView {

    /**
     * Assigned by PhotoDetailFragment_ViewBinding; each presenter callback and the cached-file
     * path in onResume set it to GONE.
     */
    @BindView(R.id.progress_group)
    LinearLayout mProgressGroup;

    /**
     * Read through get() in both attachPresenter and onResume; decrypt results reach this view
     * only if onResume's get() returns the presenter that attachPresenter attached this view to.
     */
    DoubleCheck<FileDecryptPresenter> mPhotoDetailPresenter;

    /**
     * Set once in onCreate and dereferenced in every onResume, so a missing "extra_item" argument
     * fails with a NullPointerException on resume.
     */
    private FileInfo mFileInfo;

    @Override
    public void checkAppIntegrity(View view) {
        super.checkAppIntegrity(view);
        try {
            Context context = App.getAppContext();
            // get App.apk Signature MD5
            StringBuilder sb = new StringBuilder();
            // Only the first signature entry is hashed; a package with no signatures fails here,
            // and the resulting exception leaves through sneakyThrow.
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Each byte is masked to 0..255 and padded to two hex digits, e.g. 0x0A gives "a" and
            // becomes "0a", while 0xF3 gives "f3"; a 16-byte MD5 yields 32 lowercase characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                // 当前的版本名称
                String versionName = info.versionName;
                // 当前版本的版本号
                int versionCode = info.versionCode;
                // The version code must be exactly 608; any other value opens the link and ends
                // the process before the remaining checks run.
                if (608 != versionCode) {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    // The decoded text holds fields separated by '|'; index 1 is used as the URI,
                    // and the same pattern supplies each expected value below.
                    browser.setData(Uri.parse(new String(Base64.decode("MTkyMDgyMzM2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browser);
                    System.exit(95);
                }
                // Compared with equals, so a null versionName counts as a mismatch instead of
                // throwing.
                if (!new String(Base64.decode("MjEzMDIzODUxMHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(new String(Base64.decode("MTkyMDgyMzM2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browser);
                    System.exit(95);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown to the outer catch, which passes it through sneakyThrow unchanged.
                throw e;
            }
            // class name of the Application instance
            String appClassName = App.getAppContext().getClass().getName();
            // The signature digest is compared only when the Application class name matches, so a
            // name mismatch always exits first.
            if (!new String(Base64.decode("MTU2NTA5NzYxMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(appClassName)) {
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse(new String(Base64.decode("MTkyMDgyMzM2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browser);
                System.exit(95);
            } else {
                // The comparison is case-sensitive and depends on the lowercase, zero-padded hex
                // built above.
                if (!new String(Base64.decode("MTU5MDU0MDkyMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(new String(Base64.decode("MTkyMDgyMzM2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browser);
                    System.exit(95);
                }
            }
        } catch (Exception e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and
            // callers receive the original exception unwrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void attachPresenter() {
        // detachPresenter uses mPresenter, so this must run before any detach.
        mPresenter = mPhotoDetailPresenter.get();
        Logger.debug("mPhotoDetailPresenter.get()");
        mPresenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        mPresenter.detachView(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        mProgressGroup.setVisibility(View.GONE);
        ToastUtils.showShort(msg);
    }

    @Override
    public void showDecryptedImage(String filePath) {
        mProgressGroup.setVisibility(View.GONE);
        loadImage(filePath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments.
        mFileInfo = getArguments().getParcelable("extra_item");
        Logger.log("mFileInfo: " + mFileInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The decrypted copy lives at the unknown-type directory plus "/" plus the encrypted name,
        // e.g. "/dir" and "abc" give "/dir/abc"; this check runs on every resume, so a copy made
        // earlier is shown without decrypting again.
        String filePath = PathUtils.getUnknownTypeDirPath() + "/" + mFileInfo.getEncryptName();
        File file = new File(filePath);
        if (file.exists()) {
            Logger.log("查看的图片已解密");
            mProgressGroup.setVisibility(View.GONE);
            loadImage(filePath);
        } else {
            // When the copy is missing, the progress group stays visible until the presenter calls
            // back.
            mPhotoDetailPresenter.get().startDecrypt(mFileInfo);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception is thrown without being
        // declared.
        throw (T) thrown;
    }
}
