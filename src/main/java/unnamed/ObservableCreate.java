/*
 * Builds an Observable from an ObservableOnSubscribe callback. Each subscription gets its own
 * CreateEmitter, which is passed to the observer first and then to the source. The emitter drops
 * null items, turning them into errors, and ignores further signals once it is disposed. It
 * disposes itself after delivering onError or onComplete, so each observer gets at most one
 * terminal event.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableCreate<T> extends Observable<T> {
    final ObservableOnSubscribe<T> source;

    public ObservableCreate(ObservableOnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        CreateEmitter<T> parent = new CreateEmitter<>(observer);
        // onSubscribe comes before the source runs, so the observer can dispose the emitter before
        // any items are emitted.
        observer.onSubscribe(parent);
        try {
            source.subscribe(parent);
        } catch (Throwable ex) {
            // A throw from the source is reported and then routed through onError. If the emitter
            // is already disposed, it goes to ErrorReporter instead.
            ErrorHandlers.report(ex);
            parent.onError(ex);
        }
    }

    /**
     * The AtomicReference holds the Disposable tied to this emission, and isDisposed reads it
     * through Disposables.isDisposed.
     */
    static final class CreateEmitter<T>
            extends AtomicReference<Disposable>
            implements Emitter<T>, Disposable {
        final Observer<? super T> downstream;

        CreateEmitter(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onNext(T t) {
            // A null item becomes a NullPointerException error, which ends the stream.
            if (t == null) {
                onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                return;
            }

            if (!isDisposed()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (!tryOnError(t)) {
                ErrorReporter.report(t);
            }
        }

        public boolean tryOnError(Throwable t) {
            if (t == null) {
                t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            // When the emitter is disposed it returns false and delivers nothing. onError then
            // passes the error to ErrorReporter.
            if (!isDisposed()) {
                try {
                    downstream.onError(t);
                } finally {
                    // Disposing in finally marks the emitter terminated even if the downstream
                    // onError throws.
                    dispose();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                try {
                    downstream.onComplete();
                } finally {
                    dispose();
                }
            }
        }

        @Override
        public void dispose() {
            Disposables.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return Disposables.isDisposed(get());
        }

        @Override
        public void setDisposable(Disposable d) {
            // Disposables.set decides what happens to any Disposable already held.
            Disposables.set(this, d);
        }

        @Override
        public void setCancellable(Cancellable c) {
            // Wraps the Cancellable so it is stored through the same path as a Disposable.
            setDisposable(new CancellableDisposable(c));
        }

        @Override
        public String toString() {
            // AtomicReference.toString prints the held value, so the output reads CreateEmitter
            // followed by that value in braces.
            return String.format("%s{%s}", CreateEmitter.class.getSimpleName(), super.toString());
        }
    }
}
