/*
 * Empty class with no members, used by sessions as a format type.
 */
package media;

public class TrackFormat {
}
