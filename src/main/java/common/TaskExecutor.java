/*
 * Adapts an Android Handler to Executor: tasks run in posting order on the handler's looper thread
 * and never inline.
 */
package common;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs each task on the handler's thread. */
public class TaskExecutor implements Executor {
    public final Handler handler;

    public TaskExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
