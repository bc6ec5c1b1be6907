/*
 * Static factories for Disposable: wrap a Runnable or an Action after a non-null check, or return
 * the shared empty instance.
 */
package unnamed;

public final class Disposables {
    public static Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }

    public static Disposable fromAction(Action action) {
        ObjectHelper.requireNonNull(action, "run is null");
        return new ActionDisposable(action);
    }

    public static Disposable empty() {
        return EmptyDisposable.INSTANCE;
    }
}
