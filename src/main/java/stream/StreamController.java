/*
 * Holds the sink that stream events are passed to.
 */
package stream;

public class StreamController {
    public final util.EventSink eventConsumer;

    public StreamController(util.EventSink eventConsumer) {
        this.eventConsumer = eventConsumer;
    }
}
