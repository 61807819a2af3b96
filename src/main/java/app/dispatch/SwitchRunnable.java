/*
 * Defers one of twenty-nine small actions until some executor or thread runs it, choosing the
 * action by an integer opcode and casting two captured operands to the types that action needs.
 * The constructor only stores the operands, and run() switches on the opcode. Several capture
 * cases re-dispatch to the request's executor by building a new instance with opcode 11 or 12, so
 * the user callbacks run on that executor rather than on the main thread. Two longer cases live in
 * private helpers, and every throwable escaping a case is rethrown unchanged through
 * sneakyRethrow.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import com.google.android.gms.internal.measurement.Q1_2;

import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of several deferred actions, chosen by {@code opcode}, on the two captured operands.
 */
public final class SwitchRunnable implements Runnable {
    /**
     * Selects the switch branch in run(); values 0 to 28 have their own case, and any other value,
     * negative ones included, falls to the default stream-event case.
     */
    public final int opcode;
    /**
     * Interpreted per opcode: it may be a surface, a job registry, an audio track, a processor, an
     * executor and so on, so its runtime type must match what the chosen case casts it to or run()
     * throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    /**
     * Argument order is first, opcode, second, unlike the field order; the cases that re-dispatch
     * themselves use this order when building follow-up tasks.
     */
    public SwitchRunnable(Object first, int opcode, Object second) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
    }

    /** Waits for the surface to terminate and fails loudly if termination went wrong. */
    private final void checkTermination() {
        // Used by opcode 14; expects the surface as first and a captured stack trace string as
        // second, which only appears in the error log.
        core.TrackedSurface surface = (core.TrackedSurface) first;
        String stackTrace = (String) second;
        // Calling getClass() on a null reference throws NullPointerException here, before any
        // waiting starts.
        surface.getClass();
        try {
            // Blocks the running thread until the termination future completes, so this must not
            // run on a thread that future depends on.
            surface.terminationFuture.get();
            // On normal termination the shared active counter is decremented once per surface; the
            // total counter is only read. For example, with 3 active and 10 total, the log reports
            // 2 and 10.
            surface.logCounts(core.TrackedSurface.activeCount.decrementAndGet(), core.TrackedSurface.totalCount.get(), "Surface terminated");
            return;
        } catch (Exception e) {
            common.Logger.error("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
            // closed and useCount are read under the surface's own lock so the message reflects
            // one consistent state; the throw leaves the lock as the exception unwinds.
            synchronized (surface.lock) {
                String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                        surface, Boolean.valueOf(surface.closed), Integer.valueOf(surface.useCount));
                throw new IllegalArgumentException(message, e);
            }
        }
    }

    /** Moves the job from the active to the completed set and notifies about every completed job. */
    private final void finishJob() {
        // Used by opcode 20; the registry is the monitor, so every change to active, completed and
        // pendingById below happens atomically with respect to other code synchronizing on it.
        jobs.JobRegistry registry = (jobs.JobRegistry) first;
        jobs.Job job = (jobs.Job) second;
        synchronized (registry) {
            // The copy is taken before the job is added, so the loop below notifies only jobs
            // already completed earlier; if the job was already in completed, it is in the copy
            // too and gets notified twice.
            HashSet<jobs.Job> previous = new HashSet<>(registry.completed);
            registry.active.remove(job);
            registry.completed.add(job);
            jobs.JobHandle handle = job.handle;
            bindings.Binding binding;
            // The pending entry is dropped when there is no handle, no binding, or a target that
            // is not retained, and only if the handle has a non-null id. A handle with id 7 and a
            // retained target keeps entry 7; the same handle with an unretained target loses it.
            if (handle == null || (binding = handle.binding) == null || !binding.target.isRetained()) {
                if (handle != null && handle.getId() != null) {
                    registry.pendingById.remove(handle.getId());
                }
            }
            // The finished job is notified first, then each previously completed job, all while
            // still holding the registry lock.
            registry.notifyChanged(job);
            for (jobs.Job other : previous) {
                registry.notifyChanged(other);
            }
        }
    }

    @Override
    public final void run() {
        try {
            // Each case returns directly, so exactly one action runs per call and nothing runs
            // after the switch.
            switch (this.opcode) {
                case 0: 
                {
                    ChangeSource source = (ChangeSource) first;
                    // Cases 0 and 2 differ only in the source type they cast to; both hand the
                    // source itself to the listener in second.
                    source.getClass();
                    ((core.ChangeListener) second).onChanged(source);
                    return;
                }
                case 1: 
                {
                    ((Resource) first).release();
                    Resource other = (Resource) second;
                    // The second resource is optional, but the first is not: a null first throws
                    // before the second is released.
                    if (other != null) {
                        other.release();
                    }
                    return;
                }
                case 2: 
                {
                    StateSource source = (StateSource) first;
                    source.getClass();
                    ((core.ChangeListener) second).onChanged(source);
                    return;
                }
                case 3: 
                    ((OutputHandler) first).onRequest((OutputRequest) second);
                    return;
                case 4: 
                {
                    player.AudioRenderer renderer = (player.AudioRenderer) first;
                    renderer.getClass();
                    // The event stamp is created once and passed both to sendEvent and to the
                    // dispatch object, so both refer to the same stamp.
                    analytics.EventCollector collector = renderer.host.player.eventCollector;
                    analytics.EventStamp stamp = collector.createEventStamp();
                    String decoderName = (String) second;
                    collector.sendEvent(stamp, 1012, new analytics.EventDispatch(stamp, decoderName, 21));
                    return;
                }
                case 5: 
                {
                    AudioTrack audioTrack = (AudioTrack) first;
                    sync.Signal releaseSignal = (sync.Signal) second;
                    try {
                        audioTrack.flush();
                        audioTrack.release();
                    }
                    finally {
                        // Opening the signal in finally wakes any waiter even when flush or
                        // release throws.
                        releaseSignal.open();
                        synchronized (player.AudioOutput.releaseLock) {
                            // The last pending release shuts the shared release executor down.
                            if (--player.AudioOutput.pendingReleases == 0) {
                                player.AudioOutput.releaseExecutor.shutdown();
                                player.AudioOutput.releaseExecutor = null;
                            }
                        }
                    }
                    return;
                }
                case 6: 
                {
                    capture.CaptureTracker tracker = ((capture.CaptureCallbacks) first).tracker;
                    tracker.getClass();
                    // Cases 6 to 9 must run on the main thread; the check fails otherwise, before
                    // any tracker state is read.
                    Threads.checkMainThread();
                    boolean aborted = tracker.aborted;
                    AutoCloseable closeable = (ImageFrame) second;
                    if (aborted) {
                        // An aborted capture still owns the frame, so it is closed here instead of
                        // being delivered.
                        closeable.close();
                    } else {
                        // The image must have been captured before the final result is accepted;
                        // markComplete runs only after this check passes.
                        checks.Check.state("onImageCaptured() must be called before onFinalResult()", tracker.captureResult.future.isDone());
                        tracker.markComplete();
                        capture.PictureRequest request = tracker.request;
                        request.getClass();
                        capture.PictureDelivery delivery = new capture.PictureDelivery(request, closeable, 0);
                        // Delivery happens on the request's own executor, handing the frame's
                        // ownership to that task.
                        request.executor.execute(delivery);
                    }
                    return;
                }
                case 7: 
                {
                    capture.CaptureTracker tracker = ((capture.CaptureCallbacks) first).tracker;
                    tracker.getClass();
                    Threads.checkMainThread();
                    if (!tracker.aborted) {
                        checks.Check.state("onImageCaptured() must be called before onFinalResult()", tracker.captureResult.future.isDone());
                        tracker.markComplete();
                        capture.PictureRequest request = tracker.request;
                        request.getClass();
                        output.SaveResult result = (output.SaveResult) second;
                        // Opcode 11 makes the follow-up task look up the request's save callback
                        // and report the saved file path.
                        SwitchRunnable task = new SwitchRunnable(request, 11, result);
                        request.executor.execute(task);
                    }
                    return;
                }
                case 8: 
                {
                    capture.CaptureTracker tracker = ((capture.CaptureCallbacks) first).tracker;
                    tracker.getClass();
                    Threads.checkMainThread();
                    // Unlike cases 6, 7 and 9, the bitmap path neither checks the capture future
                    // nor marks the tracker complete.
                    if (!tracker.aborted) {
                        capture.PictureRequest request = tracker.request;
                        request.getClass();
                        Bitmap bitmap = (Bitmap) second;
                        capture.PictureDelivery delivery = new capture.PictureDelivery(request, bitmap, 1);
                        request.executor.execute(delivery);
                    }
                    return;
                }
                case 9: 
                {
                    capture.CaptureTracker tracker = ((capture.CaptureCallbacks) first).tracker;
                    tracker.getClass();
                    Threads.checkMainThread();
                    if (!tracker.aborted) {
                        checks.Check.state("onImageCaptured() must be called before onFinalResult()", tracker.captureResult.future.isDone());
                        tracker.markComplete();
                        Threads.checkMainThread();
                        capture.PictureRequest request = tracker.request;
                        request.getClass();
                        CaptureFailure failure = (CaptureFailure) second;
                        // Opcode 12 makes the follow-up task pass the failure to the save
                        // callback's error listener.
                        SwitchRunnable task = new SwitchRunnable(request, 12, failure);
                        request.executor.execute(task);
                    }
                    return;
                }
                case 10: 
                {
                    ((capture.CaptureQueue) first).trackers.remove((capture.CaptureTracker) second);
                    return;
                }
                case 11: 
                {
                    saving.SaveCallback callback = ((capture.PictureRequest) first).callbacks;
                    // Both the callback and the result must be non-null; either one missing throws
                    // NullPointerException before the listener is called.
                    Objects.requireNonNull(callback);
                    Objects.requireNonNull((output.SaveResult) second);
                    String absolutePath = callback.file.getAbsolutePath();
                    callback.listener.onSaved(absolutePath);
                    return;
                }
                case 12: 
                {
                    saving.SaveCallback callback = ((capture.PictureRequest) first).callbacks;
                    // A missing save callback is reported as an IllegalStateException rather than
                    // a NullPointerException.
                    if (callback == null) {
                        throw new IllegalStateException("One and only one callback is allowed.");
                    }
                    callback.listener.onError((CaptureFailure) second);
                    return;
                }
                case 13: 
                {
                    core.ResultCallback callback = (core.ResultCallback) second;
                    core.ResultForwarder forwarder = (core.ResultForwarder) first;
                    forwarder.getClass();
                    Exception e;
                    try {
                        // The unreachable throws keep the checked catch clauses below valid.
                        if (false) {
                            throw (ExecutionException) null;
                        }
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        callback.onSuccess(forwarder.result.value);
                        return;
                    } catch (ExecutionException e1) {
                        e = e1;
                    } catch (InterruptedException e1) {
                        e = e1;
                    }
                    // Reached only through one of the two catch clauses; the caught exception is
                    // passed to onError instead of being thrown.
                    callback.onError(e);
                    return;
                }
                case 14: 
                    checkTermination();
                    return;
                case 15: 
                    ((Q1_2) first).Y.removeObserver((core.ActiveObserver) second);
                    return;
                case 16: 
                {
                    core.Snapshot snapshot = ((Q1_2) first).Y.getValue();
                    future.ResultCompleter completer = (future.ResultCompleter) second;
                    // A null snapshot means no value was ever set, so the completer fails rather
                    // than completing with null.
                    if (snapshot == null) {
                        completer.fail(new IllegalStateException("Observable has not yet been initialized with a value."));
                    } else {
                        completer.complete(snapshot.value);
                    }
                    return;
                }
                case 17: 
                {
                    core.ActiveObserver observer = (core.ActiveObserver) first;
                    // The flag is read when the task runs, not when it was queued, so an observer
                    // deactivated in between receives nothing.
                    if (observer.active.get()) {
                        core.Snapshot snapshot = (core.Snapshot) second;
                        snapshot.getClass();
                        observer.target.onValue(snapshot.value);
                    }
                    return;
                }
                case 18: 
                {
                    drm.SessionReference reference = (drm.SessionReference) first;
                    drm.SessionManager manager = reference.manager;
                    // The session is acquired only while the manager has a nonzero prepare count
                    // and the reference is not released; otherwise the reference is left as it is
                    // and not added to the manager's collection.
                    if (manager.prepareCount != 0 && !reference.released) {
                        Looper playbackLooper = manager.playbackLooper;
                        playbackLooper.getClass();
                        reference.session = manager.acquireSession(playbackLooper, reference.dispatcher, (media.TrackFormat) second, false);
                        manager.references.add(reference);
                    }
                    return;
                }
                case 19: 
                {
                    jobs.Job job = (jobs.Job) first;
                    job.getClass();
                    jobs.JobHandle handle = (jobs.JobHandle) second;
                    // Order matters: beforeAttach runs while job.handle still holds its old value,
                    // and onAttached runs only after the new handle is stored.
                    handle.beforeAttach.run();
                    job.handle = handle;
                    job.onAttached.run();
                    return;
                }
                case 20: 
                    finishJob();
                    return;
                case 21: 
                {
                    ((processing.FrameProcessor) first).pendingTasks.add((processing.PendingTask) second);
                    return;
                }
                case 22: 
                {
                    processing.FrameProcessor processor = (processing.FrameProcessor) first;
                    common.TaskExecutor executor = processor.executor;
                    processing.OutputSurface surfaceOutput = (processing.OutputSurface) second;
                    // The task passed to getSurface pairs the processor with index 1; the
                    // dual-processor case 26 uses index 2.
                    Surface surface = surfaceOutput.getSurface(executor, new tasks.IndexedTask(processor, 1, surfaceOutput));
                    processor.renderer.registerOutput(surface);
                    // The map keeps the surface per output so it can be found again for that same
                    // output later.
                    processor.outputSurfaces.put(surfaceOutput, surface);
                    return;
                }
                case 23: 
                {
                    processing.FrameProcessor processor = (processing.FrameProcessor) first;
                    // The input count rises before the renderer checks, so it is already
                    // incremented if either check throws.
                    processor.inputCount++;
                    processing.Renderer renderer = processor.renderer;
                    // The renderer must be initialized and this must run on its GL thread, since
                    // the new SurfaceTexture is bound to the renderer's texture id.
                    gl.Checks.checkState(renderer.initialized, true);
                    gl.Checks.checkThread(renderer.glThread);
                    int textureId = renderer.textureId;
                    SurfaceTexture texture = new SurfaceTexture(textureId);
                    OutputRequest request = (OutputRequest) second;
                    texture.setDefaultBufferSize(request.size.getWidth(), request.size.getHeight());
                    Surface surface = new Surface(texture);
                    actions.IndexedAction cancelAction = new actions.IndexedAction(processor, 7, request);
                    common.TaskExecutor executor = processor.executor;
                    // The cancel listener is registered before the surface is provided, so a
                    // cancellation arriving during provide still reaches the processor.
                    request.addCancelListener(executor, cancelAction);
                    request.provide(surface, executor, new processing.ProvideListener(processor, request, texture, surface));
                    // Frame callbacks are delivered on the processor's handler, with the processor
                    // as listener.
                    texture.setOnFrameAvailableListener(processor, processor.handler);
                    return;
                }
                case 24: 
                {
                    processing.OutputSurface surfaceOutput = (processing.OutputSurface) first;
                    surfaceOutput.getClass();
                    ((util.EventSink) ((AtomicReference) second).get()).accept(new OutputEvent(surfaceOutput));
                    return;
                }
                case 25: 
                {
                    dual.DualFrameProcessor processor = (dual.DualFrameProcessor) first;
                    processor.inputCount++;
                    OutputRequest request = (OutputRequest) second;
                    boolean primary = request.primary;
                    dual.DualRenderer renderer = processor.renderer;
                    gl.Checks.checkState(renderer.initialized, true);
                    gl.Checks.checkThread(renderer.glThread);
                    // A primary request binds the primary texture id, any other request binds the
                    // secondary one.
                    int textureId = primary ? renderer.primaryTextureId : renderer.secondaryTextureId;
                    SurfaceTexture texture = new SurfaceTexture(textureId);
                    Size size = request.size;
                    texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                    Surface surface = new Surface(texture);
                    dual.ProvideHandler handler = new dual.ProvideHandler(processor, texture, surface);
                    request.provide(surface, processor.executor, handler);
                    // Only the secondary texture gets a frame listener here; the primary texture
                    // is just stored.
                    if (request.primary) {
                        processor.primaryTexture = texture;
                    } else {
                        processor.secondaryTexture = texture;
                        texture.setOnFrameAvailableListener(processor, processor.handler);
                    }
                    return;
                }
                case 26: 
                {
                    dual.DualFrameProcessor processor = (dual.DualFrameProcessor) first;
                    common.TaskExecutor executor = processor.executor;
                    processing.OutputSurface surfaceOutput = (processing.OutputSurface) second;
                    Surface surface = surfaceOutput.getSurface(executor, new tasks.IndexedTask(processor, 2, surfaceOutput));
                    processor.renderer.registerOutput(surface);
                    processor.outputSurfaces.put(surfaceOutput, surface);
                    return;
                }
                case 27: 
                {
                    // The value is read when the task runs, not when it was created.
                    int value = ((model.ValueSource) first).current();
                    ((sinks.ValueSink) second).onValue(value);
                    return;
                }
                case 28: 
                    ((Executor) first).execute((Runnable) second);
                    return;
                default:
                    ((stream.StreamController) first).eventConsumer.accept((stream.StreamEvent) second);
                    return;
            }
        }
        catch (Throwable throwable) {
            // run() cannot declare checked exceptions, so everything caught is passed to
            // sneakyRethrow, which throws it as is; RuntimeExceptions and Errors reach the caller
            // unchanged.
            throw sneakyRethrow(throwable);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and the original throwable is thrown with its
        // own type; the declared return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
