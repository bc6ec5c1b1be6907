package unnamed;

// Makes the vault file presenter for fragments.
public final class FileModule_ProvidePresenterFactory {
  private FileModule_ProvidePresenterFactory() {
  }

  public static SafeBoxFilePresenter providePresenter() {
    return new SafeBoxFilePresenter();
  }
}
