/*
 * Connects the restore and export rows of the layout to RestoreAndExportActivity.onViewClicked and
 * disconnects them again. The constructor finds both views and keeps them in fields so that unbind
 * can remove their listeners later. unbind may run only once per binding.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class RestoreAndExportActivity_ViewBinding implements Unbinder {
    private RestoreAndExportActivity target;
    private View view2131296700;
    private View view2131296687;

    public RestoreAndExportActivity_ViewBinding(RestoreAndExportActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_restore, "method 'onViewClicked'");
        view2131296700 = view;
        // DebouncingOnClickListener ignores a click arriving right after an accepted one, so a
        // fast double tap opens a single dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_export, "method 'onViewClicked'");
        view2131296687 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, since target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners drops the views' references to the activity.
        view2131296700.setOnClickListener(null);
        view2131296700 = null;
        view2131296687.setOnClickListener(null);
        view2131296687 = null;
    }
}
