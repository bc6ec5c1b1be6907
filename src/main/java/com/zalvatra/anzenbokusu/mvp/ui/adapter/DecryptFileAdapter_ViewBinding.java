/*
 * Fills DecryptFileAdapter's mColorWhite from R.color.white, resolved through ContextCompat with
 * the given context; the View constructor just passes on the view's context.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.zalvatra.anzenbokusu.R;

public class DecryptFileAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public DecryptFileAdapter_ViewBinding(DecryptFileAdapter target, View source) {
    this(target, source.getContext());
  }

  public DecryptFileAdapter_ViewBinding(DecryptFileAdapter target, Context context) {
    target.mColorWhite = ContextCompat.getColor(context, R.color.white);
  }

  /**
   * There is nothing to release, since only a colour value was copied.
   */
  @Override
  public void unbind() {
  }
}
