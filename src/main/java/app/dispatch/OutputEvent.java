/*
 * Carries the output surface that an event refers to, fixed at construction.
 */
package app.dispatch;

public class OutputEvent {
    public final processing.OutputSurface surface;

    public OutputEvent(processing.OutputSurface surface) {
        this.surface = surface;
    }
}
