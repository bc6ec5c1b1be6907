/*
 * Shows SafeBox folders in the home grid-cell layout for reordering by drag, with the drag
 * behavior coming from BaseItemDraggableAdapter. Each cell gets its cover and name, hides the file
 * count and the more button, and shows the drag handle.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ThumbnailUtil;

public class SortSafeBoxAdapter extends BaseItemDraggableAdapter<SafeBox, BaseViewHolder> {

    public SortSafeBoxAdapter() {
        super(R.layout.item_recycler_home_safe_grid, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeBox item) {
        ImageView coverView = helper.getView(R.id.img_cover);
        ThumbnailUtil.loadCover(coverView, item, mContext, true);
        helper.setText(R.id.tv_title, item.getFolderName());
        // setVisible with false makes the count INVISIBLE so it keeps its space, whereas setGone
        // with false removes the more button from the layout.
        helper.setVisible(R.id.tv_number, false);
        //显示拖动手柄
        helper.setVisible(R.id.safe_btn_drag, true);
        helper.setGone(R.id.safe_btn_more_grid, false);
    }
}
