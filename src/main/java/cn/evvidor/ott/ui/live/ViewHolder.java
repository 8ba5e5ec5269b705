/*
 * Holds a single Button reference for a row view.
 */
package cn.evvidor.ott.ui.live;

import android.widget.Button;

class ViewHolder{
	Button btn;
}
