/*
 * Looks up eight views in the activity's layout by resource id, stores each in a field of
 * SetSecurityQuestionActivity, and forwards clicks on four of them (the selector icon, the
 * question content text and the pass and next buttons) to the activity's single onClick(View). The
 * constructor does all binding at once and unbind() reverses it. The two share the target and the
 * four click-view fields, so unbind() may run only once after construction.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class SetSecurityQuestionActivity_ViewBinding implements Unbinder {
  private SetSecurityQuestionActivity target;

  /**
   * Click-bound views are held here as well as on the activity because unbind() nulls the
   * activity's fields before it detaches the listeners.
   */
  private View questionSelectIvView;

  private View questionContentTvView;

  private View passBtnView;

  private View nextBtnView;

  /**
   * Each lookup throws as soon as an id is missing from source or a view has the wrong type, and
   * the quoted text names the field; fields bound before that point stay set.
   */
  public SetSecurityQuestionActivity_ViewBinding(final SetSecurityQuestionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.question_select_iv, "field 'mQuestionSelectIv' and method 'onClick'");
    target.mQuestionSelectIv = Utils.castView(view, R.id.question_select_iv, "field 'mQuestionSelectIv'", ImageView.class);
    questionSelectIvView = view;
    // A debouncing listener drops a click that arrives before an earlier debounced click has
    // finished posting its reset, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views are only stored, with no listener, so they never reach onClick.
    target.mQuestionTitleTv = Utils.findRequiredViewAsType(source, R.id.question_title_tv, "field 'mQuestionTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.question_content_tv, "field 'mQuestionContentTv' and method 'onClick'");
    target.mQuestionContentTv = Utils.castView(view, R.id.question_content_tv, "field 'mQuestionContentTv'", TextView.class);
    questionContentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mQuestionEt = Utils.findRequiredViewAsType(source, R.id.question_et, "field 'mQuestionEt'", EditText.class);
    target.mAnswerTitleTv = Utils.findRequiredViewAsType(source, R.id.answer_title_tv, "field 'mAnswerTitleTv'", TextView.class);
    target.mAnswerEt = Utils.findRequiredViewAsType(source, R.id.answer_et, "field 'mAnswerEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pass_Btn, "field 'mPassBtn' and method 'onClick'");
    target.mPassBtn = Utils.castView(view, R.id.pass_Btn, "field 'mPassBtn'", Button.class);
    passBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_Btn, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.next_Btn, "field 'mNextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetSecurityQuestionActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionSelectIv = null;
    target.mQuestionTitleTv = null;
    target.mQuestionContentTv = null;
    target.mQuestionEt = null;
    target.mAnswerTitleTv = null;
    target.mAnswerEt = null;
    target.mPassBtn = null;
    target.mNextBtn = null;

    // Detaching the listeners removes the views' references to the activity, which the anonymous
    // listener classes hold.
    questionSelectIvView.setOnClickListener(null);
    questionSelectIvView = null;
    questionContentTvView.setOnClickListener(null);
    questionContentTvView = null;
    passBtnView.setOnClickListener(null);
    passBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
