/*
 * Records the device's elapsed realtime, in milliseconds since boot, at construction.
 */
package analytics;

import android.os.SystemClock;

public class EventStamp {
    public final long realtimeMs = SystemClock.elapsedRealtime();
}
