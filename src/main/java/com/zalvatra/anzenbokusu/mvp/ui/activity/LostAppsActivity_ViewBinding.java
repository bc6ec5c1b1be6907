/*
 * Binds LostAppsActivity's views from a source view: the recycler view, SideBar, progress group
 * and floating action button are looked up by id, cast and written into the activity, and FAB
 * clicks call target.onClick(). unbind() reverses this once, nulling each field and removing the
 * listener.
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
import com.zalvatra.anzenbokusu.widgets.SideBar;

public class LostAppsActivity_ViewBinding implements Unbinder {
    private LostAppsActivity target;

    private View fabView;

    public LostAppsActivity_ViewBinding(final LostAppsActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredViewAsType throws if R.id.sb_side is missing or is not a SideBar, so the
        // layout must contain one.
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sb_side, "field 'mSideBar'", SideBar.class);
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'mProgressGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fab, "field 'mFabBtn' and method 'onClick'");
        target.mFabBtn = Utils.castView(view, R.id.fab, "field 'mFabBtn'", FloatingActionButton.class);
        fabView = view;
        // The anonymous listener holds the activity through the final target parameter; unbind()
        // clears it so the button no longer keeps the activity reachable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        LostAppsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSideBar = null;
        target.mProgressGroup = null;
        target.mFabBtn = null;

        fabView.setOnClickListener(null);
        fabView = null;
    }
}
