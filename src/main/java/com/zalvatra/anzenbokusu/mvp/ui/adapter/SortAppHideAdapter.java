package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.ImageLoader;

/**
 * Draggable list adapter for hidden apps that shows only a name and an icon, with no hide marker.
 */
public class SortAppHideAdapter extends BaseItemDraggableAdapter<HideApp, BaseViewHolder> {
    public SortAppHideAdapter() {
        super(R.layout.fq, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HideApp item) {
        helper.setText(R.id.t8, item.getAppName());
        ImageView appIcon = helper.getView(R.id.ns);
        if (item.getIcon() != null) {
            // Stored icon bytes go to ImageLoader, with the default icon as the placeholder.
            ImageLoader
                    .with(mContext)
                    .load(item.getIcon())
                    .placeholder(R.mipmap.av)
                    .into(appIcon);
        } else {
            appIcon.setImageResource(R.mipmap.av);
        }

        TextView textView = helper.getView(R.id.t8);
        if (textView != null) {
            // Clears any compound drawable, because the shared fq layout may come with a hide
            // marker from other adapters' rows.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
