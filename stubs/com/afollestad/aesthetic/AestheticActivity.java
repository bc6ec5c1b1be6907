// Stand-in for afollestad's Aesthetic: an AppCompatActivity whose window follows the Aesthetic colours.
package com.afollestad.aesthetic;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class AestheticActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Aesthetic.attach(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Aesthetic.attach(this);
  }

  @Override
  protected void onDestroy() {
    Aesthetic.detach(this);
    super.onDestroy();
  }
}
