/*
 * Fills a SafeBoxActivity's recycler view, its frame, the progress group and the search view from
 * the inflated layout, and clears those fields again on unbind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SafeBoxActivity_ViewBinding implements Unbinder {
    private SafeBoxActivity target;

    public SafeBoxActivity_ViewBinding(SafeBoxActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout mismatch shows up at bind time instead of as a null field later.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerViewGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'mRecyclerViewGroup'", FrameLayout.class);
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mProgressGroup'", LinearLayout.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", MaterialSearchView.class);
    }

    @Override
    public void unbind() {
        // The target is kept in a local before this.target is cleared, so its fields can still be
        // nulled after the double-unbind guard.
        SafeBoxActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRecyclerViewGroup = null;
        target.mProgressGroup = null;
        target.mSearchView = null;
    }
}
