/*
 * Shows a list of recommended apps and sends a tap either to the item's download link or to a
 * dialog that offers that link or the Play Store. The base activity's hooks getLayoutId,
 * initInjector, initView and initData each run the same check of the installed package (version
 * code, version name, application class and an MD5 of the first signing certificate), and each
 * exits the process with its own status when the check fails. initInjector calls inject before
 * initView reads presenter, and initData builds the list before any results arrive. The presenter
 * reports back through showAppRecommends, showError and hideProgress, and the retry button asks it
 * to load again.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;

import java.security.MessageDigest;
import java.util.List;

import unnamed.RecommendView;
import unnamed.Logger;
import unnamed.RecommendPresenter;

/**
 * 应用推荐
 */

public class AppRecommendActivity extends BaseActivity implements RecommendView {

    /**
     * Bound to the list view in the layout. Its parent also hosts the empty and error views that
     * the adapter inserts.
     */
    @BindView(R.id.rvDownloads)
    RecyclerView mRecyclerView;
    /**
     * Must be non-null by the time initData runs, because initRecyclerView sets it on the list and
     * attaches the click listener to it. showError and showAppRecommends also replace its empty
     * view.
     */
    AppRecommendAdapter adapter;
    /**
     * Read in initView, which attaches this activity as the view and also stores the presenter in
     * the base class's mPresenter. The retry button calls loadRecommend on it.
     */
    RecommendPresenter presenter;
    /**
     * Progress indicator. hideProgress hides it and the retry handler shows it again.
     */
    @BindView(R.id.llProgressGroup)
    LinearLayout mProgressGroup;

