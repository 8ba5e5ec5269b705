/*
 * Tracks whether a GL resource currently exists; the constructor registers each instance with
 * GLObjectManager, and removeObject drops it from there.
 */
package com.telledex.vrsdk;

public class GLObject {
    protected boolean mCreated = false;

    GLObject(){
        GLObjectManager.addObject(this);
    }
    public boolean isCreated(){
        return mCreated;
    }
    public void removeObject(){
        GLObjectManager.removeObject(this);
    }
    public void resetCreated(){
        mCreated = false;
    }
    public void setCreated(){
        mCreated = true;
    }
}
