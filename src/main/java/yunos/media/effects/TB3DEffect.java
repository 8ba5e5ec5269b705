/*
 * Shows a top-bottom packed frame in 3D: the top half and the bottom half go to two side-by-side
 * screen halves.
 */
package yunos.media.effects;

import yunos.media.gles.Scene;

/**
 * TB3DEffect.
 * 
 */
public final class TB3DEffect extends ThreeDEffect {
    public TB3DEffect() {
        super("TB3DEffect");
    }

    @Override
    protected Scene createRenderer() {
        Scene renderer = super.createRenderer();
        layout = LAYOUT_TB;
        dimension = DIMENSION_3D;
        return renderer;
    }

}
