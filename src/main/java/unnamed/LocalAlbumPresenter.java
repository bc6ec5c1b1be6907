/*
 * Reads the media store on the io scheduler, newest modified first, and folds each row into an
 * album keyed by bucket id. The list goes to the view on the main thread. Rows arrive newest first
 * and albums keep first-insertion order, so album order follows each album's newest kept file.
 * Each row goes through FileDeleter.addFileInfo, and an album is stored only once a row was really
 * added to it. setVideoMode must come before start2 or loadAlbums to pick videos.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.utils.FileUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the device's photos (or videos, in video mode) into albums by media-store bucket, the
 * album with the newest file first. Loading starts with the presenter (start2).
 */
public class LocalAlbumPresenter extends BasePresenter<LocalAlbumView, ImageBucket> {
    private boolean videoMode;

    public LocalAlbumPresenter() {
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public void start2() {
        super.start2();
        loadAlbums();
    }

    public void loadAlbums() {
        // Copied before the background work, so a later setVideoMode cannot change a load already
        // running.
        final boolean isVideo = videoMode;
        ObservableHelper.create((RxEmitter<List<ImageBucket>> emitter) -> {
            Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Column order matters: indexes 0 to 4 are read by position below.
            String[] projection = {MediaStore.MediaColumns.DATA,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    isVideo ? MediaStore.Video.Media.DURATION : MediaStore.MediaColumns.SIZE};
            // Insertion-ordered, so the first album stored, holding the newest file, stays first.
            Map<String, ImageBucket> buckets = new LinkedHashMap<>();
            try (Cursor cursor = App.getAppContext().getContentResolver().query(uri, projection,
                    null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                // A null cursor leaves the map empty, and the view gets an empty list.
                while (cursor != null && cursor.moveToNext()) {
                    String bucketId = cursor.getString(1);
                    ImageBucket bucket = buckets.get(bucketId);
                    // A new album takes its name and date from the row that creates it; if that
                    // row is skipped, the album is dropped and rebuilt from the next row.
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketId = bucketId;
                        bucket.bucketName = cursor.getString(2);
                        bucket.bucketList = new ArrayList<>();
                        bucket.dataModified = cursor.getLong(3);
                    }
                    int before = bucket.bucketList.size();
                    // Type 2 marks video and 1 photo, and only video rows pass their duration.
                    // addFileInfo may skip a row, which the size check below detects.
                    FileDeleter.addFileInfo(bucket.bucketList, cursor.getString(0),
                            isVideo ? 2 : 1, isVideo ? cursor.getString(4) : null,
                            FileUtils.getAccountName());
                    // Only an album that grew is stored, so an album whose rows are all skipped
                    // never appears. Re-putting an existing key keeps its place.
                    if (bucket.bucketList.size() > before) {
                        bucket.count = bucket.bucketList.size();
                        buckets.put(bucketId, bucket);
                    }
                }
            }
            emitter.onNext(new ArrayList<>(buckets.values()));
            emitter.onComplete();
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<List<ImageBucket>>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<ImageBucket> albums) {
                        // The view may be gone by the time the result arrives; then nothing is
                        // shown.
                        if (view != null) {
                            view.hideProgress();
                            view.showAlbums(albums);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        if (view != null) {
                            view.hideProgress();
                            view.showError(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
