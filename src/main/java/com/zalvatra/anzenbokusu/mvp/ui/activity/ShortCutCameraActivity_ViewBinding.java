/*
 * Binds the tv_msg view from the given source into ShortCutCameraActivity.mMsgTv and clears it on
 * unbind. Because unbind nulls the stored target, a second unbind throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class ShortCutCameraActivity_ViewBinding implements Unbinder {
  private ShortCutCameraActivity target;

  public ShortCutCameraActivity_ViewBinding(ShortCutCameraActivity target, View source) {
    this.target = target;

    // Butterknife throws if the view is missing or has a different type.
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mMsgTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortCutCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgTv = null;
  }
}
