/*
 * Robolectric tests for three SwitchRunnable opcodes on the player side. Opcode 4 sends an event
 * naming the decoder to the event collector, opcode 5 (through AudioOutput.releaseTrack) releases
 * a track in the background, and opcode 18 acquires a DRM session for a reference. Each test
 * builds plain objects, runs the opcode through the shared run helper and then checks the
 * resulting state.
 */
package app.dispatch;

import static app.dispatch.SwitchRunnableTest.run;
import static org.junit.Assert.*;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import drm.SessionManager;
import drm.SessionReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import player.AudioOutput;
import sync.Signal;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Test
    public void decoderReleaseReachesTheCollectorsListeners() {
        analytics.EventCollector collector = new analytics.EventCollector();
        List<String> told = new ArrayList<>();
        // The listener records the id, the decoder name and whether a stamp was set, so one string
        // checks all three.
        collector.listeners.add((dispatch, id) -> told.add(id + " " + dispatch.decoderName + " " + (dispatch.stamp != null)));
        // Opcode 4 reaches the collector through the renderer, host and player; exactly one event
        // is expected, with id 1012.
        run(new player.AudioRenderer(new player.PlayerHost(new player.Player(collector))), 4, "audio.decoder");
        assertEquals(Arrays.asList("1012 audio.decoder true"), told);
    }

    /**
     * Returns the executor that took this release, read before it can be cleared. Java locks are
     * reentrant, so releaseTrack taking the same lock does not block.
     */
    static ExecutorService release(AudioTrack track, Signal signal) {
        // Holding the lock keeps the release from ending before its executor is read.
        synchronized (AudioOutput.releaseLock) {
            AudioOutput.releaseTrack(track, signal);
            return AudioOutput.releaseExecutor;
        }
    }

    @Test
    public void tracksAreReleasedInTheBackgroundAndTheLastReleaseEndsTheExecutor() throws Exception {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 1024, AudioTrack.MODE_STREAM);
        Signal signal = new Signal();
        ExecutorService executor = release(track, signal);
        // block returns true only if the signal opened within 5000 ms, which shows the release
        // task ran.
        assertTrue(signal.block(5000));
        // Termination shows the last pending release shut the executor down, so the field must be
        // null and the count back to 0.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertNull(AudioOutput.releaseExecutor);
        assertEquals(0, AudioOutput.pendingReleases);
        // The track must end uninitialized, which the test takes as proof that it was released.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        // A release after the executor was cleared must create a fresh one, so the two instances
        // differ.
        ExecutorService next = release(track, new Signal());
        assertNotSame(executor, next);
        assertTrue(next.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void onlyAPreparedManagerAcquiresForAReferenceStillHeld() {
        SessionManager manager = new SessionManager();
        manager.playbackLooper = Looper.getMainLooper();
        SessionReference reference = new SessionReference(manager, "dispatcher");
        media.TrackFormat format = new media.TrackFormat();
        // With prepareCount still 0 this run must leave no session and no reference, which the
        // asserts after the next run also cover.
        run(reference, 18, format);
        manager.prepareCount = 1;
        reference.released = true;
        // Prepared but released: again no session is set and nothing is added to references.
        run(reference, 18, format);
        assertNull(reference.session);
        assertTrue(manager.references.isEmpty());
        reference.released = false;
        // Prepared and held: the session is built from this format and the manager's playback
        // looper, and the reference is recorded.
        run(reference, 18, format);
        assertSame(format, reference.session.format);
        assertSame(manager.playbackLooper, reference.session.looper);
        assertTrue(manager.references.contains(reference));
    }
}
