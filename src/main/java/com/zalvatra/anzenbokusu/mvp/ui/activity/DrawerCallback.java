/*
 * Listener for a sliding panel on SafeBoxActivity. While the panel slides, the bottom bar fades;
 * when the panel is shown, the recycle-bin and note fragments are asked to refresh.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;

import unnamed.Logger;
import unnamed.GuideHelper;
import unnamed.RefreshEvent2;

class DrawerCallback implements GuideHelper.Listener {

    final SafeBoxActivity activity;

    DrawerCallback(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlide(View view, float slideOffset) {
        View maskLayout = activity.bottomBar;
        if (maskLayout != null) {
            // At offset 0 the bar is opaque and at 1 it is fully transparent; 0.25 gives alpha
            // 0.75.
            maskLayout.setAlpha(1 - slideOffset);
        }
    }

    @Override
    public void onShow(View view) {
        Logger.d();
        RecyclerBinFragment recyclerBinFragment = activity.getRecyclerBinFragment();
        if (recyclerBinFragment != null) {
            // The recycle-bin fragment refreshes only while visible, but the note fragment
            // refreshes whenever its view exists.
            if (recyclerBinFragment.isVisible()) {
                recyclerBinFragment.onEvent(new RefreshEvent2());
            }
        }
        NoteFragment noteFragment = activity.getNoteFragment();
        if (noteFragment != null) {
            if (noteFragment.getView() != null) {
                noteFragment.onEvent(new RefreshEvent2());
            }
        }
    }

    @Override
    public void onDismiss(View view) {
        Logger.d();
    }
}
