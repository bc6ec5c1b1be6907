package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

// Supplies a fragment component with the activity its fragment is attached to (also its context).
public final class FragmentModule implements AppComponent {
  private final Fragment fragment;

  public FragmentModule(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Activity context() {
    return provideActivity();
  }

  public Activity provideActivity() {
    return fragment.getActivity();
  }
}
