/*
 * A texture-backed video view that builds a fixed list of eight rendering effects when its surface
 * texture is created and hands them to applyEffects. It deinitializes them when the surface is
 * destroyed. applyEffectAfterNextFrame first raises the OSD maximum-size system properties on two
 * specific devices, and deinitEffects sets them back. An optional OnSurfaceListener is told of
 * creation only after the effects are applied, and of destruction only after they are
 * deinitialized. The video path or URI is stored, followed by a layout and redraw request.
 */
package yunos.media.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import yunos.media.AdoPlayerUtils;
import yunos.media.effects.CubicEffect;
import yunos.media.effects.Effect;
import yunos.media.effects.InterEffect7;
import yunos.media.effects.LR2DEffect;
import yunos.media.effects.LR3DEffect;
import yunos.media.effects.NoneEffect;
import yunos.media.effects.PanoEffect;
import yunos.media.effects.TB2DEffect;
import yunos.media.effects.TB3DEffect;

public class GLVideoView extends GLTextureView {
    private static final String TAG = GLVideoView.class.getSimpleName();
    private Uri videoUri;
    private OnSurfaceListener surfaceListener;
    private List<Effect> effects;
    private Context context;
    /**
     * Delegates with null attributes, so the two-argument constructor runs first and already sets
     * context.
     */
    public GLVideoView(Context context) {
        this(context, null);
        this.context = context;
    }
    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    private void enlargeOsd() {
        // Two independent checks on different properties, so a device matching both gets the same
        // 4096x2048 values written twice.
        if(AdoPlayerUtils.getSystemProperty("ro.product.device").equals("MagicBox_M16S")) {
            AdoPlayerUtils.setSystemProperty("media.omx.osd_maxwidth", "4096");
            AdoPlayerUtils.setSystemProperty("media.omx.osd_maxheight", "2048");
        }
        String deviceName = AdoPlayerUtils.getSystemProperty("ro.build.product");
        Log.d(TAG, "BeginOpenGLRender, deviceName2: " + deviceName);
        if(deviceName.equals("AmlogicGX")) {
            Log.d(TAG, "BeginOpenGLRender, change osd size to 4096x2048.");
            AdoPlayerUtils.setSystemProperty("media.omx.osd_maxwidth", "4096");
            AdoPlayerUtils.setSystemProperty("media.omx.osd_maxheight", "2048");
        }
    }
    /**
     * Reverses enlargeOsd, but the targets differ per device: MagicBox_M16S goes back to
     * 1920x1080, AmlogicGX to 1920x1088.
     */
    private void restoreOsd() {
        if(AdoPlayerUtils.getSystemProperty("ro.product.device").equals("MagicBox_M16S")) {
            AdoPlayerUtils.setSystemProperty("media.omx.osd_maxwidth", "1920");
            AdoPlayerUtils.setSystemProperty("media.omx.osd_maxheight", "1080");
        }
        String deviceName = AdoPlayerUtils.getSystemProperty("ro.build.product");
        Log.d(TAG, "EndOpenGLRender, deviceName2: " + deviceName);
        if(deviceName.equals("AmlogicGX")) {
            Log.d(TAG, "EndOpenGLRender, reset osd size to 1920x1088.");
            AdoPlayerUtils.setSystemProperty("media.omx.osd_maxwidth", "1920");
            AdoPlayerUtils.setSystemProperty("media.omx.osd_maxheight", "1088");
        }
    }
    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onSurfaceTextureCreated.");
        // Effects are built before the listener fires, so a listener sees them already applied.
        initEffects();
        if (surfaceListener != null) {
            surfaceListener.onSurfaceCreated(surfaceTexture);
        }
    }
    @Override
    public void applyEffectAfterNextFrame(int indexFrom, int indexTo) {
        // 放大OSD
        enlargeOsd();
        // The OSD is enlarged on every call, with no check of whether it is already enlarged.
        Log.d(TAG, "applyEffectAfterNextFrame, index = " + indexFrom + ", type = " + indexTo);
        super.applyEffectAfterNextFrame(indexFrom, indexTo);
    }
    public void deinitEffects() {
        Log.d(TAG, "deinitEffects");
        try {
            if (effects != null) {
                // Iterates over an array snapshot of the list and skips null entries.
                for (Effect effectBase : effects.toArray(new Effect[effects.size()])) {
                    if (effectBase != null)
                        effectBase.deinit();
                }
            }
            // 恢复OSD大小
            restoreOsd();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "deinitEffects before initEffect!");
        }
    }
    public void setOnSurfaceListener(OnSurfaceListener surfaceListener) {
        Log.d(TAG, "setOnSurfaceCreatedListener");
        this.surfaceListener = surfaceListener;
    }
    public void setVideoPath(String path) {
        Log.d(TAG, "setVideoPath");
        setVideoURI(Uri.parse(path));
    }
    public void setVideoURI(Uri uri) {
        Log.d(TAG, "setVideoURI");
        videoUri = uri;
        requestLayout();
        invalidate();
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "GLVideoView surfacedestroyed.");
        // Order is superclass teardown, then effect deinit and OSD restore, then the listener.
        super.surfaceDestroyed(surfaceHolder);
        deinitEffects();
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed(surfaceHolder);
        }
    }
    private void initEffects() {
        // A fresh list on each surface creation. The add order fixes each effect's position, for
        // example 0 is NoneEffect and 7 is CubicEffect.
        effects = new ArrayList<>();
        effects.add(new NoneEffect());
        effects.add(new LR3DEffect());
        effects.add(new LR2DEffect());
        effects.add(new TB3DEffect());
        effects.add(new TB2DEffect());
        effects.add(new PanoEffect());
        effects.add(new InterEffect7());
        effects.add(new CubicEffect());
        Log.d(TAG, "initInterEffect, size = " + effects.size());
        applyEffects(effects.toArray(new Effect[effects.size()]));
    }

    /**
     * Callbacks fire after effects are applied on creation and after effects are deinitialized on
     * destruction.
     */
    public static interface OnSurfaceListener {
        public void onSurfaceCreated(SurfaceTexture surfaceTexture);
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder);
    }
}
