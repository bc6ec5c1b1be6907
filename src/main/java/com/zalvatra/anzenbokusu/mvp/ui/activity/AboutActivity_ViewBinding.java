/*
 * Connects an AboutActivity to its inflated layout. The constructor looks up each required view in
 * source, stores it in the activity's fields, and attaches debouncing click listeners to five
 * views. All five listeners call the activity's single onViewClicked, which has to tell the clicks
 * apart by the view passed in. The clickable views are also kept in this object's own fields, so
 * unbind can detach their listeners later. unbind may run once after construction; it nulls the
 * activity's fields and the stored views, so neither side keeps the other reachable.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusu.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the binding as already released.
   */
  private AboutActivity target;

  private View view2131297422;

  private View view2131297420;

  private View view2131297107;

  private View view2131297297;

  private View view2131296535;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The layout must contain every view bound here: findRequiredViewAsType throws, naming the
    // field, when the id is absent from source or the view has the wrong type.
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.about_version_name_tv, "field 'mVersionTv'", TextView.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    // This view is both a field and a click target, so it is looked up once untyped, then cast for
    // the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.about_version_update_tv, "field 'mVersionUpdateTv' and method 'onViewClicked'");
    target.mVersionUpdateTv = Utils.castView(view, R.id.about_version_update_tv, "field 'mVersionUpdateTv'", TextView.class);
    view2131297422 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoIv'", ImageView.class);
    target.mAndroidLinksTv = Utils.findRequiredViewAsType(source, R.id.about_android_link_tv, "field 'mAndroidLinksTv'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mAndroidLinksDv = Utils.findRequiredView(source, R.id.about_android_link_dv, "field 'mAndroidLinksDv'");
    target.mMyAppsDvTv = Utils.findRequiredView(source, R.id.about_my_apps_dv_tv, "field 'mMyAppsDvTv'");
    target.mMyAppsTv = Utils.findRequiredViewAsType(source, R.id.about_my_apps_tv, "field 'mMyAppsTv'", TextView.class);
    // Referenced by a numeric id rather than an R constant; it must still match an id in the
    // inflated layout, or the lookup throws.
    view = Utils.findRequiredView(source, 2131297420, "method 'onViewClicked'");
    view2131297420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_tv_user_agreement_tv, "method 'onViewClicked'");
    view2131297107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_tv_version_records_tv, "method 'onViewClicked'");
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_click_share_tv, "method 'onViewClicked'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second call fails here instead of dereferencing view fields that the first call already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTv = null;
    target.mCollapsingToolbar = null;
    target.mVersionUpdateTv = null;
    target.mLogoIv = null;
    target.mAndroidLinksTv = null;
    target.mAndroidLinksDv = null;
    target.mMyAppsDvTv = null;
    target.mMyAppsTv = null;

    // Removing each listener drops the anonymous class's reference to target, so views that
    // outlive the activity no longer keep it reachable.
    view2131297422.setOnClickListener(null);
    view2131297422 = null;
    view2131297420.setOnClickListener(null);
    view2131297420 = null;
    view2131297107.setOnClickListener(null);
    view2131297107 = null;
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
  }
}
