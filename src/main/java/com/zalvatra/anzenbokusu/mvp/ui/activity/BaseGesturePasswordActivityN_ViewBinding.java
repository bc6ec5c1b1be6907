/*
 * Connects a BaseGesturePasswordActivityN's view fields and click handling to an inflated view
 * tree, and later removes that wiring. The constructor looks up each required view under source by
 * id and stores it in the matching target field. It also gives three views a debouncing click
 * listener that passes each click to target.onViewClicked. Those three views are kept here so
 * unbind can detach their listeners. The constructor runs first, and unbind may run only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.zalvatra.anzenbokusu.R;

public class BaseGesturePasswordActivityN_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards means the bindings are cleared.
   */
  private BaseGesturePasswordActivityN target;

  private View forgetPasswordView;

  private View changeThemeView;

  private View dispatcherView;

  public BaseGesturePasswordActivityN_ViewBinding(final BaseGesturePasswordActivityN target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, quoting the description in its
    // message, so a layout without this view fails here rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mForgetPasswordTv' and method 'onViewClicked'");
    target.mForgetPasswordTv = Utils.castView(view, R.id.tv_forget_password, "field 'mForgetPasswordTv'", TextView.class);
    // Kept so unbind can remove the listener after the target field has been nulled.
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_change_theme, "field 'mChangeThemeIv' and method 'onViewClicked'");
    target.mChangeThemeIv = Utils.castView(view, R.id.iv_change_theme, "field 'mChangeThemeIv'", ImageView.class);
    changeThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPasswordGroup = Utils.findRequiredViewAsType(source, R.id.llyt_gesture_password, "field 'mPasswordGroup'", LinearLayout.class);
    target.mFingerprintGroup = Utils.findRequiredViewAsType(source, R.id.llyt_fingerprint, "field 'mFingerprintGroup'", LinearLayout.class);
    target.mTitleFingerprintTv = Utils.findRequiredViewAsType(source, R.id.tv_title_fingerprint, "field 'mTitleFingerprintTv'", TextView.class);
    // This view only gets a click listener; no target field is set from it.
    view = Utils.findRequiredView(source, R.id.dispather, "method 'onViewClicked'");
    dispatcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BaseGesturePasswordActivityN target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForgetPasswordTv = null;
    target.mPatternLockView = null;
    target.mTitleTv = null;
    target.mBackground = null;
    target.mChangeThemeIv = null;
    target.mPasswordGroup = null;
    target.mFingerprintGroup = null;
    target.mTitleFingerprintTv = null;

    // Removing the listeners stops them, since they capture target, from keeping the activity
    // reachable through the view tree.
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    changeThemeView.setOnClickListener(null);
    changeThemeView = null;
    dispatcherView.setOnClickListener(null);
    dispatcherView = null;
  }
}
