/*
 * Shows a full-screen splash that asks for storage permission, runs one-time startup work on a
 * background thread, and then routes to the next screen. Each onResume posts requestPermissions
 * after 300 ms. The permission callback's onFinish starts the init thread once, guarded by the
 * initialized flag. That thread applies the theme colors, counts launches, prepares data, files
 * and ads, then posts handleLaunchIntent back to the main thread. handleLaunchIntent picks the
 * safe box, the instructions or an unlock screen, and the splash finishes; a failure on the thread
 * shows a toast and finishes instead.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.aesthetic.AestheticActivity;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.DatabaseContext;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionItem;
import me.weyye.hipermission.PermissionCallback;

import unnamed.Logger;
import unnamed.LocaleConfig;
import unnamed.LocaleWrapper;
import unnamed.AppUtils;
import unnamed.DataManager;

public class SplashActivity extends AestheticActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated SplashActivity_ViewBinding.
     */
    @BindView(R.id.iv_logo)
    ImageView mLogoIv;

    /**
     * Set by the first onFinish callback, so later resumes, which request permissions again, do
     * not start a second init thread for this activity instance.
     */
    private boolean initialized;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the configured locale before anything is inflated, so
        // resources resolve in that language.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, LocaleConfig.getLocale()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FileUtils.init();
        super.onCreate(savedInstanceState);
        // Hides the status bar for the splash layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 不是任务栈根部且由桌面图标启动时，直接结束
        String action;
        try {
            // Runs when another activity is already the root of this task. The unlock flag may be
            // set, and a relaunch from the launcher icon just finishes so no second splash is
            // stacked.
            if (!isTaskRoot()) {
                // With "left_lock" on (default true) and "unlock" not yet set, "unlock" is marked
                // true.
                if (PrefUtils.getBoolean("left_lock", true) && !PrefUtils.getBoolean("unlock", false)) {
                    PrefUtils.putBoolean("unlock", true);
                }
                Intent intent = getIntent();
                action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception from the root check is only logged; the splash then loads normally.
            Logger.logWarning();
        }
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, because binding looks up iv_logo in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handler() uses the main looper of the calling thread. The permission dialog therefore
        // appears 300 ms after each resume, and the initialized flag keeps it from repeating the
        // init.
        new Handler().postDelayed(this::requestPermissions, 300);
    }

    private void requestPermissions() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        // Only one permission is requested: external storage write, shown with its explanation
        // text and a storage icon.
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.write_external_storage_desc_explain), R.drawable.permission_ic_storage));
        HiPermission builder = HiPermission.create(this);
        builder.title(getString(R.string.permission_desc));
        builder.subTitle(getString(com.zalvatra.anzenbokusu.R.string.app_name));
        builder.tip(getString(R.string.permission_request_permissions_tip));
        builder.permissions(permissionItems);
        builder.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                // Closing the dialog ends the splash without running any startup work.
                Logger.logClose();
                finish();
            }

            @Override
            public void onFinish() {
                Logger.logFinish();
                if (!initialized) {
                    initialized = true;
                    startInitThread();
                } else {
                    Logger.logMessage("mInit");
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                // A denial is only logged; no navigation or init is triggered from here.
                Logger.logClose();
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Logger.logGuarantee();
            }

            private void startInitThread() {
                // Startup work runs off the main thread. Every UI step, such as toasts and
                // navigation, is posted back through a main-looper Handler.
                new Thread(() -> {
                    try {
                        long start = System.nanoTime();
                        setupAesthetic();
                        recordLaunchStats();
                        DataManager.init();

                        FileUtils.prepare();
                        DensityUtils.setRoot(PathUtils.getHiddenSafeDir());
                        // Ad setup has its own try, so its failure is logged and startup still
                        // reaches handleLaunchIntent.
                        try {
                            MobileAds.initialize(SplashActivity.this, getAdmobAppId());
                            MobileAds.setAppMuted(true);
                        } catch (Exception e) {
                            Logger.logError(e.toString());
                        }
                        long end = System.nanoTime();
                        // nanoTime difference divided by 1e6 gives milliseconds; for example
                        // 45,000,000 ns logs as 45.0 ms.
                        Logger.logInfo("初始化耗时：" + (end - start) / 1e6 + " ms");
                        // Navigation must run on the main thread, so it is posted to the main
                        // looper with a 200 ms delay.
                        new Handler(Looper.getMainLooper()).postDelayed(SplashActivity.this::handleLaunchIntent, 200);
                    } catch (final SQLiteException e) {
                        Logger.logError(e.toString());
                        new Handler(Looper.getMainLooper()).post(() ->
                                ToastUtils.showShort(getString(R.string.cant_get_db)));
                        finish();
                    } catch (final Exception e) {
                        Logger.logError(e.toString());
                        new Handler(Looper.getMainLooper()).post(() ->
                                ToastUtils.showShort(getString(R.string.unknow_error, e.toString())));
                        finish();
                    }
                }).start();
            }
        });
    }

    /**
     * 统计应用启动信息
     */
    private void recordLaunchStats() {
        //记录激活应用时间
        if (0 == PrefUtils.getLong("app_start_time", 0)) {
            // The start time is written only on the first launch, while the stored value is still
            // the default 0.
            PrefUtils.putLong("app_start_time", System.currentTimeMillis());
        }
        int times = PrefUtils.getInt("app_used_times", 0);
        // The counter stops at 200: a value of 199 becomes 200, and from then on nothing is
        // written.
        if (times >= 200) {
            return;
        }
        times += 1;
        PrefUtils.putInt("app_used_times", times);
    }

    private void setupAesthetic() {
        // With random skin on, new primary and accent colors are picked and stored on every
        // launch. Otherwise the stored colors are used, falling back to the resource colors.
        if (PrefUtils.getBoolean("RANDOM_SKIN", false)) {
            Aesthetic aesthetic = Aesthetic.get();
            aesthetic.setPrimaryColor(pickRandomPrimaryColor());
            aesthetic.setAccentColor(pickRandomAccentColor());
            aesthetic.apply();
            aesthetic.commit();
            // The navigation bar is only colored in the random-skin branch.
            if (PrefUtils.getBoolean("colored_navigation_bar", false)) {
                Aesthetic navigationAesthetic = Aesthetic.get();
                navigationAesthetic.coloredNavigationBar();
                navigationAesthetic.commit();
            }
        } else {
            Aesthetic aesthetic = Aesthetic.get();
            aesthetic.setPrimaryColor(PrefUtils.getInt("primary_color", getResources().getColor(R.color.colorPrimary)));
            aesthetic.setAccentColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)));
            aesthetic.apply();
            aesthetic.commit();
        }
    }

    private void navigateToNextScreen() {
        // Instructions appear only if they were never read and neither a gesture nor a number
        // password is set. Otherwise AppUtils.isGestureUnlockMode chooses between the gesture and
        // number unlock screens.
        if (!PrefUtils.getBoolean("read_use_instructions", false)
                && TextUtils.isEmpty(PrefUtils.getString("gesture_password", ""))
                && TextUtils.isEmpty(PrefUtils.getString("number_password", ""))) {
            // 如果没有阅读过使用说明显示使用说明
            startActivity(new Intent(this, UseInstructionsActivity.class));
        } else if (AppUtils.isGestureUnlockMode()) {
            startActivity(new Intent(this, GesturePasswordActivityN.class));
        } else {
            startActivity(new Intent(this, NumberPasswordActivityN.class));
        }
    }

    private void openSafeBox() {
        // Opens the safe box directly, skipping every unlock screen, after clearing the mock-space
        // flag and marking App ready.
        DataManager.setMockSpace(false);
        App.setReady(true);
        startActivity(new Intent(this, SafeBoxActivity.class));
    }

    /**
     * 处理启动 Intent
     */
    private void handleLaunchIntent() {
        // "open_unlock" defaults to true. In that case the unlock path is taken unless the launch
        // intent carries extra_fake_unlock; with the option off, the safe box opens directly.
        if (PrefUtils.getBoolean("open_unlock", true)) {
            boolean isFakeUnlock = getIntent().getBooleanExtra("extra_fake_unlock", false);
            if (isFakeUnlock) {
                openSafeBox();
            } else {
                if (PrefUtils.getBoolean("left_lock", true) && !PrefUtils.getBoolean("unlock", true)) {
                    PrefUtils.putBoolean("unlock", true);
                }
                navigateToNextScreen();
            }
        } else {
            openSafeBox();
        }
        // Disables the transition animation and finishes, so the splash is not left in the back
        // stack.
        overridePendingTransition(0, 0);
        finish();
    }

    public static String getAdmobAppId() {
        // Logs and returns a fixed app id string that MobileAds.initialize receives.
        Logger.logDebug("admob app id: " + "ca-app-pub-0000000000000000~0000000000");
        return "ca-app-pub-0000000000000000~0000000000";
    }

    /**
     * 随机拾取主色
     */
    private int pickRandomPrimaryColor() {
        int[] primaryColors;
        // VIP, ad-free or premium users draw from the full primary palette; everyone else draws
        // from the short palette.
        if (AppUtils.isVipUser() || PrefUtils.getBoolean("remove_ads", false) || PrefUtils.getBoolean("use_premium_feature", false)) {
            primaryColors = DialogUtils.getColorArray(this, R.array.material_primary_colors);
        } else {
            primaryColors = DialogUtils.getColorArray(this, R.array.short_material_primary_colors);
        }
        // When no array is returned, the stored or default color is used and nothing is written.
        if (null == primaryColors) {
            return PrefUtils.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
        }
        // The index is the floor of random times length, so it lies in 0..length-1; for example,
        // length 10 and random 0.57 give index 5.
        int index = (int) (Math.random() * primaryColors.length);
        PrefUtils.putInt("primary_color", primaryColors[index]);
        return primaryColors[index];
    }

    /**
     * 随机拾取强调色
     */
    private int pickRandomAccentColor() {
        int[] accentColors;
        if (AppUtils.isVipUser() || PrefUtils.getBoolean("remove_ads", false) || PrefUtils.getBoolean("use_premium_feature", false)) {
            // Uses the same palette choice as pickRandomPrimaryColor, but stores the pick under
            // "accent_color".
            accentColors = DialogUtils.getColorArray(this, R.array.material_primary_colors);
        } else {
            accentColors = DialogUtils.getColorArray(this, R.array.short_material_primary_colors);
        }
        if (null == accentColors) {
            return PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
        }
        int index = (int) (Math.random() * accentColors.length);
        PrefUtils.putInt("accent_color", accentColors[index]);
        return accentColors[index];
    }
}
