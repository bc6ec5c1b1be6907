/*
 * Binds the recycler view and progress group from the source view into SortSafeBoxActivity's
 * fields, and clears both fields on unbind. The stored target is nulled on the first unbind, so a
 * repeated call throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class SortSafeBoxActivity_ViewBinding implements Unbinder {
  private SortSafeBoxActivity target;

  public SortSafeBoxActivity_ViewBinding(SortSafeBoxActivity target, View source) {
    this.target = target;

    // Butterknife raises an error naming the quoted field when the id is missing or has another
    // view type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.group_progress, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SortSafeBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
  }
}
