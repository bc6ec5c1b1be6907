/*
 * Runs fingerprint sessions on top of FingerprintManager. authenticate() resets the mismatch count
 * and calls listen(). Each listen() makes a fresh CancellationSignal and stores it in
 * cancellationSignal, and every platform callback ignores events whose signal is no longer that
 * one. A session ends through finish() on a match, on the maxTimes-th mismatch or on any error,
 * and the outcome goes to the single FingerprintCallback. init() must run first: until then
 * manager is null and every check returns false.
 */
package unnamed;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

import java.util.function.Consumer;

/**
 * Fingerprint unlock over the platform FingerprintManager: a session allows maxTimes mismatches,
 * then stops; a hardware lockout ends it as "device locked".
 */
@SuppressWarnings("deprecation")
public class FingerprintHelper {

  /** What one authenticate session reports. */
  public interface FingerprintCallback {
    void onSuccess();

    /** A fingerprint did not match; remainingTimes more tries are left. */
    void onFailed(int remainingTimes);

    /** The session stopped: too many mismatches, or an error (isDeviceLocked on lockout). */
    void onStopped(boolean isDeviceLocked);

    /** The session could not start because the sensor is locked out. */
    void onDeviceLocked();
  }

  private final Context context;
  private FingerprintManager manager;
  private Consumer<Throwable> errorListener;
  private boolean debug;
  private FingerprintCallback callback;
  private CancellationSignal cancellationSignal;
  private int maxTimes;
  private int failedTimes;
  private boolean finished = true;

  public FingerprintHelper(Context context) {
    this.context = context;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public void setErrorListener(Consumer<Throwable> errorListener) {
    this.errorListener = errorListener;
  }

  public void init() {
    try {
      if (Build.VERSION.SDK_INT >= 23) {
        // Below API 23 manager stays null, so isFingerprintEnabled() is false and listen() does
        // nothing.
        manager = context.getSystemService(FingerprintManager.class);
      }
    } catch (Throwable e) {
      onError(e);
    }
  }

  public boolean isHardwareDetected() {
    try {
      return manager != null && manager.isHardwareDetected();
    } catch (Throwable e) {
      onError(e);
      return false;
    }
  }

  public boolean hasEnrolledFingerprints() {
    try {
      return manager != null && manager.hasEnrolledFingerprints();
    } catch (Throwable e) {
      onError(e);
      return false;
    }
  }

  public boolean isFingerprintEnabled() {
    return isHardwareDetected() && hasEnrolledFingerprints();
  }

  /** Starts a session that allows maxTimes mismatches. */
  public void authenticate(int maxTimes, FingerprintCallback callback) {
    this.maxTimes = maxTimes;
    this.callback = callback;
    // Counts restart for each session. For example, maxTimes 3 gives onFailed(2), then
    // onFailed(1), then onStopped(false) on the third mismatch.
    failedTimes = 0;
    finished = false;
    listen();
  }

  /** Listens again for a session that was cancelled before it finished. */
  public void resume() {
    // A null signal means nothing is listening. finished still false means the session was stopped
    // by cancel() rather than ended by finish().
    if (!finished && callback != null && cancellationSignal == null) {
      listen();
    }
  }

  public void cancel() {
    if (cancellationSignal != null) {
      CancellationSignal signal = cancellationSignal;
      // The field is cleared before cancelling, so any callback that the cancel itself triggers
      // fails the signal check and is ignored.
      cancellationSignal = null;
      signal.cancel();
    }
  }

  private void listen() {
    // With no sensor or no enrolled fingerprint this returns silently, and the callback is never
    // called.
    if (!isFingerprintEnabled()) {
      return;
    }
    // Drops any earlier signal so that only one authenticate call is live at a time.
    cancel();
    final CancellationSignal signal = new CancellationSignal();
    cancellationSignal = signal;
    try {
      manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
          // Ignores events from a signal that was cancelled or replaced.
          if (signal != cancellationSignal) return;
          log("succeeded");
          finish();
          callback.onSuccess();
        }

        @Override
        public void onAuthenticationFailed() {
          if (signal != cancellationSignal) return;
          failedTimes++;
          log("failed " + failedTimes + "/" + maxTimes);
          if (failedTimes < maxTimes) {
            callback.onFailed(maxTimes - failedTimes);
          } else {
            finish();
            callback.onStopped(false);
          }
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
          if (signal != cancellationSignal) return;
          log("error " + errorCode + ": " + errString);
          boolean lockout = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
              || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
          // A lockout with no mismatch yet in this session reports onDeviceLocked(). Any other
          // error, or a lockout after a mismatch, reports onStopped(lockout).
          boolean started = failedTimes > 0;
          finish();
          if (lockout && !started) {
            callback.onDeviceLocked();
          } else {
            callback.onStopped(lockout);
          }
        }
      }, null);
    } catch (Throwable e) {
      // Nothing is listening after a throw, so resume() can try again.
      cancellationSignal = null;
      onError(e);
    }
  }

  private void finish() {
    // finished is set before cancel(), so a later resume() will not listen again.
    finished = true;
    cancel();
  }

  private void onError(Throwable e) {
    if (errorListener != null) {
      errorListener.accept(e);
    }
  }

  private void log(String message) {
    if (debug) {
      Log.d("FingerprintHelper", message);
    }
  }
}
