// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator: item animator base with the
// change-animation switch.
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
  boolean mSupportsChangeAnimations = true;

  public boolean getSupportsChangeAnimations() {
    return mSupportsChangeAnimations;
  }

  public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
    mSupportsChangeAnimations = supportsChangeAnimations;
  }
}
