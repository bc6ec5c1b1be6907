/*
 * Binds the unlock-theme screen's background layout and theme list to the activity's fields; no
 * click listeners are set. unbind nulls both fields and throws if it is called a second time.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UnlockThemeActivity_ViewBinding implements Unbinder {
  private UnlockThemeActivity activity;

  public UnlockThemeActivity_ViewBinding(UnlockThemeActivity target, View source) {
    this.activity = target;

    target.mBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'mBackground'", LinearLayout.class);
    // Throws if rv_unlock_themes is missing from the layout or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_unlock_themes, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UnlockThemeActivity target = this.activity;
    // The null check makes unbind single-use, as in the other bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mBackground = null;
    target.mRecyclerView = null;
  }
}
