package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.VaultFilesTest.await;
import static unnamed.VaultFilesTest.write;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import unnamed.DataManager;
import unnamed.FileDeleter;

/**
 * Files put into a box from its own screen, then found again after their rows are lost, and
 * videos of a box played one after the other. The lost-file screen and the player stop at their
 * integrity checks under Robolectric; their jobs run on the attached screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LostFileAndVideoPlayerTest {

  File sdcard = Environment.getExternalStorageDirectory();

  @Before
  public void unlockedUser() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putString("gesture_password", "1235");
    PrefUtils.putBoolean("unlock", false);
    unnamed.DataManagerTest.reopen();
    ShadowStatFs.registerStats(sdcard, 1 << 20, 1 << 19, 1 << 19);
  }

  /**
   * Opens the box's screen as the home screen does (it is built up to its presenter's check) and
   * has the picked files encrypted (0) or hidden (1) into it.
   */
  DecryptFileActivity boxWith(String name, int encryptType, File... picked) throws Exception {
    DataManager.getInstance().saveSafeBox(new SafeBox(name, 0, FileUtils.getAccountName(), false));
    SafeBox box = DataManager.getInstance().findSafeBox(name);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecryptFileActivity.class);
    intent.putExtra("extra_safe_box", box);
    DecryptFileActivity screen = BehindCheck.stopped(DecryptFileActivity.class, intent);
    List<FileInfo> list = new ArrayList<>();
    for (File file : picked) {
      FileDeleter.addFileInfo(list, file.getPath(), FileUtils.getFileType(file.getName()), null,
          FileUtils.getAccountName());
    }
    // as the screen takes the pickers' files, with the user's encrypt-or-hide choice
    PrefUtils.putInt("encrypt_file_process_type", encryptType);
    screen.chooseFolder(false, list, null);
    await(() -> DataManager.getInstance().getFilesInBox(box).size() == picked.length);
    return screen;
  }

  static AlertDialog latestDialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** The lost-file screen as its onCreate lays it out before its checks. */
  static FindLostFileActivity finder() {
    FindLostFileActivity finder = BehindCheck.laidOut(BehindCheck.stopped(FindLostFileActivity.class, null),
        R.layout.activity_find_lost_file);
    BehindCheck.untilCheck(finder::initData);
    return finder;
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void scanImportsVaultFilesWhoseRowsAreLostAndListsStrangers() throws Exception {
    byte[] photo = new byte[20000];
    for (int i = 0; i < photo.length; i++) {
      photo[i] = (byte) (i * 31);
    }
    boxWith("Lost", 0, write(new File(sdcard, "plan.txt"), "meet at ten".getBytes("UTF-8")));
    boxWith("Hidden", 1, write(new File(sdcard, "DCIM/sea.jpg"), photo));
    boxWith("Kept", 0, write(new File(sdcard, "keep.txt"), "stay".getBytes("UTF-8")));
    List<FileInfo> lost = new ArrayList<>(DataManager.getInstance().getFilesInBox(DataManager.getInstance().findSafeBox("Lost")));
    lost.addAll(DataManager.getInstance().getFilesInBox(DataManager.getInstance().findSafeBox("Hidden")));
    for (FileInfo file : lost) {
      DataManager.getInstance().deleteFileInfo(file.getId());
    }
    File stranger = write(new File(sdcard, ".privacy_safe/document/notes.bin"), new byte[] {7});

    FindLostFileActivity finder = finder();
    BehindCheck.drawn(finder, "find_lost_file");
    View scan = finder.findViewById(R.id.btn_scan);
    assertTrue(BehindCheck.onScreen(scan));
    scan.performClick();
    await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestDialog().isShowing());

    File restored = new File(sdcard, "PrivacySafe/LostFileRestore");
    assertArrayEquals("meet at ten".getBytes("UTF-8"),
        Files.readAllBytes(new File(restored, lost.get(0).getEncryptName() + ".txt").toPath()));
    assertArrayEquals(photo, Files.readAllBytes(new File(restored, lost.get(1).getEncryptName() + ".jpg").toPath()));
    assertFalse(new File(lost.get(0).getEncryptPath()).exists());
    assertEquals(1, DataManager.getInstance().getAllFiles().size());
    assertTrue(new File(DataManager.getInstance().getAllFiles().get(0).getEncryptPath()).exists());

    // after the result, the files the scan could not import are listed
    latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> latestDialog().findViewById(R.id.rv_trash_file_list) != null);
    RecyclerView rows = latestDialog().findViewById(R.id.rv_trash_file_list);
    await(() -> rows.getChildCount() == 1);
    assertEquals(stranger.getPath(),
        ((TextView) rows.getChildAt(0).findViewById(R.id.item_lost_file)).getText().toString());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void filesPlacedInLostFileAreImportedWhetherEncryptedOrHiddenAndOthersLeft() throws Exception {
    byte[] photo = new byte[5000];
    for (int i = 0; i < photo.length; i++) {
      photo[i] = (byte) (i * 17);
    }
    boxWith("Docs", 0, write(new File(sdcard, "a.txt"), "alpha".getBytes("UTF-8")));
    boxWith("Pics", 1, write(new File(sdcard, "b.jpg"), photo));
    // the user copies the vault's files (kept from an old install) into /LostFile
    List<File> placed = new ArrayList<>();
    for (FileInfo file : DataManager.getInstance().getAllFiles()) {
      File vault = new File(file.getEncryptPath());
      placed.add(write(new File(sdcard, "LostFile/" + vault.getName()), Files.readAllBytes(vault.toPath())));
    }
    // and a file of their own, which is no vault file
    File readme = write(new File(sdcard, "LostFile/readme.txt"), "read me".getBytes("UTF-8"));

    FindLostFileActivity finder = finder();
    // the restore button's menu, its import choice, then OK once the files are in place
    finder.findViewById(R.id.btn_restore).performClick();
    AlertDialog menu = latestDialog();
    menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> latestDialog() != menu);
    latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    File restored = new File(sdcard, "PrivacySafe/LostFileRestore");
    await(() -> !placed.get(0).exists() && !placed.get(1).exists());

    // each under its name with the suffix it was stored with
    String[] suffixes = new String[2];
    for (FileInfo file : DataManager.getInstance().getAllFiles()) {
      suffixes[placed.get(0).getName().equals(file.getEncryptName()) ? 0 : 1] = file.getSuffix();
    }
    byte[] first = Files.readAllBytes(new File(restored, placed.get(0).getName() + suffixes[0]).toPath());
    byte[] second = Files.readAllBytes(new File(restored, placed.get(1).getName() + suffixes[1]).toPath());
    boolean encryptedFirst = placed.get(0).getName().startsWith("e-");
    assertArrayEquals("alpha".getBytes("UTF-8"), encryptedFirst ? first : second);
    assertArrayEquals(photo, encryptedFirst ? second : first);
    assertArrayEquals("read me".getBytes("UTF-8"), Files.readAllBytes(readme.toPath()));
    assertFalse(new File(restored, "readme.txt").exists());

    // the anti-loss button explains anti-loss; that screen's FAQ button opens the FAQ page
    Shadows.shadowOf(Looper.getMainLooper()).idle(); // the buttons take the next tap
    finder.findViewById(R.id.btn_prevent_lost).performClick();
    Intent antiLoss = Shadows.shadowOf(finder).getNextStartedActivity();
    assertEquals(FilePreventLoseActivity.class.getName(), antiLoss.getComponent().getClassName());
    FilePreventLoseActivity explained = BehindCheck.laidOut(
        BehindCheck.stopped(FilePreventLoseActivity.class, antiLoss), R.layout.activity_file_prevent_lose);
    BehindCheck.untilCheck(explained::initData);
    BehindCheck.drawn(explained, "anti_loss");
    View faqButton = explained.findViewById(R.id.btn_faq);
    assertTrue(BehindCheck.onScreen(faqButton));
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    faqButton.performClick();
    Intent faq = Shadows.shadowOf(explained).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
    assertTrue(faq.getStringExtra("extra_url").endsWith("FAQ.md"));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void playerDecryptsEachVideoWhenShownStoresItsDurationAndPagesThroughTheBox() throws Exception {
    byte[] one = new byte[30000];
    byte[] two = new byte[20000];
    for (int i = 0; i < one.length; i++) {
      one[i] = (byte) (i * 3);
    }
    for (int i = 0; i < two.length; i++) {
      two[i] = (byte) (i * 5);
    }
    DecryptFileActivity box = boxWith("Clips", 0, write(new File(sdcard, "Movies/one.mp4"), one),
        write(new File(sdcard, "Movies/two.mp4"), two));
    await(() -> box.adapter.getData().size() == 2);
    // a tap on the box's first video opens the player
    box.adapter.getOnItemClickListener().onItemClick(box.adapter, null, 0);
    Intent intent = Shadows.shadowOf(box).getNextStartedActivity();
    assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
    String temp = PathUtils.getUnknownTypeDirPath() + "/";
    for (FileInfo video : box.adapter.getData()) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(temp + video.getEncryptName()),
          new ShadowMediaPlayer.MediaInfo(video.getOriginName().equals("one.mp4") ? 4000 : 9000, 0));
    }

    // its onCreate stops at the check in getLayoutResId; the rest of onCreate, then initData up
    // to its own check
    VideoPlayerActivity player = BehindCheck.laidOut(
        BehindCheck.stopped(VideoPlayerActivity.class, intent), R.layout.activity_video_player);
    player.initInjector();
    player.attachPresenter();
    BehindCheck.untilCheck(player::initData);
    await(() -> "1/2".equals(player.mVideoPlayer.counterTextView.getText().toString()));

    // onResume plays the video it was opened on: decrypted into the temp folder first
    player.loadVideo();
    FileInfo first = player.fileInfo;
    assertEquals("one.mp4", player.mToolbarTitleTv.getText().toString());
    File firstTemp = new File(temp + first.getEncryptName());
    await(() -> firstTemp.length() == one.length);
    assertArrayEquals(one, Files.readAllBytes(firstTemp.toPath()));
    // the decrypting ring goes; the name shows in the toolbar, above the player
    await(() -> player.mProgressGroup.getVisibility() == View.GONE);
    InsideABoxTest.shown(player);
    BehindCheck.drawn(player, "player");
    assertSame(player.findViewById(R.id.toolbar), player.mToolbarTitleTv.getParent());
    assertTrue(BehindCheck.onScreen(player.mToolbarTitleTv));
    assertTrue(BehindCheck.onScreen(player.mVideoPlayer));
    // the duration is read from the temp copy and stored
    await(() -> DataManager.getInstance().getAllFiles().stream()
        .anyMatch(f -> f.getId().equals(first.getId()) && "4000".equals(f.getImageSize())));
    // the first play of an encrypted video tells that temp copies are deleted later
    AlertDialog prompt = latestDialog();
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> PrefUtils.getBoolean("temp_file_delete_mechanism_prompt", false));

    // next shows the box's other video, decrypted in turn; previous comes back
    Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
    lastClick.setAccessible(true);
    lastClick.set(null, 0L);
    player.mVideoPlayer.nextButton.performClick();
    await(() -> "2/2".equals(player.mVideoPlayer.counterTextView.getText().toString()));
    FileInfo second = player.fileInfo;
    assertEquals("two.mp4", player.mToolbarTitleTv.getText().toString());
    assertEquals(second, player.selectedFiles.get(0));
    File secondTemp = new File(temp + second.getEncryptName());
    await(() -> secondTemp.length() == two.length);
    assertArrayEquals(two, Files.readAllBytes(secondTemp.toPath()));

    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    player.mVideoPlayer.previousButton.performClick();
    await(() -> "1/2".equals(player.mVideoPlayer.counterTextView.getText().toString()));
    assertEquals(first.getId(), player.fileInfo.getId());

    // the video shown is restored to where it came from; the player goes on with the other and,
    // on leaving, hands back the name of the one that left the box
    player.onOptionsItemSelected(new RoboMenuItem(R.id.restore));
    await(() -> "1/1".equals(player.mVideoPlayer.counterTextView.getText().toString()));
    assertEquals("two.mp4", player.mToolbarTitleTv.getText().toString());
    assertArrayEquals(one, Files.readAllBytes(new File(sdcard, "Movies/one.mp4").toPath()));
    player.onBackPressed();
    assertTrue(player.isFinishing());
    assertEquals(first.getEncryptName(), Shadows.shadowOf(player).getResultIntent()
        .getStringArrayListExtra("extra_delete_encrypt_names").get(0));
  }
}
