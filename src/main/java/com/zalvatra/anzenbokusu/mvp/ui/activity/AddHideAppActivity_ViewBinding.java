/*
 * Binds the screen's tab bar, pager and floating button by id onto the activity's fields and
 * routes button clicks to the activity's onClick; unbind clears these references again.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zalvatra.anzenbokusu.R;

public class AddHideAppActivity_ViewBinding implements Unbinder {
  private AddHideAppActivity target;

  private View clickView;

  public AddHideAppActivity_ViewBinding(AddHideAppActivity target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.a39, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.a7c, "field 'mViewPager'", ViewPager.class);
    View view;
    // The same view is used for the field and for the click wiring, so it is looked up once.
    view = Utils.findRequiredView(source, R.id.kn, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.kn, "field 'mFabBtn'", FloatingActionButton.class);
    clickView = view;
    // ButterKnife's debouncing listener drops a click that arrives while the previous one is still
    // being handled, so onClick does not run twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddHideAppActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.mFabBtn = null;

    // Removing the listener keeps the button from holding a reference to the activity after
    // unbinding.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
