package unnamed;

// Makes the app list presenter.
public final class LostAppsModule_ProvidePresenterFactory {
  private LostAppsModule_ProvidePresenterFactory() {
  }

  public static AppListPresenter providePresenter() {
    return new AppListPresenter();
  }
}
