/*
 * Binds FakeIconSettingActivity's logo image and its open and close buttons from a root view and
 * sends both button clicks to the activity's onViewClicked. The button views are also kept in this
 * binding's own fields so that unbind can detach their listeners after it has cleared the
 * activity's fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class FakeIconSettingActivity_ViewBinding implements Unbinder {
    private FakeIconSettingActivity target;

    private View openFakeIconView;
    private View closeFakeIconView;

    /**
     * Each required lookup throws if its id is not in source, so the inflated layout must hold all
     * three views before this runs.
     */
    public FakeIconSettingActivity_ViewBinding(final FakeIconSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeIconLogoIv = Utils.findRequiredViewAsType(source, R.id.fake_icon_logo_iv, "field 'mFakeIconLogoIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.open_fake_icon_btn, "field 'mOpenFakeIconBtn' and method 'onViewClicked'");
        target.mOpenFakeIconBtn = Utils.castView(view, R.id.open_fake_icon_btn, "field 'mOpenFakeIconBtn'", Button.class);
        openFakeIconView = view;
        // Butter Knife's debouncing listener swallows a rapid repeat click, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_fake_icon_btn, "field 'mCloseFakeIconBtn' and method 'onViewClicked'");
        target.mCloseFakeIconBtn = Utils.castView(view, R.id.close_fake_icon_btn, "field 'mCloseFakeIconBtn'", Button.class);
        closeFakeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FakeIconSettingActivity target = this.target;
        // Nulling target first makes a second unbind call fail here instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeIconLogoIv = null;
        target.mOpenFakeIconBtn = null;
        target.mCloseFakeIconBtn = null;

        // Removing the listeners drops the anonymous classes' hold on the activity so it can be
        // collected.
        openFakeIconView.setOnClickListener(null);
        openFakeIconView = null;
        closeFakeIconView.setOnClickListener(null);
        closeFakeIconView = null;
    }
}
