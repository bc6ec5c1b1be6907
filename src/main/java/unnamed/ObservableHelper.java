/*
 * Lets app code write sources against RxEmitter and receive results through its own Observer and
 * Action types, while RxJava 2 does the actual work. create turns a source into Observable.create,
 * each operator method wraps the operator's result in a new helper, and subscribe turns the app
 * Observer back into an RxJava one. A helper never changes once built, so a chain like create,
 * subscribeOn, observeOn, subscribe makes a fresh wrapper at every step.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The app's observable: a source written against RxEmitter, run by RxJava 2 (threads, operators
 * and subscriptions are RxJava's own).
 */
public class ObservableHelper<T> {

    public interface OnSubscribe<T> {
        void subscribe(RxEmitter<T> emitter) throws Exception;
    }

    /**
     * Set only by the constructor; each operator builds a new helper around a new Observable
     * instead of changing this one.
     */
    private final Observable<T> source;

    private ObservableHelper(Observable<T> source) {
        this.source = source;
    }

    public static <T> ObservableHelper<T> create(OnSubscribe<T> onSubscribe) {
        // The source runs again, with a fresh emitter, on every subscription. Observable.create
        // catches anything the source throws and sends it on as onError.
        return new ObservableHelper<>(Observable.create(e -> onSubscribe.subscribe(new RxEmitter<T>() {
            @Override
            public void onNext(T value) {
                e.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                e.onError(error);
            }

            @Override
            public void onComplete() {
                e.onComplete();
            }

            @Override
            public boolean isDisposed() {
                // A long-running source can check this and stop emitting once the subscriber has
                // cancelled.
                return e.isDisposed();
            }
        })));
    }

    public ObservableHelper<T> subscribeOn(Scheduler scheduler) {
        return new ObservableHelper<>(source.subscribeOn(scheduler));
    }

    public ObservableHelper<T> observeOn(Scheduler scheduler) {
        return new ObservableHelper<>(source.observeOn(scheduler));
    }

    public <R> ObservableHelper<R> map(Function<? super T, ? extends R> mapper) {
        return new ObservableHelper<>(source.map(mapper));
    }

    public <R> ObservableHelper<R> compose(ObservableTransformer<? super T, ? extends R> transformer) {
        return new ObservableHelper<>(source.compose(transformer));
    }

    /**
     * Takes an observer of any element type: the decompiled callers lost the type arguments of
     * create, so the element type is checked when the item arrives.
     */
    @SuppressWarnings("unchecked")
    public void subscribe(Observer<?> target) {
        // Because of erasure this cast never fails here; a wrong element type only fails later,
        // where the observer uses the item.
        Observer<T> observer = (Observer<T>) target;
        source.subscribe(new io.reactivex.Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Turns the RxJava Disposable into the app's Action, so calling the Action cancels
                // this subscription.
                observer.onSubscribe(d::dispose);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }

    public Action subscribe(Consumer<? super T> onNext) {
        // With only onNext given, RxJava passes errors to its global error handler rather than to
        // the caller.
        Disposable d = source.subscribe(onNext);
        return d::dispose;
    }
}
