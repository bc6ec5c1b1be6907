// Stand-in for Google Play Billing's ConsumeParams: the purchase token to consume.
package com.android.billingclient.api;

public class ConsumeParams {

  private String purchaseToken;

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {

    private final ConsumeParams params = new ConsumeParams();

    private Builder() {
    }

    public Builder setPurchaseToken(String purchaseToken) {
      params.purchaseToken = purchaseToken;
      return this;
    }

    public ConsumeParams build() {
      // Unlike the library, an unset token is not rejected.
      return params;
    }
  }
}
