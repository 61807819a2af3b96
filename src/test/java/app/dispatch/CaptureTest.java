/*
 * Robolectric tests for the capture callbacks, run as opcodes 6 to 10 on the main thread. The
 * listener logs every call into seen, and the request's executor only queues tasks. Each test can
 * therefore check that nothing reaches the listener until runQueued drains the queue. The
 * tracker's captureResult future and its aborted flag set up the ordering and abort cases.
 */
package app.dispatch;

import static app.dispatch.SwitchRunnableTest.run;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import capture.CaptureCallbacks;
import capture.CaptureQueue;
import capture.CaptureTracker;
import capture.PictureRequest;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import saving.SaveCallback;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * Every listener call and every image release, in the order they happened.
     */
    final List<Object> seen = new ArrayList<>();
    /**
     * Tasks handed to the request's executor, held until runQueued.
     */
    final List<Runnable> queued = new ArrayList<>();
    final File file = new File("picture.jpg");
    final CaptureTracker tracker = new CaptureTracker(new PictureRequest(queued::add, new SaveCallback(file, new listeners.PictureListener() {
        public void onCaptured(ImageFrame frame) {
            seen.add(frame);
        }

        public void onPostview(Bitmap bitmap) {
            seen.add(bitmap);
        }

        public void onSaved(String path) {
            seen.add(path);
        }

        public void onError(CaptureFailure failure) {
            seen.add(failure);
        }
    })));
    final CaptureCallbacks callbacks = new CaptureCallbacks(tracker);

    /**
     * Runs the held tasks in order on the test thread, then empties the queue so the next drain
     * starts fresh.
     */
    void runQueued() {
        queued.forEach(Runnable::run);
        queued.clear();
    }

    @Test
    public void capturedFrameReachesTheListenerOnlyAfterTheCaptureResult() {
        ImageFrame frame = new ImageFrame(() -> seen.add("closed"));
        // Opcode 6 before the capture result completes must throw with this message and leave the
        // tracker incomplete.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> run(callbacks, 6, frame));
        assertEquals("onImageCaptured() must be called before onFinalResult()", e.getMessage());
        assertFalse(tracker.complete);
        tracker.captureResult.complete(null);
        // Once the result future has completed, the frame marks the tracker complete but only
        // queues its delivery.
        run(callbacks, 6, frame);
        assertTrue(tracker.complete);
        assertTrue(seen.isEmpty());
        runQueued();
        assertEquals(Arrays.asList(frame), seen);
        // Aborted: the frame is released instead of delivered, so the resource adds "closed" and
        // nothing is queued.
        tracker.aborted = true;
        run(callbacks, 6, frame);
        assertTrue(queued.isEmpty());
        assertEquals(Arrays.asList(frame, "closed"), seen);
    }

    @Test
    public void savedPictureReportsTheFilePathOnTheExecutor() {
        tracker.captureResult.complete(null);
        // Opcode 7 reports the save; the listener receives the file's absolute path, and only
        // after the queue is drained.
        run(callbacks, 7, new output.SaveResult());
        assertTrue(seen.isEmpty());
        runQueued();
        assertEquals(Arrays.asList(file.getAbsolutePath()), seen);
    }

    @Test
    public void postviewBitmapReachesTheListenerUnlessAborted() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Opcode 8 queues the bitmap, and the aborted second run queues nothing, so exactly one
        // bitmap arrives.
        run(callbacks, 8, bitmap);
        tracker.aborted = true;
        run(callbacks, 8, bitmap);
        runQueued();
        assertEquals(Arrays.asList(bitmap), seen);
    }

    @Test
    public void failureReachesTheListenerAndNeedsItsCallback() {
        CaptureFailure failure = new CaptureFailure("lost");
        tracker.captureResult.complete(null);
        run(callbacks, 9, failure);
        runQueued();
        assertEquals(Arrays.asList(failure), seen);
        // A request with a null save callback: the queued failure task throws this message instead
        // of reaching a listener.
        CaptureTracker alone = new CaptureTracker(new PictureRequest(queued::add, null));
        alone.captureResult.complete(null);
        run(new CaptureCallbacks(alone), 9, failure);
        IllegalStateException e = assertThrows(IllegalStateException.class, this::runQueued);
        assertEquals("One and only one callback is allowed.", e.getMessage());
    }

    @Test
    public void trackerLeavesTheQueueAndTheOthersStay() {
        CaptureQueue queue = new CaptureQueue();
        CaptureTracker other = new CaptureTracker(null);
        queue.trackers.addAll(Arrays.asList(tracker, other));
        // Opcode 10 removes only the given tracker and keeps the other in place.
        run(queue, 10, tracker);
        assertEquals(Arrays.asList(other), queue.trackers);
    }

    @Test
    public void captureCallbacksOffTheMainThreadThrowBeforeTouchingTheTracker() throws Exception {
        tracker.captureResult.complete(null);
        // Each of opcodes 6 to 9 runs on a fresh thread with a null argument and must throw
        // IllegalStateException there.
        for (int opcode = 6; opcode <= 9; opcode++) {
            int op = opcode;
            AtomicReference<Throwable> thrown = new AtomicReference<>();
            Thread thread = new Thread(() -> {
                try {
                    run(callbacks, op, null);
                } catch (Throwable t) {
                    thrown.set(t);
                }
            });
            thread.start();
            // join waits for the thread to finish, so its thrown value is set before it is read.
            thread.join();
            assertTrue(thrown.get() instanceof IllegalStateException);
        }
        // Neither the tracker nor the queue changed, so every throw came before any work was done.
        assertFalse(tracker.complete);
        assertTrue(queued.isEmpty());
    }
}
