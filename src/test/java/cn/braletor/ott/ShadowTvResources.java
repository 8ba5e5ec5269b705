/*
 * Makes every Resources object under Robolectric report the framework's default-touch-mode flag as
 * false, while every other boolean lookup still reaches the real implementation, so the whole
 * session behaves like a device without a touch screen.
 */
package cn.braletor.ott;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric shadow of Resources (the host's part, registered in src/test/resources/robolectric.properties): the
 * framework's setting config_defaultInTouchMode answers false, as a TV's does (Robolectric's framework answers a
 * phone's true). A view that is not attached yet reads it for its touch mode, so on a TV it takes the focus it asks
 * for while it is rebound.
 */
@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {

    @RealObject
    private Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        // The && short-circuits: for that id the result is false without reading any value; any
        // other id goes to the unshadowed getBoolean through the reflector.
        return id != com.android.internal.R.bool.config_defaultInTouchMode
                && reflector(ResourcesReflector.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
