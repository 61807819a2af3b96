/*
 * Checked exception that carries a failed capture's message to the picture listener.
 */
package app.dispatch;

public class CaptureFailure extends Exception {
    public CaptureFailure(String message) {
        super(message);
    }
}
