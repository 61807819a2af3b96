/*
 * Links a consumer and a provider around one surface. The provider calls provide to attach a
 * surface, an executor and a listener, and the consumer later calls close to hand the surface
 * back. cancel runs every registered cancel listener on that listener's own executor. close needs
 * provide to have run first, because it uses the stored executor and listener.
 */
package app.dispatch;

import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A request for a surface of a given size, provided by a processor and used by its consumer. */
public class OutputRequest {
    public final Size size;
    public final boolean primary;
    public Surface surface;
    private final List<Runnable> cancelListeners = new ArrayList<>();
    private Executor executor;
    private util.EventSink listener;

    public OutputRequest(Size size, boolean primary) {
        this.size = size;
        this.primary = primary;
    }

    public void addCancelListener(Executor executor, Runnable listener) {
        cancelListeners.add(() -> executor.execute(listener));
    }

    public void provide(Surface surface, Executor executor, util.EventSink listener) {
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }

    /** The consumer is done with the surface: the provider's listener is told on its executor. */
    public void close() {
        // Surface and listener are read when the task runs, not when close is called, so a later
        // provide changes what is delivered.
        executor.execute(() -> listener.accept(surface));
    }

    public void cancel() {
        for (Runnable listener : cancelListeners) {
            listener.run();
        }
    }
}
