package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

class LocalAlbumScrollListener extends RecyclerView.OnScrollListener {
    final LocalAlbumActivity activity;

    LocalAlbumScrollListener(LocalAlbumActivity activity) {
        this.activity = activity;
    }

    // Hides the floating button while scrolling down and shows it again when scrolling up
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && activity.mFabBtn.getVisibility() == View.VISIBLE) {
            activity.mFabBtn.hide();
        } else if (dy < 0 && activity.mFabBtn.getVisibility() != View.VISIBLE) {
            activity.mFabBtn.show();
        }
    }
}
