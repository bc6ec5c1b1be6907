package unnamed;

// Makes the hide-apps presenter for fragments.
public final class AddHideModule_ProvidePresenterFactory {
  private AddHideModule_ProvidePresenterFactory() {
  }

  public static HideAppPresenter providePresenter() {
    return new HideAppPresenter();
  }
}
