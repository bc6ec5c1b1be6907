/*
 * Shows theme previews, loading each image from its resource id. The theme whose resource name
 * equals selectedResName is marked with an accent-tinted check. Accent color and night mode are
 * read once in the constructor. setSelectedResName only stores the name and notifies nothing, so
 * rows already drawn keep their old mark until they are bound again.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.Theme;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.List;
import unnamed.AppUtils;

public class ThemeAdapter extends BaseQuickAdapter<Theme, BaseViewHolder> {
    private String selectedResName;
    private int accentColor;
    private boolean nightMode;

    public ThemeAdapter(List<Theme> themes, String resName) {
        super(R.layout.item_recycler_theme_select, themes);
        this.selectedResName = resName;
        accentColor = PrefUtils.getInt("accent_color",
                App.getAppContext().getResources().getColor(R.color.colorAccent));
        nightMode = AppUtils.isNightMode();
    }

    public void setSelectedResName(String selectedResName) {
        this.selectedResName = selectedResName;
    }

    @Override
    protected void convert(BaseViewHolder helper, Theme item) {
        ImageLoader.with(mContext)
                .load(item.getResId())
                .placeholder(nightMode ? R.color.image_placeholder_dark : R.color.image_placeholder)
                .into((ImageView) helper.getView(R.id.img_icon));
        ImageView imgSelected = helper.getView(R.id.theme_img_selected);
        // equals is called on the stored name, so selectedResName must be non-null; an item whose
        // resName matches it gets the mark.
        if (selectedResName.equals(item.getResName())) {
            imgSelected.setImageResource(R.drawable.ic_theme_selected);
            imgSelected.setColorFilter(accentColor);
        } else {
            // Resource 0 clears the image, so a recycled row does not keep a previous theme's
            // mark.
            imgSelected.setImageResource(0);
        }
    }
}
