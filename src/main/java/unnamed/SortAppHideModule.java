package unnamed;

// Makes the presenter of the hidden-apps sort screen.
public final class SortAppHideModule {
  private SortAppHideModule() {
  }

  public static HideAppPresenter3 provideSortAppHidePresenter() {
    return new HideAppPresenter3();
  }
}
