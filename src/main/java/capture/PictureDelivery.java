/*
 * Looks up the listener through the request's save callback when it runs, and calls the method
 * that matches kind. The image is cast only after kind has been checked.
 */
package capture;

import android.graphics.Bitmap;

/** Hands a captured frame (kind 0) or a postview bitmap (kind 1) to the request's listener. */
public final class PictureDelivery implements Runnable {
    public final PictureRequest request;
    public final Object image;
    public final int kind;

    public PictureDelivery(PictureRequest request, Object image, int kind) {
        this.request = request;
        this.image = image;
        this.kind = kind;
    }

    @Override
    public void run() {
        listeners.PictureListener listener = request.callbacks.listener;
        // Any kind other than 0 takes the postview path, so the image must then be a Bitmap or the
        // cast throws ClassCastException.
        if (kind == 0) {
            listener.onCaptured((app.dispatch.ImageFrame) image);
        } else {
            listener.onPostview((Bitmap) image);
        }
    }
}
