/*
 * Ordered, mutable list of capture trackers, in which duplicates are allowed.
 */
package capture;

import java.util.ArrayList;
import java.util.List;

public class CaptureQueue {
    public final List<CaptureTracker> trackers = new ArrayList<>();
}
