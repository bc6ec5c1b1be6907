/*
 * Binds a FakeCalculatorIconSettingActivity to its layout. The logo image and two buttons are
 * stored on the activity, and both buttons send taps to the single onViewClicked method, which
 * receives the tapped view so it can tell them apart. unbind releases the fields and listeners and
 * throws if the binding was already cleared.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class FakeCalculatorIconSettingActivity_ViewBinding implements Unbinder {
    private FakeCalculatorIconSettingActivity target;

    /**
     * Held apart from the activity's button fields, which unbind nulls first, so the listeners can
     * still be detached afterwards.
     */
    private View openFakeIconView;
    private View closeFakeIconView;

    public FakeCalculatorIconSettingActivity_ViewBinding(final FakeCalculatorIconSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeIconLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_fake_icon_logo, "field 'mFakeIconLogoIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_open_fake_icon, "field 'mOpenFakeIconBtn' and method 'onViewClicked'");
        target.mOpenFakeIconBtn = Utils.castView(view, R.id.btn_open_fake_icon, "field 'mOpenFakeIconBtn'", Button.class);
        openFakeIconView = view;
        // The debouncing listener drops repeat taps in quick succession, so one tap runs
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close_fake_icon, "field 'mCloseFakeIconBtn' and method 'onViewClicked'");
        target.mCloseFakeIconBtn = Utils.castView(view, R.id.btn_close_fake_icon, "field 'mCloseFakeIconBtn'", Button.class);
        closeFakeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FakeCalculatorIconSettingActivity target = this.target;
        // Clearing target first makes a repeat call fail here rather than touch released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeIconLogoIv = null;
        target.mOpenFakeIconBtn = null;
        target.mCloseFakeIconBtn = null;

        openFakeIconView.setOnClickListener(null);
        openFakeIconView = null;
        closeFakeIconView.setOnClickListener(null);
        closeFakeIconView = null;
    }
}
