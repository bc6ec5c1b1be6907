package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

/**
 * The decoy vault the mock-space password opens (the password screen has switched the data layer
 * to the mock space): the vault home with only the safe box and recycle bin in a locked drawer
 * under the same header as the real vault, no lost-file check, and back/exit locking the app.
 */
public class MockSpaceSafeBoxActivity extends SafeBoxActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    mockSpace = true;
    drawerLocked = true;
    isOffline = true;
    skipDatabaseCheck = true;
    isPlainMode = true;
    super.onCreate(savedInstanceState);
  }
}
