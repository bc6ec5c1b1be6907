/*
 * Copies the theme list and the toolbar of CalculatorThemeSelectActivity's layout into its fields,
 * and nulls them again on unbind. Both views are required, so binding throws instead of leaving a
 * null field if recycler_view or tool_bar is missing or of another type.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

/** Binds the theme list and the toolbar of CalculatorThemeSelectActivity. */
public class CalculatorThemeSelectActivity_ViewBinding implements Unbinder {
  private CalculatorThemeSelectActivity target;

  public CalculatorThemeSelectActivity_ViewBinding(CalculatorThemeSelectActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CalculatorThemeSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind fail at the check above
    // instead of touching the activity again.
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
