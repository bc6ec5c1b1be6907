package com.zalvatra.anzenbokusu;

import android.app.Application;
import android.content.Context;

import unnamed.ApplicationComponent;

/**
 * The Application class. getAppContext, getContext and getInstance all return the application
 * itself, which the static helpers (preferences, database, toasts) use as their context.
 */
public class App extends Application {
  private static App instance;

  /** Set once setup is done or the vault is opened without a lock. */
  private static volatile boolean ready;
  /** Set when the vault is opened with the password. */
  private static volatile boolean unlocked;
  /** True while the vault's main screen runs; a lock screen started over it returns to it. */
  private static volatile boolean running;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }

  public static App getInstance() {
    return instance;
  }

  public static Context getAppContext() {
    return instance;
  }

  public static Context getContext() {
    return instance;
  }

  /** The app-level component: its context() is the application itself. */
  public static ApplicationComponent getAppComponent() {
    return () -> instance;
  }

  public static void setReady(boolean value) {
    ready = value;
    if (value) {
      running = true;
    }
  }

  public static void setUnlocked(boolean value) {
    unlocked = value;
    if (value) {
      running = true;
    }
  }

  public static void setRunning(boolean value) {
    running = value;
  }

  /** True while a lock screen covers the running vault, so unlocking returns to it. */
  public static boolean isUnlocking() {
    return running && (ready || unlocked);
  }

  public static boolean isLockScreenMode() {
    return isUnlocking();
  }
}
