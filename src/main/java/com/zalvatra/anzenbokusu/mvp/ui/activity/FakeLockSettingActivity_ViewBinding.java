/*
 * Binds FakeLockSettingActivity to its layout: looks up fs_sure_btn, stores it in mSureBtn, and
 * attaches a debounced click listener and a long-click listener forwarding to the activity; unbind
 * undoes this once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

/**
 *  View绑定
 */
public class FakeLockSettingActivity_ViewBinding implements Unbinder {
  private FakeLockSettingActivity target;

  private View sureBtnView;

  public FakeLockSettingActivity_ViewBinding(final FakeLockSettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the source view has no fs_sure_btn, so the layout must
    // contain it.
    view = Utils.findRequiredView(source, R.id.fs_sure_btn, "field 'mSureBtn', method 'onClick', and method 'onLongClick'");
    target.mSureBtn = Utils.castView(view, R.id.fs_sure_btn, "field 'mSureBtn'", TextView.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Passes on the activity's result, so its true marks the long press consumed.
        return target.onLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    FakeLockSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind call throws IllegalStateException.
    this.target = null;

    target.mSureBtn = null;

    // Clearing both listeners drops the view's references to the activity held by the anonymous
    // classes.
    sureBtnView.setOnClickListener(null);
    sureBtnView.setOnLongClickListener(null);
    sureBtnView = null;
  }
}
