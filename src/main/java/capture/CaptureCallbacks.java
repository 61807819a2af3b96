/*
 * Holds the tracker that the capture callbacks, run as opcodes 6 to 9 in the tests, act on.
 */
package capture;

public class CaptureCallbacks {
    public final CaptureTracker tracker;

    public CaptureCallbacks(CaptureTracker tracker) {
        this.tracker = tracker;
    }
}
