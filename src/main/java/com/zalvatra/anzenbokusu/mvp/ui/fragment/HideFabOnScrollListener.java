/*
 * Hides the note fragment's floating action button while the list scrolls down and shows it again
 * on upward scroll. The button is left untouched whenever the fragment is in select mode.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

class HideFabOnScrollListener extends RecyclerView.OnScrollListener {
  final NoteFragment fragment;

  HideFabOnScrollListener(NoteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (fragment.selectMode) {
      return;
    }

    // The visibility checks mean hide or show is called only when the state would change; a dy of
    // 0 matches neither branch.
    if (dy > 0 && fragment.mFabBtn.getVisibility() == View.VISIBLE) {
      fragment.mFabBtn.hide();
    } else if (dy < 0 && fragment.mFabBtn.getVisibility() != View.VISIBLE) {
      // Scrolling up keeps the FAB hidden in select mode.
      if (fragment.selectMode) {
        return;
      }
      fragment.mFabBtn.show();
    }
  }
}
