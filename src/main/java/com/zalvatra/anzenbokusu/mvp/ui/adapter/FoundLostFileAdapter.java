/*
 * Shows a list of plain strings, putting each one into the item_lost_file text view of the layout
 * passed to the constructor.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;

import java.util.List;

public class FoundLostFileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public FoundLostFileAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_lost_file, item);
    }
}
