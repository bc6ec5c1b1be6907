/*
 * Binds Note entities to rows that show the label, the content and a relative update time, and it
 * hides the title or content view when its text is empty. In edit mode each row shows a check box
 * whose image follows the note's checked flag, using a shared accent-tinted icon; outside edit
 * mode the box is gone. Rows play an enter animation once per position as the list grows downward.
 * setEditMode and uncheckAll change only state, so the host must refresh the list before the
 * change shows.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.TimeAgoUtils;

import unnamed.Logger;

public class NoteAdapter extends BaseQuickAdapter<Note, BaseViewHolder> {
  private final Drawable checkedIcon;
  private int accentColor;
  private Interpolator interpolator = new LinearInterpolator();
  // 动画起点位置
  private int lastPosition = -1;
  private boolean editMode;

  public NoteAdapter() {
    super(R.layout.notes_layout, null);
    accentColor = PrefUtils.getInt("accent_color", App.getAppContext().getResources().getColor(R.color.colorAccent));
    checkedIcon = App.getAppContext().getResources().getDrawable(R.drawable.ic_done_circle_gt);
    checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
  }

  protected void runEnterAnimation(RecyclerView.ViewHolder holder, int position, int animID) {
    // Only positions beyond the highest one animated so far play the animation, and starting at -1
    // lets position 0 animate; after binding 0 to 5, rebinding 3 while scrolling back does not
    // replay it.
    if (position > lastPosition) {
      Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), animID);
      holder.itemView.startAnimation(animation);
      lastPosition = position;
    }
  }

  public void showCheckIcon(ImageView imageView, Note item) {
    if (imageView != null) {
      imageView.setVisibility(View.VISIBLE);
      if (item.isChecked()) {
        imageView.setImageDrawable(checkedIcon);
      } else {
        imageView.setImageResource(R.drawable.check_box_bk);
      }
    }
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  Activity activity;

  @Override
  protected void convert(BaseViewHolder helper, Note item) {
    if (item == null) {
      Logger.log("note item is null");
      return;
    }

    helper.setText(R.id.title_text, item.getLabel());
    helper.setText(R.id.content_text, item.getContent());
    // activity is passed as the context for formatting the relative time.
    helper.setText(R.id.notes_update_time, TimeAgoUtils.formatRelativeTime(item.getUpdateTime(), activity));
    if (TextUtils.isEmpty(item.getLabel())) {
      // In this library setGone(id, false) sets the view to GONE and true makes it visible, so an
      // empty label collapses the title.
      helper.setGone(R.id.title_text, false);
    } else {
      helper.setGone(R.id.title_text, true);
    }
    if (TextUtils.isEmpty(item.getContent())) {

      helper.setGone(R.id.content_text, false);
    } else {
      helper.setGone(R.id.content_text, true);
    }
    ImageView checkView = helper.getView(R.id.check_box);
    if (editMode) {
      showCheckIcon(checkView, item);
    } else {
      // GONE instead of INVISIBLE keeps the hidden check box from taking up space.
      checkView.setVisibility(View.GONE);
    }
    runEnterAnimation(helper, helper.getLayoutPosition(), R.anim.item_bottom_in);
  }


  /**
   * Only the data flags change; the icons on screen update after the host notifies the adapter.
   */
  public void uncheckAll() {
    for (Note item : mData) {
      item.setChecked(false);
    }
  }



  /**
   * Re-reads the stored accent color and retints the shared icon, so every checked row that uses
   * it picks up the new tint when it is redrawn.
   */
  public void refreshAccentColor() {
    accentColor = PrefUtils.getInt("accent_color", App.getAppContext().getResources().getColor(R.color.colorAccent));
    checkedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
  }
}
