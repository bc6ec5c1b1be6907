/*
 * Hides DecryptFileActivity's floating action button while the list scrolls down (dy > 0) and
 * shows it on scrolling up; dy of 0 leaves it alone.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

class DecryptFileScrollListener extends RecyclerView.OnScrollListener {

    final DecryptFileActivity activity;

    DecryptFileScrollListener(DecryptFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The visibility checks keep hide or show from being called again mid-scroll.
        if (dy > 0 && activity.fab.getVisibility() == View.VISIBLE) {
            activity.fab.hide();
        } else if (dy < 0 && activity.fab.getVisibility() != View.VISIBLE) {
            activity.fab.show();
        }
    }

}
