// Stand-in for BaseRecyclerViewAdapterHelper 2.x: the ItemTouchHelper callback that moves rows of a
// BaseItemDraggableAdapter up and down (no swipe).
package com.chad.library.adapter.base.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
  private final BaseItemDraggableAdapter adapter;

  public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    // The library checks for a toggle view here, not for header layouts.
    return adapter.isItemDraggable() && adapter.getHeaderLayoutCount() == 0;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    int type = viewHolder.getItemViewType();
    if (type == adapter.HEADER_VIEW || type == adapter.LOADING_VIEW || type == adapter.FOOTER_VIEW
        || type == adapter.EMPTY_VIEW) {
      return makeMovementFlags(0, 0);
    }
    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    return source.getItemViewType() == target.getItemViewType();
  }

  @Override
  public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos,
      RecyclerView.ViewHolder target, int toPos, int x, int y) {
    super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
    adapter.onItemDragMoving(source, target);
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
      adapter.onItemDragStart(viewHolder);
    }
    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    adapter.onItemDragEnd(viewHolder);
  }

  /**
   * Empty, and swipe flags are always 0, so nothing is swiped; the library's callback passes a
   * swipe on to the adapter.
   */
  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
  }
}
