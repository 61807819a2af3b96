/*
 * Receives the outcomes of a picture capture: the frame, a postview bitmap, the saved path or a
 * failure.
 */
package listeners;

import android.graphics.Bitmap;

public interface PictureListener {
    void onCaptured(app.dispatch.ImageFrame frame);

    void onPostview(Bitmap bitmap);

    void onSaved(String path);

    void onError(app.dispatch.CaptureFailure failure);
}
