/*
 * Lets the user choose the activity's background from a grid of built-in drawables whose resource
 * names start with "wallpaper_", a solid color from a color dialog, a photo through
 * LocalAlbumActivity, or a reset to the stored primary color. Each choice is stored through
 * PrefUtils as a "wallpaper_type" code (0 reset, 1 built-in drawable, 3 color) plus its name or
 * color, and then a BackgroundChangedEvent is posted on EventBus. Subscribers, this activity
 * included, respond by calling FileUtils.applyBackground. The overridden getLayoutId, initView,
 * initData and initListener each repeat the same check of the installed package. initData must
 * build the adapter before setting up the RecyclerView, and the activity finishes itself when
 * stopped unless it is opening the album.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.Theme;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.ThemeAdapter;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.BackgroundChangedEvent;
import unnamed.FinishEvent;
import unnamed.Logger;

/**
 * Implements ColorCallback so the dialog built in showColorChooser delivers its result to
 * onColorSelection and its dismissal to onColorChooserDismissed.
 */
public class UnlockThemeActivity extends BaseActivity implements ColorChooserDialog.ColorCallback {

    @BindView(R.id.layout_background)
    LinearLayout mBackground;
    @BindView(R.id.rv_theme)
    RecyclerView mRecyclerView;

    /**
     * Filled by initAdapter2 with one Theme per matching drawable field, then handed to
     * ThemeAdapter.
     */
    private List<Theme> themes;
    private ThemeAdapter themeAdapter;
    /**
     * Name of the built-in wallpaper currently applied, or "" when the background is a color, the
     * default, or none is selected; compared against each tapped item to skip repeated taps.
     */
    private String currentThemeName;
    /**
     * Initial selection: the stored "wallpaper_name" when the stored type is 1, otherwise "" so no
     * grid item starts highlighted.
     */
    private String defaultThemeName;

    // True if we are launching the album to pick a photo
    private boolean launchingAlbum;

