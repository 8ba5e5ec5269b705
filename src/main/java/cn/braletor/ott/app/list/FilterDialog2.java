/*
 * A full-screen dialog of filter rows for a TV-style list screen: each row offers a horizontal
 * list of options, and the chosen options are posted as a filter event. setDataList drives the
 * setup: initViews sizes the per-row arrays and shows one layout row per data group, then
 * bindAdapters attaches a ScreenAdapter per row. Each adapter's click listener records that row's
 * subject id, name and screen key, and publishFilter posts all rows on EventBus. onKeyDown moves
 * focus between rows with the D-pad. applyBlur and dismiss own the background bitmap.
 */
package cn.braletor.ott.app.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.adapter.ScreenAdapter;
import cn.braletor.ott.app.list.bean.ScreenBean;
import cn.braletor.ott.app.list.bean.SlectFatherBean;
import cn.braletor.ott.app.list.bean.SlectItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.wigdets.CRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选界面
 */

public class FilterDialog2 extends Dialog {

    protected String selectedKey;
    // 筛选的适配器
    private ScreenAdapter adapters[];
    public HashMap<String, List<ScreenBean.DataBean.ContentBean>> filterMap;
    // 筛选的recyclerview
    private CRecyclerView recyclerViews[];
    private View itemViews[];
    // 最后显示的位置
    private int maxShownPositions[];
    private ImageView leftArrows[];
    private ImageView rightArrows[];
    private TextView titleViews[];
    private View rowViews[];
    // 布局管理器
    private LinearLayoutManager layoutManagers[];
    // 选中的标志
    private boolean selectedFlags[];
    /**
     * Row index that key navigation starts from when the focused view matches no row's tracked
     * item; initViews resets it to 0 if it falls outside the new row count.
     */
    private int selectedRow = 0;
    // 筛选的数量
    private int count;
    /**
     * Read from the first row title and handed to every adapter, so option text matches the title
     * size.
     */
    private float textSize = 0;
    // 选中的对象
    private SlectItemBean selectedItems[];
    // 选中的名称
    private String selectedNames[];
    // 选中的键值
    private String selectedScreenKeys[];
    //筛选的总bean
    private SlectFatherBean filterBean = new SlectFatherBean();

    /**
     * One entry per filter row; each entry's content list supplies that row's options in display
     * order.
     */
    private List<ScreenBean.DataBean> dataList = new ArrayList<ScreenBean.DataBean>();

    private ImageView backgroundView;
    private ImageView blurView;

    private LayoutInflater inflater;
    private RelativeLayout rootView;

    /**
     * Bitmap last passed to applyBlur; dismiss recycles it, so callers must not draw it again
     * afterwards.
     */
    private Bitmap backgroundBitmap;

    /**
     * 0 makes applyBlur return at once without touching the background views.
     */
    private int screenMode = 0;

    /**
     * 第一行筛选列表的Y坐标
     */
    private int firstItemY = -1;


    /**
     * Unlike the themed constructor, this one neither inflates the layout nor stores the activity,
     * and initViews and bindAdapters need both.
     */
    public FilterDialog2(Context context) {
        super(context);
    }

    /**
     * The context is cast to Activity, so it must be one; the inflated layout holds seven fixed
     * row containers that initViews fills.
     */
    public FilterDialog2(Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;

        inflater = LayoutInflater.from(context);
        rootView = (RelativeLayout) inflater.inflate(R.layout.dialog_filter, null);
        setContentView(rootView);

        // 背景容器
        backgroundView = (ImageView) rootView.findViewById(R.id.background);
        blurView = (ImageView) rootView.findViewById(R.id.background1);
    }

