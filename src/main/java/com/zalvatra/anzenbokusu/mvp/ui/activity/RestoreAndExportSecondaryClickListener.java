/*
 * Forwards debounced clicks from a second bound view to the same onViewClicked handler as the
 * primary listener, so both views share one dispatch method.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RestoreAndExportSecondaryClickListener extends DebouncingOnClickListener {
    final RestoreAndExportActivity_ViewBinding binding;
    final RestoreAndExportActivity activity;

    RestoreAndExportSecondaryClickListener(RestoreAndExportActivity_ViewBinding binding, RestoreAndExportActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p) {
        // The view argument is what lets the shared handler tell this view apart from the primary
        // one.
        activity.onViewClicked(p);
    }
}
