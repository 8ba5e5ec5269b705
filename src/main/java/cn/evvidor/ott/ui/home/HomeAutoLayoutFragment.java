/*
 * Builds one home page of focusable poster tiles from a MenuInfoBean whose layout string is JSON
 * parsed by LayoutParser. onCreateView hands the content container to DataRunnale on a
 * ThreadExecutor worker, which parses the layout and inflates tile views, then posts UIRunnable to
 * the main-thread Handler to position the tiles, chain left/right focus and fill each tile through
 * setViewValue. The fields mLayout, views, max, firstId and rightViewId are written during that
 * build and read later by update and the focus helpers, so those calls find nothing until
 * UIRunnable has run. Each tile owns a rebound Spring that scales it while focused, and
 * onDestroyView destroys them all.
 */
package cn.evvidor.ott.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.MenuInfoBean;
import cn.evvidor.ott.bean.MenuInfoItemBean;
import cn.evvidor.ott.lib.LayoutParser;
import cn.evvidor.ott.lib.ThreadExecutor;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CHorizontalScrollView;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.SharePrefUtils;
import cn.evvidor.ott.utils.UpdateUtils;
import cn.evvidor.ott.utils.Utils;

import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

import org.json.JSONObject;

public class HomeAutoLayoutFragment extends Fragment {
    private static final String TAG = "HomeAutoLayoutFragment";
	/**
	 * One SpringSystem shared by every instance; the per-tile springs live in springs, keyed by
	 * tile index.
	 */
	private static SpringSystem springSystem = SpringSystem.create();
	private final SparseArray<Spring> springs = new SparseArray<Spring>();
	private UIRunnable uiRunnable;
	/**
	 * Created without a Looper argument, so it binds to the thread constructing the fragment;
	 * UIRunnable posted through it from the worker runs there.
	 */
	private Handler mHandler = new Handler();
	private CHorizontalScrollView scrollview;
	private MenuInfoBean infoBean;
	private LayoutParser.Layout mLayout;
	/**
	 * Id of the last tile with no below rule, the rightmost top-row tile in list order;
	 * setRightViewGetFocus focuses it and the trailing spacer is laid out to its right.
	 */
	public int rightViewId = -1;
	/**
	 * Previous top-row tile while UIRunnable walks the elements, used to chain next-focus ids
	 * between neighbours.
	 */
	private View preView;
	/**
	 * Number of tiles built, the smaller of element count and item count, e.g. 8 layout elements
	 * and 6 items give 6.
	 */
	private int max;
	/**
	 * Sized to the element count; only the first max slots are inflated, the rest stay null.
	 */
	View[] views;
	private int firstId = -1;
	/**
	 * True while a jump to the rightmost tile is pending; cleared when focus lands or the scroll
	 * view reports its scroll finished.
	 */
	private boolean toRight = false;
	private CRelativeLayout rootView;
	private int position = 0;
	private String title;

    /**
     * Values are kept in plain fields, not an arguments Bundle, so a fragment rebuilt by the
     * framework starts with infoBean null and DataRunnale returns early.
     */
    public static HomeAutoLayoutFragment newInstance(int position, MenuInfoBean infoBean , String title) {
        HomeAutoLayoutFragment fragment = new HomeAutoLayoutFragment();
        fragment.infoBean = infoBean;
        fragment.position = position;
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Glide.get(getActivity()).clearMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Lg.d("第 " + position + " 个fragment被销毁.");

        // uiRunnable stays null when the background build never reached its post, e.g. a missing
        // infoBean or layout.
        if (uiRunnable == null || mHandler == null) {
            return;
        }

        // Drops a still-pending UIRunnable so it cannot add tiles after the fragment is destroyed.
        mHandler.removeCallbacks(uiRunnable);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.home_auto_layout_fragment, container, false);
        final CRelativeLayout parent = (CRelativeLayout) root.findViewById(R.id.content);
        rootView = parent;

        scrollview = (CHorizontalScrollView) root.findViewById(R.id.scrollview);
        scrollview.setScrollListener(new CHorizontalScrollView.ScrollListener() {

            @Override
            public void onScrollFinish() {
                if (toRight) {
                    Lg.d(TAG, "onScrollFinish.");
                    toRight = false;
                }
            }
        });

