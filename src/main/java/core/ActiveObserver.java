/*
 * Each change is routed through SwitchRunnable with opcode 17, which receives this observer and so
 * its target and its atomic active flag, a flag any thread can flip.
 */
package core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Hands values to its target while active. */
public class ActiveObserver implements androidx.lifecycle.Observer<Snapshot> {
    public final AtomicBoolean active = new AtomicBoolean();
    public final sinks.ValueSink target;

    public ActiveObserver(sinks.ValueSink target) {
        this.target = target;
    }

    @Override
    public void onChanged(Snapshot snapshot) {
        new app.dispatch.SwitchRunnable(this, 17, snapshot).run();
    }
}
