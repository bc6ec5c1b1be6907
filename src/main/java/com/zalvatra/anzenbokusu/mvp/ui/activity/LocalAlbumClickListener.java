/*
 * Click listener for the local album screen that forwards each accepted click to
 * LocalAlbumActivity.onClick without passing the view. The DebouncingOnClickListener base drops
 * clicks that arrive too soon after the previous one.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LocalAlbumClickListener extends DebouncingOnClickListener {
    final LocalAlbumActivity_ViewBinding viewBinding;
    final LocalAlbumActivity activity;

    LocalAlbumClickListener(LocalAlbumActivity_ViewBinding viewBinding, LocalAlbumActivity activity) {
        this.viewBinding = viewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick();
    }
}
