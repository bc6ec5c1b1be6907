/*
 * Looks up six required views of the note editor by id in a root view and stores them in the
 * activity's fields, with no click handling; unbind clears them again. A missing or wrongly typed
 * view makes the constructor throw with the field's description. unbind may run only once, since
 * it nulls target first and a second call hits the check.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddNoteActivity_ViewBinding implements Unbinder {
  private AddNoteActivity target;

  public AddNoteActivity_ViewBinding(AddNoteActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLabelEt = Utils.findRequiredViewAsType(source, R.id.et_label, "field 'mLabelEt'", MaterialEditText.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEt'", MaterialEditText.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mWordCountTv = Utils.findRequiredViewAsType(source, R.id.word_count_tv, "field 'mWordCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNoteActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLabelEt = null;
    target.mContentEt = null;
    target.mTimeText = null;
    target.mScrollView = null;
    target.mWordCountTv = null;
  }
}
