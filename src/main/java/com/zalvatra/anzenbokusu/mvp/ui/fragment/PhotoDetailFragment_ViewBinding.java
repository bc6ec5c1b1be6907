/*
 * Connects PhotoDetailFragment's progress view to the inflated layout and adds it to the bindings
 * the parent binding makes. The constructor calls super first and then assigns mProgressGroup;
 * unbind clears that field before letting super.unbind clear the parent's bindings.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class PhotoDetailFragment_ViewBinding extends BasePhotoDetailFragment_ViewBinding {
    /**
     * Kept separate from the parent's reference and nulled on unbind.
     */
    private PhotoDetailFragment target2;

    public PhotoDetailFragment_ViewBinding(PhotoDetailFragment target, View source) {
        super(target, source);

        this.target2 = target;

        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'mProgressGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PhotoDetailFragment target = this.target2;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;

        target.mProgressGroup = null;

        super.unbind();
    }
}
