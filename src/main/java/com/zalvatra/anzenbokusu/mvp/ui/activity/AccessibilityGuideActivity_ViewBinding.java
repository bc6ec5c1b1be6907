/*
 * Binds and releases the guide activity's TextView: the constructor looks it up by id in the given
 * root view, and unbind() nulls both the field and the stored target.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class AccessibilityGuideActivity_ViewBinding implements Unbinder {
  private AccessibilityGuideActivity target;

  public AccessibilityGuideActivity_ViewBinding(AccessibilityGuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or is not a TextView.
    target.mGuideTv = Utils.findRequiredViewAsType(source, R.id.tv_android_7_accessibility_service_guide, "field 'mGuideTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AccessibilityGuideActivity target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideTv = null;
  }
}
