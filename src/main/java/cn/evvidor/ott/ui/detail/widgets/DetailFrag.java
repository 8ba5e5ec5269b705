/*
 * Hosts the detail page's vertical pager of three views, in this order: videos at index 0, people
 * at 1 and comments at 2. The three type labels and the up/down arrows track the selected page.
 * onCreateView inflates the layout, builds the child views and then wires the pager. Every update,
 * focus and recycle method passes straight to a child view, so those methods depend on
 * onCreateView having run first. The CFocusView given to newInstance is passed to the video and
 * people views, and the page listener clears its image while the comments page is shown.
 */
package cn.evvidor.ott.ui.detail.widgets;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.CommentListBean;
import cn.evvidor.ott.bean.PshListBean;
import cn.evvidor.ott.bean.VideoListBean;
import cn.evvidor.ott.ui.detail.adapter.VerticalPagerAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.ui.widgets.CVerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页fragment
 * 包含视频，人物，评论三个子
 *
 */

public class DetailFrag extends Fragment {
    private DetailFragCastView cast_view;//人物fragview
    private DetailFragComView com_view;//评论fragview
    private DetailFragVideoView video_view;//视频fragview
    private List<View> view_list;//fragview集合
    private CVerticalViewPager pager;
    private VerticalPagerAdapter pager_adapter;//竖直viewpager adapter
    private CFocusView fv;
    private CTextView t_tv1, t_tv2, t_tv3, a_tvt, a_tvd;
    private View contextView;

    /**
     * Sets the focus view straight on the new instance; the child views built in onCreateView
     * receive it from there.
     */
    public static DetailFrag newInstance(CFocusView fv) {//静态获取实例方法
        DetailFrag frag = new DetailFrag();
        frag.fv = fv;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contextView = inflater
                .inflate(R.layout.detail_frag_lay, container, false);
        // Must run before initPager, because the pager adapter needs view_list and the page
        // listener needs the label and arrow views.
        initPagerView();//初始化viewpager
        initPager();
        return contextView;
    }

    /**
     * Returns false if the video view has not been created yet; otherwise the video view decides
     * the result.
     */
    public boolean setFocus() {
        //设置视频焦点
        if (video_view != null) {
            return video_view.setFocus();
        }
        return false;
    }

    private void initPagerView() {
        view_list = new ArrayList<View>();
        video_view = new DetailFragVideoView(getActivity(), null, fv);
        cast_view = new DetailFragCastView(getActivity(), null, fv);
        com_view = new DetailFragComView(getActivity(), null);
        // The order of these three adds fixes the page indexes 0, 1 and 2 that the onPageSelected
        // switch relies on.
        view_list.add(video_view);
        view_list.add(cast_view);
        view_list.add(com_view);
        t_tv1 = (CTextView) contextView.findViewById(R.id.detail_frag_type_tv1);
        t_tv2 = (CTextView) contextView.findViewById(R.id.detail_frag_type_tv2);
        t_tv3 = (CTextView) contextView.findViewById(R.id.detail_frag_type_tv3);
        a_tvt = (CTextView) contextView
                .findViewById(R.id.detail_frag_arrow_top);
        a_tvd = (CTextView) contextView
                .findViewById(R.id.detail_frag_arrow_down);
    }

    @SuppressWarnings("deprecation")
    private void initPager() {
        pager = (CVerticalViewPager) contextView
                .findViewById(R.id.detail_frag_pager);
        pager_adapter = new VerticalPagerAdapter(view_list);
        pager.setAdapter(pager_adapter);
        // The listener is attached after this call, so the starting page's label and arrow state
        // come from the layout rather than from the switch.
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // For example, selecting page 1 makes the middle label white and the other two
                // 0x4c white (about 30% opacity), with both arrows shown. The first page hides the
                // up arrow and the last page hides the down arrow.
                switch (pos) {
                    case 0:
                        t_tv1.setTextColor(Color.WHITE);
                        t_tv2.setTextColor(0x4cffffff);
                        t_tv3.setTextColor(0x4cffffff);
                        a_tvt.setVisibility(View.INVISIBLE);
                        a_tvd.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        t_tv1.setTextColor(0x4cffffff);
                        t_tv2.setTextColor(Color.WHITE);
                        t_tv3.setTextColor(0x4cffffff);
                        a_tvt.setVisibility(View.VISIBLE);
                        a_tvd.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        t_tv1.setTextColor(0x4cffffff);
                        t_tv2.setTextColor(0x4cffffff);
                        t_tv3.setTextColor(Color.WHITE);
                        a_tvt.setVisibility(View.VISIBLE);
                        a_tvd.setVisibility(View.INVISIBLE);
                        // Clears the focus frame image while the comments page is showing.
                        if (fv != null) {
                            fv.setImageResource(R.color.transparent);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }

    /**
     * The three update methods fill their pages independently and may arrive in any order.
     */
    public void updateV(VideoListBean bean) {
        video_view.updateVideo(bean);
    }

    public void updateP(PshListBean bean) {
        cast_view.updatePerson(bean);
    }

    public void updateC(CommentListBean bea) {
        com_view.initDatas(bea);

    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int pos) {
        pager.setCurrentItem(pos);
    }

    /**
     * Reports whether the comments scroll view currently has focus.
     */
    public boolean getComFocuse() {
        return com_view.getComFocuse();
    }

    /**
     * Scrolls the comments back to the top first, then switching to page 0 runs the page
     * listener's first case to restore the labels and arrows.
     */
    public void backFromCom() {
        com_view.scrollBackToTop();
        pager.setCurrentItem(0);
    }

    public void recycleBitmap() {
        video_view.recycleBitmap();
        cast_view.recycleBitmap();
    }

    public void isFirstFocus() {
        video_view.isFirstFocus();
    }
}
