/*
 * Builds every key in code at construction, so no layout file is needed. All clicks go through one
 * onClick, which tells the clear and delete keys apart by reference and takes any other key's text
 * as the typed character.
 */
package cn.braletor.ott.app.search.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.listener.OnKeyBoardClickListener;

/**
 * Full search keyboard: the letters A-Z and digits 0-9 in rows of six keys, then the clear and
 * delete keys. Each key's text is passed to the OnKeyBoardClickListener when clicked.
 */
public class KeyboardFull extends LinearLayout implements View.OnClickListener {

    /**
     * 36 characters at 6 per row make exactly six full rows, so the clear and delete row is always
     * the seventh; a length that is not a multiple of 6 would leave a short last row.
     */
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    private static final int COLUMNS = 6;

    private OnKeyBoardClickListener listener;
    private TextView clearKey;
    private TextView deleteKey;

    public KeyboardFull(Context context) {
        super(context);
        load();
    }

    public KeyboardFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        load();
    }

    private void load() {
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            // A new row starts at i = 0, 6, 12 and so on; because i = 0 always opens a row first,
            // row is never null when addKey runs.
            if (i % COLUMNS == 0) {
                row = addRow();
            }
            addKey(row, String.valueOf(KEYS.charAt(i)), 1);
        }
        // Added after the loop, so clear and delete sit below the last digit row.
        row = addRow();
        // With weight 3 on each of the only two keys, the row splits into two equal halves.
        clearKey = addKey(row, "清空", 3);
        deleteKey = addKey(row, "删除", 3);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addKey(LinearLayout row, String text, int weight) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.WHITE);
        key.setTextSize(20);
        key.setFocusable(true);
        key.setClickable(true);
        key.setBackgroundResource(R.drawable.keyboard_type_btn_selector);
        key.setOnClickListener(this);
        // Width 0 with a weight makes the row share its width by weight; the height is a fixed 64
        // pixels.
        LayoutParams lp = new LayoutParams(0, 64, weight);
        lp.setMargins(2, 2, 2, 2);
        row.addView(key, lp);
        return key;
    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener clicks are dropped, so keys act only after
        // setOnKeyBoardClickListener.
        if (listener == null) {
            return;
        }
        // clearKey and deleteKey are matched by reference first; any other view is a character key
        // whose text is the character itself.
        if (v == clearKey) {
            listener.onClearPressed();
        } else if (v == deleteKey) {
            listener.onDeletePressed();
        } else {
            listener.onKeyClick(((TextView) v).getText().toString());
        }
    }
}
