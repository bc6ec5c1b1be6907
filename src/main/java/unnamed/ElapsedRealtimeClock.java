/*
 * Supplies milliseconds since boot, counting deep sleep, through the TimeSource interface.
 */
package unnamed;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements TimeSource{

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
