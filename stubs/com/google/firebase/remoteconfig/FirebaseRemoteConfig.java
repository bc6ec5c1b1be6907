// Stand-in for Firebase Remote Config: serves the in-app defaults set through setDefaults /
// setDefaultsAsync (an XML resource of <entry><key>/<value> pairs, as the real one reads). There is
// no Remote Config server here: fetchAndActivate completes at once and changes nothing (result false).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

  private static final String TAG = "FirebaseRemoteConfig";
  private static FirebaseRemoteConfig instance;

  private final Map<String, String> defaults = new HashMap<>();
  private FirebaseRemoteConfigSettings settings;

  /**
   * Unlike Firebase, where getInstance needs an initialized default FirebaseApp, this stub creates
   * one process-wide instance on first use with no app setup.
   */
  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    // The settings are only stored, since nothing here fetches, so the minimum fetch interval that
    // Firebase throttles fetches with has no effect.
    this.settings = settings;
  }

  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    setConfigSettings(settings);
    return Tasks.forResult(null);
  }

  public void setDefaults(int resourceId) {
    Map<String, String> values = readDefaults(resourceId);
    synchronized (defaults) {
      defaults.clear();
      defaults.putAll(values);
    }
  }

  public Task<Void> setDefaultsAsync(int resourceId) {
    setDefaults(resourceId);
    return Tasks.forResult(null);
  }

  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  public String getString(String key) {
    synchronized (defaults) {
      String value = defaults.get(key);
      return value == null ? "" : value;
    }
  }

  // Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
  private static Map<String, String> readDefaults(int resourceId) {
    Map<String, String> values = new HashMap<>();
    Application app = ActivityThread.currentApplication();
    if (app == null) {
      return values;
    }
    try (XmlResourceParser parser = app.getResources().getXml(resourceId)) {
      String tag = null;
      String key = null;
      String value = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.TEXT) {
          if ("key".equals(tag)) {
            key = parser.getText();
          } else if ("value".equals(tag)) {
            value = parser.getText();
          }
        } else if (event == XmlPullParser.END_TAG) {
          if ("entry".equals(parser.getName())) {
            if (key != null) {
              values.put(key.trim(), value == null ? "" : value);
            }
            key = null;
            value = null;
          }
          tag = null;
        }
      }
    } catch (Exception e) {
      Log.w(TAG, "Could not read the defaults xml " + resourceId + ": " + e);
    }
    return values;
  }
}
