package processing;

/** A task that the frame processor runs after its next frame. */
public interface PendingTask extends Runnable {
}
