/*
 * Holds the host through which it reaches the player and its event collector.
 */
package player;

public class AudioRenderer {
    public final PlayerHost host;

    public AudioRenderer(PlayerHost host) {
        this.host = host;
    }
}
