// Stand-in for Google Play Billing's BillingClient. There is no Play store here, so it answers "unpaid":
// the connection sets up, but no product is listed, no purchase is owned and a purchase flow ends in
// ITEM_UNAVAILABLE. Only a test's own call to addPurchaseForTest lists and owns a product (then
// queries return it and a flow for it hands it to the PurchasesUpdatedListener); main code never
// calls it. Every callback runs on the main thread, as with the real one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

  public @interface SkuType {
    String INAPP = "inapp";
    String SUBS = "subs";
  }

  public @interface BillingResponseCode {
    int SERVICE_TIMEOUT = -3;
    int FEATURE_NOT_SUPPORTED = -2;
    int SERVICE_DISCONNECTED = -1;
    int OK = 0;
    int USER_CANCELED = 1;
    int SERVICE_UNAVAILABLE = 2;
    int BILLING_UNAVAILABLE = 3;
    int ITEM_UNAVAILABLE = 4;
    int DEVELOPER_ERROR = 5;
    int ERROR = 6;
    int ITEM_ALREADY_OWNED = 7;
    int ITEM_NOT_OWNED = 8;
  }

  public @interface ConnectionState {
    int DISCONNECTED = 0;
    int CONNECTING = 1;
    int CONNECTED = 2;
    int CLOSED = 3;
  }

  // What the test's own calls put in the store: listings by SKU, owned purchases by SKU.
  private static final Map<String, SkuDetails> testListings = new LinkedHashMap<>();
  private static final Map<String, Purchase> testPurchases = new LinkedHashMap<>();
  private static int testOrderCount;

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final PurchasesUpdatedListener purchasesUpdatedListener;
  private volatile int connectionState = ConnectionState.DISCONNECTED;

  private BillingClient(PurchasesUpdatedListener listener) {
    purchasesUpdatedListener = listener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  /** For tests only: lists the product at the given price and makes it owned (state PURCHASED). */
  public static Purchase addPurchaseForTest(String skuType, String sku, String price) {
    try {
      synchronized (testPurchases) {
        SkuDetails details = new SkuDetails(new JSONObject().put("productId", sku).put("type", skuType)
            .put("price", price).toString());
        testOrderCount++;
        Purchase purchase = new Purchase(new JSONObject()
            .put("orderId", "GPA.TEST-" + testOrderCount)
            .put("productId", sku)
            .put("purchaseToken", "test-token-" + testOrderCount)
            .put("purchaseState", Purchase.PurchaseState.PURCHASED)
            .put("purchaseTime", System.currentTimeMillis())
            .toString(), "");
        testListings.put(sku, details);
        testPurchases.put(sku, purchase);
        return purchase;
      }
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /** For tests only: empties the store again. */
  public static void clearForTest() {
    synchronized (testPurchases) {
      testListings.clear();
      testPurchases.clear();
    }
  }

  /**
   * This client never calls onBillingServiceDisconnected. A connection ended before the posted
   * setup runs is dropped without any callback.
   */
  public void startConnection(final BillingClientStateListener listener) {
    if (connectionState == ConnectionState.CONNECTED) {
      mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
      return;
    }
    connectionState = ConnectionState.CONNECTING;
    mainHandler.post(() -> {
      if (connectionState != ConnectionState.CONNECTING) {
        return;
      }
      connectionState = ConnectionState.CONNECTED;
      listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    });
  }

  public void endConnection() {
    connectionState = ConnectionState.CLOSED;
  }

  public boolean isReady() {
    return connectionState == ConnectionState.CONNECTED;
  }

  public int getConnectionState() {
    return connectionState;
  }

  public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
    if (!isReady()) {
      mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
      return;
    }
    final List<SkuDetails> found = new ArrayList<>();
    synchronized (testPurchases) {
      for (String sku : params.getSkusList()) {
        SkuDetails details = testListings.get(sku);
        if (details != null && details.getType().equals(params.getSkuType())) {
          found.add(details);
        }
      }
    }
    mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
  }

  public Purchase.PurchasesResult queryPurchases(String skuType) {
    if (!isReady()) {
      return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
    }
    List<Purchase> owned = new ArrayList<>();
    synchronized (testPurchases) {
      for (Map.Entry<String, Purchase> e : testPurchases.entrySet()) {
        SkuDetails details = testListings.get(e.getKey());
        if (details != null && details.getType().equals(skuType)) {
          owned.add(e.getValue());
        }
      }
    }
    return new Purchase.PurchasesResult(result(BillingResponseCode.OK), owned);
  }

  /**
   * The activity is unused and no purchase screen appears. The outcome goes straight to the
   * listener, so USER_CANCELED never arrives.
   */
  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    if (!isReady()) {
      return result(BillingResponseCode.SERVICE_DISCONNECTED);
    }
    SkuDetails details = params.getSkuDetails();
    final Purchase purchase;
    synchronized (testPurchases) {
      purchase = details == null ? null : testPurchases.get(details.getSku());
    }
    if (purchase == null) {
      final BillingResult unavailable = result(BillingResponseCode.ITEM_UNAVAILABLE);
      notifyPurchases(unavailable, null);
      return unavailable;
    }
    List<Purchase> bought = new ArrayList<>();
    bought.add(purchase);
    notifyPurchases(result(BillingResponseCode.OK), bought);
    return result(BillingResponseCode.OK);
  }

  public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
    final String token = params.getPurchaseToken();
    final int code = !isReady() ? BillingResponseCode.SERVICE_DISCONNECTED
        : removeOwned(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
    mainHandler.post(() -> listener.onConsumeResponse(result(code), token));
  }

  public void acknowledgePurchase(AcknowledgePurchaseParams params,
      final AcknowledgePurchaseResponseListener listener) {
    int code = BillingResponseCode.SERVICE_DISCONNECTED;
    if (isReady()) {
      code = BillingResponseCode.ITEM_NOT_OWNED;
      synchronized (testPurchases) {
        for (Purchase p : testPurchases.values()) {
          if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
            p.setAcknowledged();
            code = BillingResponseCode.OK;
          }
        }
      }
    }
    final int finalCode = code;
    mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(finalCode)));
  }

  private static boolean removeOwned(String token) {
    synchronized (testPurchases) {
      for (Map.Entry<String, Purchase> e : testPurchases.entrySet()) {
        if (e.getValue().getPurchaseToken().equals(token)) {
          testPurchases.remove(e.getKey());
          return true;
        }
      }
    }
    return false;
  }

  private void notifyPurchases(final BillingResult billingResult, final List<Purchase> purchases) {
    if (purchasesUpdatedListener != null) {
      mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases));
    }
  }

  private static BillingResult result(int code) {
    return BillingResult.newBuilder().setResponseCode(code).build();
  }

  public static class Builder {

    private PurchasesUpdatedListener listener;

    private Builder() {
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * A no-op here. The library's build throws unless pending purchases were enabled, which this
     * build does not check.
     */
    public Builder enablePendingPurchases() {
      return this;
    }

    public BillingClient build() {
      if (listener == null) {
        throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
      }
      return new BillingClient(listener);
    }
  }
}
