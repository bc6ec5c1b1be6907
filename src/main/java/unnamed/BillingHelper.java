/*
 * Wraps a Play Billing client for one activity and one callback. The constructor connects at once;
 * on a successful setup it tells the callback, then reports the purchases the store already holds.
 * Every request goes through executeServiceRequest, which runs it at once when connected and
 * otherwise reconnects first. Each purchased item passes through handlePurchase, which
 * acknowledges it for a Listener or consumes it otherwise, before the callback gets the list.
 * After dispose, requests are dropped.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's wrapper over Play Billing: connects, lists products, launches a purchase and hands the
 * owned purchases to the screen. In-app purchases are consumed (the account is activated on the
 * consume result); a {@link Listener} keeps its products (subscriptions, lifetime) and acknowledges them.
 */
public class BillingHelper implements PurchasesUpdatedListener {

  /** Response code until the connection is set up. */
  public static final int BILLING_NOT_INITIALIZED = -1;

  public interface BillingCallback {
    void onBillingSetupFinished();

    void onPurchasesUpdated(List<Purchase> purchases);

    void onConsumeFinished(String token, int result);
  }

  /** A callback whose purchases are kept: acknowledged, never consumed. */
  public interface Listener extends BillingCallback {
  }

  private final Activity activity;
  private final BillingCallback callback;
  private BillingClient billingClient;
  /**
   * True only between a successful setup and a disconnect or dispose.
   */
  private boolean serviceConnected;
  /**
   * Holds the last setup result, failures included.
   */
  private int setupResponseCode = BILLING_NOT_INITIALIZED;
  /**
   * Nothing removes tokens from this set, so each token is consumed at most once per helper.
   */
  private final Set<String> tokensToBeConsumed = new HashSet<>();

  public BillingHelper(Activity activity, BillingCallback callback) {
    this.activity = activity;
    this.callback = callback;
    billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    startServiceConnection(() -> {
      // The callback hears of setup before queryPurchases can report owned items.
      callback.onBillingSetupFinished();
      queryPurchases();
    });
  }

  /** The setup's response code, -1 while not set up. */
  public int isReady() {
    // Not a boolean: compare with BillingResponseCode.OK to know the client connected.
    return setupResponseCode;
  }

  public void queryInventoryAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
    // Runs now if connected; otherwise after a reconnect, and only if that setup succeeds.
    executeServiceRequest(() -> {
      SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
      billingClient.querySkuDetailsAsync(params, listener);
    });
  }

  public void launchPurchaseFlow(SkuDetails skuDetails) {
    executeServiceRequest(() -> {
      BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
      billingClient.launchBillingFlow(activity, params);
    });
  }

  /**
   * With billingClient cleared, later executeServiceRequest calls return without doing anything.
   */
  public void dispose() {
    Logger.d("Destroying the billing client.");
    if (billingClient != null && billingClient.isReady()) {
      billingClient.endConnection();
    }
    billingClient = null;
    serviceConnected = false;
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    int code = billingResult.getResponseCode();
    // OK with a null list falls through to the failure path and reports an empty list.
    if (code == BillingClient.BillingResponseCode.OK && list != null) {
      for (Purchase purchase : list) {
        handlePurchase(purchase);
      }
      callback.onPurchasesUpdated(new ArrayList<>(list));
      return;
    }
    if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
      Logger.i("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
    } else {
      Logger.w("onPurchasesUpdated() got unknown resultCode: " + code);
    }
    // A cancel and every error both report an empty list, so the callback cannot tell them apart.
    callback.onPurchasesUpdated(new ArrayList<>());
  }

  private void handlePurchase(Purchase purchase) {
    Logger.d("Got a purchase: " + purchase);
    // Pending purchases are skipped here but still appear in the list sent to the callback.
    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
      return;
    }
    // The callback's type alone decides: a Listener keeps the item, any other callback consumes it
    // so it can be bought again.
    if (callback instanceof Listener) {
      if (!purchase.isAcknowledged()) {
        acknowledgePurchase(purchase.getPurchaseToken());
      }
    } else {
      consumeAsync(purchase.getPurchaseToken());
    }
  }

  private void consumeAsync(String purchaseToken) {
    // add returns false for a token already present, so a purchase seen twice, for example by
    // queryPurchases and an update, is consumed once.
    if (!tokensToBeConsumed.add(purchaseToken)) {
      Logger.i("Token was already scheduled to be consumed - skipping...");
      return;
    }
    // The result code goes with the token to onConsumeFinished; a failed consume still calls it,
    // with a non-OK code.
    executeServiceRequest(() -> billingClient.consumeAsync(
        ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
        (billingResult, token) -> callback.onConsumeFinished(token, billingResult.getResponseCode())));
  }

  private void acknowledgePurchase(String purchaseToken) {
    executeServiceRequest(() -> billingClient.acknowledgePurchase(
        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(),
        billingResult -> Logger.d("acknowledge result: " + billingResult.getResponseCode())));
  }

  /** Reports the purchases the store already holds (owned before this screen opened). */
  private void queryPurchases() {
    executeServiceRequest(() -> {
      List<Purchase> owned = new ArrayList<>();
      // Both product types are queried; a type that fails or returns no list adds nothing.
      Purchase.PurchasesResult inapp = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
      if (inapp.getResponseCode() == BillingClient.BillingResponseCode.OK && inapp.getPurchasesList() != null) {
        owned.addAll(inapp.getPurchasesList());
      }
      Purchase.PurchasesResult subs = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
      if (subs.getResponseCode() == BillingClient.BillingResponseCode.OK && subs.getPurchasesList() != null) {
        owned.addAll(subs.getPurchasesList());
      }
      // Nothing owned means no callback at all, unlike the empty list sent for a failed update.
      if (owned.isEmpty()) {
        return;
      }
      // Owned items take the same path as new purchases, so any not yet consumed or acknowledged
      // are finished now.
      onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), owned);
    });
  }

  private void startServiceConnection(Runnable executeOnSuccess) {
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        Logger.d("Setup finished. Response code: " + billingResult.getResponseCode());
        // Stored before the OK check, so isReady also shows failure codes.
        setupResponseCode = billingResult.getResponseCode();
        if (setupResponseCode == BillingClient.BillingResponseCode.OK) {
          serviceConnected = true;
          // On a failed setup the queued request is dropped, with no retry here.
          if (executeOnSuccess != null) {
            executeOnSuccess.run();
          }
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        serviceConnected = false;
      }
    });
  }

  private void executeServiceRequest(Runnable runnable) {
    if (billingClient == null) {
      return;
    }
    if (serviceConnected) {
      runnable.run();
    } else {
      // A reconnect runs only this request, not the setup callback or queryPurchases.
      startServiceConnection(runnable);
    }
  }
}
