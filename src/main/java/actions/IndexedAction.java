/*
 * Only the request is kept; running the task closes it, so the request must already have been
 * given an executor and a listener through provide.
 */
package actions;

import app.dispatch.OutputRequest;

/** What the processor does when its input request is cancelled: it ends the request, so that its input is released. */
public class IndexedAction implements Runnable {
    public final OutputRequest request;

    public IndexedAction(Object processor, int index, OutputRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.close();
    }
}
