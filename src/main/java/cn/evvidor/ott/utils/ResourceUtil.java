/*
 * Returns the string resource for an id from the given Context's resources.
 */
package cn.evvidor.ott.utils;

import android.content.Context;

public class ResourceUtil {

    public static String getResource(Context context, int id) {
        return context.getResources().getString(id);
    }

}
