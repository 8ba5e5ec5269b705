/*
 * Shows one page of episodes in a grid, with the page number, a value and the page's items passed
 * on to an EpisodeTvAdapter. The grid itself is made non-focusable so that focus lands on its
 * cells. Selection, the focused index and the paid-content display are all handled by the adapter.
 */
package cn.braletor.ott.app.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.adapter.EpisodeTvAdapter;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.lib.wigdets.CGridView;

import java.util.List;

/**
 * 默认显示列表——单页Pager
 */
public class EpisodeTvPagerView extends LinearLayout {
    private View contextView;
    private Context context;
    /**
     * 视图控件
     */
    private CGridView grid;
    private EpisodeTvAdapter adapter;

    public EpisodeTvPagerView(Context context, int value, int pageNo, List<DetailChildBean> items, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contextView = View.inflate(context, R.layout.episode_tv_pager_view, this);
        // The grid and adapter are created only outside edit mode, so in the preview they stay
        // null; setFocuPos and setFuFei check for that.
        if (!isInEditMode()) {
            grid = (CGridView) contextView.findViewById(R.id.episode_grid);
            grid.setFocusable(false);
            adapter = new EpisodeTvAdapter(context, value, pageNo, items);
            grid.setAdapter(adapter);
        }
    }

    public void setSelect(int index) {
        adapter.setSelect(index);
    }

    public void setFocuPos(int pos) {
        if (grid != null) {
            // pos is an index among the grid's currently attached children, not an adapter
            // position. A missing child is ignored.
            if (grid.getChildAt(pos) != null) {
                grid.getChildAt(pos).requestFocus();
            }
        }
    }

    public int getFocuPos() {
        return adapter.focu_pos;
    }

    /**
     * 是否付费更改UI
     */
    public void setFuFei(boolean isFee) {
        if (adapter != null) {
            adapter.setFuFei(isFee);
        }
    }


}
