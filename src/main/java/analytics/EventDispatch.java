/*
 * Immutable record of one event: the stamp taken when it began, the decoder's name and a kind
 * value.
 */
package analytics;

public class EventDispatch {
    public final EventStamp stamp;
    public final String decoderName;
    public final int kind;

    public EventDispatch(EventStamp stamp, String decoderName, int kind) {
        this.stamp = stamp;
        this.decoderName = decoderName;
        this.kind = kind;
    }
}
