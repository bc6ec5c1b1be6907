// Stand-in for Google Play services' Task: the result of an asynchronous call. Here every task is
// already complete when it is handed out; listeners run on the main thread, as with the real one.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {

  public abstract boolean isSuccessful();

  public abstract TResult getResult();

  public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

  static void post(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }
}
