package unnamed;

/**
 * What an ObservableHelper.create source emits through.
 */
public interface RxEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();

    boolean isDisposed();
}
