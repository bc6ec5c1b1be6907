/*
 * Connects AppLockSettingActivity to its layout. Three views are stored into the activity's Switch
 * and TextView fields, and three other ids get debounced click listeners that all call
 * onViewClicked(View), which branches on the view id. unbind() clears the fields and listeners,
 * and it throws if the binding was already cleared.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class AppLockSettingActivity_ViewBinding implements Unbinder {

    private AppLockSettingActivity target;
    /**
     * Held so unbind() can detach listeners from views the activity keeps no field for.
     */
    private View lockMechanismView;
    private View fakeLockView;
    private View fakeUnlockView;

    public AppLockSettingActivity_ViewBinding(final AppLockSettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of a different type, fails binding at once with an exception
        // naming the field.
        target.mAppLockFakeSwitch = Utils.findRequiredViewAsType(source, R.id.d4, "field 'mAppLockFakeSwitch'", Switch.class);
        target.mCurrentLockMechanism = Utils.findRequiredViewAsType(source, R.id.hu, "field 'mCurrentLockMechanism'", TextView.class);
        target.mAppLockFakeUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.d6, "field 'mAppLockFakeUnlockSwitch'", Switch.class);
        view = Utils.findRequiredView(source, R.id.d8, "method 'onViewClicked'");
        lockMechanismView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing the view lets onViewClicked choose its branch by getId().
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.d2, "method 'onViewClicked'");
        fakeLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.d5, "method 'onViewClicked'");
        fakeUnlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target before clearing anything makes a repeated call fail at the guard.
        AppLockSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppLockFakeSwitch = null;
        target.mCurrentLockMechanism = null;
        target.mAppLockFakeUnlockSwitch = null;

        lockMechanismView.setOnClickListener(null);
        lockMechanismView = null;
        fakeLockView.setOnClickListener(null);
        fakeLockView = null;
        fakeUnlockView.setOnClickListener(null);
        fakeUnlockView = null;
    }
}
