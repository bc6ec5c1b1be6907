// Stand-in for Google Play Billing's Purchase: an owned product, read from its JSON (orderId, productId,
// purchaseToken, purchaseState, acknowledged). Only a test's own BillingClient.addPurchaseForTest makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

  public @interface PurchaseState {
    int UNSPECIFIED_STATE = 0;
    int PURCHASED = 1;
    int PENDING = 2;
  }

  private final String originalJson;
  private final String signature;
  private final JSONObject json;
  private boolean acknowledged;

  public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
    this.originalJson = jsonPurchaseInfo;
    this.signature = signature;
    this.json = new JSONObject(jsonPurchaseInfo);
    this.acknowledged = json.optBoolean("acknowledged", false);
  }

  public String getOrderId() {
    return json.optString("orderId");
  }

  public String getSku() {
    return json.optString("productId");
  }

  public String getPurchaseToken() {
    return json.optString("purchaseToken");
  }

  public int getPurchaseState() {
    // Returns the stored purchaseState as is (1 when absent); the library instead reports a stored
    // 4 as PENDING and any other value as PURCHASED.
    return json.optInt("purchaseState", PurchaseState.PURCHASED);
  }

  public boolean isAcknowledged() {
    return acknowledged;
  }

  void setAcknowledged() {
    acknowledged = true;
  }

  @Override
  public String toString() {
    return "Purchase. Json: " + originalJson;
  }

  public static class PurchasesResult {

    private final BillingResult billingResult;
    private final List<Purchase> purchasesList;

    public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
      this.billingResult = billingResult;
      this.purchasesList = purchasesList;
    }

    public int getResponseCode() {
      return billingResult.getResponseCode();
    }

    public BillingResult getBillingResult() {
      return billingResult;
    }

    public List<Purchase> getPurchasesList() {
      return purchasesList;
    }
  }
}
