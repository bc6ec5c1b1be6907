// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a RecyclerView adapter over a list that binds each item
// through convert(), with an optional header, an empty view, a load-more footer and click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
  public static final int ALPHAIN = 1;
  public static final int SCALEIN = 2;
  public static final int SLIDEIN_BOTTOM = 3;
  public static final int SLIDEIN_LEFT = 4;
  public static final int SLIDEIN_RIGHT = 5;
  public static final int HEADER_VIEW = 0x00000111;
  public static final int LOADING_VIEW = 0x00000222;
  public static final int FOOTER_VIEW = 0x00000333;
  public static final int EMPTY_VIEW = 0x00000555;

  public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
  }

  public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
  }

  protected Context mContext;
  protected LayoutInflater mLayoutInflater;
  protected List<T> mData;
  protected int mLayoutResId;
  OnItemChildClickListener onItemChildClickListener;
  OnItemChildLongClickListener onItemChildLongClickListener;
  private OnItemClickListener onItemClickListener;
  private OnItemLongClickListener onItemLongClickListener;
  private RequestLoadMoreListener requestLoadMoreListener;
  private LoadMoreView loadMoreView;
  private boolean loadMoreEnable;
  private boolean loading;
  private View headerView;
  private FrameLayout headerLayout;
  private View footerView;
  private FrameLayout emptyLayout;
  private int animationType;

  public BaseQuickAdapter(int layoutResId, List<T> data) {
    this.mData = data == null ? new ArrayList<>() : data;
    if (layoutResId != 0) {
      this.mLayoutResId = layoutResId;
    }
  }

  public BaseQuickAdapter(List<T> data) {
    this(0, data);
  }

  public BaseQuickAdapter(int layoutResId) {
    this(layoutResId, null);
  }

  protected abstract void convert(K helper, T item);

  public List<T> getData() {
    return mData;
  }

  public T getItem(int position) {
    return position >= 0 && position < mData.size() ? mData.get(position) : null;
  }

  public void setNewData(List<T> data) {
    mData = data == null ? new ArrayList<>() : data;
    loading = false;
    if (loadMoreView != null) {
      loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }
    notifyDataSetChanged();
  }

  public void replaceData(Collection<? extends T> data) {
    if (data != mData) {
      mData.clear();
      mData.addAll(data);
    }
    notifyDataSetChanged();
  }

  public void addData(T data) {
    mData.add(data);
    // Refreshes the whole list, where the library reports only the inserted rows, so no insert
    // animation plays.
    notifyDataSetChanged();
  }

  public void addData(int position, T data) {
    mData.add(position, data);
    notifyDataSetChanged();
  }

  public void addData(Collection<? extends T> newData) {
    mData.addAll(newData);
    notifyDataSetChanged();
  }

  public void remove(int position) {
    mData.remove(position);
    notifyItemRemoved(position + getHeaderLayoutCount());
    notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener listener) {
    onItemLongClickListener = listener;
  }

  public void setOnItemChildClickListener(OnItemChildClickListener listener) {
    onItemChildClickListener = listener;
  }

  public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
    onItemChildLongClickListener = listener;
  }

  public OnItemClickListener getOnItemClickListener() {
    return onItemClickListener;
  }

  public void openLoadAnimation() {
    // Only records the type; unlike the library, rows are never animated when they appear.
    animationType = ALPHAIN;
  }

  public void openLoadAnimation(int animationType) {
    this.animationType = animationType;
  }

  // header, footer and empty view

  public int getHeaderLayoutCount() {
    return headerView == null ? 0 : 1;
  }

  public int getFooterLayoutCount() {
    return footerView == null ? 0 : 1;
  }

  public int setHeaderView(View header) {
    detach(header);
    headerView = header;
    // as in the library, the list row is a holder layout, so a replaced header shows at once
    if (headerLayout == null) {
      headerLayout = new FrameLayout(header.getContext());
      headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    headerLayout.removeAllViews();
    headerLayout.addView(header);
    notifyDataSetChanged();
    return 0;
  }

  public int setFooterView(View footer) {
    detach(footer);
    footerView = footer;
    notifyDataSetChanged();
    return 0;
  }

  public void removeAllHeaderView() {
    if (headerView != null) {
      headerView = null;
      notifyDataSetChanged();
    }
  }

  public void removeAllFooterView() {
    if (footerView != null) {
      footerView = null;
      notifyDataSetChanged();
    }
  }

  public void setEmptyView(int layoutResId, ViewGroup parent) {
    setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
  }

  public void setEmptyView(View emptyView) {
    if (emptyLayout == null) {
      emptyLayout = new FrameLayout(emptyView.getContext());
      emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
    emptyLayout.removeAllViews();
    detach(emptyView);
    emptyLayout.addView(emptyView);
    notifyDataSetChanged();
  }

  public View getEmptyView() {
    return emptyLayout == null || emptyLayout.getChildCount() == 0 ? null : emptyLayout.getChildAt(0);
  }

  private static void detach(View view) {
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  private boolean showsEmptyView() {
    return emptyLayout != null && mData.isEmpty();
  }

  // load more

  public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
    requestLoadMoreListener = listener;
    loadMoreEnable = true;
    if (loadMoreView == null) {
      loadMoreView = new SimpleLoadMoreView();
    }
    notifyDataSetChanged();
  }

  public void setLoadMoreView(LoadMoreView loadMoreView) {
    this.loadMoreView = loadMoreView;
  }

  private int getLoadMoreViewCount() {
    return requestLoadMoreListener != null && loadMoreEnable && !mData.isEmpty() ? 1 : 0;
  }

  public void loadMoreComplete() {
    loading = false;
    if (loadMoreView != null) {
      loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }
    notifyDataSetChanged();
  }

  public void loadMoreFail() {
    loading = false;
    if (loadMoreView != null) {
      loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }
    notifyDataSetChanged();
  }

  public void loadMoreEnd() {
    loading = false;
    if (loadMoreView != null) {
      loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
    }
    notifyDataSetChanged();
  }

  // adapter

  @Override
  public int getItemCount() {
    if (showsEmptyView()) {
      // While the empty view shows, the header stays and any footer is dropped; the library by
      // default drops both unless setHeaderAndEmpty(true) was called.
      return 1 + getHeaderLayoutCount();
    }
    return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
  }

  /** As the library does: on a grid, the header, footer, empty and loading views take a whole row. */
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
      GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
      grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return isWholeRow(getItemViewType(position)) ? grid.getSpanCount() : items.getSpanSize(position);
        }
      });
    }
  }

  private static boolean isWholeRow(int type) {
    return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
  }

  /** On a staggered grid, the same views take a whole row once shown; the grid then lays them out again. */
  @Override
  public void onViewAttachedToWindow(K holder) {
    super.onViewAttachedToWindow(holder);
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    if (isWholeRow(holder.getItemViewType()) && lp instanceof StaggeredGridLayoutManager.LayoutParams
        && !((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan()) {
      ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
      ((View) holder.itemView.getParent()).requestLayout();
    }
  }

  @Override
  public int getItemViewType(int position) {
    int header = getHeaderLayoutCount();
    if (position < header) {
      return HEADER_VIEW;
    }
    if (showsEmptyView()) {
      return EMPTY_VIEW;
    }
    int index = position - header;
    if (index < mData.size()) {
      return getDefItemViewType(index);
    }
    index -= mData.size();
    return index < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
  }

  protected int getDefItemViewType(int position) {
    return 0;
  }

  @Override
  public K onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    mLayoutInflater = LayoutInflater.from(mContext);
    View view;
    switch (viewType) {
      case HEADER_VIEW:
        view = headerLayout;
        break;
      case FOOTER_VIEW:
        view = footerView;
        break;
      case EMPTY_VIEW:
        view = emptyLayout;
        break;
      case LOADING_VIEW:
        view = getItemView(loadMoreView.getLayoutId(), parent);
        view.setOnClickListener(v -> {
          if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyDataSetChanged();
          }
        });
        break;
      default:
        K holder = onCreateDefViewHolder(parent, viewType);
        bindClicks(holder);
        return holder;
    }
    detach(view);
    return createBaseViewHolder(view);
  }

  protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
    return createBaseViewHolder(getItemView(mLayoutResId, parent));
  }

  protected View getItemView(int layoutResId, ViewGroup parent) {
    return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
  }

  @SuppressWarnings("unchecked")
  protected K createBaseViewHolder(View view) {
    K holder = (K) new BaseViewHolder(view);
    holder.adapter = this;
    return holder;
  }

  private void bindClicks(final K holder) {
    // Click and long-click handlers are always set here, so a listener set after rows exist still
    // hears them; the library sets them only if a listener is already present when the row is
    // made.
    holder.itemView.setOnClickListener(v -> {
      int position = holder.getAdapterPosition() - getHeaderLayoutCount();
      if (onItemClickListener != null && position >= 0) {
        onItemClickListener.onItemClick(this, v, position);
      }
    });
    holder.itemView.setOnLongClickListener(v -> {
      int position = holder.getAdapterPosition() - getHeaderLayoutCount();
      return onItemLongClickListener != null && position >= 0
          && onItemLongClickListener.onItemLongClick(this, v, position);
    });
  }

  @Override
  public void onBindViewHolder(K holder, int position) {
    switch (holder.getItemViewType()) {
      case HEADER_VIEW:
      case FOOTER_VIEW:
      case EMPTY_VIEW:
        return;
      case LOADING_VIEW:
        loadMoreView.convert(holder.itemView);
        if (!loading && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
          loading = true;
          loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
          holder.itemView.post(requestLoadMoreListener::onLoadMoreRequested);
        }
        return;
      default:
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }
  }

  /** The view with viewId in the row of the given data position, or null while that row is not laid out. */
  public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
    if (recyclerView == null) {
      return null;
    }
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
    return holder == null ? null : holder.itemView.findViewById(viewId);
  }

  /**
   * Unlike the library's default footer, which has separate loading, failed and ended views, this
   * one is a single text row, and the fail and end states have no view of their own.
   */
  private static final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
      return android.R.layout.simple_list_item_1;
    }

    @Override
    protected int getLoadingViewId() {
      return android.R.id.text1;
    }

    @Override
    protected int getLoadFailViewId() {
      return View.NO_ID;
    }

    @Override
    protected int getLoadEndViewId() {
      return View.NO_ID;
    }
  }
}
