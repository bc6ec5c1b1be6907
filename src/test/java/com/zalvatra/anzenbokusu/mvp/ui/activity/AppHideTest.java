/*
 * Robolectric tests for hiding apps: DPMReceiver is made device owner through the
 * DevicePolicyManager shadow. Each test checks hidden state with isApplicationHidden for that same
 * admin, next to the HideApp rows in DataManager. Presenters are built through their module
 * factories and injectors and attached to small recording views (Grid, SortedGrid).
 * AppLockTest.settle then waits for their background work before the recorded fields are read.
 * setUp reopens the database, stores a gesture password and installs one launcher app, GAME, which
 * hiddenGame hides for the tests that start from a hidden app. The screens covered are the add
 * list, the sort screen, both shortcuts, the browser link, the lost-apps list and the hide
 * settings.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NotesPageTest;
import com.zalvatra.anzenbokusu.receiver.DPMReceiver;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AddHideModule_ProvidePresenterFactory;
import unnamed.DataManager;
import unnamed.HideAppCallback;
import unnamed.HideAppPresenter;
import unnamed.HideAppPresenterInjector;

import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;

import java.util.List;

/** Hiding apps through the device-owner admin (never su), and the hidden-app records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppHideTest {
  private static final String GAME = "org.example.game";
  private DevicePolicyManager dpm;
  private ComponentName admin;

  @Before
  public void setUp() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putString("gesture_password", "0125");
    // Each test has fresh storage, so the database singleton is reopened before any row is
    // written.
    unnamed.DataManagerTest.reopen();
    AppLockTest.install(GAME, "Game", 0);
    Context context = RuntimeEnvironment.getApplication();
    dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    admin = new ComponentName(context, DPMReceiver.class);
    // Every assert below queries hidden state with this same admin component.
    Shadows.shadowOf(dpm).setDeviceOwner(admin);
  }

  @Test
  public void tickedAppsAreHiddenAndRecorded() throws Exception {
    AddHideAppActivity screen = Robolectric.buildActivity(AddHideAppActivity.class).setup().get();
    AppLockTest.settle();
    RecyclerView list = screen.findViewById(R.id.y3);
    // Ticking the first listed app sets the toolbar title to the number ticked, here 1.
    list.getChildAt(0).performClick();
    assertEquals("1", ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
    screen.findViewById(R.id.kn).performClick();
    // Waits for the hide and the row write to finish before both are checked.
    AppLockTest.settle();
    assertTrue(dpm.isApplicationHidden(admin, GAME));
    HideApp row = DataManager.getInstance().getHideApps().get(0);
    assertEquals(GAME, row.getPackageName());
    assertTrue(row.isHided());
  }

  /** What the hidden-app grid (AppHideFragment) is told by its presenter. */
  static class Grid implements HideAppCallback {
    List<HideAppSection> sections;
    /**
     * Boxed so a result the presenter never reported stays null rather than false.
     */
    Boolean unhidden, restored;
    /**
     * Stays -1 until showUnhideComplete reports a count.
     */
    int restoredAll = -1;
    public void updateProgress(String progress, int percent) {}
    public void showHideComplete(int count) {}
    public void showError(String msg) {}
    public void showLoading() {}
    public void onCheckResult(boolean success) { restored = success; }
    public void showHideError(int mode) {}
    public void onUnhideResult(boolean success, int mode, String packageName) { unhidden = success; }
    public void showUnhideComplete(int count) { restoredAll = count; }
    public void onRootResult(boolean isRoot) {}
    public void showHideApps(List<HideAppSection> sections) { this.sections = sections; }
    public void showMessage(String message) {}
    public void showProgress() {}
    public void hideProgress() {}
  }

  /**
   * Each call builds a fresh presenter, injects the application context and attaches the given
   * recorder before any load or hide call is made.
   */
  private HideAppPresenter presenter(Grid grid) {
    HideAppPresenter presenter = AddHideModule_ProvidePresenterFactory.providePresenter();
    HideAppPresenterInjector.injectContext(presenter, RuntimeEnvironment.getApplication());
    presenter.attachView(grid);
    return presenter;
  }

  /**
   * Hides the first app getFilteredApps(false, true) returns, which the tests expect to be GAME,
   * outside the mock space (false), then returns its stored row.
   */
  private HideApp hiddenGame() throws Exception {
    com.zalvatra.anzenbokusu.mvp.entity.AppInfo game =
        com.zalvatra.anzenbokusu.utils.RankLetterUtils.getFilteredApps(false, true).get(0);
    presenter(new Grid()).hideApps(java.util.Collections.singletonList(game), false);
    AppLockTest.settle();
    return DataManager.getInstance().getHideApps().get(0);
  }

  @Test
  public void theGridListsTheHiddenAppAndOpeningItUnhidesIt() throws Exception {
    hiddenGame();
    Grid grid = new Grid();
    HideAppPresenter presenter = presenter(grid);
    presenter.loadHideAppSections(false);
    AppLockTest.settle();
    // Sections start with a letter header, "G" for Game, followed by item sections whose t holds
    // the HideApp.
    assertEquals("G", grid.sections.get(0).header);
    HideApp game = grid.sections.get(1).t;
    assertEquals(GAME, game.getPackageName());

    // Mode 0 unhides the app and keeps its row marked not hidden. Mode 1 hides it again. Mode 2
    // unhides it and deletes the row.
    presenter.unhideApp(game, 0);
    AppLockTest.settle();
    assertTrue(grid.unhidden);
    assertFalse(dpm.isApplicationHidden(admin, GAME));
    assertFalse(DataManager.getInstance().getHideApps().get(0).isHided());
    presenter.unhideApp(game, 1);
    AppLockTest.settle();
    assertTrue(dpm.isApplicationHidden(admin, GAME));
    presenter.unhideApp(game, 2);
    AppLockTest.settle();
    assertFalse(dpm.isApplicationHidden(admin, GAME));
    assertTrue(DataManager.getInstance().getHideApps().isEmpty());
  }

  @Test
  public void restoreAllClearsTheListAndAPackageNameRestoresOneApp() throws Exception {
    hiddenGame();
    Grid grid = new Grid();
    HideAppPresenter presenter = presenter(grid);
    presenter.unhideAll(false);
    AppLockTest.settle();
    // restoredAll reports the one app that was restored.
    assertEquals(1, grid.restoredAll);
    assertFalse(dpm.isApplicationHidden(admin, GAME));
    assertTrue(DataManager.getInstance().getHideApps().isEmpty());

    // The package is hidden straight through the policy manager with no row, and
    // checkPackageHidden unhides that one package and reports success.
    dpm.setApplicationHidden(admin, GAME, true);
    presenter.checkPackageHidden(GAME);
    AppLockTest.settle();
    assertTrue(grid.restored);
    assertFalse(dpm.isApplicationHidden(admin, GAME));
  }

  @Test
  public void theAppShortcutOpensTheHiddenAppAndHideAllHidesItAgain() throws Exception {
    hiddenGame();
    Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), ShortCutActivity.class)
        .putExtra("extra_package_name", GAME);
    // Opening the shortcut unhides the package, launches it and finishes the shortcut screen.
    ShortCutActivity opener = Robolectric.buildActivity(ShortCutActivity.class, shortcut).setup().get();
    AppLockTest.settle();
    assertFalse(dpm.isApplicationHidden(admin, GAME));
    assertEquals(GAME, Shadows.shadowOf(opener).getNextStartedActivity().getComponent().getPackageName());
    assertTrue(opener.isFinishing());

    // HideAllShortCutActivity hides the recorded app again and marks its row hidden once more.
    Robolectric.buildActivity(HideAllShortCutActivity.class).setup();
    AppLockTest.settle();
    assertTrue(dpm.isApplicationHidden(admin, GAME));
    assertTrue(DataManager.getInstance().getHideApps().get(0).isHided());
  }

  @Test
  public void aFreeUserCannotHideMoreThanTenApps() throws Exception {
    // Ten hidden rows under the current account name are stored first. Ticking GAME and confirming
    // then leaves it visible, keeps 10 rows and shows a dialog.
    for (int i = 0; i < 10; i++) {
      DataManager.getInstance().saveOrUpdateHideApp(new HideApp(null, "App" + i, "org.example.app" + i,
          null, true, com.zalvatra.anzenbokusu.utils.FileUtils.getAccountName(), i, true, false, 0, "A", 1));
    }
    AddHideAppActivity screen = Robolectric.buildActivity(AddHideAppActivity.class).setup().get();
    AppLockTest.settle();
    screen.<RecyclerView>findViewById(R.id.y3).getChildAt(0).performClick();
    screen.findViewById(R.id.kn).performClick();
    AppLockTest.settle();
    assertFalse(dpm.isApplicationHidden(admin, GAME));
    assertEquals(10, DataManager.getInstance().getHideApps().size());
    assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void theBrowserLinkStartsTheAppFromItsSplash() throws Exception {
    OpenFormBrowserActivity link = Robolectric.buildActivity(OpenFormBrowserActivity.class).setup().get();
    // The link screen sets open_from_browser, starts SplashActivity and finishes itself.
    assertTrue(PrefUtils.getBoolean("open_from_browser", false));
    assertEquals(SplashActivity.class.getName(),
        Shadows.shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    assertTrue(link.isFinishing());
  }

  @Test
  public void lostAppsAreTheDisabledAppsWithoutARecord() throws Exception {
    // Lost is installed and then disabled with no HideApp row. It is the only app the lost-apps
    // presenter lists, since GAME stays enabled.
    AppLockTest.install("org.example.lost", "Lost", android.content.pm.ApplicationInfo.FLAG_INSTALLED);
    RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting("org.example.lost",
        android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
    // A one-slot array lets the anonymous view hand the list back; null means nothing has been
    // delivered yet.
    final List<com.zalvatra.anzenbokusu.mvp.entity.AppInfo>[] shown = new List[1];
    unnamed.LostAppsPresenter presenter = unnamed.LostAppsModule.provideLostAppsPresenter();
    unnamed.LostAppsPresenterInjector.injectContext(presenter, RuntimeEnvironment.getApplication());
    presenter.attachView(new unnamed.LostAppsView() {
      public void showError(String msg) {}
      public void onLoadFinished() {}
      public void showAppList(List<com.zalvatra.anzenbokusu.mvp.entity.AppInfo> apps) { shown[0] = apps; }
      public void showMessage(String message) {}
      public void showProgress() {}
      public void hideProgress() {}
    });
    presenter.loadData();
    // Up to 10 settle rounds, about 800 ms of sleeping each, until the list arrives.
    for (int i = 0; i < 10 && shown[0] == null; i++) AppLockTest.settle();
    assertEquals(1, shown[0].size());
    assertEquals("Lost", shown[0].get(0).getAppName());
  }

  @Test
  public void draggingTheFirstAppToTheEndRenumbersTheOrder() throws Exception {
    for (int i = 0; i < 3; i++) {
      DataManager.getInstance().saveOrUpdateHideApp(new HideApp(null, "App" + i, "org.example.app" + i,
          null, true, com.zalvatra.anzenbokusu.utils.FileUtils.getAccountName(), i, true, false, 0, "A", 1));
    }
    SortAppHideActivity screen = Robolectric.buildActivity(SortAppHideActivity.class).setup().get();
    AppLockTest.settle();
    assertEquals(3, screen.adapter.getData().size());
    // Starting a drag at position 0, moving it over position 2 and ending there gives app0
    // sortIndex 2, while app1 moves up to 0.
    RecyclerView.ViewHolder first = screen.mRecyclerView.findViewHolderForAdapterPosition(0);
    screen.adapter.onItemDragStart(first);
    screen.adapter.onItemDragMoving(first, screen.mRecyclerView.findViewHolderForAdapterPosition(2));
    AppLockTest.settle();
    screen.adapter.onItemDragEnd(screen.mRecyclerView.findViewHolderForAdapterPosition(2));
    AppLockTest.settle();
    assertEquals(2, DataManager.getInstance().findHideApp("org.example.app0").getSortIndex());
    assertEquals(0, DataManager.getInstance().findHideApp("org.example.app1").getSortIndex());
  }

  /** What the custom-order grid (AppHideSortModeFragment) is told by its presenter. */
  static class SortedGrid implements unnamed.HideAppView {
    List<HideApp> apps;
    /**
     * Boxed so a result that was never reported stays null.
     */
    Boolean root, toggled;
    public void setRootStatus(boolean isRoot) { root = isRoot; }
    public void showHideApps(List<HideApp> apps) { this.apps = apps; }
    public void onCommandResult(boolean success) {}
    public void showHideProgress(int mode) {}
    public void onHideAppResult(boolean success, int mode, String packageName) { toggled = success; }
    public void showUnhideCount(int count) {}
    public void showMessage(String message) {}
    public void showProgress() {}
    public void hideProgress() {}
  }

  @Test
  public void theCustomOrderGridTogglesTheHiddenStateWithoutRoot() throws Exception {
    hiddenGame();
    SortedGrid grid = new SortedGrid();
    unnamed.HideAppPresenter2 presenter = unnamed.HideAppPresenter2Module.providePresenter();
    unnamed.HideAppPresenter2Injector.injectContext(presenter, RuntimeEnvironment.getApplication());
    presenter.attachView(grid);
    presenter.checkRoot();
    presenter.loadHiddenApps(false);
    AppLockTest.settle();
    // checkRoot reports false here. Unlike HideAppPresenter, mode 1 on this presenter unhides the
    // app and keeps its row marked not hidden.
    assertFalse(grid.root);
    HideApp game = grid.apps.get(0);
    presenter.unhideApp(game, 1);
    AppLockTest.settle();
    assertTrue(grid.toggled);
    assertFalse(dpm.isApplicationHidden(admin, GAME));
    assertFalse(DataManager.getInstance().getHideApps().get(0).isHided());
  }

  @Test
  public void appsHiddenInTheMockSpaceAreListedOnlyThere() throws Exception {
    com.zalvatra.anzenbokusu.mvp.entity.AppInfo game =
        com.zalvatra.anzenbokusu.utils.RankLetterUtils.getFilteredApps(false, true).get(0);
    // Passing true stores the hidden app in the mock space. loadHideAppSections(false) then finds
    // nothing, while loadHideAppSections(true) lists it after its header.
    presenter(new Grid()).hideApps(java.util.Collections.singletonList(game), true);
    AppLockTest.settle();
    Grid normal = new Grid();
    presenter(normal).loadHideAppSections(false);
    Grid mock = new Grid();
    presenter(mock).loadHideAppSections(true);
    AppLockTest.settle();
    assertTrue(normal.sections.isEmpty());
    assertEquals(GAME, mock.sections.get(1).t.getPackageName());
  }

  /** The hide settings' "unhide all" row restores the hidden apps and tells how many. */
  @Test
  public void unhideAllInTheSettingsRestoresTheAppsAndCountsThem() throws Exception {
    hiddenGame();
    AppHideSettingActivity settings =
        BehindCheck.screen(AppHideSettingActivity.class, R.layout.activity_app_hide_setting);
    settings.findViewById(R.id.fq).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Polls until a toast appears, because the restore completes after the click returns. The text
    // must be unhide_all_success formatted with 1.
    NotesPageTest.waitFor(() -> ShadowToast.getLatestToast() != null);
    assertEquals(settings.getString(R.string.unhide_all_success, 1), ShadowToast.getTextOfLatestToast());
    assertFalse(dpm.isApplicationHidden(admin, GAME));
    assertTrue(DataManager.getInstance().getHideApps().isEmpty());
  }
}
