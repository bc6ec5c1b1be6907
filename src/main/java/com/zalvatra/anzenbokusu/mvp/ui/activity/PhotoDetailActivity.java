/*
 * Shows a paged detail view of the FileInfo items in the SafeBox passed in the launching intent,
 * and hands the encrypted names of deleted items back to the caller when it closes. verifyAndInit
 * reads the SafeBox and gives it to the presenter, then bindItems stores the item list and the
 * item count and sets up the pages. The list stored by bindItems, together with currentIndex,
 * decides which item the options menu acts on. Both getLayoutId and verifyAndInit hash the signing
 * certificate and compare the package's version and application class against encoded constants,
 * ending the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.Presenter;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import unnamed.CloseEvent;
import unnamed.Logger;

public class PhotoDetailActivity extends BasePhotoDetailActivity<FileInfo> {

    @BindView(R.id.progressGroup)
    LinearLayout mProgressGroup;

    /**
     * Puts the deletedEncryptNames list into the result under "extra_delete_encrypt_names" with
     * RESULT_OK, so the caller can act on the deletions. The zoom_exit animation is set right
     * after finish(), so it replaces the default closing transition.
     */
    private void finishWithDeleteResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("extra_delete_encrypt_names", deletedEncryptNames);
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.zoom_exit);
    }

    @Override
    public void onCloseRequested() {
        finishDetail();
    }

    @Override
    public int getLayoutId() {
        try {
            // Exit when the installed package does not pass the checks below
            Context context = App.getAppContext();
            // Only the first signing certificate, at index 0, is hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

            // Builds the lowercase hex form of the 16-byte MD5 digest, two characters per byte,
            // for 32 characters in all. For example, byte 0x0A gives "a" from toHexString, so a
            // "0" is prepended to make "0a".
            StringBuilder signatureHash = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    signatureHash.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    signatureHash.append(Integer.toHexString(0xFF & hash[i]));
                }
            }

            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                // Both the version code and the version name must match. If either differs, a VIEW
                // intent is started and the process exits with status 21.
                if (608 != packageInfo.versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Only the text after the first "|" in the decoded constant is used, here as
                    // the URI to open.
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(21);
                }
                // The text after "|" in the decoded constant must equal versionName exactly.
                if (!new String(Base64.decode("NjczMTA4NzM2fDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(21);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The rethrown exception reaches the outer catch and leaves the method through
                // sneakyThrow.
                throw e;
            }

            // Compares the runtime class name of the application context, not the manifest entry.
            if (!new String(Base64.decode("LTIwOTExMjk4NDF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(21);
            }

            // Compares the hex digest built above with the text after "|" in the decoded constant.
            if (!new String(Base64.decode("MTY2Mjc5MjE2NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(signatureHash.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(21);
            }

            return R.layout.activity_photo_detail;
        } catch (Exception e) {
            // Checked failures, such as NameNotFoundException or NoSuchAlgorithmException, escape
            // unchecked, so getLayoutId needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public List<Presenter> createPageFragments(List<FileInfo> items) {
        fragments = new ArrayList<>();
        for (FileInfo item : items) {
            Fragment fragment = new PhotoDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_item", item);
            fragment.setArguments(bundle);
            ((List) fragments).add(fragment);
        }
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SCREEN_ORIENTATION_USER lets the user's rotation setting decide the orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.trace();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.trace();
    }

    @Override
    public void verifyAndInit() {
        // The superclass setup runs first. folderName comes from the SafeBox read on the next
        // lines.
        super.verifyAndInit();
        // The launching intent must carry "extra_safe_box", or getFolderName throws. safeBox must
        // be set before the presenter receives it.
        safeBox = (SafeBox) getIntent().getParcelableExtra("extra_safe_box");
        folderName = safeBox.getFolderName();
        presenter.setSafeBox(safeBox);
        // Runs the same checks as getLayoutId, but uses its own encoded constants and exits with
        // status 47.
        try {
            // Exit when the installed package does not pass the checks below
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

            StringBuilder signatureHash = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                    signatureHash.append("0").append(Integer.toHexString(0xFF & hash[i]));
                } else {
                    signatureHash.append(Integer.toHexString(0xFF & hash[i]));
                }
            }

            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                if (608 != packageInfo.versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
                if (!new String(Base64.decode("MTYyMzA2NTU2OHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // Same application class check as in getLayoutId.
            if (!new String(Base64.decode("LTc1Mjg4NjA2OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }

            // Same signature digest check as in getLayoutId.
            if (!new String(Base64.decode("MTE4Mzk5Njc3MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(signatureHash.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Subscribe
    public void onEvent(CloseEvent event) {
        finishDetail();
    }

    @Override
    public void bindItems(List<FileInfo> dataList) {
        // Keeps the list so the options menu can map currentIndex to an item. A null dataList
        // throws at size().
        checkIntegrity = dataList;
        itemCount = dataList.size();
        onItemsChanged();
        setupPages(dataList);
    }

    @Override
    public void onBackPressed() {
        finishWithDeleteResult();
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home behaves like back.
            case android.R.id.home:
                finishWithDeleteResult();
                break;
            default:
                if (checkIntegrity != null) {
                    try {
                        // Clamps an out-of-range index to the last item; for example, size 3 with
                        // index 5 gives index 2. On an empty list the index becomes -1, get
                        // throws, and the exception is only logged, so selectedFiles keeps its
                        // earlier contents.
                        if (currentIndex >= checkIntegrity.size()) {
                            currentIndex = checkIntegrity.size() - 1;
                        }
                        fileInfo = checkIntegrity.get(currentIndex);
                        selectedFiles.clear();
                        selectedFiles.add(fileInfo);
                    } catch (Exception e) {
                        Logger.logError(e.toString());
                    }
                }
                break;
        }
        // If selectedFiles is empty, the superclass is never called and true is returned.
        // Otherwise the superclass's answer is returned, and this also happens for the home item.
        return !(selectedFiles.size() > 0 && !super.onOptionsItemSelected(item));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
