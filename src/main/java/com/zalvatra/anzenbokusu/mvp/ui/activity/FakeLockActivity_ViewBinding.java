/*
 * Connects FakeLockActivity to its view: it looks up the required prompt TextView and the sure
 * button, stores the text view in the activity and keeps the button here. Clicks go through a
 * DebouncingOnClickListener to activity.onClick. Long clicks return whatever activity.onLongClick
 * returns, which decides whether the press is consumed. unbind clears the field, removes both
 * listeners and throws IllegalStateException on a second call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class FakeLockActivity_ViewBinding implements Unbinder {
  private FakeLockActivity activity;

  private View sureButton;

  @UiThread
  public FakeLockActivity_ViewBinding(FakeLockActivity activity, View view) {
    this.activity = activity;

    activity.mAppLockFakePromptTv = Utils.findRequiredViewAsType(view, R.id.app_lock_fake_prompt_tv, "field 'mAppLockFakePromptTv'", TextView.class);
    View view2;
    view2 = Utils.findRequiredView(view, R.id.sure_btn, "method 'onClick' and method 'onLongClick'");
    sureButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick();
      }
    });
    view2.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return activity.onLongClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeLockActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mAppLockFakePromptTv = null;

    sureButton.setOnClickListener(null);
    sureButton.setOnLongClickListener(null);
    sureButton = null;
  }
}
