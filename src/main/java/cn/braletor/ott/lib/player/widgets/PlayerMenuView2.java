/*
 * Adds one query to PlayerMenuView and nothing else: it looks up the two sub-list containers by id
 * among the menu's own views.
 */
package cn.braletor.ott.lib.player.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.chan.R;

/**
 * The player's side menu (collect, picture setting, decoder choice) as NormalPlayer uses it: the same
 * menu as PlayerMenuView, which also tells whether one of its sub-lists is open.
 */
public class PlayerMenuView2 extends PlayerMenuView {

    public PlayerMenuView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while the setting or the choice sub-list is shown. */
    public boolean getMenueVisible() {
        // A container missing from the layout counts as hidden, so the result is false instead of
        // a null failure.
        View s = findViewById(R.id.player_menu2_lays1);
        View c = findViewById(R.id.player_menu2_layc1);
        return (s != null && s.getVisibility() == View.VISIBLE) || (c != null && c.getVisibility() == View.VISIBLE);
    }
}
