/*
 * Binds two text views and five clickable views of a SafeSettingVaultActivity from a root view,
 * sending every click of the five to the activity's single onClick method. The constructor looks
 * each view up by resource id, stores the text views in the activity's fields, and keeps the click
 * views in its own fields so unbind can detach them. unbind clears all of this and can succeed
 * only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SafeSettingVaultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as already cleared.
     */
    private SafeSettingVaultActivity target;

    /**
     * Each field keeps one click view, named after its id, so unbind can remove its listener.
     */
    private View view2131297187;
    private View view2131297320;
    private View view2131297406;
    private View view2131297215;
    private View view2131297136;

    public SafeSettingVaultActivity_ViewBinding(final SafeSettingVaultActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is not found or the view is not a TextView; the quoted text names the
        // field in that error.
        target.mCurrentScreenOffActionTv = Utils.findRequiredViewAsType(source, 2131296551, "field 'mCurrentScreenOffActionTv'", TextView.class);

        target.mTempFileDeleteMechanismTv = Utils.findRequiredViewAsType(source, 2131297321, "field 'mTempFileDeleteMechanismTv'", TextView.class);

        view = Utils.findRequiredView(source, 2131297187, "method 'onClick'");
        view2131297187 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five views share onClick, which must tell them apart by the view passed in.
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131297320, "method 'onClick'");
        view2131297320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131297406, "method 'onClick'");
        view2131297406 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131297215, "method 'onClick'");
        view2131297215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131297136, "method 'onClick'");
        view2131297136 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SafeSettingVaultActivity target = this.target;
        // A second unbind call fails here instead of touching null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrentScreenOffActionTv = null;
        target.mTempFileDeleteMechanismTv = null;

        // Clearing the listener drops the view's reference to the listener, which holds the
        // activity.
        view2131297187.setOnClickListener(null);
        view2131297187 = null;
        view2131297320.setOnClickListener(null);
        view2131297320 = null;
        view2131297406.setOnClickListener(null);
        view2131297406 = null;
        view2131297215.setOnClickListener(null);
        view2131297215 = null;
        view2131297136.setOnClickListener(null);
        view2131297136 = null;
    }
}
