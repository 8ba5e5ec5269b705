/*
 * Shows a ranking page as a row of tabs over a ViewPager, one RankingVpFrag per menu entry fetched
 * from the EPG server for the subject passed in the intent. onCreate reads the intent, sets up the
 * static views, then starts the menu request. On success the response is stored in menuBean and
 * programMenuItemBeams, and a LOAD_MENUDATA_SUCCESS message hands off to the handler, which hides
 * the loading view and builds the fragments and indicator. Afterwards onKeyDown, the page listener
 * and the two focus helpers share focusInTab, isTabChange and lastItemId to move focus among the
 * member button, the tab strip and the current fragment.
 */
package cn.evvidor.ott.ui.topic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.ContentType;
import cn.evvidor.ott.bean.ProgrameMenuBean;
import cn.evvidor.ott.bean.ProgrameMenuItemBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CViewPager;
import cn.evvidor.ott.ui.widgets.FixedSpeedScroller;
import cn.evvidor.ott.ui.widgets.TabPageIndicator;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RankingListAct extends BaseActivity {

    private TextView areaText;
    private View loadingView;

    /**悬浮条*/
    private CFocusView focusView;
    private RankingVpFrag frag;
    private FragAdapter fAdapter;

    /** 标题彈出列表*/
    private List<ProgrameMenuItemBean> programMenuItemBeams = new ArrayList<ProgrameMenuItemBean>();
    /**
     * Page index from the previous onPageSelected call, compared with the new one to tell a move
     * to a lower page from a move to a higher one.
     */
    private int lastItemId = 0;
    /**
     * Set through tabChangeListener and cleared at the end of each onPageSelected call, so it only
     * affects the page change that immediately follows it.
     */
    private boolean isTabChange = false;
    /**
     * Starts true; setListFoucse sets it to true and setIndicatorFoucse sets it to false, and
     * onKeyDown and onPageSelected branch on it.
     */
    private boolean focusInTab = true;
    private TabPageIndicator indicator;
    private RelativeLayout loading_title;
    private CViewPager vPager;


    private int action;
    private ImageView ivBg;
    private ProgrameMenuBean menuBean;
    private int subjectType;
    private int subjectID;
    private ImageView videoMember;

    private TabPageIndicator.OnTabChangeListener tabChangeListener = new TabPageIndicator.OnTabChangeListener() {

        @Override
        public void onTabChange(boolean isTab, int position) {
            isTabChange = isTab;
        }

    };

    private List<RankingVpFrag> layouts;

    /**
     * The only message code that the handler acts on; any other code falls through to the default
     * case and does nothing.
     */
    protected final int LOAD_MENUDATA_SUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        // Must run before initUI, because initUI reads action to choose between the title text and
        // the member button.
        getBundle();

        initUI();
        initMenuData();
    }

    /**
     * action defaults to 1 when the extra is absent. Without a bundle, subjectID and subjectType
     * keep their default of 0, and subjectID is still sent in the menu request. content_id is read
     * as a long and cast to int, so values above Integer.MAX_VALUE wrap.
     */
    private void getBundle() {
        Intent i = getIntent();
        action = i.getIntExtra("action", 1);
        Bundle bundle = i.getBundleExtra("activity_bundle_extra");
        if (bundle != null) {
            subjectID = (int) bundle.getLong("content_id");
            subjectType = ContentType.getSubjectTypeId(ContentType
                    .createFactory(bundle
                            .getString("content_type")));
            Lg.d("bundleExtra", "subjectid:" + "----------------------------->"
                    + subjectID);
            Lg.d("bundleExtra",
                    "subjectType:" + "----------------------------->"
                            + subjectType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleBitmap.recycleImageView(focusView);
        ApolloUtils.getImageFetcher().removeReference(R.drawable.bg_rankinglist);
    }

    @SuppressLint("ResourceAsColor")
    private void initUI() {
        loading_title = (RelativeLayout) findViewById(R.id.loading_title);
        loadingView = findViewById(R.id.loading);

        videoMember = (ImageView) findViewById(R.id.videoMember);
        areaText = (TextView) findViewById(R.id.areaText);
        // With action 1 the title is fixed text (later replaced by the menu's PName if one
        // arrives). With action 2 the member button is shown. Any other value leaves both at their
        // layout defaults.
        if (action == 1) {
            areaText.setText("排行榜");
        } else if (action == 2) {
            videoMember.setVisibility(View.VISIBLE);
        }
        videoMember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActivity(Action.getActionName(Action.OPEN_USER_ORDER_PAGE), null);

            }
        });
        videoMember.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimUtils.startEnlargeScaleAnimation(videoMember);
                } else {
                    AnimUtils.startNarrowScaleAnimation(videoMember);
                }
            }
        });
        focusView = (CFocusView) findViewById(R.id.focusview);
        focusView.setNew(new Rect(DisplayUtils.getPxOnHDpi(216),
                DisplayUtils.getPxOnHDpi(464), DisplayUtils
                .getPxOnHDpi(530), DisplayUtils
                .getPxOnHDpi(874)), true);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ApolloUtils.getImageFetcher().loadLocalBigImage(R.drawable.bg_rankinglist, ivBg);

        vPager = (CViewPager) findViewById(R.id.vp);
        // Swaps ViewPager's private mScroller field for a FixedSpeedScroller with a duration of 0,
        // so page changes are not animated. If the reflection fails, the exception is only logged
        // and the default scroller stays in place.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    vPager.getContext(), new AccelerateInterpolator(1.5f));
            field.set(vPager, scroller);
            scroller.setmDuration(0);
        } catch (Exception e) {
            Lg.e("RankingListAct", e.toString());
        }

    }

    /**
     * Builds one fragment per menu item in the same order, so a fragment's index matches the index
     * of its title in programMenuItemBeams. Only index 0 is created with current set to true. The
     * frag field is left pointing at the last fragment built.
     */
    private void initData() {
        layouts = new ArrayList<RankingVpFrag>();
        for (int i = 0; i < programMenuItemBeams.size(); i++) {
            boolean current = false;
            if (i == 0) {
                current = true;
            }
            frag = new RankingVpFrag(focusView, current,
                    programMenuItemBeams.get(i));
            layouts.add(frag);
        }
        initView();
    }

    private void initView() {
        fAdapter = new FragAdapter(getSupportFragmentManager());
        vPager.setAdapter(fAdapter);
        // The off-screen limit equals the page count, so every fragment stays attached and
        // getItemByPosition can safely be used on pages that are not visible.
        vPager.setOffscreenPageLimit(layouts.size());
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setTextColor(
                getResources().getColor(R.color.home_tab_focus_color),
                getResources().getColor(R.color.home_tab_unfocus_color));

        indicator.setItemWidth(-2);
        indicator.setItemMarginRight(DisplayUtils.getPxAdaptValueBaseOnHDpi(30));
        indicator.setViewPager(vPager);
        indicator.setOnTabChangeListener(tabChangeListener);
        indicator
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                        // When moving to a lower page by key rather than by a tab change, focus
                        // goes to the right-hand view of the new page. Otherwise, and only while
                        // focusInTab is true, the new page scrolls to its head, and so does the
                        // page just before it (if one exists). For example, moving from page 2 to
                        // page 1 with isTabChange false takes the first branch.
                        if (lastItemId > position && fAdapter != null
                                && !isTabChange) {
                            frag = (RankingVpFrag) fAdapter
                                    .getItemByPosition(vPager.getCurrentItem());
                            frag.setRightViewGetFocus();
                        } else {
                            if (focusInTab) {
                                frag = (RankingVpFrag) fAdapter
                                        .getItemByPosition(vPager
                                                .getCurrentItem());
                                frag.scrollToHead(true);
                                if (vPager.getCurrentItem() - 1 >= 0) {
                                    frag = (RankingVpFrag) fAdapter
                                            .getItemByPosition(vPager
                                                    .getCurrentItem() - 1);
                                    frag.toHead(false);
                                }

                            }
                        }
                        indicator.setSelectedTabColor();
                        lastItemId = position;
                        isTabChange = false;
                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        indicator.setSelectedTabColor();
    }

    /**
     * Asks for the program menu of subjectID. A null body or an unparsable object is silently
     * ignored. A null item list and any onError both go to Utils.handleRequestError. Only a
     * non-null list posts LOAD_MENUDATA_SUCCESS.
     */
    private void initMenuData() {
        HttpRequest
                .getInstance()
                .excute("getProgramMenu", App.epgUrl, subjectID, 4,
                        new HttpResponseListener() {

                            @Override
                            public void onSuccess(String jsonStr) {
                                if (jsonStr != null) {
                                    Lg.i("RESPONSE-PRO", "菜单json:" + jsonStr);
                                    menuBean = JSON.parseObject(jsonStr,ProgrameMenuBean.class);
                                    if (menuBean != null) {
                                        Lg.i("RESPONSE-PRO",
                                                "菜单项menuBean:"
                                                        + menuBean);
                                        if (menuBean.getPName()!=null){
                                            areaText.setText(menuBean.getPName());
                                        }
                                        programMenuItemBeams = menuBean
                                                .getGetSubjectIndex();
                                        if (programMenuItemBeams != null) {
                                            Message msg = handler
                                                    .obtainMessage(LOAD_MENUDATA_SUCCESS);
                                            msg.sendToTarget();
                                        } else {
                                            Utils.handleRequestError(RankingListAct.this, "");
                                        }

                                    }


                                }

                            }

                            @Override
                            public void onError(String message) {
                                Lg.d("RESPONSE-PRO", "排行榜：获取数据失败");
                                Utils.handleRequestError(RankingListAct.this, message);
                            }
                        });
    }

    /**
     * Created with no explicit looper while the activity is built, so it is bound to the main
     * thread's looper. It overrides dispatchMessage, and it relies on menuBean having been set
     * before the message was posted.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case LOAD_MENUDATA_SUCCESS:

                    if (menuBean.getPbgimgurl() != null) {
                        ApolloUtils
                                .getImageFetcher()
                                .loadCircleImage(menuBean.getPbgimgurl(), 0, ivBg, 1);
                    }
                    loadingView.setVisibility(View.GONE);
                    loading_title.setVisibility(View.VISIBLE);
                    // initData runs only here, so layouts stays null until the menu arrives, and
                    // the key handlers check for that.
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // UP moves focus to the member button when the button already has focus or focusInTab is
        // true, and otherwise calls setListFoucse. DOWN from the member button calls setListFoucse
        // between setMax(2) and setMax(10), and otherwise calls setIndicatorFoucse. LEFT on page 0
        // and RIGHT when the current item equals getChildCount() - 1 are consumed. Every branch
        // handled here returns true. All other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (videoMember.hasFocus() || focusInTab) {
                videoMember.requestFocus();
            } else {
                setListFoucse();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (videoMember.hasFocus()) {
                focusView.setMax(2);
                setListFoucse();
                focusView.setMax(10);
            } else {
                setIndicatorFoucse();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                && event.getAction() == KeyEvent.ACTION_DOWN
                && vPager.getCurrentItem() == 0) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getAction() == KeyEvent.ACTION_DOWN
                && vPager.getCurrentItem() == vPager.getChildCount() - 1) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Sets focusInTab to true, then scrolls the current fragment up and recolours the selected
     * tab. The scroll and recolour are skipped before any fragments exist, and when the fragment's
     * mContext is null.
     */
    private void setListFoucse() {
        focusInTab = true;
        if (layouts != null && layouts.size() > 0) {
            frag = (RankingVpFrag) fAdapter.getItemByPosition(vPager
                    .getCurrentItem());
            if (frag.mContext != null) {
                frag.scrollUP();
                indicator.setSelectedTabColor();
            }
        }

    }

    /**
     * Sets focusInTab to false, hides the floating focus bar by giving it the transparent colour,
     * then focuses the tab for the current page once fragments exist.
     */
    private void setIndicatorFoucse() {
        focusView.setImageResource(R.color.transparent);
        focusInTab = false;
        if (layouts != null && layouts.size() > 0) {
            indicator.setFocus(vPager.getCurrentItem());
        }
    }

    /**
     * Serves the fragments from layouts and the titles from programMenuItemBeams at the same
     * index. Both lists come from the same menu response and have the same length.
     */
    class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return layouts.get(position);
        }

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return programMenuItemBeams.get(position).getName();
        }

        public RankingVpFrag getItemByPosition(int position) {
            return layouts.get(position);
        }
    }
}
