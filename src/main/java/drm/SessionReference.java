/*
 * One holder's claim on the manager: a released flag and the acquired session, which stays null
 * until one is acquired.
 */
package drm;

public class SessionReference {
    public final SessionManager manager;
    public final Object dispatcher;
    public boolean released;
    public Session session;

    public SessionReference(SessionManager manager, Object dispatcher) {
        this.manager = manager;
        this.dispatcher = dispatcher;
    }
}
