/*
 * Binds a SelectEncryptFileActivity to its layout by setting its recycler view, fab button and
 * progress group fields and routing fab taps to its no-argument onClick. Unbind nulls those fields
 * and the fab listener, and a second unbind throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.zalvatra.anzenbokusu.R;

public class SelectEncryptFileActivity_ViewBinding implements Unbinder {
  private SelectEncryptFileActivity target;

  private View fabView;

  public SelectEncryptFileActivity_ViewBinding(final SelectEncryptFileActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the mFabBtn field and the click listener; the cast fails if the fab
    // is not a MaterialButton.
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.fab, "field 'mFabBtn'", MaterialButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the activity's fields can still be cleared after this.target is nulled.
    SelectEncryptFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFabBtn = null;
    target.mProgressGroup = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
