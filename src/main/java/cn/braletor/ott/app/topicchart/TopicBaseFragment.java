/*
 * Fragment base class whose key hooks return false, meaning not handled; subclasses override them
 * to consume keys.
 */
package cn.braletor.ott.app.topicchart;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Fragment 基类
 */

public class TopicBaseFragment extends Fragment {

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, int keyCount) {
        return false;
    }
}
