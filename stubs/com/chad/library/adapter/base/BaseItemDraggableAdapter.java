// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an adapter whose rows can be reordered by dragging
// (long press, or a drag handle view), reporting start, moves and drop to an OnItemDragListener.
package com.chad.library.adapter.base;

import android.view.View;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
  protected ItemTouchHelper mItemTouchHelper;
  protected boolean itemDragEnabled;
  protected int mToggleViewId;
  protected boolean mDragOnLongPress = true;
  protected OnItemDragListener mOnItemDragListener;

  public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
    super(layoutResId, data);
  }

  public BaseItemDraggableAdapter(List<T> data) {
    super(data);
  }

  public void enableDragItem(ItemTouchHelper itemTouchHelper) {
    enableDragItem(itemTouchHelper, 0, true);
  }

  public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
    itemDragEnabled = true;
    mItemTouchHelper = itemTouchHelper;
    mToggleViewId = toggleViewId;
    mDragOnLongPress = dragOnLongPress;
  }

  public boolean isItemDraggable() {
    return itemDragEnabled;
  }

  public void setOnItemDragListener(OnItemDragListener listener) {
    mOnItemDragListener = listener;
  }

  @Override
  public void onBindViewHolder(K holder, int position) {
    super.onBindViewHolder(holder, position);
    if (mItemTouchHelper == null || !itemDragEnabled || mToggleViewId == 0) {
      return;
    }
    View toggle = holder.getView(mToggleViewId);
    if (toggle != null) {
      if (mDragOnLongPress) {
        toggle.setOnLongClickListener(v -> {
          mItemTouchHelper.startDrag(holder);
          return true;
        });
      } else {
        // Starts a drag on every touch event the handle gets and lets the event pass on, whereas
        // the library starts it only on the first press (ACTION_DOWN) and consumes that event.
        toggle.setOnTouchListener((v, event) -> {
          mItemTouchHelper.startDrag(holder);
          return false;
        });
      }
    }
  }

  private int dataPosition(RecyclerView.ViewHolder holder) {
    return holder.getAdapterPosition() - getHeaderLayoutCount();
  }

  public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
    if (mOnItemDragListener != null && itemDragEnabled) {
      mOnItemDragListener.onItemDragStart(viewHolder, dataPosition(viewHolder));
    }
  }

  public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    int from = dataPosition(source);
    int to = dataPosition(target);
    if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
      return;
    }
    if (from < to) {
      for (int i = from; i < to; i++) {
        Collections.swap(mData, i, i + 1);
      }
    } else {
      for (int i = from; i > to; i--) {
        Collections.swap(mData, i, i - 1);
      }
    }
    notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    if (mOnItemDragListener != null && itemDragEnabled) {
      mOnItemDragListener.onItemDragMoving(source, from, target, to);
    }
  }

  public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
    if (mOnItemDragListener != null && itemDragEnabled) {
      mOnItemDragListener.onItemDragEnd(viewHolder, dataPosition(viewHolder));
    }
  }
}
