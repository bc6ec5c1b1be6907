package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.KeyProvider;
import unnamed.Logger;

/**
 * Vault file transforms. Type 0 encrypts with a stream cipher under a fixed key (so files open
 * after a backup restore or a reinstall) and a random IV that starts each file; any other type
 * only moves/copies the bytes unchanged.
 */
public class CryptoUtil {

  /** Called with the number of bytes just processed. */
  public interface ProgressListener {
    void onProgress(long bytes);
  }

  private static final int BUFFER = 64 * 1024;
  private static volatile boolean cancel;
  private static volatile boolean stopDecrypting;

  public static void setCancel(boolean value) {
    cancel = value;
  }

  /** true stops a running decrypt; false lets the next one run. */
  public static void setDecrypting(boolean value) {
    stopDecrypting = value;
  }

  public static boolean encryptFile(Activity activity, String src, String dst, boolean move,
      int encryptType, ProgressListener listener) {
    return process(src, dst, move, encryptType, Cipher.ENCRYPT_MODE, listener, false);
  }

  public static boolean decryptFile(Activity activity, String src, String dst, boolean move,
      int encryptType, ProgressListener listener) {
    return process(src, dst, move, encryptType, Cipher.DECRYPT_MODE, listener, true);
  }

  /**
   * Restores a found vault file to a readable file. Its name tells how it was stored: an "h-"
   * file holds its bytes unchanged whatever encryptType the caller passes.
   */
  public static boolean importFile(Activity activity, String src, String dst, boolean move,
      int encryptType, ProgressListener listener) {
    int type = new File(src).getName().startsWith("h-") ? 1 : encryptType;
    return decryptFile(activity, src, dst, move, type, listener);
  }

  private static boolean cancelled(boolean decrypt) {
    return cancel || (decrypt && stopDecrypting);
  }

  private static boolean process(String src, String dst, boolean move, int encryptType, int mode,
      ProgressListener listener, boolean decrypt) {
    File in = new File(src);
    File out = new File(dst);
    if (!in.isFile()) {
      Logger.e("crypto: no source " + src);
      return false;
    }
    File parent = out.getParentFile();
    if (parent != null && !parent.exists() && !parent.mkdirs()) {
      return false;
    }
    if (encryptType != 0 && move && in.renameTo(out)) {
      if (listener != null) {
        listener.onProgress(out.length());
      }
      return true;
    }
    boolean ok = false;
    try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
      Cipher cipher = encryptType == 0 ? cipher(mode, is, os) : null;
      byte[] buf = new byte[BUFFER];
      int n;
      while ((n = is.read(buf)) != -1) {
        if (cancelled(decrypt)) {
          break;
        }
        byte[] chunk = cipher != null ? cipher.update(buf, 0, n) : null;
        if (chunk != null) {
          os.write(chunk);
        } else if (cipher == null) {
          os.write(buf, 0, n);
        }
        if (listener != null) {
          listener.onProgress(n);
        }
      }
      if (!cancelled(decrypt)) {
        if (cipher != null) {
          byte[] last = cipher.doFinal();
          if (last != null) {
            os.write(last);
          }
        }
        ok = true;
      }
    } catch (Exception e) {
      Logger.e("crypto failed: " + e);
    }
    if (!ok) {
      out.delete();
      return false;
    }
    if (move && !in.delete()) {
      Logger.w("crypto: source not removed " + src);
    }
    return true;
  }

  private static Cipher cipher(int mode, InputStream is, OutputStream os) throws Exception {
    byte[] digest = MessageDigest.getInstance("SHA-256")
        .digest(KeyProvider.getKey().getBytes("UTF-8"));
    byte[] key = new byte[16];
    byte[] iv = new byte[16];
    System.arraycopy(digest, 0, key, 0, 16);
    if (mode == Cipher.ENCRYPT_MODE) {
      new SecureRandom().nextBytes(iv);
      os.write(iv);
    } else {
      new DataInputStream(is).readFully(iv);
    }
    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
    cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    return cipher;
  }
}
