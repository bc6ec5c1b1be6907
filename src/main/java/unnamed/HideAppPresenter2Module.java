package unnamed;

// Makes the presenter of the hidden-apps sort-mode screen.
public final class HideAppPresenter2Module {
  private HideAppPresenter2Module() {
  }

  public static HideAppPresenter2 providePresenter() {
    return new HideAppPresenter2();
  }
}
