/*
 * Frees an image view's drawables: the background is cleared here and the picture is handed to
 * ViewRecycleUtils; a null view is ignored.
 */
package cn.braletor.ott.lib.utils;

import android.widget.ImageView;

/**
 * Image view helpers.
 */
public class ImageViewUtils {

    /** Clears the image view's picture and background, recycling the bitmap it showed. */
    public static void releaseImage(ImageView view) {
        if (view == null) {
            return;
        }
        view.setBackground(null);
        ViewRecycleUtils.recycleImageView(view);
    }
}
