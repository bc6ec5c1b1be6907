/*
 * Fills an AppHideFragment's view fields by id and routes clicks on the floating button to
 * onViewClicked. It also resolves the text colour once, at bind time. unbind releases the fields,
 * removes the click listener and nulls the target. Calling unbind again throws
 * IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.widgets.SideBar;

public class AppHideFragment_ViewBinding implements Unbinder {
  private AppHideFragment target;

  /**
   * The button's view is kept separately so that unbind can remove its listener after the target's
   * field is nulled.
   */
  private View fabBtnView;

  public AppHideFragment_ViewBinding(final AppHideFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.y3, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.x9, "field 'mProgressGroup'", LinearLayout.class);
    // The view is found once and used for both the mFabBtn field and the click listener. The cast
    // fails if the view is not a FloatingActionButton.
    View view = Utils.findRequiredView(source, R.id.kn, "field 'mFabBtn' and method 'onViewClicked'");
    target.mFabBtn = Utils.castView(view, R.id.kn, "field 'mFabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    // DebouncingOnClickListener ignores clicks that follow one another quickly, so onViewClicked
    // does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.dq, "field 'mBackground'", FrameLayout.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.a13, "field 'mSideBar'", SideBar.class);
    target.mProgressMsgTv = Utils.findRequiredViewAsType(source, R.id.xa, "field 'mProgressMsgTv'", TextView.class);
    // The colour is read once from the view's Context. Later theme or configuration changes do not
    // update mTextColorBlack until the fragment binds again.
    target.mTextColorBlack = ContextCompat.getColor(source.getContext(), R.color.cn);
  }

  @Override
  public void unbind() {
    AppHideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
    target.mFabBtn = null;
    target.mBackground = null;
    target.mSideBar = null;
    target.mProgressMsgTv = null;

    // Removing the listener stops the button from calling back into a fragment that has been
    // unbound.
    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
