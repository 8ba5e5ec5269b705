/*
 * KeyboardT9 calls it when a layer opens and each time the layer closes.
 */
package cn.braletor.ott.app.search.listener;

/**
 * Told when the T9 keyboard shows (true) or hides (false) a key's letter layer.
 */
public interface OnKeyboardLayerShowListener {

    void onShow(boolean needShow);
}
