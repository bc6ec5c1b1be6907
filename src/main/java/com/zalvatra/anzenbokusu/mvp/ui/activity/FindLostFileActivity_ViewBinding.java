/*
 * Wires three required buttons in FindLostFileActivity to its single onViewClicked(View) handler
 * through debouncing listeners. Because the clicked view is passed along, the activity tells the
 * buttons apart by id. The binder keeps its own references so unbind can detach the listeners.
 * Field names differ from the ids: checkStorageView holds btn_scan, checkWxView holds btn_restore
 * and checkAppView holds btn_prevent_lost.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class FindLostFileActivity_ViewBinding implements Unbinder {
  private FindLostFileActivity target;

  private View checkStorageView;

  private View checkWxView;

  private View checkAppView;

  public FindLostFileActivity_ViewBinding(final FindLostFileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string goes
    // into that error.
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onViewClicked'");
    checkStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_restore, "method 'onViewClicked'");
    checkWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prevent_lost, "method 'onViewClicked'");
    checkAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    checkStorageView.setOnClickListener(null);
    checkStorageView = null;
    checkWxView.setOnClickListener(null);
    checkWxView = null;
    checkAppView.setOnClickListener(null);
    checkAppView = null;
  }
}
