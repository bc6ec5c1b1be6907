/*
 * Static factory that returns a new DirectoryFilePresenter on every call and keeps no state.
 */
package unnamed;

// Makes the folder presenter.
public final class DirectoryFileModule {
  private DirectoryFileModule() {
  }

  public static DirectoryFilePresenter provideDirectoryFilePresenter() {
    return new DirectoryFilePresenter();
  }
}
