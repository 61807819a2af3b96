/*
 * Per-input cleanup for FrameProcessor: any event releases the SurfaceTexture, then the Surface,
 * and lowers the processor's input count. The request argument is not stored.
 */
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** Told when the request is done with the input surface: releases it and its texture. */
public class ProvideListener implements util.EventSink {
    public final FrameProcessor processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public ProvideListener(FrameProcessor processor, app.dispatch.OutputRequest request, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.release();
        surface.release();
        // In SurfaceTest two inputs start the count at 2, and one close plus one cancel bring it
        // to 0.
        processor.inputCount--;
    }
}
