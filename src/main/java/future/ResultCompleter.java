/*
 * Thin wrapper over a CompletableFuture's two completion paths. Only the first complete or fail
 * takes effect, and later calls are ignored.
 */
package future;

import java.util.concurrent.CompletableFuture;

public class ResultCompleter {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void complete(Object value) {
        future.complete(value);
    }

    public void fail(Throwable error) {
        future.completeExceptionally(error);
    }
}
