/*
 * Callback with one method that receives the focused cell's view and its position in the grid.
 */
package cn.braletor.ott.app.list;

import android.view.View;

/**
 * Told which cell of the list grid took the focus.
 */
public interface ListOnItemListener {

    void onItemSelected(View itemView, int position);
}
