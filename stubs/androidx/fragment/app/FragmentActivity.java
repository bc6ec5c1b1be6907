// Stand-in for androidx.fragment.app.FragmentActivity: an Activity that hosts androidx Fragments through
// its FragmentManager, driving their lifecycle, options menu, results and back stack.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

public class FragmentActivity extends Activity {
  private final FragmentManager mFragments = new FragmentManager(this);
  private final Map<Integer, Fragment> mPendingResults = new HashMap<>();
  private int mNextRequestIndex = 1;

  public FragmentActivity() {
  }

  public FragmentManager getSupportFragmentManager() {
    return mFragments;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mFragments.dispatchCreate();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The library dispatches this only on the first onStart; this stub repeats it on every start.
    mFragments.dispatchActivityCreated();
    mFragments.dispatchStart();
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    mFragments.dispatchResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mFragments.dispatchPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    mFragments.dispatchStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mFragments.dispatchDestroy();
  }

  @Override
  public boolean onCreatePanelMenu(int featureId, Menu menu) {
    boolean show = super.onCreatePanelMenu(featureId, menu);
    if (featureId == Window.FEATURE_OPTIONS_PANEL) {
      show |= mFragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
    }
    return show;
  }

  @Override
  public boolean onPreparePanel(int featureId, View view, Menu menu) {
    boolean show = super.onPreparePanel(featureId, view, menu);
    if (featureId == Window.FEATURE_OPTIONS_PANEL) {
      show |= mFragments.dispatchPrepareOptionsMenu(menu);
    }
    return show;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    if (super.onMenuItemSelected(featureId, item)) {
      return true;
    }
    return featureId == Window.FEATURE_OPTIONS_PANEL && mFragments.dispatchOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    if (!mFragments.popBackStackImmediate()) {
      super.onBackPressed();
    }
  }

  public void supportInvalidateOptionsMenu() {
    invalidateOptionsMenu();
  }

  // Results of a fragment's request go back to that fragment: the high bits of the code name it.
  void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
    if (requestCode == -1) {
      startActivityForResult(intent, -1, options);
      return;
    }
    if ((requestCode & 0xffff0000) != 0) {
      throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
    }
    // The library reuses freed indices within a bounded range; this stub only counts up.
    int index = mNextRequestIndex++;
    mPendingResults.put(index, fragment);
    startActivityForResult(intent, (index << 16) + (requestCode & 0xffff), options);
  }

  void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
    // The library passes a requestCode of -1 straight to the platform; this stub has no such case
    // and throws for it.
    if ((requestCode & 0xffff0000) != 0) {
      throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
    }
    int index = mNextRequestIndex++;
    mPendingResults.put(index, fragment);
    requestPermissions(permissions, (index << 16) + (requestCode & 0xffff));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    int index = requestCode >> 16;
    if (index != 0) {
      Fragment f = mPendingResults.remove(index);
      if (f != null) {
        f.onActivityResult(requestCode & 0xffff, resultCode, data);
      }
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    int index = requestCode >> 16;
    if (index != 0) {
      Fragment f = mPendingResults.remove(index);
      if (f != null) {
        f.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
      }
      return;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
