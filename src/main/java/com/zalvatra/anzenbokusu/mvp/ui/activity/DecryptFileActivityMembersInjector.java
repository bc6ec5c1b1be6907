/*
 * Lets dependency injection fill DecryptFileActivity's adapter field; injectAdapter is static and
 * assigns the given DecryptFileAdapter directly.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.MembersInjector;

public final class DecryptFileActivityMembersInjector implements MembersInjector<DecryptFileActivity> {
  public static void injectAdapter(DecryptFileActivity instance, DecryptFileAdapter adapter) {
    instance.adapter = adapter;
  }
}
