/*
 * Binds a WebActivity's layout views to its fields and sends clicks on six views to the activity's
 * single onViewClicked method. The constructor finds each view in source by id, casts it into an
 * activity field where one exists, and attaches a listener. It keeps the clicked views in its own
 * fields so unbind can later detach those listeners and clear the activity's references. Construct
 * once and call unbind once; a second unbind throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvatra.anzenbokusu.R;

public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, and that null is how a repeated unbind is detected.
   */
  private WebActivity target;

  /**
   * These six View fields exist only so unbind can remove the click listeners; for the home
   * button, which has no activity field, they are the only stored reference.
   */
  private View viewBrowserControllerBack;

  private View viewBrowserControllerForward;

  private View viewBrowserControllerRefresh;

  private View viewBrowserControllerGo;

  private View viewBrowserControllerHome;

  private View viewCancelFullScreen;

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    // Throws with a message naming the field if the id is missing from source or the view has
    // another type, so a layout mismatch fails at bind time rather than later.
    target.mParentGroup = Utils.findRequiredViewAsType(source, R.id.parent_group, "field 'mParentGroup'", LinearLayout.class);
    View view;
    // Lookup and cast are done in two steps because the same view both fills a field and receives
    // a listener; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.browser_controller_back_ivb, "field 'mBrowserControllerBackIvb' and method 'onViewClicked'");
    target.mBrowserControllerBackIvb = Utils.castView(view, R.id.browser_controller_back_ivb, "field 'mBrowserControllerBackIvb'", ImageView.class);
    viewBrowserControllerBack = view;
    // Each listener calls the one activity method with the clicked view, so onViewClicked must
    // tell the buttons apart by v, for example by its id; the debouncing base class suppresses
    // clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_controller_forward_ivb, "field 'mBrowserControllerForwardIvb' and method 'onViewClicked'");
    target.mBrowserControllerForwardIvb = Utils.castView(view, R.id.browser_controller_forward_ivb, "field 'mBrowserControllerForwardIvb'", ImageView.class);
    viewBrowserControllerForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_controller_refresh_ivb, "field 'mBrowserControllerRefreshIvb' and method 'onViewClicked'");
    target.mBrowserControllerRefreshIvb = Utils.castView(view, R.id.browser_controller_refresh_ivb, "field 'mBrowserControllerRefreshIvb'", ImageView.class);
    viewBrowserControllerRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_controller_go_ivb, "field 'mBrowserControllerGoIvb' and method 'onViewClicked'");
    target.mBrowserControllerGoIvb = Utils.castView(view, R.id.browser_controller_go_ivb, "field 'mBrowserControllerGoIvb'", ImageView.class);
    viewBrowserControllerGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBrowserControllerGroup = Utils.findRequiredViewAsType(source, R.id.browser_controller_group, "field 'mBrowserControllerGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_full_screen_btn, "field 'mCancelFullScreenBtn' and method 'onViewClicked'");
    target.mCancelFullScreenBtn = Utils.castView(view, R.id.cancel_full_screen_btn, "field 'mCancelFullScreenBtn'", Button.class);
    viewCancelFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // Found only to attach its click; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.browser_controller_home_ivb, "method 'onViewClicked'");
    viewBrowserControllerHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so the field cannot stay set
    // while the rest of the cleanup runs.
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentGroup = null;
    target.mBrowserControllerBackIvb = null;
    target.mBrowserControllerForwardIvb = null;
    target.mBrowserControllerRefreshIvb = null;
    target.mBrowserControllerGoIvb = null;
    target.mBrowserControllerGroup = null;
    target.mCancelFullScreenBtn = null;
    target.mSearchEt = null;
    target.mAppBarLayout = null;

    // Removing the listeners matters because each anonymous listener captures target, so a view
    // that outlives the activity would otherwise keep it reachable.
    viewBrowserControllerBack.setOnClickListener(null);
    viewBrowserControllerBack = null;
    viewBrowserControllerForward.setOnClickListener(null);
    viewBrowserControllerForward = null;
    viewBrowserControllerRefresh.setOnClickListener(null);
    viewBrowserControllerRefresh = null;
    viewBrowserControllerGo.setOnClickListener(null);
    viewBrowserControllerGo = null;
    viewCancelFullScreen.setOnClickListener(null);
    viewCancelFullScreen = null;
    viewBrowserControllerHome.setOnClickListener(null);
    viewBrowserControllerHome = null;
  }
}
