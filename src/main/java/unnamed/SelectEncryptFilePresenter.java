/*
 * Queries the media store on the io scheduler and hands the resulting FileInfo list to the
 * attached SelectFileView on the main thread. The two public loaders differ only in their query
 * and in how rows become FileInfo entries; both pass their source to load, which owns scheduling,
 * registers the cancel Action with BasePresenter, and sends a result or an error to the view if
 * one is still attached. Each row is added through FileDeleter.addFileInfo, along with a type code
 * and the current account name from FileUtils.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the files offered for encryption: the photos or videos of one album, or every file of a
 * type (0 document, 3 audio, 7 other) known to the media store. Newest first.
 */
public class SelectEncryptFilePresenter extends BasePresenter<SelectFileView, FileInfo> {

    public SelectEncryptFilePresenter() {
    }

    /** Photos (or videos) of the album with the given bucket id. */
    public void loadFilesByBucket(String bucketId, boolean isVideo) {
        load(emitter -> {
            // isVideo picks the video table or the image table; both use the same bucket_id column
            // for album membership.
            Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Column 0 is always the file path; column 1, the duration, is requested only for
            // videos.
            String[] projection = isVideo
                    ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION}
                    : new String[]{MediaStore.MediaColumns.DATA};
            List<FileInfo> files = new ArrayList<>();
            // try-with-resources closes the cursor even if a row fails, and skips the close when
            // query returns null.
            try (Cursor cursor = App.getAppContext().getContentResolver().query(uri, projection,
                    MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId},
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                // A null cursor ends the loop at once, so the view gets an empty list rather than
                // an error.
                while (cursor != null && cursor.moveToNext()) {
                    String duration = isVideo ? cursor.getString(1) : null;
                    // Type 2 marks a video and 1 a photo; photos get a null duration.
                    FileDeleter.addFileInfo(files, cursor.getString(0), isVideo ? 2 : 1, duration,
                            FileUtils.getAccountName());
                }
            }
            emitter.onNext(files);
            emitter.onComplete();
        });
    }

    /** Every file the media store knows whose vault type is fileType. */
    public void loadFiles(int fileType) {
        load(emitter -> {
            List<FileInfo> files = new ArrayList<>();
            // The Files table covers every media type, so the query has no selection and rows are
            // filtered by path below.
            try (Cursor cursor = App.getAppContext().getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns.DATA}, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path are skipped. For example, with fileType 3 only paths that
                    // FileUtils.getFileType maps to 3 are kept, still newest first.
                    if (path != null && FileUtils.getFileType(path) == fileType) {
                        FileDeleter.addFileInfo(files, path, fileType, null,
                                FileUtils.getAccountName());
                    }
                }
            }
            emitter.onNext(files);
            emitter.onComplete();
        });
    }

    private void load(ObservableHelper.OnSubscribe<List<FileInfo>> source) {
        ObservableHelper.create(source)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<List<FileInfo>>() {
                    @Override
                    public void onSubscribe(Action d) {
                        // Registered with BasePresenter so the query can be cancelled along with
                        // the presenter's other work.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<FileInfo> files) {
                        // The view may already be detached when the result arrives, so nothing is
                        // touched then.
                        if (view != null) {
                            view.hideLoading();
                            view.showFiles(files);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        if (view != null) {
                            view.hideLoading();
                            // The raw exception text is shown without a wrapping resource string.
                            view.showMessage(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
