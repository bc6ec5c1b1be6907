/*
 * Adds the progressGroup binding on top of the base photo detail bindings. The superclass binds
 * first on construction, and this class clears its own field before the superclass unbinds.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class PhotoDetailActivity_ViewBinding extends BasePhotoDetailActivity_ViewBinding {
  private PhotoDetailActivity target;

  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // The superclass constructor has already bound the base views by this point.
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progressGroup, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressGroup = null;

    // The superclass unbind runs last, after this class's field is cleared.
    super.unbind();
  }
}
