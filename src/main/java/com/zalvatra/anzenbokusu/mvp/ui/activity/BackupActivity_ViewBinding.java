/*
 * Attaches one click handler to both the backup and the restore button, and each forwards the
 * clicked view to the activity's onViewClicked so it can tell the two apart by id. The buttons are
 * kept in fields only so that unbind can detach the listeners, which hold the activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import com.zalvatra.anzenbokusu.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BackupActivity_ViewBinding implements Unbinder {
  private BackupActivity target;

  private View backupGroupView;

  private View restoreGroupView;

  public BackupActivity_ViewBinding(final BackupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_backup, "method 'onViewClicked'");
    backupGroupView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_restore, "method 'onViewClicked'");
    restoreGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backupGroupView.setOnClickListener(null);
    backupGroupView = null;
    restoreGroupView.setOnClickListener(null);
    restoreGroupView = null;
  }
}
