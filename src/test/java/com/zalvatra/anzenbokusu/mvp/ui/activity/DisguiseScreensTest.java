/*
 * Exercises the disguise features end to end under Robolectric. The settings screens are built by
 * BehindCheck and run only up to their checks, while the calculator, converter, chat and fake-lock
 * screens are built normally. Each screen passes work along as a started intent, which the test
 * reads from the Robolectric shadow and uses to build the next screen. Preference keys written
 * through PrefUtils are read back to confirm each switch. Launcher state is read through the
 * package manager: which enabled alias answers the app's MAIN/LAUNCHER query, and with which icon
 * resource.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.widgets.calculator.CalculatorActivity;
import com.zalvatra.anzenbokusu.widgets.chatbot.entity.MessageEntity;
import com.zalvatra.anzenbokusu.widgets.chatbot.ui.ChatActivity;

import java.util.List;

import unnamed.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Disguise settings behind the icon-setting screens (whose integrity checks stop them under
 * Robolectric): switching the calculator and fake icons on from the settings menu; hiding the
 * launcher icon; the calculator's themes and feedback chat from its menu; the fake lock PrfService
 * shows over a locked app. Screens drawn as a 360x640 dp phone shows them (-Ddraw=1 saves them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DisguiseScreensTest {
  /**
   * The application under test, used for preferences, the package manager, the clipboard and the
   * shadows of popup windows.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  private List<ResolveInfo> launcherIcons() {
    // Limited to the app's own package, so only its activities and aliases are counted. A hidden
    // icon shows as an empty list.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    return app.getPackageManager().queryIntentActivities(launcher, 0);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void hidingTheChosenCalculatorIconNeedsAnotherWayIn() throws Exception {
    // As the disguise settings leave it: calculator icon 3 in place of the app's icon.
    PrefUtils.putBoolean("open_fake_calculator_icon", true);
    PrefUtils.putInt("calculator_icon", 3);
    // Runs with the icon preferences just written, so the hide screen opens on that launcher
    // state.
    FileUtils.setLauncherIcon(app, true);
    HideAppIconActivity hide = Robolectric.buildActivity(HideAppIconActivity.class).setup().get();
    BehindCheck.drawn(hide, "hide_app_icon");
    // A top of 0 means the toolbar sits at the very top edge, with nothing laid out above it.
    assertEquals(0, hide.findViewById(R.id.toolbar).getTop());
    for (int row : new int[] {R.id.hide_app_icon_group, R.id.hide_app_icon_switch, R.id.current_open_number_tv2,
        R.id.start_way_of_browser_group, R.id.hide_way_browser_explanation_tv}) {
      assertTrue(BehindCheck.onScreen(hide.findViewById(row)));
    }
    ViewGroup group = hide.findViewById(R.id.hide_app_icon_group);
    assertEquals(hide.getString(R.string.hide_app_icon), ((TextView) group.getChildAt(0)).getText().toString());
    // The open-number row is the current_open_number format filled with the fixed value this
    // screen passes.
    assertEquals(hide.getString(R.string.current_open_number, "#1111"),
        ((TextView) hide.findViewById(R.id.current_open_number_tv2)).getText().toString());
    // The first tap is refused: hide_app_icon stays false and one launcher entry remains. While
    // the calculator icon is the only way in, hiding needs another way first.
    group.performClick();
    assertFalse(PrefUtils.getBoolean("hide_app_icon", false));
    assertEquals(1, launcherIcons().size());

    // The address the screen copies opens the app from a browser.
    hide.findViewById(R.id.start_way_of_browser_group).performLongClick();
    android.content.ClipboardManager clip = app.getSystemService(android.content.ClipboardManager.class);
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(clip.getPrimaryClip().getItemAt(0).getText().toString()))
        .addCategory(Intent.CATEGORY_BROWSABLE);
    // The link must resolve to OpenFormBrowserActivity, the entry the browser way uses.
    ResolveInfo way = app.getPackageManager().resolveActivity(link, 0);
    assertEquals(OpenFormBrowserActivity.class.getName(), way.activityInfo.name);
    // Opening that entry once provides the other way in the next tap needs.
    Robolectric.buildActivity(OpenFormBrowserActivity.class, link.setClassName(app, way.activityInfo.name)).setup();

    // The second tap is accepted: the preference turns true and no launcher entry is left.
    hide.findViewById(R.id.hide_app_icon_group).performClick();
    assertTrue(PrefUtils.getBoolean("hide_app_icon", false));
    assertEquals(0, launcherIcons().size());
    // Runs posted main-thread work so the component changes from the tap have taken effect.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    // The link still opens the app: Android starts only enabled activities, and the splash is one.
    Shadows.shadowOf(app).checkActivities(true);
    // With the icon hidden, the browser link must still start the splash screen.
    OpenFormBrowserActivity browser =
        Robolectric.buildActivity(OpenFormBrowserActivity.class, link).setup().get();
    assertEquals(SplashActivity.class.getName(),
        Shadows.shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    // A third tap shows the icon again. The single entry left targets the splash screen rather
    // than the calculator alias.
    hide.findViewById(R.id.hide_app_icon_group).performClick();
    List<ResolveInfo> icons = launcherIcons();
    assertEquals(1, icons.size());
    assertEquals(SplashActivity.class.getName(), icons.get(0).activityInfo.targetActivity);
  }

  /** The one launcher entry of the app: its activity (or alias) and its icon. */
  private ResolveInfo launcherIcon() {
    // Asserting exactly one entry makes every later check fail at once if two aliases are enabled
    // or none is.
    List<ResolveInfo> icons = launcherIcons();
    assertEquals(1, icons.size());
    return icons.get(0);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void theCalculatorIconIsSwitchedOnFromTheSettingsMenuAndTheLauncherShowsIt() throws Exception {
    // Before any disguise the launcher entry carries the app's own icon.
    assertEquals(R.mipmap.ic_launcher, launcherIcon().getIconResource());
    // The number-system disguise on, as its screen turns it on: the calculator takes its place.
    AppUtils.applyLauncherAliases(app, false, true);
    // With the number-system disguise applied, the enabled entry is the package's .fake alias.
    assertEquals(app.getPackageName() + ".fake", launcherIcon().activityInfo.name);
    SettingsActivity settings = PasswordScreensTest.open(new Intent(app, SettingsActivity.class));
    // Tapping the settings row must start the fake-icon hub, read from the settings screen's next
    // started intent.
    SettingsRowsTest.tap(settings, R.id.hide_icon_setting_rl);
    assertEquals(FakeIconSettingsActivity.class.getName(),
        PasswordScreensTest.next(settings).getComponent().getClassName());

    // The hub is attached to a window and only its initData runs. This fills the rows that the tap
    // and the later popup use.
    FakeIconSettingsActivity hub = BehindCheck.onWindow(
        BehindCheck.screen(FakeIconSettingsActivity.class, R.layout.activity_fake_icon_settings));
    BehindCheck.untilCheck(hub::initData);
    SettingsRowsTest.tap(hub, R.id.fake_calculator_icon_group);
    assertEquals(FakeCalculatorIconSettingActivity.class.getName(),
        PasswordScreensTest.next(hub).getComponent().getClassName());

    FakeCalculatorIconSettingActivity setting = BehindCheck.onWindow(BehindCheck.screen(
        FakeCalculatorIconSettingActivity.class, R.layout.activity_fake_calculator_icon_setting));
    BehindCheck.untilCheck(setting::initData);
    // What its onCreate does once the check has passed.
    EventBus.getDefault().register(setting);
    // The try keeps the setting screen on the default bus only while the calculator confirms. A
    // failing assertion inside still unregisters it, so later tests do not see a stale subscriber.
    try {
      BehindCheck.drawn(setting, "calculator_icon_setting");
      Button open = setting.findViewById(R.id.btn_open_fake_icon);
      assertTrue(BehindCheck.onScreen(open));
      assertEquals(setting.getString(R.string.open), open.getText().toString());
      assertTrue(BehindCheck.onScreen(setting.findViewById(R.id.iv_fake_icon_logo)));
      open.performClick();
      Intent confirm = PasswordScreensTest.next(setting);
      // The confirm intent marks the calculator as opened to turn the fake icon on.
      assertTrue(confirm.getBooleanExtra("extra_open_fake_icon", false));
      CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class, confirm).setup().get();
      // A long press on the calculator title confirms.
      calculator.findViewById(R.id.calculator_title_tv).performLongClick();
      // Lets the confirmation reach the registered setting screen before the finally block
      // unregisters it.
      PasswordScreensTest.idle();
    } finally {
      EventBus.getDefault().unregister(setting);
    }
    // After the confirmation, the preference is on and the close button is visible. The launcher
    // shows the .calculator alias with the calculator icon.
    assertTrue(PrefUtils.getBoolean("open_fake_calculator_icon", false));
    BehindCheck.drawn(setting, "calculator_icon_setting_on");
    assertTrue(BehindCheck.onScreen(setting.findViewById(R.id.btn_close_fake_icon)));
    assertEquals(app.getPackageName() + ".calculator", launcherIcon().activityInfo.name);
    assertEquals(R.mipmap.ic_calculator, launcherIcon().getIconResource());

    // Another calculator icon from the hub's choice of twelve: the launcher shows the one picked.
    hub.findViewById(R.id.change_cal_icon_group).performClick();
    // The hub opens its twelve icons in a popup window, taken here as the latest one the
    // application shadow saw.
    PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
    ImageView fourth = popup.getContentView().findViewById(R.id.calculator_iv_4);
    fourth.performClick();
    assertEquals(app.getPackageName() + ".calculator3", launcherIcon().activityInfo.name);
    assertEquals(R.mipmap.ic_calculator_5, launcherIcon().getIconResource());
    // The tapped image and the launcher entry must come from the same drawable resource.
    assertEquals(Shadows.shadowOf(fourth.getDrawable()).getCreatedFromResId(), launcherIcon().getIconResource());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void theFakeIconIsSwitchedOnOnceTheNumberConverterConfirmsIt() throws Exception {
    FakeIconSettingActivity setting = BehindCheck.onWindow(
        BehindCheck.screen(FakeIconSettingActivity.class, R.layout.activity_fake_icon_setting));
    // Only initData runs on this screen. Its open button must show while the close button stays
    // hidden.
    BehindCheck.untilCheck(setting::initData);
    BehindCheck.drawn(setting, "fake_icon_setting");
    Button open = setting.findViewById(R.id.open_fake_icon_btn);
    assertTrue(BehindCheck.onScreen(open));
    assertFalse(setting.findViewById(R.id.close_fake_icon_btn).isShown());
    open.performClick();
    // The open button starts the number converter for a result rather than plainly.
    ShadowActivity.IntentForResult request = Shadows.shadowOf(setting).getNextStartedActivityForResult();
    assertEquals(FakeActivity.class.getName(), request.intent.getComponent().getClassName());

    // In the converter opened for the icon, a long press on the number system confirms.
    FakeActivity converter = Robolectric.buildActivity(FakeActivity.class, request.intent).setup().get();
    converter.findViewById(R.id.calculator_system_tv).performLongClick();
    // The long press finishes the converter, which leaves its result code on its shadow.
    assertTrue(converter.isFinishing());
    // Robolectric does not deliver results on its own, so the converter's result code is handed
    // back to the setting screen by hand.
    Shadows.shadowOf(setting).receiveResult(request.intent, Shadows.shadowOf(converter).getResultCode(), null);

    assertTrue(PrefUtils.getBoolean("open_fake_icon", false));
    // the dialog tells how the number converter opens the vault
    androidx.appcompat.app.AlertDialog told = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    InsideABoxTest.drawn(told, "fake_icon_on_dialog");
    assertEquals(setting.getString(R.string.psd_dialog_tip),
        ((TextView) told.findViewById(android.R.id.message)).getText().toString());
    // The dialog is dismissed before the screen is drawn, so the drawing shows the screen itself.
    told.dismiss();
    BehindCheck.drawn(setting, "fake_icon_setting_on");
    assertTrue(BehindCheck.onScreen(setting.findViewById(R.id.close_fake_icon_btn)));
    // After confirming, the two buttons have swapped: close shows and open is hidden.
    assertFalse(open.isShown());
    // the launcher's one entry opens the number converter, under its own icon
    ResolveInfo entry = launcherIcon();
    assertEquals(app.getPackageName() + ".fake", entry.activityInfo.name);
    assertEquals(FakeActivity.class.getName(), entry.activityInfo.targetActivity);
    // The .fake alias targets FakeActivity and uses the number-converter icon.
    assertEquals(R.mipmap.ic_number_converter, entry.getIconResource());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void aLongTalkInTheFeedbackChatKeepsTheInputOnScreen() throws Exception {
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
    EditText input = chat.findViewById(R.id.et_msg);
    ImageView send = chat.findViewById(R.id.iv_sendMsg);
    // Each send adds the message and a reply. With the one item present at start, ten sends give 1
    // + 2 × 10 = 21 items, which matches the 3 items after one send in the keyword test.
    for (int i = 0; i < 10; i++) {
      input.setText("Thank you " + i);
      send.performClick();
    }
    ListView talk = chat.findViewById(R.id.lv_message);
    assertEquals(21, talk.getAdapter().getCount());
    BehindCheck.drawn(chat, "feedback_chat");
    assertTrue(BehindCheck.onScreen(input));
    assertTrue(BehindCheck.onScreen(send));
    assertTrue(send.getDrawable() != null);
    // The newest row must be on screen along with the input and send button, so the list has
    // scrolled to the end.
    assertTrue(BehindCheck.onScreen(talk.getChildAt(talk.getChildCount() - 1)));
  }

  private Intent fromCalculatorMenu(CalculatorActivity calculator, int item) {
    // Opens the calculator's overflow popup and calls its item listener directly, as a tap on that
    // item would. It then returns the intent the calculator started.
    calculator.findViewById(R.id.calculator_more_tv).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    return Shadows.shadowOf(calculator).getNextStartedActivity();
  }

  @Test
  public void aThemeChosenFromTheCalculatorMenuColoursTheCalculator() {
    ActivityController<CalculatorActivity> controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
    Intent themes = fromCalculatorMenu(controller.get(), R.id.calculator_themes);
    CalculatorThemeSelectActivity select =
        Robolectric.buildActivity(CalculatorThemeSelectActivity.class, themes).setup().get();
    // Choosing position 1 stores 1 as calculator_theme_number and finishes the picker.
    select.themeAdapter.getOnItemClickListener().onItemClick(select.themeAdapter, null, 1);
    assertTrue(select.isFinishing());
    assertEquals(1, PrefUtils.getInt("calculator_theme_number", 0));
    // The calculator shows the new theme only after a pause and resume. The colour asserted is the
    // one expected for theme 1.
    controller.pause().resume();
    TextView input = controller.get().findViewById(R.id.calculator_input_et);
    assertEquals(0xFF868687, input.getCurrentTextColor());
  }

  @Test
  public void theFeedbackChatAnswersFromItsKeywords() {
    CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    Intent feedback = fromCalculatorMenu(calculator, R.id.calculator_feedback);
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, feedback).setup().get();
    ((EditText) chat.findViewById(R.id.et_msg)).setText("  Thank you  ");
    chat.findViewById(R.id.iv_sendMsg).performClick();
    ListView list = chat.findViewById(R.id.lv_message);
    // One send gives 3 items: the one shown at start, the sent message at 1, and the reply at 2.
    assertEquals(3, list.getAdapter().getCount());
    assertEquals("Thank you", ((MessageEntity) list.getAdapter().getItem(1)).getText());
    MessageEntity reply = (MessageEntity) list.getAdapter().getItem(2);
    // The reply has type 0 and the text the chat gives for this keyword.
    assertEquals(0, reply.getType());
    assertEquals("I am very happy to help you.", reply.getText());
    // Blank input sends nothing.
    chat.findViewById(R.id.iv_sendMsg).performClick();
    assertEquals(3, list.getAdapter().getCount());
  }

  /** The intent PrfService builds for a locked app when the fake lock is on. */
  private FakeLockActivity fakeLockOver(String packageName, String appName) {
    // Both extras carry the locked app. FLAG_ACTIVITY_NEW_TASK matches a start made from outside
    // an activity.
    Intent lock = new Intent(app, FakeLockActivity.class).putExtra("extra_package_name", packageName)
        .putExtra("extra_app_name", appName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return Robolectric.buildActivity(FakeLockActivity.class, lock).setup().get();
  }

  @Test
  public void fakeLockLongPressOpensTheAppLock() {
    // With app_lock_fake on, the prompt names the locked app. A long press on the button opens the
    // gesture app lock for that package and finishes the fake screen.
    PrefUtils.putBoolean("app_lock_fake", true);
    FakeLockActivity fake = fakeLockOver("com.example.mail", "Mail");
    TextView prompt = fake.findViewById(R.id.app_lock_fake_prompt_tv);
    assertTrue(prompt.getText().toString().contains("Mail"));
    fake.findViewById(R.id.sure_btn).performLongClick();
    Intent next = Shadows.shadowOf(fake).getNextStartedActivity();
    assertEquals(GesturePasswordAppLockActivityN.class.getName(), next.getComponent().getClassName());
    assertEquals("com.example.mail", next.getStringExtra("extra_package_name"));
    assertTrue(fake.isFinishing());
  }

  @Test
  public void fakeLockWithoutLongPressUnlockOnlyLeavesToHome() {
    // With app_lock_fake_unlock false, a long press starts nothing. A plain tap leads only to the
    // home screen.
    PrefUtils.putBoolean("app_lock_fake_unlock", false);
    FakeLockActivity fake = fakeLockOver("com.example.mail", "Mail");
    fake.findViewById(R.id.sure_btn).performLongClick();
    assertNull(Shadows.shadowOf(fake).getNextStartedActivity());
    fake.findViewById(R.id.sure_btn).performClick();
    // The home intent is started from posted work, so the looper must run before it can be read.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    Intent home = Shadows.shadowOf(fake).getNextStartedActivity();
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    assertTrue(fake.isFinishing());
  }
}
