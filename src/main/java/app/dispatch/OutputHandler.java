/*
 * Callback through which an output request is handed to whatever serves it.
 */
package app.dispatch;

public interface OutputHandler {
    void onRequest(OutputRequest request);
}
