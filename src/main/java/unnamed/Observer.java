package unnamed;

/**
 * Receives what an ObservableHelper emits. onSubscribe comes first and hands over the Action that
 * cancels the subscription.
 */
public interface Observer<T> {
    void onSubscribe(Action d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
