/*
 * Checks that SwitchRunnable picks one action per opcode and applies it to its first and second
 * operands. Each case appends to the shared list seen, and the test compares the recorded order.
 * Every call through run executes at once on the test thread, so entries appear in call order. The
 * Robolectric runner supplies the main looper that MutableLiveData.setValue and observeForever
 * require.
 */
package app.dispatch;

import static org.junit.Assert.*;

import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.internal.measurement.Q1_2;
import core.ActiveObserver;
import core.Snapshot;
import future.ResultCompleter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import jobs.Job;
import jobs.JobHandle;
import jobs.JobRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchRunnableTest {
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty list.
     */
    final List<Object> seen = new ArrayList<>();

    static void run(Object first, int opcode, Object second) {
        new SwitchRunnable(first, opcode, second).run();
    }

    @Test
    public void changeListenersGetTheSourceButNeverANullOne() {
        ChangeSource change = new ChangeSource();
        StateSource state = new StateSource();
        run(change, 0, (core.ChangeListener) seen::add);
        run(state, 2, (core.ChangeListener) seen::add);
        // A null first operand throws for opcodes 0 and 2 before the listener is called, so only
        // change and state get recorded.
        assertThrows(NullPointerException.class, () -> run(null, 0, (core.ChangeListener) seen::add));
        assertThrows(NullPointerException.class, () -> run(null, 2, (core.ChangeListener) seen::add));
        assertEquals(Arrays.asList(change, state), seen);
    }

    @Test
    public void releasesTheFirstResourceThenTheSecondWhenThereIsOne() {
        // Opcode 1 releases the first resource, then the second; a null second is skipped, so
        // "alone" follows "second".
        run((Resource) () -> seen.add("first"), 1, (Resource) () -> seen.add("second"));
        run((Resource) () -> seen.add("alone"), 1, null);
        assertEquals(Arrays.asList("first", "second", "alone"), seen);
    }

    @Test
    public void handsOperandsOnToHandlerSinkExecutorAndController() {
        OutputRequest request = new OutputRequest(null, false);
        stream.StreamEvent event = new stream.StreamEvent();
        run((OutputHandler) seen::add, 3, request);
        run((model.ValueSource) () -> 42, 27, (sinks.ValueSink) seen::add);
        // Runnable::run executes inline, so "ran" lands between 42 and the event.
        run((java.util.concurrent.Executor) Runnable::run, 28, (Runnable) () -> seen.add("ran"));
        run(new stream.StreamController(seen::add), 99, event);
        assertEquals(Arrays.asList(request, 42, "ran", event), seen);
    }

    @Test
    public void forwardsTheResultValueToTheCallback() {
        // Opcode 13 hands the snapshot's inner value, "value", to onSuccess, and onError is never
        // reached.
        run(new core.ResultForwarder(new Snapshot("value")), 13, new core.ResultCallback() {
            public void onSuccess(Object result) {
                seen.add(result);
            }

            public void onError(Exception e) {
                seen.add(e);
            }
        });
        assertEquals(Arrays.asList("value"), seen);
    }

    @Test
    public void removesOnlyThatObserverFromTheObservable() {
        ActiveObserver mine = new ActiveObserver(value -> seen.add("mine")), other = new ActiveObserver(value -> seen.add("other"));
        // Observers forward values only while active is true, as the opcode 17 test shows.
        mine.active.set(true);
        other.active.set(true);
        MutableLiveData<Snapshot> data = new MutableLiveData<>();
        data.observeForever(mine);
        data.observeForever(other);
        // Opcode 15 removes mine from the data held in Q1_2.Y, so the later setValue reaches only
        // other.
        run(new Q1_2(data), 15, mine);
        data.setValue(new Snapshot(1));
        assertEquals(Arrays.asList("other"), seen);
    }

    @Test
    public void completesWithTheSnapshotValueOrFailsWithoutOne() throws Exception {
        MutableLiveData<Snapshot> data = new MutableLiveData<>();
        ResultCompleter empty = new ResultCompleter(), set = new ResultCompleter();
        // With no value set, opcode 16 fails the future, and get wraps that failure in an
        // ExecutionException whose cause holds the message.
        run(new Q1_2(data), 16, empty);
        ExecutionException e = assertThrows(ExecutionException.class, empty.future::get);
        assertEquals("Observable has not yet been initialized with a value.", e.getCause().getMessage());
        data.setValue(new Snapshot(5));
        // After setValue(new Snapshot(5)), the same opcode completes with the unwrapped 5.
        run(new Q1_2(data), 16, set);
        assertEquals(5, set.future.get());
    }

    @Test
    public void onlyAnActiveObserverHandsTheValueOn() {
        ActiveObserver observer = new ActiveObserver(seen::add);
        // The observer starts inactive, so "dropped" never reaches seen.
        run(observer, 17, new Snapshot("dropped"));
        observer.active.set(true);
        run(observer, 17, new Snapshot("kept"));
        assertEquals(Arrays.asList("kept"), seen);
    }

    @Test
    public void attachRunsBeforeAttachWithoutTheHandleAndOnAttachedWithIt() {
        // The one-slot array lets the job's own callback read job[0].handle once it exists.
        Job[] job = new Job[1];
        job[0] = new Job(() -> seen.add(job[0].handle));
        JobHandle handle = new JobHandle(1, null, () -> seen.add(job[0].handle));
        // Opcode 19 runs the job's callback before the handle is assigned, which records null. It
        // then runs the handle's callback after assignment, which records handle.
        run(job[0], 19, handle);
        assertEquals(Arrays.asList(null, handle), seen);
    }

    @Test
    public void finishingMovesTheJobAndNotifiesItThenTheEarlierOnes() {
        JobRegistry registry = new JobRegistry();
        registry.listeners.add(seen::add);
        Job earlier = new Job(null), job = new Job(null);
        registry.completed.add(earlier);
        registry.active.add(job);
        job.handle = new JobHandle(7, null, null);
        registry.pendingById.put(7, job);
        // Opcode 20 moves job from active to completed and drops its pendingById entry under 7. It
        // then notifies listeners with job first, then the earlier completed jobs.
        run(registry, 20, job);
        assertEquals(Arrays.asList(job, earlier), seen);
        assertTrue(registry.active.isEmpty());
        // Set.of compares by contents, so the order within completed does not matter.
        assertEquals(Set.of(earlier, job), registry.completed);
        assertTrue(registry.pendingById.isEmpty());
    }

    @Test
    public void pendingEntryStaysOnlyForARetainedOwner() {
        // With an unretained binding the entry under 7 is removed, and with a retained one it
        // stays.
        for (boolean retained : new boolean[] {false, true}) {
            JobRegistry registry = new JobRegistry();
            Job job = new Job(null);
            job.handle = new JobHandle(7, new bindings.Binding(() -> retained), null);
            registry.pendingById.put(7, job);
            run(registry, 20, job);
            assertEquals(retained, registry.pendingById.containsKey(7));
        }
    }
}
