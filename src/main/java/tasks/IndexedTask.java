/*
 * Runs when an output closes. It picks the processor's surface map and renderer by index, removes
 * the output from the map, and passes the removed Surface to the renderer's unregisterOutput.
 */
package tasks;

import android.view.Surface;

import java.util.Map;

/** On the output's close event, the processor (1: FrameProcessor, 2: DualFrameProcessor) forgets that output. */
public class IndexedTask implements util.EventSink {
    public final Object processor;
    public final int index;
    public final processing.OutputSurface output;

    public IndexedTask(Object processor, int index, processing.OutputSurface output) {
        this.processor = processor;
        this.index = index;
        this.output = output;
    }

    @Override
    public void accept(Object event) {
        Map<processing.OutputSurface, Surface> surfaces;
        processing.Renderer renderer;
        // Any index other than 1 takes the dual branch, so the cast throws ClassCastException
        // unless the processor is a DualFrameProcessor.
        if (index == 1) {
            surfaces = ((processing.FrameProcessor) processor).outputSurfaces;
            renderer = ((processing.FrameProcessor) processor).renderer;
        } else {
            surfaces = ((dual.DualFrameProcessor) processor).outputSurfaces;
            renderer = ((dual.DualFrameProcessor) processor).renderer;
        }
        // If the output is not in the map, remove returns null, and null is what the renderer
        // receives.
        renderer.unregisterOutput(surfaces.remove(output));
    }
}
