/*
 * Tracks surfaces in process-wide counters. Every construction raises both the active and the
 * total count, and logCounts reports them to the debug log under the DeferrableSurface tag.
 */
package core;

import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackedSurface {
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Future<?> terminationFuture;
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;

    public TrackedSurface(Future<?> terminationFuture) {
        this.terminationFuture = terminationFuture;
        activeCount.incrementAndGet();
        totalCount.incrementAndGet();
    }

    /**
     * The arguments map in swapped order: (2, 5, "x") logs x[total_surfaces=5, used_surfaces=2]
     * followed by the object's toString.
     */
    public void logCounts(int active, int total, String message) {
        Log.d("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + active + "](" + this + ")");
    }
}
