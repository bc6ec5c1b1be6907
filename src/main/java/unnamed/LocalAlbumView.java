package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;

import java.util.List;

/**
 * What LocalAlbumPresenter shows: the photo or video albums of the device.
 */
public interface LocalAlbumView extends BaseView {
    void showAlbums(List<ImageBucket> buckets);

    void showError(String message);

    void onDataCleared();
}
