/*
 * Callback told which object changed; JobRegistry passes the job itself as the source.
 */
package core;

public interface ChangeListener {
    void onChanged(Object source);
}
