/*
 * Binds LocalAlbumActivity's views from a source view: the recycler view, progress group and
 * floating action button are found by id, cast and stored in the activity's fields, and FAB clicks
 * call target.onClick(). unbind() reverses this exactly once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.R;

public class LocalAlbumActivity_ViewBinding implements Unbinder {
    private LocalAlbumActivity target;

    /**
     * Kept apart from target.mFabBtn so unbind() can still detach the click listener after the
     * activity field has been nulled.
     */
    private View fabView;

    public LocalAlbumActivity_ViewBinding(final LocalAlbumActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'mProgressGroup'", LinearLayout.class);
        // The FAB is fetched as a plain View first because the same reference feeds the cast
        // field, the stored fabView and the listener.
        view = Utils.findRequiredView(source, R.id.fab, "field 'mFabBtn' and method 'onClick'");
        target.mFabBtn = Utils.castView(view, R.id.fab, "field 'mFabBtn'", FloatingActionButton.class);
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        LocalAlbumActivity target = this.target;
        // A second unbind() fails loudly here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressGroup = null;
        target.mFabBtn = null;

        fabView.setOnClickListener(null);
        fabView = null;
    }
}
