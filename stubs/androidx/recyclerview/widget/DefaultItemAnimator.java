// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator: items change in place at once
// (nothing is left running).
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
  @Override
  public void runPendingAnimations() {
  }

  @Override
  public void endAnimation(RecyclerView.ViewHolder item) {
    item.itemView.setAlpha(1f);
    item.itemView.setTranslationX(0f);
    item.itemView.setTranslationY(0f);
  }

  @Override
  public void endAnimations() {
  }

  @Override
  public boolean isRunning() {
    return false;
  }
}
