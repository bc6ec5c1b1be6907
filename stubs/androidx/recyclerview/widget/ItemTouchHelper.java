// Stand-in for androidx.recyclerview.widget.ItemTouchHelper: drag-to-reorder and swipe-to-dismiss on a
// RecyclerView, asking its Callback which moves are allowed and telling it of each move and swipe.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
  public static final int UP = 1;
  public static final int DOWN = 1 << 1;
  public static final int LEFT = 1 << 2;
  public static final int RIGHT = 1 << 3;
  public static final int START = LEFT << 2;
  public static final int END = RIGHT << 2;
  public static final int ACTION_STATE_IDLE = 0;
  public static final int ACTION_STATE_SWIPE = 1;
  public static final int ACTION_STATE_DRAG = 2;
  public static final int ANIMATION_TYPE_SWIPE_SUCCESS = 1 << 1;
  public static final int ANIMATION_TYPE_SWIPE_CANCEL = 1 << 2;
  public static final int ANIMATION_TYPE_DRAG = 1 << 3;

  static final int DIRECTION_FLAG_COUNT = 8;
  static final int ACTION_MODE_IDLE_MASK = (1 << DIRECTION_FLAG_COUNT) - 1;
  static final int ACTION_MODE_SWIPE_MASK = ACTION_MODE_IDLE_MASK << DIRECTION_FLAG_COUNT;
  static final int ACTION_MODE_DRAG_MASK = ACTION_MODE_SWIPE_MASK << DIRECTION_FLAG_COUNT;

  final Callback mCallback;
  RecyclerView mRecyclerView;
  RecyclerView.ViewHolder mSelected;
  int mActionState = ACTION_STATE_IDLE;
  private float mInitialX;
  private float mInitialY;
  private float mDx;
  private float mDy;
  private float mLastX;
  private float mLastY;
  private int mSlop;
  private int mActivePointerId = -1;
  private GestureDetector mGestureDetector;

  private final RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
      mGestureDetector.onTouchEvent(e);
      int action = e.getActionMasked();
      if (action == MotionEvent.ACTION_DOWN) {
        mActivePointerId = e.getPointerId(0);
        mInitialX = mLastX = e.getX();
        mInitialY = mLastY = e.getY();
      } else if (action == MotionEvent.ACTION_MOVE && mSelected == null) {
        checkSwipe(e);
      } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        mActivePointerId = -1;
        select(null, ACTION_STATE_IDLE);
      }
      return mSelected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
      mGestureDetector.onTouchEvent(e);
      if (mSelected == null) {
        return;
      }
      switch (e.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
          mLastX = e.getX();
          mLastY = e.getY();
          updateDxDy();
          if (mActionState == ACTION_STATE_DRAG) {
            moveIfNecessary(mSelected);
          }
          applyTranslation();
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          mActivePointerId = -1;
          select(null, ACTION_STATE_IDLE);
          break;
        default:
          break;
      }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      if (disallowIntercept) {
        select(null, ACTION_STATE_IDLE);
      }
    }
  };

  public ItemTouchHelper(Callback callback) {
    mCallback = callback;
  }

  public void attachToRecyclerView(RecyclerView recyclerView) {
    if (mRecyclerView == recyclerView) {
      return;
    }
    if (mRecyclerView != null) {
      mRecyclerView.removeItemDecoration(this);
      mRecyclerView.removeOnItemTouchListener(mOnItemTouchListener);
      mRecyclerView.removeOnChildAttachStateChangeListener(this);
      select(null, ACTION_STATE_IDLE);
    }
    mRecyclerView = recyclerView;
    if (recyclerView != null) {
      mSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
      recyclerView.addItemDecoration(this);
      recyclerView.addOnItemTouchListener(mOnItemTouchListener);
      recyclerView.addOnChildAttachStateChangeListener(this);
      mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
          return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
          if (!mCallback.isLongPressDragEnabled() || mSelected != null) {
            return;
          }
          View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
          if (child == null) {
            return;
          }
          RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
          if (vh != null && mCallback.hasDragFlag(mRecyclerView, vh)) {
            mInitialX = mLastX = e.getX();
            mInitialY = mLastY = e.getY();
            mDx = mDy = 0;
            select(vh, ACTION_STATE_DRAG);
          }
        }
      });
    }
  }

  public void startDrag(RecyclerView.ViewHolder viewHolder) {
    if (mRecyclerView == null || !mCallback.hasDragFlag(mRecyclerView, viewHolder)
        || viewHolder.itemView.getParent() != mRecyclerView) {
      return;
    }
    mDx = mDy = 0;
    select(viewHolder, ACTION_STATE_DRAG);
  }

  public void startSwipe(RecyclerView.ViewHolder viewHolder) {
    if (mRecyclerView == null || !mCallback.hasSwipeFlag(mRecyclerView, viewHolder)
        || viewHolder.itemView.getParent() != mRecyclerView) {
      return;
    }
    mDx = mDy = 0;
    select(viewHolder, ACTION_STATE_SWIPE);
  }

  private void checkSwipe(MotionEvent e) {
    if (!mCallback.isItemViewSwipeEnabled() || mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
      return;
    }
    float dx = e.getX() - mInitialX;
    float dy = e.getY() - mInitialY;
    if (Math.abs(dx) < mSlop && Math.abs(dy) < mSlop) {
      return;
    }
    View child = mRecyclerView.findChildViewUnder(mInitialX, mInitialY);
    if (child == null) {
      return;
    }
    RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
    int flags = mCallback.getAbsoluteMovementFlags(mRecyclerView, vh);
    int swipeFlags = (flags & ACTION_MODE_SWIPE_MASK) >> DIRECTION_FLAG_COUNT;
    boolean ok = Math.abs(dx) > Math.abs(dy)
        ? (dx < 0 && (swipeFlags & LEFT) != 0) || (dx > 0 && (swipeFlags & RIGHT) != 0)
        : (dy < 0 && (swipeFlags & UP) != 0) || (dy > 0 && (swipeFlags & DOWN) != 0);
    if (ok) {
      mDx = mDy = 0;
      mLastX = e.getX();
      mLastY = e.getY();
      select(vh, ACTION_STATE_SWIPE);
    }
  }

  private void updateDxDy() {
    mDx = mLastX - mInitialX;
    mDy = mLastY - mInitialY;
    int flags = mCallback.getAbsoluteMovementFlags(mRecyclerView, mSelected);
    int dirs = mActionState == ACTION_STATE_DRAG ? (flags & ACTION_MODE_DRAG_MASK) >> (2 * DIRECTION_FLAG_COUNT)
        : (flags & ACTION_MODE_SWIPE_MASK) >> DIRECTION_FLAG_COUNT;
    if ((dirs & (LEFT | RIGHT)) == 0) {
      mDx = 0;
    }
    if ((dirs & (UP | DOWN)) == 0) {
      mDy = 0;
    }
  }

  private void applyTranslation() {
    if (mSelected == null) {
      return;
    }
    mCallback.onChildDraw(new Canvas(), mRecyclerView, mSelected, mDx, mDy, mActionState, true);
    mRecyclerView.invalidate();
  }

  void select(RecyclerView.ViewHolder selected, int actionState) {
    if (selected == mSelected && actionState == mActionState) {
      return;
    }
    RecyclerView.ViewHolder previous = mSelected;
    int previousState = mActionState;
    if (previous != null) {
      if (previousState == ACTION_STATE_SWIPE && previous.itemView.getParent() != null) {
        int dir = swipeDirection(previous);
        if (dir != 0) {
          mSelected = null;
          mActionState = actionState;
          mCallback.clearView(mRecyclerView, previous);
          mCallback.onSwiped(previous, dir);
          finishSelect(selected, actionState);
          return;
        }
      }
      mSelected = null;
      mCallback.clearView(mRecyclerView, previous);
    }
    finishSelect(selected, actionState);
  }

  private void finishSelect(RecyclerView.ViewHolder selected, int actionState) {
    mSelected = selected;
    mActionState = selected == null ? ACTION_STATE_IDLE : actionState;
    if (selected != null && mRecyclerView.getParent() != null) {
      mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
    }
    mCallback.onSelectedChanged(selected, mActionState);
    mRecyclerView.invalidate();
  }

  private int swipeDirection(RecyclerView.ViewHolder vh) {
    int flags = mCallback.getAbsoluteMovementFlags(mRecyclerView, vh);
    int swipeFlags = (flags & ACTION_MODE_SWIPE_MASK) >> DIRECTION_FLAG_COUNT;
    float threshold = mCallback.getSwipeThreshold(vh);
    if (Math.abs(mDx) >= Math.abs(mDy)) {
      if (Math.abs(mDx) >= mRecyclerView.getWidth() * threshold && mDx != 0) {
        int dir = mDx > 0 ? RIGHT : LEFT;
        return (swipeFlags & dir) != 0 ? dir : 0;
      }
    } else if (Math.abs(mDy) >= mRecyclerView.getHeight() * threshold) {
      int dir = mDy > 0 ? DOWN : UP;
      return (swipeFlags & dir) != 0 ? dir : 0;
    }
    return 0;
  }

  /** While dragging, swaps with the item whose middle the dragged view has crossed. */
  void moveIfNecessary(RecyclerView.ViewHolder viewHolder) {
    View dragged = viewHolder.itemView;
    float cx = dragged.getLeft() + mDx + dragged.getWidth() / 2f;
    float cy = dragged.getTop() + mDy + dragged.getHeight() / 2f;
    View over = null;
    for (int i = mRecyclerView.getChildCount() - 1; i >= 0; i--) {
      View child = mRecyclerView.getChildAt(i);
      if (child != dragged && cx >= child.getLeft() && cx <= child.getRight() && cy >= child.getTop()
          && cy <= child.getBottom()) {
        over = child;
        break;
      }
    }
    if (over == null) {
      return;
    }
    RecyclerView.ViewHolder target = mRecyclerView.getChildViewHolder(over);
    if (target == null || !mCallback.canDropOver(mRecyclerView, viewHolder, target)) {
      return;
    }
    int fromPos = viewHolder.getAdapterPosition();
    int toPos = target.getAdapterPosition();
    if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) {
      return;
    }
    if (mCallback.onMove(mRecyclerView, viewHolder, target)) {
      int oldLeft = dragged.getLeft();
      int oldTop = dragged.getTop();
      mCallback.onMoved(mRecyclerView, viewHolder, fromPos, target, toPos, over.getLeft(), over.getTop());
      // The dragged view takes the target's place: keep it under the finger.
      mInitialX += over.getLeft() - oldLeft;
      mInitialY += over.getTop() - oldTop;
      updateDxDy();
    }
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (mSelected != null) {
      mCallback.onChildDrawOver(c, parent, mSelected, mDx, mDy, mActionState, true);
    }
  }

  @Override
  public void onChildViewAttachedToWindow(View view) {
  }

  @Override
  public void onChildViewDetachedFromWindow(View view) {
    if (mSelected != null && mSelected.itemView == view) {
      select(null, ACTION_STATE_IDLE);
    }
  }

  public abstract static class Callback {
    public static final int DEFAULT_DRAG_ANIMATION_DURATION = 200;
    public static final int DEFAULT_SWIPE_ANIMATION_DURATION = 250;
    private static final int ABS_HORIZONTAL_DIR_FLAGS = LEFT | RIGHT | ((LEFT | RIGHT) << DIRECTION_FLAG_COUNT)
        | ((LEFT | RIGHT) << (2 * DIRECTION_FLAG_COUNT));
    private static final int RELATIVE_DIR_FLAGS = START | END | ((START | END) << DIRECTION_FLAG_COUNT)
        | ((START | END) << (2 * DIRECTION_FLAG_COUNT));

    public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
        RecyclerView.ViewHolder target);

    public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

    public static int makeMovementFlags(int dragFlags, int swipeFlags) {
      return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
          | makeFlag(ACTION_STATE_DRAG, dragFlags);
    }

    public static int makeFlag(int actionState, int directions) {
      return directions << (actionState * DIRECTION_FLAG_COUNT);
    }

    public static int convertToRelativeDirection(int flags, int layoutDirection) {
      int masked = flags & ABS_HORIZONTAL_DIR_FLAGS;
      if (masked == 0) {
        return flags;
      }
      flags &= ~masked;
      if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
        return flags | (masked << 2);
      }
      return flags | ((masked << 1) & ~ABS_HORIZONTAL_DIR_FLAGS) | (((masked << 1) & ABS_HORIZONTAL_DIR_FLAGS) << 2);
    }

    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
      int masked = flags & RELATIVE_DIR_FLAGS;
      if (masked == 0) {
        return flags;
      }
      flags &= ~masked;
      if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
        return flags | (masked >> 2);
      }
      return flags | ((masked >> 1) & ~RELATIVE_DIR_FLAGS) | (((masked >> 1) & RELATIVE_DIR_FLAGS) >> 2);
    }

    final int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return convertToAbsoluteDirection(getMovementFlags(recyclerView, viewHolder), recyclerView.getLayoutDirection());
    }

    boolean hasDragFlag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return (getAbsoluteMovementFlags(recyclerView, viewHolder) & ACTION_MODE_DRAG_MASK) != 0;
    }

    boolean hasSwipeFlag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return (getAbsoluteMovementFlags(recyclerView, viewHolder) & ACTION_MODE_SWIPE_MASK) != 0;
    }

    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
        RecyclerView.ViewHolder target) {
      return true;
    }

    public boolean isLongPressDragEnabled() {
      return true;
    }

    public boolean isItemViewSwipeEnabled() {
      return true;
    }

    public int getBoundingBoxMargin() {
      return 0;
    }

    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
      return .5f;
    }

    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
      return .5f;
    }

    public float getSwipeEscapeVelocity(float defaultValue) {
      return defaultValue;
    }

    public float getSwipeVelocityThreshold(float defaultValue) {
      return defaultValue;
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
        RecyclerView.ViewHolder target, int toPos, int x, int y) {
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      viewHolder.itemView.setTranslationX(0f);
      viewHolder.itemView.setTranslationY(0f);
    }

    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
        float dY, int actionState, boolean isCurrentlyActive) {
      viewHolder.itemView.setTranslationX(dX);
      viewHolder.itemView.setTranslationY(dY);
    }

    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
        float dY, int actionState, boolean isCurrentlyActive) {
    }

    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx,
        float animateDy) {
      return animationType == ANIMATION_TYPE_DRAG ? DEFAULT_DRAG_ANIMATION_DURATION
          : DEFAULT_SWIPE_ANIMATION_DURATION;
    }

    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds,
        int totalSize, long msSinceStartScroll) {
      return 0;
    }
  }

  public abstract static class SimpleCallback extends Callback {
    private int mDefaultSwipeDirs;
    private int mDefaultDragDirs;

    public SimpleCallback(int dragDirs, int swipeDirs) {
      mDefaultSwipeDirs = swipeDirs;
      mDefaultDragDirs = dragDirs;
    }

    public void setDefaultSwipeDirs(int defaultSwipeDirs) {
      mDefaultSwipeDirs = defaultSwipeDirs;
    }

    public void setDefaultDragDirs(int defaultDragDirs) {
      mDefaultDragDirs = defaultDragDirs;
    }

    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return mDefaultSwipeDirs;
    }

    public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return mDefaultDragDirs;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder));
    }
  }
}
