/*
 * Binds NoteFragment's recycler view, progress group and floating action button from the layout,
 * and sends button taps to onViewClicked through a debouncing listener. The button view is kept in
 * its own field so unbind can still remove the listener after nulling the fragment's fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.R;

public class NoteFragment_ViewBinding implements Unbinder {
  private NoteFragment target;

  /**
   * Kept separately because target.mFabBtn is nulled in unbind before the listener is removed.
   */
  private View fabBtnView;

  public NoteFragment_ViewBinding(final NoteFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'mProgressGroup'", LinearLayout.class);
    View view;
    // The view is found once, then cast into the field and reused for the click listener, so both
    // refer to the same button.
    view = Utils.findRequiredView(source, R.id.fab_btn, "field 'mFabBtn' and method 'onViewClicked'");
    target.mFabBtn = Utils.castView(view, R.id.fab_btn, "field 'mFabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    // DebouncingOnClickListener ignores clicks until the previous one has been handled on the main
    // thread, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NoteFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
    target.mFabBtn = null;

    // Removing the listener drops its reference to target.
    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
