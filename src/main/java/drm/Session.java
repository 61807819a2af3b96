/*
 * Immutable record of the looper, dispatcher and format a session was acquired with;
 * SessionManager builds a new one on every acquire call.
 */
package drm;

import android.os.Looper;

/** A DRM session for one format, used on the playback looper. */
public class Session {
    public final Looper looper;
    public final Object dispatcher;
    public final media.TrackFormat format;

    public Session(Looper looper, Object dispatcher, media.TrackFormat format) {
        this.looper = looper;
        this.dispatcher = dispatcher;
        this.format = format;
    }
}
