/*
 * Takes the drawable off an ImageView and recycles the bitmap behind it.
 */
package cn.braletor.ott.lib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Lets go of the pictures that views hold.
 */
public class ViewRecycleUtils {

    /** Clears the image view and recycles the bitmap it showed. */
    public static void recycleImageView(ImageView view) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        // The view is cleared first, so it can't draw the bitmap once it has been recycled.
        view.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Bitmaps already recycled are skipped, so a second call does nothing more.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
