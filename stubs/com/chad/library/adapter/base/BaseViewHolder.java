// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a view holder with chained setters by view id, and
// child views whose clicks go to the adapter's child click listeners.
package com.chad.library.adapter.base;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
  private final SparseArray<View> views = new SparseArray<>();
  BaseQuickAdapter adapter;

  public BaseViewHolder(View view) {
    super(view);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }

  public BaseViewHolder setText(int viewId, CharSequence value) {
    TextView view = getView(viewId);
    view.setText(value);
    return this;
  }

  public BaseViewHolder setText(int viewId, int strId) {
    TextView view = getView(viewId);
    view.setText(strId);
    return this;
  }

  public BaseViewHolder setTextColor(int viewId, int textColor) {
    TextView view = getView(viewId);
    view.setTextColor(textColor);
    return this;
  }

  public BaseViewHolder setImageResource(int viewId, int imageResId) {
    ImageView view = getView(viewId);
    view.setImageResource(imageResId);
    return this;
  }

  public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
    ImageView view = getView(viewId);
    view.setImageDrawable(drawable);
    return this;
  }

  public BaseViewHolder setVisible(int viewId, boolean visible) {
    getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    return this;
  }

  public BaseViewHolder setGone(int viewId, boolean visible) {
    getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  public BaseViewHolder setChecked(int viewId, boolean checked) {
    View view = getView(viewId);
    if (view instanceof Checkable) {
      ((Checkable) view).setChecked(checked);
    }
    return this;
  }

  @SuppressWarnings("unchecked")
  public BaseViewHolder addOnClickListener(int viewId) {
    View view = getView(viewId);
    if (view != null) {
      view.setClickable(true);
      view.setOnClickListener(v -> {
        int position = getAdapterPosition() - adapter.getHeaderLayoutCount();
        if (adapter.onItemChildClickListener != null && position >= 0) {
          adapter.onItemChildClickListener.onItemChildClick(adapter, v, position);
        }
      });
    }
    return this;
  }

  @SuppressWarnings("unchecked")
  public BaseViewHolder addOnLongClickListener(int viewId) {
    View view = getView(viewId);
    if (view != null) {
      view.setLongClickable(true);
      view.setOnLongClickListener(v -> {
        int position = getAdapterPosition() - adapter.getHeaderLayoutCount();
        return adapter.onItemChildLongClickListener != null && position >= 0
            && adapter.onItemChildLongClickListener.onItemChildLongClick(adapter, v, position);
      });
    }
    return this;
  }
}
