/*
 * Base for effects that draw each frame through a Scene into a Framebuffer. init records the
 * sizes, gets the Scene from the subclass hook createRenderer, sizes it, and creates and binds the
 * framebuffer. deinit releases the Scene and drops the framebuffer. apply does nothing here, so
 * subclasses supply the drawing.
 */
package yunos.media.effects;

import yunos.media.gles.Frame;
import yunos.media.gles.Framebuffer;
import yunos.media.gles.RenderTarget;
import yunos.media.gles.Scene;

/**
 * Base class for framebuffer-based effects.
 *
 */
public abstract class FramebufferEffect extends BaseEffect {

    protected Framebuffer framebuffer;
    protected Scene renderer;
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected int videoWidth;
    protected int videoHeight;

    protected FramebufferEffect() {
    }

    /**
     * Create a new framebuffer-based effect with the specified name.
     *
     * @param name Name of effect
     */
    protected FramebufferEffect(String name) {
        super(name);
    }

    @Override
    public void apply(Frame frame) {
    }

    /**
     * Called from init on every init, before the framebuffer exists; subclasses also set their own
     * layout state here.
     */
    protected abstract Scene createRenderer();

    /**
     * Get the framebuffer used to render this effect into.
     */
    public RenderTarget getFramebuffer() {
        return framebuffer;
    }

    @Override
    public void deinit() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        framebuffer = null;
    }

    @Override
    public void init(int width, int height, int videoWidth, int videoHeight) {
        surfaceWidth = width;
        surfaceHeight = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        getParameters().clear();
        // createRenderer runs here, so any subclass fields it sets are ready once super.init
        // returns.
        renderer = createRenderer();
        renderer.setSize(width, height);
        framebuffer = new Framebuffer();
        framebuffer.bind();
        markInitialized();
    }
}