        // Returns root at once; tiles are added to parent only when UIRunnable later runs on the
        // main thread.
        parseLayout(parent, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Releases tile drawables, then destroys every spring and empties the array so a recreated
        // view starts with none.
        RecycleBitmap.unbindDrawables(rootView);
        for (int i = 0; i < springs.size(); i++) {
            springs.valueAt(i).destroy();
        }
        springs.clear();
        super.onDestroyView();
    }

    public void setRightViewGetFocus() {
        toRight = true;
        // Scrolls first so the rightmost tile is on screen; if the activity or view is not found
        // yet, toRight stays true until onScrollFinish clears it.
        scrollToEnd();
        if (getActivity() != null && getActivity().findViewById(rightViewId) != null){
            Lg.d("setRightViewGetFocus rightViewId : " + rightViewId);
            getActivity().findViewById(rightViewId).requestFocus();
            toRight = false;
        }
    }

    public void smoothScrollToHead() {
        if (scrollview != null) {
            Lg.d(TAG, "tabPageIndicator changed , scrollview scroll to head.");
            // Only the horizontal offset changes, the y argument being the scroll view's own Y;
            // this variant animates while scrollToHead jumps.
            scrollview.smoothScrollTo(0, (int) scrollview.getY());
        }
    }

    public void scrollToHead() {
        if (scrollview != null) {
            Lg.d(TAG, "tabPageIndicator changed , scrollview scroll to head.");
            scrollview.scrollTo(0, (int) scrollview.getY());
        }
    }

