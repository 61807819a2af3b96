/*
 * Single-method callback that takes one event object of any type.
 */
package util;

public interface EventSink {
    void accept(Object event);
}
