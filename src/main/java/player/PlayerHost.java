/*
 * Immutable link from a renderer to the player and, through the player, to the event collector.
 */
package player;

/** What hosts the renderer: it holds the player. */
public class PlayerHost {
    public final Player player;

    public PlayerHost(Player player) {
        this.player = player;
    }
}
