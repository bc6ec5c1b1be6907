// Stand-in for Google Play Billing's SkuDetails: a product's listing (productId, type, price), read
// from its JSON. With no Play store here, only products a test registers are listed.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

  private final String originalJson;
  private final JSONObject json;

  public SkuDetails(String jsonSkuDetails) throws JSONException {
    this.originalJson = jsonSkuDetails;
    this.json = new JSONObject(jsonSkuDetails);
  }

  public String getSku() {
    return json.optString("productId");
  }

  public String getType() {
    return json.optString("type");
  }

  public String getPrice() {
    return json.optString("price");
  }

  @Override
  public String toString() {
    return "SkuDetails: " + originalJson;
  }
}
