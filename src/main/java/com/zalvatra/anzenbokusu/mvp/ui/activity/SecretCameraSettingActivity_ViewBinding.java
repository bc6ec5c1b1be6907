/*
 * Connects the tv_unlock_guide view of a SecretCameraSettingActivity layout to the activity's
 * onClick(View), then detaches it on unbind. Build the binding first; unbind clears the link and
 * may run only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class SecretCameraSettingActivity_ViewBinding implements Unbinder {
  private SecretCameraSettingActivity target;

  private View unlockGuideView;

  public SecretCameraSettingActivity_ViewBinding(final SecretCameraSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_unlock_guide, "method 'onClick'");
    unlockGuideView = view;
    // The debouncing listener drops rapid repeat taps, then passes the tapped view on to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    unlockGuideView.setOnClickListener(null);
    unlockGuideView = null;
  }
}
