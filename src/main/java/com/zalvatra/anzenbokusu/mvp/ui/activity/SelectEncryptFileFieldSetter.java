/*
 * Static helper that stores a SelectEncryptFilePresenter in the filePresenter field of a
 * SelectEncryptFileActivity instance.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.SelectEncryptFilePresenter;

public final class SelectEncryptFileFieldSetter {
  public static void injectPresenter(SelectEncryptFileActivity instance,
      SelectEncryptFilePresenter presenter) {
    instance.filePresenter = presenter;
  }
}
