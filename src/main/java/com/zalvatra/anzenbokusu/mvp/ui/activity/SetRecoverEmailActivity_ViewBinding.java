package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Connects SetRecoverEmailActivity to its views. The constructor looks up the email field and both
 * buttons in the source view, failing if any is absent, and routes each button's clicks through a
 * DebouncingOnClickListener to onViewClicked. unbind detaches the listeners and clears the
 * references.
 */
public class SetRecoverEmailActivity_ViewBinding implements Unbinder {
  private SetRecoverEmailActivity target;

  /**
   * The button views are kept so that unbind can detach their listeners.
   */
  private View view2131297221;

  private View view2131297182;

  public SetRecoverEmailActivity_ViewBinding(final SetRecoverEmailActivity target, View source) {
    this.target = target;

    View view;
    // The found view is cast to MaterialEditText, and the description string names the field in
    // the error raised when the id is missing.
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'mEmailEt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.account_button, "method 'onViewClicked'");
    view2131297221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'onViewClicked'");
    view2131297182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetRecoverEmailActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEt = null;

    view2131297221.setOnClickListener(null);
    view2131297221 = null;
    view2131297182.setOnClickListener(null);
    view2131297182 = null;
  }
}
