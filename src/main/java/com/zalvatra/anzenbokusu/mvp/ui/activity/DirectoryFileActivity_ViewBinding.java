/*
 * Wires a DirectoryFileActivity to its inflated layout. The constructor looks up the floating
 * button and the list, sends button clicks to the activity's onClick, and copies the select and
 * deselect strings from resources. unbind later drops the view references and the listener, and
 * may run only once per binding.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.zalvatra.anzenbokusu.R;

public class DirectoryFileActivity_ViewBinding implements Unbinder {
    private DirectoryFileActivity target;

    /**
     * Kept only so unbind can still detach the click listener after the activity's button field
     * has been nulled.
     */
    private View fabBtnView;

    public DirectoryFileActivity_ViewBinding(final DirectoryFileActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.file_fab, "field 'mFabBtn' and method 'onClick'");
        target.mFabBtn = Utils.castView(view, R.id.file_fab, "field 'mFabBtn'", MaterialButton.class);
        fabBtnView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);

        Resources resources = source.getContext().getResources();
        target.mAllSelect = resources.getString(R.string.file_all_select);
        target.mDeselect = resources.getString(R.string.file_deselect);
    }

    @Override
    public void unbind() {
        DirectoryFileActivity target = this.target;
        // A second unbind call fails here instead of touching views that were already released;
        // the two resource strings are not cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFabBtn = null;
        target.mRecyclerView = null;

        fabBtnView.setOnClickListener(null);
        fabBtnView = null;
    }
}
