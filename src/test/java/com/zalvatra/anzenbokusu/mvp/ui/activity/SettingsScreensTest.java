/*
 * Opens SettingsActivity and checks which activity each of its rows starts. It then checks that
 * theme colours stored in PrefUtils reach Aesthetic when SplashActivityTest.launch runs the app's
 * start. The row tap here only clicks and reads PasswordScreensTest.next, without the layout and
 * visibility checks of SettingsRowsTest.tap.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.materialdialogs.util.DialogUtils;

import java.util.Arrays;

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
    // Runs before every test, so each starts with WRITE_EXTERNAL_STORAGE granted to the
    // Robolectric application.
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  private static String tap(SettingsActivity settings, int row) {
    // Only the started component's class name is compared, so rows are matched by the activity
    // they start, not by any extra.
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
    assertEquals(IntruderShootActivity.class.getName(), tap(settings, R.id.intruder_setting_rl));
    assertEquals(SetSecurityQuestionActivity.class.getName(), tap(settings, R.id.security_question_setting_rl));
    assertEquals(ThemeManagerActivity.class.getName(), tap(settings, R.id.theme_setting_rl));
  }

  /** The colours chosen in the theme manager are applied when the app starts again. */
  @Test
  public void theChosenThemeColoursAreAppliedAtTheNextStart() throws Exception {
    // Both colours are stored before launch; blockingFirst then takes the first value of each
    // Aesthetic colour stream, which must equal the stored int.
    PrefUtils.putInt("primary_color", 0xFF3F51B5);
    PrefUtils.putInt("accent_color", 0xFFFF4081);
    SplashActivityTest.launch();
    assertEquals(0xFF3F51B5, (int) Aesthetic.get().colorPrimary().blockingFirst());
    assertEquals(0xFFFF4081, (int) Aesthetic.get().colorAccent().blockingFirst());
  }

  /** With random skin on, each start picks a free user's primary colour from the short list. */
  @Test
  public void randomSkinPicksAPrimaryColourAtStart() throws Exception {
    PrefUtils.putBoolean("RANDOM_SKIN", true);
    // Random skin is on and primary_color starts at 1; after launch the stored colour must be one
    // of the short list's and also the one Aesthetic holds.
    PrefUtils.putInt("primary_color", 1);
    SplashActivityTest.launch();
    // Read with the same default 1, so a colour that was never rewritten reads back as 1.
    int picked = PrefUtils.getInt("primary_color", 1);
    int[] shortList = DialogUtils.getColorArray(RuntimeEnvironment.getApplication(),
        R.array.short_material_primary_colors);
    assertTrue(Arrays.stream(shortList).anyMatch(c -> c == picked));
    assertEquals(picked, (int) Aesthetic.get().colorPrimary().blockingFirst());
  }
}
