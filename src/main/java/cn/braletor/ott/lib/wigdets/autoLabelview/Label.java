/*
 * Builds a label as single-line centred text of a scaled size on a drawable background, focusable
 * and clickable so it can be chosen with keys as well as by touch.
 */
package cn.braletor.ott.lib.wigdets.autoLabelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;

/**
 * A label of AutoLabelUI: a focusable text; its tag is the position given when it was added.
 */
public class Label extends TextView {

    public Label(Context context, String text, int position) {
        super(context);
        setText(text);
        // Boxed as an Integer, which is what AutoLabelUI.removeLabel reports back as the position.
        setTag(position);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setFocusable(true);
        setClickable(true);
        setTextColor(0xFFE6EEF5);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scale(26));
        int h = DimenUtils.scale(24), v = DimenUtils.scale(10);
        setPadding(h, v, h, v);
        setBackgroundResource(R.drawable.core_menu_item_bg);
    }

    public String getLabelText() {
        return getText().toString();
    }
}
