/*
 * Shows each SafeBox folder by name alone. The constructor passes layout id 0 to the base adapter
 * and is protected, so only this package or subclasses can create instances.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

public class SelectFolderAdapter extends BaseQuickAdapter<SafeBox, BaseViewHolder> {

    protected SelectFolderAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeBox item) {
        helper.setText(R.id.tv_title, item.getFolderName());
    }
}
