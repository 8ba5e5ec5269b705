package com.telledex.vrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cube-map sphere takes each vertex's uv from the cube face its direction meets, in the 3x2
 * face layout of the video frame; the camera's eye views differ only for stereo drawing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLSphereCubicTest {

    @Test
    public void mapsDirectionsToTheirCubeFaces() {
        GLSphereCubic sphere = new GLSphereCubic();
        sphere.rebuildCubic(1920, 1280);
        // every uv lies in the frame
        for (float[] uv : sphere.texture_coords) {
            assertTrue(uv[0] >= 0f && uv[0] <= 1f && uv[1] >= 0f && uv[1] <= 1f);
        }
        // the vertex looking along +Z at the equator (row 25, column 0) falls on the +Z face: column 1, row 1
        float[] v = sphere.vertices.get(25 * 91);
        assertTrue(Math.abs(v[2]) > Math.abs(v[0]) && v[2] > 0);
        float[] uv = sphere.texture_coords.get(25 * 91);
        assertTrue(uv[0] > 1f / 3 && uv[0] < 2f / 3);
        assertTrue(uv[1] > 0.5f && uv[1] < 1f);
        // the top pole falls on the +Y face: column 2, row 0
        float[] top = sphere.texture_coords.get(49 * 91);
        assertTrue(top[0] > 2f / 3 && top[1] < 0.5f);
    }

    @Test
    public void eyeViewsDifferOnlyForStereo() {
        GLCamera camera = new GLCamera();
        camera.setActive(GLCamera.eCameraType.NORMAL);
        assertEquals(0f, camera.getEyeView()[12], 0f);
        camera.setActive(GLCamera.eCameraType.LEFT);
        float left = camera.getEyeView()[12];
        camera.setActive(GLCamera.eCameraType.RIGHT);
        float right = camera.getEyeView()[12];
        assertEquals(-left, right, 1e-6f);
        assertTrue(left != 0f);
    }
}
