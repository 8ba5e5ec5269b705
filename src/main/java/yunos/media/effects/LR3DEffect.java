/*
 * Shows a left-right packed frame in 3D: the left half goes to the left screen half and the right
 * half to the right.
 */
package yunos.media.effects;

import yunos.media.gles.Scene;

/**
 * LR3DEffect.
 *
 */
public final class LR3DEffect extends ThreeDEffect {
    public LR3DEffect() {
        super("LR3DEffect");
    }

    @Override
    protected Scene createRenderer() {
        Scene renderer = super.createRenderer();
        layout = LAYOUT_LR;
        dimension = DIMENSION_3D;
        return renderer;
    }
}
