/*
 * Blurs a bitmap's pixels by repeated running-average passes. Each of three rounds averages every
 * row and then every column over a window of 2r+1 pixels. The work is done on int copies of the
 * pixels, which are written back once at the end.
 */
package cn.braletor.ott.lib;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in memory: three box-blur passes in each direction (close to a Gaussian blur).
 */
public class BlurUtils {

    /**
     * Returns the bitmap blurred with the radius (pixels); the bitmap itself when it may be
     * reused and is mutable, else a copy.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // copy can return null, which is handled below. A radius below 1 returns the bitmap
        // unchanged, still as a copy when one was made.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Splits the radius across the three rounds. For example, radius 9 gives r 3 and windows
        // of 7 pixels, while radius 1 or 2 still uses r 1.
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pix, tmp, w, h, r, true);
            // Rows go from pix into tmp and columns go back into pix, so after each round the
            // result is in pix again.
            boxPass(tmp, pix, w, h, r, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                // Positions outside the line are clamped to its ends, so edge pixels count several
                // times. For example, with r 1 over a, b, c, d, the sum starts at a + a + b,
                // giving (2a + b) / 3 as the first output.
                int c = in[index(line, Math.max(0, Math.min(len - 1, i)), w, horizontal)];
                sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel sum divided by div stays within 0..255, so the four packed bytes
                // cannot spill into one another.
                out[index(line, i, w, horizontal)] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // Slides the window one step: it adds the pixel entering at i+r+1 and drops the
                // one leaving at i-r, both clamped. From a, b, c, d the second output is (a + b +
                // c) / 3.
                int add = in[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                int sub = in[index(line, Math.max(0, i - r), w, horizontal)];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // When horizontal, line is the row and i the column; otherwise line is the column and i
        // the row.
        return horizontal ? line * w + i : i * w + line;
    }
}
