/*
 * Shows the device's local media albums as a two-column grid and hands a chosen album, picked
 * files or a fresh camera capture back to the rest of the app through EventBus events and stored
 * preferences. Intent extras pick video or image mode and at most one "choose" mode (wallpaper,
 * app-hide wallpaper, black-hole wallpaper, avatar), and those flags steer the title, the click
 * handlers, the capture path and how onActivityResult stores the result. The presenter fills the
 * grid through showAlbums, hideProgress and showError. Several setup methods also check the
 * installed package before going on and end the process when it does not match. The fields leaving
 * and pendingResult decide whether onStop closes the screen in wallpaper mode, and the activity
 * stays registered for events from onCreate to onDestroy so other screens can close it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;
import com.zalvatra.anzenbokusu.utils.CameraUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.IntentUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusu.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AlbumSelectedEvent;
import unnamed.EncryptFilesEvent;
import unnamed.AppHideWallpaperEvent;
import unnamed.AvatarChangedEvent;
import unnamed.BlackHoleWallpaperEvent;
import unnamed.CloseEvent;
import unnamed.FileDeleter;
import unnamed.LocalAlbumPresenter;
import unnamed.LocalAlbumView;
import unnamed.Logger;
import unnamed.WallpaperChangedEvent;
import unnamed.WallpaperEvent;

public class LocalAlbumActivity extends BaseActivity<LocalAlbumPresenter> implements LocalAlbumView {
    /**
     * Request codes tell the camera results apart: 2 for a photo, 3 for a video, and 1001 for the
     * crop step that follows a photo taken for the avatar.
     */
    private static final int REQUEST_CAMERA_AND_PHOTO_WALLPAPER = 2;
    private static final int REQUEST_CAMERA_AND_VIDEO_WALLPAPER = 3;
    private static final int REQUEST_SET_AVATAR = 1001;
    /**
     * The three views are bound from the layout by id, so they are null until binding has run and
     * cannot be used in field initialisers.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressGroup)
    LinearLayout mProgressGroup;
    @BindView(R.id.fabBtn)
    FloatingActionButton mFabBtn;
    /**
     * Neither field is assigned here. adapter must be set before initData runs setupRecyclerView,
     * and albumPresenter before initView copies it into the base class's presenter.
     */
    LocalAlbumAdapter adapter;
    LocalAlbumPresenter albumPresenter;
    /**
     * True once the user leaves on purpose with back or the toolbar home button, so onStop does
     * not post a WallpaperEvent and finish again.
     */
    private boolean leaving;
    /**
     * True while this screen has started a child it expects to return from (album tap, photo
     * capture), so onStop does not treat that as leaving. onResume clears it.
     */
    private boolean pendingResult;
    /**
     * A base name such as "IMG_" or "VIDEO_" plus the current millisecond time, kept so that the
     * finish methods can rebuild the same file path after the camera returns.
     */
    private String captureName;
    /**
     * The Uri returned when the capture starts. Only the avatar flow reads it back, as the source
     * image for the crop.
     */
    private Uri captureUri;
    private boolean isVideo;
    /**
     * Each flag comes from an intent extra and defaults to false. Together they select a choose
     * mode (see isChooseMode), and getCaptureTargetPath and onActivityResult test them in a fixed
     * order.
     */
    private boolean chooseWallpaper;
    private boolean chooseAppHideWallpaper;
    private boolean chooseBlackHoleWallpaper;
    private boolean chooseAvatar;

    @Override
    public void onDataCleared() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag when the screen is back in front, so a later onStop caused by, for
        // example, the home button counts as leaving the picker.
        pendingResult = false;
    }

    @Override
    @SneakyThrows
    public void initData() {
        // Missing extras read as false, so a plain launch browses image albums.
        isVideo = getIntent().getBooleanExtra("extra_video", false);
        // The presenter learns the mode before any album is loaded, so it lists video or image
        // buckets to match.
        albumPresenter.setVideoMode(isVideo);
        chooseWallpaper = getIntent().getBooleanExtra("extra_choose_wallpaper", false);
        chooseAppHideWallpaper = getIntent().getBooleanExtra("extra_choose_app_hide_wallpaper", false);
        chooseBlackHoleWallpaper = getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false);
        chooseAvatar = getIntent().getBooleanExtra("extra_choose_avatar", false);

        // A choose mode wins over video mode for the title. The FAB icon changes only in video
        // browse mode.
        if (isChooseMode()) {
            toolbar.setTitle(2131690740);
        } else if (isVideo) {
            toolbar.setTitle(2131689557);
            mFabBtn.setImageResource(2131624055);
        } else {
            toolbar.setTitle(2131689554);
        }

        // Must run after the flags above are read, because it decides from them whether a long
        // press may select a whole album.
        setupRecyclerView();
        // The FAB is tinted with the saved accent colour, or with a colour resource when nothing
        // has been saved.
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(PrefUtils.getInt("accent_color", getResources().getColor(2131099777))));

        // Tamper check: exits when the installed package does not match the expected values
        try {
            Context context = App.getContext();
            // Flag 64 is PackageManager.GET_SIGNATURES. The first signing certificate's bytes are
            // hashed with MD5.
            byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            // Builds a lowercase hex string from the digest. Each byte is masked with 0xff to
            // 0..255, and a single-digit value gets a leading "0". For example, byte 0x0a becomes
            // "0a" and byte -1 becomes 255 and then "ff", so 16 bytes give 32 characters.
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(hex);
            }
            try {
                PackageInfo packageInfo = App.getContext().getPackageManager()
                        .getPackageInfo(App.getContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                // On a versionCode other than 608 it opens a VIEW intent and ends the process with
                // status 83. Each embedded Base64 constant decodes to text with a "|" separator,
                // and index 1 of the split is the value that is compared or opened.
                if (608 != packageInfo.versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTU0NDU3OTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(83);
                }
                // The versionName must equal the value after the separator, or the same
                // VIEW-and-exit path runs.
                if (!new String(Base64.decode("LTM1MTE3NDA2NXwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTU0NDU3OTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(83);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Compares the runtime class name of the application context with the embedded name.
            if (!new String(Base64.decode("LTE2Nzc1ODU1MDF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTU0NDU3OTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(83);
            }
            // Compares the signature hex string built above with the embedded value. Only this
            // check uses the digest.
            if (!new String(Base64.decode("MTUyNzI3Mzc4N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTU0NDU3OTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(83);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void showError(String message) {
        // Dismisses the loading indicator before the toast, so an error never leaves the loading
        // UI showing.
        dismissLoading();
        ToastUtils.showToast(message);
    }

    /**
     * Copies albumPresenter into the base class's presenter field and attaches this view to it,
     * then runs the same package check as initData with exit status 55.
     */
    @Override
    @SneakyThrows
    public void initView() {
        ((LocalAlbumPresenter) (presenter = this.albumPresenter)).attachView(this);

        // Tamper check: exits when the installed package does not match the expected values
        try {
            // Same signature, version, class-name and digest comparisons as in initData. Only the
            // embedded strings and the exit status differ.
            Context context = App.getContext();
            byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(hex);
            }
            try {
                PackageInfo packageInfo = App.getContext().getPackageManager()
                        .getPackageInfo(App.getContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                if (608 != packageInfo.versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("NjY3Mjc1MjUwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }
                if (!new String(Base64.decode("LTk0MTI0MTA0NnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("NjY3Mjc1MjUwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTYzODgwNzE1Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NjY3Mjc1MjUwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(55);
            }
            if (!new String(Base64.decode("LTcyNTEwNzUyMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NjY3Mjc1MjUwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(55);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Attaches no listeners of its own (those are set in setupRecyclerView). It only repeats the
     * package check, with exit status 41.
     */
    @Override
    @SneakyThrows
    public void initListener() {

        // Tamper check: exits when the installed package does not match the expected values
        try {
            Context context = App.getContext();
            byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(hex);
            }
            try {
                PackageInfo packageInfo = App.getContext().getPackageManager()
                        .getPackageInfo(App.getContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                if (608 != packageInfo.versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("Nzg1MDU0ODc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }
                if (!new String(Base64.decode("MzE2NTUwNTMxfDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("Nzg1MDU0ODc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTIwNDMyNDA4MjF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("Nzg1MDU0ODc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }
            if (!new String(Base64.decode("MTk0ODk0ODg0NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("Nzg1MDU0ODc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Runs the package check with exit status 42, then returns the layout resource id, so the
     * layout id is only returned after every comparison has passed.
     */
    @Override
    @SneakyThrows
    public int getLayoutId() {
        // Tamper check: exits when the installed package does not match the expected values
        try {
            Context context = App.getContext();
            byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(hex);
            }
            try {
                PackageInfo packageInfo = App.getContext().getPackageManager()
                        .getPackageInfo(App.getContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                if (608 != packageInfo.versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTQyMjAzNjkwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(42);
                }
                if (!new String(Base64.decode("LTc5NTM5MzQ2OHwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTQyMjAzNjkwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(42);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTE2ODMzODA0Njl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjAzNjkwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            if (!new String(Base64.decode("MTYyNDE4MzY2MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjAzNjkwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            // Reached only when none of the comparisons above has ended the process.
            return 2131492927;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void showAlbums(List<ImageBucket> buckets) {
        // Replaces all adapter data with the new bucket list. The empty view is attached to the
        // RecyclerView's parent afterwards, so an empty list shows the placeholder layout.
        adapter.setNewData(buckets);
        adapter.setEmptyView(2131493046, (ViewGroup) mRecyclerView.getParent());
    }

    @Override
    public void hideProgress() {
        // Hides the whole progress group. Nothing shown here makes it visible again.
        mProgressGroup.setVisibility(View.GONE);
    }

    private boolean isChooseMode() {
        // True when any one of the four choose flags is set.
        return chooseWallpaper || chooseAppHideWallpaper || chooseBlackHoleWallpaper || chooseAvatar;
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Two columns through the app's wrap-content grid manager.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);

        // The scroll and click listeners are attached after the adapter is set. They read the
        // flags at event time, not at attach time.
        setupFabScroll();
        setupItemClickListener();

        // Selecting a whole album with a long press is offered only when no choose flag is set.
        if (!chooseWallpaper && !chooseAppHideWallpaper && !chooseBlackHoleWallpaper && !chooseAvatar) {
            setupLongClickListener();
        }
    }

    private void setupFabScroll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down hides the FAB and scrolling up shows it again. The visibility
                // checks keep each scroll event from restarting the animation.
                if (dy > 0 && mFabBtn.getVisibility() == View.VISIBLE) {
                    mFabBtn.hide();
                } else if (dy < 0 && mFabBtn.getVisibility() != View.VISIBLE) {
                    mFabBtn.show();
                }
            }
        });
    }

    private void setupLongClickListener() {
        // A long press asks for confirmation. Confirming posts an AlbumSelectedEvent with the
        // bucket's file list, this task's id and the album name, then closes. Returning true
        // consumes the press, so the click handler does not also run.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            new AlertDialog.Builder(LocalAlbumActivity.this)
                    .setTitle(2131689945)
                    .setMessage(2131689946)
                    .setPositiveButton(2131690826, (dialog, which) -> {
                        ImageBucket item;
                        try {
                            // If looking up the item fails, for example because the position is no
                            // longer in the data, the error is logged and the dialog does nothing.
                            item = ((ImageBucket)adapter.getItem(position));
                        } catch(Exception e) {
                            Logger.logError(e.toString());
                            return;
                        }
                        if (item == null) return;
                        EventBus.getDefault().post(new AlbumSelectedEvent(
                                item.getBucketList(),
                                getTaskId(), item.getBucketName()));
                        LocalAlbumActivity.this.finish();
                    })
                    .setNegativeButton(2131689722, null)
                    .create().show();
            return true;
        });
    }

    private void setupItemClickListener() {
        // A tap opens SelectEncryptFileActivity for that bucket and passes on every mode flag, so
        // the file screen can finish the same wallpaper, avatar or encrypt flow.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ImageBucket item;
            try {
                item = ((ImageBucket)adapter.getItem(position));
            } catch(Exception e) {
                Logger.logError(e.toString());
                return;
            }
            if (item == null) return;
            Logger.logInfo("position: " + position + "  ,item：" + item.toString());
            // Set before the child starts, so the onStop that follows is not taken as the user
            // leaving in wallpaper mode.
            pendingResult = true;
            Intent intent = new Intent(LocalAlbumActivity.this, SelectEncryptFileActivity.class);
            intent.putExtra("extra_bucket_id", item.bucketId);
            intent.putExtra("extra_album_name", item.bucketName);
            intent.putExtra("extra_choose_wallpaper", chooseWallpaper);
            intent.putExtra("extra_choose_app_hide_wallpaper", chooseAppHideWallpaper);
            intent.putExtra("extra_choose_app_hide_black_hole_wallpaper", chooseBlackHoleWallpaper);
            intent.putExtra("extra_choose_avatar", chooseAvatar);
            intent.putExtra("extra_video", isVideo);
            // File type 2 means video and 1 means image, the same codes the finish methods pass to
            // FileDeleter.collectFiles.
            intent.putExtra("extra_file_type", (isVideo ? 2 : 1));
            startActivity(intent);
        });
    }

    @OnClick(R.id.fabBtn)
    public void onClick() {
        showCaptureOptions();
    }

    /**
     * Asks only for camera permission through the permission dialog helper, then starts the
     * capture from onFinish.
     */
    private void showCaptureOptions() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(2131689713), 2131624092));

        HiPermission permissionBuilder = HiPermission.create(this);
        permissionBuilder.title(getString(2131689727));
        permissionBuilder.subTitle(getString(R.string.app_name));
        permissionBuilder.tip(getString(2131690376));
        permissionBuilder.permissions(permissionItems);
        permissionBuilder.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onGuarantee(String permission, int position) {
                Logger.logGuarantee();
            }

            @Override
            public void onDeny(String permission, int position) {
                Logger.logDeny();
            }

            @Override
            public void onClose() {
                Logger.logClose();
            }

            @Override
            public void onFinish() {
                Logger.logClose();
                if (isVideo) {
                    // A video is always written to the camera video path for captureName, whatever
                    // the choose mode.
                    captureName = "VIDEO_" + System.currentTimeMillis();
                    captureUri = CameraUtils.startCaptureActivity(LocalAlbumActivity.this, MediaStore.ACTION_VIDEO_CAPTURE, PathUtils.getCameraVideoPath(captureName), REQUEST_CAMERA_AND_VIDEO_WALLPAPER);
                } else {
                    captureName = "IMG_" + System.currentTimeMillis();
                    pendingResult = true;
                    // A photo goes to the path that getCaptureTargetPath picks for the current
                    // mode. The returned Uri is kept for the avatar crop.
                    captureUri = CameraUtils.startCaptureActivity(LocalAlbumActivity.this, MediaStore.ACTION_IMAGE_CAPTURE, getCaptureTargetPath(), REQUEST_CAMERA_AND_PHOTO_WALLPAPER);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow marks the exit as deliberate and finishes. True is returned for every
        // item, so no menu selection is passed on.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                leaving = true;
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed, which is still in time because onStop runs later, after
        // this handler returns.
        leaving = true;
    }

    /**
     * The choose modes are tested in the order app-hide, black-hole, wallpaper, avatar. Each has a
     * fixed target path, so a new capture replaces the previous file. In browse mode the photo is
     * named from captureName.
     */
    private String getCaptureTargetPath() {
        if (chooseAppHideWallpaper) {
            return PathUtils.getHideWallpaperPath();
        } else if (chooseBlackHoleWallpaper) {
            return PathUtils.getBlackHoleWallpaperPath();
        } else if (chooseWallpaper) {
            return PathUtils.getCustomWallpaperPath();
        } else if (chooseAvatar) {
            return PathUtils.getAvatarPath();
        }
        return PathUtils.getCameraPhotoPath(captureName);
    }

    /**
     * Rebuilds the video path from captureName, collects it as type-2 FileInfo entries under the
     * current account name, posts them as an AlbumSelectedEvent for this task and closes.
     */
    private void finishWithVideos() {
        ArrayList<FileInfo> tempCapturedVideos = new ArrayList<>();
        FileDeleter.collectFiles(tempCapturedVideos, PathUtils.getCameraVideoPath(captureName), 2, null, FileUtils.getAccountName());
        EventBus.getDefault().post(new AlbumSelectedEvent(tempCapturedVideos, getTaskId()));
        LocalAlbumActivity.this.finish();
    }

    /**
     * Same as finishWithVideos for the photo path with type 1. It is reached only when no choose
     * flag is set, which is when the photo was written to that path.
     */
    private void finishWithImages() {
        ArrayList<FileInfo> tempCapturedImages = new ArrayList<>();
        FileDeleter.collectFiles(tempCapturedImages, PathUtils.getCameraPhotoPath(captureName), 1, null, FileUtils.getAccountName());
        EventBus.getDefault().post(new AlbumSelectedEvent(tempCapturedImages, getTaskId()));
        LocalAlbumActivity.this.finish();
    }

    /**
     * Builds a crop intent from the captured image to the avatar path. When no installed activity
     * can handle it, a toast is shown instead and the activity stays open.
     */
    private void launchForResult(int requestSetAvatar, Uri capturedImageUri, String avatarSourcePath) {
        Intent cropIntent = IntentUtils.buildCropIntent(this, capturedImageUri, avatarSourcePath, 1);
        if (cropIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cropIntent, requestSetAvatar);
        } else {
            ToastUtils.showToast(this, getString(2131689896));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so the activity stays open and the user can try
        // again.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA_AND_VIDEO_WALLPAPER:
                finishWithVideos();
                break;
            case REQUEST_CAMERA_AND_PHOTO_WALLPAPER:
                // Each wallpaper mode stores type 2 and its file path in preferences, posts that
                // mode's event and closes. The main wallpaper mode also posts
                // WallpaperChangedEvent.
                if (chooseAppHideWallpaper) {
                    PrefUtils.putInt("app_hide_wallpaper_type", 2);
                    PrefUtils.putString("app_hide_wallpaper_path", PathUtils.getHideWallpaperPath());
                    EventBus.getDefault().post(new AppHideWallpaperEvent());
                    finish();
                } else if (chooseBlackHoleWallpaper) {
                    PrefUtils.putInt("app_hide_black_hole_wallpaper_type", 2);
                    PrefUtils.putString("app_hide_black_hole_wallpaper_path", PathUtils.getBlackHoleWallpaperPath());
                    EventBus.getDefault().post(new BlackHoleWallpaperEvent());
                    finish();
                } else if (chooseWallpaper) {
                    PrefUtils.putInt("wallpaper_type", 2);
                    PrefUtils.putString("wallpaper_path", PathUtils.getCustomWallpaperPath());
                    EventBus.getDefault().post(new WallpaperEvent());
                    EventBus.getDefault().post(new WallpaperChangedEvent());
                    finish();
                } else if (chooseAvatar) {
                    // The avatar is not stored yet. The photo first goes through the crop step,
                    // whose result arrives as REQUEST_SET_AVATAR.
                    launchForResult(REQUEST_SET_AVATAR, captureUri, PathUtils.getAvatarPath());
                } else {
                    finishWithImages();
                }
                break;
            case REQUEST_SET_AVATAR:
                // Stores the avatar path that the crop wrote to, notifies listeners and closes.
                PrefUtils.putString("account_avatar_path", PathUtils.getAvatarPath());
                EventBus.getDefault().post(new AvatarChangedEvent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so close events reach this screen even
        // while it is stopped behind another screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // In wallpaper choose mode, going to the background without a deliberate exit or a pending
        // child posts WallpaperEvent and closes the picker. In the other modes the screen stays.
        if (chooseWallpaper && !leaving && !pendingResult) {
            EventBus.getDefault().post(new WallpaperEvent());
            finish();
        }
    }

    @Subscribe
    public void onEvent(CloseEvent event) {
        // Posts WallpaperEvent before closing, the same notification onStop sends when the
        // wallpaper picker is abandoned.
        EventBus.getDefault().post(new WallpaperEvent());
        finish();
    }

    @Subscribe
    public void onEvent(AlbumSelectedEvent event) {
        // Also receives this activity's own long-press and capture posts, so the screen closes
        // whether the selection started here or in a child screen.
        finish();
    }

    /**
     * Files picked in one album go to the vault screen below, so the album list closes too.
     */
    @Subscribe
    public void onEvent(EncryptFilesEvent event) {
        finish();
    }

    /**
     * A wallpaper or avatar picked in one album ends the pick, so the album list closes too.
     */
    @Subscribe
    public void onEvent(unnamed.RefreshFilesEvent event) {
        finish();
    }
}
