/*
 * Shows only the top half of a top-bottom packed frame in one letterboxed 2D viewport.
 */
package yunos.media.effects;

import android.opengl.Matrix;

import yunos.media.gles.Scene;

/**
 * TB2DEffect.
 *
 */
public final class TB2DEffect extends ThreeDEffect {
    public TB2DEffect() {
        super("TB2DEffect");
    }

    @Override
    protected Scene createRenderer() {
        Scene renderer = super.createRenderer();
        layout = LAYOUT_TB;
        dimension = DIMENSION_2D;
        // Set after super, which resets state; y from 0 to 1 maps only the top half of the scene
        // into the viewport.
        Matrix.orthoM(projectionMatrix, 0, -1.0f, 1, 0, 1.0f, 1, 10); 
        return renderer;
    }
}
