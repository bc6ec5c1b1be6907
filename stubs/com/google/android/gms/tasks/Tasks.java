// Stand-in for Google Play services' Tasks: makes a Task that has already completed with a result
// (used by the Firebase Remote Config stand-in).
package com.google.android.gms.tasks;

public final class Tasks {

  private Tasks() {
  }

  public static <TResult> Task<TResult> forResult(final TResult result) {
    return new Task<TResult>() {
      @Override
      public boolean isSuccessful() {
        return true;
      }

      @Override
      public TResult getResult() {
        return result;
      }

      @Override
      public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        final Task<TResult> task = this;
        post(() -> listener.onComplete(task));
        return this;
      }
    };
  }
}
