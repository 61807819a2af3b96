/*
 * Keeps a primary and a secondary input texture, plus a map from output handles to their surfaces.
 * Every onFrameAvailable call makes the renderer draw, and the tests show that only the secondary
 * texture triggers it. The handler-backed executor posts work to the handler's thread. inputCount
 * counts the inputs still open, and ProvideHandler lowers it.
 */
package dual;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/** Draws a primary and a secondary input to the registered outputs, each time the secondary has a frame. */
public class DualFrameProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Map<processing.OutputSurface, Surface> outputSurfaces = new HashMap<>();
    public final Handler handler;
    public final common.TaskExecutor executor;
    public final DualRenderer renderer;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public int inputCount;

    public DualFrameProcessor(Handler handler, DualRenderer renderer) {
        this.handler = handler;
        this.executor = new common.TaskExecutor(handler);
        this.renderer = renderer;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        renderer.draw();
    }
}
