/*
 * Converts dp to pixels with the display metrics of the context's resources; at density 2.0, 12 dp
 * gives 24 px.
 */
package cn.braletor.ott.lib.vca.network;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixels for the advert templates.
 */
public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
