/*
 * Builds all drawer views once, in the constructor: a full-size FrameLayout overlay, hidden until
 * open(), holds a ScrollView with a vertical panel of the header view and the entry views.
 * byPosition maps each entry's position to its GuidePage, and selectedPosition holds the current
 * one. refreshItems() rebinds every entry so that only the one at selectedPosition, if any, shows
 * as selected. Taps and showGuideAt() change the selection, while open() and close() switch the
 * overlay's visibility and report to the Listener.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

/**
 * The side drawer of the vault screen: a panel at the start edge over the content, with the
 * header and the entries. Positions count the header as 0 when there is one, so the first entry
 * is then 1. A tap on a page/action entry selects it and is reported with its position.
 */
public class GuideHelper {

  public interface Listener {
    void onSlide(View view, float offset);

    void onShow(View view);

    void onDismiss(View view);
  }

  /**
   * Told when an entry is tapped.
   */
  public interface OnItemClickListener {
    boolean onItemClick(View view, int position, GuidePage item);
  }

  private final Activity activity;
  private final FrameLayout overlay;
  private final LinearLayout panel;
  private final List<GuidePage> items;
  private final DrawerHeader header;
  private final Listener listener;
  private final OnItemClickListener itemClickListener;
  private final boolean closeOnItemClick;
  /**
   * Holds only entries, keyed by position. The header is never stored here, so with a header
   * position 0 maps to nothing.
   */
  private final SparseArray<GuidePage> byPosition = new SparseArray<>();
  private int selectedPosition;

  GuideHelper(Activity activity, ViewGroup root, boolean maskVisible, boolean closeOnItemClick,
              List<GuidePage> items, DrawerHeader header, Listener listener,
              OnItemClickListener itemClickListener) {
    this.activity = activity;
    this.items = items;
    this.header = header;
    this.listener = listener;
    this.itemClickListener = itemClickListener;
    this.closeOnItemClick = closeOnItemClick;

    overlay = new FrameLayout(activity);
    overlay.setVisibility(View.GONE);
    // Being clickable, the overlay takes touches so they do not reach the views beneath it.
    overlay.setClickable(true);
    if (maskVisible) {
      // ARGB black at partial alpha dims the content behind the panel.
      overlay.setBackgroundColor(0x66000000);
    }
    // a tap beside the panel closes the drawer
    overlay.setOnClickListener(v -> close());

    panel = new LinearLayout(activity);
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setBackgroundColor(0xFFFFFFFF);
    // The clickable panel consumes its own taps, so they never reach the overlay's listener and
    // close the drawer.
    panel.setClickable(true);
    int offset = 0;
    if (header != null) {
      panel.addView(header.getView());
      offset = 1;
    }
    for (int i = 0; i < items.size(); i++) {
      final GuidePage item = items.get(i);
      // For example, with a header, items 0, 1 and 2 get positions 1, 2 and 3.
      final int position = i + offset;
      byPosition.put(position, item);
      View view = item.createView(activity);
      if (item.isSelectable()) {
        view.setOnClickListener(v -> onItemClick(v, position, item));
        // A long press runs the same handler; its return value tells the platform whether the long
        // click was consumed.
        view.setOnLongClickListener(v -> onItemClick(v, position, item));
      }
      panel.addView(view);
    }
    // The selection starts on the first entry's position: 1 with a header, 0 without.
    selectedPosition = offset;
    refreshItems();

    ScrollView scrollView = new ScrollView(activity);
    scrollView.addView(panel);
    // The width is the smaller of 300dp and five sixths of the screen width; on a 1080px screen
    // that is at most 900px.
    int width = Math.min(DrawerItem.dp(activity, 300),
        activity.getResources().getDisplayMetrics().widthPixels * 5 / 6);
    overlay.addView(scrollView, new FrameLayout.LayoutParams(width,
        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    // With no ViewGroup root the overlay is built but never attached, so open() shows nothing.
    if (root != null) {
      root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  private boolean onItemClick(View view, int position, GuidePage item) {
    selectedPosition = position;
    refreshItems();
    if (closeOnItemClick) {
      close();
    }
    // Returns true when no listener is set, so the long click counts as handled.
    return itemClickListener == null || itemClickListener.onItemClick(view, position, item);
  }

  private void refreshItems() {
    for (int i = 0; i < byPosition.size(); i++) {
      byPosition.valueAt(i).bindView(activity, byPosition.keyAt(i) == selectedPosition);
    }
  }

  public View getHeaderView() {
    return header == null ? null : header.getView();
  }

  public GuidePage getDrawerItem(long id) {
    for (GuidePage item : items) {
      if (item.getId() == id) {
        return item;
      }
    }
    return null;
  }

  /**
   * Shows the item's changed title, icon or colour.
   */
  public void updateItem(GuidePage item) {
    // indexOfValue compares by identity, so only the same GuidePage instance is found; any other
    // item is ignored.
    int index = byPosition.indexOfValue(item);
    if (index >= 0) {
      item.bindView(activity, byPosition.keyAt(index) == selectedPosition);
    }
  }

  public void open() {
    if (isOpen()) {
      return;
    }
    // Brought to the front so it draws above sibling views added to the root later.
    overlay.bringToFront();
    overlay.setVisibility(View.VISIBLE);
    if (listener != null) {
      listener.onSlide(panel, 1f);
      listener.onShow(panel);
    }
  }

  public void close() {
    if (!isOpen()) {
      return;
    }
    overlay.setVisibility(View.GONE);
    if (listener != null) {
      listener.onSlide(panel, 0f);
      listener.onDismiss(panel);
    }
  }

  public boolean isOpen() {
    return overlay.getVisibility() == View.VISIBLE;
  }

  /**
   * Marks the entry at the position as the current page, without reporting a tap.
   */
  public void showGuideAt(int position) {
    // Positions with no entry, such as the header's 0, are ignored.
    if (byPosition.get(position) != null) {
      selectedPosition = position;
      refreshItems();
    }
  }

  public boolean isGuideShowing() {
    return isOpen();
  }

  public void dismissGuide() {
    close();
  }

  /**
   * Position of the current page entry.
   */
  public int getCurrentSafeBoxId() {
    // Returns the selected position, not an entry id.
    return selectedPosition;
  }

  public int getCurrentSelectedPosition() {
    return selectedPosition;
  }
}
