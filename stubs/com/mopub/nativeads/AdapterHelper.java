// Stand-in for the MoPub ads SDK's AdapterHelper: builds the view of a native ad. No ad content exists
// here, so it hands back the given view, or an empty one.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdapterHelper {

  private final Context context;

  public AdapterHelper(Context context, int start, int interval) {
    this.context = context;
  }

  public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
    return convertView != null ? convertView : new FrameLayout(context);
  }
}
