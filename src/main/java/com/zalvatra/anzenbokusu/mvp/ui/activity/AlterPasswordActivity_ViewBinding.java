/*
 * Connects an AlterPasswordActivity to its layout. Each required view under source is looked up by
 * id, cast to its widget type and written into the activity's fields. Four of these views also get
 * a click listener that passes the clicked view to onViewClicked. Because one handler serves the
 * confirm button and all three show-password icons, the handler must tell them apart by the view
 * it receives. Views with listeners are remembered here so unbind can detach them; unbind nulls
 * all eight activity fields and may run only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AlterPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private AlterPasswordActivity target;

  /**
   * Views with listeners are held separately from the activity fields, because unbind nulls those
   * fields before it detaches the listeners.
   */
  private View showPasswordView;

  private View showNewPasswordView;

  private View sureBtnView;

  private View showConfirmNewPasswordView;

  public AlterPasswordActivity_ViewBinding(AlterPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if bt_sure is missing, and castView then
    // checks that the view is a Button. A layout change that drops or retypes the view fails here.
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.bt_sure, "field 'mSureBtn'", Button.class);
    sureBtnView = view;
    // The listener is debounced, so a second click that arrives before it re-arms is ignored
    // instead of calling onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Fields without a click handler use findRequiredViewAsType, which does the lookup and cast in
    // one step and keeps no extra reference here.
    target.mOriginPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_origin_password, "field 'mOriginPasswordEt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_show_password, "field 'mShowPasswordIv' and method 'onViewClicked'");
    target.mShowPasswordIv = Utils.castView(view, R.id.iv_show_password, "field 'mShowPasswordIv'", ImageView.class);
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mNewPasswordEt'", MaterialEditText.class);
    target.mConfirmNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_password, "field 'mConfirmNewPasswordEt'", MaterialEditText.class);
    target.mSurePb = Utils.findRequiredViewAsType(source, R.id.pb_sure, "field 'mSurePb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_show_new_password, "field 'mShowNewPasswordIv' and method 'onViewClicked'");
    target.mShowNewPasswordIv = Utils.castView(view, R.id.iv_show_new_password, "field 'mShowNewPasswordIv'", ImageView.class);
    showNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_confirm_new_password, "field 'mShowConfirmNewPasswordIv' and method 'onViewClicked'");
    target.mShowConfirmNewPasswordIv = Utils.castView(view, R.id.iv_show_confirm_new_password, "field 'mShowConfirmNewPasswordIv'", ImageView.class);
    showConfirmNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AlterPasswordActivity target = this.target;
    // This check runs first, so a second call fails with a clear message rather than on a null
    // target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSureBtn = null;
    target.mOriginPasswordEt = null;
    target.mShowPasswordIv = null;
    target.mNewPasswordEt = null;
    target.mConfirmNewPasswordEt = null;
    target.mSurePb = null;
    target.mShowNewPasswordIv = null;
    target.mShowConfirmNewPasswordIv = null;

    // Detaching each listener releases its captured target reference. The field is then nulled so
    // this binding holds no views.
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    showNewPasswordView.setOnClickListener(null);
    showNewPasswordView = null;
    showConfirmNewPasswordView.setOnClickListener(null);
    showConfirmNewPasswordView = null;
  }
}
