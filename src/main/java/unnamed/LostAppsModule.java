package unnamed;

// Makes the presenter of the lost-apps screen.
public final class LostAppsModule {
  private LostAppsModule() {
  }

  public static LostAppsPresenter provideLostAppsPresenter() {
    return new LostAppsPresenter();
  }
}
