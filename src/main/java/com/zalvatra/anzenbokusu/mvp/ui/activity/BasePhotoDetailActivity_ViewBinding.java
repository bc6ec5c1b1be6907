/*
 * Copies the pager and the optional bottom bar of a detail screen's layout into its fields, and
 * nulls both on unbind. The pager is required, so binding throws if R.id.viewPager is missing or
 * not a ViewPager.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

/**
 * Binds the pager of the detail screens and, where the layout has one, their bottom bar.
 */
public class BasePhotoDetailActivity_ViewBinding implements Unbinder {
  private BasePhotoDetailActivity target;

  public BasePhotoDetailActivity_ViewBinding(BasePhotoDetailActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // A plain lookup: without navigationOperate in the layout this stays null, which the null
    // check in hideBottomBar allows for.
    target.bottomBar = source.findViewById(R.id.navigationOperate);
  }

  @Override
  public void unbind() {
    BasePhotoDetailActivity target = this.target;
    // A second unbind throws here, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.bottomBar = null;
  }
}
