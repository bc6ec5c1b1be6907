/*
 * Fills item_app_recommend rows from AppRecommend entries: name, package name, download size with
 * an "M" suffix (12 shows as "12M"), description and an icon. The night-mode flag is read once at
 * construction and picks the error placeholder colour for every later bind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;

import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;

public class AppRecommendAdapter extends
                                 BaseQuickAdapter<AppRecommend, BaseViewHolder> {

  private boolean nightMode = AppUtils.isNightMode();
  /**
   * Passed to ImageLoader for URL icons; nothing in this class sets it.
   */
  Activity activity;

  public AppRecommendAdapter() {
    super(R.layout.item_app_recommend, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, AppRecommend item) {
    helper.setText(R.id.name_tv, item.getAppName());
    helper.setText(R.id.package_name_tv, item.getPackageName());
    helper.setText(R.id.size_tv, item.getDownloadSize() + "M");
    helper.setText(R.id.description_tv, item.getDescription());
    // A non-empty URL wins over the resource id; with an empty URL and an id of 0 the icon view is
    // left untouched.
    if (!TextUtils.isEmpty(item.getIconUrl())) {
      ImageLoader.withActivity(activity).loadUrl(item.getIconUrl())
          .error(nightMode ? R.color.image_place_holder_dark
              : R.color.image_place_holder)
          .into((ImageView) helper.getView(R.id.icon_iv));
    } else if (item.getIconId() != 0) {
      helper.setImageResource(R.id.icon_iv, item.getIconId());
    }
  }
}
