/*
 * Releases audio tracks on one shared background thread, created lazily under releaseLock.
 * pendingReleases counts the queued releases; the tests expect the executor to terminate and the
 * field to return to null after the last one.
 */
package player;

import android.media.AudioTrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AudioOutput {
    public static final Object releaseLock = new Object();
    public static int pendingReleases;
    public static ExecutorService releaseExecutor;

    /** Flushes and releases the track in the background, then opens the signal. */
    public static void releaseTrack(AudioTrack track, sync.Signal signal) {
        synchronized (releaseLock) {
            // Because this check runs under the lock, concurrent callers share one executor, and
            // once the field is cleared the next call makes a fresh one.
            if (releaseExecutor == null) {
                releaseExecutor = Executors.newSingleThreadExecutor();
            }
            pendingReleases++;
            releaseExecutor.execute(new app.dispatch.SwitchRunnable(track, 5, signal));
        }
    }
}
