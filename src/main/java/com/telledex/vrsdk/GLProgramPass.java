package com.telledex.vrsdk;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Draws a set of drawables with one program; add and remove requests from other threads are queued
 * and applied on the draw thread.
 */
public class GLProgramPass extends GLPass {

    /// A pending request: type 0 adds the drawable, type 1 removes it.
    private class DrawablePacket {
        public int mType;
        public GLDrawable mDrawable;

        DrawablePacket(int t, GLDrawable d) {
            mType = t;
            mDrawable = d;
        }
    }

    /// The GL Program that we're using
    private GLProgram mProgram;

    /// Drawable objects to be drawn in the current pass
    private Set<GLDrawable> mDrawable;

    /// Two lists: callers queue requests into one while the draw thread
    /// processes the other; they are exchanged in swap().
    private Vector<DrawablePacket> mPackets;
    private Vector<DrawablePacket> mPackets2;

    /// Guards the queue of pending requests
    private Lock mLock;
    private String TAG = "GLProgramPass";

    ///////////////////////////////////////////////////////////////////////////
    //  constructors
    ///////////////////////////////////////////////////////////////////////////

    public GLProgramPass(GLProgram program) {
        mProgram = program;
        mDrawable = new HashSet<>();
        mPackets = new Vector<>();
        mPackets2 = new Vector<>();
        // Fair lock so callers queuing requests are served in arrival order.
        mLock = new ReentrantLock(true);
    }

    public GLProgramPass(GLProgram program, String name) {
        mProgram = program;
        mDrawable = new HashSet<>();
        mPackets = new Vector<>();
        mPackets2 = new Vector<>();
        mLock = new ReentrantLock(true);

        setName(name);
    }


    ///////////////////////////////////////////////////////////////////////////
    //  Queue a drawable; it is bound to the program on the next drawInternal().
    ///////////////////////////////////////////////////////////////////////////
    public void addDrawable(GLDrawable d) {
        mLock.lock();
        DrawablePacket s = new DrawablePacket(0, d);
        mPackets.add(s);
        mLock.unlock();
    }

    //  Queue a drawable for removal on the next drawInternal().
    public void removeDrawable(GLDrawable d) {
        mLock.lock();
        DrawablePacket s = new DrawablePacket(1, d);
        mPackets.add(s);
        mLock.unlock();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Private
    ///////////////////////////////////////////////////////////////////////////
    private void swap() {
        // Cleared outside the lock: only the draw thread touches mPackets2, and its contents were
        // processed last frame.
        mPackets2.clear();
        mLock.lock();
        // Exchanging references keeps the lock held only briefly; new requests then go into the
        // emptied list.
        Vector<DrawablePacket> temp = mPackets2;
        mPackets2 = mPackets;
        mPackets = temp;
        mLock.unlock();
    }

    //  apply the pending add/remove requests, then draw every drawable once
    //  (or once per eye for stereo rendering)
    @Override
    public void drawInternal(GLCamera camera) {

        swap();

        // Requests already swapped out are dropped when the program is invalid, since mPackets2 is
        // cleared next frame.
        if (!mProgram.isValid())
            return;

        //  use the program
        mProgram.use();

        //  update each object
        for (DrawablePacket p : mPackets2) {
            if (p.mDrawable != null) {
                // Requests apply in queue order, so an add followed by a remove in one frame
                // leaves the drawable out.
                if (p.mType == 0) {
                    Log.i(TAG, "drawInternal bindProgram");
                    p.mDrawable.bindProgram(mProgram);
                    mDrawable.add(p.mDrawable);
                } else {
                    Log.i(TAG, "drawInternal resetUniforms");
                    p.mDrawable.resetUniforms();
                    mDrawable.remove(p.mDrawable);
                }
            }
        }

        //  Draw all the objects
        if (mRendertype == GLVRRenderer.eRenderType.NORMAL) {
            camera.setActive(GLCamera.eCameraType.NORMAL);
            for (GLDrawable d : mDrawable) {
                d.draw(camera);
            }
        } else {
            // Stereo draws every drawable twice, once per eye camera.
            camera.setActive(GLCamera.eCameraType.LEFT);
            for (GLDrawable d : mDrawable) {
                d.draw(camera);
            }

            camera.setActive(GLCamera.eCameraType.RIGHT);
            for (GLDrawable d : mDrawable) {
                d.draw(camera);
            }
        }

    }

    private GLVRRenderer.eRenderType mRendertype;

    public void setRenderType(GLVRRenderer.eRenderType eRenderType) {
        mRendertype = eRenderType;
    }


}
