/*
 * Binds PayOrder records to rows that show the formatted order id, the creation time and a
 * localized payment status.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.utils.FormatUtils;

public class PayListAdapter extends BaseQuickAdapter<PayOrder, BaseViewHolder> {
  Activity activity;

  public PayListAdapter() {
    super(R.layout.pay_list_layout, null);
  }

  private String getStatusText(int status) {
    // Status 0 maps to paying and 1 to succeeded; -1, 2, 3 and any unlisted value all fall to the
    // failed text.
    switch (status) {
      case -1:
      case 2:
      case 3:
        return activity.getString(R.string.pay_failed);
      case 0:
        return activity.getString(R.string.paying);
      case 1:
        return activity.getString(R.string.pay_succeed);


    }
    return activity.getString(R.string.pay_failed);
  }

  @Override
  protected void convert(BaseViewHolder helper, PayOrder item) {

    // Every string here comes from activity, so it must be set before rows bind.
    helper.setText(R.id.order_num, activity.getString(R.string.order_code,item.getOrderId()));
    helper.setText(R.id.order_time, FormatUtils.formatDateTime(item.getOrderCreateTime()));
    helper.setText(R.id.pay_status, getStatusText(item.getPayStatus()));
  }
}
