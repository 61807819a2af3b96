package core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Hands values to its target while active. */
public class ActiveObserver {
    public final AtomicBoolean active = new AtomicBoolean();
    public final sinks.ValueSink target;

    public ActiveObserver(sinks.ValueSink target) {
        this.target = target;
    }
}
