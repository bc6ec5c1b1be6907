/*
 * Drives the account plan screen, the vault premium screen and the TrPay checkout under
 * Robolectric. The account and premium screens are set up by hand only as far as their own
 * initData gets before it throws. payScreen and premiumScreen build the activity, bind its layout,
 * let initData fail, then drain the main looper. payScreen also plants a BillingHelper wired to
 * the screen's own PurchaseCallback. Store purchases, the cloud and web replies are kept in memory
 * and wiped after every test, and the device ID is set before each one to match the imei the
 * signed-in users carry.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountTest.intent;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountTest.settle;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountTest.signedIn;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.PasswordScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.LocalCloud;

import com.android.billingclient.api.BillingClient;
import com.base.bj.paysdk.TrPayAcitivity;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingHelper;
import unnamed.DataManager;
import unnamed.PayParam;

/**
 * The plan screen (AccountPayActivity) behind its integrity checks: its layout is bound and its
 * billing helper made as onCreate does, its initData runs up to the check that stops it, then its
 * buttons work as the user taps them. The store answers unpaid unless a test buys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PayScreensTest {

  @BeforeClass
  public static void answerWebRequestsLocally() {
    // Sends the app's web calls to LocalWeb for the whole class, so tests can queue replies with
    // answer and read what was posted.
    LocalWeb.install();
  }

  @Before
  public void setUp() throws Exception {
    // Reopens the DataManager's database and clears the cloud, so orders and users from an earlier
    // test are not seen.
    unnamed.DataManagerTest.reopen();
    LocalCloud.clearForTest();
    // Makes dev-here the device ID, which is the imei each signedIn user in these tests carries.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ANDROID_ID, "dev-here");
  }

  @After
  public void emptyStoreAndCloud() {
    // Without this, a purchase added with addPurchaseForTest would stay owned into the next test,
    // and that test expects an unpaid store.
    BillingClient.clearForTest();
    LocalCloud.clearForTest();
    LocalWeb.clear();
  }

  /**
   * Builds the screen without running its lifecycle and binds activity_pay as onCreate would. It
   * then runs initData until it throws. The assertion fails if initData completes or throws
   * anything but a NullPointerException, so a change in where it stops shows up here.
   */
  static AccountPayActivity payScreen(Intent intent) throws Exception {
    AccountPayActivity screen = Robolectric.buildActivity(AccountPayActivity.class, intent).get();
    AccountScreensTest.bind(screen, R.layout.activity_pay);
    assertThrows(NullPointerException.class, screen::initData);
    // Builds the private inner PurchaseCallback reflectively, with the screen as its outer
    // instance, so billing results reach the screen's own handlers. The helper is stored in the
    // private billingHelper field, where the screen's code looks for it.
    Constructor<?> callback = Class.forName(AccountPayActivity.class.getName() + "$PurchaseCallback")
        .getDeclaredConstructor(AccountPayActivity.class);
    callback.setAccessible(true);
    Field helper = AccountPayActivity.class.getDeclaredField("billingHelper");
    helper.setAccessible(true);
    helper.set(screen, new BillingHelper(screen, (BillingHelper.BillingCallback) callback.newInstance(screen)));
    // Lets the helper's connection setup finish on the main looper before any tap.
    idle();
    return screen;
  }

  /**
   * Fails with ClassCastException if the view is not a TextView.
   */
  private static String text(AccountPayActivity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void thePlansShowTheirPricesAndPayingBuysNothingFromAnUnpaidStore() throws Exception {
    signedIn("'imei':'dev-here'");
    // extra_pay_way 3 is the store-billed flow with pay_btn. Way 2 is the other-payment flow
    // tested below.
    AccountPayActivity screen = payScreen(intent(AccountPayActivity.class).putExtra("extra_pay_way", 3));
    // The 90-day plan starts selected, so the total shows its 1.99.
    assertEquals(screen.getString(R.string.pay_plan_plan1, 1.99), text(screen, R.id.pay_plan_90_tv));
    assertEquals(screen.getString(R.string.pay_money_info, 1.99), text(screen, R.id.pay_money_tv));
    // Tapping the 360 card moves both the selection mark and the total to the 4.99 plan.
    click(screen, R.id.pay_plan_360_cv);
    assertEquals(screen.getString(R.string.pay_money_info, 4.99), text(screen, R.id.pay_money_tv));
    assertEquals(View.VISIBLE, screen.mPayPlan360Iv.getVisibility());
    assertEquals(View.GONE, screen.mPayPlan90Iv.getVisibility());
    // With no product in the store, no order is saved and the user stays free.
    click(screen, R.id.pay_btn);
    assertTrue(DataManager.getInstance().getPayOrders().isEmpty());
    assertEquals(MyUser.ACCOUNT_FREE, BmobUser.getCurrentUser(MyUser.class).getVipLevel());
  }

  @Test
  public void aLifetimeAccountIsOfferedOnlyTheUpgradeAndAnInvalidPlusAccountMayNotPay() throws Exception {
    // At vipLevel 2 the 90-day and lifetime cards are hidden, and only the lifetime-plus upgrade
    // at 4.99 remains.
    signedIn("'imei':'dev-here','vipLevel':2");
    AccountPayActivity screen = payScreen(intent(AccountPayActivity.class).putExtra("extra_pay_way", 3));
    assertEquals(View.GONE, screen.mPayPlan90Cv.getVisibility());
    assertEquals(View.GONE, screen.mPayPlanLifelongCv.getVisibility());
    assertEquals(screen.getString(R.string.pay_plan_plan5, 4.99), text(screen, R.id.pay_plan_lifelong_plus_tv));
    // Signing in again swaps the current user under the already open screen. With
    // validAccountLevel 0, pay_btn answers with the invalid-account toast and does not buy.
    signedIn("'imei':'dev-here','vipLevel':3,'validAccountLevel':0");
    click(screen, R.id.pay_btn);
    assertEquals(screen.getString(R.string.invalid_account_hint), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aYearBoughtByTheTestActivatesTheAccountFromTodaysDate() throws Exception {
    signedIn("'imei':'dev-here'");
    AccountPayActivity screen = payScreen(intent(AccountPayActivity.class).putExtra("extra_pay_way", 3));
    // Once premium_one_year3 is owned, the purchase flow completes. settle then gives the
    // activation and the cloud update time to finish.
    BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, "premium_one_year3", "US$4.99");
    click(screen, R.id.pay_plan_360_cv);
    click(screen, R.id.pay_btn);
    settle(screen, 50);
    MyUser user = BmobUser.getCurrentUser(MyUser.class);
    assertEquals(MyUser.ACCOUNT_ADVANCED_TIME, user.getVipLevel());
    // The start time is within a minute of now. The end is 366 days later in milliseconds: 366 *
    // 86400000 = 31622400000.
    assertTrue(Math.abs(System.currentTimeMillis() - user.getVipStartTime()) < 60000);
    assertEquals(366L * 86400000, user.getVipEndTime() - user.getVipStartTime());
    PayOrder order = DataManager.getInstance().findPayOrder(user.getOrderId());
    // The order is saved as paid (status 1) with plan 2, and consumed_order is cleared once
    // activation is done.
    assertEquals(1, order.getPayStatus());
    assertEquals(2, order.getPayPlan());
    assertFalse(PrefUtils.getBoolean("consumed_order", true));
  }

  @Test
  public void anInterruptedActivationResumesButAForgedOrderIsRefused() throws Exception {
    signedIn("'imei':'dev-here'");
    // Recreates what an activation cut off after consumption leaves behind: consumed_order set,
    // and the last order id pointing at a saved order.
    PrefUtils.putBoolean("consumed_order", true);
    PrefUtils.putString("last_pay_order_id_us", "12999763169054705758.1371079406387615");
    // This id is not in the GPA. form of the second one. Continuing with it shows csa_vip_status
    // and leaves the user free.
    DataManager.getInstance().savePayOrder(new PayOrder(null, "12999763169054705758.1371079406387615", 1L, 1, 2, 3));
    AccountPayActivity screen = payScreen(intent(AccountPayActivity.class).putExtra("extra_pay_way", 3));
    click(screen, R.id.continue_pay_btn);
    assertEquals(screen.getString(R.string.csa_vip_status), ShadowToast.getTextOfLatestToast());
    assertEquals(MyUser.ACCOUNT_FREE, BmobUser.getCurrentUser(MyUser.class).getVipLevel());

    // With a GPA.-style id saved, continuing sets the lifetime level and records that order id on
    // the user.
    PrefUtils.putString("last_pay_order_id_us", "GPA.3381-2722-9445-71823");
    DataManager.getInstance().savePayOrder(new PayOrder(null, "GPA.3381-2722-9445-71823", 2L, 1, 2, 3));
    click(screen, R.id.continue_pay_btn);
    settle(screen, 50);
    MyUser user = BmobUser.getCurrentUser(MyUser.class);
    assertEquals(MyUser.ACCOUNT_ADVANCED_LIFELONG, user.getVipLevel());
    assertEquals("GPA.3381-2722-9445-71823", user.getOrderId());
    assertFalse(PrefUtils.getBoolean("consumed_order", true));
  }

  @Test
  public void otherPaymentShowsTheYuanPricesAndCopiesTheContact() throws Exception {
    signedIn("'imei':'dev-here'");
    // Way 2 hides pay_btn and shows the other-payment group, priced from extra_price_base 2.
    AccountPayActivity screen = payScreen(intent(AccountPayActivity.class).putExtra("extra_pay_way", 2)
        .putExtra("extra_price_base", 2f));
    assertEquals(View.VISIBLE, screen.mOtherPayGroup.getVisibility());
    assertEquals(View.GONE, screen.mPayBtn.getVisibility());
    // Only the end of each price line is compared: 11.80 for the default plan and 79.60 after
    // selecting the lifetime card.
    assertTrue(text(screen, R.id.other_pay_money_tv).endsWith("11.80"));
    click(screen, R.id.pay_plan_lifelong_cv);
    assertTrue(text(screen, R.id.other_pay_money_tv).endsWith("79.60"));
    // Tapping the contact copies its number to the clipboard and confirms with a toast.
    click(screen, R.id.other_pay_qq_tv);
    ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("10000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(screen.getString(R.string.copy_to_clipboard_success), ShadowToast.getTextOfLatestToast());
  }

  /**
   * Like payScreen, but it shows the layout through AccountScreensTest.show and plants no billing
   * helper. idle lets whatever store queries initData started return.
   */
  static PremiumUpgradeActivity premiumScreen(Intent intent) throws Exception {
    PremiumUpgradeActivity screen = Robolectric.buildActivity(PremiumUpgradeActivity.class, intent).get();
    AccountScreensTest.show(screen, R.layout.activity_premium_upgrade);
    assertThrows(NullPointerException.class, screen::initData);
    idle();
    return screen;
  }

  @Test
  public void theVaultPremiumScreenFindsNothingToBuyInAnUnpaidStore() throws Exception {
    PremiumUpgradeActivity screen = premiumScreen(intent(PremiumUpgradeActivity.class));
    // the remote config's defaults hold no promotion: no sale
    assertEquals(View.GONE, screen.findViewById(R.id.tv_sale_desc).getVisibility());
    // An empty store raises the purchase-not-available dialog. It is dismissed before buy is
    // tapped.
    assertEquals(screen.getString(R.string.dialog_msg_purchase_not_available),
        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    ShadowDialog.getLatestDialog().dismiss();
    screen.findViewById(R.id.bt_buy).performClick();
    idle();
    // Buying with nothing listed sets neither premium flag.
    assertFalse(PrefUtils.getBoolean("vault_premium_account", false));
    assertFalse(PrefUtils.getBoolean("premium_subscription", false));
  }

  @Test
  public void aLifetimeBoughtByTheTestIsPricedKeptAndNotSoldAgain() throws Exception {
    // The screen's store query finds the owned lifetime product, shows its price and sets
    // vault_premium_account. Buying again is refused with a toast.
    BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, "premium_lifetime3", "US$9.99");
    PremiumUpgradeActivity screen = premiumScreen(intent(PremiumUpgradeActivity.class));
    assertEquals(screen.getString(R.string.label_lifetime, "US$9.99"),
        ((TextView) screen.findViewById(R.id.tv_lifetime_price)).getText().toString());
    assertTrue(PrefUtils.getBoolean("vault_premium_account", false));
    screen.findViewById(R.id.bt_buy).performClick();
    assertEquals(screen.getString(R.string.msg_you_purchased_Lifetime), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aSaleFromTheHomeScreenPricesItsOwnYearPlan() throws Exception {
    BillingClient.addPurchaseForTest(BillingClient.SkuType.SUBS, "premium_for_one_year_sale3", "US$5.99");
    // The promotion is parsed from single-quoted JSON, which Gson's fromJson accepts because it
    // reads leniently.
    Promotion sale = new Gson().fromJson(
        "{'flag':'1','saved':'-60%','detailVault':'Spring sale','skuIdVault':'premium_for_one_year_sale3'}", Promotion.class);
    // With extra_sale and extra_promotion, the screen shows the promotion's saved percentage and
    // detail. It prices the year plan from skuIdVault, a SUBS product here.
    PremiumUpgradeActivity screen = premiumScreen(intent(PremiumUpgradeActivity.class)
        .putExtra("extra_sale", true).putExtra("extra_promotion", sale));
    assertEquals("-60%", ((TextView) screen.findViewById(R.id.tv_third_discount)).getText().toString());
    TextView detail = screen.findViewById(R.id.tv_sale_desc);
    assertEquals(View.VISIBLE, detail.getVisibility());
    assertEquals("Spring sale", detail.getText().toString());
    assertEquals(screen.getString(R.string.label_year, "US$5.99"),
        ((TextView) screen.findViewById(R.id.tv_third_year)).getText().toString());
  }

  /** The TrPay checkout opened with an order, as a caller would open it. */
  private static TrPayAcitivity checkout() {
    // The amount 3980 is in hundredths, so the checkout's price text ends in 39.8.
    PayParam order = new PayParam();
    order.tradeName = "Lifetime";
    order.outTradeNo = "NO1";
    order.amount = 3980L;
    // backParams holds = and &, which reach the server URL-encoded as %3D and %26.
    order.backParams = "plan=3&user=u1";
    order.packageName = "com.zalvatra.anzenbokusu";
    // setup runs the checkout's full create, start and resume lifecycle.
    TrPayAcitivity pay = Robolectric.buildActivity(TrPayAcitivity.class,
        intent(TrPayAcitivity.class).putExtra("PayParam", order)).setup().get();
    assertEquals("\uffe539.8", ((TextView) pay.findViewById(R.id.tr_tv_good_price)).getText().toString());
    return pay;
  }

  @Test
  public void theCheckoutMakesAnAlipayOrderOnTheServerAndAlipayLeavesItUnpaid() throws Exception {
    // The server reply carries an Alipay order string. The checkout then finishes canceled with a
    // network error message, and no payment is made.
    LocalWeb.answer("/app/payorder/createOrder", "{'status':1,'result':{'orderinfo':'app_id=1&biz_content=x'}}");
    TrPayAcitivity pay = checkout();
    pay.findViewById(R.id.ll_alipay).performClick();
    settle(pay, 100);
    assertTrue(LocalWeb.posted.get("/app/payorder/createOrder")
        .contains("&payType=1&tradename=Lifetime&outtradeno=NO1&amount=3980&backparams=plan%3D3%26user%3Du1&"));
    assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(pay).getResultCode());
    assertEquals("Network connection error", Shadows.shadowOf(pay).getResultIntent().getStringExtra("msg"));
  }

  @Test
  public void aWeChatPaymentTheServerFindsUnpaidEndsAsFailed() throws Exception {
    // A reply with wxpayurl makes the checkout load that page in its WebView. The loop waits up to
    // 100 rounds of 20 ms for the load.
    LocalWeb.answer("/app/payorder/createOrder", "{'status':1,'result':{'wxpayurl':'https://checkout.example/pay/wxpay.jsp?id=1'}}");
    LocalWeb.answer("/app/payorder/queryWxOrder", "{'status':1,'result':{'trade_state':'NOTPAY'}}");
    TrPayAcitivity pay = checkout();
    pay.findViewById(R.id.ll_weixin).performClick();
    WebView page = pay.findViewById(R.id.tr_webview);
    for (int i = 0; i < 100 && Shadows.shadowOf(page).getLastLoadedUrl() == null; i++) {
      Thread.sleep(20);
      idle();
    }
    assertEquals("https://checkout.example/pay/wxpay.jsp?id=1", Shadows.shadowOf(page).getLastLoadedUrl());
    // the page sends the payer on to WeChat, then the checkout asks whether the payment was made
    Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx1");
    // The weixin: link is started as an outside activity rather than loaded in the page.
    assertEquals("weixin://wap/pay?prepayid=wx1", Shadows.shadowOf(pay).getNextStartedActivity().getDataString());
    // Drains the looper until the dialog asking whether the payment was made is showing. Its
    // positive button sends queryWxOrder.
    idle();
    idle();
    idle();
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle(pay, 200);
    // The query posts payType=2 and the order number. The NOTPAY reply makes the checkout finish
    // canceled with its failure message.
    assertTrue(LocalWeb.posted.get("/app/payorder/queryWxOrder").contains("&payType=2&outtradeno=NO1&"));
    assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(pay).getResultCode());
    assertEquals("\u652f\u4ed8\u5931\u8d25", Shadows.shadowOf(pay).getResultIntent().getStringExtra("msg"));
  }

  @Test
  public void everyDeclaredScreenExistsAndUnionPayOpensADeclaredOne() throws Exception {
    // Loads the class of every activity the manifest declares, taking an alias by its
    // targetActivity. A declared class that is missing fails with ClassNotFoundException.
    android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    android.content.pm.PackageInfo app = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
        android.content.pm.PackageManager.GET_ACTIVITIES);
    for (android.content.pm.ActivityInfo screen : app.activities) {
      Class.forName(screen.targetActivity != null ? screen.targetActivity : screen.name);
    }
    TrPayAcitivity pay = checkout();
    pay.findViewById(R.id.ll_union).performClick();
    // The UnionPay tap starts an intent that resolves to TrPayUnionAcitivity.
    Intent union = Shadows.shadowOf(pay).getNextStartedActivity();
    assertEquals(com.base.bj.paysdk.TrPayUnionAcitivity.class.getName(),
        pm.resolveActivity(union, 0).activityInfo.name);
  }
}
