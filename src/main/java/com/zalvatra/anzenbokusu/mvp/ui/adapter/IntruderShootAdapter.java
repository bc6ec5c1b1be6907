/*
 * Binds IntruderShoot records to rows that show the shoot time, the error message and the captured
 * image. Rows whose record is not yet seen get red text, and seen rows use a theme text color
 * chosen by night mode.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;

public class IntruderShootAdapter extends BaseQuickAdapter<IntruderShoot, BaseViewHolder> {
  /**
   * Used for both resource lookup and image loading in convert, so it has to be set before any row
   * binds.
   */
  Context context;
  private final boolean isNightMode;

  public IntruderShootAdapter() {
    super(R.layout.intruder_shooting_layout, null);
    isNightMode = AppUtils.isNightMode();
  }

  @Override
  protected void convert(BaseViewHolder helper, IntruderShoot item) {
    helper.setText(R.id.tv_shoot_time, item.getShootTime())
            .setText(R.id.tv_shoot_status, item.getErrorMsg());

    int color=context.getResources().getColor(isNightMode ? R.color.textColorSecondary : R.color.textColorPrimary);
    // isSee false turns both texts red, which marks records the user has not viewed.
    helper.setTextColor(R.id.tv_shoot_time, item.isSee() ? color : Color.RED);
    helper.setTextColor(R.id.tv_shoot_status, item.isSee() ?color : Color.RED);

    ImageLoader.with(context)
            .load(item.getImagePath())
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .placeholder(isNightMode ? R.color.gray_300 : R.color.gray_100)
            .into((ImageView) helper.getView(R.id.pic_shoot));
  }
}
