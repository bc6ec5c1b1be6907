/*
 * Tracks a drag in SortSafeBoxActivity's list and, once the item is dropped elsewhere, asks the
 * presenter to move it from its starting sort index to the sort index of the item that held the
 * drop slot when the drag began. The start callback stores the position, sort index and a copy of
 * the list in activity fields that the end callback reads. The dragged row is tinted with
 * R.color.ex until the drop restores R.color.qu.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SortUtils;

import unnamed.Logger;

class SortSafeBoxDragListener implements OnItemDragListener {
  final SortSafeBoxActivity activity;

  SortSafeBoxDragListener(SortSafeBoxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
    Logger.log("start position: " + i);
    activity.dragFromPosition = i;
    SafeBox item = activity.adapter.getItem(i);
    if (item == null) {
      return;
    }
    activity.sortIndexFrom = item.getSortIndex();
    activity.safeBoxes.clear();
    // Copied before the adapter reorders rows, so index i at drop time still names the slot's
    // original occupant.
    activity.safeBoxes.addAll(activity.adapter.getData());
    View viewByPosition = activity.adapter.getViewByPosition(activity.mRecyclerView, i, R.id.cm);
    if (viewByPosition != null) {
      viewByPosition.setBackgroundColor(activity.getResources().getColor(R.color.ex));
    }
    SortUtils.reset();
  }

  @Override
  public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i,
      RecyclerView.ViewHolder viewHolder1, int i1) {
    Logger.log("from: " + i + " ,to: " + i1);
  }

  @Override
  public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
    Logger.log("end position: " + i);
    View viewByPosition = activity.adapter.getViewByPosition(activity.mRecyclerView, i, R.id.cm);
    if (viewByPosition != null) {
      viewByPosition.setBackgroundColor(activity.getResources().getColor(R.color.qu));
    }
    if (activity.dragFromPosition == i) {
      return;
    }
    SafeBox item = activity.safeBoxes.get(i);
    if (item == null) {
      return;
    }
    int sortIndex = item.getSortIndex();
    activity.safeBoxPresenter.updateSortIndex(activity.sortIndexFrom, sortIndex);
  }
}
