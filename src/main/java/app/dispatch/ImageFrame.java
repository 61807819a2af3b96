/*
 * Ties a resource's release to AutoCloseable, so try-with-resources on the frame releases the
 * image.
 */
package app.dispatch;

/** A captured frame; closing it releases the image that it holds. */
public class ImageFrame implements AutoCloseable {
    public final Resource image;

    public ImageFrame(Resource image) {
        this.image = image;
    }

    @Override
    public void close() {
        image.release();
    }
}
