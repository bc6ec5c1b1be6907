// Stand-in for Google Play Billing's AcknowledgePurchaseParams: the purchase token to acknowledge.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

  private String purchaseToken;

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {

    private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

    private Builder() {
    }

    public Builder setPurchaseToken(String purchaseToken) {
      params.purchaseToken = purchaseToken;
      return this;
    }

    /**
     * build returns the builder's single instance and accepts a null token, whereas the library's
     * build throws when no purchase token is set.
     */
    public AcknowledgePurchaseParams build() {
      return params;
    }
  }
}
