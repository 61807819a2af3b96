/*
 * Calls every listener in the order added, on the calling thread, with the dispatch and the event
 * id. The stamp passed to sendEvent is not forwarded.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ObjIntConsumer;

public class EventCollector {
    /** Each listener is told what happened and the event's id. */
    public final List<ObjIntConsumer<EventDispatch>> listeners = new ArrayList<>();

    public EventStamp createEventStamp() {
        return new EventStamp();
    }

    public void sendEvent(EventStamp stamp, int eventId, EventDispatch dispatch) {
        for (ObjIntConsumer<EventDispatch> listener : listeners) {
            listener.accept(dispatch, eventId);
        }
    }
}
