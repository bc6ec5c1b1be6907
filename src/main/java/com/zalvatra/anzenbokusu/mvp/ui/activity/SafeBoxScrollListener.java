/*
 * Hides the floating action menu while the list scrolls down and shows it when scrolling up.
 * Hiding makes every fab container child except the last transparent and cancels any pending
 * fade-in. Showing uses a shared handler and a runnable built once to restore their opacity 500 ms
 * later. That runnable re-posts itself every 500 ms until scrolling is idle.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

class SafeBoxScrollListener extends RecyclerView.OnScrollListener {
    final SafeBoxActivity activity;

    SafeBoxScrollListener(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && activity.fabMenu.getVisibility() == View.VISIBLE) {
            // The bound is one less than the child count, so the last child keeps its alpha. With
            // four children, indices 0 to 2 are faded.
            for (int m = 0; m < activity.fabContainer.getChildCount() - 1; m++) {
                activity.fabContainer.getChildAt(m).setAlpha(0);
            }
            activity.fabMenu.hide();

            if (activity.handler != null) {
                activity.handler.removeCallbacks(activity.hideRunnable);
            }
        } else if (dy < 0 && activity.fabMenu.getVisibility() != View.VISIBLE) {
            // With the drawer locked the menu stays hidden but the fade-in is still scheduled. The
            // runnable then does nothing because the menu is not visible.
            if (!activity.drawerLocked) activity.fabMenu.show();

            if (activity.handler == null) {
                activity.handler = new Handler();
            }
            // The same runnable instance is reused, so removeCallbacks in the hide branch can
            // cancel whatever was posted here.
            if (activity.hideRunnable == null) {
                activity.hideRunnable = () -> {
                    if (activity.fabMenu.getVisibility() == View.VISIBLE) {
                        if (activity.mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            // Still scrolling: try the fade-in again later.
                            activity.handler.postDelayed(activity.hideRunnable, 500L);
                            return;
                        }
                        for (int n = 0; n < activity.fabContainer.getChildCount() - 1; n++) {
                            activity.fabContainer.getChildAt(n).setAlpha(1.0f);
                        }
                    }
                };
            }
            activity.handler.postDelayed(activity.hideRunnable, 500L);// 500是滑动停止之后多久淡显
        }
    }
}
