/*
 * Tracks references and a prepare count. acquireSession always builds a new Session from its first
 * three arguments, and the retrying flag does not affect the result.
 */
package drm;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class SessionManager {
    public final Set<SessionReference> references = new HashSet<>();
    public int prepareCount;
    public Looper playbackLooper;

    public Session acquireSession(Looper looper, Object dispatcher, media.TrackFormat format, boolean retrying) {
        return new Session(looper, dispatcher, format);
    }
}
