/*
 * Connects `HideAppIconActivity`'s annotated fields and handlers to the views found under a source
 * view. The constructor looks up each required view by id and assigns the activity's fields. It
 * also attaches debounced click listeners that call the matching `onViewClicked` overload or
 * `onLongClick`. References to views that carry listeners are kept so that `unbind` can detach
 * them and null the activity's fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class HideAppIconActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which marks the bindings as cleared.
   */
  private HideAppIconActivity target;

  private View currentOpenNumberView;

  private View browserGroupView;

  private View hideAppIconGroupView;

  public HideAppIconActivity_ViewBinding(final HideAppIconActivity target, View source) {
    this.target = target;

    View view;
    target.mHideWayBrowserExplanationTv = Utils.findRequiredViewAsType(source, R.id.hide_way_browser_explanation_tv, "field 'mHideWayBrowserExplanationTv'", TextView.class);
    // This view is both the `mCurrentStartNumberTv` field and a click source that routes to the
    // one-argument `onViewClicked`.
    view = Utils.findRequiredView(source, R.id.current_open_number_tv, "field 'mCurrentStartNumberTv' and method 'onViewClicked'");
    target.mCurrentStartNumberTv = Utils.castView(view, R.id.current_open_number_tv, "field 'mCurrentStartNumberTv'", TextView.class);
    currentOpenNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHideAppIconSwitch = Utils.findRequiredViewAsType(source, R.id.hide_app_icon_switch, "field 'mHideAppIconSwitch'", Switch.class);
    target.mCurrentOpenNumberTv2 = Utils.findRequiredViewAsType(source, R.id.current_open_number_tv2, "field 'mCurrentOpenNumberTv2'", TextView.class);
    // The browser group has no field; it only receives a click handler and a long-click handler,
    // and the long-click result comes from `onLongClick`.
    view = Utils.findRequiredView(source, R.id.start_way_of_browser_group, "method 'onViewClicked' and method 'onLongClick'");
    browserGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_app_icon_group, "method 'onViewClicked'");
    hideAppIconGroupView = view;
    // This row calls the no-argument `onViewClicked`, which toggles the switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HideAppIconActivity target = this.target;
    // A second `unbind` call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHideWayBrowserExplanationTv = null;
    target.mCurrentStartNumberTv = null;
    target.mHideAppIconSwitch = null;
    target.mCurrentOpenNumberTv2 = null;

    // Clearing the listeners drops the anonymous classes that hold `target`, so the views stop
    // referring to the activity.
    currentOpenNumberView.setOnClickListener(null);
    currentOpenNumberView = null;
    browserGroupView.setOnClickListener(null);
    browserGroupView.setOnLongClickListener(null);
    browserGroupView = null;
    hideAppIconGroupView.setOnClickListener(null);
    hideAppIconGroupView = null;
  }
}
