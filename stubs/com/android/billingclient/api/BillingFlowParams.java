// Stand-in for Google Play Billing's BillingFlowParams: the product a purchase flow is launched for.
package com.android.billingclient.api;

public class BillingFlowParams {

  private SkuDetails skuDetails;

  public SkuDetails getSkuDetails() {
    return skuDetails;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {

    private final BillingFlowParams params = new BillingFlowParams();

    private Builder() {
    }

    public Builder setSkuDetails(SkuDetails skuDetails) {
      params.skuDetails = skuDetails;
      return this;
    }

    public BillingFlowParams build() {
      return params;
    }
  }
}
