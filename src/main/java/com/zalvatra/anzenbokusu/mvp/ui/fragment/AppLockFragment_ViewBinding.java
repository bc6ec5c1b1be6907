/*
 * Binds AppLockFragment's tab layout and view pager by view ID when constructed.
 * findRequiredViewAsType throws if either view is absent or has the wrong type. unbind nulls both
 * fields and may be called only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalvatra.anzenbokusu.R;

public class AppLockFragment_ViewBinding implements Unbinder {
  private AppLockFragment target;

  public AppLockFragment_ViewBinding(AppLockFragment target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.a39, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.a7c, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AppLockFragment target = this.target;
    // A second unbind throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
  }
}
