package yunos.media.gles;

/**
 * The on-screen framebuffer the flat and 3D effects draw their scene into.
 */
public class Framebuffer extends RenderTarget {
}
