/*
 * Binds SafeBox folders to a list with two view types. Type 0 uses a list row whose title combines
 * the folder name and file count. Type 1 uses a grid cell that shows the name and count separately
 * and forwards clicks on its more button. Both types load their cover through ThumbnailUtil.
 * Removing an item updates the backing data and then notifies the adapter position, which is
 * shifted past any header rows.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ThumbnailUtil;
import unnamed.AppUtils;

public class SafeBoxAdapter extends BaseMultiItemQuickAdapter<SafeBox, BaseViewHolder> {

    public SafeBoxAdapter() {
        // Passing null starts the adapter with no data, and rows are supplied later.
        super(null);
        addItemType(0, R.layout.item_recycler_home_safe_list);
        addItemType(1, R.layout.item_recycler_home_safe_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeBox item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_title,
                        mContext.getString(R.string.file_folder_x_x, item.getFolderName(), item.getFileCount()));
                ImageView coverView = helper.getView(R.id.img_cover);
                ThumbnailUtil.loadCover(coverView, item, mContext, false);
                break;
            case 1:
                helper.setText(R.id.tv_title, item.getFolderName());
                helper.setText(R.id.tv_number, mContext.getString(R.string.file_number_x, item.getFileCount()));
                coverView = helper.getView(R.id.img_cover);
                ThumbnailUtil.loadCover(coverView, item, mContext, true);
                helper.addOnClickListener(R.id.safe_btn_more_grid);
                // The dark icon is set only in night mode; otherwise the grid layout's own icon
                // stays.
                if (AppUtils.isNightMode()) {
                    helper.setImageResource(R.id.safe_btn_more_grid, R.drawable.ic_safe_more_dark);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void remove(int position) {
        mData.remove(position);
        // Adding the header count maps a data index to its adapter position, so index 2 with one
        // header notifies position 3.
        notifyItemRemoved(position + getHeaderLayoutCount());
    }
}
