/*
 * Holds the job owner that a job handle is bound to, fixed at construction.
 */
package bindings;

public class Binding {
    public final jobs.JobOwner target;

    public Binding(jobs.JobOwner target) {
        this.target = target;
    }
}
