/*
 * Shows the comments page: the selected comments become "username：body" lines in a scrolling list,
 * with a no-data layout shown until data arrives. The scroll view, not the list, takes focus, and
 * its focus listener records whether it holds focus so getComFocuse can report it. scrollBackToTop
 * returns the scroll view to the top. The static helper sizes a ListView to its full content
 * height.
 */
package cn.evvidor.ott.ui.detail.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.CommentListBean;
import cn.evvidor.ott.ui.detail.adapter.ComAdapter;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.ui.widgets.CScrollListView;
import cn.evvidor.ott.ui.widgets.CScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论fragview
 *
 */
public class DetailFragComView extends CRelativeLayout {
    private Context context;
    private View contextView;
    private CScrollListView com_lists;
    private CLinearLayout nodata_lay;
    private ComAdapter adapter;
    private List<String> datas;
    private int pos = 0;
    private CScrollView scrollView;
    private boolean isFocuse = false;

    public DetailFragComView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contextView = View.inflate(context, R.layout.detail_frag_item3, this);
        if (!isInEditMode()) {
            com_lists = (CScrollListView) findViewById(R.id.detail_com_list);
            // The list itself is kept out of focus so that navigation lands on the surrounding
            // scroll view, which the focus listener watches.
            com_lists.setFocusable(false);
            adapter = new ComAdapter(context);
            com_lists.setAdapter(adapter);
            nodata_lay = (CLinearLayout) contextView
                    .findViewById(R.id.detail_no_data);
            scrollView = (CScrollView) findViewById(R.id.detail_com_scroll);
            scrollView.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    isFocuse = hasFocus;
                }
            });
        }

    }

    /**
     * A new string list is built on every call. A null bean or a null comment list leaves the
     * no-data layout showing. An empty non-null list still hides it and shows the scroll view.
     */
    public void initDatas(CommentListBean bea) {
        datas = new ArrayList<String>();
        if (bea != null && bea.getEssenceCmtList() != null) {
            for (int i = 0; i < bea.getEssenceCmtList().size(); i++) {
                // Each line joins the user name and the comment body with a full-width colon.
                datas.add(bea.getEssenceCmtList().get(i).getUsername() + "："
                        + bea.getEssenceCmtList().get(i).getCmtBody());
            }
            adapter.addData(datas);
            scrollView.setVisibility(View.VISIBLE);
            nodata_lay.setVisibility(View.GONE);
        }

    }

    public boolean getComFocuse() {
        return isFocuse;
    }

    public void scrollBackToTop() {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Makes the list as tall as all its rows combined so that it can sit inside a scroll view. For
     * example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        if (listView == null)
            return;
        // The cast needs the list's adapter to be a ComAdapter; a null list or adapter just
        // returns without resizing.
        ComAdapter listAdapter = (ComAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec of 0 is UNSPECIFIED, so each row reports its natural height,
            // unconstrained by the list's width or height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
