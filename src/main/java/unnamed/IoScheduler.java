package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The background scheduler for disk and database work: RxJava's io scheduler.
 */
public class IoScheduler {
    public static Scheduler get() {
        return Schedulers.io();
    }

    public static Scheduler getInstance() {
        return Schedulers.io();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
