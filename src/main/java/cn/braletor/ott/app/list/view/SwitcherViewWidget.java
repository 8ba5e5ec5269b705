/*
 * Pairs a large focusable image on the left with a TvRecyclerView list of SwitcherItemBean entries
 * on the right, and cycles the image through the list on a timer. setData must run first, because
 * key dispatch and the timer use the adapter and data. startSwitch shows the first image and posts
 * switherRunnable, which advances curPos, syncs the list's selection and reposts itself every
 * switch_time until stopSwitch. Focusing a list item jumps the image to that entry, and D-pad left
 * and right move focus between the two halves while managing the timer.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.SwitcherItemBean;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class SwitcherViewWidget extends RelativeLayout implements ViewSwitcher.ViewFactory{

    public View switcherLayout;
    public View recyclerviewLayout;
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * Drives the left half's scale through the two Performer listeners added in ini.
     */
    final Spring spring = springSystem.createSpring();
    public ImageView switcherFocus;
    public TvRecyclerView recyclerView;
    private List<SwitcherItemBean> data;
    private int curPos = 0;
    /**
     * Set in dispatchKeyEvent before the event is passed on, so the border listener knows whether
     * the list held focus when the key arrived.
     */
    private boolean isCtvRecyclerViewFocused = false;
    public ImageSwitcher imageSwitcher;
    private SwitcherAdapter switcherAdapter;
    private long switch_time = 3000;
    private Handler handler ;

    public SwitcherViewWidget(Context context) {
        super(context);
        ini();
    }

    public SwitcherViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public SwitcherViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }

    SwitcherAdapter.FocusChange focusChange = new SwitcherAdapter.FocusChange() {
        @Override
        public void focusChange(int pos,boolean isFocused) {
            if(isFocused) {
                handler.removeCallbacks(switherRunnable);
                curPos = pos;
                // Flips the bean's selected flag rather than setting it, then records the position
                // in the adapter.
                data.get(curPos).setSelected(!data.get(curPos).isSelected());
                switcherAdapter.setSelectedPosition(curPos);
                ImageLoader2.getInstance().loadImage(data.get(curPos).getImageUrl(), (ImageView) imageSwitcher.getCurrentView());
                handler.postDelayed(switherRunnable,switch_time);
            }
        }
    };


    /**
     * Margin for the focus frame on every side; because it is negative, the frame reaches 10 px
     * beyond the image area.
     */
    int delta = -10;

    private void ini() {
        handler = new Handler();
        // Unclipped children let the frame and the scaled-up image draw outside their bounds, and
        // enabling the drawing order makes getChildDrawingOrder take effect.
        setClipChildren(false);
        setChildrenDrawingOrderEnabled(true);
        switcherLayout = View.inflate(getContext(), R.layout.swither_layout, null);
        switcherLayout.setFocusable(true);
        switcherFocus = (ImageView) switcherLayout.findViewById(R.id.focus);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) switcherFocus.getLayoutParams();
        lp.leftMargin = delta;
        lp.rightMargin = delta;
        lp.topMargin = delta;
        lp.bottomMargin = delta;
        switcherFocus.setLayoutParams(lp);
        spring.addListener(new Performer(switcherLayout, View.SCALE_X));
        spring.addListener(new Performer(switcherLayout, View.SCALE_Y));

        switcherLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    // Starting from rest at 1 each time, the image grows by 6% on focus and
                    // springs back to 1 when focus leaves.
                    spring.setEndValue(1.06);
                    switcherFocus.setVisibility(View.VISIBLE);
                } else {
                    spring.setEndValue(1);
                    switcherFocus.setVisibility(View.GONE);
                }
            }
        });
        imageSwitcher = (ImageSwitcher) switcherLayout.findViewById(R.id.imageSwitcher);
        imageSwitcher.setFactory(this);
        imageSwitcher.setAnimation( AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_in));
        imageSwitcher.setAnimation( AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_out));
        recyclerviewLayout = View.inflate(getContext(), R.layout.switcher_recycler, null);
        recyclerView = (TvRecyclerView) recyclerviewLayout.findViewById(R.id.switcher_recyclerview);

        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int focusposition, KeyEvent event) {
                // Fires while the key is being dispatched, after dispatchKeyEvent has called
                // setFocusSuppressed(false), and sets the flag again only if the list held focus.
                if(isCtvRecyclerViewFocused) {
                    switcherAdapter.setFocusSuppressed(true);
                }
                return false;
            }
        });
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        layoutParams.addRule(ALIGN_PARENT_LEFT);
        addView(switcherLayout, layoutParams);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        layoutParams2.addRule(ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(RIGHT_OF,R.layout.swither_layout);
        addView(recyclerviewLayout,layoutParams2);

    }
    public void setData(List<SwitcherItemBean> data) {
        this.data = data;
        // A new adapter is built for every list, with stable IDs enabled before it is attached.
        switcherAdapter = new SwitcherAdapter(data, focusChange);
        switcherAdapter.setHasStableIds(true);
        recyclerView.setAdapter(switcherAdapter);
    }

    public void startSwitch() {
        curPos = 0;
        // data must hold at least one entry; the first step comes after 3 seconds.
        ImageLoader2.getInstance().loadImage(data.get(curPos).getImageUrl(), (ImageView) imageSwitcher.getCurrentView());
        handler.postDelayed(switherRunnable,3000);
    }

    public void stopSwitch() {
        handler.removeCallbacks(switherRunnable);
        curPos = 0;
    }

    Runnable switherRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(switherRunnable);
            // Pre-increment, then wrap: with 3 entries, curPos 2 becomes 3 % 3 = 0, returning to
            // the first entry.
            curPos = ++curPos % data.size();
            data.get(curPos).setSelected(!data.get(curPos).isSelected());
            switcherAdapter.setSelectedPosition(curPos);
            // When the list has focus, its selection follows the image; otherwise the adapter is
            // only redrawn to show the new selected position.
            if(recyclerView.findFocus() != null) {
                recyclerView.setSelection(curPos);
            } else {
                switcherAdapter.notifyDataSetChanged();
            }
            ImageLoader2.getInstance().loadImage(data.get(curPos).getImageUrl(), (ImageView) imageSwitcher.getCurrentView());
            // Reposting keeps the cycle going, and the removeCallbacks above keeps just one run
            // pending.
            handler.postDelayed(switherRunnable,switch_time);
        }
    };

    private int switcherSpan = 4  ;
    private int recyclerViewSpan = 1;
    public void setSpan(int switcherSpan,int recyclerViewSpan) {
        this.switcherSpan = switcherSpan;
        this.recyclerViewSpan = recyclerViewSpan;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if(width > 0) {
            RelativeLayout.LayoutParams swLp = (LayoutParams) switcherLayout.getLayoutParams();
            // The width splits by span ratio: with the default 4 and 1 and 1000 px, the image gets
            // 800 and the list 200.
            swLp.width = (int) (width * ((double) switcherSpan/(switcherSpan + recyclerViewSpan)));
            switcherLayout.setLayoutParams(swLp);

            LayoutParams rcLp = (LayoutParams) recyclerView.getLayoutParams();
            rcLp.width = (int) (width * ((double) recyclerViewSpan/(switcherSpan + recyclerViewSpan)));
            recyclerView.setLayoutParams(rcLp);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event first clears the list-focus flag and calls setFocusSuppressed(false), so
        // both describe only this event.
        isCtvRecyclerViewFocused = false;
        switcherAdapter.setFocusSuppressed(false);
        if(recyclerView.hasFocus()) {
            isCtvRecyclerViewFocused = true;
        }
        // Right from the image stops the timer and calls setSelection with the adapter's selected
        // position. The timer stays stopped until focusChange or the left-key branch posts it
        // again.
        if(findFocus() != null && findFocus().equals(switcherLayout) && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            handler.removeCallbacks(switherRunnable);
            recyclerView.setSelection(switcherAdapter.getSelectedPosition());
            return true;
        }
        if(recyclerView != null && recyclerView.findFocus() != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            handler.removeCallbacks(switherRunnable);
            // Left from anywhere inside the list flags the adapter, returns focus to the image and
            // restarts the timer.
            switcherAdapter.setFocusSuppressed(true);
            switcherLayout.requestFocus();
            handler.postDelayed(switherRunnable,switch_time);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View makeView() {
        // Each ImageSwitcher child is an ImageView stretched to fill the switcher.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return iv;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the focused child with the last drawing slot so it draws on top. With two children
        // and the image focused (index 0), slot 1 returns 0 and slot 0 returns 1, so the image is
        // drawn last. With the list focused, or nothing focused, the order is unchanged.
        View focusview = getFocusedChild();
        int focusIndex;
        if(focusview != null && focusview.equals(switcherLayout)) {
            focusIndex = 0;
        } else {
            focusIndex = 1;
        }
        if (focusview != null && focusIndex >= 0) {
            if (i == childCount - 1)
            {
                if (focusIndex <= i)
                {
                    i = focusIndex;
                }

            }
            else
            {
                if (i == focusIndex)
                {
                    i = childCount - 1;
                }
            }
        }
        return i;
    }
}
