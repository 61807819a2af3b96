/*
 * Per-capture state: the request being served, a future completed when the capture result arrives,
 * and abort and completion flags that callers set directly.
 */
package capture;

public class CaptureTracker {
    public final PictureRequest request;
    public final future.ResultCompleter captureResult = new future.ResultCompleter();
    public boolean aborted;
    public boolean complete;

    public CaptureTracker(PictureRequest request) {
        this.request = request;
    }

    public void markComplete() {
        complete = true;
    }
}
