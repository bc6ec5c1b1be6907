/*
 * Binds AppLockSubFragment's recycler view, side bar and progress group by view ID when
 * constructed. findRequiredViewAsType throws if a view is missing or has another type. unbind
 * nulls all three fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.widgets.SideBar;

public class AppLockSubFragment_ViewBinding implements Unbinder {
  private AppLockSubFragment target;

  public AppLockSubFragment_ViewBinding(AppLockSubFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.y3, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.a13, "field 'mSideBar'", SideBar.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.x9, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AppLockSubFragment target = this.target;
    // The stored target is cleared before the fields are nulled, so a second unbind throws instead
    // of touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSideBar = null;
    target.mProgressGroup = null;
  }
}
