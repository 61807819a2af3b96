/*
 * Each available frame makes the renderer draw, then runs and clears the tasks queued since the
 * last frame. IndexedTask removes closed outputs from the output map, the handler-backed executor
 * posts work to the handler's thread, and inputCount counts the input surfaces still open.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Draws each frame of its input texture to the registered output surfaces on the handler's thread. */
public class FrameProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final List<PendingTask> pendingTasks = new ArrayList<>();
    public final Map<OutputSurface, Surface> outputSurfaces = new HashMap<>();
    public final Handler handler;
    public final common.TaskExecutor executor;
    public final Renderer renderer;
    public int inputCount;

    public FrameProcessor(Handler handler, Renderer renderer) {
        this.handler = handler;
        this.executor = new common.TaskExecutor(handler);
        this.renderer = renderer;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        renderer.draw();
        for (PendingTask task : pendingTasks) {
            task.run();
        }
        // Clearing after the loop, not inside it, avoids changing the list while it is being
        // iterated.
        pendingTasks.clear();
    }
}
