package unnamed;

// Makes the hide-apps presenter for the add screen.
public final class AddHideModule {
  private AddHideModule() {
  }

  public static HideAppPresenter provideAddHidePresenter() {
    return new HideAppPresenter();
  }
}
