package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SettingsRowsTest.opened;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SettingsRowsTest.tap;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SettingsRowsTest.text;
import static com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.ThemeAdapter;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.RankLetterUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ColorEvent;

/**
 * Theme colours, lock wallpaper, night mode and the info screens. The theme, wallpaper, about,
 * FAQ and recommend screens stop at their integrity checks; they are driven behind them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ThemesAndInfoTest {
  private final List<Integer> colorEvents = new CopyOnWriteArrayList<>();

  @Subscribe
  public void onEvent(ColorEvent event) {
    colorEvents.add(event.getColor());
  }

  /** Picks the colour chooser's swatch at the index and presses Done. */
  private static void pickSwatch(int index) {
    MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
    ((ViewGroup) ((ViewGroup) chooser.getCustomView()).getChildAt(0)).getChildAt(index).performClick();
    chooser.getActionButton(DialogAction.POSITIVE).performClick();
    PasswordScreensTest.idle();
  }

  private static int swatch(ThemeManagerActivity screen, int id) {
    return ((GradientDrawable) screen.findViewById(id).getBackground()).getColor().getDefaultColor();
  }

  @Test
  public void presetColoursAreAppliedOthersAreGatedAndTheHomeTellsItsPagesTheAccent()
      throws Exception {
    ThemeManagerActivity screen =
        BehindCheck.screen(ThemeManagerActivity.class, R.layout.activity_theme_manager);
    untilCheck(screen::initData);
    tap(screen, R.id.rl_colored_navigation_bar);
    assertTrue(PrefUtils.getBoolean("colored_navigation_bar", false));
    tap(screen, R.id.rl_random_theme);
    assertTrue(PrefUtils.getBoolean("RANDOM_SKIN", false));

    // custom_colors: #E91E63 is no preset, #F44336 is (JimiRed).
    tap(screen, R.id.rl_primary_theme);
    pickSwatch(1);
    assertEquals(1, PrefUtils.getInt("primary_color", 1));
    assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    tap(screen, R.id.rl_accent_theme);
    pickSwatch(0);
    assertEquals(0xFFF44336, PrefUtils.getInt("accent_color", 0));
    assertEquals(0xFFF44336, (int) Aesthetic.get().colorAccent().blockingFirst());
    assertEquals(0xFFF44336, swatch(screen, R.id.iv_accent_theme));

    // The home screen passes the accent on to its pages (the notes listen for ColorEvent).
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putString("gesture_password", "1235");
    unnamed.DataManagerTest.reopen();
    EventBus.getDefault().register(this);
    SafeBoxActivityTest.open();
    EventBus.getDefault().unregister(this);
    assertTrue(colorEvents.contains(0xFFF44336));
  }

  @Test
  public void lockWallpaperIsABundledPictureAColourOrFromTheGallery() {
    UnlockThemeActivity screen =
        BehindCheck.screen(UnlockThemeActivity.class, R.layout.activity_unlock_theme);
    untilCheck(screen::initData);
    RecyclerView grid = screen.findViewById(R.id.rv_unlock_themes);
    ThemeAdapter themes = (ThemeAdapter) grid.getAdapter();
    assertEquals(2, themes.getData().size());
    themes.getOnItemClickListener().onItemClick(themes, null, 1);
    assertEquals(1, PrefUtils.getInt("wallpaper_type", 0));
    assertEquals(themes.getData().get(1).getResName(), PrefUtils.getString("wallpaper_name", ""));

    screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pick_wallpaper_color));
    pickSwatch(3);
    assertEquals(3, PrefUtils.getInt("wallpaper_type", 0));
    assertEquals(0xFF2196F3, PrefUtils.getInt("wallpaper_color", 0));

    PrefUtils.putBoolean("free_use_feature_custom_wallpaper", true);
    screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pick_from_gallery));
    Intent album = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(LocalAlbumActivity.class.getName(), album.getComponent().getClassName());
    assertTrue(album.getBooleanExtra("extra_choose_wallpaper", false));
  }

  @Test
  public void theDrawersDarkThemeSwitchTurnsNightModeOnForTheNextScreens() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "1235");
    unnamed.DataManagerTest.reopen();
    SplashActivityTest.launch();
    SafeBoxActivity home = SafeBoxActivityTest.open();
    try {
      home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
      ((ViewGroup) home.drawer.getHeaderView().getParent()).getChildAt(9).performClick();
      assertTrue(PrefUtils.getBoolean("night_mode", false));
      PasswordScreensTest.open(new Intent(home, SettingsActivity.class));
      assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    } finally {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
  }

  /** The update and recommendation server, answered on this machine. */
  private static void server(int versionCode) {
    LocalWeb.install();
    LocalWeb.answer("/version.json", "{\"versionCode\":" + versionCode + ",\"versionName\":\"9.9\"}");
    LocalWeb.answer("/recommend.json", "[{\"appName\":\"Notes\",\"packageName\":\"org.notes\"},"
        + "{\"appName\":\"Maps\",\"packageName\":\"org.maps\"}]");
  }

  private static void waitFor(RecyclerView.Adapter<?> adapter) throws InterruptedException {
    for (int i = 0; i < 100 && adapter.getItemCount() == 0; i++) {
      Thread.sleep(20);
      PasswordScreensTest.idle();
    }
  }

  @Test
  public void aboutShowsTheVersionTheServersRecommendationsAndANewerVersion() throws Exception {
    Locale before = Locale.getDefault();
    Locale.setDefault(Locale.SIMPLIFIED_CHINESE); // the recommendations are shown in zh_CN only
    server(Integer.MAX_VALUE);
    try {
      AboutActivity about = BehindCheck.screen(AboutActivity.class, R.layout.activity_about);
      about.initInjector();
      untilCheck(about::initView);
      untilCheck(about::initData);
      assertEquals(about.getString(R.string.version_name_, RankLetterUtils.getVersionName()),
          text(about, R.id.about_version_name_tv));
      waitFor(about.recommendAdapter);
      assertEquals("Maps", about.recommendAdapter.getData().get(1).getAppName());
      assertEquals(View.VISIBLE, about.findViewById(R.id.about_android_link_tv).getVisibility());

      tap(about, R.id.about_version_update_tv);
      assertEquals(about.getString(R.string.new_version_update_tips, "9.9"),
          ShadowToast.getTextOfLatestToast());
      assertEquals("market://details?id=" + about.getPackageName(),
          Shadows.shadowOf(about).getNextStartedActivity().getDataString());
      tap(about, R.id.about_click_share_tv);
      assertEquals(AppRecommendActivity.class.getName(), opened(about));

      AppRecommendActivity recommend =
          BehindCheck.screen(AppRecommendActivity.class, R.layout.activity_app_recommend);
      untilCheck(recommend::initInjector);
      untilCheck(recommend::initView);
      untilCheck(recommend::initData);
      waitFor(recommend.adapter);
      assertEquals("Notes", recommend.adapter.getData().get(0).getAppName());
    } finally {
      LocalWeb.clear();
      Locale.setDefault(before);
    }
  }

  @Test
  public void faqRowsExpandAndCollapseTheirAnswers() {
    FAQActivity faq = BehindCheck.screen(FAQActivity.class, R.layout.activity_faq);
    View answer = faq.findViewById(R.id.ll_faq_change_mobile_explanation);
    tap(faq, R.id.rl_faq_change_mobile);
    assertEquals(View.VISIBLE, answer.getVisibility());
    tap(faq, R.id.rl_faq_change_mobile);
    assertEquals(View.GONE, answer.getVisibility());
  }

  @Test
  public void theVideoIntroIsShownOnceAndClosesOnBack() {
    VideoIntroActivity intro = Robolectric.buildActivity(VideoIntroActivity.class).get();
    intro.onBackPressed();
    assertTrue(PrefUtils.getBoolean("already_showed_video_intro", false));
    assertTrue(intro.isFinishing());
  }
}
