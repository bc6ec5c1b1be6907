/*
 * Exercises BillingHelper directly against the in-memory BillingClient, and fills
 * PayListActivity's order list through its injected presenter. buy connects a helper on a plain
 * Activity, waits for setup, queries the given skus and launches a purchase of the first product
 * found. A BillingHelper.Listener keeps what is bought, while a plain BillingCallback has it
 * consumed. The order-list tests save orders, let the presenter load them on the main looper, then
 * read each row as the adapter binds it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.PasswordScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ActivityComponent;
import unnamed.BillingHelper;
import unnamed.ContextModule;
import unnamed.DataManager;
import unnamed.PayListView;

/**
 * The parts of the pay screens behind their integrity checks (which stop AccountPayActivity,
 * PremiumUpgradeActivity and PayListActivity under Robolectric): the billing wrapper as they drive
 * it, and the order list as PayListActivity's injection and presenter fill it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PaymentTest {

  @After
  public void emptyStore() {
    // Removes purchases added with addPurchaseForTest, so each test starts with an unpaid store.
    BillingClient.clearForTest();
  }

  /**
   * Connects as the pay screens do (keep: the premium screen's Listener, whose products are kept; else
   * the account screen's callback, whose products are consumed), lists the products and buys the first.
   */
  private List<Purchase> buy(boolean keep, List<String> consumed, String type, String... skus) {
    // A bare Activity is enough to host the helper.
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    List<Purchase> updates = new ArrayList<>();
    BillingHelper[] helper = new BillingHelper[1];
    BillingHelper.BillingCallback callback = keep
        ? new BillingHelper.Listener() {
          public void onBillingSetupFinished() { }
          public void onPurchasesUpdated(List<Purchase> p) { updates.addAll(p); }
          public void onConsumeFinished(String token, int result) { consumed.add(token); }
        }
        : new BillingHelper.BillingCallback() {
          public void onBillingSetupFinished() { }
          public void onPurchasesUpdated(List<Purchase> p) { updates.addAll(p); }
          // This callback records a token only when the consume result is 0, the billing success
          // code. The Listener records every consume it is told of.
          public void onConsumeFinished(String token, int result) { if (result == 0) consumed.add(token); }
        };
    helper[0] = new BillingHelper(screen, callback);
    idle();
    // isReady gives 0 once setup has finished on the looper. The test stops here if the connection
    // never came up.
    assertEquals(0, helper[0].isReady());
    // Drops any updates reported during setup, so only those from this purchase flow are returned.
    updates.clear();
    // A purchase is launched only when the query lists a product. A null or empty list leaves
    // updates empty.
    helper[0].queryInventoryAsync(type, Arrays.asList(skus), (result, list) -> {
      if (list != null && !list.isEmpty()) {
        helper[0].launchPurchaseFlow(list.get(0));
      }
    });
    idle();
    return updates;
  }

  @Test
  public void nothingIsListedOrOwnedSoNoPlanIsBought() {
    List<String> consumed = new ArrayList<>();
    assertTrue(buy(true, consumed, BillingClient.SkuType.SUBS, "premium_for_one_month", "premium_for_one_year2").isEmpty());
    assertTrue(consumed.isEmpty());
  }

  @Test
  public void aBoughtPlanIsConsumedForTheAccountButKeptForTheVault() {
    Purchase bought = BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, "premium_lifetime3", "$9.99");
    List<String> consumed = new ArrayList<>();
    List<Purchase> got = buy(false, consumed, BillingClient.SkuType.INAPP, "premium_lifetime3");
    // With the consuming callback, the product's token is consumed and no update is reported. With
    // the Listener, the same product is reported already acknowledged and nothing is consumed.
    assertEquals(bought.getPurchaseToken(), consumed.get(0));
    assertTrue(got.isEmpty());

    bought = BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, "premium_lifetime3", "$9.99");
    consumed.clear();
    got = buy(true, consumed, BillingClient.SkuType.INAPP, "premium_lifetime3");
    assertEquals("premium_lifetime3", got.get(0).getSku());
    assertTrue(got.get(0).isAcknowledged());
    assertTrue(consumed.isEmpty());
  }

  /** The text the adapter binds into a view of the row at this position. */
  private static String row(RecyclerView list, PayListActivity screen, int position, int id) {
    // Creates and binds a holder outside any layout pass. list only serves as the parent the row
    // is inflated against.
    com.chad.library.adapter.base.BaseViewHolder holder =
        screen.adapter.createViewHolder(list, screen.adapter.getItemViewType(position));
    screen.adapter.bindViewHolder(holder, position);
    return ((TextView) holder.itemView.findViewById(id)).getText().toString();
  }

  @Test
  public void thePayListShowsTheSavedOrdersNewestFirstWithTheirState() throws Exception {
    // GPA.2 has the larger time, 2000 against 1000, so it heads the list. Its state reads paying,
    // and GPA.1 reads succeeded.
    DataManager.getInstance().savePayOrder(new PayOrder(null, "GPA.1", 1000L, 1, 1, 2));
    DataManager.getInstance().savePayOrder(new PayOrder(null, "GPA.2", 2000L, 1, 0, 3));
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    PayListActivity screen = Robolectric.buildActivity(PayListActivity.class).get();
    // Runs the injection that gives the screen its presenter and adapter, with host as the
    // context.
    ActivityComponent.builder().appComponent(App.getAppComponent()).contextModule(new ContextModule(host))
        .build().onPayList(screen);
    RecyclerView list = new RecyclerView(host);
    // The attached view passes loaded orders to the adapter and ignores every other call.
    screen.presenter.attachView(new PayListView() {
      public void showOrders(List<PayOrder> orders) { screen.adapter.setNewData(orders); }
      public void onDataEmpty() { }
      public void hideProgress() { }
      public void showMessage(String message) { }
    });
    // Polls up to 50 times, 20 ms apart, for the presenter's load to reach the adapter.
    for (int i = 0; i < 50 && screen.adapter.getData().isEmpty(); i++) {
      Thread.sleep(20);
      idle();
    }
    assertEquals(host.getString(R.string.order_code, "GPA.2"), row(list, screen, 0, R.id.order_num));
    assertEquals(host.getString(R.string.paying), row(list, screen, 0, R.id.pay_status));
    assertEquals(host.getString(R.string.pay_succeed), row(list, screen, 1, R.id.pay_status));
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void thePayListRowsWrapTheirOrdersAndAnEmptyListSaysSo() throws Exception {
    // Builds the screen with its layout on a window so it can be drawn. initView and initData then
    // run until the check stops them.
    PayListActivity screen = com.zalvatra.anzenbokusu.base.BehindCheck.onWindow(
        com.zalvatra.anzenbokusu.base.BehindCheck.screen(PayListActivity.class, R.layout.activity_list_pay));
    com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck(screen::initView);
    com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck(screen::initData);
    // With an empty database, waits for the adapter's empty view, which carries the no-data text.
    for (int i = 0; i < 50 && screen.adapter.getEmptyView() == null; i++) {
      Thread.sleep(20);
      idle();
    }
    com.zalvatra.anzenbokusu.base.BehindCheck.drawn(screen, "pay_list_empty");
    TextView empty = screen.findViewById(R.id.btn_retry);
    assertTrue(com.zalvatra.anzenbokusu.base.BehindCheck.onScreen(empty));
    assertEquals(screen.getString(R.string.no_data_recorded), empty.getText().toString());

    DataManager.getInstance().savePayOrder(new PayOrder(null, "GPA.1", 1000L, 1, 1, 2));
    DataManager.getInstance().savePayOrder(new PayOrder(null, "GPA.2", 2000L, 1, 0, 3));
    // Reloads after saving two orders. On the 640dp-tall screen, both rows are laid out as
    // children of the list.
    screen.presenter.loadOrders();
    for (int i = 0; i < 50 && screen.adapter.getData().isEmpty(); i++) {
      Thread.sleep(20);
      idle();
    }
    com.zalvatra.anzenbokusu.base.BehindCheck.drawn(screen, "pay_list");
    RecyclerView list = screen.findViewById(R.id.rv_orders);
    assertEquals(2, list.getChildCount());
    assertTrue(com.zalvatra.anzenbokusu.base.BehindCheck.onScreen(list.getChildAt(0)));
    assertTrue(com.zalvatra.anzenbokusu.base.BehindCheck.onScreen(list.getChildAt(1)));
  }
}
