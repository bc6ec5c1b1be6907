/*
 * Binds BaseGesturePasswordActivity's four view fields from its layout and routes clicks on the
 * forget-password and number-unlock views to onViewClicked. The constructor resolves the views and
 * attaches the listeners, and unbind later clears the fields and detaches those two listeners.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.zalvatra.anzenbokusu.R;

public class BaseGesturePasswordActivity_ViewBinding implements Unbinder {
  private BaseGesturePasswordActivity target;

  /**
   * Both clickable views are kept so unbind can remove the listeners it attached.
   */
  private View view2131689710;

  private View view2131689709;

  @UiThread
  public BaseGesturePasswordActivity_ViewBinding(final BaseGesturePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is reported by Butter Knife when a required view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.forget_password_tv, "field 'mForgetPasswordTv' and method 'onViewClicked'");
    target.mForgetPasswordTv = Utils.castView(view, R.id.forget_password_tv, "field 'mForgetPasswordTv'", TextView.class);
    view2131689710 = view;
    // Butter Knife's debouncing listener drops a repeated click that arrives before the first one
    // is handled, so onViewClicked cannot run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.number_unlock_tv, "field 'mNumberUnlockTv' and method 'onViewClicked'");
    target.mNumberUnlockTv = Utils.castView(view, R.id.number_unlock_tv, "field 'mNumberUnlockTv'", TextView.class);
    view2131689709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseGesturePasswordActivity target = this.target;
    // Calling unbind twice throws an exception, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForgetPasswordTv = null;
    target.mPatternLockView = null;
    target.mTitleTv = null;
    target.mNumberUnlockTv = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    view2131689710.setOnClickListener(null);
    view2131689710 = null;
    view2131689709.setOnClickListener(null);
    view2131689709 = null;
  }
}
