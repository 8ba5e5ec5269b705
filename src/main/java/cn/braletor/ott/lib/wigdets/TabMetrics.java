package cn.braletor.ott.lib.wigdets;

/**
 * A plain mutable holder for a tab's x and y offsets, scale and index. It does no checking or
 * computing, so callers decide the units and ranges of the values.
 */
public class TabMetrics {
    private float offsetX;
    private float offsetY;
    private float scale;
    private int index;

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
