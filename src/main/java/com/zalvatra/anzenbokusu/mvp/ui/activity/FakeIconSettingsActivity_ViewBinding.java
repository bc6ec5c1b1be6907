/*
 * Binds the disguise-settings screen: nineteen activity fields (switches, status texts, an image,
 * dividers and five row layouts) and click listeners on ten rows. Four rows get named listener
 * classes built with this binding and the target; six get anonymous debouncing listeners that call
 * onViewClicked. Each clicked row's view is also kept in a field here, because five of those rows
 * have no activity field and unbind still has to reach them. unbind clears the activity's fields,
 * then removes every stored listener, and may run only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class FakeIconSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; unbind throws when it is already null.
     */
    private FakeIconSettingsActivity target;
    /**
     * Ten row views held only so unbind can remove their click listeners; they are all assigned by
     * the end of the constructor.
     */
    private View fakeIconGroupView;
    private View fakeIconPremiumGroupView;
    private View fakeCalculatorIconGroupView;
    private View prohibitLongPressTileUnlockGroupView;
    private View allowFingerprintUnlockFakeGroupView;
    private View hideIconGroupView;
    private View fingerprintIncorrectGoHomeGroupView;
    private View dialNeedUnlockGroupView;
    private View quickUnlockGroupView;
    private View changeCalIconGroupView;

    /**
     * Every lookup is required and throws on a missing id, so the layout must contain all of them.
     */
    public FakeIconSettingsActivity_ViewBinding(final FakeIconSettingsActivity target, View source) {
        this.target = target;

        View view;
        // These fourteen views only get fields and no click listener; the activity updates them.
        target.mAllowFingerprintUnlockFakeSwitch = Utils.findRequiredViewAsType(source, R.id.allow_fingerprint_unlock_fake_switch, "field 'mAllowFingerprintUnlockFakeSwitch'", Switch.class);
        target.mProhibitLongPressTileUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.prohibit_long_press_tile_unlock_switch, "field 'mProhibitLongPressTileUnlockSwitch'", Switch.class);
        target.mIncorrectFingerprintGoHomeSwitch = Utils.findRequiredViewAsType(source, R.id.fingerprint_incorrect_go_home_switch, "field 'mIncorrectFingerprintGoHomeSwitch'", Switch.class);
        target.mDialNeedUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.dial_need_unlock_switch, "field 'mDialNeedUnlockSwitch'", Switch.class);
        target.mQuickUnlockTypeTv = Utils.findRequiredViewAsType(source, R.id.quick_unlock_type_tv, "field 'mQuickUnlockTypeTv'", TextView.class);
        target.mCurrentFakeIconStatusTv = Utils.findRequiredViewAsType(source, R.id.current_fake_icon_status_tv, "field 'mCurrentFakeIconStatusTv'", TextView.class);
        target.mCurrentFakeIconPremiumStatusTv = Utils.findRequiredViewAsType(source, R.id.current_fake_icon_premium_status_tv, "field 'mCurrentFakeIconPremiumStatusTv'", TextView.class);
        target.mCurrentFakeCalculatorIconStatusTv = Utils.findRequiredViewAsType(source, R.id.current_fake_calculator_icon_status_tv, "field 'mCurrentFakeCalculatorIconStatusTv'", TextView.class);
        target.mCurrentHideIconStatusTv = Utils.findRequiredViewAsType(source, R.id.current_hide_icon_status_tv, "field 'mCurrentHideIconStatusTv'", TextView.class);
        target.mCalculatorIv = Utils.findRequiredViewAsType(source, R.id.calculator_iv, "field 'mCalculatorIv'", ImageView.class);
        // The dividers are typed as plain View, so any view class in the layout passes the cast.
        target.mFakeCalculatorIconGroupDivider = Utils.findRequiredViewAsType(source, R.id.fake_calculator_icon_group_divider, "field 'mFakeCalculatorIconGroupDivider'", View.class);
        target.mFakeIconPremiumGroupDivider = Utils.findRequiredViewAsType(source, R.id.fake_icon_premium_group_divider, "field 'mFakeIconPremiumGroupDivider'", View.class);
        target.mFakeIconGroupDivider = Utils.findRequiredViewAsType(source, R.id.fake_icon_group_divider, "field 'mFakeIconGroupDivider'", View.class);
        target.mHideAppIconTv = Utils.findRequiredViewAsType(source, R.id.hide_app_icon_tv, "field 'mHideAppIconTv'", TextView.class);
        // Every row passes its click to onViewClicked, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.fake_icon_group, "field 'mFakeIconGroup' and method 'onViewClicked'");
        // castView checks the already found view against the field type and throws with the field
        // description if it does not match.
        target.mFakeIconGroup = Utils.castView(view, R.id.fake_icon_group, "field 'mFakeIconGroup'", RelativeLayout.class);
        fakeIconGroupView = view;
        // Unlike the anonymous listeners below, this named class receives both the binding and the
        // target.
        view.setOnClickListener(new FakeIconSettingsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fake_icon_premium_group, "field 'mFakeIconPremiumGroup' and method 'onViewClicked'");
        target.mFakeIconPremiumGroup = Utils.castView(view, R.id.fake_icon_premium_group, "field 'mFakeIconPremiumGroup'", RelativeLayout.class);
        fakeIconPremiumGroupView = view;
        view.setOnClickListener(new FakeIconSettingsPressListener(this, target));
        view = Utils.findRequiredView(source, R.id.fake_calculator_icon_group, "field 'mFakeCalculatorIconGroup' and method 'onViewClicked'");
        target.mFakeCalculatorIconGroup = Utils.castView(view, R.id.fake_calculator_icon_group, "field 'mFakeCalculatorIconGroup'", RelativeLayout.class);
        fakeCalculatorIconGroupView = view;
        view.setOnClickListener(new FakeIconSettingsSelectListener(this, target));
        // The description names only the method because the activity keeps no field for this row;
        // this binding's field is its only reference.
        view = Utils.findRequiredView(source, R.id.prohibit_long_press_tile_unlock_group, "method 'onViewClicked'");
        prohibitLongPressTileUnlockGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.allow_fingerprint_unlock_fake_group, "method 'onViewClicked'");
        allowFingerprintUnlockFakeGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hide_icon_group, "method 'onViewClicked'");
        hideIconGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fingerprint_incorrect_go_home_group, "method 'onViewClicked'");
        fingerprintIncorrectGoHomeGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The dial row is both a field on the activity and clickable, so it goes through castView
        // as well as getting a listener.
        view = Utils.findRequiredView(source, R.id.dial_need_unlock_group, "field 'mDialNeedUnlockGroup' and method 'onViewClicked'");
        target.mDialNeedUnlockGroup = Utils.castView(view, R.id.dial_need_unlock_group, "field 'mDialNeedUnlockGroup'", RelativeLayout.class);
        dialNeedUnlockGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.quick_unlock_group, "method 'onViewClicked'");
        quickUnlockGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last row again uses a named listener class, built the same way as the first three
        // rows.
        view = Utils.findRequiredView(source, R.id.change_cal_icon_group, "field 'mChangeCalIconGroup' and method 'onViewClicked'");
        target.mChangeCalIconGroup = Utils.castView(view, R.id.change_cal_icon_group, "field 'mChangeCalIconGroup'", RelativeLayout.class);
        changeCalIconGroupView = view;
        view.setOnClickListener(new FakeIconSettingsTapListener(this, target));
    }

    /**
     * The activity's fields are cleared first, then each of the ten stored row views drops its
     * listener.
     */
    @Override
    public void unbind() {
        FakeIconSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These nineteen nulls match the nineteen fields assigned in the constructor; a field
        // added there needs a null here.
        target.mAllowFingerprintUnlockFakeSwitch = null;
        target.mProhibitLongPressTileUnlockSwitch = null;
        target.mIncorrectFingerprintGoHomeSwitch = null;
        target.mDialNeedUnlockSwitch = null;
        target.mQuickUnlockTypeTv = null;
        target.mCurrentFakeIconStatusTv = null;
        target.mCurrentFakeIconPremiumStatusTv = null;
        target.mCurrentFakeCalculatorIconStatusTv = null;
        target.mCurrentHideIconStatusTv = null;
        target.mCalculatorIv = null;
        target.mFakeCalculatorIconGroup = null;
        target.mFakeCalculatorIconGroupDivider = null;
        target.mFakeIconPremiumGroupDivider = null;
        target.mFakeIconGroupDivider = null;
        target.mDialNeedUnlockGroup = null;
        target.mFakeIconGroup = null;
        target.mFakeIconPremiumGroup = null;
        target.mChangeCalIconGroup = null;
        target.mHideAppIconTv = null;

        // Every listener set in the constructor is removed, the named-class ones too, before the
        // view reference is dropped.
        fakeIconGroupView.setOnClickListener(null);
        fakeIconGroupView = null;
        fakeIconPremiumGroupView.setOnClickListener(null);
        fakeIconPremiumGroupView = null;
        fakeCalculatorIconGroupView.setOnClickListener(null);
        fakeCalculatorIconGroupView = null;
        prohibitLongPressTileUnlockGroupView.setOnClickListener(null);
        prohibitLongPressTileUnlockGroupView = null;
        allowFingerprintUnlockFakeGroupView.setOnClickListener(null);
        allowFingerprintUnlockFakeGroupView = null;
        hideIconGroupView.setOnClickListener(null);
        hideIconGroupView = null;
        fingerprintIncorrectGoHomeGroupView.setOnClickListener(null);
        fingerprintIncorrectGoHomeGroupView = null;
        dialNeedUnlockGroupView.setOnClickListener(null);
        dialNeedUnlockGroupView = null;
        quickUnlockGroupView.setOnClickListener(null);
        quickUnlockGroupView = null;
        changeCalIconGroupView.setOnClickListener(null);
        changeCalIconGroupView = null;
    }
}
