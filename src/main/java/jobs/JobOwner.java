/*
 * The owner a job is bound to, which can be asked whether it is retained.
 */
package jobs;

public interface JobOwner {
    boolean isRetained();
}
