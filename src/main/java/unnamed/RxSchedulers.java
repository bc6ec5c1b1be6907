package unnamed;

import io.reactivex.ObservableTransformer;

/**
 * Work on the io scheduler, results on the main thread.
 */
public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream.subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get());
    }
}
