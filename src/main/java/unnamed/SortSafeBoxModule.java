package unnamed;

// Makes the presenter of the safe-box sort screen.
public final class SortSafeBoxModule {
  private SortSafeBoxModule() {
  }

  public static SortSafeBoxPresenter provideSortSafeBoxPresenter() {
    return new SortSafeBoxPresenter();
  }
}
