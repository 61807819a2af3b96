/*
 * Identifies a job by a boxed id, which may be null, and carries its binding and the beforeAttach
 * runnable, all fixed at construction.
 */
package jobs;

public class JobHandle {
    public final bindings.Binding binding;
    public final Runnable beforeAttach;
    private final Integer id;

    public JobHandle(Integer id, bindings.Binding binding, Runnable beforeAttach) {
        this.id = id;
        this.binding = binding;
        this.beforeAttach = beforeAttach;
    }

    public Integer getId() {
        return id;
    }
}
