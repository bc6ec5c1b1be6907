/*
 * Binds MockSpaceActivity's views: four buttons that open and close the gesture and number
 * passwords, a logo image and the gesture password group are found in the source view and written
 * into the activity. All four buttons share one handler, target.onViewClicked(v), which gets the
 * clicked view so the activity can tell them apart. Each button's view is also kept here so
 * unbind() can strip its listener after the activity fields are nulled; unbind() works only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class MockSpaceActivity_ViewBinding implements Unbinder {
    private MockSpaceActivity target;

    /**
     * Raw references to the four buttons, held only so unbind() can remove their click listeners.
     */
    private View openGesturePasswordView;
    private View closeGesturePasswordView;
    private View openNumberPasswordView;
    private View closeNumberPasswordView;

    public MockSpaceActivity_ViewBinding(final MockSpaceActivity target, View source) {
        this.target = target;

        View view;
        // Each button follows the same steps: find the required view, cast it into the activity
        // field, store it, then attach a debouncing listener; a missing id or wrong type throws at
        // bind time, naming the quoted field in the message.
        view = Utils.findRequiredView(source, R.id.btn_open_gesture_password, "field 'mOpenGesturePasswordBtn' and method 'onViewClicked'");
        target.mOpenGesturePasswordBtn = Utils.castView(view, R.id.btn_open_gesture_password, "field 'mOpenGesturePasswordBtn'", Button.class);
        openGesturePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets one activity method serve all four buttons; for example, a tap on
                // R.id.btn_close_number_password arrives with that button as v.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_gesture_password, "field 'mCloseGesturePasswordBtn' and method 'onViewClicked'");
        target.mCloseGesturePasswordBtn = Utils.castView(view, R.id.btn_close_gesture_password, "field 'mCloseGesturePasswordBtn'", Button.class);
        closeGesturePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_number_password, "field 'mOpenNumberPasswordBtn' and method 'onViewClicked'");
        target.mOpenNumberPasswordBtn = Utils.castView(view, R.id.btn_open_number_password, "field 'mOpenNumberPasswordBtn'", Button.class);
        openNumberPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_number_password, "field 'mCloseNumberPasswordBtn' and method 'onViewClicked'");
        target.mCloseNumberPasswordBtn = Utils.castView(view, R.id.btn_close_number_password, "field 'mCloseNumberPasswordBtn'", Button.class);
        closeNumberPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The logo and the group have no click handling, so each needs only a typed lookup and no
        // stored view.
        target.mMockSpaceLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_mock_space_logo, "field 'mMockSpaceLogoIv'", ImageView.class);
        target.mGesturePasswordGroup = Utils.findRequiredViewAsType(source, R.id.gesture_password_group, "field 'mGesturePasswordGroup'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MockSpaceActivity target = this.target;
        // Throws IllegalStateException on a repeated call, since the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOpenGesturePasswordBtn = null;
        target.mCloseGesturePasswordBtn = null;
        target.mOpenNumberPasswordBtn = null;
        target.mCloseNumberPasswordBtn = null;
        target.mMockSpaceLogoIv = null;
        target.mGesturePasswordGroup = null;

        openGesturePasswordView.setOnClickListener(null);
        openGesturePasswordView = null;
        closeGesturePasswordView.setOnClickListener(null);
        closeGesturePasswordView = null;
        openNumberPasswordView.setOnClickListener(null);
        openNumberPasswordView = null;
        closeNumberPasswordView.setOnClickListener(null);
        closeNumberPasswordView = null;
    }
}