    @SneakyThrows
    @Override
    public int getLayoutId() {
        try {
            // Verify the signature, version and application class; open the statement page and exit on mismatch
            Context context = App.getAppContext();
            // Takes only the first signing certificate's bytes; these are hashed below.
            byte[] signs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.reset();
            localMessageDigest.update(signs);
            byte[] digest = localMessageDigest.digest();
            // Builds lowercase hex: masking with 0xFF maps a negative byte to 0..255, and
            // one-digit values get a leading "0". For example, byte -1 becomes 255 and then "ff",
            // and byte 10 becomes "a" and then "0a", so the 16-byte digest always yields 32
            // characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo info = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                // The version code must equal the literal 608; on any other value an ACTION_VIEW
                // intent is started and the process exits with status 14.
                if (608 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The Base64 text is decoded and split on '|', and only the second field is
                    // parsed as the Uri to view.
                    intent.setData(Uri.parse(new String(Base64.decode("OTgwNTU5NzcwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // System.exit ends the process right after the viewer is launched, so the
                    // remaining checks and the return are not reached on a mismatch.
                    System.exit(14);
                }
                // equals is called on the decoded field, so a null versionName counts as a
                // mismatch instead of throwing.
                if (!new String(Base64.decode("MTk2ODIyNTQ4MXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("OTgwNTU5NzcwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(14);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchanged; @SneakyThrows carries it out of the method.
                throw e;
            }
            // Compares the runtime class name of the application context, so a different
            // Application subclass also triggers the exit.
            if (!new String(Base64.decode("LTc4MjQ5NDUxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTgwNTU5NzcwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(14);
            }
            // Compares the hex digest built above with a decoded field; the comparison is
            // case-sensitive and the built string is lowercase.
            if (!new String(Base64.decode("MTc0NjA4NTY1OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("OTgwNTU5NzcwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(14);
            }
            // The layout id is returned only after all four checks pass.
            return R.layout.activity_unlock_theme;
        } catch (Exception e) {
            throw e;
        }
    }

    @SneakyThrows
    @Override
    public void initView() {
        // Performs no view setup of its own, only the same four checks; the exit status here is
        // 64, so the status tells which method's check ended the process (14, 64, 75 or 79).
        try {
            // Verify the signature, version and application class; open the statement page and exit on mismatch
            Context context = App.getAppContext();
            byte[] signs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.reset();
            localMessageDigest.update(signs);
            byte[] digest = localMessageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo info = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (608 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTI5NjEwMTE2N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(64);
                }
                if (!new String(Base64.decode("MTA3MzE1MjExOHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTI5NjEwMTE2N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(64);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("MjAxMDU1MDQzMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTI5NjEwMTE2N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(64);
            }
            if (!new String(Base64.decode("LTIxMzEyNzQ4MTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTI5NjEwMTE2N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(64);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @SneakyThrows
    @Override
    public void initData() {
        // The order matters: initAdapter2 sets defaultThemeName and creates themeAdapter,
        // currentThemeName copies that name, and initRecyclerView then attaches the adapter, which
        // would still be null if the order were swapped.
        mToolbar.setTitle(R.string.wallpaper);
        initAdapter2();
        currentThemeName = defaultThemeName;
        // Applies whatever background the stored preferences describe before the grid is shown.
        FileUtils.applyBackground(mBackground);
        initRecyclerView();
        // Runs the integrity check after the UI setup, with exit status 75.
        try {
            // Verify the signature, version and application class; open the statement page and exit on mismatch
            Context context = App.getAppContext();
            byte[] signs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.reset();
            localMessageDigest.update(signs);
            byte[] digest = localMessageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo info = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (608 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTIxMDEzNDU2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(75);
                }
                if (!new String(Base64.decode("LTQzNzgzODcxNHwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTIxMDEzNDU2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(75);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTE1NjIzNzUwNnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIxMDEzNDU2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(75);
            }
            if (!new String(Base64.decode("LTE3ODg0NTcxODV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTIxMDEzNDU2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(75);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @SneakyThrows
    @Override
    public void initListener() {
        // Registers no listeners; the item click listener is attached in initRecyclerView instead.
        // This method only repeats the check, with exit status 79.
        try {
            // Verify the signature, version and application class; open the statement page and exit on mismatch
            Context context = App.getAppContext();
            byte[] signs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.reset();
            localMessageDigest.update(signs);
            byte[] digest = localMessageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo info = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (608 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTQ2MTczNzI5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(79);
                }
                if (!new String(Base64.decode("OTMyODgyOTUwfDEwLjEuMQ==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTQ2MTczNzI5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(79);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("OTk3Mjg1NDExfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQ2MTczNzI5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(79);
            }
            if (!new String(Base64.decode("ODI2MzM1NzAwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQ2MTczNzI5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(79);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 选择颜色
     */
    private void showColorChooser() {
        // Preselects the stored "wallpaper_color", falling back to the theme primary color when
        // none is stored. Colors can be typed in with alpha, and the chosen value arrives in
        // onColorSelection.
        new ColorChooserDialog.Builder(this, R.string.pick_wallpaper_color)
                .accentMode(false)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(true)
                .dynamicButtonColor(true)
                .titleSub(R.string.color_palette)
                .doneButton(R.string.confirm)
                .cancelButton(R.string.cancel)
                .backButton(R.string.back)
                .customButton(R.string.custom)
                .presetsButton(R.string.back)
                .preselect(PrefUtils.getInt("wallpaper_color", getResources().getColor(R.color.theme_color_primary)))
                .customColors(R.array.initColors, null)
                .show();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Two-column grid; setHasFixedSize tells the RecyclerView that adapter changes do not
        // alter its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        mRecyclerView.setAdapter(themeAdapter);
        // Called after setAdapter because the listener is set on themeAdapter, which must already
        // exist.
        setItemClickListener();
    }

    /**
     * RecyclerView Item点击事件,动态加载背景图
     */
    private void setItemClickListener() {
        // Any exception from getItem, for example a position that no longer exists, is logged and
        // the tap is ignored.
        themeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Theme theme;
            try {
                theme = (Theme) adapter.getItem(position);
            } catch (Exception e) {
                Logger.logError(e.toString());
                return;
            }

            if (theme == null) return;
            Logger.logDebug("position: " + position + "  ,item：" + theme.toString());
            String selectedResName = theme.getResName();
            // A tap on the built-in wallpaper already in use does nothing, so no preference write
            // and no event are repeated; after an album photo it applies again.
            if (currentThemeName.equals(selectedResName) && 1 == PrefUtils.getInt("wallpaper_type", 0)) return;
            // Moves the highlight to the tapped item; notifyDataSetChanged redraws every cell so
            // the old highlight is also cleared.
            currentThemeName = selectedResName;
            themeAdapter.setSelectedResName(selectedResName);
            themeAdapter.notifyDataSetChanged();
            // 设置当前壁纸为选中的资源名，类型为1
            PrefUtils.putString("wallpaper_name", selectedResName);
            PrefUtils.putInt("wallpaper_type", 1);
            // The refresh flag is true, so this activity's own onEvent keeps the highlight it has
            // just set.
            EventBus.getDefault().post(new BackgroundChangedEvent(true));
        });
    }

    /**
     * RecyclerView所需adapter，使用反射来获取背景图的R文件中资源名进行选择
     */
    private void initAdapter2() {
        // Only type 1 (a built-in drawable) has a name worth preselecting; "wallpaper_1" is the
        // fallback when no name is stored.
        if (1 == PrefUtils.getInt("wallpaper_type", 0)) {
            defaultThemeName = PrefUtils.getString("wallpaper_name", "wallpaper_1");
        } else {
            defaultThemeName = "";
        }

        themes = new ArrayList<>();
        // 反射获取R文件中背景相关的资源名称
        Field[] fields = R.drawable.class.getDeclaredFields();
        // Scans every field of R.drawable by reflection, so the grid holds exactly the drawables
        // named with the "wallpaper_" prefix, in whatever order getDeclaredFields returns them.
        for (Field field : fields) {
            String resName = field.getName();
            if (resName.startsWith("wallpaper_")) {
                try {
                    Theme theme = new Theme();
                    theme.setResName(resName);
                    // The fields are static, so the object passed to getInt is ignored and the
                    // call yields the drawable's resource id.
                    theme.setResId(field.getInt(R.drawable.class));
                    themes.add(theme);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // A field that cannot be read is logged and left out; the remaining themes are
                    // still listed.
                    Logger.logError("initAdapter(): " + e.toString());
                }
            }
        }
        themeAdapter = new ThemeAdapter(themes, defaultThemeName);
    }

    /**
     * 设置背景为默认背景
     */
    private void resetToDefault() {
        // Clearing the name means a later tap on any built-in item is applied again. The event is
        // posted without the refresh flag, so onEvent clears the grid highlight.
        currentThemeName = "";
        PrefUtils.putInt("wallpaper_type", 0);
        // Uses the stored "primary_color", or the theme primary color if none is stored, instead
        // of calling FileUtils.applyBackground.
        mBackground.setBackgroundColor(PrefUtils.getInt("primary_color",
                getResources().getColor(R.color.theme_color_primary)));
        EventBus.getDefault().post(new BackgroundChangedEvent());
    }

    /**
     * 打开手机相册选取图片
     */
    private void openLocalAlbum() {
        // Set before starting the album so that the onStop this launch causes does not finish this
        // activity; onResume clears it again.
        launchingAlbum = true;
        Intent intent = new Intent(UnlockThemeActivity.this, LocalAlbumActivity.class);
        // The extra tells LocalAlbumActivity that the pick is for the wallpaper.
        intent.putExtra("extra_choose_wallpaper", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration enables both @Subscribe onEvent methods until onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.permission_wallpaper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BackgroundChangedEvent e) {
        // Reapplies the background from preferences for every event, including those this activity
        // posts itself.
        FileUtils.applyBackground(mBackground);
        // Guards against an event that arrives before initAdapter2 has created the adapter.
        if (themeAdapter == null) return;
        // Events without the refresh flag come from a color pick, a reset or other senders; they
        // clear the highlight because the background is no longer a built-in item.
        if (!e.isRefresh()) {
            themeAdapter.setSelectedResName("");
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is consumed, since all paths return true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_pick_wallpaper_color:
                showColorChooser();
                break;
            case R.id.menu_pick_from_gallery:
                // The album opens only when the "free_use_feature_custom_wallpaper" flag is set or
                // shouldShowAds() returns false; otherwise the tap does nothing further here.
                if (!PrefUtils.getBoolean("free_use_feature_custom_wallpaper", false)
                        && shouldShowAds()) {
                    return true;
                }
                openLocalAlbum();
                break;
            case R.id.menu_reset_to_default:
                resetToDefault();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms finish-on-stop each time the activity returns to the foreground, for example
        // after coming back from the album.
        launchingAlbum = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving for anything other than the album finishes the activity, so it is not kept in
        // the back stack.
        if (!launchingAlbum) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(FinishEvent e) {
        // Lets any sender close this screen by posting a FinishEvent.
        finish();
    }

    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {
        // Dismissing the dialog only logs; no preference or background changes.
        Logger.logDismissed();
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        Logger.logDebug("onColorSelection: " + selectedColor);
        // Saves the color and sets type 3, and clears currentThemeName so any built-in item tapped
        // afterwards is applied.
        PrefUtils.putInt("wallpaper_color", selectedColor);
        currentThemeName = "";
        PrefUtils.putInt("wallpaper_type", 3);
        // Sets the color directly for an immediate change. The event that follows has no refresh
        // flag, so onEvent reapplies the stored background and clears the grid highlight.
        mBackground.setBackgroundColor(selectedColor);
        EventBus.getDefault().post(new BackgroundChangedEvent());
    }
}
