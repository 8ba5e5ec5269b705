/*
 * Rewrites the sphere's existing texture coordinates so that each vertex samples its cube face in
 * a 3x2 frame. The insets derived from the frame size pull the coordinates in from each face's
 * border. rebuildCubic must run after the inherited vertex and texture_coords lists exist.
 */
package com.telledex.vrsdk;

/**
 * The sphere textured from a cube-map video frame: the frame holds the six cube faces in three
 * columns and two rows (+X, -X, +Y on top; -Y, +Z, -Z below). Each vertex takes the uv of the
 * point where its direction meets the cube. rebuildCubic(width, height) keeps half a pixel away
 * from the face edges of a frame of that size, so faces do not bleed into each other.
 */
public class GLSphereCubic extends GLSphere {

    /**
     * mInsetU and mInsetV are in whole-frame units; cubeUv multiplies them by 3 and 2 to get
     * face-local bounds.
     */
    private float mInsetU = 0f;
    private float mInsetV = 0f;

    public GLSphereCubic() {
        super();
    }

    public void BuildSphereCubic() {
        // The loop stops at the shorter list, so any extra vertices keep their old coordinates.
        for (int i = 0; i < vertices.size() && i < texture_coords.size(); i++) {
            texture_coords.set(i, cubeUv(vertices.get(i)));
        }
        // Clears texCoordsBuf so that it no longer holds the coordinates from before this rewrite.
        texCoordsBuf = null;
    }

    /**
     * A width or height of 0 or less gives a zero inset, which clamps u and t only to [0, 1].
     * Example: a width of 3000 gives mInsetU = 0.0005, and a face-local bound of 0.0015.
     */
    public void rebuildCubic(int videoWidth, int videoHeight) {
        mInsetU = videoWidth > 0 ? 0.5f * 3f / videoWidth : 0f;
        mInsetV = videoHeight > 0 ? 0.5f * 2f / videoHeight : 0f;
        BuildSphereCubic();
    }

    private float[] cubeUv(float[] v) {
        float x = v[0], y = v[1], z = v[2];
        float ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        int face;
        float sc, tc, ma;
        // The axis with the largest magnitude picks the face. On ties, X wins over Y and Y wins
        // over Z.
        if (ax >= ay && ax >= az) {
            ma = ax;
            face = x > 0 ? 0 : 1;
            sc = x > 0 ? -z : z;
            tc = -y;
        } else if (ay >= az) {
            ma = ay;
            face = y > 0 ? 2 : 3;
            sc = x;
            tc = y > 0 ? z : -z;
        } else {
            ma = az;
            face = z > 0 ? 4 : 5;
            sc = z > 0 ? x : -x;
            tc = -y;
        }
        // ma is 0 only for the zero vector, which maps to the center of the face. Example: (0.2,
        // 0.9, -0.3) picks face 2 with u ≈ 0.611 and t ≈ 0.333.
        float u = ma == 0 ? 0.5f : (sc / ma + 1f) / 2f;
        float t = ma == 0 ? 0.5f : (tc / ma + 1f) / 2f;
        u = Math.max(mInsetU * 3f, Math.min(1f - mInsetU * 3f, u));
        t = Math.max(mInsetV * 2f, Math.min(1f - mInsetV * 2f, t));
        // Faces 0 to 2 go to row 0 and faces 3 to 5 to row 1. The example above ends at ((2 +
        // 0.611) / 3, 0.333 / 2), which is about (0.870, 0.167).
        int col = face % 3;
        int row = face / 3;
        return new float[]{(col + u) / 3f, (row + t) / 2f};
    }
}
