/*
 * Binds the fragment's photo view: the constructor finds the required PhotoView by id, and unbind
 * nulls that field and the target, allowing exactly one unbind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusu.R;

public class BasePhotoDetailFragment_ViewBinding implements Unbinder {
  private BasePhotoDetailFragment target;

  public BasePhotoDetailFragment_ViewBinding(BasePhotoDetailFragment target, View source) {
    this.target = target;

    // Throws if the source layout has no photo_view of type PhotoView.
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    BasePhotoDetailFragment target = this.target;
    // A second unbind throws because the first clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
  }
}
