/*
 * Binds the empty-state group, the recycler view with its container and the progress group into
 * IntruderShootActivity fields. Debounced start-button clicks go to onViewClicked(View). The start
 * button is not injected into the activity; only the binder keeps it, for unbinding. unbind clears
 * every injected field and the listener, and it fails if called twice.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class IntruderShootActivity_ViewBinding implements Unbinder {
  private IntruderShootActivity target;

  private View startBtnView;

  public IntruderShootActivity_ViewBinding(final IntruderShootActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class, so a layout mismatch fails at bind time.
    target.mIntruderShootNoOpenGroup = Utils.findRequiredViewAsType(source, R.id.intruder_shoot_no_open_group, "field 'mIntruderShootNoOpenGroup'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewGroup = Utils.findRequiredViewAsType(source, R.id.recycler_view_group, "field 'mRecyclerViewGroup'", FrameLayout.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'mProgressGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start_btn, "method 'onViewClicked'");
    startBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields be nulled after this.target is cleared.
    IntruderShootActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntruderShootNoOpenGroup = null;
    target.mRecyclerView = null;
    target.mRecyclerViewGroup = null;
    target.mProgressGroup = null;

    // Removing the listener stops the button from keeping the activity reachable after unbind.
    startBtnView.setOnClickListener(null);
    startBtnView = null;
  }
}
