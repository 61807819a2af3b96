/*
 * A unit of work with an attach callback, and a handle that is assigned after construction.
 */
package jobs;

public class Job {
    public JobHandle handle;
    public final Runnable onAttached;

    public Job(Runnable onAttached) {
        this.onAttached = onAttached;
    }
}
