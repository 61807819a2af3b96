/*
 * Keeps jobs in an active set and a completed set, plus a map of pending jobs by id. notifyChanged
 * tells each listener, in registration order, about one job. Membership in the sets is by
 * identity, since Job does not override equals.
 */
package jobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class JobRegistry {
    public final HashSet<Job> active = new HashSet<>();
    public final HashSet<Job> completed = new HashSet<>();
    public final HashMap<Integer, Job> pendingById = new HashMap<>();
    public final List<core.ChangeListener> listeners = new ArrayList<>();

    public void notifyChanged(Job job) {
        for (core.ChangeListener listener : listeners) {
            listener.onChanged(job);
        }
    }
}
