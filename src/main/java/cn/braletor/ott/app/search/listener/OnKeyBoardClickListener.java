/*
 * KeyboardFull and KeyboardT9 both report through it, so either keyboard can drive the same page.
 */
package cn.braletor.ott.app.search.listener;

/**
 * Told about the keys pressed on a search keyboard.
 */
public interface OnKeyBoardClickListener {

    void onKeyClick(String key);

    void onClearPressed();

    void onDeletePressed();
}
