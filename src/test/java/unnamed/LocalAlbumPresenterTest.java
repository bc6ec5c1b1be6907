/*
 * Robolectric test of the add-photos album list's presenter, run against a fake media store. The
 * Media provider, registered under MediaStore's authority, answers every query with four photo
 * rows, and only three of those files are then written to disk. loadAlbums finishes
 * asynchronously, so the test polls until the recording view receives albums. It then checks that
 * the photos form two albums by bucket name with Camera first, that the row without a file is not
 * counted, and that entries keep their file names and a type of 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The album list of "add photos" (LocalAlbumActivity stops at its integrity check under
 * Robolectric): the device's media store grouped into albums, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LocalAlbumPresenterTest {

  /**
   * Both the provider's rows and the written files use this folder under the shadow external
   * storage, so their paths match.
   */
  static final File DCIM = new File(Environment.getExternalStorageDirectory(), "DCIM");

  /** The device's media store with three photos in two albums, newest first. */
  public static class Media extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      // The cursor takes the caller's projection, so the presenter must ask for five columns in
      // the order these values fill them.
      MatrixCursor cursor = new MatrixCursor(projection);
      cursor.addRow(new Object[] {new File(DCIM, "Camera/b.jpg").getPath(), "1", "Camera", 300L, 3L});
      cursor.addRow(new Object[] {new File(DCIM, "Shots/s.png").getPath(), "2", "Shots", 200L, 3L});
      cursor.addRow(new Object[] {new File(DCIM, "Camera/a.jpg").getPath(), "1", "Camera", 100L, 3L});
      // gone.jpg is listed but never written, so it tests that rows for missing files are dropped.
      cursor.addRow(new Object[] {new File(DCIM, "Camera/gone.jpg").getPath(), "1", "Camera", 50L, 3L});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  static class Screen implements LocalAlbumView {
    List<ImageBucket> albums;
    public void showAlbums(List<ImageBucket> buckets) { albums = buckets; }
    public void showError(String message) {}
    public void onDataCleared() {}
    public void showMessage(String message) {}
    public void showProgress() {}
    public void hideProgress() {}
  }

  @Test
  public void photosAreGroupedIntoAlbumsAndMissingFilesLeftOut() throws Exception {
    // Registering the provider under MediaStore.AUTHORITY routes the presenter's media queries to
    // Media.
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    for (String name : new String[] {"Camera/a.jpg", "Camera/b.jpg", "Shots/s.png"}) {
      VaultFilesTest.write(new File(DCIM, name), new byte[] {1, 2, 3});
    }
    Screen screen = new Screen();
    LocalAlbumPresenter presenter = new LocalAlbumPresenter();
    presenter.attachView(screen);

    presenter.loadAlbums();
    VaultFilesTest.await(() -> screen.albums != null);

    assertEquals(2, screen.albums.size());
    ImageBucket camera = screen.albums.get(0);
    assertEquals("Camera", camera.getBucketName());
    // Camera has three rows but only two files on disk, so its count is 2; b.jpg, the row with
    // 300, comes first.
    assertEquals(2, camera.getCount());
    assertEquals("b.jpg", camera.getBucketList().get(0).getOriginName());
    assertEquals(1, camera.getBucketList().get(0).getType());
    assertEquals("Shots", screen.albums.get(1).getBucketName());
  }
}
