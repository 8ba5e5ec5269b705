/*
 * Keeps one static MediaCodec video decoder, with its surface, format, buffer arrays and
 * end-of-stream flags shared by all methods. setSurface comes before ConfigureMediaCodec, which
 * builds, configures and starts the decoder on that surface. Input is fed by calling
 * dequeueInputBuffer, which stores the slot in inputIndex, then queueInputBuffer, which fills that
 * slot. Each renderVideoBuffer call drains at most one output buffer and asks native renderCheck
 * whether to show it. Results of -1 mean end of stream was already seen; -2 means no decoder
 * exists.
 */
package com.youku.jni;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.youku.player.base.logger.LG;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class MediaCodecPlayer {
    
    private static final String TAG = "MediaCodecPlayer";
    /**
     * Null until ConfigureMediaCodec runs and again after close; every public method checks it
     * first.
     */
    private static MediaCodec decoder;
    /**
     * Cleared by close, so setSurface must be called again before the next configure.
     */
    private static Surface mSurface;
    private static MediaFormat format;
    
    /**
     * Set once end of stream is queued or decoded; only close resets these, flush does not.
     */
    static boolean mSawInputEOS = false;
    static boolean mSawOutputEOS = false;
    /**
     * Slot from the last dequeueInputBuffer; queueInputBuffer writes into it, so it must be
     * non-negative there.
     */
    static int inputIndex = -1;
    
    static ByteBuffer[] inputBuffers;
    static ByteBuffer[] outputBuffers;
    
    /** 创建、配置MediaCodec */
    public static boolean ConfigureMediaCodec(String mime, int width, int height, byte[] cfg, int cfgn) throws IOException {
        LG.d(TAG, "ConfigureMediaCodec mime=" + mime + ",width=" + width + ",height=" + height + ",cfglength=" + cfgn);
        // Releases any earlier decoder and resets all shared state before building a new one.
        if (decoder != null) {
            close();
        }
        decoder = MediaCodec.createDecoderByType(mime);
        format = MediaFormat.createVideoFormat(mime, width, height);
        
        // Only the first cfgn bytes of cfg become codec-specific data; zero skips it.
        if (cfgn > 0) {
            ByteBuffer bb = ByteBuffer.wrap(cfg, 0, cfgn);
            format.setByteBuffer("csd-0", bb);
        }
        
        // Null crypto and flags 0 configure a decoder rather than an encoder.
        decoder.configure(format, mSurface, null, 0);
        return start();
    }
    
    public static boolean close() {
        LG.d(TAG, "close");
        boolean ret = true;
        if (decoder == null) {
            LG.d(TAG, "close error");
            ret = false;
        } else {
            decoder.stop();
            decoder.release();
            mSurface = null;
            decoder = null;
            mSawInputEOS = false;
            mSawOutputEOS = false;
            inputIndex = -1;
            inputBuffers = null;
            outputBuffers = null;
            format = null;
        }
        return ret;
    }
    
    /** 刷新MediaCodec */
    public static boolean flush() {
        LG.d(TAG, "flush");
        boolean ret = true;
        if (decoder == null) {
            LG.d(TAG, "flush error");
            ret = false;
        } else {
            // Pending buffers are returned to the codec, so a fresh dequeueInputBuffer is needed
            // before queueing again.
            decoder.flush();
        }
        return ret;
    }
    
    public static int queueInputBuffer(byte[] data, int length, long ts) {
        int ret = 0;
        if (mSawInputEOS) {
            ret = -1;
        } else if (decoder == null) {
            ret = -2;
        } else {
            // Zero length with ts 0 queues an empty buffer; ts below 0 queues end of stream,
            // making later calls return -1; a positive ts queues nothing.
            if (length == 0) {
                
                if (ts == 0) {
                    decoder.queueInputBuffer(inputIndex, 0, 0, 0, 0);
                } else if (ts < 0) {
                    LG.d(TAG, "InputBuffer " + "BUFFER_FLAG_END_OF_STREAM");
                    decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    mSawInputEOS = true;
                }
                
            } else {
                // The data must fit the slot's capacity, or put throws BufferOverflowException.
                ByteBuffer buffer = inputBuffers[inputIndex];
                buffer.clear();
                buffer.put(data, 0, length);
                
                // timestamp arrives in milliseconds, MediaCodec expects microseconds
                decoder.queueInputBuffer(inputIndex, 0, length, ts * 1000, 0);
            }
        }
        return ret;
    }
    
    public static int dequeueInputBuffer() {
        // Waits up to 10000 microseconds (10 ms); a negative result means no buffer is free (-2:
        // no decoder, as in the other calls) and must not be passed to queueInputBuffer().
        if (decoder == null) {
            return -2;
        }
        inputIndex = decoder.dequeueInputBuffer(10000);
        return inputIndex;
    }
    
    public static int renderVideoBuffer() {
        int ret = 0;
        if (mSawOutputEOS) {
            ret = -1;
        } else if (decoder == null) {
            ret = -2;
        } else {
            MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
            
            // Waits up to 10 ms; format and buffer change notices return negative codes instead of
            // a buffer index.
            int index = decoder.dequeueOutputBuffer(mBufferInfo, 10000);
            
            switch (index) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    format = decoder.getOutputFormat();
                    LG.d(TAG, "New format " + decoder.getOutputFormat());
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    LG.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    outputBuffers = decoder.getOutputBuffers();
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                // Times go back to milliseconds, so a frame queued with ts 40 (40000 us) is
                // checked as 40; true renders it to the surface, false drops it.
                default:
                    LG.d(TAG, "render video buffer time = " + mBufferInfo.presentationTimeUs);
                    boolean doRender = renderCheck(mBufferInfo.presentationTimeUs / 1000);
                    if (doRender) {
                        decoder.releaseOutputBuffer(index, true);
                    } else {
                        decoder.releaseOutputBuffer(index, false);
                    }
            }
            
            // Checked for every result; on info codes the fresh BufferInfo has no flags set.
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                LG.d(TAG, "OutputBuffer " + "BUFFER_FLAG_END_OF_STREAM");
                mSawOutputEOS = true;
            }
        }
        return ret;
    }
    
    private static native boolean renderCheck(long timestamp);
    
    public static void setSurface(Surface surface) {
        LG.d(TAG, "setSurface=" + surface);
        mSurface = surface;
    }
    
    /**
     * Buffer arrays are only valid after start, so they are fetched here.
     */
    public static boolean start() {
        LG.d(TAG, "start");
        boolean ret = true;
        if (decoder == null) {
            LG.d(TAG, "start error");
            ret = false;
        } else {
            decoder.start();
            inputBuffers = decoder.getInputBuffers();
            outputBuffers = decoder.getOutputBuffers();
            LG.d(TAG, "start success...");
        }
        return ret;
    }
    
}
