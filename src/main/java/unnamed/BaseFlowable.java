/*
 * An Observable that is also an Observer of the same type, which serialized() wraps in
 * SerializedFlowable only once.
 */
package unnamed;

public abstract class BaseFlowable<T> extends Observable<T> implements Observer<T> {
    public final BaseFlowable<T> serialized() {
        // Already serialized instances are returned as they are, so repeated calls never stack
        // wrappers.
        if (this instanceof SerializedFlowable) {
            return this;
        }

        return new SerializedFlowable<>(this);
    }
}
