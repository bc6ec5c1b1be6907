package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PlaceholderFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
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
import org.robolectric.shadows.ShadowStatFs;
import unnamed.DataManager;

/** The vault's home screen, opened as after unlocking with a saved pattern. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SafeBoxActivityTest {

  @Before
  public void unlockedUser() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "1235");
    PrefUtils.putBoolean("unlock", false);
    unnamed.DataManagerTest.reopen();
  }

  /**
   * Opens the home as the pattern screen does. Its onCreate builds the screen and loads the boxes,
   * then ends in the presenter's integrity check, which stops it here (no signing certificate).
   */
  static SafeBoxActivity open() throws Exception {
    SafeBoxActivity home = BehindCheck.stopped(SafeBoxActivity.class, null);
    idle();
    return home;
  }

  static void idle() throws Exception {
    for (int i = 0; i < 10; i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  static View item(SafeBoxActivity home, int position) {
    home.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    home.mRecyclerView.layout(0, 0, 720, 1280);
    return home.mRecyclerView.getChildAt(position);
  }

  /** Job 1: the default boxes are listed with their counts; grid⇄list; a tap opens the box. */
  @Test
  public void listsBoxesAndOpensOne() throws Exception {
    SafeBoxActivity home = open();
    assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is gone
    assertEquals(3, home.adapter.getData().size());
    View tile = item(home, 0);
    assertEquals(home.getString(R.string.file_folder_x_x, home.getString(R.string.my_picture), 0),
        ((TextView) tile.findViewById(R.id.tv_title)).getText().toString());

    home.onOptionsItemSelected(new RoboMenuItem(R.id.view_mode));
    assertEquals(1, PrefUtils.getInt("view_mode_safe_box", 0));
    assertEquals(1, home.adapter.getData().get(0).getItemType());

    home.adapter.getOnItemClickListener().onItemClick(home.adapter, tile, 0);
    Intent next = Shadows.shadowOf(home).getNextStartedActivity();
    assertEquals(DecryptFileActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(home.getString(R.string.my_picture),
        ((SafeBox) next.getParcelableExtra("extra_safe_box")).getFolderName());
  }

  /** Job 2: a box's menu, "rename": the new name is checked, shown and stored with its files. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void renamesABoxFromItsMenu() throws Exception {
    SafeBoxActivity home = open();
    boxMenu(home, 1, 2);

    AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
    TextView name = rename.findViewById(R.id.rename_et);
    InsideABoxTest.drawn(rename, "rename_box");
    // the dialog wraps its field, with no blank room under it
    assertTrue(rename.getWindow().getDecorView().getHeight() < 1280 / 3);
    assertTrue(name.getHeight() > 0);
    name.setText(home.getString(R.string.my_picture));
    rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertTrue(rename.isShowing());
    assertEquals(home.getString(R.string.folder_already_exist), name.getError().toString());

    name.setText("Trips");
    rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertEquals("Trips", home.adapter.getData().get(1).getFolderName());
    BehindCheck.drawn(home, "home_renamed");
    assertEquals(home.getString(R.string.file_folder_x_x, "Trips", 0), title(home.mRecyclerView.getChildAt(1)));
    for (int i = 0; i < 50 && DataManager.getInstance().findSafeBox("Trips") == null; i++) {
      Thread.sleep(20);
    }
    assertEquals(home.adapter.getData().get(1).getId(), DataManager.getInstance().findSafeBox("Trips").getId());
  }

  static String title(View tile) {
    return ((TextView) tile.findViewById(R.id.tv_title)).getText().toString();
  }

  private static void pickItem(int position) {
    View list = Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView();
    ((ListView) list).performItemClick(null, position, position);
  }

  /** Job 4: a file shared in from another app is encrypted into the box the user picks. */
  @Test
  public void encryptsASharedFileIntoABox() throws Exception {
    // a device with 1 GB free on its storage
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    File shared = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg");
    shared.getParentFile().mkdirs();
    Files.write(shared.toPath(), new byte[] {1, 2, 3, 4, 5});
    Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
    FileShareActivity share = Robolectric.buildActivity(FileShareActivity.class, send).setup().get();
    Intent toHome = Shadows.shadowOf(share).getNextStartedActivity();
    assertEquals(SafeBoxActivity.class.getName(), toHome.getComponent().getClassName());

    SafeBoxActivity home = open();
    home.onNewIntent(toHome);
    pickItem(0); // the first box, "Pictures"
    pickItem(0); // encrypt (not hide)
    SafeBox pictures = DataManager.getInstance().findSafeBox(home.getString(R.string.my_picture));
    for (int i = 0; i < 100 && DataManager.getInstance().countFilesInBox(pictures) == 0; i++) {
      idle();
    }
    assertEquals(1, DataManager.getInstance().countFilesInBox(pictures));
    assertFalse(shared.exists());
    // the home's tile counts it
    assertEquals(home.getString(R.string.file_folder_x_x, pictures.getFolderName(), 1), title(item(home, 0)));
  }

  /** Job 4: a folder shared in goes into a new box, with its count; the emptied folder is removed. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void sharesAFolderIntoANewBox() throws Exception {
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    File trip = new File(Environment.getExternalStorageDirectory(), "Trip");
    unnamed.VaultFilesTest.write(new File(trip, "a.jpg"), new byte[] {1, 2, 3});
    unnamed.VaultFilesTest.write(new File(trip, "b.jpg"), new byte[] {4, 5, 6});
    Intent send = new Intent(Intent.ACTION_SEND).setType("*/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(trip));
    FileShareActivity share = Robolectric.buildActivity(FileShareActivity.class, send).setup().get();

    SafeBoxActivity home = open();
    home.onNewIntent(Shadows.shadowOf(share).getNextStartedActivity());
    pickItem(3); // after the three boxes: a new box
    AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
    ((TextView) name.findViewById(R.id.rename_et)).setText("Trip");
    name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    pickItem(0); // encrypt
    for (int i = 0; i < 100 && trip.exists(); i++) {
      idle();
    }
    assertFalse(trip.exists());
    idle();
    BehindCheck.drawn(home, "home_shared_in");
    assertEquals(home.getString(R.string.file_folder_x_x, "Trip", 2), title(home.mRecyclerView.getChildAt(3)));
  }

  /** Job 3: the default page setting opens the notes tab in the fragment container; back exits locked. */
  @Test
  public void opensTheDefaultPage() throws Exception {
    PrefUtils.putInt("default_fragment", 2);
    SafeBoxActivity home = open();
    assertEquals(View.GONE, home.mRecyclerViewGroup.getVisibility());
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_containers)
        instanceof com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment);
    // the drawer marks the notes, the title names them, the vault's menu stays off
    assertEquals(3, home.drawer.getCurrentSelectedPosition());
    assertEquals(home.getString(R.string.note),
        ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
    android.view.Menu menu = new android.widget.PopupMenu(home, null).getMenu();
    home.onCreateOptionsMenu(menu);
    assertEquals(0, menu.size());
    // one drawer over the page: the content holds the screen, the add menu and the drawer
    assertEquals(3, ((ViewGroup) home.findViewById(android.R.id.content)).getChildCount());

    // back asks once, then leaves the app locked
    home.onBackPressed();
    assertFalse(home.isFinishing());
    home.onBackPressed();
    assertTrue(home.isFinishing());
    assertTrue(PrefUtils.getBoolean("unlock", false));
  }

  /** Job 5: the rate prompt from the menu; its button waits for a rating, which is then kept. */
  @Test
  public void ratesFromTheMenu() throws Exception {
    SafeBoxActivity home = open();
    home.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
    AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
    assertFalse(rate.getButton(AlertDialog.BUTTON_POSITIVE).isClickable());
    // the stars show, each big enough to tap
    View window = rate.getWindow().getDecorView();
    window.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
    window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
    assertTrue(rate.findViewById(R.id.star_iv5).getHeight() >= 40);
    rate.findViewById(R.id.star_iv3).performClick();
    assertTrue(rate.getButton(AlertDialog.BUTTON_POSITIVE).isClickable());
    rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(PrefUtils.getBoolean("gave_reputation", false));
  }

  static MaterialDialog boxMenu(SafeBoxActivity home, int position, int option) {
    item(home, position).performLongClick();
    MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
    menu.setSelectedIndex(option);
    menu.getActionButton(DialogAction.POSITIVE).performClick();
    return menu;
  }

  private static AlertDialog confirm() throws Exception {
    idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    return dialog;
  }

  static void savePicture() throws Exception {
    File encrypted = File.createTempFile("enc", ".bin");
    FileInfo f = new FileInfo();
    f.setAccount("1235");
    f.setFolderName(RuntimeEnvironment.getApplication().getString(R.string.my_picture));
    f.setOriginName("a.jpg");
    f.setEncryptName(encrypted.getName());
    f.setEncryptPath(encrypted.getPath());
    f.setType(1);
    f.setAddTime(String.valueOf(System.currentTimeMillis()));
    DataManager.getInstance().saveFileInfo(f);
  }

  /** Job 2: "new box" from the menu asks a name and lists the new empty box. */
  @Test
  public void createsABoxFromTheMenu() throws Exception {
    SafeBoxActivity home = open();
    home.onOptionsItemSelected(new RoboMenuItem(R.id.new_folder));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((TextView) dialog.findViewById(R.id.rename_et)).setText("Trips");
    confirm();
    assertEquals("Trips", DataManager.getInstance().findSafeBox("Trips").getFolderName());
    assertEquals(4, home.adapter.getData().size());
  }

  /** Job 2: a box's menu, "info", counts its files. */
  @Test
  public void showsABoxsInfo() throws Exception {
    savePicture();
    SafeBoxActivity home = open();
    assertEquals("Info", boxMenu(home, 0, 0).getItems().get(0).toString());
    idle();
    String pictures = home.getString(R.string.my_picture);
    TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    assertEquals(home.getString(R.string.folder_name_with_file_count, pictures, 1),
        message.getText().toString());
  }

  /** Job 2: a box's menu, "move to the recycle bin": after confirming, its files are binned and the box goes. */
  @Test
  public void movesABoxToTheRecycleBin() throws Exception {
    savePicture();
    SafeBoxActivity home = open();
    boxMenu(home, 0, 1);
    confirm();
    String pictures = home.getString(R.string.my_picture);
    for (int i = 0; i < 50 && DataManager.getInstance().findSafeBox(pictures) != null; i++) {
      idle();
    }
    idle();
    assertEquals(null, DataManager.getInstance().findSafeBox(pictures));
    assertEquals(1, DataManager.getInstance().countRecycledFiles());
    assertEquals(2, home.adapter.getData().size());
    for (SafeBox box : home.adapter.getData()) {
      assertFalse(pictures.equals(box.getFolderName()));
    }
  }

  /** Job 2: a box's menu, "delete": after confirming, the box and its files are gone. */
  @Test
  public void deletesABox() throws Exception {
    SafeBoxActivity home = open();
    boxMenu(home, 1, 3);
    confirm();
    for (int i = 0; i < 50 && home.adapter.getData().size() == 3; i++) {
      idle();
    }
    assertEquals(2, home.adapter.getData().size());
    assertEquals(null, DataManager.getInstance().findSafeBox(home.getString(R.string.my_video)));
  }

  private static Object tapDrawer(SafeBoxActivity home, int position) throws Exception {
    home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    assertTrue(home.drawer.isOpen());
    ((ViewGroup) home.drawer.getHeaderView().getParent()).getChildAt(position).performClick();
    idle();
    return home.getSupportFragmentManager().findFragmentById(R.id.fragment_containers);
  }

  /**
   * Job 3: the drawer's pages open in the fragment container; the vault page shows the boxes.
   * The check leaves the screen created but never started, so each page is opened on a fresh screen
   * (a page replaced there would be destroyed before it ever had its view).
   */
  @Test
  public void drawerSwitchesTabs() throws Exception {
    SplashActivityTest.launch(); // commits the theme colours; the home builds its drawer on them
    Class<?>[] pages = {PlaceholderFragment.class, BrowserFragment.class, NoteFragment.class,
        RecyclerBinFragment.class};
    for (int i = 0; i < pages.length; i++) {
      SafeBoxActivity home = open();
      assertTrue(pages[i].isInstance(tapDrawer(home, i + 1)));
      assertFalse(home.drawer.isOpen());
      assertEquals(i == 0 ? View.VISIBLE : View.GONE, home.mRecyclerViewGroup.getVisibility());
    }
  }

  /** Job 3: the drawer's settings and about entries and its account header open their screens. */
  @Test
  public void drawerOpensSettingsAboutAndSignIn() throws Exception {
    SplashActivityTest.launch();
    SafeBoxActivity home = open();
    tapDrawer(home, 7);
    assertEquals(SettingsActivity.class.getName(),
        Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    tapDrawer(home, 8);
    assertEquals(AboutActivity.class.getName(),
        Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    home.drawer.getHeaderView().performClick(); // nobody signed in: the header offers sign-in
    assertEquals(WelcomeActivityN.class.getName(),
        Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * The decoy home the mock-space password opens, once the start has applied a theme colour: its
   * drawer has the header a later colour change paints.
   */
  @Test
  public void theDecoyHomeHasItsDrawerHeaderInTheThemeColour() throws Exception {
    com.afollestad.aesthetic.Aesthetic.get().setPrimaryColor(0xFF00897B).commit();
    MockSpaceSafeBoxActivity decoy = BehindCheck.stopped(MockSpaceSafeBoxActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MockSpaceSafeBoxActivity.class));
    idle();
    android.widget.ImageView background = decoy.drawer.getHeaderView()
        .findViewById(R.id.material_drawer_account_header_background);
    com.afollestad.aesthetic.Aesthetic.get().setPrimaryColor(0xFF5E35B1).commit();
    assertEquals(0xFF5E35B1, ((android.graphics.drawable.ColorDrawable) background.getDrawable()).getColor());
  }
}
