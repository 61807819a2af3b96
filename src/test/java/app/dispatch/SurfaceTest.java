/*
 * Robolectric tests for surface tracking and for the single and dual frame processors. Both
 * renderers start marked initialized, with the test thread as their GL thread. The handler posts
 * to the main looper, and idle drains it so that posted close and release work runs. Opcodes 14,
 * 21 to 23, 25 and 26 are driven through the shared run helper. They are checked through the
 * processors' maps and counts and the renderers' recorded outputs and frames.
 */
package app.dispatch;

import static app.dispatch.SwitchRunnableTest.run;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import core.TrackedSurface;
import dual.DualFrameProcessor;
import dual.DualRenderer;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import processing.FrameProcessor;
import processing.OutputSurface;
import processing.Renderer;

@RunWith(RobolectricTestRunner.class)
public class SurfaceTest {
    final Handler handler = new Handler(Looper.getMainLooper());
    final Renderer renderer = new Renderer();
    final DualRenderer dualRenderer = new DualRenderer();
    final FrameProcessor processor = new FrameProcessor(handler, renderer);
    final DualFrameProcessor dualProcessor = new DualFrameProcessor(handler, dualRenderer);
    final Size size = new Size(4, 3);

    {
        // Creating an input needs an initialized renderer on the calling thread, as the test of
        // opcode 23 shows, so both renderers are set up that way.
        for (Renderer each : Arrays.asList(renderer, dualRenderer)) {
            each.initialized.set(true);
            each.glThread = Thread.currentThread();
        }
    }

    static void idle() {
        // Runs every task already posted to the main looper, such as the executor work from close
        // or cancel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the camera does when it has drawn a frame into the request's surface. */
    static void produceFrame(OutputRequest request) {
        // The shadow exposes the SurfaceTexture behind the surface that the processor gave the
        // request.
        SurfaceTexture texture = shadowOf(request.surface).getSurfaceTexture();
        // postEventFromNative is a private static SurfaceTexture method, called here by reflection
        // with a weak reference to the texture to raise a frame-available callback.
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
        // idle then runs anything that the callback posted to the main looper.
        idle();
    }

    static OutputSurface output() {
        return new OutputSurface(new Surface(new SurfaceTexture(9)));
    }

    static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DeferrableSurface");
        // The last entry is the newest message logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void terminationCountsTheSurfaceOutOrFailsLoudly() {
        TrackedSurface surface = new TrackedSurface(CompletableFuture.completedFuture(null));
        // The counters are static and shared across tests, so only changes relative to these
        // readings are checked.
        int active = TrackedSurface.activeCount.get(), total = TrackedSurface.totalCount.get();
        // Opcode 14 on a completed future lowers the active count by one and logs Surface
        // terminated with the new figures.
        run(surface, 14, "trace");
        assertEquals(active - 1, TrackedSurface.activeCount.get());
        assertTrue(lastLog().startsWith("Surface terminated[total_surfaces=" + total + ", used_surfaces=" + (active - 1) + "]"));
        // On a failed future the opcode must instead throw IllegalArgumentException reporting the
        // closed flag and use count, log the given trace after Stack Trace, and leave active
        // unchanged.
        TrackedSurface failed = new TrackedSurface(CompletableFuture.failedFuture(new IOException()));
        failed.useCount = 2;
        active = TrackedSurface.activeCount.get();
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> run(failed, 14, "at Caller"));
        assertTrue(e.getMessage().contains("[closed: false, use_count: 2]"));
        assertTrue(lastLog().endsWith("\nStack Trace:\nat Caller"));
        assertEquals(active, TrackedSurface.activeCount.get());
        // total was read after the first surface was built, so only the failed one adds to it.
        assertEquals(total + 1, TrackedSurface.totalCount.get());
    }

    @Test
    public void pendingTaskRunsWithTheNextFrame() {
        List<String> ran = new ArrayList<>();
        // Opcode 21 queues the task instead of running it.
        run(processor, 21, (processing.PendingTask) () -> ran.add("task"));
        assertTrue(ran.isEmpty());
        // A null texture is enough, since onFrameAvailable ignores its argument.
        processor.onFrameAvailable(null);
        assertEquals(Arrays.asList("task"), ran);
        assertEquals(1, renderer.framesDrawn);
        assertTrue(processor.pendingTasks.isEmpty());
    }

    @Test
    public void outputsAreDrawnToUntilTheyClose() {
        OutputSurface single = output(), dual = output();
        // Opcodes 22 and 26 register an output with the single and the dual processor, adding it
        // both to the map and to the renderer.
        run(processor, 22, single);
        run(dualProcessor, 26, dual);
        assertEquals(Arrays.asList(single.surface), renderer.outputs);
        assertEquals(single.surface, processor.outputSurfaces.get(single));
        assertEquals(Arrays.asList(dual.surface), dualRenderer.outputs);
        assertEquals(dual.surface, dualProcessor.outputSurfaces.get(dual));
        // close only posts its work, so nothing is removed until idle runs it.
        single.close();
        dual.close();
        idle();
        assertTrue(renderer.outputs.isEmpty() && processor.outputSurfaces.isEmpty());
        assertTrue(dualRenderer.outputs.isEmpty() && dualProcessor.outputSurfaces.isEmpty());
    }

    @Test
    public void inputSurfaceFeedsFramesUntilItsRequestEndsOrIsCancelled() {
        OutputRequest request = new OutputRequest(size, false), cancelled = new OutputRequest(size, false);
        // Opcode 23 gives each request a new input surface and raises inputCount, here to 2.
        run(processor, 23, request);
        run(processor, 23, cancelled);
        assertEquals(2, processor.inputCount);
        produceFrame(request);
        assertEquals(1, renderer.framesDrawn);
        // Ending one request and cancelling the other must both release their surfaces and bring
        // the count to 0 once the posted work runs.
        request.close();
        cancelled.cancel();
        idle();
        assertEquals(0, processor.inputCount);
        assertFalse(request.surface.isValid() || cancelled.surface.isValid());
    }

    @Test
    public void inputSurfaceNeedsAnInitializedRendererOnItsGlThread() {
        // A GL thread other than the caller, or an uninitialized renderer, makes opcode 23 throw
        // IllegalStateException.
        renderer.glThread = new Thread();
        assertThrows(IllegalStateException.class, () -> run(processor, 23, new OutputRequest(size, false)));
        renderer.glThread = Thread.currentThread();
        renderer.initialized.set(false);
        assertThrows(IllegalStateException.class, () -> run(processor, 23, new OutputRequest(size, false)));
    }

    @Test
    public void onlyTheSecondaryInputTriggersDrawing() {
        OutputRequest primary = new OutputRequest(size, true), secondary = new OutputRequest(size, false);
        // Opcode 25 assigns the primary or the secondary texture according to the request's
        // primary flag.
        run(dualProcessor, 25, primary);
        run(dualProcessor, 25, secondary);
        assertSame(dualProcessor.primaryTexture, shadowOf(primary.surface).getSurfaceTexture());
        assertSame(dualProcessor.secondaryTexture, shadowOf(secondary.surface).getSurfaceTexture());
        // A frame on the primary texture does not draw; one on the secondary draws once.
        produceFrame(primary);
        assertEquals(0, dualRenderer.framesDrawn);
        produceFrame(secondary);
        assertEquals(1, dualRenderer.framesDrawn);
        // Closing only the secondary input leaves the primary counted, so inputCount drops from 2
        // to 1.
        secondary.close();
        idle();
        assertEquals(1, dualProcessor.inputCount);
        assertFalse(secondary.surface.isValid());
    }
}
