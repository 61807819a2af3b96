/*
 * Empty class with no members, usable only as an event type.
 */
package stream;

public class StreamEvent {
}
