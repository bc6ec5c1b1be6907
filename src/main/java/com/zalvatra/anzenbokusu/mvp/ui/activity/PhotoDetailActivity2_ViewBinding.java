/*
 * Connects PhotoDetailActivity2's layout views to its fields and sends clicks from the share,
 * delete, rotate and info icons to its onViewClicked. The constructor looks up every view, and
 * unbind undoes all of it once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.widgets.PullBackLayout;

public class PhotoDetailActivity2_ViewBinding implements Unbinder {
  private PhotoDetailActivity2 target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131297230;

  private View view2131296572;

  private View view2131297177;

  private View view2131296800;

  public PhotoDetailActivity2_ViewBinding(final PhotoDetailActivity2 target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is missing from source or the view has
    // another type, so the layout must contain all of these ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progressGroup, "field 'mProgressGroup'", LinearLayout.class);
    target.mPullBackLayout = Utils.findRequiredViewAsType(source, R.id.pullBackLayout, "field 'mPullBackLayout'", PullBackLayout.class);
    target.mNavigationOperate = Utils.findRequiredViewAsType(source, R.id.navigationOperate, "field 'mNavigationOperate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share_iv, "method 'onViewClicked'");
    view2131297230 = view;
    // All four listeners call the same onViewClicked, so the target must tell the views apart by
    // the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_iv, "method 'onViewClicked'");
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rotate_iv, "method 'onViewClicked'");
    view2131297177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_iv, "method 'onViewClicked'");
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoDetailActivity2 target = this.target;
    // The target is cleared before its fields, so a second unbind call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
    target.mPullBackLayout = null;
    target.mNavigationOperate = null;

    // Removing the listeners drops the references the anonymous listeners hold to target.
    view2131297230.setOnClickListener(null);
    view2131297230 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131297177.setOnClickListener(null);
    view2131297177 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
  }
}
