/*
 * Looks up the fragment's RecyclerView, SideBar and progress group by id at construction and
 * stores them in its fields. findRequiredViewAsType throws if a view is missing or has the wrong
 * type. unbind nulls those fields and the target, so a second call throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.widgets.SideBar;

public class AddHideAppSubFragment_ViewBinding implements Unbinder {
  private AddHideAppSubFragment target;

  public AddHideAppSubFragment_ViewBinding(AddHideAppSubFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.y3, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.a13, "field 'mSideBar'", SideBar.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.x9, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddHideAppSubFragment target = this.target;
    // The target is set to null before the fields are cleared, so any later unbind call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSideBar = null;
    target.mProgressGroup = null;
  }
}
