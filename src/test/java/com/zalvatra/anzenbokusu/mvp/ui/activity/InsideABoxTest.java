package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.VaultFilesTest.await;
import static unnamed.VaultFilesTest.write;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DataManager;
import unnamed.FileDeleter;

/**
 * Inside a box as a user sees it at 360×640 dp: a file's detail, the photo viewer, the recycle bin,
 * and a box of the decoy space. The screens stop at their integrity checks under Robolectric; each
 * test takes the steps their onCreate takes after it, then taps their real views and menu items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class InsideABoxTest {

  File sdcard = Environment.getExternalStorageDirectory();
  LostFileAndVideoPlayerTest vault = new LostFileAndVideoPlayerTest();

  @Before
  public void unlockedUser() throws Exception {
    vault.unlockedUser();
  }

  static File photo(String name, int color) throws Exception {
    Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    new Canvas(picture).drawColor(color);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
    return write(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name), out.toByteArray());
  }

  static void idle() throws Exception {
    for (int i = 0; i < 5; i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  /**
   * The last step of BaseActivity.onCreate, after the check: the toolbar becomes the action bar; then
   * the screen's window is put on the display, as its resume would.
   */
  static Toolbar shown(BaseActivity<?> screen) throws Exception {
    Toolbar toolbar = screen.findViewById(R.id.toolbar);
    screen.setSupportActionBar(toolbar);
    BehindCheck.onWindow(screen);
    idle();
    return toolbar;
  }

  /** The toolbar's menu, as the action bar has built it from the screen's and its pages' menus. */
  static Menu menu(BaseActivity<?> screen) throws Exception {
    screen.invalidateOptionsMenu();
    idle();
    return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
  }

  /** Taps the item of the toolbar's menu. */
  static void tapMenu(BaseActivity<?> screen, int id) throws Exception {
    Menu menu = menu(screen);
    assertTrue(menu.findItem(id).isVisible());
    assertTrue(menu.performIdentifierAction(id, 0));
    idle();
  }

  /** No dialog of the page's screen is left open over it. */
  static boolean noDialogShowing(android.app.Activity screen) {
    return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
        && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == screen);
  }

  static AlertDialog latestDialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Lays the dialog out on the 360×640 dp screen and, with -Ddraw=1, saves it as target/screens/NAME.png. */
  static void drawn(Dialog dialog, String name) throws IOException {
    View window = dialog.getWindow().getDecorView();
    window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
    window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
    if (System.getProperty("draw") != null) {
      Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
      window.draw(new Canvas(picture));
      new File("target/screens").mkdirs();
      try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The text of a list's empty view, at its child index. */
  static String emptyText(View emptyView, int index) {
    return ((TextView) ((ViewGroup) emptyView).getChildAt(index)).getText().toString();
  }

  /** The box's detail menu item shows the picked file's facts under their labels. */
  @Test
  public void detailFromTheBoxMenuShowsTheFilesFacts() throws Exception {
    DecryptFileActivity box = vault.boxWith("Trip", 0, photo("sea.jpg", Color.BLUE),
        write(new File(sdcard, "plan.txt"), "meet at ten".getBytes("UTF-8")));
    await(() -> box.adapter.getData().size() == 2);
    shown(box);
    idle(); // the thumbnails load
    BehindCheck.drawn(box, "box");
    int picture = box.adapter.getData().get(0).getType() == 1 ? 0 : 1;
    // a long press on the picture's tile selects it
    assertTrue(box.mRecyclerView.getChildAt(picture).performLongClick());
    tapMenu(box, R.id.detail);

    AlertDialog detail = latestDialog();
    assertTrue(detail.isShowing());
    drawn(detail, "box_detail");
    assertEquals("sea.jpg", text(detail.getWindow().getDecorView(), R.id.txt_filename));
    assertEquals(View.VISIBLE, detail.findViewById(R.id.groupPixels).getVisibility());
    assertEquals("300 * 400", text(detail.getWindow().getDecorView(), R.id.txt_image_size));
    assertEquals(View.GONE, detail.findViewById(R.id.groupDuration).getVisibility());
    assertEquals(box.getString(R.string.wlh_decrypt_an_file_hint_1),
        text(detail.getWindow().getDecorView(), R.id.txt_encrypt_type));
    assertTrue(text(detail.getWindow().getDecorView(), R.id.txt_path_origin).endsWith("DCIM/sea.jpg"));
  }

  static void touch(View view, int action, float y) {
    MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 300, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  /**
   * The viewer shows its counter, toolbar and buttons around the photos; the buttons and the menu act
   * on the photo shown, and a pull down closes it with the names of the files it deleted.
   */
  @Test
  public void photoViewerActsWithItsButtonsAndMenuAndClosesOnAPull() throws Exception {
    DecryptFileActivity box = vault.boxWith("Sea", 0, photo("red.jpg", Color.RED), photo("blue.jpg", Color.BLUE));
    await(() -> box.adapter.getData().size() == 2);
    BehindCheck.drawn(box, "box_photos");
    assertTrue(box.mRecyclerView.getChildAt(0).performClick());
    Intent opened = Shadows.shadowOf(box).getNextStartedActivity();
    assertEquals(PhotoDetailActivity2.class.getName(), opened.getComponent().getClassName());

    // onCreate after its check: the toolbar becomes the action bar, the pull frame gets its callback
    PhotoDetailActivity2 viewer = BehindCheck.stopped(PhotoDetailActivity2.class, opened);
    Toolbar toolbar = shown(viewer);
    viewer.mPullBackLayout.setCallback(viewer);
    await(() -> viewer.fileInfos != null);
    idle();
    BehindCheck.drawn(viewer, "viewer");
    assertEquals("1/2", toolbar.getTitle().toString());
    assertSame(viewer.mPullBackLayout, viewer.mRecyclerView.getParent());
    for (int id : new int[] {R.id.toolbar, R.id.recyclerView, R.id.share_iv, R.id.rotate_iv, R.id.info_iv,
        R.id.delete_iv}) {
      assertTrue(BehindCheck.onScreen(viewer.findViewById(id)));
    }
    FileInfo shown = viewer.fileInfos.get(0);

    viewer.findViewById(R.id.info_iv).performClick();
    assertEquals(shown.getOriginName(), text(latestDialog().getWindow().getDecorView(), R.id.txt_filename));
    latestDialog().dismiss();
    idle();
    viewer.findViewById(R.id.rotate_iv).performClick();
    await(() -> DataManager.getInstance().getAllFiles().stream()
        .anyMatch(f -> f.getId().equals(shown.getId()) && f.getRotate() == 1));

    tapMenu(viewer, R.id.detail);
    assertEquals(shown.getOriginName(), text(latestDialog().getWindow().getDecorView(), R.id.txt_filename));
    latestDialog().dismiss();
    tapMenu(viewer, R.id.share);
    await(() -> Shadows.shadowOf(viewer).peekNextStartedActivity() != null);
    assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(viewer).getNextStartedActivity().getAction());
    tapMenu(viewer, R.id.delete);
    latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> "1/1".equals(toolbar.getTitle().toString()));
    assertEquals(1, DataManager.getInstance().countRecycledFiles());

    // a pull down by more than a quarter of the frame closes the viewer
    touch(viewer.mPullBackLayout, MotionEvent.ACTION_DOWN, 300);
    touch(viewer.mPullBackLayout, MotionEvent.ACTION_MOVE, 400);
    touch(viewer.mPullBackLayout, MotionEvent.ACTION_MOVE, 1000);
    touch(viewer.mPullBackLayout, MotionEvent.ACTION_UP, 1000);
    assertTrue(viewer.isFinishing());
    assertEquals(shown.getEncryptName(), Shadows.shadowOf(viewer).getResultIntent()
        .getStringArrayListExtra("extra_delete_encrypt_names").get(0));
  }

  /**
   * The recycle bin, opened from the home's drawer, lists its files as rows; its menus start a
   * selection, restore it to its box, delete it, and empty the bin, the list following each time.
   */
  @Test
  public void recycleBinRestoresDeletesAndEmptiesFromItsMenus() throws Exception {
    DecryptFileActivity box = vault.boxWith("Old", 0, write(new File(sdcard, "a.txt"), "a".getBytes("UTF-8")),
        write(new File(sdcard, "b.txt"), "b".getBytes("UTF-8")), write(new File(sdcard, "c.txt"), "c".getBytes("UTF-8")));
    SafeBox old = DataManager.getInstance().findSafeBox("Old");
    box.presenter.moveFiles("recycler_bin", DataManager.getInstance().getFilesInBox(old), true);

    SplashActivityTest.launch(); // the theme colours the home's drawer is built on
    SafeBoxActivity home = SafeBoxActivityTest.open();
    home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
    ((ViewGroup) home.drawer.getHeaderView().getParent()).getChildAt(4).performClick();
    idle();
    RecyclerBinFragment bin = (RecyclerBinFragment) home.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_containers);
    // the page's view, built up to its integrity check, then the rest of onCreateView
    ViewGroup container = home.findViewById(R.id.fragment_containers);
    BehindCheck.untilCheck(() -> bin.onCreateView(home.getLayoutInflater(), container, null));
    container.addView(bin.rootView);
    bin.onCreateView(home.getLayoutInflater(), container, null);
    RecyclerView rows = bin.rootView.findViewById(R.id.cycler_view);
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
    assertEquals(home.getString(R.string.loading), emptyText(adapter.getEmptyView(), 1));
    BehindCheck.drawn(home, "bin_loading");
    shown(home);
    await(() -> rows.getAdapter().getItemCount() == 3);
    idle();
    View window = BehindCheck.drawn(home, "bin");
    assertEquals(3, rows.getChildCount());
    for (int i = 0; i < 3; i++) {
      assertTrue(rows.getChildAt(i).getHeight() < window.getHeight() / 6);
      assertTrue(BehindCheck.onScreen(rows.getChildAt(i).findViewById(R.id.file_name_tv)));
    }

    // select one, restore it: it leaves the list and is back in its box
    tapMenu(home, R.id.num_7f09015c);
    String restored = text(rows.getChildAt(0), R.id.file_name_tv);
    rows.getChildAt(0).performClick();
    assertTrue(menu(home).findItem(R.id.num_7f0903c2).isVisible());
    tapMenu(home, R.id.num_7f090381);
    await(() -> rows.getAdapter().getItemCount() == 2);
    idle();
    assertTrue(noDialogShowing(home));
    List<FileInfo> back = DataManager.getInstance().getFilesInBox(old);
    assertEquals(1, back.size());
    assertEquals(restored, back.get(0).getOriginName());
    assertEquals(2, DataManager.getInstance().countRecycledFiles());

    // the next selection deletes only what it holds now
    tapMenu(home, R.id.num_7f09015c);
    BehindCheck.drawn(home, "bin_selecting");
    rows.getChildAt(0).performClick();
    tapMenu(home, R.id.num_7f09013b);
    latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> rows.getAdapter().getItemCount() == 1 && DataManager.getInstance().countRecycledFiles() == 1);
    idle();
    assertTrue(noDialogShowing(home));
    assertTrue(new File(back.get(0).getEncryptPath()).exists());

    // emptying the bin leaves its empty view
    tapMenu(home, R.id.num_7f0900f2);
    latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> DataManager.getInstance().countRecycledFiles() == 0);
    idle();
    BehindCheck.drawn(home, "bin_empty");
    assertEquals(home.getString(R.string.no_files), emptyText(adapter.getEmptyView(), 0));
    assertTrue(BehindCheck.onScreen(((ViewGroup) adapter.getEmptyView()).getChildAt(0)));
    assertEquals(1, DataManager.getInstance().getFilesInBox(old).size());
    assertTrue(new File(back.get(0).getEncryptPath()).exists());
  }

  /**
   * A file put into a box of the decoy space is kept there; the real space's box of the same name
   * (the two spaces' default boxes share their names) does not list it.
   */
  @Test
  public void aFileAddedInTheDecoySpaceShowsOnlyThere() throws Exception {
    DataManager.getInstance().saveSafeBox(new SafeBox("Photos", 0, FileUtils.getAccountName(), false));
    SafeBox real = DataManager.getInstance().findSafeBox("Photos");
    DataManager.setMockSpace(true); // as the decoy password opens the decoy space
    DataManager.getInstance().saveSafeBox(new SafeBox("Photos", 0, FileUtils.getAccountName(), true));
    Intent intent = new Intent(App.getAppContext(), DecryptFileActivity.class)
        .putExtra("extra_safe_box", DataManager.getInstance().findSafeBox("Photos"));
    DecryptFileActivity decoy = BehindCheck.stopped(DecryptFileActivity.class, intent);
    List<FileInfo> picked = new ArrayList<>();
    FileDeleter.addFileInfo(picked, write(new File(sdcard, "note.txt"), "n".getBytes("UTF-8")).getPath(), 3, null,
        FileUtils.getAccountName());
    // as the storage browser hands the picked file to the box's screen
    PrefUtils.putInt("encrypt_file_process_type", 0);
    decoy.chooseFolder(false, picked, null);
    await(() -> decoy.adapter.getData().size() == 1);
    BehindCheck.drawn(decoy, "decoy_box");
    assertEquals("note.txt", text(decoy.mRecyclerView.getChildAt(0), R.id.file_name_tv));

    DataManager.setMockSpace(false);
    assertEquals(0, DataManager.getInstance().getFilesInBox(real).size());
  }
}
