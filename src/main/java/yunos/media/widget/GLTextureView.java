/*
 * A SurfaceView whose holder callbacks start and stop a render thread. That thread owns an EGL
 * context and a SurfaceTexture on an external texture and redraws once for each frame the texture
 * reports. The UI thread picks effects through volatile fields that the render thread reads, and a
 * requested switch is applied only after the next frame has been swapped. Destroying the surface
 * waits for the thread to release its GL and EGL objects.
 */
package yunos.media.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import yunos.media.effects.Effect;
import yunos.media.gles.Frame;

/**
 * A video surface drawn through effects: its render thread makes an EGL context on the view's
 * surface, hands the player a SurfaceTexture on an external texture (onSurfaceTextureCreated),
 * and draws each decoded frame with the current effect (flat, 3D, panorama, VR ...). The effect
 * to use and the video type are switched after the next frame (applyEffectAfterNextFrame).
 */
public class GLTextureView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = GLTextureView.class.getSimpleName();

    /**
     * Used to run onSurfaceTextureCreated on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The array is replaced whole and never null; readers take one local copy so that the bounds
     * check and the lookup use the same array.
     */
    private Effect[] effects = new Effect[0];
    private volatile int currentIndex = 0;
    /**
     * -1 means no switch is pending. pendingType is the video type given to the effect that
     * becomes current.
     */
    private volatile int pendingIndex = -1;
    private volatile int pendingType = 0;
    private RenderThread renderThread;
    private int videoWidth;
    private int videoHeight;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Called on the main thread once the render thread made the player's SurfaceTexture. */
    public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
    }

    public void applyEffects(Effect[] effects) {
        // Resets the index to 0 straight away, so drawing continues with the first effect of the
        // new list.
        this.effects = effects == null ? new Effect[0] : effects;
        currentIndex = 0;
    }

    public Effect getCurrentEffect() {
        Effect[] list = effects;
        // Null when the index is outside the list, for example when no effects were applied.
        return currentIndex >= 0 && currentIndex < list.length ? list[currentIndex] : null;
    }

    /** Switches to the effect at index, for the given video type, once the next frame is drawn. */
    public void applyEffectAfterNextFrame(int index, int videoType) {
        // The type is written before the index, so a render thread that sees the new index also
        // sees its type, because both fields are volatile.
        pendingType = videoType;
        pendingIndex = index;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setViewDirection(double horizontal, double vertical) {
        Effect effect = getCurrentEffect();
        if (effect != null) {
            effect.setViewDirection(horizontal, vertical);
        }
    }

    public boolean isAngleReset() {
        Effect effect = getCurrentEffect();
        return effect == null || effect.isAngleReset();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface creation starts a new thread, which builds its own EGL context and texture.
        renderThread = new RenderThread(holder);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderThread != null) {
            // Forwards the size under the thread's lock; effects are set up again with it at the
            // next frame.
            renderThread.resize(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null) {
            // Joining blocks the UI thread until the render thread has released its GL and EGL
            // objects, so the surface is not torn down under them.
            renderThread.quit();
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so that callers further up can still see it.
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }

    private class RenderThread extends Thread implements SurfaceTexture.OnFrameAvailableListener {
        private final SurfaceHolder holder;
        private final Object lock = new Object();
        private boolean running = true;
        private boolean frameAvailable;
        private int width;
        private int height;
        /**
         * Starts true so that the first effect is initialised with the surface size on the first
         * frame.
         */
        private boolean sizeChanged = true;

        RenderThread(SurfaceHolder holder) {
            super("GLTextureView-render");
            this.holder = holder;
        }

        void resize(int w, int h) {
            synchronized (lock) {
                width = w;
                height = h;
                sizeChanged = true;
                // Waking the thread does not redraw on its own: the wait loop continues until a
                // frame arrives or quit is called.
                lock.notifyAll();
            }
        }

        void quit() {
            synchronized (lock) {
                running = false;
                lock.notifyAll();
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Several frames arriving before the thread wakes collapse into one redraw, and
            // updateTexImage then latches the newest frame.
            synchronized (lock) {
                frameAvailable = true;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            // The EGL setup gives up early, without drawing anything, when no display or matching
            // config exists.
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                Log.e(TAG, "no EGL display");
                return;
            }
            // 8-bit RGB, a 16-bit depth buffer for the depth-tested sphere, and an ES 2.0
            // renderable config.
            int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_DEPTH_SIZE, 16, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] num = new int[1];
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
                Log.e(TAG, "no EGL config");
                return;
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreateWindowSurface(display, configs[0], holder.getSurface(),
                    new int[]{EGL14.EGL_NONE}, 0);
            // The context must be current on this thread before any GL call, including the texture
            // creation that follows.
            EGL14.eglMakeCurrent(display, surface, surface, context);

            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // The SurfaceTexture delivers decoded frames into the external texture tex[0], and its
            // frame callbacks drive the loop below.
            final SurfaceTexture videoTexture = new SurfaceTexture(tex[0]);
            videoTexture.setOnFrameAvailableListener(this);
            // The texture is handed over on the UI thread; drawing only starts once the player
            // sends frames to it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSurfaceTextureCreated(videoTexture);
                }
            });

            Frame frame = new Frame(tex[0]);
            float[] transform = new float[16];
            Effect initialized = null;
            while (true) {
                synchronized (lock) {
                    // Waits in a loop to cover spurious wake-ups; an interrupt is treated like
                    // quit.
                    while (running && !frameAvailable) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            running = false;
                        }
                    }
                    if (!running) {
                        break;
                    }
                    // The flag is cleared while the lock is still held, so a frame that arrives
                    // during drawing sets it again and causes one more pass.
                    frameAvailable = false;
                }
                // Latches the newest frame into the texture and copies its transform into the
                // Frame that the effects draw.
                videoTexture.updateTexImage();
                videoTexture.getTransformMatrix(transform);
                frame.setTransformMatrix(transform);
                Effect effect = getCurrentEffect();
                if (effect != null) {
                    // The effect is set up again when it changes or when the size changes, and the
                    // previous one is disabled first.
                    if (effect != initialized || sizeChanged) {
                        if (initialized != null) {
                            initialized.disable();
                        }
                        effect.init(width, height, videoWidth, videoHeight);
                        effect.enable();
                        initialized = effect;
                        sizeChanged = false;
                    }
                    // The video texture is rebound on unit 0 before every apply, as the panorama
                    // model samples it without binding it itself.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
                    effect.apply(frame);
                }
                // Buffers are swapped even when there is no effect, so each frame still ends with
                // a swap.
                EGL14.eglSwapBuffers(display, surface);
                // A pending switch is applied after the swap, so the frame just shown used the old
                // effect and the new effect, with its video type, draws from the next frame on.
                if (pendingIndex >= 0) {
                    currentIndex = pendingIndex;
                    pendingIndex = -1;
                    Effect next = getCurrentEffect();
                    if (next != null) {
                        next.setVideoType(pendingType);
                    }
                }
            }
            // After the loop ends, every effect that reports being initialised is disabled while
            // the context is still current.
            for (Effect e : effects) {
                if (e != null && e.isInitialized()) {
                    e.disable();
                }
            }
            // The SurfaceTexture is released and the context is unbound before the surface,
            // context and display are destroyed, in that order.
            videoTexture.release();
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
    }
}
