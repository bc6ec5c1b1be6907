// Stand-in for Google Play Billing's SkuDetailsResponseListener: receives the product listings asked for.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
  void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
