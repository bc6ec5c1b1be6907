/*
 * Looks up the recycler view and progress group of a RecyclerBinFragment in the inflated layout
 * and stores them in its fields. findRequiredViewAsType fails at construction if an id is missing
 * or has the wrong type; unbind clears both fields and can run once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class RecyclerBinFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private RecyclerBinFragment target;

    public RecyclerBinFragment_ViewBinding(RecyclerBinFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'mProgressGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RecyclerBinFragment target = this.target;
        // A second unbind throws rather than silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressGroup = null;
    }
}
