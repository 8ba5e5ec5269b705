/*
 * Shows only the left half of a left-right packed frame in one letterboxed 2D viewport.
 */
package yunos.media.effects;

import android.opengl.Matrix;

import yunos.media.gles.Scene;

/**
 * LR2DEffect.
 *
 */
public final class LR2DEffect extends ThreeDEffect {
    public LR2DEffect() {
        super("LR2DEffect");
    }

    @Override
    protected Scene createRenderer() {
        Scene renderer = super.createRenderer();
        layout = LAYOUT_LR;
        dimension = DIMENSION_2D;
        // Set after super, which resets state; x from -1 to 0 maps only the left half of the scene
        // into the viewport.
        Matrix.orthoM(projectionMatrix, 0, -1.0f, 0, -1.0f, 1.0f, 1, 10);
        return renderer;
    }
}
