/*
 * Java wrapper around a native decoder whose calls mirror MediaCodec. The static initializer loads
 * the native library and runs native_init, and instances come from the two factory methods. A
 * caller then configures and starts the decoder, feeds it with dequeueInputBuffer and
 * queueInputBuffer, and drains it with dequeueOutputBuffer and releaseOutputBuffer. Most methods
 * are native; the Java side mainly flattens a MediaFormat into parallel key and value arrays for
 * native_configure.
 */
package com.youku.aliplayercore.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Map;

final class MediaCodecA31 {

    private static final String TAG = MediaCodecA31.class.getSimpleName();

    // used by the native code
    private int mNativeContext;

    /**
     * Stays false if loading or native_init throws; callers should check IsLoad before creating
     * instances, because without the library the native methods throw UnsatisfiedLinkError.
     */
    private static boolean mIsCoreLoaded = false;

    static {
        mIsCoreLoaded = false;
        Log.d(TAG,"start load so");

        try{
            System.loadLibrary("firekylin.hwcodec.a31");
            // native_init runs only after the library has loaded, and the flag is set only if both
            // steps succeed.
            native_init();
            mIsCoreLoaded = true;
        }catch(java.lang.Throwable e2){
            Log.d(TAG,"load from app failed!");
        }
    }


    public static boolean IsLoad() {
        return mIsCoreLoaded;
    }


    static public MediaCodecA31 createDecoderByType(String mime){
        return new MediaCodecA31(mime, true, false);
    }

    static public MediaCodecA31 createByCodecName(String codecName) {
        return new MediaCodecA31(codecName, false, false);
    }

    /**
     * nameIsType tells native_setup whether name is a MIME type, as from createDecoderByType, or a
     * codec name; both factories pass encoder as false, so only decoders are created here.
     */
    private MediaCodecA31(String name, boolean nameIsType, boolean encoder) {
        native_setup(name, nameIsType, encoder);
    }


    @Override
    protected void finalize() {
        // Native teardown is tied to garbage collection through native_finalize.
        native_finalize();
    }

    @TargetApi(16)
    public void configure(
            MediaFormat format,
            Surface surface,
            MediaCrypto crypto,
            int flags) {
        String[] key = null;
        Object[] value = null;
        if (format != null) {
            // Seven fixed entries, plus one when max-input-size is present: a format that has it
            // yields arrays of length 8, otherwise 7, and index 7 is filled only in that case.
            int len = 7;
            if(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE))
                len++;

            key = new String[len];
            value = new Object[len];
            key[0] = MediaFormat.KEY_MIME;
            // The fixed keys are read unconditionally, and getInteger and getFloat unbox the
            // stored value, so the format must hold Adaptive, frame-rate, width and height or the
            // read fails.
            value[0] = format.getString(key[0]);
            key[1] = "csd-0";
            value[1] = format.getByteBuffer(key[1]);
            key[2] = "Adaptive";
            value[2] = format.getInteger(key[2]);
            key[3] = "frame-rate";
            value[3] = format.getFloat(key[3]);
            key[4] = MediaFormat.KEY_WIDTH;
            value[4] = format.getInteger(key[4]);
            key[5] = MediaFormat.KEY_HEIGHT;
            value[5] = format.getInteger(key[5]);
            key[6] = "containerInfo";
            value[6] = format.getString(key[6]);

            if(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)){
                key[7] = MediaFormat.KEY_MAX_INPUT_SIZE;
                value[7] = format.getInteger(key[7]);
            }

        }
        // A null format sends null key and value arrays to native_configure.
        native_configure(key, value, surface, flags);
    }

    public final native void release();

    public final MediaFormat getOutputFormat() {
        return null;
    }

    public ByteBuffer[] getInputBuffers() {
        return getBuffers(true /* input */);
    }

    public ByteBuffer[] getOutputBuffers() {
        return getBuffers(false /* input */);
    }

    public final native void start();

    public final native void stop();

    public final native void flush();

    public final native int dequeueInputBuffer(long timeoutUs);

    public final native void queueInputBuffer(
            int index, int offset, int size, long presentationTimeUs, int flags);

    public final native int dequeueOutputBuffer(
            MediaCodec.BufferInfo info, long timeoutUs);

    public final native void releaseOutputBuffer(int index, boolean render);

    private final native void native_finalize();

    private final native void native_setup(
            String name, boolean nameIsType, boolean encoder);

    private final native void native_configure(
            String[] keys, Object[] values,
            Surface surface, int flags);

    // native method for output
    private final native Map<String, Object> getOutputFormatNative();

    // returns the input or output buffers
    private final native ByteBuffer[] getBuffers(boolean input);

    private static final native void native_init();


}
