/*
 * Connects AppHideSettingActivity to its inflated layout. The constructor looks up seven views and
 * stores them in the activity's fields, then attaches a click listener to seven views, each of
 * which forwards to the activity's single onClick(View). unbind() reverses this by clearing those
 * fields and detaching every listener, and it may run only once per binding.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class AppHideSettingActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind(); a null value marks the binding as already cleared.
     */
    private AppHideSettingActivity target;
    /**
     * Click targets are kept so unbind() can detach their listeners; of these, only the view at
     * R.id.pq is also stored in an activity field.
     */
    private View lockDelayGroupView;
    private View viewA0r;
    private View viewDn;
    private View viewNb;
    private View viewNa;
    private View viewFq;
    private View viewA27;

    /**
     * Every lookup uses the "required" helpers, so a layout missing any of these ids fails here
     * with an exception naming the field or method, instead of leaving a null field that fails
     * later.
     */
    public AppHideSettingActivity_ViewBinding(final AppHideSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mCurrentAutoHideConditionTv = Utils.findRequiredViewAsType(source, R.id.hl, "field 'mCurrentAutoHideConditionTv'", TextView.class);
        target.mShortcutMarkSwitch = Utils.findRequiredViewAsType(source, R.id.a0t, "field 'mShortcutMarkSwitch'", Switch.class);
        target.mShortcutMarkParent = Utils.findRequiredViewAsType(source, R.id.a0s, "field 'mShortcutMarkParent'", LinearLayout.class);
        target.mCurrentSortModeTv = Utils.findRequiredViewAsType(source, R.id.i3, "field 'mCurrentSortModeTv'", TextView.class);
        // This view is both stored in a field and made clickable, so one lookup serves both and
        // its description names both uses.
        view = Utils.findRequiredView(source, R.id.pq, "field 'mLockDelayGroup' and method 'onClick'");
        target.mLockDelayGroup = Utils.castView(view, R.id.pq, "field 'mLockDelayGroup'", RelativeLayout.class);
        lockDelayGroupView = view;
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still pending, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so the activity's onClick can tell the seven
                // sources apart by id.
                target.onClick(v);
            }
        });
        target.mCurrentLockDelayStatusTv = Utils.findRequiredViewAsType(source, R.id.ht, "field 'mCurrentLockDelayStatusTv'", TextView.class);
        target.mLockDelayGroupDv = Utils.findRequiredView(source, R.id.pr, "field 'mLockDelayGroupDv'");
        // The remaining ids are click-only: each gets a listener but no activity field.
        view = Utils.findRequiredView(source, R.id.a0r, "method 'onClick'");
        viewA0r = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dn, "method 'onClick'");
        viewDn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nb, "method 'onClick'");
        viewNb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.na, "method 'onClick'");
        viewNa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fq, "method 'onClick'");
        viewFq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a27, "method 'onClick'");
        viewA27 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local lets the field be nulled first, so a second call reaches the guard
        // and throws.
        AppHideSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrentAutoHideConditionTv = null;
        target.mShortcutMarkSwitch = null;
        target.mShortcutMarkParent = null;
        target.mCurrentSortModeTv = null;
        target.mLockDelayGroup = null;
        target.mCurrentLockDelayStatusTv = null;
        target.mLockDelayGroupDv = null;

        // Listeners are removed because each one holds the activity through the captured target.
        lockDelayGroupView.setOnClickListener(null);
        lockDelayGroupView = null;
        viewA0r.setOnClickListener(null);
        viewA0r = null;
        viewDn.setOnClickListener(null);
        viewDn = null;
        viewNb.setOnClickListener(null);
        viewNb = null;
        viewNa.setOnClickListener(null);
        viewNa = null;
        viewFq.setOnClickListener(null);
        viewFq = null;
        viewA27.setOnClickListener(null);
        viewA27 = null;
    }
}
