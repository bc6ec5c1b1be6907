// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity with the support action bar
// (a Toolbar set as the window's action bar) and the app-wide night mode.
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
  private AppCompatDelegate mDelegate;
  private Toolbar mSupportToolbar;
  private ActionBar mSupportActionBar;

  public AppCompatActivity() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    int uiMode = getResources().getConfiguration().uiMode;
    AppCompatDelegate.applyNightMode(getResources(), AppCompatDelegate.getDefaultNightMode());
    if (uiMode != getResources().getConfiguration().uiMode && getThemeResId() != 0) {
      // The theme was built when the activity was attached: it takes the new mode's variant.
      getTheme().applyStyle(getThemeResId(), true);
    }
    super.onCreate(savedInstanceState);
  }

  public AppCompatDelegate getDelegate() {
    if (mDelegate == null) {
      mDelegate = new Delegate();
    }
    return mDelegate;
  }

  /** Makes the toolbar this activity's action bar: title, navigation (home) and options menu go to it. */
  public void setSupportActionBar(Toolbar toolbar) {
    mSupportToolbar = toolbar;
    mSupportActionBar = null;
    if (toolbar == null) {
      return;
    }
    // AppCompat throws IllegalStateException when setSupportActionBar meets a window decor action
    // bar. This stub carries on instead: the toolbar gets the title, and its navigation click
    // reaches onMenuItemSelected as a home item. The decor bar stays as the activity's action bar.
    if (getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) {
      // A window decor action bar is present: the toolbar then shows the title only and routes its
      // navigation click to home, as the platform toolbar bar would.
      toolbar.setTitle(getTitle());
      android.view.MenuItem home = new android.widget.PopupMenu(this, toolbar).getMenu()
          .add(0, android.R.id.home, 0, getTitle());
      toolbar.setNavigationOnClickListener(v -> onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, home));
      return;
    }
    setActionBar(toolbar);
  }

  public ActionBar getSupportActionBar() {
    if (mSupportActionBar == null) {
      android.app.ActionBar bar = getActionBar();
      if (bar != null) {
        mSupportActionBar = new ActionBar(bar);
      }
    }
    return mSupportActionBar;
  }

  public void supportInvalidateOptionsMenu() {
    invalidateOptionsMenu();
  }

  public boolean supportRequestWindowFeature(int featureId) {
    return requestWindowFeature(featureId);
  }

  public boolean onSupportNavigateUp() {
    return onNavigateUp();
  }

  @Override
  protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    if (mSupportToolbar != null && getActionBar() == null) {
      mSupportToolbar.setTitle(title);
    }
  }

  private final class Delegate extends AppCompatDelegate {
    private int mLocalNightMode = MODE_NIGHT_UNSPECIFIED;

    @Override
    public ActionBar getSupportActionBar() {
      return AppCompatActivity.this.getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
      AppCompatActivity.this.setSupportActionBar(toolbar);
    }

    @Override
    public MenuInflater getMenuInflater() {
      return AppCompatActivity.this.getMenuInflater();
    }

    @Override
    public void setContentView(View v) {
      AppCompatActivity.this.setContentView(v);
    }

    @Override
    public void setContentView(int resId) {
      AppCompatActivity.this.setContentView(resId);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams lp) {
      AppCompatActivity.this.setContentView(v, lp);
    }

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams lp) {
      AppCompatActivity.this.addContentView(v, lp);
    }

    @Override
    public <T extends View> T findViewById(int id) {
      return AppCompatActivity.this.findViewById(id);
    }

    @Override
    public void invalidateOptionsMenu() {
      AppCompatActivity.this.invalidateOptionsMenu();
    }

    @Override
    public boolean applyDayNight() {
      int mode = mLocalNightMode != MODE_NIGHT_UNSPECIFIED ? mLocalNightMode : getDefaultNightMode();
      Context ctx = AppCompatActivity.this;
      int before = ctx.getResources().getConfiguration().uiMode;
      applyNightMode(ctx.getResources(), mode);
      return before != ctx.getResources().getConfiguration().uiMode;
    }

    @Override
    public void setLocalNightMode(int mode) {
      // Only the resources' configuration is changed here. Unlike AppCompat, the activity is
      // neither recreated nor given a configuration change, so views that are already inflated
      // keep their old resources.
      mLocalNightMode = mode;
      applyDayNight();
    }

    @Override
    public int getLocalNightMode() {
      return mLocalNightMode;
    }

    @Override
    public boolean requestWindowFeature(int featureId) {
      return AppCompatActivity.this.requestWindowFeature(featureId);
    }

    @Override
    public void setTitle(CharSequence title) {
      AppCompatActivity.this.setTitle(title);
    }
  }
}
