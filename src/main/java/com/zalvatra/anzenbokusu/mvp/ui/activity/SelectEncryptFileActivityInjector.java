/*
 * Static setter that writes a SelectEncryptFilePresenter into a SelectEncryptFileActivity's
 * filePresenter field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.SelectEncryptFilePresenter;

public final class SelectEncryptFileActivityInjector {
  public static void injectPresenter(SelectEncryptFileActivity viewer,
      SelectEncryptFilePresenter presenter) {
    viewer.filePresenter = presenter;
  }
}
