/*
 * Shows a horizontal list of related people on the detail page, with a no-data layout in its place
 * until data arrives. In the constructor it inflates itself, builds a PersonAdapter that shares
 * the caller's focus view and attaches it to a horizontal LinearLayoutManager. updatePerson swaps
 * the no-data layout for the list only when a non-empty person list is passed. Focus landing on
 * the no-data layout clears the shared focus frame's image.
 */
package cn.evvidor.ott.ui.detail.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.PshListBean;
import cn.evvidor.ott.ui.detail.adapter.PersonAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.utils.RecycleBitmap;

/**
 * 详情页人物fragview
 *
 */

public class DetailFragCastView extends LinearLayout {
    private Context context;
    private View contextView;
    private CRecyclerView castList;//原生横向滑动listview
    private CLinearLayout nodata_lay;//无数据布局
    private LinearLayoutManager layoutManager;
    private CFocusView focusView;
    private PersonAdapter adapter;//adapter

    public DetailFragCastView(Context context, AttributeSet attrs, CFocusView fv) {
        super(context, attrs);
        this.context = context;
        focusView = fv;
        // Passing this as the root attaches the inflated layout as this view's children, so it is
        // searched for the list and no-data views.
        contextView = View.inflate(context, R.layout.detail_frag_item1, this);
        // In the layout editor, the list, adapter and no-data views are not set up, and they stay
        // null.
        if (!isInEditMode()) {
            castList = (CRecyclerView) contextView
                    .findViewById(R.id.detail_video_list);
            adapter = new PersonAdapter(context, fv, castList);
            nodata_lay = (CLinearLayout) contextView
                    .findViewById(R.id.detail_no_data);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            castList.setLayoutManager(layoutManager);
            castList.setAdapter(adapter);
            nodata_lay.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && focusView != null) {
                        focusView.setImageResource(R.color.transparent);
                    }
                }
            });
        }

    }

    public void updatePerson(PshListBean bean) {
        // A null bean or a null or empty list leaves the view as it is, so an earlier list stays
        // visible and a fresh view keeps its no-data layout.
        if (bean != null && bean.getRelatedPersonList() != null && bean.getRelatedPersonList().size() != 0) {
            adapter.addDatas(bean.getRelatedPersonList());
            castList.setVisibility(View.VISIBLE);
            nodata_lay.setVisibility(View.GONE);
        }

    }

    /**
     * Only views with the detail_item_img id inside the cast list are passed to the bitmap
     * recycler.
     */
    public void recycleBitmap() {
        RecycleBitmap.recycleViewGroup(castList,
                new int[]{R.id.detail_item_img});
    }
}
