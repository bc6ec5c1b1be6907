// Stand-in for Google Play Billing's SkuDetailsParams: which products (and type) a details query asks for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

  private List<String> skusList = new ArrayList<>();
  private String skuType;

  public List<String> getSkusList() {
    return skusList;
  }

  public String getSkuType() {
    return skuType;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {

    private final SkuDetailsParams params = new SkuDetailsParams();

    private Builder() {
    }

    public Builder setSkusList(List<String> skusList) {
      params.skusList = new ArrayList<>(skusList);
      return this;
    }

    public Builder setType(String type) {
      params.skuType = type;
      return this;
    }

    /**
     * Unlike the library, build never rejects an unset type or list.
     */
    public SkuDetailsParams build() {
      return params;
    }
  }
}
