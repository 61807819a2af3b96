/*
 * Cleanup for one dual-processor input: any event releases the texture, then the surface, and
 * lowers the processor's input count by one.
 */
package dual;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** Told when the request is done with the input surface: releases it and its texture. */
public class ProvideHandler implements util.EventSink {
    public final DualFrameProcessor processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public ProvideHandler(DualFrameProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.release();
        surface.release();
        // Every call lowers the count, so each input must reach this exactly once; in the tests,
        // closing one of two inputs leaves 1.
        processor.inputCount--;
    }
}
