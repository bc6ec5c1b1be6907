/*
 * Connects a settings screen's layout to CommonSettingActivity: the constructor looks up fifteen
 * views by resource id in a root view and stores them in the activity's fields, and attaches
 * debounced click listeners to ten views that all call the activity's single onViewClicked
 * handler. The ten clickable views are also kept in this object so that unbind can later detach
 * their listeners. After unbind, both the activity's view fields and this object's references are
 * null, and the binding cannot be reused.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value means the bindings are
   * already released, which unbind checks.
   */
  private CommonSettingActivity target;

  /**
   * Each of the ten View fields keeps one clickable view solely so that unbind can remove its
   * listener; the activity's own field may not exist for that view.
   */
  private View removeBlackHoleGroupView;

  private View defaultFragmentGroupView;

  private View recycleBinGroupView;

  private View rockCloseGroupView;

  private View slideIntervalGroupView;

  private View videoPlayMethodGroupView;

  private View artisticsHeightGroupView;

  private View slideRandomPlayGroupView;

  private View slideTransitionGroupView;

  private View slideOptionGroupView;

  /**
   * Source is the root to search, usually the activity's content view; all lookups run eagerly
   * here, so the activity must have set its layout before this is created.
   */
  public CommonSettingActivity_ViewBinding(final CommonSettingActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws IllegalStateException if the id is absent or
    // the view is not a Switch; the quoted text only names the field in that error message.
    target.mRecycleBinSwitch = Utils.findRequiredViewAsType(source, 2131297139, "field 'mRecycleBinSwitch'", Switch.class);
    target.mRockCloseSwitch = Utils.findRequiredViewAsType(source, 2131297176, "field 'mRockCloseSwitch'", Switch.class);
    target.mRemoveBlackHoleSwitch = Utils.findRequiredViewAsType(source, 2131297145, "field 'mRemoveBlackHoleSwitch'", Switch.class);
    target.mCurrentDefaultFragmentTv = Utils.findRequiredViewAsType(source, 2131296538, "field 'mCurrentDefaultFragmentTv'", TextView.class);
    target.mVideoPlayMethodSwitch = Utils.findRequiredViewAsType(source, 2131297428, "field 'mVideoPlayMethodSwitch'", Switch.class);
    target.mCurrentEncryptModeTv = Utils.findRequiredViewAsType(source, 2131296539, "field 'mCurrentEncryptModeTv'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View, kept for
    // unbinding, and then cast for the field.
    view = Utils.findRequiredView(source, 2131297143, "field 'mRemoveBlackHoleGroup' and method 'onViewClicked'");
    target.mRemoveBlackHoleGroup = Utils.castView(view, 2131297143, "field 'mRemoveBlackHoleGroup'", RelativeLayout.class);
    removeBlackHoleGroupView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until it re-enables itself
    // on the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener forwards to the same method with the clicked view, so onViewClicked must
        // tell the rows apart by the view's id.
        target.onViewClicked(clicked);
      }
    });
    // Dividers are stored as plain Views with no cast, since only visibility or layout is needed
    // from them.
    target.mRemoveBlackHoleGroupDivider = Utils.findRequiredView(source, 2131297144, "field 'mRemoveBlackHoleGroupDivider'");
    view = Utils.findRequiredView(source, 2131296568, "field 'mDefaultFragmentGroup' and method 'onViewClicked'");
    target.mDefaultFragmentGroup = Utils.castView(view, 2131296568, "field 'mDefaultFragmentGroup'", RelativeLayout.class);
    defaultFragmentGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mDefaultFragmentGroupDivider = Utils.findRequiredView(source, 2131296569, "field 'mDefaultFragmentGroupDivider'");
    target.mCurrentSlideIntervalTv = Utils.findRequiredViewAsType(source, 2131296553, "field 'mCurrentSlideIntervalTv'", TextView.class);
    target.mCurrentSlideTransitionTv = Utils.findRequiredViewAsType(source, 2131296554, "field 'mCurrentSlideTransitionTv'", TextView.class);
    target.mSlideRandomPlaySwitch = Utils.findRequiredViewAsType(source, 2131297253, "field 'mSlideRandomPlaySwitch'", Switch.class);
    target.mRockCloseSensiSb = Utils.findRequiredViewAsType(source, 2131297175, "field 'mRockCloseSensiSb'", SeekBar.class);
    target.mRockCloseSensiGroup = Utils.findRequiredViewAsType(source, 2131297174, "field 'mRockCloseSensiGroup'", LinearLayout.class);
    // From here on, the clickable rows have no field on the activity; the local reference held by
    // this object is their only record.
    view = Utils.findRequiredView(source, 2131297138, "method 'onViewClicked'");
    recycleBinGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131297172, "method 'onViewClicked'");
    rockCloseGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131297343, "method 'onViewClicked'");
    slideIntervalGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131297427, "method 'onViewClicked'");
    videoPlayMethodGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131296629, "method 'onViewClicked'");
    artisticsHeightGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131297251, "method 'onViewClicked'");
    slideRandomPlayGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131297254, "method 'onViewClicked'");
    slideTransitionGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last listener row; adding a new clickable row needs a field here, a lookup plus listener,
    // and a matching release in unbind.
    view = Utils.findRequiredView(source, 2131297252, "method 'onViewClicked'");
    slideOptionGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is copied to a local before the field is cleared, so the statements below still reach
    // the activity.
    CommonSettingActivity target = this.target;
    // A second unbind call fails fast instead of trying to null out fields that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree, so views outlive
    // the binding only if something else holds them.
    target.mRecycleBinSwitch = null;
    target.mRockCloseSwitch = null;
    target.mRemoveBlackHoleSwitch = null;
    target.mCurrentDefaultFragmentTv = null;
    target.mVideoPlayMethodSwitch = null;
    target.mCurrentEncryptModeTv = null;
    target.mRemoveBlackHoleGroup = null;
    target.mRemoveBlackHoleGroupDivider = null;
    target.mDefaultFragmentGroup = null;
    target.mDefaultFragmentGroupDivider = null;
    target.mCurrentSlideIntervalTv = null;
    target.mCurrentSlideTransitionTv = null;
    target.mSlideRandomPlaySwitch = null;
    target.mRockCloseSensiSb = null;
    target.mRockCloseSensiGroup = null;

    // The anonymous listeners capture the activity, so removing them cuts the link from each view
    // back to the activity; each stored view must be non-null here, which holds only after a
    // constructor run that completed.
    removeBlackHoleGroupView.setOnClickListener(null);
    removeBlackHoleGroupView = null;
    defaultFragmentGroupView.setOnClickListener(null);
    defaultFragmentGroupView = null;
    recycleBinGroupView.setOnClickListener(null);
    recycleBinGroupView = null;
    rockCloseGroupView.setOnClickListener(null);
    rockCloseGroupView = null;
    slideIntervalGroupView.setOnClickListener(null);
    slideIntervalGroupView = null;
    videoPlayMethodGroupView.setOnClickListener(null);
    videoPlayMethodGroupView = null;
    artisticsHeightGroupView.setOnClickListener(null);
    artisticsHeightGroupView = null;
    slideRandomPlayGroupView.setOnClickListener(null);
    slideRandomPlayGroupView = null;
    slideTransitionGroupView.setOnClickListener(null);
    slideTransitionGroupView = null;
    slideOptionGroupView.setOnClickListener(null);
    slideOptionGroupView = null;
  }
}
