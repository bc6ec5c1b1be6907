/*
 * Fills a SetCoverActivity's recycler view, cover switch and progress group fields from the given
 * root view, and nulls them on unbind; it attaches no listeners.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class SetCoverActivity_ViewBinding implements Unbinder {
  private SetCoverActivity target;

  public SetCoverActivity_ViewBinding(SetCoverActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSetCoverSwitch = Utils.findRequiredViewAsType(source, R.id.switch_cover_enable, "field 'mSetCoverSwitch'", Switch.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first makes a repeat unbind hit the guard above.
    this.target = null;

    target.mRecyclerView = null;
    target.mSetCoverSwitch = null;
    target.mProgressGroup = null;
  }
}