    /**
     * Runs the package check before returning the layout id. When a comparison fails, it opens a
     * view intent for a decoded link and exits with status 56. Lookup or digest errors are
     * rethrown unchecked through sneakyThrow.
     */
    @Override
    public int getLayoutId() {
        try {
            // Exit when the version, application class or signing certificate has been changed
            Context context = App.getContext();
            // Only the first certificate in the signatures array is hashed. The GET_SIGNATURES
            // flag is what makes that array populated.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            // b & 0xff turns the signed byte into 0 to 255, so byte -1 becomes 255 and then "ff".
            // toHexString returns lowercase digits without padding.
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                // Pads single digits, so byte 10 gives "0a" and not "a". The 16-byte MD5 therefore
                // always yields exactly 32 characters, which the final equals depends on.
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            // A second lookup with flags 0 is enough here, because only versionCode and
            // versionName are read from it.
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The installed versionCode must equal the fixed value 608 exactly. Any other code,
            // higher or lower, takes the exit path.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The target link is decoded from Base64, split on '|', and element 1 is used, so
                // any text before the first '|' is dropped. split takes a regex, so the pipe has
                // to be escaped.
                intent.setData(Uri.parse(new String(Base64.decode("MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // startActivity only sends the launch request, and System.exit then ends the
                // process. Status 56 sets this hook apart from initView (13), initInjector (47)
                // and initData (63).
                System.exit(56);
            }
            // The expected name is field 1 of the decoded text. equals is called on that decoded
            // string, so a null versionName counts as a mismatch and does not throw.
            if (!new String(Base64.decode("MTYzNzI3MTI2OXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(56);
            }
            // getClass().getName() gives the concrete runtime class of the application context. A
            // subclass or a different application class therefore fails, even if it is assignable
            // to the expected type.
            if (!new String(Base64.decode("MTk0MjM3MDU3Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(56);
            }
            // The comparison is case-sensitive against the 32-character lowercase digest built
            // above. Any change to the hex formatting would make every install fail here.
            if (!new String(Base64.decode("MTMyNDYxODc0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(56);
            }
            return R.layout.activity_app_recommend;
        } catch (Exception e) {
            // Prefixing the call with throw lets the compiler see the method end without a return.
            // sneakyThrow itself always throws, so its return value is never used.
            throw sneakyThrow(e);
        }
    }

    /**
     * Attaches the presenter first and then repeats the package check, exiting with status 13 on
     * failure. The presenter is attached even if the process exits right after.
     */
    @Override
    public void initView() {
        try {
            (mPresenter = presenter).attachView(this);

            // Exit when the version, application class or signing certificate has been changed
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
            if (!new String(Base64.decode("LTkyODc3MDQ5NnwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
            if (!new String(Base64.decode("MjU3NTg3OTU4fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
            if (!new String(Base64.decode("LTE1NDc5NzkxMjl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Calls inject on the activity component first and then runs the package check, exiting with
     * status 47. Because initView reads presenter, this hook has to run before it.
     */
    @Override
    public void initInjector() {
        try {
            mActivityComponent.inject(this);

            // Exit when the version, application class or signing certificate has been changed
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            if (!new String(Base64.decode("LTEwODgyODU5NXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            if (!new String(Base64.decode("MTc1MTU5MDgyNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            if (!new String(Base64.decode("NzMxMjUyNDA1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Has no effect. Loading state is shown only through mProgressGroup, which the retry handler
     * shows and hideProgress hides.
     */
    public void showLoading() {

    }

    /**
     * Uses GONE and not INVISIBLE, so the hidden progress group takes no layout space.
     */
    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * Dismisses any base-class loading dialog, shows the message as a toast, and swaps the
     * adapter's empty view to the error layout. Each call inflates a new error view and attaches a
     * new retry listener to it.
     */
    @Override
    public void showError(String msg) {
        dismissLoading();
        ToastUtils.showShort(msg);
        // The error view is placed in the list's parent, next to the list and not inside it.
        adapter.setEmptyView(R.layout.view_loading_error, (ViewGroup) mRecyclerView.getParent());
        adapter.getEmptyView().setVisibility(View.VISIBLE);
        // Retry sets the adapter on the list again, hides the error view, shows progress and
        // starts a new load. The result returns through showAppRecommends or showError.
        adapter.getEmptyView().findViewById(R.id.load_retry_btn).setOnClickListener(v -> {

            mRecyclerView.setAdapter(adapter);
            adapter.getEmptyView().setVisibility(View.GONE);
            mProgressGroup.setVisibility(View.VISIBLE);
            presenter.loadRecommend();
        });
    }

    /**
     * Sets the toolbar title and builds the list before running the package check, which exits
     * with status 63.
     */
    @Override
    public void initData() {
        try {
            toolbar.setTitle(R.string.thanks_for_support);
            initRecyclerView();

            // Exit when the version, application class or signing certificate has been changed
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(63);
            }
            if (!new String(Base64.decode("MzY2OTkyNDI4fDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(63);
            }
            if (!new String(Base64.decode("NTE5MDcxMDMwfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(63);
            }
            if (!new String(Base64.decode("LTMwODkxMTh8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(63);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Replaces the adapter's data with the new list and sets the welcome layout as the empty view.
     * This replaces any error view that showError set earlier.
     */
    @Override
    public void showAppRecommends(List<AppRecommend> recommends) {
        adapter.setNewData(recommends);
        adapter.setEmptyView(R.layout.welcome_use, (ViewGroup) mRecyclerView.getParent());
        adapter.getEmptyView().setVisibility(View.VISIBLE);
    }

    /**
     * Sets up a vertical linear list with a divider. setHasFixedSize tells the list that content
     * changes don't resize the list view itself. The click listener is attached last, once the
     * adapter is on the list.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        mRecyclerView.setAdapter(adapter);

        initItemClickListener();
    }

    private void initItemClickListener() {
        // The adapter gives the item position as i. Items flagged for the Play Store get the
        // choice dialog, and all other items open their download link directly.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            AppRecommend recommend;
            // A failed lookup or cast is logged and the tap ignored, and a null item is skipped as
            // well, so a stale position never crashes the handler.
            try {
                recommend = (AppRecommend) baseQuickAdapter.getItem(i);
            } catch (Exception e) {
                Logger.error(e.toString());
                return;
            }
            if (recommend == null) {
                return;
            }
            Logger.debug("position: " + i + " ,item：" + recommend.toString());

            if (recommend.isOpenWithGooglePlay()) {
                showDownloadChoice(recommend);
            } else {
                openUrl(AppRecommendActivity.this, recommend.getDownloadUrl());
            }
        });
    }

    /**
     * Offers two entries. Index 0 is the download link and index 1 is the Play Store, and index 0
     * is preselected. The positive button and widget colors come from the saved accent_color
     * preference, with colorAccent as the fallback.
     */
    private void showDownloadChoice(AppRecommend recommend) {
        String medium = getString(R.string.medium);
        String googlePlay = getString(R.string.google_play);
        String[] downloads = new String[]{medium, googlePlay};

        new MaterialDialog.Builder(this)
                .title(R.string.choose_download)
                .items(downloads)

                .itemsCallbackSingleChoice(0, (dialog1, itemView, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + text);
                    // Any index other than 0 goes to the store. Returning true accepts the
                    // selection.
                    if (which == 0) {
                        openUrl(AppRecommendActivity.this, recommend.getDownloadUrl());
                    } else {
                        openInGooglePlay(AppRecommendActivity.this, recommend.getPackageName(), recommend.getDownloadUrl());
                    }
                    return true;
                })

                .positiveText(getString(R.string.ok))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color
                        .colorAccent)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color
                        .colorAccent)))
                .show();
    }

    /**
     * Wraps the view intent in a chooser titled with the open_with string, so the user always
     * picks the handler. If no activity can handle it, the error is only logged.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(Intent.createChooser(i, context.getString(R.string.open_with)));
        } catch (ActivityNotFoundException e) {
            Logger.error(e.toString());
        }
    }

    private void openInGooglePlay(Context context, String packageName, String url) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            intent.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (final Throwable e) {
            Logger.error(e.toString());
            ToastUtils.showAlert(AppRecommendActivity.this, toolbar, getString(R.string.open_google_play_error, e
                    .toString()));
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed.
        // Because of erasure the cast has no effect at runtime, and the original exception,
        // checked or not, propagates unchanged.
        throw (T) thrown;
    }

}
