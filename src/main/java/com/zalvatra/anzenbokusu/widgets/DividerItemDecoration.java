package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;

// A full-width divider between list rows.
public class DividerItemDecoration extends ItemDividerDecoration {
  public DividerItemDecoration(Context context, int orientation) {
    super(context, orientation);
  }
}
