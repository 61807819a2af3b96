/*
 * Receives one value of any type at a time.
 */
package sinks;

public interface ValueSink {
    void onValue(Object value);
}
