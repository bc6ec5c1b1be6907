// Stand-in for androidx.fragment.app.FragmentTransaction: a recorded list of add/replace/remove/hide/show
// operations that its FragmentManager runs on commit (and reverses when popped from the back stack).
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction implements FragmentManager.BackStackEntry {
  public static final int TRANSIT_NONE = 0;
  public static final int TRANSIT_FRAGMENT_OPEN = 4097;
  public static final int TRANSIT_FRAGMENT_CLOSE = 8194;
  public static final int TRANSIT_FRAGMENT_FADE = 4099;

  static final int OP_ADD = 1;
  static final int OP_REPLACE = 2;
  static final int OP_REMOVE = 3;
  static final int OP_HIDE = 4;
  static final int OP_SHOW = 5;
  static final int OP_DETACH = 6;
  static final int OP_ATTACH = 7;

  static final class Op {
    final int cmd;
    final Fragment fragment;
    final ArrayList<Fragment> removed = new ArrayList<>();

    Op(int cmd, Fragment fragment) {
      this.cmd = cmd;
      this.fragment = fragment;
    }
  }

  final FragmentManager mManager;
  final ArrayList<Op> mOps = new ArrayList<>();
  boolean mAddToBackStack;
  boolean mCommitted;
  String mName;
  int mBackStackId = -1;

  FragmentTransaction(FragmentManager manager) {
    mManager = manager;
  }

  public FragmentTransaction add(Fragment fragment, String tag) {
    return doAdd(0, fragment, tag, OP_ADD);
  }

  public FragmentTransaction add(int containerViewId, Fragment fragment) {
    return doAdd(containerViewId, fragment, null, OP_ADD);
  }

  public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
    return doAdd(containerViewId, fragment, tag, OP_ADD);
  }

  public FragmentTransaction replace(int containerViewId, Fragment fragment) {
    return replace(containerViewId, fragment, null);
  }

  public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
    if (containerViewId == 0) {
      throw new IllegalArgumentException("Must use non-zero containerViewId");
    }
    return doAdd(containerViewId, fragment, tag, OP_REPLACE);
  }

  private FragmentTransaction doAdd(int containerViewId, Fragment fragment, String tag, int cmd) {
    if (fragment == null) {
      throw new NullPointerException("fragment");
    }
    if (tag != null) {
      if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
        throw new IllegalStateException("Can't change tag of fragment " + fragment);
      }
      fragment.mTag = tag;
    }
    if (containerViewId != 0) {
      if (fragment.mContainerId != 0 && fragment.mContainerId != containerViewId) {
        throw new IllegalStateException("Can't change container ID of fragment " + fragment);
      }
      fragment.mContainerId = containerViewId;
    }
    mOps.add(new Op(cmd, fragment));
    return this;
  }

  public FragmentTransaction remove(Fragment fragment) {
    mOps.add(new Op(OP_REMOVE, fragment));
    return this;
  }

  public FragmentTransaction hide(Fragment fragment) {
    mOps.add(new Op(OP_HIDE, fragment));
    return this;
  }

  public FragmentTransaction show(Fragment fragment) {
    mOps.add(new Op(OP_SHOW, fragment));
    return this;
  }

  public FragmentTransaction detach(Fragment fragment) {
    mOps.add(new Op(OP_DETACH, fragment));
    return this;
  }

  public FragmentTransaction attach(Fragment fragment) {
    mOps.add(new Op(OP_ATTACH, fragment));
    return this;
  }

  public boolean isEmpty() {
    return mOps.isEmpty();
  }

  public FragmentTransaction addToBackStack(String name) {
    mAddToBackStack = true;
    mName = name;
    return this;
  }

  public FragmentTransaction disallowAddToBackStack() {
    mAddToBackStack = false;
    return this;
  }

  public FragmentTransaction setCustomAnimations(int enter, int exit) {
    return this;
  }

  public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
    return this;
  }

  public FragmentTransaction setTransition(int transition) {
    return this;
  }

  public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
    return this;
  }

  public int commit() {
    return commitInternal();
  }

  public int commitAllowingStateLoss() {
    return commitInternal();
  }

  private int commitInternal() {
    markCommitted();
    mManager.enqueue(this);
    return mAddToBackStack ? 0 : -1;
  }

  public void commitNow() {
    if (mAddToBackStack) {
      throw new IllegalStateException("This transaction is already being added to the back stack");
    }
    markCommitted();
    mManager.execNow(this);
  }

  public void commitNowAllowingStateLoss() {
    commitNow();
  }

  private void markCommitted() {
    if (mCommitted) {
      throw new IllegalStateException("commit already called");
    }
    mCommitted = true;
  }

  void executeOps() {
    for (Op op : mOps) {
      Fragment f = op.fragment;
      switch (op.cmd) {
        case OP_ADD:
          mManager.addFragment(f);
          break;
        case OP_REPLACE:
          for (Fragment old : new ArrayList<>(mManager.mAdded)) {
            if (old != f && old.mContainerId == f.mContainerId) {
              op.removed.add(old);
              mManager.removeFragment(old);
            }
          }
          if (!mManager.mAdded.contains(f)) {
            mManager.addFragment(f);
          }
          break;
        case OP_REMOVE:
          mManager.removeFragment(f);
          break;
        case OP_HIDE:
          mManager.hideFragment(f);
          break;
        case OP_SHOW:
          mManager.showFragment(f);
          break;
        case OP_DETACH:
          mManager.detachFragment(f);
          break;
        case OP_ATTACH:
          mManager.attachFragment(f);
          break;
        default:
          break;
      }
    }
    if (mAddToBackStack) {
      mManager.addToBackStack(this);
    }
  }

  void popOps() {
    for (int i = mOps.size() - 1; i >= 0; i--) {
      Op op = mOps.get(i);
      Fragment f = op.fragment;
      switch (op.cmd) {
        case OP_ADD:
          mManager.removeFragment(f);
          break;
        case OP_REPLACE:
          mManager.removeFragment(f);
          for (Fragment old : op.removed) {
            mManager.addFragment(old);
          }
          break;
        case OP_REMOVE:
          mManager.addFragment(f);
          break;
        case OP_HIDE:
          mManager.showFragment(f);
          break;
        case OP_SHOW:
          mManager.hideFragment(f);
          break;
        case OP_DETACH:
          mManager.attachFragment(f);
          break;
        case OP_ATTACH:
          mManager.detachFragment(f);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public int getId() {
    return mBackStackId;
  }

  @Override
  public String getName() {
    return mName;
  }
}
