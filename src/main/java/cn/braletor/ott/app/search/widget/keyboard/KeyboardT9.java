/*
 * Builds a 4 by 3 grid of keys in code and places a hidden KeyboardT9Layer over it in the same
 * FrameLayout. Each key's tag holds its KEYS entry, and onClick uses that entry to choose between
 * clearing, deleting, typing at once or opening the layer. The layer answers through
 * OnLayerKeyWordListener, which this class implements, and lastKey carries focus back to the key
 * that opened it.
 */
package cn.braletor.ott.app.search.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.entity.KeyboardItemEntity;
import cn.braletor.ott.app.search.listener.OnKeyBoardClickListener;
import cn.braletor.ott.app.search.listener.OnKeyboardLayerShowListener;
import cn.braletor.ott.app.search.listener.OnLayerKeyWordListener;

/**
 * T9 search keyboard: twelve keys in rows of three. The digit keys with letters open a
 * KeyboardT9Layer over the keyboard showing the digit in the center and its letters around it; the
 * letter (or digit) chosen there is typed. "1" and "0" are typed at once; the last row also holds
 * the clear and delete keys.
 */
public class KeyboardT9 extends FrameLayout implements View.OnClickListener, OnLayerKeyWordListener {

    /**
     * Each entry is {label, letters}; an empty letters string marks a key that acts at once, which
     * covers 1, 0 and the clear and delete keys. Twelve entries fill four rows of three.
     */
    private static final String[][] KEYS = {
            {"1", ""}, {"2", "ABC"}, {"3", "DEF"},
            {"4", "GHI"}, {"5", "JKL"}, {"6", "MNO"},
            {"7", "PQRS"}, {"8", "TUV"}, {"9", "WXYZ"},
            {"清空", ""}, {"0", ""}, {"删除", ""}};

    private OnKeyBoardClickListener keyListener;
    private OnKeyboardLayerShowListener layerShowListener;
    private KeyboardT9Layer layer;
    private View lastKey;

    public KeyboardT9(Context context) {
        super(context);
        load();
    }

    public KeyboardT9(Context context, AttributeSet attrs) {
        super(context, attrs);
        load();
    }

    private void load() {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView key = new TextView(getContext());
            // Keys with letters show the digit above its letters on two lines, such as 2 over ABC;
            // the others show only the label.
            key.setText(KEYS[i][1].length() > 0 ? KEYS[i][0] + "\n" + KEYS[i][1] : KEYS[i][0]);
            // The tag holds the same array that onClick reads back, so the label and letters are
            // never parsed from the shown text.
            key.setTag(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.WHITE);
            key.setTextSize(20);
            key.setFocusable(true);
            key.setClickable(true);
            key.setBackgroundResource(R.drawable.keyboard_type_btn_selector);
            key.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 96, 1);
            lp.setMargins(2, 2, 2, 2);
            row.addView(key, lp);
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added after the grid, so the FrameLayout draws the layer centered on top of it; it stays
        // GONE until a key with letters is clicked.
        layer = new KeyboardT9Layer(getContext());
        layer.setOnLayerKeyWorkListener(this);
        layer.setVisibility(GONE);
        addView(layer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnKeyBoardClickListener(OnKeyBoardClickListener listener) {
        this.keyListener = listener;
    }

    public void setOnKeyboardLayerShowListener(OnKeyboardLayerShowListener listener) {
        this.layerShowListener = listener;
    }

    @Override
    public void onClick(View v) {
        String[] key = (String[]) v.getTag();
        // A missing keyListener disables every key, including the ones that would only open the
        // layer.
        if (key == null || keyListener == null) {
            return;
        }
        // Clear and delete are tested before the empty-letters case because their letters are
        // empty too; if they were tested after it, they would be typed as text.
        if ("清空".equals(key[0])) {
            keyListener.onClearPressed();
        } else if ("删除".equals(key[0])) {
            keyListener.onDeletePressed();
        } else if (key[1].length() == 0) {
            keyListener.onKeyClick(key[0]);
        } else {
            String letters = key[1];
            lastKey = v;
            // Letters fill left, top, right and bottom in order: 7 with PQRS gives P, Q, R and S,
            // while 3 with DEF leaves the bottom empty.
            layer.setData(new KeyboardItemEntity(key[0], letter(letters, 0), letter(letters, 1), letter(letters, 2), letter(letters, 3)));
            layer.appearWithAnimation(true);
            if (layerShowListener != null) {
                layerShowListener.onShow(true);
            }
        }
    }

    /**
     * Returns an empty string past the end, so three-letter keys need no special case.
     */
    private static String letter(String letters, int i) {
        return i < letters.length() ? String.valueOf(letters.charAt(i)) : "";
    }

    private void hideLayer() {
        layer.disappearWithAnimation(true);
        if (layerShowListener != null) {
            layerShowListener.onShow(false);
        }
        if (lastKey != null) {
            lastKey.requestFocus();
        }
    }

    @Override
    public void onKeyClick(String key) {
        // The layer is closed and focus restored before the key is reported, so the listener runs
        // with the grid focused again.
        hideLayer();
        if (keyListener != null) {
            keyListener.onKeyClick(key);
        }
    }

    @Override
    public boolean onBack(View layer) {
        // Always returns true: BACK on an open layer only closes it and is never passed on.
        hideLayer();
        return true;
    }
}
