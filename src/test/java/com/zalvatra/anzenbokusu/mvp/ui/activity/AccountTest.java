/*
 * Robolectric tests for the account flows: the welcome screen's sign-up and sign-in forms, device
 * binding, the account-info screen, activation codes, the free trial and the price lookup before
 * paying. Each test seeds server rows through LocalCloud, which is cleared before and after every
 * test. Each test then opens a screen, fills and clicks its views, and calls settle so background
 * callbacks and the main looper can run. It answers the latest dialog with press, then checks the
 * current BmobUser, the stored prefs and the local database. The secure ANDROID_ID is fixed to
 * dev-here, so a seeded 'imei' field either matches this device or names another one.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.PasswordScreensTest.idle;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.PasswordScreensTest.next;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.PasswordScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.LocalCloud;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DataManager;

/** Signing up and in (device binding), the account screen, the free trial and the price lookup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountTest {

  /** Web requests (the app asks a web server's clock) are answered here with this machine's time. */
  @BeforeClass
  public static void answerWebRequestsLocally() {
    LocalWeb.install();
  }

  /**
   * Clearing the cloud first means no signed-in user and no row from an earlier test is seen.
   * Fixing ANDROID_ID gives every test the same device id to compare bindings with.
   */
  @Before
  public void setUp() {
    LocalCloud.clearForTest();
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "dev-here");
  }

  @After
  public void signOutOfTheCloud() {
    LocalCloud.clearForTest();
  }

  /**
   * Runs at most rounds iterations, each a 20 ms sleep for background work followed by a
   * main-looper idle, and stops early once the screen is finishing. For example, 12 rounds allow
   * about 240 ms of sleeping.
   */
  static void settle(Activity screen, int rounds) throws Exception {
    for (int i = 0; i < rounds && !screen.isFinishing(); i++) {
      Thread.sleep(20);
      idle();
    }
  }

  static Intent intent(Class<?> screen) {
    return new Intent(RuntimeEnvironment.getApplication(), screen);
  }

  /**
   * Idles after the click so handler work posted by it, such as a shown dialog, is in place before
   * the next step reads it.
   */
  static void click(Activity screen, int id) {
    screen.findViewById(id).performClick();
    idle();
  }

  /** Taps the shown view with this text (e.g. a snackbar's action). */
  static boolean tap(android.view.View view, String text) {
    if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
      view.performClick();
      idle();
      return true;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (tap(group.getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the first EditText found depth first under the view, or null when there is none. The
   * activation-code test uses it to reach the dialog's input field.
   */
  static android.widget.EditText editText(android.view.View view) {
    if (view instanceof android.widget.EditText) {
      return (android.widget.EditText) view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        android.widget.EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Clicks a button, given as a DialogInterface.BUTTON_* constant, on the most recently shown
   * dialog, which must be an androidx AlertDialog for the cast to hold.
   */
  static void press(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    idle();
  }

  /** The welcome screen's register (tv_login) or log-in (the button) form, filled and sent. */
  static WelcomeActivityN submit(int form, String email, String password) throws Exception {
    // Twelve settle rounds, unless the screen finishes sooner.
    return submit(form, email, password, 12);
  }

  static WelcomeActivityN submit(int form, String email, String password, int seconds) throws Exception {
    WelcomeActivityN welcome = open(intent(WelcomeActivityN.class));
    // The form view switches the welcome screen to register (tv_login) or log-in before the shared
    // fields are filled.
    click(welcome, form);
    ((TextView) welcome.findViewById(R.id.et_email)).setText(email);
    ((TextView) welcome.findViewById(R.id.et_password)).setText(password);
    click(welcome, R.id.btn_login_or_register);
    // seconds is a count of settle rounds, not time. Tests that expect a binding prompt pass 2 so
    // the screen is still open when they read it.
    settle(welcome, seconds);
    return welcome;
  }

  /**
   * Seeds user row u1 with fixed name, email and password. fields, for example "'imei':'dev-old'",
   * is spliced into the same JSON object after those keys, so it must hold at least one key/value
   * pair.
   */
  static void account(String id, String fields) {
    LocalCloud.putRowForTest("_User", id, "{'username':'ann@example.com','email':'ann@example.com',"
        + "'password':'secret1','createdAt':'2026-01-01 00:00:00','updatedAt':'2026-01-01 00:00:00'," + fields + "}");
  }

  /** Counts the LoginEvents posted (the home screen hears them). */
  public static class LoginEvents {
    /**
     * Counts only events posted while the listener is registered with the default EventBus.
     */
    int count;

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(unnamed.LoginEvent event) {
      count++;
    }
  }

  @Test
  public void signingUpKeepsTheAccountAndRekeysThePatternsRows() throws Exception {
    // A gesture password and the default folders exist before registering, so there are safe-box
    // rows already stored under the old account name.
    PrefUtils.putString("gesture_password", "0125");
    DataManager.getInstance().initDefaultFolders();
    WelcomeActivityN welcome = submit(R.id.tv_login, "ann@example.com", "secret1");
    assertEquals("ann@example.com", BmobUser.getCurrentUser(MyUser.class).getEmail());
    assertEquals("secret1", PrefUtils.getString("account_password", ""));
    LoginEvents listener = new LoginEvents();
    // Registering only after submit means only events posted by the confirmation step are counted,
    // and exactly one is expected.
    org.greenrobot.eventbus.EventBus.getDefault().register(listener);
    press(DialogInterface.BUTTON_POSITIVE);
    // Up to 100 rounds, about 2 s of sleeping, for the rekeying work to finish; settle returns as
    // soon as the welcome screen finishes.
    settle(welcome, 100);
    org.greenrobot.eventbus.EventBus.getDefault().unregister(listener);
    assertTrue(welcome.isFinishing());
    assertEquals(1, listener.count);
    // Every stored safe box must now carry the new account's email.
    for (SafeBox box : DataManager.getInstance().querySafeBoxesSorted()) {
      assertEquals("ann@example.com", box.getAccount());
    }
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void theSignUpInAndOutControlsShowLabelledWithTheFieldsInTheirGroupAndThePasswordHidden() throws Exception {
    PrefUtils.putString("gesture_password", "0125");
    DataManager.getInstance().initDefaultFolders();
    WelcomeActivityN welcome = open(intent(WelcomeActivityN.class));
    idle(); // the entrance springs come to rest
    BehindCheck.drawn(welcome, "welcome");
    TextView button = welcome.findViewById(R.id.btn_login_or_register);
    assertEquals(welcome.getString(R.string.login_or_register), button.getText().toString());
    assertTrue(BehindCheck.onScreen(button));
    assertTrue(BehindCheck.onScreen(welcome.findViewById(R.id.tv_login)));

    // tv_login switches to the sign-up form, after which the shared button reads register and the
    // user agreement is shown.
    click(welcome, R.id.tv_login);
    BehindCheck.drawn(welcome, "sign_up");
    TextView email = welcome.findViewById(R.id.et_email);
    TextView password = welcome.findViewById(R.id.et_password);
    android.view.View fields = welcome.findViewById(R.id.ll_email_password);
    for (android.view.View field : new android.view.View[] {email, password}) {
      assertTrue(BehindCheck.onScreen(field));
      assertTrue(inside(field, fields));
    }
    assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    assertTrue(BehindCheck.onScreen(welcome.findViewById(R.id.tv_user_agreement)));
    assertEquals(welcome.getString(R.string.register), button.getText().toString());
    // Cancelling leaves sign-up. The next tap on the main button opens the sign-in form rather
    // than submitting anything.
    click(welcome, R.id.iv_cancel);
    click(welcome, R.id.btn_login_or_register);
    BehindCheck.drawn(welcome, "sign_in");
    assertTrue(BehindCheck.onScreen(welcome.findViewById(R.id.tv_forget_password)));
    assertTrue(BehindCheck.onScreen(password));
    assertEquals(welcome.getString(R.string.login), button.getText().toString());
    // Submit on the shown form signs in (its button's reveal ends, so its action runs)
    account("u1", "'imei':'dev-here'");
    email.setText("ann@example.com");
    password.setText("secret1");
    button.performClick();
    settle(welcome, 12);
    assertEquals("ann@example.com", BmobUser.getCurrentUser(MyUser.class).getEmail());

    // signedIn reseeds u1 and logs in directly, so the account screen opens with the prefs a real
    // log-in would have written.
    signedIn("'imei':'dev-here'");
    AccountInfoActivity info = open(intent(AccountInfoActivity.class));
    BehindCheck.drawn(info, "account_info");
    for (int row : new int[] {R.id.account_name_tv, R.id.update_account_group, R.id.active_code_group, R.id.about_version_group}) {
      assertTrue(BehindCheck.onScreen(info.findViewById(row)));
    }
    // Tapping the account name and confirming the dialog signs the user out.
    click(info, R.id.account_name_tv);
    press(DialogInterface.BUTTON_POSITIVE);
    assertNull(BmobUser.getCurrentUser(MyUser.class));
  }

  /**
   * Walks up the parent chain only, so a view is never counted as inside itself.
   */
  private static boolean inside(android.view.View view, android.view.View group) {
    for (android.view.ViewParent p = view.getParent(); p != null; p = p.getParent()) {
      if (p == group) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void aTakenEmailOrAWrongPasswordIsRefused() throws Exception {
    account("u1", "'imei':'dev-here'");
    // Registering an email that already has a user row must fail.
    submit(R.id.tv_login, "ann@example.com", "secret2");
    assertNull(BmobUser.getCurrentUser(MyUser.class));
    // A log-in with the wrong password then fails, and error_count ends at 1, so the refused
    // registration did not add to it.
    submit(R.id.btn_login_or_register, "ann@example.com", "wrong1");
    assertNull(BmobUser.getCurrentUser(MyUser.class));
    assertEquals(1, PrefUtils.getInt("error_count", 0));
  }

  @Test
  public void aFreeAccountSignedInOnThisDeviceMovesItsBindingHere() throws Exception {
    // The row is bound to another device id and has no vip fields. Signing in here rebinds it to
    // dev-here and stores the account name.
    account("u1", "'imei':'dev-old'");
    submit(R.id.btn_login_or_register, "ann@example.com", "secret1");
    assertEquals("dev-here", BmobUser.getCurrentUser(MyUser.class).getImei());
    assertEquals("ann@example.com", PrefUtils.getString("account_name", ""));
  }

  @Test
  public void aLifetimePlusAccountOnThreeOtherDevicesMustUnbindFirst() throws Exception {
    // imei lists three other device ids and vipLevel is 3. With only 2 settle rounds the screen
    // stays on the binding prompt and no account name is saved.
    account("u1", "'imei':'UUa,UUb,UUc','vipLevel':3,'validAccountLevel':3,'unbindTimes':1");
    WelcomeActivityN welcome = submit(R.id.btn_login_or_register, "ann@example.com", "secret1", 2);
    assertEquals("", PrefUtils.getString("account_name", ""));
    // The unbind offer is found by its text anywhere in the window, for example as a snackbar
    // action.
    tap(welcome.getWindow().getDecorView(), welcome.getString(R.string.unbind_now));
    press(DialogInterface.BUTTON_POSITIVE);
    MyUser user = BmobUser.getCurrentUser(MyUser.class);
    assertEquals("", user.getImei());
    // Unbinding clears imei and raises unbindTimes from 1 to 2, while the vip level stays 3.
    assertEquals(2, user.getUnbindTimes());
    assertEquals(3, user.getVipLevel());
  }

  @Test
  public void aVipWithNoUnbindsLeftMayOnlyDowngradeToMoveHere() throws Exception {
    // With unbindTimes at 3, unbinding shows only the vip-expired message. Confirming drops the
    // level to ACCOUNT_FREE, leaves the old binding and saves no account name.
    account("u1", "'imei':'UUold','vipLevel':1,'validAccountLevel':3,'unbindTimes':3");
    WelcomeActivityN welcome = submit(R.id.btn_login_or_register, "ann@example.com", "secret1", 2);
    tap(welcome.getWindow().getDecorView(), welcome.getString(R.string.unbind_now));
    assertEquals(welcome.getString(R.string.message_vip_expired),
        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    press(DialogInterface.BUTTON_POSITIVE);
    MyUser user = BmobUser.getCurrentUser(MyUser.class);
    assertEquals(MyUser.ACCOUNT_FREE, user.getVipLevel());
    assertEquals("UUold", user.getImei());
    assertEquals("", PrefUtils.getString("account_name", ""));
  }

  /** A signed-in account as the server and the app's prefs hold it after logging in here. */
  static MyUser signedIn(String fields) throws Exception {
    account("u1", fields);
    PrefUtils.putString("account_name", "ann@example.com");
    PrefUtils.putString("account_password", "secret1");
    // The listener ignores the result. The idle lets the log-in complete, so getCurrentUser
    // returns the user, or null if the log-in failed.
    BmobUser.loginByAccount("ann@example.com", "secret1", new cn.bmob.v3.listener.LogInListener<MyUser>() {
      @Override
      public void done(MyUser user, cn.bmob.v3.exception.BmobException e) {
      }
    });
    idle();
    return BmobUser.getCurrentUser(MyUser.class);
  }

  @Test
  public void unbindingThisDeviceExplainsTheChangeAndSignsOut() throws Exception {
    signedIn("'imei':'dev-here','unbindTimes':1");
    AccountInfoActivity info = open(intent(AccountInfoActivity.class));
    assertEquals("ann@example.com", ((TextView) info.findViewById(R.id.account_name_tv)).getText().toString());
    click(info, R.id.unbind_group);
    // Confirming the unbind starts ChangeDeviceActivity, signs out and writes account_name as
    // empty; the default "x" would be returned if the key were missing.
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals(ChangeDeviceActivity.class.getName(), next(info).getComponent().getClassName());
    assertNull(BmobUser.getCurrentUser(MyUser.class));
    assertEquals("", PrefUtils.getString("account_name", "x"));
    // Logging in again reads the server row, which must now have an empty imei and unbindTimes
    // raised from 1 to 2. These asserts sit in the callback, so they run only if idle delivers it.
    BmobUser.loginByAccount("ann@example.com", "secret1", new cn.bmob.v3.listener.LogInListener<MyUser>() {
      @Override
      public void done(MyUser user, cn.bmob.v3.exception.BmobException e) {
        assertEquals("", user.getImei());
        assertEquals(2, user.getUnbindTimes());
      }
    });
    idle();
  }

  @Test
  public void anActivationCodeUpgradesTheAccountOnceThenTheNameLogsOut() throws Exception {
    signedIn("'imei':'dev-here'");
    // A single unused code row that both rounds below enter.
    LocalCloud.putRowForTest("ActivateCode", "c0de000001",
        "{'code':'c0de000001','isUsed':false,'type':1,'createdAt':'x','updatedAt':'x'}");
    AccountInfoActivity info = open(intent(AccountInfoActivity.class));
    // The same code is entered twice. Afterwards the end time must still lie between 365 ×
    // 86,400,000 and 366 × 86,400,000 ms from now.
    for (int round = 0; round < 2; round++) {
      click(info, R.id.active_code_group);
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      editText(dialog.getWindow().getDecorView()).setText("c0de000001");
      press(DialogInterface.BUTTON_POSITIVE);
    }
    MyUser user = BmobUser.getCurrentUser(MyUser.class);
    assertEquals(MyUser.ACCOUNT_ADVANCED_TIME, user.getVipLevel());
    long year = user.getVipEndTime() - System.currentTimeMillis();
    assertTrue(year > 365L * 86400000 && year <= 366L * 86400000);
    click(info, R.id.account_name_tv);
    press(DialogInterface.BUTTON_POSITIVE);
    assertNull(BmobUser.getCurrentUser(MyUser.class));
    // Signing out from this screen also finishes it.
    assertTrue(info.isFinishing());
  }

  @Test
  public void theFreeTrialRunsThreeDaysOnceForThisDevice() throws Exception {
    signedIn("'imei':'dev-here'");
    UpdateAccountActivity update = open(intent(UpdateAccountActivity.class));
    click(update, R.id.free_update_tv);
    press(DialogInterface.BUTTON_POSITIVE);
    settle(update, 50);
    MyUser user = BmobUser.getCurrentUser(MyUser.class);
    assertEquals(MyUser.ACCOUNT_PROBATION, user.getVipLevel());
    assertTrue(user.isUsedProbation());
    // Exactly 3 × 86,400,000 = 259,200,000 ms separates the trial's start and end times.
    assertEquals(3L * 86400000, user.getVipEndTime() - user.getVipStartTime());
    assertTrue(DataManager.getInstance().isImeiBound());
    // A freshly opened screen hides the free-trial option once the trial has been used.
    update = open(intent(UpdateAccountActivity.class));
    assertEquals(android.view.View.GONE, update.findViewById(R.id.free_update_tv).getVisibility());
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void upgradingOpensThePlansOnlyWithThePricesFound() throws Exception {
    signedIn("'imei':'dev-here'");
    UpdateAccountActivity update = open(intent(UpdateAccountActivity.class));
    BehindCheck.drawn(update, "update_account");
    TextView upgrade = update.findViewById(R.id.update_account_btn);
    assertTrue(BehindCheck.onScreen(upgrade));
    assertTrue(upgrade.getText().length() > 0);
    click(update, R.id.update_account_btn);
    // With no PriProData row, no pay screen starts and next returns null.
    assertNull(next(update));
    // No price on the server: the cloud's error shows as text, its message and code filled in.
    String error = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    // The toast must begin with error_common formatted with an empty argument, end with the
    // cloud's " (101)" code and contain no unfilled '%' placeholder.
    assertTrue(error, error.startsWith(update.getString(R.string.error_common, "")) && error.endsWith(" (101)") && !error.contains("%"));
    // Once a price row exists, the same click starts AccountPayActivity with pay way 3, the plus
    // price 14.99 and the row's discount text.
    LocalCloud.putRowForTest("PriProData", "4fff07067e",
        "{'priceBase':9.99,'priceBasePlus':14.99,'discountInfo':'spring','InfoStatus':1,'createdAt':'x','updatedAt':'x'}");
    click(update, R.id.update_account_btn);
    Intent pay = next(update);
    assertEquals(AccountPayActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(3, pay.getIntExtra("extra_pay_way", 0));
    assertEquals(14.99f, pay.getFloatExtra("extra_price_base_plus", 0), 0.001);
    assertEquals("spring", pay.getStringExtra("extra_discount_info"));
  }
}
