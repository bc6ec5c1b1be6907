/*
 * Binds bookmarks into item_bookmark rows, showing the name and an icon decoded from the
 * bookmark's stored bytes, or a default bookmark image when there are none.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;

public class BookmarkAdapter extends
    BaseQuickAdapter<Bookmark, BaseViewHolder> {

  Activity activity;

  BookmarkAdapter() {
    super(R.layout.item_bookmark, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, Bookmark item) {
    helper.setText(R.id.name_tv, item.getName());
    ImageView iconIv = helper.getView(R.id.icon_iv);
    if (item.getIcon() != null) {
      // The whole byte array is decoded again on every bind, with no caching.
      iconIv.setImageBitmap(BitmapFactory.decodeByteArray(item.getIcon(), 0, item.getIcon().length));
    } else {
      iconIv.setImageResource(R.mipmap.ic_bookmark_default);
    }
  }
}
