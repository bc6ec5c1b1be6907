// Stand-in for the Alipay SDK's PayTask: pays an order through the Alipay app/server. Neither is
// reachable here, so payV2 answers at once with resultStatus "6002" (network error), never "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

  private final Activity activity;

  public PayTask(Activity activity) {
    this.activity = activity;
  }

  public Map<String, String> payV2(String orderInfo, boolean showLoading) {
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", "6002");
    result.put("result", "");
    result.put("memo", "Network connection error");
    return result;
  }
}
