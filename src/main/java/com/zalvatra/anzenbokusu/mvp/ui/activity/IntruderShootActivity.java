/*
 * Shows an intruder-photo list when the "intruder_shoot" preference is true, and otherwise an
 * intro panel with a start button. The enable path runs from the start button through a
 * storage-and-camera permission prompt, a front-camera check and an overlay-permission check. It
 * ends in a single-choice dialog whose choice stores an index, sets the preference, rebuilds the
 * view and refreshes the options menu. The injected presenter loads the list and reports back
 * through showIntruderShoots, hideProgress and showError, and an EventBus RefreshEvent triggers a
 * reload. onResume may attach a rating footer, rechecks the overlay permission and re-prompts for
 * the camera. initInject, initView, initData and getLayoutId each also compare this package's
 * signing digest, version and Application class with stored values, and on a mismatch they open a
 * link and exit the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;
import com.zalvatra.anzenbokusu.utils.ClickThrottle;
import com.zalvatra.anzenbokusu.utils.CameraUtils;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.IntruderShootView;
import unnamed.IntruderShootPresenter;
import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.Logger;
import unnamed.RefreshEvent;

public class IntruderShootActivity extends BaseActivity implements IntruderShootView {

    /**
     * Nothing in this class assigns the adapter, so it must be set before initRecyclerView, the
     * item click listener, the menu handler or showIntruderShoots touch it.
     */
    IntruderShootAdapter adapter;

    @BindView(R.id.intruder_shoot_no_open_group)
    LinearLayout mIntruderShootNoOpenGroup;
    @BindView(R.id.progress_group)
    LinearLayout mProgressGroup;
    @BindView(R.id.recycler_view_group)
    FrameLayout mRecyclerViewGroup;

    /**
     * True only while the password-choice dialog was opened from the settings menu item. It makes
     * that dialog cancelable and stops its callback from turning the feature on. The callback
     * resets it to false after one use.
     */
    private boolean dialogCancelable;

    /**
     * Written only by checkOverlayPermission on API 23 and above. When onResume finds it true, it
     * waits 500 ms before checking the overlay permission again.
     */
    private boolean needsOverlayPermission;
    /**
     * Kept in step with the adapter's footer by showFooter and hideFooter. While it is true,
     * checkGiveReputation returns at once, so a second footer is never stacked.
     */
    private boolean footerShown;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Replaced by a fresh inflation on each showGiveReputationDialog call, and attached or removed
     * only through showFooter and hideFooter.
     */
    private View footerView;

    IntruderShootPresenter intruderShootPresenter;

    private void showPasswordChoiceDialog() {

        // The three labels map to indices 0, 1 and 2, and that index, not the label text, is what
        // gets persisted.
        String[] intruder_shoot_days = new String[]{
                getString(2131690460),
                getString(2131690860),
                getString(2131690080),
        };
        // Reads back the index saved on the last choice, defaulting to 0, so the dialog opens with
        // the previous choice preselected.
        int failedTime = PrefUtils.getInt("intruder_shoot_password_failed_time", 0);
        new MaterialDialog.Builder(this)
                .title(2131689964)
                .items(intruder_shoot_days)
                .itemsCallbackSingleChoice(failedTime, (dialog, view, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + text);
                    // Saves the chosen index (0..2) on every choice, whichever path opened the
                    // dialog.
                    PrefUtils.putInt("intruder_shoot_password_failed_time", which);

                    // On the start-button path this choice turns the feature on. The preference is
                    // set first because updateEmptyView and onCreateOptionsMenu both read it.
                    // Invalidating the menu makes onCreateOptionsMenu inflate the menu that was
                    // skipped while the feature was off.
                    if (!dialogCancelable) {
                        PrefUtils.putBoolean("intruder_shoot", true);

                        updateEmptyView();

                        //更新 OptionsMenu
                        supportInvalidateOptionsMenu();
                    } else {
                        //从手动点击按钮来的
                        dialogCancelable = false;
                    }
                    // The callback always accepts the chosen item.
                    return true;
                })
                .cancelable(dialogCancelable)
                .positiveText(getString(2131690826))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(2131099777)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(2131099777)))
                .show();
    }

    /**
     * 无“出现在其他应用上层”的权限
     */
    private void showOverlayPermissionDialog(final Context context) {
        // Called after the overlay check fails, both in checkOverlayPermission and at the end of
        // the start-button permission flow. The negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131690655);
        builder.setMessage(2131690492);
        builder.setPositiveButton(2131690130, (dialog, which) -> {
            //跳转去设置权限界面
            try {
                // Opens the system overlay-permission screen scoped to this package through the
                // "package:" URI. If no activity can take the intent, the exception is caught and
                // a snackbar is shown instead.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                //部分手机打不开“出现在其他应用上层”的权限界面解决
                ToastUtils.showSnackbar(IntruderShootActivity.this, toolbar, getString(2131689717));
            }
        });
        builder.setNegativeButton(2131689722, null);
        builder.create().show();
    }

    private void showOpenDialog() {
        // Confirmation for the drawer_running menu item, which only shows it when the list has at
        // least one entry. Confirming delegates to the presenter.
        AlertDialog.Builder builder = new AlertDialog.Builder(IntruderShootActivity.this);
        builder.setTitle(2131689767);
        builder.setMessage(2131689768);
        builder.setPositiveButton(2131690826, (dialog, which) -> {
            //打开功能
            intruderShootPresenter.enableIntruderShoot();
        });
        builder.setNegativeButton(2131689722, null);
        builder.create().show();
    }


    private void showInfoDialog() {
        // Shown from the start button on devices below API 23 instead of the permission flow.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(2131690865);
        dialog.setMessage(2131689720);
        dialog.setPositiveButton(2131690826, null);
        dialog.create().show();
    }

    private void showFooter() {
        // Scrolls back to position 0 after attaching the footer and sets the flag that
        // checkGiveReputation reads.
        adapter.setFooterView(footerView);
        footerShown = true;

        mRecyclerView.scrollToPosition(0);
    }

    private void hideFooter() {
        // Removes every footer from the adapter and clears the flag, so a later onResume may offer
        // the footer again.
        adapter.removeAllFooterView();
        footerShown = false;
    }

    private boolean isVipLevelLow(MyUser user) {
        // Returns true for a null user or a VIP level below 1. For example, level 0 gives true and
        // level 1 gives false.
        if ((user != null && user.getVipLevel() < 1) || user == null) {
            return true;
        }
        return false;
    }

    private void initRecyclerView() {
        // Runs on every updateEmptyView call while the feature is on, so the layout manager,
        // adapter and click listener are set again each time.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setVerticalScrollBarEnabled(false);

        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        setItemClickListener();
    }

    private void setItemClickListener() {
        // Opens the detail screen for a tapped row. If getItem throws or the cast fails, the error
        // is logged and the tap is ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            IntruderShoot intruderShoot;
            try {
                intruderShoot = (IntruderShoot) adapter.getItem(position);
            } catch (Exception e) {
                Logger.error(e.toString());
                return;
            }

            //数据为空时，不创建详情界面
            if(intruderShoot == null){
                return;
            }

            Logger.debug("position: " + position + " ,item：" + intruderShoot.toString());

            // Passes both the position and the IntruderShoot object, so the detail screen gets the
            // tapped record and its place in the list.
            Intent intent = new Intent(IntruderShootActivity.this, IntruderShootDetailActivity.class);
            intent.putExtra("extra_current_picture_position", position);
            intent.putExtra("extra_intruder_photo", intruderShoot);

            // The scale-up animation starts from the centre of the tapped view with a zero-size
            // rectangle.
            ContextCompat.startActivity(IntruderShootActivity.this, intent,
                    ActivityOptionsCompat.makeScaleUpAnimation(
                            view, //The View that the new activity is animating from
                            view.getWidth() / 2, //拉伸开始的左上角坐标
                            view.getHeight() / 2,  //拉伸开始的左上角坐标
                            0, //拉伸开始的宽度
                            0  //拉伸开始的高度
                    ).toBundle()
            );
        });
    }

    private void requestCameraPermission() {
        // Asks only for CAMERA. Every callback just logs, so the grant result is not acted on
        // here. onResume calls this on each resume while the feature is on.
        List<PermissionItem> cameras = new ArrayList<>();
        cameras.add(new PermissionItem(Manifest.permission.CAMERA, getString(2131689713), 2131624092));
        HiPermission helper = HiPermission.create(this);
        helper.title(getString(2131690485));
        helper.subTitle(getString(R.string.app_name));
        helper.tip(getString(2131690376));
        helper.permissions(cameras);
        helper.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onDeny(final String permission, int position) {
                Logger.logDenied();
            }

            @Override
            public void onGuarantee(final String permission, int finish) {
                Logger.logGranted();
            }

            @Override
            public void onClose() {
                Logger.logCallback();
            }
            @Override
            public void onFinish() {
                Logger.logCallback();
            }
        });
    }

    /**
     * 显示评论对话框
     */
    private void checkGiveReputation() {
        // Returns early unless the footer is hidden, a user is signed in, no rating has been
        // given, appearTimes is at most 2, the network is up, the list holds exactly one entry and
        // the throttle allows it.
        if (footerShown) {
            return;
        }

        //若是当前没有登录的话，不请求评论
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        if(user == null){
            return;
        }

        // Counts taps on the footer's "later" button. The check below stops the footer once this
        // reaches 3.
        int appearTimes = PrefUtils.getInt("give_reputation_dialog_appear_times", 0);

        //已经评论过、已弹出超过两次或没有联网时，不再请求评论
        if (PrefUtils.getBoolean("gave_reputation", false) || appearTimes > 2 || !NetworkUtils.isNetworkAvailable()) {
            return;
        }

        //列表中只有一条记录时才请求评论
        if (adapter == null || adapter.getData().size() != 1) {
            return;
        }

        //时间控制，避免在短期频繁请求
        if (!ClickThrottle.isProcessTimeAvailableAndRecord("last_check_give_reputation", appearTimes * 15)) {
            return;
        }

        showGiveReputationDialog();
    }

    /**
     * 检查是否有悬浮窗权限
     */
    private void checkOverlayPermission() {
        // Does nothing below API 23, so needsOverlayPermission keeps its old value there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //功能已开启，但没有出现在其他应用上层的权限，则显示
            if (PrefUtils.getBoolean("intruder_shoot", false) && !Settings.canDrawOverlays(this)) {
                Logger.warn("no floating window permission");
                // Setting this flag makes the next onResume wait 500 ms before checking again.
                needsOverlayPermission = true;

                //引导用户去系统设置界面开启悬浮窗权限
                showOverlayPermissionDialog(IntruderShootActivity.this);
            } else {
                // Clears the flag when the feature is off or the permission is held, so later
                // resumes check at once.
                needsOverlayPermission = false;
            }
        }
    }

    /**
     * 申请存储和相机权限，结束后检查是否有相机以及悬浮窗权限，
     * 都满足时弹出请选择密码错误次数对话框
     */
    private void requestStorageAndCameraPermission() {
        List<PermissionItem> cameras = new ArrayList<>();
        // Requests READ_EXTERNAL_STORAGE and CAMERA together. onDeny and onGuarantee only log.
        cameras.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, getString(2131690818), 2131624094));
        cameras.add(new PermissionItem(Manifest.permission.CAMERA, getString(2131689713), 2131624092));
        HiPermission helper = HiPermission.create(this);
        helper.title(getString(2131690485));
        helper.subTitle(getString(R.string.app_name));
        helper.tip(getString(2131690376));
        helper.permissions(cameras);
        helper.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onDeny(final String permission, int position) {
                Logger.logDenied();
            }

            @Override
            public void onGuarantee(final String permission, int finish) {
                Logger.logGranted();
            }

            @Override
            public void onClose() {
                Logger.logCallback();
            }

            @Override
            public void onFinish() {
                // onFinish goes on without looking at which permissions were granted, and the
                // front camera is the only hardware check made.
                Logger.logCallback();

                // 先检测是否有相机
                if (CameraUtils.hasFrontCamera()) {
                    //手机>=6.0且没有悬浮窗的权限，则显示
                    if (!android.provider.Settings.canDrawOverlays(IntruderShootActivity.this)) {
                        // Returns before the password dialog, so after granting the overlay
                        // permission the user must press start again to enable the feature.
                        showOverlayPermissionDialog(IntruderShootActivity.this);
                        return;
                    }

                    // This is the only path that reaches the dialog with dialogCancelable false,
                    // and so the only place the feature is turned on.
                    showPasswordChoiceDialog();
                } else {
                    // 显示没有相机功能
                    ToastUtils.showSnackbar(IntruderShootActivity.this, toolbar, getString(2131690141));
                }
            }
        });
    }

    /**
     * 在列表底部显示评论提示
     */
    protected void showGiveReputationDialog() {
        //添加评论对话框需要的数据：VIP
        MyUser user = BmobUser.getCurrentUser(MyUser.class);

        //添加FooterView
        footerView = getLayoutInflater().inflate(2131493085,
                (ViewGroup) mRecyclerView.getParent(), false);
        // The footer layout is inflated against the list's parent without being attached. The user
        // is read once when the footer is built, and the listeners below use that value.
        TextView giveReputation = (TextView) footerView.findViewById(R.id.give_reputation);
        TextView rateMe = (TextView) footerView.findViewById(R.id.rate_me);
        TextView later = (TextView) footerView.findViewById(R.id.later);

        int textColor = PrefUtils.getInt("accent_color",
                getResources().getColor(2131099777));
        // All three buttons use the same accent colour that showPasswordChoiceDialog uses.
        giveReputation.setTextColor(textColor);
        rateMe.setTextColor(textColor);
        later.setTextColor(textColor);

        giveReputation.setOnClickListener(v -> {
            // Each button hides the footer first, which also clears footerShown.
            hideFooter();

            // Passes whether the captured user's VIP level is below 1, as isVipLevelLow decides.
            FileUtils.showReputationDialog(IntruderShootActivity.this, toolbar, isVipLevelLow(user), false);
        });

        rateMe.setOnClickListener(v -> {
            hideFooter();
            // After this button, the gave_reputation flag it sets stops checkGiveReputation on
            // every later resume.
            AppUtils.openGooglePlayMarket(IntruderShootActivity.this, toolbar, false, false);

            //已去应用商店评论，故保存此时
            PrefUtils.putBoolean("gave_reputation", true);
        });

        // Increments the counter read by checkGiveReputation. After the third tap, appearTimes is
        // 3 and the footer is no longer offered.
        later.setOnClickListener(v -> {
            hideFooter();

            //保存一次弹出时的次数
            PrefUtils.putInt("give_reputation_dialog_appear_times",
                    PrefUtils.getInt("give_reputation_dialog_appear_times", 0) + 1);
        });

        // Attaches the footer and marks it shown.
        showFooter();
    }

    protected void updateEmptyView() {
        // The preference alone chooses the panel. When it is on, the list is rebuilt and the
        // presenter asked to load. The progress group is left to hideProgress.
        if(PrefUtils.getBoolean("intruder_shoot", false)){
            initRecyclerView();
            intruderShootPresenter.loadData();

            mIntruderShootNoOpenGroup.setVisibility(View.GONE);
            mRecyclerViewGroup.setVisibility(View.VISIBLE);
        } else {
            mIntruderShootNoOpenGroup.setVisibility(View.VISIBLE);
            mRecyclerViewGroup.setVisibility(View.GONE);
        }
    }

    //<editor-fold desc="MVP" defaultstate="collapsed">
    //--------------------------------
    // MVP CODE BELOW
    //--------------------------------

    @Override
    public void initInject() {
        try {
            // Injection comes before the check.
            activityComponent.inject(this);

            // 校验签名 MD5、版本号和 Application 类名，不一致时退出
            Context context = App.getInstance();
            // Flag 64 is PackageManager.GET_SIGNATURES. The first signing certificate is hashed
            // with MD5.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // Turns each digest byte into two lowercase hex digits, padding with "0" when
            // toHexString gives one digit. For example, byte 5 becomes "05" and byte -1 (0xff)
            // becomes "ff", so the 16-byte digest gives 32 characters.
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
            // A second lookup without flags supplies versionCode and versionName.
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Compares versionCode with the constant 608. Each later check compares a value with
            // the second '|'-separated field of a Base64-decoded constant.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // On any mismatch, an ACTION_VIEW intent is started with a URI taken from the
                // second field of another decoded constant, and the process then exits with status
                // 51.
                intent.setData(Uri.parse(new String(Base64.decode("LTMxMzE0MjE5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(51);
            }
            // Compares versionName with the stored field, with the same response on mismatch.
            if (!new String(Base64.decode("MTQ4NzE3Mjg2N3wxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTMxMzE0MjE5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(51);
            }
            // Compares the runtime class name of the Application instance with the stored field.
            if (!new String(Base64.decode("LTQ3MzExMTc0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTMxMzE0MjE5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(51);
            }
            // Compares the hex digest built above with the stored field.
            if (!new String(Base64.decode("LTQ5MDU5MzU0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTMxMzE0MjE5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(51);
            }
        } catch (Throwable t) {
            // Any failure here, such as a missing package or an unavailable MD5 algorithm, is
            // rethrown unchecked through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initView() {
        // Attaches the presenter after assigning it to the base class's presenter field, then
        // repeats the same four checks with their own decoded constants and exit status 29.
        try {
            (presenter = intruderShootPresenter).attachView(this);

            // 校验签名 MD5、版本号和 Application 类名，不一致时退出
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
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
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE2ODkyMDI3NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(29);
            }
            if (!new String(Base64.decode("LTc1MTk5MDA2MnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE2ODkyMDI3NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(29);
            }
            if (!new String(Base64.decode("Mzc5NDY2MzAwfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE2ODkyMDI3NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(29);
            }
            if (!new String(Base64.decode("LTUxNTk4Mjc4OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE2ODkyMDI3NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(29);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initData() {
        // Sets the title and picks the intro or list panel before running the same four checks,
        // which exit with status 30.
        toolbar.setTitle(2131690223);
        updateEmptyView();

        // A mismatch here exits after updateEmptyView may already have asked the presenter to
        // load.
        try {
            // 校验签名 MD5、版本号和 Application 类名，不一致时退出
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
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
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTUwMjM1MTU4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(30);
            }
            if (!new String(Base64.decode("MTM0OTAwMTA4OHwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTUwMjM1MTU4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(30);
            }
            if (!new String(Base64.decode("LTIwMzAwMjUyOTN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTUwMjM1MTU4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(30);
            }
            if (!new String(Base64.decode("LTMzNjE5Mjk0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTUwMjM1MTU4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(30);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void showIntruderShoots(List<IntruderShoot> intruderShoots) {
        // Replaces the adapter's data with the presenter's list.
        adapter.setNewData(intruderShoots);
        // Sets the empty layout on each call, so an empty result shows that layout inside the
        // list's parent.
        adapter.setEmptyView(2131493051,
                (ViewGroup) mRecyclerView.getParent());
    }

    @Override
    public void hideProgress() {
        // Only hides the progress group. The list panel's visibility is set by updateEmptyView.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // Hides the base class's loading indicator, then shows the message as a toast.
        hideLoading();
        ToastUtils.show(error);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        // Runs the same four checks, exiting with status 19, and returns the layout resource id
        // only when they all pass.
        try {
            // 校验签名 MD5、版本号和 Application 类名，不一致时退出
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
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
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTkzMzY3NDg3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(19);
            }
            if (!new String(Base64.decode("ODcxMzY4NTI0fDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTkzMzY3NDg3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(19);
            }
            if (!new String(Base64.decode("MTg3MDE4NTIzOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTkzMzY3NDg3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(19);
            }
            if (!new String(Base64.decode("MTY1MDM2MTM5MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTkzMzY3NDg3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(19);
            }
            return 2131492926;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so onEvent receives events
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the feature off, no menu is inflated. supportInvalidateOptionsMenu after a
        // preference change re-runs this method.
        if (PrefUtils.getBoolean("intruder_shoot", false)) {
            getMenuInflater().inflate(2131558413, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before the DataManager call, so no RefreshEvent can reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);

        // Runs on every destroy, whether or not the feature is on.
        DataManager.getInstance().markIntruderShootsSeen();
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Reloads through the presenter on every RefreshEvent.
        intruderShootPresenter.loadData();
        // Only smooth-scrolls to the top when the event asks for it.
        if (event.shouldScrollToTop()) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Calls super but ignores its result. This method always returns true, even for ids not
        // handled below.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.drawer_running:
                // Shows the confirmation only when the adapter holds at least one record, and
                // otherwise a snackbar.
                if (adapter.getData().size() > 0) {
                    showOpenDialog();
                } else {
                    ToastUtils.showSnackbarMessage(this, toolbar, getString(2131690222));
                }
                break;
            case R.id.drawer_delete:
                // Turns the feature off by clearing the preference only, then shows the intro
                // panel and drops the menu. The presenter is not called.
                PrefUtils.putBoolean("intruder_shoot", false);
                updateEmptyView();
                supportInvalidateOptionsMenu();
                break;
            case R.id.drawer_setting:
                // Marks the dialog cancelable, so this choice only updates the saved index and
                // does not enable the feature again.
                dialogCancelable = true;
                showPasswordChoiceDialog();
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the rating-footer check before the permission checks on every resume.
        checkGiveReputation();

        // 当从权限设置界面回来时，在上次弹出的基础上延迟500毫秒再弹
        if (needsOverlayPermission) {
            // The delayed check is skipped if the activity is finishing by the time the 500 ms
            // pass.
            new Handler().postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                checkOverlayPermission();
            }, 500);
        } else {
            // Without the flag, the overlay check runs at once. It can set the flag for the next
            // resume.
            checkOverlayPermission();
        }

        // 由于默认情况下打开此功能时，需要请求相机权限，因为有可能会拒绝相机的权限，要检测
        if (PrefUtils.getBoolean("intruder_shoot", false)) {
            // 无相机的权限时，显示
            requestCameraPermission();
        }
    }

    //</editor-fold>

    @OnClick(R.id.start_btn)
    public void onViewClicked(View view) {
        // Below API 23 only the info dialog is shown. Otherwise the permission flow starts only
        // when requireAdvancedAccount returns true.
        if (view.getId() == R.id.start_btn) {
            if (Build.VERSION.SDK_INT < 23) {
                showInfoDialog();
                return;
            }

            // Storage and camera are requested only for an advanced account (intruder shoot is an advanced-account feature).
            if (requireAdvancedAccount()) {
                // Resets the flag so the password dialog that ends this flow is not cancelable and
                // enables the feature.
                dialogCancelable = false;
                requestStorageAndCameraPermission();
            }
        }
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the unchecked cast lets checked
        // exceptions pass through methods that declare none. The RuntimeException return type lets
        // callers write "throw sneakyThrow(t)", which ends that path for Java's flow checks.
        throw (T) thrown;
    }

}
