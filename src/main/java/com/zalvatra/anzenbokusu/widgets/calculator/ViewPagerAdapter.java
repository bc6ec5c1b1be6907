/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each view is added to the container
 * when its page is created and removed when the page is destroyed. The view itself serves as the
 * page key.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager页面适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
  private List<View> views;

  public ViewPagerAdapter(List<View> list) {
    this.views = list;
  }

  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public Object instantiateItem(ViewGroup viewGroup, int i) {
    View view = views.get(i);
    // The view must have no parent here or addView throws; removal in destroyItem keeps that true
    // for the next instantiation.
    viewGroup.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    viewGroup.removeView(views.get(i));
  }

  @Override
  public boolean isViewFromObject(View view, Object obj) {
    // Identity comparison works because instantiateItem returns the view itself as the key.
    return view == obj;
  }
}
