/*
 * Creates one scheduler lazily, with double-checked locking over a volatile field. It wraps a
 * main-Looper Handler's post as an Executor, and every accessor returns that same instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on the main thread, posted to a Handler on the main Looper.
 */
public class MainScheduler {
    private static volatile Scheduler instance;

    public static Scheduler get() {
        if (instance == null) {
            synchronized (MainScheduler.class) {
                if (instance == null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Handler.post returns a boolean, which the Executor method reference drops.
                    instance = Schedulers.from(handler::post);
                }
            }
        }
        return instance;
    }

    public static Scheduler getInstance() {
        return get();
    }

    public static Scheduler mainThread() {
        return get();
    }

    public static Scheduler main() {
        return get();
    }
}
