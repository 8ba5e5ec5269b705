/*
 * Gives settings fragments a shared focus frame reference and a handler that sets its image.
 */
package cn.braletor.ott.app.user.base;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.braletor.ott.app.user.widgets.CFocusView;
import cn.evvidor.chan.R;

/**
 * Base of the settings fragments, hosted by SettingsActivity through the platform fragment manager:
 * the moving focus frame of the list, whose image is set (message 0 of focusHandler) once the first
 * selection has settled.
 */
public class BaseFragment2 extends Fragment {

    public CFocusView focusView;

    /**
     * Bound to the main looper, so a message sent from any thread runs on the thread where view
     * changes are allowed.
     */
    public Handler focusHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other what values are ignored, and a message that arrives before setFocusView does
            // nothing.
            if (msg.what == 0 && focusView != null) {
                focusView.setImageResource(R.drawable.user_message_focus);
            }
        }
    };

    public void setFocusView(CFocusView focusView) {
        this.focusView = focusView;
    }
}
