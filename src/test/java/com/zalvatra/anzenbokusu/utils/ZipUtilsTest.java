/*
 * Round-trips a vault folder through ZipUtils: countFiles and zip write a backup, the live folder
 * is renamed aside with DensityUtils, and countZipEntries and unzip restore it in place. fileCount
 * is a static counter the count methods add to, so it is set to zero before each count.
 */
package com.zalvatra.anzenbokusu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The vault backup's file layer (BackupActivity): zip the safe folder, then restore it in place. */
public class ZipUtilsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void backupThenRestoreGivesBackEveryFileAndFolder() throws Exception {
    File safe = tmp.newFolder(".privacy_safe");
    byte[] photo = new byte[20000];
    for (int i = 0; i < photo.length; i++) {
      photo[i] = (byte) (i * 31);
    }
    write(new File(safe, "box1/a.jpg"), photo);
    write(new File(safe, "db/safe.db"), "rows".getBytes("UTF-8"));
    new File(safe, "empty_box").mkdirs();
    String backup = new File(tmp.getRoot(), "PrivacySafe/Backups/SecondSpaceBackup.db").getPath();

    ZipUtils.fileCount = 0;
    ZipUtils.countFiles(safe.getPath());
    // Three: two files and the empty folder, which has its own entry and so comes back on restore.
    assertEquals(3, ZipUtils.fileCount);
    List<Integer> done = new ArrayList<>();
    ZipUtils.zip(safe.getPath() + "/", backup, done::add);
    // The callback fires once per entry, so done holds three after zip and again after unzip.
    assertEquals(3, done.size());

    // restore: the current folder is kept as ".privacy_safe.old", the backup unpacked in its place
    assertTrue(DensityUtils.rename(safe.getPath() + "/", ".privacy_safe.old"));
    ZipUtils.fileCount = 0;
    ZipUtils.countZipEntries(backup);
    assertEquals(3, ZipUtils.fileCount);
    done.clear();
    ZipUtils.unzip(backup, safe.getPath() + "/", done::add);

    assertEquals(3, done.size());
    assertArrayEquals(photo, Files.readAllBytes(new File(safe, "box1/a.jpg").toPath()));
    assertEquals("rows", new String(Files.readAllBytes(new File(safe, "db/safe.db").toPath()), "UTF-8"));
    assertTrue(new File(safe, "empty_box").isDirectory());
    // The renamed folder still holds the original files beside the restored ones.
    assertTrue(DensityUtils.exists(new File(tmp.getRoot(), ".privacy_safe.old/box1/a.jpg").getPath()));
  }

  private static void write(File file, byte[] data) throws Exception {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), data);
  }
}
