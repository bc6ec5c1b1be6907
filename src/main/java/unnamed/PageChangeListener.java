package unnamed;

// What a paging layout manager tells its screen: the first layout, a page settling, a page left.
public interface PageChangeListener {
  void onInitComplete();

  void onPageSelected(int position, boolean isBottom);

  void onPageRelease(boolean isNext, int position);
}
