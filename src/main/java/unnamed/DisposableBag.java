/*
 * Collects cancel actions under its own lock; once dispose has run, any action added later runs at
 * once instead of being kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the cancel actions of running subscriptions; dispose cancels them all.
 */
public class DisposableBag {
    private final List<Action> actions = new ArrayList<>();
    private boolean disposed;

    public synchronized void add(Action action) {
        if (disposed) {
            action.perform();
        } else {
            actions.add(action);
        }
    }

    public void dispose() {
        List<Action> pending;
        // The actions are copied and cleared under the lock but run outside it, so the lock is not
        // held while they run and a second dispose finds nothing to run again.
        synchronized (this) {
            disposed = true;
            pending = new ArrayList<>(actions);
            actions.clear();
        }
        for (Action action : pending) {
            action.perform();
        }
    }
}
