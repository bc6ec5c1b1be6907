/*
 * Read-only Bmob cloud object with a base price, a plus price, discount text and an int status.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobObject;

public class PriProData extends BmobObject {
    private Float priceBase = 1.0f;
    /**
     * Initializers run top to bottom, so this starts at priceBase's 1.0f. It must stay below
     * priceBase, because a forward reference would not compile.
     */
    private Float priceBasePlus = priceBase;
    private String discountInfo = "";
    private int InfoStatus = 0;

    public String getDiscountInfo() {
        return discountInfo;
    }

    public int getInfoStatus() {
        return InfoStatus;
    }

    public Float getPriceBase() {
        return priceBase;
    }

    public Float getPriceBasePlus() {
        return priceBasePlus;
    }

    @Override
    public String toString() {
        return "PriProData{" +
                "priceBase=" + priceBase +
                ", priceBasePlus=" + priceBasePlus +
                ", discountInfo='" + discountInfo + '\'' +
                ", infoStatus=" + InfoStatus +
                '}';
    }
}
