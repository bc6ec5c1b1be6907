package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The settings menu the safe box drawer opens. The screens it opens run the integrity check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingsScreensTest {

  @Before
  public void grantStorage() {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  private static String tap(SettingsActivity settings, int row) {
    settings.findViewById(row).performClick();
    return PasswordScreensTest.next(settings).getComponent().getClassName();
  }

  @Test
  public void theSettingsRowsOpenCommonSecurityAndAdvancedSettings() throws Exception {
    SettingsActivity settings = PasswordScreensTest.open(
        new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    assertEquals(CommonSettingActivity.class.getName(), tap(settings, R.id.font_setting_rl));
    assertEquals(SafeSettingActivity.class.getName(), tap(settings, R.id.lock_type_setting_rl));
    assertEquals(AdvancedSettingActivity.class.getName(), tap(settings, R.id.threat_guard_setting_rl));
  }
}
