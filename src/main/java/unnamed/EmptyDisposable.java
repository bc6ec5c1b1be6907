package unnamed;

/**
 * Both constants ignore perform() (the cancel of an Action) and act as a queue that is always empty.
 */
public enum EmptyDisposable implements Queue<Object>, Action {
    INSTANCE,
    NEVER;

    /**
     * Completes the observer with a EmptyDisposable.INSTANCE state and an error
     * signal.
     *
     * @param e        the error to emit
     */
    public static void error(Throwable e, Observer<?> s) {
        // onSubscribe must come before onError or onComplete.
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    /**
     * Completes the observer with a EmptyDisposable.INSTANCE state and a completion
     */
    public static void complete(Observer<?> s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    @Override
    public boolean offer(Object e) {
        // The queue is always empty and accepts no items.
        throw new UnsupportedOperationException("Should not be called!");
    }

    public int requestFusion(int mode) {
        // Keeps only bit 2 of the requested mode and returns 0 when that bit is absent.
        return mode & 2;
    }

    @Override
    public void perform() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Object poll() throws Exception {
        return null;
    }

    @Override
    public void clear() {
        // nothing to do
    }
}
