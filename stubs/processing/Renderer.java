// Stand-in for the GL renderer, which is not rebuilt here: it keeps the registered outputs and counts drawn frames.
package processing;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Renderer {
    public final AtomicBoolean initialized = new AtomicBoolean();
    public final List<Surface> outputs = new ArrayList<>();
    public Thread glThread;
    public int textureId;
    public int framesDrawn;

    public void registerOutput(Surface surface) {
        outputs.add(surface);
    }

    public void unregisterOutput(Surface surface) {
        outputs.remove(surface);
    }

    public void draw() {
        framesDrawn++;
    }
}
