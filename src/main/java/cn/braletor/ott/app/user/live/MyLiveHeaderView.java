/*
 * An empty, unfocusable spacer view of fixed scaled height, added above the first and below the
 * last menu entry.
 */
package cn.braletor.ott.app.user.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.lib.DimenUtils;

/**
 * Empty head and foot of the reservation menu: keeps space above the first and below the last
 * entry so they can scroll to the middle.
 */
public class MyLiveHeaderView extends View {

    public MyLiveHeaderView(Context context) {
        super(context);
        // The height comes from DimenUtils.scale, so the gap grows with the screen scale like the
        // rest of the menu.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.scale(60)));
        // Not focusable, so D-pad moves pass over the spacer onto the real entries.
        setFocusable(false);
    }
}
