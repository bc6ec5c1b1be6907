/*
 * Connects ChangeDeviceActivity's message TextView and close button to the inflated view tree, and
 * undoes both in unbind. The constructor stores the activity, fills its field and sends debounced
 * clicks to onClick. unbind clears those references in return.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class ChangeDeviceActivity_ViewBinding implements Unbinder {
    private ChangeDeviceActivity target;

    private View viewActionClose;

    public ChangeDeviceActivity_ViewBinding(final ChangeDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted field name in its message if the id is missing or not a TextView.
        target.mChangeDeviceMsgTv = Utils.findRequiredViewAsType(source, R.id.change_device_msg_tv, "field 'mChangeDeviceMsgTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.action_close, "method 'onClick'");
        // Kept so unbind can remove the listener later.
        viewActionClose = view;
        // The debouncing listener drops rapid repeat clicks before calling the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChangeDeviceActivity target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChangeDeviceMsgTv = null;

        viewActionClose.setOnClickListener(null);
        viewActionClose = null;
    }
}
