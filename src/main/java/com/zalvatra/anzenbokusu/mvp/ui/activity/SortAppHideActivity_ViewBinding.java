/*
 * Binds the recycler view, the progress group and the floating action button from the source view
 * into three fields of SortAppHideActivity when it is constructed. unbind clears those same three
 * fields and drops the stored target, so any later unbind throws IllegalStateException instead of
 * nulling the fields again.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.R;

public class SortAppHideActivity_ViewBinding implements Unbinder {
  private SortAppHideActivity target;

  public SortAppHideActivity_ViewBinding(SortAppHideActivity target, View source) {
    this.target = target;

    // Each lookup fails fast through Butterknife if the id is missing or the view has another
    // type, and the quoted field name appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.group_progress, "field 'mProgressGroup'", LinearLayout.class);
    target.mFabBtn = Utils.findRequiredViewAsType(source, R.id.fab_btn, "field 'mFabBtn'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    SortAppHideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the null check above reject repeated calls.
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
    target.mFabBtn = null;
  }
}
