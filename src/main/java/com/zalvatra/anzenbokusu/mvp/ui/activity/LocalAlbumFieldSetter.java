/*
 * Static setters that put an injected presenter and adapter into LocalAlbumActivity; the presenter
 * lands in the field albumPresenter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;
import unnamed.LocalAlbumPresenter;

// Sets the fields the activity component fills on LocalAlbumActivity.
public final class LocalAlbumFieldSetter {
  /**
   * Private because the class only holds static methods.
   */
  private LocalAlbumFieldSetter() {
  }

  public static void injectPresenter(LocalAlbumActivity instance, LocalAlbumPresenter value) {
    instance.albumPresenter = value;
  }

  public static void injectAdapter(LocalAlbumActivity instance, LocalAlbumAdapter value) {
    instance.adapter = value;
  }
}
