/*
 * Two static setters write a presenter and an adapter straight into DirectoryFileActivity's
 * fields; the presenter goes into the field named directoryLoader.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;
import unnamed.DirectoryFilePresenter;

// Sets the fields the activity component fills on DirectoryFileActivity.
public final class DirectoryFileFieldSetter {
  /**
   * Private so the class is never instantiated.
   */
  private DirectoryFileFieldSetter() {
  }

  public static void injectPresenter(DirectoryFileActivity instance, DirectoryFilePresenter value) {
    instance.directoryLoader = value;
  }

  public static void injectAdapter(DirectoryFileActivity instance, DirectoryFileAdapter value) {
    instance.adapter = value;
  }
}