    public void scrollToEnd() {
        try {
            if (scrollview != null) {
                Lg.d(TAG, "tabPageIndicator changed , scrollview scroll to end.");
                // Scrolls by the width of the scroll view's first child; the catch covers a scroll
                // view with no child yet.
                scrollview.scrollTo(scrollview.getChildAt(0).getWidth(), (int) scrollview.getY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getFirstView(){
        // findViewById with the initial -1 (View.NO_ID) gives null, so this is null before the
        // build sets firstId.
        return getActivity() != null ? getActivity().findViewById(firstId) : null;
    }

    public void setFirstViewGetFocus() {
        // Unlike getFirstView there is no getActivity check, so the fragment must be attached when
        // this is called.
        final View fistView = getActivity().findViewById(firstId);
        if (fistView != null) {
            fistView.requestFocus();
        }
    }

    /**
     * Refills only tiles whose item is not equal to the stored item at the same index; indexes
     * past either list are left alone, e.g. 6 tiles and 4 new items compare at most indexes 0 to
     * 3.
     */
    public void update(MenuInfoBean bean , boolean fresh){
        try {
            if(bean == null || bean.getMenuIndexList() == null){
                Lg.e("HomeAutoLayoutFragment update failed , bean or bean.getMenuIndexList" +
                        "is null");
                return;
            }

            // Returns quietly until the first build has filled views and mLayout.
            if(views == null || mLayout == null){
                return;
            }

            int m = views.length;

            List<MenuInfoItemBean> updateList = bean.getMenuIndexList();
            List<MenuInfoItemBean> oldList = infoBean.getMenuIndexList();
            for(int i = 0 ; i < m ; i ++){
                if(i < updateList.size() && i < oldList.size()){
                    if(!updateList.get(i).equals(oldList.get(i))){
                        Lg.d(TAG, "HomeAutoLayoutFragment update views at position "+i);
                        setViewValue(views[i], updateList.get(i) , i , mLayout.layouts.get(i));
                    }
                }
            }
            // Stores the new list even when nothing differed, so the next call compares against
            // this data.
            infoBean.setMenuIndexList(updateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one tile: finds its child views, replaces any spring for this index, widens the focus
     * frame, installs focus and click handlers and loads the poster. It runs both during the build
     * and from update, so springs and listeners are swapped rather than stacked.
     */
    private View setViewValue(View view , final MenuInfoItemBean itemBean , final int viewIndex , final LayoutParser.LayoutElement e){
        final FrameLayout bottomLayout = (FrameLayout) view.findViewById(R.id.bottom_layout);
        final AlwaysMarqueeTextView tv = (AlwaysMarqueeTextView) bottomLayout.findViewById(R.id.name);
        final ImageView poster = (ImageView) view.findViewById(R.id.posterImg);
        final ImageView vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
        final FrameLayout carouselLayout = (FrameLayout) view.findViewById(R.id.carousel_layout);
        TextView carouselText = (TextView) carouselLayout.findViewById(R.id.carousel_text);
        final ImageView focus = (ImageView) view.findViewById(R.id.focus);

        // scale the item up while it has focus
        final Spring spring = springSystem.createSpring();
        // Destroying the old spring keeps a tile refreshed by update from being driven by two
        // springs.
        final Spring oldSpring = springs.get(viewIndex);
        if (oldSpring != null) {
            oldSpring.destroy();
        }
        springs.put(viewIndex, spring);
        spring.addListener(new Performer(view, View.SCALE_X));
        spring.addListener(new Performer(view, View.SCALE_Y));

        RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        // The frame is pushed out by App.FOCUS_WIDTH on each side so the highlight draws around
        // the tile; the top moves only when its margin is positive.
        if (focusLp.topMargin > 0) {
            focusLp.topMargin -= App.FOCUS_WIDTH;
        }
        focusLp.leftMargin = -App.FOCUS_WIDTH;
        focusLp.bottomMargin = -App.FOCUS_WIDTH;
        focusLp.rightMargin = -App.FOCUS_WIDTH;
        focus.setLayoutParams(focusLp);

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        // Records in shared preferences which page and tile hold focus each time a
                        // tile gains it.
                        SharePrefUtils.saveInt("current_focus_fragment_pos", position);
                        SharePrefUtils.saveInt("current_focus_view_pos", viewIndex);
                        // Restarts from 1 with no velocity, so every focus grows the tile from
                        // normal size to 1.08 times.
                        spring.setVelocity(0);
                        spring.setCurrentValue(1);
                        spring.setEndValue(1.08);

                        focus.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(itemBean.getDisplayName())) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        tv.alwaysRun = true;
                        Utils.startMarquee(tv);
                        // Raising the tile keeps the enlarged tile and its frame above neighbours;
                        // the live icon is then raised inside it.
                        v.bringToFront();
                        v.requestLayout();
                        v.invalidate();
                        v.findViewById(R.id.live_icon).bringToFront();
                    } else {
                        focus.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        tv.alwaysRun = false;
                        Utils.stopMarquee(tv);
                        // Letting the spring settle at 1 shrinks the tile back to normal size.
                        spring.setEndValue(1);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        view.setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UmengHelper.homePageClick(getActivity(), title, viewIndex + "", itemBean.getName());

                // An upgrade action runs the update check; any other action goes with content id,
                // type and params to BaseActivity.startActivity, so the host must be a
                // BaseActivity.
                if (Action.createAction(itemBean.getAction()) == Action.OPEN_NORMAL_UPGRADE_SETTING) {
                    UpdateUtils.getUpdateUtils().appUpdate(getActivity(), true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("content_id", itemBean.getContentId());
                    bundle.putString("content_type", itemBean.getContentType());
                    bundle.putString("action_param", itemBean.getActionParams());
                    ((BaseActivity) getActivity()).startActivity(itemBean.getAction(), bundle);
                }
            }
        });

        // Compares with the stored infoBean list, which update replaces only after its loop, so
        // during update this is the old list's size.
        if (viewIndex < infoBean.getMenuIndexList().size()) {
            // Placeholder picked from the element's width and height in layout units.
            int resId = Utils.getPlaceHolderImage(e.width , e.height);
            ApolloUtils.getImageFetcher().loadImage(itemBean.getImg(), poster , resId);

            // Without a display name the name bar is hidden; with one, the text is set and the
            // focus handler shows the bar.
            if (TextUtils.isEmpty(itemBean.getDisplayName())) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                tv.setText(itemBean.getDisplayName());
                tv.setVisibility(View.VISIBLE);
            }

            if (Action.createAction(itemBean.getAction()) == Action.OPEN_NORMAL_LIVE_PLAYER && !TextUtils.isEmpty(itemBean.getName())) {
            }

            if (itemBean != null) {
                // The VIP badge appears only for an isVip value of "1".
                if (itemBean.getIsVip() != null && itemBean.getIsVip().equals("1")) {
                    vipIcon.setVisibility(View.VISIBLE);
                }
            }

        }

        return view;
    }

    @SuppressLint("InflateParams")
    private void parseLayout(final RelativeLayout content, boolean fresh) {
        ThreadExecutor.getInstance().excute(new DataRunnale(content));
    }

    /**
     * Worker half of the build: parses the layout, sizes views and max, inflates tiles, then posts
     * UIRunnable because views may be added to the hierarchy only on the main thread.
     */
    private class DataRunnale implements Runnable {
        private RelativeLayout content;

        public DataRunnale(RelativeLayout parent) {
            content = parent;
        }

        @Override
        public void run() {
            try {
                if (infoBean == null) {
                    Lg.e(TAG, "parseLayout failed , infoBean is null , position is " + position);
                    return;
                }

                String layout = infoBean.getLayout();
                if (TextUtils.isEmpty(layout) && infoBean != null) {
                    Lg.e(TAG, "parseLayout failed , layout is null or empty , position is " + position);
                    return;
                }

                // A malformed layout string makes the JSONObject constructor throw; the catch logs
                // it and no tiles are built.
                mLayout = LayoutParser.getInstance().parser(new JSONObject(layout));

                views = null;
                views = new View[mLayout.layouts.size()];

                final List<MenuInfoItemBean> itemBeans = infoBean.getMenuIndexList();
                max = views.length;
                if (max > itemBeans.size())
                    max = itemBeans.size();

                // If the fragment detached meanwhile nothing is inflated, and UIRunnable returns
                // at its own getActivity check.
                if (getActivity() != null)
                    for (int i = 0; i < max; i++) {
                        views[i] = LayoutInflater.from(getActivity()).inflate(R.layout.home_recommend_item, null);
                    }

                uiRunnable = new UIRunnable(itemBeans, content);
                mHandler.post(uiRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Main-thread half: for each of the first max elements builds RelativeLayout params from size,
     * relative rules and margins, adapted by DisplayUtils, and adds the filled tile to content at
     * index i.
     */
    private class UIRunnable implements Runnable {
        private List<MenuInfoItemBean> itemBeans;
        private RelativeLayout content;

        public UIRunnable(List<MenuInfoItemBean> itemBeans, RelativeLayout content) {
            this.itemBeans = itemBeans;
            this.content = content;
        }

        @Override
        public void run() {
            try {
                if (getActivity() == null)
                    return;
                for (int i = 0; i < max; i++) {
                    MenuInfoItemBean itemBean = itemBeans.get(i);
                    LayoutParser.LayoutElement e = mLayout.layouts.get(i);

                    views[i].setId(e.id);
                    // Height gains 6 units while marginTop loses 6, so height 200 and marginTop 50
                    // become 206 tall starting at 44, the bottom edge staying at 250.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.getPxAdaptValueBaseOnHDpi(e.width), DisplayUtils.getPxAdaptValueBaseOnHDpi(e.height + 6));
                    // Elements without a below rule form the top row; consecutive ones are chained
                    // so D-pad right and left move between them in list order.
                    if (e.to_below_of != -1) {
                        lp.addRule(RelativeLayout.BELOW, e.to_below_of);
                    } else {
                        if (preView == null) {
                            preView = views[i];
                        } else {
                            preView.setNextFocusRightId(e.id);
                            views[i].setNextFocusLeftId(preView.getId());
                            preView = views[i];
                        }
                    }

                    if (e.to_right_of != -1) {
                        lp.addRule(RelativeLayout.RIGHT_OF, e.to_right_of);
                    }
                    if (e.marginTop != -1) {
                        lp.topMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(e.marginTop - 6);
                    } else {
                        // Missing margins default to 40 on top and 100 on the left, before pixel
                        // adaptation.
                        lp.topMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(40);
                    }
                    if (e.marginLeft != -1) {
                        lp.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(e.marginLeft);
                    } else {
                        lp.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(100);
                    }

                    if (e.to_below_of == -1)
                        rightViewId = e.id;

                    // Element 0 becomes the first tile for getFirstView and setFirstViewGetFocus.
                    if (i == 0) {
                        firstId = e.id;
                    }

                    views[i].setLayoutParams(lp);

                    content.addView(setViewValue(views[i], itemBean, i, e), i);
                    if (e.to_below_of == -1)
                        rightViewId = e.id;
                }

                // invisible spacer after the rightmost item
                ImageView v = new ImageView(getActivity());
                // It adds 80 units of room right of rightViewId and never takes focus, so D-pad
                // navigation cannot land on it.
                v.setVisibility(View.INVISIBLE);
                v.setFocusable(false);
                RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(DisplayUtils.getPxAdaptValueBaseOnHDpi(80), RelativeLayout.LayoutParams.MATCH_PARENT);
                l.addRule(RelativeLayout.RIGHT_OF, rightViewId);
                v.setLayoutParams(l);
                content.addView(v);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
