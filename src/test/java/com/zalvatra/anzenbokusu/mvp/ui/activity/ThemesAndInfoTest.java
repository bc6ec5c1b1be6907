/*
 * Drives the theme manager, lock wallpaper chooser, dark theme switch, About, app recommendation,
 * FAQ and video intro screens, reusing SettingsRowsTest's tap, opened, text and label alongside
 * BehindCheck. pickSwatch answers the latest colour chooser dialog, and pick selects a toolbar
 * menu item that the screen builds into a PopupMenu's Menu. Network tests register answers on
 * LocalWeb through server and clear them, along with the default Locale they change, in finally
 * blocks; the night mode test resets AppCompatDelegate the same way. The test instance subscribes
 * to EventBus only while the home screen opens, collecting each ColorEvent's colour in
 * colorEvents.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SettingsRowsTest.opened;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SettingsRowsTest.tap;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SettingsRowsTest.text;
import static com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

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
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NotesPageTest;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ColorEvent;

/**
 * Theme colours, lock wallpaper, night mode and the info screens. The theme, wallpaper, about,
 * FAQ and recommend screens stop at their integrity checks; they are driven behind them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ThemesAndInfoTest {
  /**
   * Thread-safe, since an EventBus subscriber with the default thread mode runs on whichever
   * thread posts the event.
   */
  private final List<Integer> colorEvents = new CopyOnWriteArrayList<>();

  @Subscribe
  public void onEvent(ColorEvent event) {
    colorEvents.add(event.getColor());
  }

  /** Picks the colour chooser's swatch at the index and presses Done. */
  private static void pickSwatch(int index) {
    // The custom view's first child is taken as the swatch grid; index counts its children from 0,
    // and Done is the positive button.
    MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
    ((ViewGroup) ((ViewGroup) chooser.getCustomView()).getChildAt(0)).getChildAt(index).performClick();
    chooser.getActionButton(DialogAction.POSITIVE).performClick();
    PasswordScreensTest.idle();
  }

  /** Picks an item of the menu the screen builds for its toolbar. */
  static void pick(Activity screen, int item) {
    // The PopupMenu only supplies an empty Menu; onCreateOptionsMenu fills it as the toolbar
    // would, and the item must exist, be visible and have a title before onOptionsItemSelected is
    // called directly.
    Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
    screen.onCreateOptionsMenu(menu);
    MenuItem shown = menu.findItem(item);
    assertTrue(shown != null && shown.isVisible() && shown.getTitle().length() > 0);
    screen.onOptionsItemSelected(shown);
    PasswordScreensTest.idle();
  }

  private static int swatch(ThemeManagerActivity screen, int id) {
    // The view's background must be a GradientDrawable; the default state of its solid colour is
    // returned.
    return ((GradientDrawable) screen.findViewById(id).getBackground()).getColor().getDefaultColor();
  }

  @Test
  public void presetColoursAreAppliedOthersAreGatedAndTheHomeTellsItsPagesTheAccent()
      throws Exception {
    ThemeManagerActivity screen =
        BehindCheck.screen(ThemeManagerActivity.class, R.layout.activity_theme_manager);
    untilCheck(screen::initData);
    tap(screen, R.id.rl_colored_navigation_bar);
    assertTrue(BehindCheck.onScreen(screen.findViewById(R.id.toolbar)));
    assertTrue(PrefUtils.getBoolean("colored_navigation_bar", false));
    tap(screen, R.id.rl_random_theme);
    assertTrue(PrefUtils.getBoolean("RANDOM_SKIN", false));

    // custom_colors: #E91E63 is no preset, #F44336 is (JimiRed).
    tap(screen, R.id.rl_primary_theme);
    // Swatch 1 is not applied: primary_color stays at its default 1 and an AlertDialog is shown
    // instead.
    pickSwatch(1);
    assertEquals(1, PrefUtils.getInt("primary_color", 1));
    assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    tap(screen, R.id.rl_accent_theme);
    pickSwatch(0);
    // Swatch 0 is stored, pushed to Aesthetic's accent and painted on the row's iv_accent_theme
    // swatch.
    assertEquals(0xFFF44336, PrefUtils.getInt("accent_color", 0));
    assertEquals(0xFFF44336, (int) Aesthetic.get().colorAccent().blockingFirst());
    assertEquals(0xFFF44336, swatch(screen, R.id.iv_accent_theme));

    // The home screen passes the accent on to its pages (the notes listen for ColorEvent).
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putString("gesture_password", "1235");
    unnamed.DataManagerTest.reopen();
    // Subscribed only around SafeBoxActivityTest.open, so colorEvents holds the colours posted
    // while the home screen opens.
    EventBus.getDefault().register(this);
    SafeBoxActivityTest.open();
    EventBus.getDefault().unregister(this);
    assertTrue(colorEvents.contains(0xFFF44336));
  }

  /** The wallpaper chooser laid out on the phone, with its pictures loaded. */
  private static UnlockThemeActivity wallpapers() throws Exception {
    UnlockThemeActivity screen =
        BehindCheck.screen(UnlockThemeActivity.class, R.layout.activity_unlock_theme);
    untilCheck(screen::initData);
    // drawn runs twice: first so the grid lays out child 1, then again once that child's icon
    // holds a GradientDrawable, so callers get a screen with its picture loaded.
    BehindCheck.drawn(screen, "wallpapers");
    RecyclerView grid = screen.findViewById(R.id.rv_unlock_themes);
    NotesPageTest.waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.img_icon)).getDrawable()
        instanceof GradientDrawable);
    BehindCheck.drawn(screen, "wallpapers");
    return screen;
  }

  @Test
  public void lockWallpaperIsABundledPictureAColourOrFromTheGallery() throws Exception {
    UnlockThemeActivity screen = wallpapers();
    RecyclerView grid = screen.findViewById(R.id.rv_unlock_themes);
    ThemeAdapter themes = (ThemeAdapter) grid.getAdapter();
    // Two bundled pictures; clicking the second stores wallpaper_type 1 and its resName as
    // wallpaper_name.
    assertEquals(2, themes.getData().size());
    View second = grid.getChildAt(1);
    assertTrue(BehindCheck.onScreen(second.findViewById(R.id.img_icon)));
    second.performClick();
    assertEquals(1, PrefUtils.getInt("wallpaper_type", 0));
    assertEquals(themes.getData().get(1).getResName(), PrefUtils.getString("wallpaper_name", ""));

    pick(screen, R.id.menu_pick_wallpaper_color);
    // Picking a colour switches wallpaper_type to 3 and stores the fourth swatch's ARGB int.
    pickSwatch(3);
    assertEquals(3, PrefUtils.getInt("wallpaper_type", 0));
    assertEquals(0xFF2196F3, PrefUtils.getInt("wallpaper_color", 0));

    // The free-use flag is set first, so the gallery item reaches LocalAlbumActivity and marks the
    // request with extra_choose_wallpaper.
    PrefUtils.putBoolean("free_use_feature_custom_wallpaper", true);
    pick(screen, R.id.menu_pick_from_gallery);
    Intent album = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(LocalAlbumActivity.class.getName(), album.getComponent().getClassName());
    assertTrue(album.getBooleanExtra("extra_choose_wallpaper", false));
  }

  /** The pattern lock that opened the chooser shows the wallpaper chosen there when the user returns. */
  @Test
  public void theLockScreenShowsTheWallpaperJustChosen() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    unnamed.DataManagerTest.reopen();
    NotesPageTest.freshBus();
    GesturePasswordActivityN lock = PasswordScreensTest.patternLock();
    // The lock's background view is fetched before the chooser opens and read after the click, so
    // the lock must show the new wallpaper without being rebuilt.
    View background = lock.findViewById(R.id.background);
    UnlockThemeActivity chooser = wallpapers();
    RecyclerView grid = chooser.findViewById(R.id.rv_unlock_themes);
    grid.getChildAt(1).performClick();
    // getIdentifier turns the stored wallpaper_name back into this package's drawable id; that
    // drawable and the background are compared by GradientDrawable solid colour.
    int chosen = lock.getResources().getIdentifier(PrefUtils.getString("wallpaper_name", ""), "drawable",
        lock.getPackageName());
    assertEquals(((GradientDrawable) lock.getDrawable(chosen)).getColor().getDefaultColor(),
        ((GradientDrawable) background.getBackground()).getColor().getDefaultColor());
    NotesPageTest.freshBus();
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
      // Selecting android.R.id.home comes first; then the tenth child (index 9) of the view
      // holding the drawer header is clicked, and night_mode turning true shows it is the dark
      // theme switch.
      home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
      ((ViewGroup) home.drawer.getHeaderView().getParent()).getChildAt(9).performClick();
      assertTrue(PrefUtils.getBoolean("night_mode", false));
      SettingsActivity settings = PasswordScreensTest.open(new Intent(home, SettingsActivity.class));
      // The settings screen opened after the switch runs with MODE_NIGHT_YES as the process-wide
      // default.
      assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
      // The theme's night variant: light text on a dark background.
      BehindCheck.drawn(settings, "settings_night");
      TypedArray colours = settings.getTheme().obtainStyledAttributes(
          new int[] {android.R.attr.colorBackground, android.R.attr.textColorPrimary});
      // Luminance below 0.2 for the window background and above 0.8 for primary text; recycle
      // frees the TypedArray.
      assertTrue(Color.luminance(colours.getColor(0, 0)) < 0.2f);
      assertTrue(Color.luminance(colours.getColor(1, 0)) > 0.8f);
      colours.recycle();
    } finally {
      // The default night mode outlives this test, so it is set back to MODE_NIGHT_NO even on
      // failure.
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
  }

  /** The update and recommendation server, answered on this machine. */
  private static void server(int versionCode) {
    LocalWeb.install();
    // versionCode is spliced into the JSON so the caller picks how the served version compares:
    // the About test serves Integer.MAX_VALUE and expects the update tip.
    LocalWeb.answer("/version.json", "{\"versionCode\":" + versionCode + ",\"versionName\":\"9.9\"}");
    LocalWeb.answer("/recommend.json", "[{\"appName\":\"Notes\",\"packageName\":\"org.notes\"},"
        + "{\"appName\":\"Maps\",\"packageName\":\"org.maps\"}]");
  }

  private static void waitFor(RecyclerView.Adapter<?> adapter) throws InterruptedException {
    // Up to 100 rounds of a 20 ms sleep and an idle, about 2 s of real time; it returns quietly
    // when time runs out, leaving the caller's next assertion to fail.
    for (int i = 0; i < 100 && adapter.getItemCount() == 0; i++) {
      Thread.sleep(20);
      PasswordScreensTest.idle();
    }
  }

  /** About, readied behind its checks and laid out on the phone. */
  private static AboutActivity about() {
    AboutActivity about = BehindCheck.screen(AboutActivity.class, R.layout.activity_about);
    // initInjector is called directly and must return normally; initView and initData then run
    // through untilCheck in that order.
    about.initInjector();
    untilCheck(about::initView);
    untilCheck(about::initData);
    return about;
  }

  @Test
  public void aboutShowsTheVersionTheServersRecommendationsAndANewerVersion() throws Exception {
    Locale before = Locale.getDefault();
    Locale.setDefault(Locale.SIMPLIFIED_CHINESE); // the recommendations are shown in zh_CN only
    // Locale.setDefault is JVM-wide, so the previous locale is kept and restored in finally along
    // with LocalWeb's answers.
    server(Integer.MAX_VALUE);
    try {
      AboutActivity about = about();
      BehindCheck.drawn(about, "about");
      // The version the app states in plain text (its channel "googlePlay10.1.1").
      assertEquals(about.getString(R.string.version_name_, "10.1.1"), text(about, R.id.about_version_name_tv));
      assertTrue(BehindCheck.onScreen(about.findViewById(R.id.about_version_name_tv)));
      // The adapter is polled until it has items; index 1 must be the second served entry.
      waitFor(about.recommendAdapter);
      assertEquals("Maps", about.recommendAdapter.getData().get(1).getAppName());
      assertEquals(View.VISIBLE, about.findViewById(R.id.about_android_link_tv).getVisibility());

      about.findViewById(R.id.about_version_update_tv).performClick();
      NotesPageTest.waitFor(() -> ShadowToast.getLatestToast() != null);
      // LocalWeb.askedOn records a thread per path; the version check must not have run on the
      // main looper's thread.
      assertTrue(LocalWeb.askedOn.get("/version.json") != Looper.getMainLooper().getThread());
      assertEquals(about.getString(R.string.new_version_update_tips, "9.9"),
          ShadowToast.getTextOfLatestToast());
      // The tip names the served 9.9, and the next started activity opens the market URI for this
      // package.
      assertEquals("market://details?id=" + about.getPackageName(),
          Shadows.shadowOf(about).getNextStartedActivity().getDataString());
      tap(about, R.id.about_click_share_tv);
      assertEquals(AppRecommendActivity.class.getName(), opened(about));

      AppRecommendActivity recommend =
          BehindCheck.screen(AppRecommendActivity.class, R.layout.activity_app_recommend);
      // Unlike about(), this screen's initInjector also runs through untilCheck.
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
  public void aFailedRecommendationLoadOffersARetryThatLoadsAgain() throws Exception {
    Locale before = Locale.getDefault();
    Locale.setDefault(Locale.SIMPLIFIED_CHINESE); // the recommendations are shown in zh_CN only
    LocalWeb.install(); // nothing answers yet: the load fails as an unreachable server
    try {
      AppRecommendActivity recommend =
          BehindCheck.screen(AppRecommendActivity.class, R.layout.activity_app_recommend);
      untilCheck(recommend::initInjector);
      untilCheck(recommend::initView);
      untilCheck(recommend::initData);
      // The failed load sets the adapter's empty view; its retry button must be drawn, on screen
      // and labelled R.string.load_retry.
      NotesPageTest.waitFor(() -> recommend.adapter.getEmptyView() != null);
      BehindCheck.drawn(recommend, "recommend_error");
      TextView retry = recommend.findViewById(R.id.load_retry_btn);
      assertTrue(BehindCheck.onScreen(retry));
      assertEquals(recommend.getString(R.string.load_retry), retry.getText().toString());

      // Answers are registered only now, so the retry's second load succeeds where the first
      // failed.
      server(1);
      retry.performClick();
      NotesPageTest.waitFor(() -> !recommend.adapter.getData().isEmpty());
      assertEquals("Notes", recommend.adapter.getData().get(0).getAppName());
    } finally {
      LocalWeb.clear();
      Locale.setDefault(before);
    }
  }

  @Test
  public void aboutsRowsOpenTheTermsThePolicyAndTheLicencesAndRateMeRates() throws Exception {
    AboutActivity about = about();
    // The terms and privacy rows are told apart by the extra_title of the activity each starts.
    tap(about, R.id.about_tv_user_agreement_tv);
    assertEquals(about.getString(R.string.terms_of_service),
        Shadows.shadowOf(about).getNextStartedActivity().getStringExtra("extra_title"));
    tap(about, R.id.num_7f09048c);
    assertEquals(about.getString(R.string.privacy_policy),
        Shadows.shadowOf(about).getNextStartedActivity().getStringExtra("extra_title"));
    tap(about, R.id.about_tv_version_records_tv);
    // The licence dialog's text is found with label, the first non-empty text in its custom view.
    MaterialDialog licences = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(about.getString(R.string.open_source_license_text),
        SettingsRowsTest.label(licences.getCustomView()));

    // Fewer than five stars: thanks, and nothing opens; five stars open the store.
    pick(about, R.id.rate_me);
    AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
    // Three stars fill star_3's image; the positive button then toasts the thanks and records
    // gave_reputation.
    rating.findViewById(R.id.star_3).performClick();
    assertTrue(((ImageView) rating.findViewById(R.id.star_3)).getDrawable() != null);
    rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    PasswordScreensTest.idle();
    assertEquals(about.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
    assertTrue(PrefUtils.getBoolean("gave_reputation", false));
    pick(about, R.id.rate_me);
    // On a fresh rating dialog, a click on star_5 alone starts the market URI, with no button
    // pressed.
    ShadowDialog.getLatestDialog().findViewById(R.id.star_5).performClick();
    assertEquals("market://details?id=" + about.getPackageName(),
        Shadows.shadowOf(about).getNextStartedActivity().getDataString());
  }

  @Test
  public void faqQuestionsOpenAndCloseTheirAnswersWhichStartClosed() {
    FAQActivity faq = BehindCheck.screen(FAQActivity.class, R.layout.activity_faq);
    untilCheck(faq::initData);
    View answer = faq.findViewById(R.id.ll_faq_change_mobile_explanation);
    // Both answers start GONE; a tap on a question shows its answer and a second tap hides it.
    assertEquals(View.GONE, answer.getVisibility());
    assertEquals(View.GONE, faq.findViewById(R.id.ll_faq_open_accessibility_close_explanation).getVisibility());
    tap(faq, R.id.rl_faq_change_mobile);
    assertEquals(View.VISIBLE, answer.getVisibility());
    assertEquals(faq.getString(R.string.faq_change_mobile_explanation),
        text(faq, R.id.tv_faq_change_mobile_explanation));
    tap(faq, R.id.rl_faq_change_mobile);
    assertEquals(View.GONE, answer.getVisibility());
    tap(faq, R.id.rl_faq_accessibility_switch_close);
    View last = faq.findViewById(R.id.ll_faq_open_accessibility_close_explanation);
    assertEquals(View.VISIBLE, last.getVisibility());
    assertEquals(faq.getString(R.string.faq_accessibility_switch_close_explanation), SettingsRowsTest.label(last));
  }

  @Test
  public void theVideoIntroIsShownOnceAndATouchClosesIt() throws Exception {
    // buildActivity(...).get() returns the activity before any lifecycle call; BehindCheck.laidOut
    // is given it with the layout, and drawn returns the window view that must carry text.
    VideoIntroActivity intro = BehindCheck.laidOut(
        Robolectric.buildActivity(VideoIntroActivity.class).get(), R.layout.num_7f0c005d);
    View window = BehindCheck.drawn(intro, "video_intro");
    assertFalse(SettingsRowsTest.label(window).isEmpty());
    // One ACTION_DOWN at (360, 640) is enough to record already_showed_video_intro and finish the
    // screen.
    intro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, 640, 0));
    assertTrue(PrefUtils.getBoolean("already_showed_video_intro", false));
    assertTrue(intro.isFinishing());
  }
}
