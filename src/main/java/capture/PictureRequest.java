/*
 * Where a capture delivers: the executor its callbacks run on, and the save callback that holds
 * the file and the listener.
 */
package capture;

import java.util.concurrent.Executor;

public class PictureRequest {
    public final Executor executor;
    public final saving.SaveCallback callbacks;

    public PictureRequest(Executor executor, saving.SaveCallback callbacks) {
        this.executor = executor;
        this.callbacks = callbacks;
    }
}
