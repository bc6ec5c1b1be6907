/*
 * Runs the About screen. It shows the app version and paints the collapsing toolbar in the saved
 * primary color. The links section stays hidden until the presenter delivers recommendations, and
 * then only under the zh_CN locale. From the menu it opens a star-rating dialog, and from the row
 * buttons it checks for updates on a background scheduler, opens web pages, shows a license dialog
 * or starts another activity. The hooks initData, initView, initListener and getLayoutId each
 * repeat one package check. That check hashes the signing certificate with MD5, reads the version
 * code, version name and application class, and compares them with fixed values. Any mismatch
 * opens a view intent and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.utils.RankLetterUtils;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.Action;
import unnamed.RecommendView;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.RecommendPresenter;
import unnamed.UpdateChecker;
import unnamed.MainScheduler;
import unnamed.IoScheduler;

public class AboutActivity extends BaseActivity implements RecommendView {

    @BindView(R.id.logo)
    ImageView mLogoIv;
    @BindView(R.id.version_name)
    TextView mVersionTv;
    @BindView(R.id.about_version_update_tv)
    TextView mVersionUpdateTv;
    @BindView(R.id.android_links)
    TextView mAndroidLinksTv;
    @BindView(R.id.android_links_dv)
    View mAndroidLinksDv;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.my_apps)
    TextView mMyAppsTv;
    @BindView(R.id.my_apps_dv)
    View mMyAppsDvTv;
    /**
     * initView assigns this to the base class's presenter field and attaches the activity as its
     * view; showError calls loadRecommend on it again when the user taps retry.
     */
    RecommendPresenter recommendPresenter;
    /**
     * Found with findViewById in initData rather than bound, and also used as the parent lookup
     * for the empty view in showError.
     */
    RecyclerView recyclerView;
    /**
     * Set on recyclerView in initData, filled by showAppRecommends, and given the error/retry
     * empty view by showError.
     */
    AppRecommendAdapter recommendAdapter;
    /**
     * Shared between the star listeners in createRatingView, which set it to 1 through 5, and the
     * submit handler in showRatingDialog, which reads it; 0 means no star has been picked yet.
     */
    private int selectedStars;
    /**
     * Assigned from builder.show() in showRatingDialog; the star listeners read it only when
     * clicked, which can happen only after the dialog is shown, so it is set by then.
     */
    private AlertDialog dialog;


    /**
     * 请求弹出对话框
     */
    private void showRatingDialog() {
        // Reset so a rating picked in an earlier dialog does not carry over into this one.
        selectedStars = 0;
        // The star view is built before the dialog exists; its listeners reach the dialog through
        // the field at click time, not at creation time.
        View view = createRatingView();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.please_rate);
        builder.setMessage(R.string.message_tips);
        builder.setView(view);
        // Ratings 1 to 4 take the feedback path; rating 5 opens the store listing. Star 5 also
        // opens the store and dismisses the dialog itself, so this else branch only runs if submit
        // is reached with 5 selected.
        builder.setPositiveButton(R.string.submit, (dialog, which) -> {
            if (selectedStars != 5) {

                showLoading(getString(R.string.send_feedback));
                // The Handler posts back to the current (main) thread after 500 ms, so the loading
                // message stays up briefly before the thank-you toast and the gave_reputation flag
                // are written.
                new Handler().postDelayed(() -> {
                    dismissLoading();
                    PrefUtils.putBoolean("gave_reputation", true);
                    ToastUtils.showShort(getString(R.string.thanks_for_feedback));
                }, 500L);
            } else {
                unnamed.AppUtils.openGooglePlayMarket(this, toolbar, false, false);
                ToastUtils.showShort(getString(R.string.have_shared));
            }
        });
        // A null listener makes Cancel simply dismiss the dialog, leaving selectedStars as it was
        // until the next showRatingDialog resets it.
        builder.setNegativeButton(R.string.cancel, null);
        dialog = builder.show();
        // Submit starts non-clickable and half transparent; every star listener restores clickable
        // and full alpha, so submit only works after a star is chosen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(0.5f);
    }


    private void checkForUpdate() {
        // getRemoteVersion runs on the IO scheduler and its single result is delivered on the main
        // thread, so the network call stays off the UI thread while the toasts and dialogs run on
        // it.
        ObservableHelper.<Version>create(emitter -> {
            emitter.onNext(UpdateChecker.getRemoteVersion());
            emitter.onComplete();
        })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Version>() {

                    @Override
                    public void onSubscribe(Action disposable) {
                        // The subscription handle goes to addDisposable, and the loading message
                        // is shown here so it appears before the background fetch starts.
                        addDisposable(disposable);
                        showLoading(getString(R.string.check_for_updates));
                    }

                    @Override
                    public void onNext(Version version) {
                        // Compares the remote version code with the installed one. A remote 609
                        // against a local 608 shows the new-version toast and opens the store; an
                        // equal or lower code shows the up-to-date dialog. The loading message is
                        // left up here and closed in onComplete.
                        if (version.getVersionCode() > RankLetterUtils.getVersionCode()) {
                            ToastUtils.showLong(getString(R.string.new_version_update_tips, version.getVersionName()));
                            unnamed.AppUtils.openGooglePlayMarket(AboutActivity.this, toolbar, false, false);
                        } else {
                            ToastUtils.showDialog(AboutActivity.this, toolbar, getString(R.string.current_version_is_up_to_date));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path must close the loading message itself, because onComplete
                        // is not called after onError.
                        dismissLoading();
                        Logger.e(e.toString());
                        ToastUtils.showDialog(AboutActivity.this, toolbar, getString(R.string.text_load_err));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Builds the five-star picker. Clicking star k stores k and shows stars 1 to k filled and the
     * rest outlined, so star 3 fills stars 1, 2 and 3 and outlines 4 and 5. Each click also
     * enables the submit button.
     */
    private View createRatingView() {
        // Inflated with no parent because AlertDialog.Builder.setView supplies the container
        // later.
        View view = getLayoutInflater().inflate(R.layout.dialog_rating, null);
        ImageView star1 = view.findViewById(R.id.star_1);
        ImageView star2 = view.findViewById(R.id.star_2);
        ImageView star3 = view.findViewById(R.id.star_3);
        ImageView star4 = view.findViewById(R.id.star_4);
        ImageView star5 = view.findViewById(R.id.star_5);
        star1.setOnClickListener(v -> {
            selectedStars = 1;
            star1.setImageResource(R.drawable.ic_star);
            star2.setImageResource(R.drawable.ic_star_border);
            star3.setImageResource(R.drawable.ic_star_border);
            star4.setImageResource(R.drawable.ic_star_border);
            star5.setImageResource(R.drawable.ic_star_border);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        star2.setOnClickListener(v -> {
            selectedStars = 2;
            star1.setImageResource(R.drawable.ic_star);
            star2.setImageResource(R.drawable.ic_star);
            star3.setImageResource(R.drawable.ic_star_border);
            star4.setImageResource(R.drawable.ic_star_border);
            star5.setImageResource(R.drawable.ic_star_border);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        star3.setOnClickListener(v -> {
            selectedStars = 3;
            star1.setImageResource(R.drawable.ic_star);
            star2.setImageResource(R.drawable.ic_star);
            star3.setImageResource(R.drawable.ic_star);
            star4.setImageResource(R.drawable.ic_star_border);
            star5.setImageResource(R.drawable.ic_star_border);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        star4.setOnClickListener(v -> {
            selectedStars = 4;
            star1.setImageResource(R.drawable.ic_star);
            star2.setImageResource(R.drawable.ic_star);
            star3.setImageResource(R.drawable.ic_star);
            star4.setImageResource(R.drawable.ic_star);
            star5.setImageResource(R.drawable.ic_star_border);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        star5.setOnClickListener(v -> {
            selectedStars = 5;
            star1.setImageResource(R.drawable.ic_star);
            star2.setImageResource(R.drawable.ic_star);
            star3.setImageResource(R.drawable.ic_star);
            star4.setImageResource(R.drawable.ic_star);
            star5.setImageResource(R.drawable.ic_star);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
            // A full rating skips the submit button: the dialog closes and the store listing opens
            // at once, the same action as the submit handler's rating-5 branch.
            dialog.dismiss();
            unnamed.AppUtils.openGooglePlayMarket(this, toolbar, false, false);
            ToastUtils.showShort(getString(R.string.have_shared));
        });
        return view;
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.about);
        // Fills the version label by formatting the version_name_ string with the installed
        // version name.
        mVersionTv.setText(getString(R.string.version_name_, RankLetterUtils.getVersionName()));
        // The update row, links section and my-apps row all start hidden; showAppRecommends
        // reveals the links when data arrives.
        mVersionUpdateTv.setVisibility(View.GONE);

        mAndroidLinksTv.setVisibility(View.GONE);
        mAndroidLinksDv.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);
        // A vertical LinearLayoutManager is set before the adapter so the list can lay out as soon
        // as data arrives.
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        recyclerView.setAdapter(recommendAdapter);

        //The color of the ScrimView
        int color = PrefUtils.getColor("primary_color", getResources().getColor(R.color.colorPrimary));
        mCollapsingToolbar.setContentScrimColor(color);
        //The color of the status bar.
        mCollapsingToolbar.setStatusBarScrimColor(color);
        //The background of the collapsing toolbar layout.
        mCollapsingToolbar.setBackgroundColor(color);

        // The my-apps row and divider are hidden here, and nothing in this class shows them again.
        mMyAppsTv.setVisibility(View.GONE);
        mMyAppsDvTv.setVisibility(View.GONE);
        // Reads the signing certificates and hashes the first one with MD5 for comparison below.
        try{Context c=App.getAppContext();PackageInfo pkinfo=c.getPackageManager().getPackageInfo(c.getPackageName(),PackageManager.GET_SIGNATURES);byte[] _b=pkinfo.signatures[0].toByteArray();
        StringBuilder sb = new StringBuilder();
        MessageDigest m = MessageDigest.getInstance("MD5");
        m.reset();
        m.update(_b);
        byte[] s = m.digest();
        // Turns the digest into lowercase hex. Masking with 0xFF maps each signed byte to 0..255,
        // and one-digit values get a leading zero: byte 0x0A becomes "a", padded to "0a", and byte
        // -1 becomes "ff". A 16-byte MD5 digest gives 32 characters.
        for (int i = 0; i < s.length; i++) {
            if (Integer.toHexString(0xFF & s[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & s[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & s[i]));
            }
        }
        // A second lookup with flags 0, needed only for versionCode and versionName.
        try{PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            // If the installed version code differs from 608, a view intent is started for a
            // decoded URI and the process exits with status 4. Each hook uses its own status: 4
            // here, 54 in initView, 45 in initListener, 50 in getLayoutId.
            if (pi.versionCode != 608) {
                                            Intent jp = new Intent(Intent.ACTION_VIEW);
                        // The URI comes from decoding a Base64 constant, splitting on "|" and
                        // taking the second piece. Pattern.quote is needed because split takes a
                        // regex and a bare "|" would split between every character.
                        jp.setData(Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split(Pattern.quote("|"))[1]));
                                    c.startActivity(jp);
                    System.exit(4);
                }
            // The same decode-and-split step gives the expected version name, which is compared
            // with the installed versionName.
            if (!new String(Base64.decode("LTc5MTE3MDA3N3wxMC4xLjE=",0)).split(Pattern.quote("|"))[1].equals(pi.versionName)) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(4);
            }
        }catch (PackageManager.NameNotFoundException e) {
                          throw  e;
            }
            // Compares the runtime class name of the application context object with a decoded
            // expected name.
            if (!new String(Base64.decode("OTY3NzQyNjE4fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",0)).split(Pattern.quote("|"))[1].equals(App.getAppContext().getClass().getName())) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(4);
            }
            // Compares the 32-character hex digest built above with a decoded expected value.
            if (!new String(Base64.decode("LTM4MTM5MDU1MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",0)).split(Pattern.quote("|"))[1].equals(sb.toString())) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(4);
            }
        }catch(Exception e){
                             throw sneakyThrow(e);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Closes any loading message before showing the error text and the empty view.
        dismissLoading();
        ToastUtils.showShort(errorMsg);
        // Puts the empty layout into the recycler's parent and shows it. Its retry button re-sets
        // the adapter, hides the empty view again and asks the presenter to reload, which ends in
        // showAppRecommends or another showError.
        recommendAdapter.setEmptyView(R.layout.view_empty, (ViewGroup) recyclerView.getParent());
        recommendAdapter.getEmptyView().setVisibility(View.VISIBLE);
        recommendAdapter.getEmptyView().findViewById(R.id.btn_retry).setOnClickListener(v -> {
            recyclerView.setAdapter(recommendAdapter);
            recommendAdapter.getEmptyView().setVisibility(View.GONE);
            recommendPresenter.loadRecommend();

        });
    }

    @Override
    public void initView() {
        // The presenter is handed to the base class field before attachView, so both hold the same
        // instance.
        presenter = recommendPresenter;
        recommendPresenter.attachView(this);
        // The same package check as in initData, but failures exit with status 54.
        try{Context c=App.getAppContext();PackageInfo pkinfo=c.getPackageManager().getPackageInfo(c.getPackageName(),PackageManager.GET_SIGNATURES);byte[] _b=pkinfo.signatures[0].toByteArray();
        StringBuilder sb = new StringBuilder();
        MessageDigest m = MessageDigest.getInstance("MD5");
        m.reset();
        m.update(_b);
        byte[] s = m.digest();
        for (int i = 0; i < s.length; i++) {
            if (Integer.toHexString(0xFF & s[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & s[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & s[i]));
            }
        }
        try{PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            if (pi.versionCode != 608) {
                                            Intent jp = new Intent(Intent.ACTION_VIEW);
                        jp.setData(Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",0)).split(Pattern.quote("|"))[1]));
                                    c.startActivity(jp);
                    System.exit(54);
                }
            if (!new String(Base64.decode("MTM3NTMyOTExMnwxMC4xLjE=",0)).split(Pattern.quote("|"))[1].equals(pi.versionName)) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(54);
            }
        }catch (PackageManager.NameNotFoundException e) {
                          throw  e;
            }
            if (!new String(Base64.decode("LTUzMTc0NzUxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",0)).split(Pattern.quote("|"))[1].equals(App.getAppContext().getClass().getName())) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(54);
            }
            if (!new String(Base64.decode("LTE3NjMyNDgwNjZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",0)).split(Pattern.quote("|"))[1].equals(sb.toString())) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(54);
            }
        }catch(Exception e){
                             throw sneakyThrow(e);
        }
    }

    public void initAds() {

    }

    public void initStats() {

    }

    @Override
    public void initListener() {
        // AppIntegrityChecker.check runs first, then the inline package check with exit status 45.
        AppIntegrityChecker.check(this);
        try{Context c=App.getAppContext();PackageInfo pkinfo=c.getPackageManager().getPackageInfo(c.getPackageName(),PackageManager.GET_SIGNATURES);byte[] _b=pkinfo.signatures[0].toByteArray();
        StringBuilder sb = new StringBuilder();
        MessageDigest m = MessageDigest.getInstance("MD5");
        m.reset();
        m.update(_b);
        byte[] s = m.digest();
        for (int i = 0; i < s.length; i++) {
            if (Integer.toHexString(0xFF & s[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & s[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & s[i]));
            }
        }
        try{PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            if (pi.versionCode != 608) {
                                            Intent jp = new Intent(Intent.ACTION_VIEW);
                        jp.setData(Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split(Pattern.quote("|"))[1]));
                                    c.startActivity(jp);
                    System.exit(45);
                }
            if (!new String(Base64.decode("LTMzOTI5MDkwOXwxMC4xLjE=",0)).split(Pattern.quote("|"))[1].equals(pi.versionName)) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(45);
            }
        }catch (PackageManager.NameNotFoundException e) {
                          throw  e;
            }
            if (!new String(Base64.decode("LTE5NjUwMDk1Nzd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",0)).split(Pattern.quote("|"))[1].equals(App.getAppContext().getClass().getName())) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(45);
            }
            if (!new String(Base64.decode("MTU4NzY2ODkxMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",0)).split(Pattern.quote("|"))[1].equals(sb.toString())) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(45);
            }
        }catch(Exception e){
                             throw sneakyThrow(e);
        }
    }


    @Override
    public int getLayoutId() {
        // The package check runs before the layout id is returned, so on a mismatch System.exit
        // ends the process and no layout id is ever returned; failures here use status 50.
        try{Context c=App.getAppContext();PackageInfo pkinfo=c.getPackageManager().getPackageInfo(c.getPackageName(),PackageManager.GET_SIGNATURES);byte[] _b=pkinfo.signatures[0].toByteArray();
        StringBuilder sb = new StringBuilder();
        MessageDigest m = MessageDigest.getInstance("MD5");
        m.reset();
        m.update(_b);
        byte[] s = m.digest();
        for (int i = 0; i < s.length; i++) {
            if (Integer.toHexString(0xFF & s[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & s[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & s[i]));
            }
        }
        try{PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
            if (pi.versionCode != 608) {
                                            Intent jp = new Intent(Intent.ACTION_VIEW);
                        jp.setData(Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",0)).split(Pattern.quote("|"))[1]));
                                    c.startActivity(jp);
                    System.exit(50);
                }
            if (!new String(Base64.decode("LTI3MzY0NTMxMHwxMC4xLjE=",0)).split(Pattern.quote("|"))[1].equals(pi.versionName)) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(50);
            }
        }catch (PackageManager.NameNotFoundException e) {
                          throw  e;
            }
            if (!new String(Base64.decode("MTA5NjczNTY5MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",0)).split(Pattern.quote("|"))[1].equals(App.getAppContext().getClass().getName())) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(50);
            }
            if (!new String(Base64.decode("MTkwMDczMjc0NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",0)).split(Pattern.quote("|"))[1].equals(sb.toString())) {
                Intent jp = new Intent(Intent.ACTION_VIEW);
                jp.setData(Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",0)).split(Pattern.quote("|"))[1]));
                        c.startActivity(jp);
                System.exit(50);
            }
        }catch(Exception e){
                             throw sneakyThrow(e);
        }
        return R.layout.activity_about;
    }

    @Override
    public void showAppRecommends(List<AppRecommend> recommendList) {
        // 只在中文环境显示
        if (!"zh_CN".equals(Locale.getDefault().toString())) {
            return;
        }
        // A null or empty list also leaves the section hidden; otherwise the adapter gets the new
        // data and the title and divider appear.
        if (recommendList != null && recommendList.size() > 0) {
            recommendAdapter.setNewData(recommendList);
            mAndroidLinksTv.setVisibility(View.VISIBLE);
            mAndroidLinksDv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates; the setup work runs in the hook methods above (initData, initView,
        // initListener, getLayoutId).
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the About menu that holds the rate_me item, then lets the base class add its
        // own items.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first for every item, and true is returned for every item, so
        // rate_me additionally opens the rating dialog.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.rate_me) {
            showRatingDialog();
        }
        return true;
    }


    /**
     * 1. 版本更新;
     * 2. 服务条款;
     * 3. 隐私政策;
     * 4. 开源许可证.
     */
    @OnClick({R.id.about_version_update_tv, R.id.about_tv_user_agreement_tv, R.id.num_7f09048c, R.id.about_tv_version_records_tv, R.id.about_click_share_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_version_update_tv:
                // With no network the update check is skipped and nothing is shown.
                if (NetworkUtils.isNetworkUnavailable(this)) {
                    return;
                }
                checkForUpdate();
                break;
            case R.id.about_tv_user_agreement_tv:
                // Passes the page title and the same address twice to openWebPage.
                CommonUtils.openWebPage(this, getString(R.string.terms_of_service),
                        "https://docs.example/policy/Terms%20of%20Service.md",
                        "https://docs.example/policy/Terms%20of%20Service.md");
                break;
            case R.id.num_7f09048c:
                CommonUtils.openWebPage(this, getString(R.string.privacy_policy),
                        "https://docs.example/policy/Privacy%20Policy.md",
                        "https://docs.example/policy/Privacy%20Policy.md");
                break;
            case R.id.about_tv_version_records_tv:
                // The license dialog takes its button color from the saved accent color, falling
                // back to colorAccent.
                MaterialDialog mMaterialDialog = new MaterialDialog.Builder(this)
                        .title(R.string.open_source_license)
                        .customView(R.layout.dialog_open_source_license, true)
                        .positiveText(R.string.ok)
                        .positiveColor(PrefUtils.getColor("accent_color", getResources().getColor(R.color.colorAccent)))
                        .build();
                mMaterialDialog.show();
                break;
            case R.id.about_click_share_tv:
                // The share row opens the recommendations screen instead of a share sheet.
                startActivity(new Intent(this, AppRecommendActivity.class));
                break;
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure turns the cast to T into a no-op, so the original Throwable is thrown
        // unchanged, checked or not. The RuntimeException return type lets callers write throw
        // sneakyThrow(e), which tells the compiler the branch ends.
        throw (T) thrown;
    }

}
