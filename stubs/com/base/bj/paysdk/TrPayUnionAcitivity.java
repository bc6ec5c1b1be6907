// Stand-in for the TrPay payment SDK's UnionPay checkout screen. There is no UnionPay service here:
// the screen says so, answers "not paid" (RESULT_CANCELED) and closes.
package com.base.bj.paysdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class TrPayUnionAcitivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Toast.makeText(this, "UnionPay is not available", Toast.LENGTH_LONG).show();
    setResult(RESULT_CANCELED);
    finish();
  }
}
