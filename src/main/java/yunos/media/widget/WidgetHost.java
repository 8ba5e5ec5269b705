/*
 * Exposes a static Context field through a static getter for shared access.
 */
package yunos.media.widget;

import android.content.Context;

public class WidgetHost {

    private static Context context;

    public static Context getContext() {
        return context;
    }

}
