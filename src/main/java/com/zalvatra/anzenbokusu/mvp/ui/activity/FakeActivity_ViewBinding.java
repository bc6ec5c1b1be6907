/*
 * Binds a FakeActivity to its layout. It fills the keypad table, input and number-system label
 * fields, sends label long presses to onLongClick and delete taps to onViewClicked, and routes
 * both taps and long presses on the equals button to those same methods. unbind detaches every
 * listener set here and nulls the fields; a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class FakeActivity_ViewBinding implements Unbinder {
    private FakeActivity target;

    /**
     * These three views are kept only so unbind can detach their listeners; the delete and equals
     * views have no field on the activity.
     */
    private View systemTvView;
    private View deleteView;
    private View equalView;

    public FakeActivity_ViewBinding(final FakeActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws at bind time if the view is missing or of the wrong type,
        // rather than leaving a null field.
        target.mNumberKeyboardTlyt = Utils.findRequiredViewAsType(source, R.id.keyboard_tlyt, "field 'mNumberKeyboardTlyt'", TableLayout.class);
        target.mInputTv = Utils.findRequiredViewAsType(source, R.id.calculator_input_tv, "field 'mInputTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.calculator_system_tv, "field 'mSystemTv' and method 'onLongClick'");
        target.mSystemTv = Utils.castView(view, R.id.calculator_system_tv, "field 'mSystemTv'", TextView.class);
        systemTvView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.calculator_delete_tv, "method 'onViewClicked'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The equals button gets two listeners. The long-press one returns the activity's result,
        // which is true, so a long press does not also fire the tap handler.
        view = Utils.findRequiredView(source, R.id.calculator_equal_btn, "method 'onViewClicked' and method 'onLongClick'");
        equalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FakeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNumberKeyboardTlyt = null;
        target.mInputTv = null;
        target.mSystemTv = null;

        systemTvView.setOnLongClickListener(null);
        systemTvView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        // Both listeners on the equals button are cleared, matching the two set in the
        // constructor.
        equalView.setOnClickListener(null);
        equalView.setOnLongClickListener(null);
        equalView = null;
    }
}
