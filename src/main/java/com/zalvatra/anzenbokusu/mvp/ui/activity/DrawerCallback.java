package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;

import unnamed.Logger;
import unnamed.SlideDrawer;

class DrawerCallback implements SlideDrawer.SlideListener {

    final SafeBoxActivity activity;

    DrawerCallback(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        FrameLayout maskLayout = activity.maskLayout;
        if (maskLayout != null) {
            // The alpha is 1 - slideOffset, so an offset of 0.25 gives 0.75. At offset 0 the mask
            // is fully opaque.
            maskLayout.setAlpha(1 - slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        Logger.d();
        // Only fragments that exist and have already loaded are reloaded. Fragments that are
        // missing or not yet loaded are skipped.
        RecyclerBinFragment recyclerBinFragment = activity.getRecyclerBinFragment();
        if (recyclerBinFragment != null) {
            if (recyclerBinFragment.loaded) {
                recyclerBinFragment.reload();
            }
        }
        NoteFragment noteFragment = activity.getNoteFragment();
        if (noteFragment != null) {
            if (noteFragment.loaded) {
                noteFragment.reload();
            }
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        Logger.d();
    }
}
