/*
 * Round-trips a generated 150000-byte file through CryptoUtil in a temporary folder: encryptFile
 * writes it to a vault path and decryptFile restores it. A static cancel flag makes encryptFile
 * fail. The flag is process-wide, so reset() clears it after every test.
 */
package com.zalvatra.anzenbokusu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vault's file layer (SafeBoxFilePresenter encrypt/decrypt): type 0 encrypts, type 1 hides. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void reset() {
    CryptoUtil.setCancel(false);
  }

  private static byte[] photo() {
    byte[] data = new byte[150000];
    for (int i = 0; i < data.length; i++) {
      // Bytes vary with i and with i/300, so an output equal to the input would be noticed.
      data[i] = (byte) (i * 7 + i / 300);
    }
    return data;
  }

  @Test
  public void encryptThenDecryptGivesTheBytesBack() throws Exception {
    File origin = tmp.newFile("a.jpg");
    byte[] data = photo();
    Files.write(origin.toPath(), data);
    File vault = new File(tmp.getRoot(), ".privacy_safe/picture/e-1+2e6a7067");
    AtomicLong progress = new AtomicLong();

    // No context, source, destination, false keeps the source (true on decrypt removes its input),
    // type 0, and a progress callback whose sum must equal the byte count.
    assertTrue(CryptoUtil.encryptFile(null, origin.getPath(), vault.getPath(), false, 0,
        progress::addAndGet));
    assertEquals(data.length, progress.get());
    byte[] stored = Files.readAllBytes(vault.toPath());
    assertEquals(16 + data.length, stored.length); // the file's own IV, then the bytes
    assertFalse(Arrays.equals(data, stored));
    assertTrue(origin.exists());
    // a second file of the same bytes gets another keystream
    File twin = new File(tmp.getRoot(), ".privacy_safe/picture/e-4+2e6a7067");
    assertTrue(CryptoUtil.encryptFile(null, origin.getPath(), twin.getPath(), false, 0, null));
    assertFalse(Arrays.equals(stored, Files.readAllBytes(twin.toPath())));

    File restored = new File(tmp.getRoot(), "restore/a.jpg");
    assertTrue(CryptoUtil.decryptFile(null, vault.getPath(), restored.getPath(), true, 0, null));
    assertArrayEquals(data, Files.readAllBytes(restored.toPath()));
    assertFalse(vault.exists());
  }

  @Test
  public void hideKeepsTheBytesUnchanged() throws Exception {
    File origin = tmp.newFile("b.mp4");
    byte[] data = photo();
    Files.write(origin.toPath(), data);
    File vault = new File(tmp.getRoot(), ".privacy_safe/video/h-2+2e6d7034");

    // Type 1 writes the bytes unchanged and without the 16-byte prefix, so the file equals the
    // source exactly.
    assertTrue(CryptoUtil.encryptFile(null, origin.getPath(), vault.getPath(), false, 1, null));
    assertArrayEquals(data, Files.readAllBytes(vault.toPath()));
  }

  @Test
  public void cancelledOrMissingSourceFailsAndLeavesNoFile() throws Exception {
    File origin = tmp.newFile("c.jpg");
    Files.write(origin.toPath(), photo());
    File vault = new File(tmp.getRoot(), "vault/e-3");

    CryptoUtil.setCancel(true);
    // With cancel set, encryptFile returns false and leaves no destination file.
    assertFalse(CryptoUtil.encryptFile(null, origin.getPath(), vault.getPath(), false, 0, null));
    assertFalse(vault.exists());

    CryptoUtil.setCancel(false);
    // A missing source makes decryptFile return false instead of throwing, again leaving no file.
    assertFalse(CryptoUtil.decryptFile(null, new File(tmp.getRoot(), "none").getPath(),
        vault.getPath(), false, 0, null));
    assertFalse(vault.exists());
  }
}
