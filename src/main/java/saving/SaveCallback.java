/*
 * Pairs the file a picture is saved to with the listener told of the outcome.
 */
package saving;

import java.io.File;

public class SaveCallback {
    public final File file;
    public final listeners.PictureListener listener;

    public SaveCallback(File file, listeners.PictureListener listener) {
        this.file = file;
        this.listener = listener;
    }
}
