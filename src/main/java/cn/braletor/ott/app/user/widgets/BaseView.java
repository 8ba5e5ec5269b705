/*
 * Contract for views fed a list of items; the nested variant, typed to record beans, adds edge key
 * handling, clearing and edit mode.
 */
package cn.braletor.ott.app.user.widgets;

import android.view.KeyEvent;

import cn.braletor.ott.bean.RecordBean;

import java.util.List;

public interface BaseView<T> {
    void setData(List<T> data);

    interface MyView extends BaseView<RecordBean> {
        boolean onInBorderKeyEvent(int direction, int nextFocusUpId, KeyEvent event);

        void clearAllData();

        void showEditMode(boolean b);
    }
}
