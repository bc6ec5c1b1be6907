/*
 * Handles the asynchronous price lookup started from the account upgrade screen. On success it
 * opens AccountPayActivity with the fetched prices, the chosen pay way, and promotion flags copied
 * from the upgrade screen's own launch intent. On failure it logs the exception and shows an error
 * message built from it. The loading indicator is hidden first in both cases.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.zalvatra.anzenbokusu.mvp.entity.PriProData;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;

class UpdateAccountPriceQueryListener extends QueryListener<PriProData> {
    final UpdateAccountActivity activity;
    final int payWay;

    UpdateAccountPriceQueryListener(UpdateAccountActivity activity, int payWay) {
        this.activity = activity;
        this.payWay = payWay;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void done(PriProData priceData, BmobException e) {
        activity.hideLoading();
        if (e == null) {
            Logger.info(priceData);
            Intent intent = new Intent(activity, AccountPayActivity.class);
            intent.putExtra("extra_pay_way", payWay);
            intent.putExtra("extra_price_base", priceData.getPriceBase());
            intent.putExtra("extra_price_base_plus", priceData.getPriceBasePlus());
            // Discount text is passed only when infoStatus equals 1; for any other value the extra
            // is left out and the pay screen receives none.
            if (1 == priceData.getInfoStatus()) {
                intent.putExtra("extra_discount_info", priceData.getDiscountInfo());
            }
            // These four extras are relayed unchanged from this activity's intent, and default to
            // false, false, null and 0 when absent.
            intent.putExtra("extra_discount", activity.getIntent().getBooleanExtra("extra_discount", false));
            intent.putExtra("extra_sale", activity.getIntent().getBooleanExtra("extra_sale", false));
            intent.putExtra("extra_promotion", (Promotion) activity.getIntent().getParcelableExtra("extra_promotion"));
            intent.putExtra("extra_bargain_sale_appear_times", activity.getIntent().getIntExtra("extra_bargain_sale_appear_times", 0));
            activity.startActivity(intent);
        } else {
            Logger.error("query priceBase failed：" + e.toString());
            ToastUtils.showError(activity, activity.mUpdateAccountBtn, CommonUtils.getErrorMessage(activity, e));
        }
    }
}
