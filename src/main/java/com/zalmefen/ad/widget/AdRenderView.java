/*
 * Shows one ad image in a child ImageView that fills the view and stretches the bitmap with
 * FIT_XY. prepareAsync starts loading a resource through ImageRender; when the bitmap arrives its
 * size is recorded, it is drawn at once if auto-render is on, and the listener is told the index.
 * render, clear and hasAdContent then work on the stored bitmap.
 */
package com.zalmefen.ad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmefen.ad.util.ImageRender;

public class AdRenderView extends RelativeLayout{
    private ImageRender imageRender;
    private ImageView imageView;
    private AdRenderListener adRenderListener;
    private String rs;
    private String rst;
    private Bitmap imgBitmap;
    private int rsWidth;
    private int rsHeight;
    private int inx;
    private boolean autoRender = false;
    private boolean hasprepare = false;

    public AdRenderView(Context context) {
        super(context);
        init(context);
    }

    public AdRenderView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdRenderView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        imageView = new ImageView(context);
        this.addView(imageView, -1, -1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void prepareAsync(final int inx, String rs, String rst, final AdRenderListener adRenderListener){
        this.adRenderListener = adRenderListener;
        this.rs = rs;
        this.rst = rst;
        this.inx = inx;
        // Only the "img" type loads anything; for other types the fields are updated but the
        // previous bitmap and renderer stay.
        if("img".equals(rst)){
            // The old renderer is released before a new load replaces it.
            if(imageRender != null){
                imageRender.release();
            }
            // Zeroing the size makes hasAdContent false during the load, although the previous
            // bitmap is still held.
            rsWidth = 0;
            rsHeight = 0;
            imageRender = new ImageRender(getContext(), rs, new ImageRender.ImageRenderListener() {
                @Override
                public void onPrepared(Bitmap bitmap) {
                    imgBitmap = bitmap;
                    if(imgBitmap != null) {
                        rsWidth = imgBitmap.getWidth();
                        rsHeight = imgBitmap.getHeight();
                    }
                    if(autoRender){
                        render();
                    }
                    // Reads the fields, not the parameters, so the listener and index from a later
                    // prepareAsync receive this callback.
                    if(AdRenderView.this.adRenderListener != null){
                        AdRenderView.this.adRenderListener.onPrepared(AdRenderView.this.inx);
                    }
                }

                @Override
                public void onFail() {
                    hasprepare = false;
                }
            });
        }
    }

    public void render(){
        if(imgBitmap != null && imageView != null){
            imageView.setImageBitmap(imgBitmap);
        }
    }

    public void clear(){
        if(imageView != null) {
            imageView.setImageBitmap(null);
            imgBitmap = null;
            rsWidth = 0;
            rsHeight = 0;
            hasprepare = false;
        }
    }

    public boolean hasAdContent(){
        // Content counts only with a bitmap of positive size; e.g. after prepareAsync starts and
        // before onPrepared, width is 0, so this is false.
        return imgBitmap != null && rsWidth > 0 && rsHeight > 0;
    }

    public interface AdRenderListener{
        void onPrepared(int inx);
    }

    public void setAutoRender(boolean autoRender) {
        this.autoRender = autoRender;
    }

    public int getRsWidth() {
        return rsWidth;
    }

    public int getRsHeight() {
        return rsHeight;
    }
}
