// Stand-in for the GL renderer of two inputs, which is not rebuilt here.
package dual;

public class DualRenderer extends processing.Renderer {
    public int primaryTextureId;
    public int secondaryTextureId;
}