    /**
     * 设置筛选的模式，为 0 时不设置背景
     *
     * @param screenMode
     */
    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    /**
     * 获取第一行筛选列表的Y坐标，尚未布局时返回 -1
     */
    public int getFirstItemY() {
        // Reads row 0's live Y; a value below 1 is taken to mean the dialog is not laid out yet,
        // so -1 is returned instead of caching it.
        if (recyclerViews != null && dataList != null && dataList.size() > 0) {
            if (recyclerViews[0].getY() < 1) {
                return -1;
            } else {
                firstItemY = (int) (recyclerViews[0].getY());
                return firstItemY;
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取rootView
     */
    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * 设置rootView
     */
    public void setRootView(RelativeLayout rootView) {
        this.rootView = rootView;
    }


    /**
     * Each call rebuilds every per-row array and adapter, so earlier selections are dropped; the
     * filter bean is refilled but not posted.
     */
    public void setDataList(List<ScreenBean.DataBean> dataList) {
        this.dataList = dataList;
        initViews();
    }

    /**
     * 筛选的行数，未设置时为 3
     *
     * @return
     */
    public int getCount() {
        // Before any data is set, count is 0 and callers get 3 rows.
        return count > 0 ? count : 3;
    }


    /**
     * Empty or null data leaves all arrays unset, so key handling and publishing must not run
     * before a non-empty list arrives.
     */
    private void initViews() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // 获取筛选个数
        count = dataList.size();
        if (selectedRow >= count) {
            selectedRow = 0;
        }
        recyclerViews = new CRecyclerView[count];
        itemViews = new View[count];
        maxShownPositions = new int[count];
        adapters = new ScreenAdapter[count];
        leftArrows = new ImageView[count];
        rightArrows = new ImageView[count];
        titleViews = new TextView[count];
        // The layout provides only seven rows, so dataList may hold at most seven groups.
        rowViews = new View[7];
        selectedFlags = new boolean[count];
        selectedItems = new SlectItemBean[count];
        layoutManagers = new LinearLayoutManager[count];
        selectedNames = new String[count];
        selectedScreenKeys = new String[count];

        rowViews[0] = rootView.findViewById(R.id.rl1);
        rowViews[1] = rootView.findViewById(R.id.rl2);
        rowViews[2] = rootView.findViewById(R.id.rl3);
        rowViews[3] = rootView.findViewById(R.id.rl4);
        rowViews[4] = rootView.findViewById(R.id.rl5);
        rowViews[5] = rootView.findViewById(R.id.rl6);
        rowViews[6] = rootView.findViewById(R.id.rl7);

        rowViews[0].findViewById(R.id.line).setVisibility(View.VISIBLE);
        rowViews[1].findViewById(R.id.line).setVisibility(View.VISIBLE);
        rowViews[2].findViewById(R.id.line).setVisibility(View.VISIBLE);
        rowViews[3].findViewById(R.id.line).setVisibility(View.VISIBLE);
        rowViews[4].findViewById(R.id.line).setVisibility(View.VISIBLE);
        rowViews[5].findViewById(R.id.line).setVisibility(View.VISIBLE);
        rowViews[6].findViewById(R.id.line).setVisibility(View.VISIBLE);
        // Hides the spare rows; with four groups, rl5 to rl7 become GONE.
        for (int i = dataList.size(); i < rowViews.length; i++) {
            rowViews[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < dataList.size(); i++) {

            rowViews[i].setVisibility(View.VISIBLE);
            recyclerViews[i] = (CRecyclerView) rowViews[i].findViewById(R.id.rl_screen);

            layoutManagers[i] = new LinearLayoutManager(activity);
            layoutManagers[i].setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViews[i].setLayoutManager(layoutManagers[i]);

            leftArrows[i] = (ImageView) rowViews[i].findViewById(R.id.left);
            rightArrows[i] = (ImageView) rowViews[i].findViewById(R.id.right);
            titleViews[i] = (TextView) rowViews[i].findViewById(R.id.txt_name);
            // With a group named "地区" the title reads "按地区 |".
            titleViews[i].setText("按" + dataList.get(i).getName() + " |");
            selectedItems[i] = new SlectItemBean();
            // The last visible row drops its divider line, leaving it INVISIBLE so the row height
            // stays the same.
            if (i == dataList.size() - 1) {
                rowViews[i].findViewById(R.id.line).setVisibility(View.INVISIBLE);
            }

        }

        textSize = titleViews[0].getTextSize();
        bindAdapters();
    }

    /**
     * Must run after initViews, which allocates the arrays this method fills and reads.
     */
    private void bindAdapters() {
        for (int i = 0; i < count; i++) {
            adapters[i] = new ScreenAdapter(activity, textSize);
            adapters[i].setDataList(dataList.get(i).getContent());
            final ScreenAdapter adapter = adapters[i];
            recyclerViews[i].setAdapter(adapters[i]);
            final int index = i;
            adapters[i].setOnItemClickListener(new ScreenAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Switching to another option first gives the previously selected view the
                    // normal color selector back.
                    if (adapter.selectedPosition != position) {
                        //状态设置为不选中
                        if (adapter.firstItemView != null) {
                            ((TextView) adapter.firstItemView).setTextColor(activity.getResources().getColorStateList(R.color.prolist_item_textcolor_selector));
                        }
                    }
                    adapter.setSelectedPosition(position);
                    adapter.firstItemView = view;
                    //设置选中的item颜色
                    ((TextView) adapter.firstItemView).setTextColor(activity.getResources().getColorStateList(R.color.txt_has_selector));

                    // Clicking the option already chosen only restyles it; the filter is recorded
                    // and posted only on a real change.
                    if (adapter.initialPosition != position) {
                        adapter.notifyItemChanged(adapter.initialPosition);
                        adapter.initialPosition = position;

                        // 点击第一项
                        if (position == 0) {
                            selectedFlags[index] = false;
                            selectedItems[index].setSubjectid("1");
                            // 根据条件把条件清空
                            selectedNames[index] = null;
                            // The screen key is still taken from option 0, so each row always
                            // reports a key once anything is chosen.
                            selectedScreenKeys[index] = dataList.get(index).getContent().get(position).getScreenKey();
                        } else {
                            if (selectedItems[index] != null) {
                                selectedFlags[index] = true;
                                // Any other option stores its own subject id, name and key;
                                // choosing option 3 in row 1 updates index 1 in all three arrays
                                // before the bean is posted.
                                selectedItems[index].setSubjectid(String.valueOf(dataList.get(index).getContent().get(position).getSubjectId()));
                                selectedNames[index] = dataList.get(index).getContent().get(position).getName();
                                selectedScreenKeys[index] = dataList.get(index).getContent().get(position).getScreenKey();
                            }
                        }
                        // 发送筛选条件
                        publishFilter(true);
                    }
                }
            });

            // 记录每行已显示的最大位置
            adapters[i].setIsShowListener(new ScreenAdapter.IsShowListener() {
                @Override
                public void isShow(int position) {
                    if (maxShownPositions[index] < position) {
                        maxShownPositions[index] = position;
                        if (maxShownPositions[index] >= dataList.get(index).getContent().size() - 1
                                && selectedRow != index) {
                        } else {
                        }
                    }
                }
            });
        }

        // Fills the bean with the initial empty selections without posting, so a first post only
        // follows a user click.
        publishFilter(false);
    }


    /**
     * Up and down move focus to the neighbouring row's selected option and scroll it into view;
     * returning true stops the default focus search.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int index = selectedRow;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.i("zzz", "hahaha" + index);
                View focusView = getCurrentFocus();
                // A row is found by comparing the current focus with each adapter's last clicked
                // view; if none matches, selectedRow is used.
                for (int i = 0; i < count; i++) {
                    if (focusView == adapters[i].firstItemView) {
                        index = i;
                    }
                }
                // On the first row Up, and on the last row Down, are passed to the default
                // handler.
                if (index != 0) {
                    adapters[index - 1].setFocusPosition(adapters[index - 1].selectedPosition);
                    recyclerViews[index - 1].smoothScrollToPosition(adapters[index - 1].selectedPosition);
                    selectedRow = index - 1;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                View focusView1 = getCurrentFocus();
                for (int i = 0; i < count; i++) {
                    if (focusView1 == adapters[i].firstItemView) {
                        index = i;
                    }
                }
                if (index != count - 1) {
                    adapters[index + 1].setFocusPosition(adapters[index + 1].selectedPosition);
                    recyclerViews[index + 1].smoothScrollToPosition(adapters[index + 1].selectedPosition);
                    selectedRow = index + 1;
                    return true;
                }
                break;
            // MENU closes the dialog when it is showing and is always consumed.
            case KeyEvent.KEYCODE_MENU:
                if (this.isShowing()) {
                    this.dismiss();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The three lists are rebuilt in row order, so index i in each list belongs to row i; rows
     * with no choice add a null name and key.
     */
    private void publishFilter(boolean isNeedRefresh) {
        filterBean.getVideofilter().clear();
        filterBean.getNames().clear();
        filterBean.getScreenKeys().clear();
        for (int i = 0; i < count; i++) {
            filterBean.getVideofilter().add(selectedItems[i]);
            filterBean.getNames().add(selectedNames[i]);
            filterBean.getScreenKeys().add(selectedScreenKeys[i]);
        }
        if (isNeedRefresh) {
            // The same bean instance is posted every time, and later clicks overwrite its lists.
            EventBus.getDefault().post(filterBean);
        }
    }

    private Activity activity;

    public int getScreenMode() {
        return screenMode;
    }

    /**
     * Needs a non-zero screen mode and a prior setDataList, since count must be positive;
     * otherwise the bitmap is not stored or shown.
     */
    public void applyBlur(Bitmap mBitmap) {
        if (getScreenMode() == 0)
            return;
        backgroundBitmap = mBitmap;
        if (count > 0) {
            Bitmap blurCircleBitmap = null;
            // The overlay is ten times the source height; a 108-pixel bitmap gives a 1920 by 1080
            // overlay.
            int height = mBitmap.getHeight() * 10;

            Log.i("Screen", getScreenMode() + "........" + (count + 1) * getScreenMode() + "...." + mBitmap.getHeight() + "....." + DimenUtils.scaleHeight(mBitmap.getHeight()) + "...." + DimenUtils.scaleWidth(mBitmap.getHeight()) + "...." + DimenUtils.scaleSize(mBitmap.getHeight()));

            blurCircleBitmap = Bitmap.createBitmap(1920, height, Bitmap.Config.RGB_565);


            Bitmap sentBitmap = Bitmap.createBitmap(1920, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(sentBitmap);
            Paint paint = new Paint();
            paint.setColor(0xbf000000);
            paint.setAntiAlias(true);
            // The new blank RGB_565 bitmap is drawn onto a second bitmap of the same size, which
            // becomes the overlay image.
            canvas.drawBitmap(blurCircleBitmap, 0, 0, paint);
            // Both images are set only when the background view was found in the layout.
            if (backgroundView != null) {
                blurView.setImageBitmap(sentBitmap);
                backgroundView.setImageBitmap(mBitmap);
            }

        }
    }


    @Override
    public void dismiss() {

        // Recycles the bitmap from applyBlur and clears the field so a second dismiss does not
        // recycle it again.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        super.dismiss();
    }
}
