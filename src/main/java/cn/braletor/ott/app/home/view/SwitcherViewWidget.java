/*
 * Combines a large rotating image on the left with a recycler list of the same items on the right,
 * their widths split by a span ratio. setData must run before startSwitch or any key event,
 * because both use the list and the adapter it creates. A Handler reposts switherRunnable every
 * switch_time ms to advance curPos, mark that item selected in the adapter and load its image into
 * the switcher. Focusing a list item jumps curPos there and restarts the timer. Right from the
 * image stops rotation and selects the current list item; left from the list returns focus to the
 * image and restarts rotation.
 */
package cn.braletor.ott.app.home.view;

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
import cn.braletor.ott.app.home.bean.SwitcherItemBean;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class SwitcherViewWidget extends RelativeLayout implements ViewSwitcher.ViewFactory {
    public View switcherLayout;
    public View recyclerviewLayout;
    public ImageSwitcher imageSwitcher;
    public TvRecyclerView recyclerView;
    public ImageView switcherFocus;
    /**
     * Spring that scales switcherLayout while it holds focus.
     */
    final SpringSystem springSystem = SpringSystem.create();
    final Spring spring = springSystem.createSpring();
    private List<SwitcherItemBean> data;
    private SwitcherAdapter switcherAdapter;
    private Handler handler;
    /**
     * Index of the shown and selected item, shared by the timer, the focus callback and
     * startSwitch/stopSwitch.
     */
    private int curPos = 0;
    /**
     * Recomputed at the start of every dispatched key and read by the border-key listener during
     * that dispatch.
     */
    private boolean isCtvRecyclerViewFocused = false;
    /**
     * Rotation period in milliseconds, used by the timer and by the restarts after focus changes.
     */
    private long switch_time = 3000;
    /**
     * Focus-frame margin; being negative, it makes the frame extend 10 px past switcherLayout on
     * each side.
     */
    int delta = -10;
    /**
     * Left-to-right width ratio, 4:1 by default; onMeasure applies it.
     */
    private int switcherSpan = 4;
    private  int recyclerViewSpan = 1;
    SwitcherAdapter.FocusChange focusChange = new SwitcherAdapter.FocusChange() {
        @Override
        public void focusChange(int pos, boolean isFocus) {
            // Only focus gains act. The pending rotation is cancelled so it cannot override the
            // chosen item, curPos jumps to the focused position, and that item's selected flag is
            // flipped. Its image is loaded and a full period restarts.
            if (isFocus) {
                handler.removeCallbacks(switherRunnable);
                curPos = pos;
                //设置选中的
                data.get(curPos).setSelected(!data.get(curPos).isSelected());
                //通知更改
                switcherAdapter.setSelectedPosition(curPos);
                //设置图片
                ImageLoader2.getInstance().displayImage(data.get(curPos).getImageUrl(), (ImageView)imageSwitcher.getCurrentView());
                handler.postDelayed(switherRunnable, switch_time);
            }
        }
    };

    public SwitcherViewWidget(Context context) {
        super(context);
        initView();
    }


    public SwitcherViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public SwitcherViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setSpan(int left, int right) {
        switcherSpan = left;
        recyclerViewSpan = right;
    }

    /**
     * Stable ids are enabled on each new adapter; data and switcherAdapter are null until this
     * runs.
     */
    public void setData(List<SwitcherItemBean> datas) {
        data = datas;
        switcherAdapter = new SwitcherAdapter(data, focusChange);
        switcherAdapter.setHasStableIds(true);
        //滚动控件
        recyclerView.setAdapter(switcherAdapter);

    }

    private void initView() {
        // The Handler binds to the creating thread's Looper, so posted runnables run on that
        // thread and can touch views.
        handler = new Handler();
        // Lets the scaled image and its outset focus frame draw past this widget's bounds.
        setClipChildren(false);
        //控制子控件绘制顺序
        this.setChildrenDrawingOrderEnabled(true);
        //滚动图布局
        switcherLayout = View.inflate(getContext(), R.layout.swither_layout, null);
        switcherLayout.setFocusable(true);
        switcherFocus = (ImageView) switcherLayout.findViewById(R.id.focus);
        //获取布局参数，设置焦点框偏移量
        RelativeLayout.LayoutParams switherFocusLayoutParam = (RelativeLayout.LayoutParams) switcherFocus.getLayoutParams();
        switherFocusLayoutParam.leftMargin = delta;
        switherFocusLayoutParam.rightMargin = delta;
        switherFocusLayoutParam.topMargin = delta;
        switherFocusLayoutParam.bottomMargin = delta;
        switcherFocus.setLayoutParams(switherFocusLayoutParam);

        //焦点动画
        spring.addListener(new Performer(switcherLayout, SCALE_X));
        spring.addListener(new Performer(switcherLayout, SCALE_Y));

        switcherLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // On gain the spring restarts from rest at 1 and heads for 1.06, a 6% zoom
                    // with the frame shown; on loss it returns to 1.0.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.06);
                    switcherFocus.setVisibility(View.VISIBLE);
                } else {
                    spring.setEndValue(1.0f);
                    switcherFocus.setVisibility(View.GONE);
                }
            }
        });
        //滚动控件
        imageSwitcher = (ImageSwitcher) switcherLayout.findViewById(R.id.imageSwitcher);
        // ImageSwitcher builds its child views through makeView.
        imageSwitcher.setFactory(this);
        imageSwitcher.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        imageSwitcher.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));

        //推荐控件布局
        recyclerviewLayout = View.inflate(getContext(), R.layout.switcher_recycler, null);
        recyclerView = (TvRecyclerView) recyclerviewLayout.findViewById(R.id.switcher_recyclerview);
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setSelectFirstVisiblePosition(false);

        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int focusPosition, KeyEvent event) {
                // If the list held focus when this key was dispatched, the adapter is told to
                // ignore the focus change that reaching the list's edge causes. The listener
                // returns false in every case.
                if (isCtvRecyclerViewFocused) {
                    switcherAdapter.setIgnoreFocus(true);

                }
                return false;
            }
        });

        //滚动布局
        RelativeLayout.LayoutParams switcherLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        switcherLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        //滚动在左，推荐在右
        addView(switcherLayout, switcherLayoutParam);

        //推荐布局
        RelativeLayout.LayoutParams recyclerviewLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        recyclerviewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        recyclerviewLayoutParam.addRule(RelativeLayout.RIGHT_OF, R.layout.swither_layout);
        addView(recyclerviewLayout, recyclerviewLayoutParam);
    }

    //开始执行图片自动切换
    public void startSwitch() {
        // Needs non-empty data: the first image shows at once and the first advance follows after
        // 3000 ms.
        curPos = 0;
        ImageLoader2.getInstance().displayImage(data.get(curPos).getImageUrl(), (ImageView)imageSwitcher.getCurrentView());
        handler.postDelayed(switherRunnable, 3000);
    }

    //停止执行图片自动切换
    public void stopSwitch() {
        // Cancels the pending advance and rewinds; the image shown stays until the next start.
        handler.removeCallbacks(switherRunnable);
        curPos = 0;
    }

    //按比例分配左右两部分的宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams) switcherLayout.getLayoutParams();
            // Widths are truncated shares of the measured width; e.g. 1920 with spans 4 and 1
            // gives 1536 for the image side and 384 for the list.
            left.width = (int) (width * ((double)switcherSpan / (switcherSpan + recyclerViewSpan)));
            switcherLayout.setLayoutParams(left);

            // The right share is set on recyclerView's own params, not on its recyclerviewLayout
            // wrapper.
            RelativeLayout.LayoutParams right = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            right.width = (int) (width * ((double)recyclerViewSpan / (switcherSpan + recyclerViewSpan)));
            recyclerView.setLayoutParams(right);

        }
    }

    Runnable switherRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first collapses duplicate posts, such as those from repeated
            // startSwitch calls, into one chain.
            handler.removeCallbacks(this);
            // Wraps around: with 5 items curPos 4 becomes 0. data must not be empty, or the modulo
            // throws ArithmeticException.
            curPos = (++curPos) % data.size();

            //设置选中的
            data.get(curPos).setSelected(!data.get(curPos).isSelected());
            switcherAdapter.setSelectedPosition(curPos);
            //通知更改
            if (recyclerView.findFocus() != null) {
                recyclerView.setSelection(curPos);
            } else {
                switcherAdapter.notifyDataSetChanged();
            }
            //设置图片
            ImageLoader2.getInstance().displayImage(data.get(curPos).getImageUrl(), (ImageView)imageSwitcher.getCurrentView());
            // Reposts itself, so rotation continues until stopSwitch or a key or focus handler
            // removes it.
            handler.postDelayed(this, switch_time);
        }

    };


    //遥控器按键事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean result = true;
        // Both flags are reset on every key so state from an earlier key does not carry over;
        // switcherAdapter must exist by now.
        isCtvRecyclerViewFocused = false;
        switcherAdapter.setIgnoreFocus(false);
        if (recyclerView.hasFocus()) {
            isCtvRecyclerViewFocused = true;
        }

        // Right-press while the image has focus stops rotation and selects the adapter's selected
        // item in the list; result stays true, so the event is consumed.
        if (findFocus() != null && findFocus().equals(switcherLayout) && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            //右键
            handler.removeCallbacks(switherRunnable);
            recyclerView.setSelection(switcherAdapter.getSelectedPosition());

        } else if (recyclerView != null && recyclerView.findFocus() != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            //左键
            handler.removeCallbacks(switherRunnable);
            // Left-press inside the list first makes the adapter ignore the focus change it is
            // about to cause, then returns focus to the image and restarts rotation; this event is
            // also consumed.
            switcherAdapter.setIgnoreFocus(true);
            switcherLayout.requestFocus();
            handler.postDelayed(switherRunnable, switch_time);

        } else {
            // Everything else, including key-up events, goes through normal dispatch.
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches each image to fill the switcher, ignoring aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    //获得焦点的子控件最后绘制，避免被其他子控件遮挡
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusView = getFocusedChild();
        int focusIndex;
        // There are two children: switcherLayout at index 0 and the list at 1. With the image
        // focused, focusIndex is 0, so step 1 draws child 0 and step 0 draws child 1, putting the
        // image on top. With the list focused, both steps return i and the order is unchanged.
        focusIndex = focusView != null && focusView.equals(switcherLayout) ? 0 : 1;
        if (focusView != null && focusIndex >= 0) {
            if (i == childCount - 1) {
                return i > focusIndex ? focusIndex : i;
            } else if (i == focusIndex) {
                return childCount - 1;
            }
        }
        return i;
    }
}
