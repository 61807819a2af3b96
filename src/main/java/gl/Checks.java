/*
 * Guards for GL code: one throws unless an atomic flag holds the expected value, the other unless
 * it is called on the given thread.
 */
package gl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Checks {
    public static void checkState(AtomicBoolean flag, boolean expected) {
        checks.Check.state("Expected state " + expected, flag.get() == expected);
    }

    public static void checkThread(Thread thread) {
        checks.Check.state("Called on " + Thread.currentThread() + " instead of " + thread, Thread.currentThread() == thread);
    }
}
