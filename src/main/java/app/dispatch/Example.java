/*
 * Drives SwitchRunnable with opcode 20 on a job registry, 27 on a value source and a sink, and 28
 * on an executor and a task, and prints what each produced.
 */
package app.dispatch;

import java.util.concurrent.Executor;

/** Runs a few actions that need no Android runtime and prints what each did. */
public final class Example {
    public static void main(String[] args) {
        jobs.JobRegistry registry = new jobs.JobRegistry();
        registry.listeners.add(job -> System.out.println("op 20: the registry's listener heard of " + job));
        // The job has a null attach callback and goes into the active set first, so the counts
        // printed after op 20 show what the op did to the active and completed sets.
        jobs.Job job = new jobs.Job(null);
        registry.active.add(job);
        new SwitchRunnable(registry, 20, job).run();
        System.out.println("op 20: active " + registry.active.size() + ", completed " + registry.completed.size());
        new SwitchRunnable((model.ValueSource) () -> 42, 27, (sinks.ValueSink) value -> System.out.println("op 27: the sink got " + value)).run();
        // Runnable::run as the executor runs the task inline on the calling thread, so the message
        // prints before main returns.
        new SwitchRunnable((Executor) Runnable::run, 28, (Runnable) () -> System.out.println("op 28: the executor ran the task")).run();
    }
}
