/*
 * Tracks a drag in SortAppHideActivity's list. The start callback records where the drag began and
 * copies the list, and the end callback looks up the drop slot in that copy to find the target
 * sort index. This state lives in activity fields (dragFrom, startSortIndex, sortList), so the
 * start callback must run before the end one.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.SortUtils;

import unnamed.Logger;

/**
 * Turns a finished drag into one presenter call moving the starting sort index to the drop slot's,
 * along with mockSpace.
 */
class SortAppHideDragListener implements OnItemDragListener {
  final SortAppHideActivity activity;

  SortAppHideDragListener(SortAppHideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
    Logger.log("start position: " + i);
    activity.dragFrom = i;
    HideApp item = activity.adapter.getItem(i);
    if (item == null) {
      return;
    }
    activity.startSortIndex = item.getSortIndex();
    // The copy is taken before the adapter reorders rows, so at drag end sortList.get(i) is the
    // item that first held the drop slot; dragging from 1 to 3 targets the old item at 3's sort
    // index.
    activity.sortList.clear();
    activity.sortList.addAll(activity.adapter.getData());
    View viewByPosition = activity.adapter.getViewByPosition(activity.mRecyclerView, i, R.id.rc);
    if (viewByPosition != null) {
      viewByPosition.setVisibility(View.GONE);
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
    View viewByPosition = activity.adapter.getViewByPosition(activity.mRecyclerView, i, R.id.rc);
    if (viewByPosition != null) {
      viewByPosition.setVisibility(View.VISIBLE);
    }
    // A drop on the starting slot changes nothing, so no move is sent.
    if (activity.dragFrom == i) {
      return;
    }
    HideApp item = activity.sortList.get(i);
    if (item == null) {
      return;
    }
    int sortIndex = item.getSortIndex();
    activity.presenter.moveItem(activity.startSortIndex, sortIndex, activity.mockSpace);
  }
}
