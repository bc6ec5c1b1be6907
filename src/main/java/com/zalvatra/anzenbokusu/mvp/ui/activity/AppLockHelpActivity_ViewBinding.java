/*
 * Attaches a debounced click listener to R.id.gu in AppLockHelpActivity's layout that calls the
 * activity's onClick(), and removes it in unbind(). A second call to unbind() throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class AppLockHelpActivity_ViewBinding implements Unbinder {

    private AppLockHelpActivity target;
    /**
     * Kept only so unbind() can remove the listener, because the activity holds no field for this
     * view.
     */
    private View closeView;

    public AppLockHelpActivity_ViewBinding(final AppLockHelpActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.gu, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The no-argument onClick is called, so the clicked view is not forwarded.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        AppLockHelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        closeView.setOnClickListener(null);
        closeView = null;
    }
}
