/*
 * Drives three account flows under Robolectric: the forgot-password screen, the change-device
 * screen and sign-in after repeated wrong passwords. The two screens are built without onCreate,
 * and show and bind redo the part of it that comes before the integrity check. show inflates the
 * layout, sets it as the content view and fills BaseActivity's toolbar field through reflection.
 * bind then also creates the generated _ViewBinding, which fills fields such as mEmailEt. Each
 * test seeds accounts and preferences, clicks real views, runs the main looper with idle, and
 * reads toasts, dialogs and stored preferences.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.PasswordScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.LocalCloud;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in lockout, and the password-reset and change-device screens. Those two stop at their
 * integrity checks under Robolectric; their layouts are bound as the screens bind them and their
 * handlers run from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountScreensTest {

  @After
  public void emptyCloud() {
    // Runs after every test, so accounts seeded by one test are not seen by the next.
    LocalCloud.clearForTest();
  }

  /** The screen with its layout shown and its toolbar set, as onCreate does. */
  static View show(BaseActivity screen, int layout) throws Exception {
    View root = LayoutInflater.from(screen).inflate(layout, null);
    screen.setContentView(root);
    // The field is declared on BaseActivity, not on the screen's own class, so getDeclaredField
    // must be called on BaseActivity to find it.
    Field toolbar = BaseActivity.class.getDeclaredField("toolbar");
    toolbar.setAccessible(true);
    toolbar.set(screen, root.findViewById(R.id.toolbar));
    return root;
  }

  /** The same, with the layout bound through the screen's _ViewBinding. */
  static View bind(BaseActivity screen, int layout) throws Exception {
    View root = show(screen, layout);
    // ButterKnife generates a class with the screen's name plus _ViewBinding, and its (screen,
    // View) constructor assigns the annotated views and listeners. Creating it binds the layout.
    Class.forName(screen.getClass().getName() + "_ViewBinding")
        .getConstructor(screen.getClass(), View.class).newInstance(screen, root);
    return root;
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void aResetMailGoesOnlyToAKnownAddressAndAtMostOnceInFiveMinutes() throws Exception {
    AccountTest.account("u1", "'imei':'dev-here'");
    ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).get();
    View form = bind(screen, R.layout.activity_forget_password);
    // Lays the window out at phone size so that onScreen can check that the button is fully
    // visible.
    BehindCheck.drawn(screen, "forget_password");
    assertTrue(BehindCheck.onScreen(form.findViewById(R.id.reset_password_btn)));
    assertEquals(screen.getString(R.string.reset_password),
        ((TextView) form.findViewById(R.id.reset_password_btn)).getText().toString());
    screen.mEmailEt.setText("bob@example.com");
    form.findViewById(R.id.reset_password_btn).performClick();
    idle();
    assertEquals(screen.getString(R.string.error_email_not_registered), ShadowToast.getTextOfLatestToast());
    // An unknown address must not start the cooldown, so the stored send time stays at its default
    // of 0.
    assertEquals(0, PrefUtils.getLong("latest_send_account_email_time", 0));

    screen.mEmailEt.setText("ann@example.com");
    form.findViewById(R.id.reset_password_btn).performClick();
    idle();
    AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(screen.getString(R.string.reset_password_done_message),
        ((TextView) done.findViewById(android.R.id.message)).getText().toString());
    // A successful send stores its time; an age under a minute shows it was stamped by this click.
    assertTrue(System.currentTimeMillis() - PrefUtils.getLong("latest_send_account_email_time", 0) < 60000);

    form.findViewById(R.id.reset_password_btn).performClick();
    idle();
    // Formatted with nothing filled in and then trimmed, the message keeps only its fixed opening,
    // which the toast must start with.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
        screen.getString(R.string.hint_account_email_sended_message, "").trim()));
    // The refused second click opened no new dialog, so the latest dialog is still the first one.
    assertEquals(done, ShadowDialog.getLatestDialog());
    done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(screen.isFinishing());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void theChangeDeviceScreenHighlightsTheVaultFolderAndCloses() throws Exception {
    // A distinct accent colour lets the span's colour be traced back to this preference.
    PrefUtils.putInt("accent_color", 0xff00aa00);
    ChangeDeviceActivity screen = Robolectric.buildActivity(ChangeDeviceActivity.class).get();
    View layout = bind(screen, R.layout.activity_changedevice);
    // initData shows the message, then runs the screen's integrity check, which stops here
    assertThrows(NullPointerException.class, screen::initData);
    Spanned message = (Spanned) screen.mChangeDeviceMsgTv.getText();
    ForegroundColorSpan[] spans = message.getSpans(0, message.length(), ForegroundColorSpan.class);
    // The first colour span must use the accent colour and cover exactly the vault folder name.
    assertEquals(0xff00aa00, spans[0].getForegroundColor());
    assertEquals(".privacy_safe", message.subSequence(message.getSpanStart(spans[0]), message.getSpanEnd(spans[0]))
        .toString());
    // the close button shows labelled, at its own size, below the message
    BehindCheck.drawn(screen, "change_device");
    TextView close = layout.findViewById(R.id.action_close);
    assertTrue(BehindCheck.onScreen(close));
    assertEquals(screen.getString(R.string.action_close), close.getText().toString());
    assertTrue(close.getTop() >= screen.mChangeDeviceMsgTv.getBottom());
    assertTrue(close.getHeight() < layout.getHeight() / 4);
    close.performClick();
    idle();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void afterSixWrongPasswordsSigningInWaitsOutTheLockout() throws Exception {
    // Gives the device the same id the account below is stored with.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "dev-here");
    AccountTest.account("u1", "'imei':'dev-here'");
    // Six earlier failures put this attempt into the lockout, so no user ends up signed in.
    PrefUtils.putInt("error_count", 6);
    AccountTest.submit(R.id.btn_login_or_register, "ann@example.com", "secret1");
    assertNull(BmobUser.getCurrentUser(MyUser.class));
    // The lockout lasts about a minute: more than 50 s and at most 61 s from now leaves room for
    // time spent in the test.
    long wait = PrefUtils.getLong("unlock_time", 0) - System.currentTimeMillis();
    assertTrue(wait > 50000 && wait <= 61000);

    // Moving the unlock time 1 ms into the past ends the lockout, and the same credentials now
    // sign in.
    PrefUtils.putLong("unlock_time", System.currentTimeMillis() - 1);
    AccountTest.submit(R.id.btn_login_or_register, "ann@example.com", "secret1");
    assertEquals("ann@example.com", BmobUser.getCurrentUser(MyUser.class).getEmail());
  }
}
