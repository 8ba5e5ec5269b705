/*
 * Holds the row views OnLiveAdapter looks up once and stores in each tag.
 */
package cn.evvidor.ott.ui.live;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class OnLiveViewHolder {
    ImageView chargeImg;
    TextView name;
    Button btn;
    ImageView poster;
}
