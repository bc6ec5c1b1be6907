/*
 * Keeps one process-wide set of Listener objects behind a lazily created singleton. Reads go
 * through a read-only view taken under the set's lock.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry {

    private static volatile ListenerRegistry instance;

    private final Set<Listener> listeners;

    ListenerRegistry() {
        this.listeners = new HashSet<>();
    }

    public static ListenerRegistry getInstance() {
        // Double-checked locking: the volatile field is read once into a local, and it is read
        // again under the class lock, so only one instance is ever created.
        ListenerRegistry result = instance;
        if (result == null) {
            synchronized (ListenerRegistry.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ListenerRegistry();
                }
            }
        }
        return result;
    }

    Set<Listener> getListeners() {
        synchronized(this.listeners) {
            // unmodifiableSet returns a view, not a copy, so later changes to the set show through
            // it, and iterating the view is not guarded by this lock.
            return Collections.unmodifiableSet(this.listeners);
        }
    }
}
