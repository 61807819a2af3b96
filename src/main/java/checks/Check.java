/*
 * Precondition helper that throws IllegalStateException with the given message when the condition
 * is false.
 */
package checks;

public final class Check {
    public static void state(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
