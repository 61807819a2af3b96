/*
 * Holds the snapshot that is to be forwarded as a result, fixed at construction.
 */
package core;

public class ResultForwarder {
    public final Snapshot result;

    public ResultForwarder(Snapshot result) {
        this.result = result;
    }
}
