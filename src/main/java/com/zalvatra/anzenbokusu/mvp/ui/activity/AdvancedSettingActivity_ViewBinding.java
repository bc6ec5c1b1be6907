/*
 * Wires an AdvancedSettingActivity to its inflated layout. The constructor looks up each required
 * view under source, writes typed references into the activity's fields, and attaches click
 * listeners that forward to the activity's single onClick handler. Views that carry a listener are
 * also kept in this object's own fields so that unbind can detach them later. unbind clears both
 * the activity fields and the listeners, and it may be called only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class AdvancedSettingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private AdvancedSettingActivity target;

  /**
   * Kept only so unbind can remove the listener; the same view is also stored in
   * target.mInstallDefendGroup.
   */
  private View installDefendGroupView;

  private View installDefendStatusView;

  private View mockPointFeatureView;

  private View screenshotsForbidView;

  public AdvancedSettingActivity_ViewBinding(AdvancedSettingActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a cast field and a listener, or only a listener.
    View view;
    target.mInstallDefendSwitch = Utils.findRequiredViewAsType(source, R.id.sw_install_defend, "field 'mInstallDefendSwitch'", Switch.class);
    target.mCurrentIntruderShootStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_current_intruder_shoot_status, "field 'mCurrentIntruderShootStatusTv'", TextView.class);
    target.mCurrentMockSpaceStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_current_mock_space_status, "field 'mCurrentMockSpaceStatusTv'", TextView.class);
    target.mScreenshotsForbidSwitch = Utils.findRequiredViewAsType(source, R.id.sw_screenshots_forbid, "field 'mScreenshotsForbidSwitch'", Switch.class);
    // If the id is absent from source, the description string goes into the error that is thrown.
    // A missing view therefore fails here at bind time rather than later as a null.
    view = Utils.findRequiredView(source, R.id.rv_install_defend_group, "field 'mInstallDefendGroup' and method 'onClick'");
    target.mInstallDefendGroup = Utils.castView(view, R.id.rv_install_defend_group, "field 'mInstallDefendGroup'", RelativeLayout.class);
    installDefendGroupView = view;
    // The listener captures target, so it keeps the activity reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mInstallDefendLine = Utils.findRequiredView(source, R.id.v_install_defend_line, "field 'mInstallDefendLine'");
    // This id gets a listener but no activity field; the only reference to it is
    // installDefendStatusView.
    view = Utils.findRequiredView(source, R.id.sw_bar_install_defend_status, "method 'onClick'");
    installDefendStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_bar_mock_point_feature, "method 'onClick'");
    mockPointFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_bar_screenshots_forbid, "method 'onClick'");
    screenshotsForbidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared first, so a repeated unbind throws instead of
    // clearing the fields twice.
    AdvancedSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInstallDefendSwitch = null;
    target.mCurrentIntruderShootStatusTv = null;
    target.mCurrentMockSpaceStatusTv = null;
    target.mScreenshotsForbidSwitch = null;
    target.mInstallDefendGroup = null;
    target.mInstallDefendLine = null;

    // Removing the listeners drops the anonymous objects that hold target, so these views no
    // longer reference the activity.
    installDefendGroupView.setOnClickListener(null);
    installDefendGroupView = null;
    installDefendStatusView.setOnClickListener(null);
    installDefendStatusView = null;
    mockPointFeatureView.setOnClickListener(null);
    mockPointFeatureView = null;
    screenshotsForbidView.setOnClickListener(null);
    screenshotsForbidView = null;
  }
}
