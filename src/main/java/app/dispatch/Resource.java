/*
 * Anything that can be released; ImageFrame calls release when it is closed.
 */
package app.dispatch;

public interface Resource {
    void release();
}
