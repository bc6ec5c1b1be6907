/*
 * Shows a list of drawable resource ids as calculator theme previews, loading each id into
 * background_iv through ImageLoader with the context given at construction.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;

import java.util.List;

import com.zalvatra.anzenbokusu.utils.ImageLoader;

public class CalculatorThemeSelectAdapter extends
                                          BaseQuickAdapter<Integer, BaseViewHolder> {

  private Context context;

  public CalculatorThemeSelectAdapter(Context context, List<Integer> data) {
    super(R.layout.item_calculator_theme, data);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, Integer item) {
    ImageView imageView = helper.getView(R.id.background_iv);
    // If loading the resource fails, the view shows the image_place_holder colour instead.
    ImageLoader.withContext(context).loadResource(item).error(R.color.image_place_holder)
        .into(imageView);
  }
}
