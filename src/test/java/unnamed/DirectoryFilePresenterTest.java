/*
 * Robolectric test of the add-files storage browser's presenter, run against files written to the
 * shadow external storage. The presenter is built through its module, given the application
 * context by its injector and attached to a recording view. loadDirectory finishes asynchronously,
 * so the test polls with VaultFilesTest.await until onFilesLoaded has set the list. Folders come
 * before files and carry their entry counts; dot entries appear only once the show-hidden
 * preference is set, and the vault folder stays out in both lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The storage browser of "add files" (DirectoryFileActivity stops at its integrity check under
 * Robolectric): folders first, hidden entries only when shown, the vault never.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DirectoryFilePresenterTest {

  /**
   * The view keeps only the list from onFilesLoaded, and the test treats a null list as not loaded
   * yet.
   */
  static class Screen implements DirectoryFileView {
    List<DirectoryFile> files;
    public void setFilesAndRoots(List<DirectoryFile> files, String[] rootPaths) {}
    public void onFilesLoaded(List<DirectoryFile> files) { this.files = files; }
    public void showLoading() {}
    public void hideLoading() {}
    public void showError(String message) {}
    public void showMessage(String message) {}
    public void showProgress() {}
    public void hideProgress() {}
  }

  static List<String> names(List<DirectoryFile> files) {
    List<String> names = new ArrayList<>();
    for (DirectoryFile file : files) {
      // Folders are written as name/count, so one string checks the order, the folder marks and
      // the child counts.
      names.add(file.getName() + (file.isDirectory() ? "/" + file.getCount() : ""));
    }
    return names;
  }

  @Test
  public void listsFoldersFirstAndShowsHiddenEntriesOnlyWhenAsked() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File sdcard = Environment.getExternalStorageDirectory();
    VaultFilesTest.write(new File(sdcard, "Music/song.mp3"), new byte[] {1});
    VaultFilesTest.write(new File(sdcard, "notes.txt"), new byte[] {1});
    VaultFilesTest.write(new File(sdcard, ".secret"), new byte[] {1});
    // Writing into the vault folder creates .privacy_safe, which must stay out even when hidden
    // entries are shown.
    VaultFilesTest.write(new File(sdcard, ".privacy_safe/picture/e-1+.jpg"), new byte[] {1});
    Screen screen = new Screen();
    DirectoryFilePresenter presenter = DirectoryFileModule.provideDirectoryFilePresenter();
    DirectoryFilePresenterInjector.injectContext(presenter, RuntimeEnvironment.getApplication());
    presenter.attachView(screen);

    presenter.loadDirectory(sdcard.getPath());
    VaultFilesTest.await(() -> screen.files != null);
    // Music holds one file and so reads Music/1, while both dot entries are left out.
    assertEquals("[Music/1, notes.txt]", names(screen.files).toString());

    PrefUtils.putBoolean(PreferenceKeys.SHOW_HIDDEN_FILES, true);
    // Clearing the list makes the next await wait for the second load instead of seeing the first.
    screen.files = null;
    presenter.loadDirectory(sdcard.getPath());
    VaultFilesTest.await(() -> screen.files != null);
    // .secret now shows, sorted before notes.txt, but .privacy_safe still does not.
    assertEquals("[Music/1, .secret, notes.txt]", names(screen.files).toString());
  }
}
