package unnamed;

public interface Handle {
    boolean isDisposed();

    /**
     * data is varargs, so it may be empty.
     */
    void dispose(HandleData... data);

    void cancel(String from);
}
