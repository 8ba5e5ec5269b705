/*
 * Base for a render pass: draw binds the pass's framebuffer when one was set, then runs the
 * subclass's drawInternal. Without a framebuffer, whatever target was bound before stays in use.
 */
package com.telledex.vrsdk;

public abstract class GLPass {
    private GLFramebuffer mFramebuffer = null;
    private String name = "uname_GLPass";

    GLPass(){
        return;
    }

    public void draw(GLCamera pCamera) {
        if(mFramebuffer != null)
            mFramebuffer.bind();
        drawInternal(pCamera);
    }
    public abstract void drawInternal(GLCamera pCamera);


    public String name(){return name;}
    public void setFrameBuffer(GLFramebuffer pFrameBuffer){
        mFramebuffer = pFrameBuffer;
    }
    public void setName(String pName){
        name = pName;
    }

};
