// Stand-in for androidx.fragment.app.Fragment: a piece of UI hosted by a FragmentActivity's FragmentManager.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
  static final int INITIALIZING = 0;
  static final int CREATED = 1;
  static final int ACTIVITY_CREATED = 2;
  static final int STARTED = 3;
  static final int RESUMED = 4;

  int mState = INITIALIZING;
  FragmentActivity mHost;
  FragmentManager mFragmentManager;
  FragmentManager mChildFragmentManager;
  Bundle mArguments;
  View mView;
  ViewGroup mContainer;
  int mContainerId;
  String mTag;
  boolean mAdded;
  boolean mRemoving;
  boolean mHidden;
  boolean mDetached;
  boolean mHasMenu;
  boolean mMenuVisible = true;
  boolean mUserVisibleHint = true;
  boolean mRetainInstance;
  boolean mCalled;

  private int mContentLayoutId;

  public Fragment() {
  }

  public Fragment(int contentLayoutId) {
    mContentLayoutId = contentLayoutId;
  }

  public void setArguments(Bundle args) {
    mArguments = args;
  }

  public final Bundle getArguments() {
    return mArguments;
  }

  public final Bundle requireArguments() {
    if (mArguments == null) {
      throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
    }
    return mArguments;
  }

  public final FragmentActivity getActivity() {
    return mHost;
  }

  public final FragmentActivity requireActivity() {
    if (mHost == null) {
      throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
    }
    return mHost;
  }

  public Context getContext() {
    return mHost;
  }

  public final Context requireContext() {
    return requireActivity();
  }

  public final Object getHost() {
    return mHost;
  }

  public final Resources getResources() {
    return requireContext().getResources();
  }

  public final CharSequence getText(int resId) {
    return getResources().getText(resId);
  }

  public final String getString(int resId) {
    return getResources().getString(resId);
  }

  public final String getString(int resId, Object... formatArgs) {
    return getResources().getString(resId, formatArgs);
  }

  public final FragmentManager getFragmentManager() {
    return mFragmentManager;
  }

  /** The manager of the fragments inside this one; they follow this fragment's state. */
  public final FragmentManager getChildFragmentManager() {
    // The library throws IllegalStateException here before the fragment is attached; this stub
    // builds a manager even when mHost is null.
    if (mChildFragmentManager == null) {
      mChildFragmentManager = new FragmentManager(mHost);
    }
    return mChildFragmentManager;
  }

  public final FragmentManager getParentFragmentManager() {
    if (mFragmentManager == null) {
      throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
    }
    return mFragmentManager;
  }

  public View getView() {
    return mView;
  }

  public final View requireView() {
    if (mView == null) {
      throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
    }
    return mView;
  }

  public final int getId() {
    return mContainerId;
  }

  public final String getTag() {
    return mTag;
  }

  public final boolean isAdded() {
    return mHost != null && mAdded;
  }

  public final boolean isDetached() {
    return mDetached;
  }

  public final boolean isRemoving() {
    return mRemoving;
  }

  public final boolean isResumed() {
    return mState >= RESUMED;
  }

  public final boolean isHidden() {
    return mHidden;
  }

  public final boolean isVisible() {
    return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
        && mView.getVisibility() == View.VISIBLE;
  }

  public void setHasOptionsMenu(boolean hasMenu) {
    if (mHasMenu != hasMenu) {
      mHasMenu = hasMenu;
      if (isAdded() && !isHidden()) {
        mHost.invalidateOptionsMenu();
      }
    }
  }

  public void setMenuVisibility(boolean menuVisible) {
    if (mMenuVisible != menuVisible) {
      mMenuVisible = menuVisible;
      if (mHasMenu && isAdded() && !isHidden()) {
        mHost.invalidateOptionsMenu();
      }
    }
  }

  public void setUserVisibleHint(boolean isVisibleToUser) {
    // The library also defers starting a fragment hinted invisible before it reaches STARTED; this
    // stub only records the flag.
    mUserVisibleHint = isVisibleToUser;
  }

  public boolean getUserVisibleHint() {
    return mUserVisibleHint;
  }

  public void setRetainInstance(boolean retain) {
    // The library also registers or unregisters the fragment as retained with its FragmentManager;
    // this stub only stores the flag.
    mRetainInstance = retain;
  }

  public final boolean getRetainInstance() {
    return mRetainInstance;
  }

  public LayoutInflater getLayoutInflater() {
    return LayoutInflater.from(requireContext());
  }

  public void startActivity(Intent intent) {
    startActivity(intent, null);
  }

  public void startActivity(Intent intent, Bundle options) {
    requireActivity().startActivity(intent, options);
  }

  public void startActivityForResult(Intent intent, int requestCode) {
    startActivityForResult(intent, requestCode, null);
  }

  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    requireActivity().startActivityFromFragment(this, intent, requestCode, options);
  }

  public final void requestPermissions(String[] permissions, int requestCode) {
    requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
  }

  // Lifecycle callbacks, called by FragmentManager.

  public void onAttach(Context context) {
    mCalled = true;
    if (context instanceof android.app.Activity) {
      onAttach((android.app.Activity) context);
    }
  }

  @Deprecated
  public void onAttach(android.app.Activity activity) {
    mCalled = true;
  }

  public void onCreate(Bundle savedInstanceState) {
    mCalled = true;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return mContentLayoutId != 0 ? inflater.inflate(mContentLayoutId, container, false) : null;
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    mCalled = true;
  }

  public void onStart() {
    mCalled = true;
  }

  public void onResume() {
    mCalled = true;
  }

  public void onPause() {
    mCalled = true;
  }

  public void onStop() {
    mCalled = true;
  }

  public void onDestroyView() {
    mCalled = true;
  }

  public void onDestroy() {
    mCalled = true;
  }

  public void onDetach() {
    mCalled = true;
  }

  public void onHiddenChanged(boolean hidden) {
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
  }

  public void onPrepareOptionsMenu(Menu menu) {
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }

  public void onOptionsMenuClosed(Menu menu) {
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
        + (mContainerId != 0 ? " id=0x" + Integer.toHexString(mContainerId) : "")
        + (mTag != null ? " tag=" + mTag : "") + "}";
  }
}
