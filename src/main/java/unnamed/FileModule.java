package unnamed;

// Makes the vault file presenter for activities.
public final class FileModule {
  private FileModule() {
  }

  public static SafeBoxFilePresenter providePresenter() {
    return new SafeBoxFilePresenter();
  }
}
