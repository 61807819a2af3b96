/*
 * Owns the event collector that its components report events to.
 */
package player;

public class Player {
    public final analytics.EventCollector eventCollector;

    public Player(analytics.EventCollector eventCollector) {
        this.eventCollector = eventCollector;
    }
}
