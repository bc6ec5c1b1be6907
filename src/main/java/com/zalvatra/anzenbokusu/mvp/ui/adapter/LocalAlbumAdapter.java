/*
 * Binds ImageBucket albums to rows. Each row shows a title built from the bucket name and image
 * count, and uses the bucket's first image as the cover. Night mode is read once at construction
 * to pick the placeholder shade.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;

public class LocalAlbumAdapter extends BaseQuickAdapter<ImageBucket,BaseViewHolder> {
  private final boolean isNightMode;

  public LocalAlbumAdapter(){
    super(R.layout.item_local_album,null);
    isNightMode = AppUtils.isNightMode();
  }

  @Override
  protected void convert(BaseViewHolder helper, ImageBucket item) {
    // Null or empty buckets bind nothing, which also guards the get(0) call in loadCover.
    if (item==null || item.bucketList.size() <= 0)
      return;
    setAlbumTitle(helper,item);
    loadCover(helper,item);
  }

  private void setAlbumTitle(BaseViewHolder helper,ImageBucket item){
    int count = item.count;
    String title =item.bucketName;
    if (!TextUtils.isEmpty(title)) {
      // The select_local_dir format takes the name and the count, for example a bucket named
      // Camera holding 12 images; an empty name leaves the text unchanged.
      helper.setText(R.id.dirName,mContext.getString(R.string.select_local_dir,title,count));
    }
  }

  private void loadCover(BaseViewHolder helper,ImageBucket item) {
    if (item.bucketList.get(0)==null)
      return;
    String cover = item.bucketList.get(0).getOriginPath();
    if (!TextUtils.isEmpty(cover)) {
      ImageLoader.with(mContext)
              .load("file://" + cover)
              .placeholder(isNightMode ? R.color.gray_300 : R.color.gray_100)
              .into((ImageView) helper.getView(R.id.folder_name));
    }
  }
}
