// Stand-in for the MoPub ads SDK's ViewBinder: names the layout a native ad is drawn into.
package com.mopub.nativeads;

public class ViewBinder {

  final int layoutId;

  ViewBinder(int layoutId) {
    this.layoutId = layoutId;
  }

  public static class Builder {

    private final int layoutId;

    public Builder(int layoutId) {
      this.layoutId = layoutId;
    }

    public ViewBinder build() {
      return new ViewBinder(layoutId);
    }
  }
}
