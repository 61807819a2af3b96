/*
 * Immutable wrapper around a single value of any type, which may be null.
 */
package core;

public class Snapshot {
    public final Object value;

    public Snapshot(Object value) {
        this.value = value;
    }
}
