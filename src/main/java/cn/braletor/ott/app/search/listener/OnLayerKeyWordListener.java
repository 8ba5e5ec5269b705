/*
 * KeyboardT9 implements it: a chosen letter closes the layer and is typed, and BACK is always
 * consumed.
 */
package cn.braletor.ott.app.search.listener;

import android.view.View;

/**
 * Told about a letter chosen on a T9 key layer, and about BACK on it (true if consumed).
 */
public interface OnLayerKeyWordListener {

    void onKeyClick(String key);

    boolean onBack(View layer);
}
