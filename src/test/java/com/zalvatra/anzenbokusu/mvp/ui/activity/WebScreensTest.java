/*
 * Drives the in-vault browser and the page viewer under Robolectric, then asserts on what each
 * screen leaves behind: the WebView shadow, dialogs, the result code and started intents. Each
 * activity is built, its create is allowed to stop at its check, and open then replays the rest of
 * its setup. browser adds the bus registration that the browser's own onCreate makes. click
 * presses a button only after checking that it is drawn, on screen and labelled, and then drains
 * the main looper. freshBus runs both before and after each test, so no screen registered by one
 * test is still on the bus in the next.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NotesPageTest.stoppedByCheck;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NotesPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NotesPageTest;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import unnamed.DataManager;

/**
 * The in-vault browser (WebActivity) and the page viewer (WebViewActivity). Both stop at their
 * integrity checks before their layout; the steps their onCreate takes after it are taken here,
 * then their initData runs up to its own check. Pages are local (data: URLs); Robolectric's
 * WebView fetches nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WebScreensTest {
  /**
   * One string is expected back in several places: the loaded URL, the search box, the bookmark
   * saved by the star, and the data of the viewer's ACTION_VIEW intent.
   */
  private static final String PAGE = "data:text/html,<title>Soup</title><img src=soup.jpg>";

  /**
   * The storage grant lets the download test write into the image download dir, and the data layer
   * is reopened before any test reads or saves through DataManager.
   */
  @Before
  public void user() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putString("gesture_password", "1235");
    unnamed.DataManagerTest.reopen();
    NotesPageTest.freshBus();
  }

  /** Opens a screen with its intent and takes BaseActivity.onCreate's steps after its layout check. */
  static <A extends BaseActivity<?>> A open(Class<A> type, Intent intent, int layout) throws Exception {
    ActivityController<A> c = Robolectric.buildActivity(type, intent);
    // create throws at the screen's check; stoppedByCheck lets that expected stop pass, so the
    // controller still holds the half-built activity.
    stoppedByCheck(c::create);
    // Applies the given layout, which create never reached, so the bound views the tests read
    // exist.
    A screen = BehindCheck.laidOut(c.get(), layout);
    // These calls run in the order BaseActivity.onCreate takes them after its layout, with
    // injection before the presenter is attached.
    screen.initInjector();
    screen.attachPresenter();
    // initData also stops at a check, and the tests assert on what it did before that point, such
    // as the URL it loaded into the WebView.
    stoppedByCheck(screen::initData);
    return screen;
  }

  static WebActivity browser(String url) throws Exception {
    // The title is left empty and the URL is the page to load; the first test reads that URL back
    // from both the WebView and the search box.
    Intent intent = new Intent().putExtra("extra_title", "").putExtra("extra_url", url);
    WebActivity web = open(WebActivity.class, intent, R.layout.activity_web);
    EventBus.getDefault().register(web); // as BaseSafeBoxActivity.onCreate does after it
    return web;
  }

  /**
   * This assumes the parent's first child is a container whose first child is the WebView; both
   * screens are read this way, so a layout that orders them differently would fail here with a
   * ClassCastException.
   */
  static WebView webView(ViewGroup parent) {
    return (WebView) ((ViewGroup) parent.getChildAt(0)).getChildAt(0);
  }

  /** Clicks a button as a user does: it is shown whole on the phone and has its picture or text. */
  static void click(View button) throws Exception {
    // The button's own activity is drawn first, so onScreen judges the button against a laid-out
    // screen.
    BehindCheck.drawn((Activity) button.getContext(), "browser");
    assertTrue(BehindCheck.onScreen(button));
    // An image button needs a drawable and any other button needs non-empty text, so a blank
    // control fails before it is pressed.
    assertTrue(button instanceof ImageView ? ((ImageView) button).getDrawable() != null
        : !SettingsRowsTest.label(button).isEmpty());
    button.performClick();
    // Running what the click posted lets the assertions that follow see its effects.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
  }

  /** This test's screens leave the bus with it. */
  @After
  public void leaveBus() throws Exception {
    NotesPageTest.freshBus();
  }

  @Test
  public void browsesBackForwardRefreshFullScreenAndExitsAfterConfirming() throws Exception {
    WebActivity web = browser(PAGE);
    // mParentGroup holds the WebView that initData loaded PAGE into.
    WebView page = webView(web.mParentGroup);
    ShadowWebView shadow = Shadows.shadowOf(page);
    assertEquals(PAGE, shadow.getLastLoadedUrl());
    assertEquals(PAGE, web.mSearchEt.getText().toString());

    web.mSearchEt.setText("soup recipes");
    // Text that is not an address becomes a Google search with the space encoded as %20.
    web.mSearchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals("https://www.google.com/search?q=soup%20recipes", shadow.getLastLoadedUrl());
    click(web.mBrowserControllerBackIvb);
    assertEquals(0, shadow.getGoBackInvocations()); // no page to go back to yet
    // Robolectric's WebView keeps no history of its own: it is given the two pages loaded
    shadow.pushEntryToHistory(PAGE);
    // With two entries in the history, back has a page to return to and forward then has one too,
    // so each counter below reads exactly 1.
    shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
    click(web.mBrowserControllerBackIvb);
    click(web.mBrowserControllerForwardIvb);
    click(web.mBrowserControllerRefreshIvb);
    assertEquals(1, shadow.getGoBackInvocations());
    assertEquals(1, shadow.getGoForwardInvocations());
    assertEquals(1, shadow.getReloadInvocations());

    // The home button switches to full screen, hiding the app bar and the control bar and leaving
    // only the cancel button visible.
    click(web.findViewById(R.id.browser_controller_home_ivb));
    assertEquals(View.GONE, web.mAppBarLayout.getVisibility());
    assertEquals(View.GONE, web.mBrowserControllerGroup.getVisibility());
    assertEquals(View.VISIBLE, web.mCancelFullScreenBtn.getVisibility());
    click(web.mCancelFullScreenBtn);
    assertEquals(View.VISIBLE, web.mAppBarLayout.getVisibility());

    click(web.mBrowserControllerGoIvb); // exit, as back does
    // Exiting waits for a confirmation dialog, so the activity is not finishing yet.
    assertFalse(web.isFinishing());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Once the looper runs the confirm click, the browser finishes with RESULT_OK.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertTrue(web.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(web).getResultCode());
  }

  @Test
  public void theStarBookmarksTheShownPage() throws Exception {
    WebActivity web = browser(PAGE);
    WebView page = webView(web.mParentGroup);
    // The chrome client receives the title the way a loaded page would hand it over, before the
    // star is pressed.
    Shadows.shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Soup");
    web.onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmark));
    assertEquals(1, DataManager.getInstance().getBookmarks().size());
    assertEquals(PAGE, DataManager.getInstance().getBookmarks().get(0).getUrl());
    // The lookup by the search box text succeeds because the box shows the same URL that was
    // saved.
    assertTrue(DataManager.getInstance().isBookmarkUrlExists(web.mSearchEt.getText().toString()));
  }

  private static void choose(Activity web, int option) {
    // The check pins the order: encrypt comes first and download second, so index 0 means encrypt
    // and index 1 means download to the callers.
    MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(List.of(web.getString(R.string.menu_encrypt), web.getString(R.string.menu_download)),
        choice.getItems().stream().map(CharSequence::toString).toList());
    choice.setSelectedIndex(option);
    choice.getActionButton(DialogAction.POSITIVE).performClick();
  }

  @Test
  public void aLongPressedImageChosenToEncryptGoesIntoTheDefaultBox() throws Exception {
    // a device with 1 GB free on its storage
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    // The hit test result below points at this file by its file: URI.
    File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "soup.jpg");
    Files.write(image.toPath(), new byte[] {1, 2, 3, 4});
    WebActivity web = browser(PAGE);
    WebView page = webView(web.mParentGroup);
    // The long-press listener reads this result to learn that an image was pressed and where it
    // is.
    Shadows.shadowOf(page).setHitTestResult(
        ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image.toURI().toString()));
    // Robolectric's WebView has no engine to hand the press on: its listener gets it as from one
    Shadows.shadowOf(page).getOnLongClickListener().onLongClick(page);
    choose(web, 1); // download
    File downloads = new File(PathUtils.getImageDownloadDir());
    // The download finishes later, so the test polls until the download dir holds exactly one
    // file.
    waitFor(() -> downloads.list() != null && downloads.list().length == 1);
    // A second long press brings the dialog back, this time for the encrypt option.
    Shadows.shadowOf(page).getOnLongClickListener().onLongClick(page);
    choose(web, 0); // encrypt

    String box = web.getString(R.string.default_safe_box_name);
    SafeBox defaultBox = DataManager.getInstance().findSafeBox(box);
    // Encryption files the image into the box named by default_safe_box_name; the count is polled
    // because the filing is not done by the time the click returns.
    waitFor(() -> DataManager.getInstance().countFilesInBox(defaultBox) == 1);
  }

  @Test
  public void theViewerShowsTheGivenPageAndHandsItToTheBrowserApp() throws Exception {
    ResolveInfo browserApp = new ResolveInfo();
    browserApp.activityInfo = new ActivityInfo();
    browserApp.activityInfo.packageName = "org.example.browser";
    browserApp.activityInfo.name = "org.example.browser.Main";
    // Registering an app for ACTION_VIEW on PAGE gives the package manager somewhere to send the
    // page when the menu hands it off.
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)), browserApp);
    Intent intent = new Intent().putExtra("extra_title", "Terms").putExtra("extra_url", PAGE)
        .putExtra("extra_mock_space_premium", true);
    WebViewActivity viewer = open(WebViewActivity.class, intent, R.layout.activity_webview);
    // The title extra ends up on the toolbar and the URL in the WebView.
    assertEquals("Terms", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
    assertEquals(PAGE, Shadows.shadowOf(webView(viewer.mParentGroup)).getLastLoadedUrl());
    viewer.onBackPressed();
    // After back the viewer is still not finishing, and this test pins that behaviour.
    assertFalse(viewer.isFinishing());

    viewer.onOptionsItemSelected(new RoboMenuItem(R.id.browser));
    // The browser menu item starts an ACTION_VIEW intent whose data is the shown page.
    Intent toBrowser = Shadows.shadowOf(viewer).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, toBrowser.getAction());
    assertEquals(PAGE, toBrowser.getDataString());
  }

  @Test
  public void theWelcomeScreensTermsLinkOpensThePageViewer() throws Exception {
    // The welcome screen is opened as the password screen tests open it; tapping the agreement
    // link must start WebViewActivity titled with the user_agreement string.
    WelcomeActivityN welcome = PasswordScreensTest.open(AccountTest.intent(WelcomeActivityN.class));
    AccountTest.click(welcome, R.id.tv_user_agreement);
    Intent terms = Shadows.shadowOf(welcome).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
    assertEquals(welcome.getString(R.string.user_agreement), terms.getStringExtra("extra_title"));
  }
}
