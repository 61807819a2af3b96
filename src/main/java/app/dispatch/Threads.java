/*
 * Throws IllegalStateException unless the calling thread is the one that runs the main looper.
 */
package app.dispatch;

import android.os.Looper;

public final class Threads {
    public static void checkMainThread() {
        checks.Check.state("Not in application's main thread", Looper.getMainLooper().isCurrentThread());
    }
}
