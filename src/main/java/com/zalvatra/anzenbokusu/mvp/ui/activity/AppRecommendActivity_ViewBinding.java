/*
 * Looks up the recycler view and progress group in the activity's layout and stores them on the
 * activity's fields, failing fast if either is missing or has another type; unbind gives them back
 * by clearing those fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppRecommendActivity_ViewBinding implements Unbinder {
  private AppRecommendActivity target;

  public AppRecommendActivity_ViewBinding(AppRecommendActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progressGroup, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AppRecommendActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
  }
}
