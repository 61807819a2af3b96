/*
 * getSurface stores the executor and the listener and returns the wrapped surface. close then
 * posts SwitchRunnable opcode 24, with this output and the listener reference, to that executor.
 */
package processing;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** A surface that a processor draws to; closing it tells the listener on the executor given with it. */
public class OutputSurface {
    public final Surface surface;
    public final AtomicReference<util.EventSink> listener = new AtomicReference<>();
    private Executor executor;

    public OutputSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface(Executor executor, util.EventSink listener) {
        this.executor = executor;
        this.listener.set(listener);
        return surface;
    }

    /**
     * getSurface must have run before this, since the executor is set only there.
     */
    public void close() {
        executor.execute(new app.dispatch.SwitchRunnable(this, 24, listener));
    }
}
