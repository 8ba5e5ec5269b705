/*
 * A filter dialog with up to three horizontal option rows (order, area and year), driven by the
 * D-pad. setDate fills the rows from a map of option lists keyed by the names in slectName. A
 * click on an option stores its name and screenkey for that row, then calls setJson. setJson
 * builds the display string filters and a ';'-joined keyword, serializes sfb into jsonMap under
 * "slectJson", and on clicks posts the event via EventBus. Scroll listeners, the isShow callbacks
 * and the key handler share the isUp, position and isSlectTo fields to show or hide each row's
 * left and right arrow images.
 */
package cn.evvidor.ott.ui.categoryList;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgrameMenuSlectBean;
import cn.evvidor.ott.bean.SlectFatherBean;
import cn.evvidor.ott.bean.SlectItemBean;
import cn.evvidor.ott.ui.topic.TopicRVAdapter;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Dialog的筛选 **/
public class FilterDialog extends FilterDialogFather {

    /**
     * One RecyclerView per filter row: order, area and year. Each has its own horizontal
     * LinearLayoutManager and FilterRecycleAdapter.
     */
    private RecyclerView orderRecyclerView;
    private RecyclerView areaRecyclerView;
    private RecyclerView yearRecyclerView;

    private LinearLayoutManager ordermanager;
    private LinearLayoutManager areamanager;
    private LinearLayoutManager yearmanager;

    private FilterRecycleAdapter orderAdapter;
    private FilterRecycleAdapter areaAdapter;
    private FilterRecycleAdapter yearAdapter;

    private Activity mContext;
    /** 用来加载布局文件 **/
    private LayoutInflater mInflater;
    private RelativeLayout rootLayout;

    private ImageView left1;
    private ImageView right1;

    private ImageView left2;
    private ImageView right2;

    private ImageView left3;
    private ImageView right3;

    private ImageView line_sx1;
    private ImageView line_sx2;
    private ImageView line_sx3;

    private TextView ccd;

    private TextView item_title1;
    private TextView item_title2;
    private TextView item_title3;

    /** 按筛选名称分组的筛选项 **/
    HashMap<String, List<ProgrameMenuSlectBean>> itemsF;
    /**
     * Rebuilt by setDate with one entry per slectName index, so index 0..2 matches the row. The
     * click handlers read the clicked option from here by adapter position.
     */
    private List<List<ProgrameMenuSlectBean>> items = new ArrayList<List<ProgrameMenuSlectBean>>();
    /**
     * Row names and the keys into itemsF. Indices 0, 1 and 2 feed the three rows, and the arrow
     * listeners look up each row's option count through them.
     */
    private String[] slectName;

    /** 筛选条件及关键字，序列化后放入jsonMap **/
    private SlectFatherBean sfb = new SlectFatherBean();

    /** 三个筛选行的选中项 **/
    private SlectItemBean item1 = null;
    private SlectItemBean item2 = null;
    private SlectItemBean item3 = null;

    /**
     * True only while that row has a selection past position 0. Position 0 clears the flag, which
     * leaves the row out of filters and keyword.
     */
    private boolean item1tag = false;
    private boolean item2tag = false;
    private boolean item3tag = false;

    /**
     * 0：排序 筛选的Itemname
     * 1: 地区 筛选的ItemName
     * 2: 时间 筛选的ItemName
     */
    private String[] names = new String[] { "", "", "" };
    /** 各筛选行选中项的screenkey，用来拼接keyword **/
    private String[] names2 = new String[] { "", "", "" };
    /** 专题ID，没有选择筛选项时作为keyword **/
    private String titleA = "";
    /**
     * 标记当前先选择控件的位置
     */
    private int isSlect = 1;

    /**
     * Calls setJson(false) first with the given title. setDate() then fills the rows and may
     * replace an empty title with the first order option's psubjectid before it calls
     * setJson(false) again. Neither call posts an event.
     */
    @Override
    public void setDate(String[] slectName,
            HashMap<String, List<ProgrameMenuSlectBean>> items, String title) {
        this.slectName = slectName;
        this.itemsF = items;
        this.titleA =title;
            
        setJson(false);
        setDate();
    }

    /**
     * This overload ignores all its arguments and changes nothing.
     */
    @Override
    public void setDate(String[] slectName,
            HashMap<String, List<ProgrameMenuSlectBean>> items, int id, String title) {
    }

    /**
     * Does nothing until both slectName and itemsF are set. Indices past 2 are added to items but
     * get no row. A row whose name is null, or whose name has no entry in itemsF, keeps its
     * SlectItemBean null, so its click handler never sets a tag for it.
     */
    private void setDate() {
        if (itemsF == null || slectName == null) {
            return;
        }
        items.clear();
        for (int i = 0; i < slectName.length; i++) {

            String _key = slectName[i];
            // items keeps one entry per name, null when skipped, so the click handlers can read
            // items.get(0..2) by row.
            items.add(_key == null ? null : itemsF.get(_key));

            if (_key == null) {

                continue;

            }

            // Skips the row, so its divider and title are not touched.
            if (itemsF.get(_key) == null)
                continue;
            switch (i) {
                case 0:
                    line_sx1.setVisibility(View.VISIBLE);
                    item_title1.setText(mContext.getString(R.string.shaixuan_an) + slectName[i]);
                    item1 = new SlectItemBean();

                    orderAdapter.setData(itemsF.get(_key));
                    orderAdapter.notifyDataSetChanged();

                    // When no title was given, the topic ID falls back to the first order option's
                    // psubjectid. Example: the title is "" and the first option's psubjectid is
                    // "p1", so titleA becomes "p1" and the keyword is "p1" until a filter is
                    // picked.
                    if (titleA.equals("") && itemsF.get(_key).size() > 0) {
                        titleA = itemsF.get(_key).get(0).getPsubjectid();
                    }

                    break;
                case 1:
                    line_sx2.setVisibility(View.VISIBLE);
                    item_title2.setText(mContext.getString(R.string.shaixuan_an) + slectName[i]);
                    item2 = new SlectItemBean();

                    areaAdapter.setData(itemsF.get(_key));
                    areaAdapter.notifyDataSetChanged();
                    break;

                case 2:
                    line_sx3.setVisibility(View.VISIBLE);
                    item_title3.setText(mContext.getString(R.string.shaixuan_an) + slectName[i]);
                    item3 = new SlectItemBean();

                    yearAdapter.setData(itemsF.get(_key));
                    yearAdapter.notifyDataSetChanged();
                    break;

            }
        }

        setJson(false);

    }

    /**
     * @param switchBoolean 只有筛选的时候为 true，其余时候，如：setdate之类 的，为false。作用：发送消息，
     *            刷新数据
     */
    private void setJson(boolean switchBoolean) {
        filters = "";
        sfb.getVideofilter().clear();
        String keyword = "";

        if (item1 != null && item1tag) {
            filters = names[0];
            // Row 1 is checked first, so the keyword is still empty here and either branch simply
            // takes names2[0].
            if (TextUtils.isEmpty(keyword)) {
                keyword = names2[0];
            } else {
                keyword = names2[0];
            }
        }
        if (item2 != null && item2tag) {
            if (TextUtils.isEmpty(filters)) {
                filters = names[1];
            } else {
                filters += "   " + names[1];
            }
            if (TextUtils.isEmpty(keyword)) {
                keyword = names2[1];
            } else {
                keyword += ";" + names2[1];
            }
        }
        if (item3 != null && item3tag) {
            if (TextUtils.isEmpty(filters)) {
                filters = names[2];
            } else {
                filters += "   " + names[2];
            }
            if (TextUtils.isEmpty(keyword)) {
                keyword = names2[2];
            } else {
                keyword += ";" + names2[2];
            }
        }
        /** 如果没有选择筛选项的话， 就把专题ID赋给他 **/
        if (keyword.equals("")) {
            keyword = titleA;
        }

        // Records the size of videofilter after the clear above. Nothing in this method adds to
        // that list.
        sfb.setNum(sfb.getVideofilter().size());

        sfb.setKeyword(keyword);

        // fastjson's second argument turns on pretty formatting. The string replaces any earlier
        // "slectJson" entry in jsonMap.
        String str = JSON.toJSONString(sfb, true);
        jsonMap.put("slectJson", str);
        // Only the click handlers pass true, so loading data through setDate updates jsonMap
        // without notifying subscribers.
        if (switchBoolean) {
            EventBus.getDefault().post(even);
        }

    }

    /**
     * Only calls super. No layout is inflated and initView is not run, so every view and adapter
     * field stays null.
     */
    public FilterDialog(Context context) {
        super(context);
    }

    /**
     * Inflates dialog_filter as the content view, then lets initView look up its children. setDate
     * needs these views, so it must come after this constructor.
     */
    public FilterDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // 初始化view对象
        rootLayout = (RelativeLayout) mInflater.inflate(R.layout.dialog_filter, null);
        setContentView(rootLayout);

        initView();
    }

    /**
     * Binds the views and loads the background image with Glide. Each row gets a horizontal layout
     * manager and an adapter whose click listener writes into that row's slot of names, names2 and
     * the tag flags. The arrow listeners are attached last, once the adapters exist.
     */
    private void initView() {
        left1 = (ImageView) rootLayout.findViewById(R.id.left1);
        right1 = (ImageView) rootLayout.findViewById(R.id.right1);

        left2 = (ImageView) rootLayout.findViewById(R.id.left2);
        right2 = (ImageView) rootLayout.findViewById(R.id.right2);

        left3 = (ImageView) rootLayout.findViewById(R.id.left3);
        right3 = (ImageView) rootLayout.findViewById(R.id.right3);

        ccd = (TextView) rootLayout.findViewById(R.id.ccd);

        line_sx1 = (ImageView) rootLayout.findViewById(R.id.line_sx1);
        line_sx2 = (ImageView) rootLayout.findViewById(R.id.line_sx2);
        line_sx3 = (ImageView) rootLayout.findViewById(R.id.line_sx3);

        ImageView filter_bg = (ImageView) rootLayout.findViewById(R.id.filter_bg);
        Glide.with(mContext).load(R.drawable.movie_list_filter).dontAnimate()
                .placeholder(R.drawable.movie_list_filter).into(filter_bg);

        item_title1 = (TextView) rootLayout.findViewById(R.id.item_title1);
        item_title2 = (TextView) rootLayout.findViewById(R.id.item_title2);
        item_title3 = (TextView) rootLayout.findViewById(R.id.item_title3);

        orderRecyclerView = (RecyclerView) rootLayout.findViewById(R.id.rv_order);
        areaRecyclerView = (RecyclerView) rootLayout.findViewById(R.id.rv_area);
        yearRecyclerView = (RecyclerView) rootLayout.findViewById(R.id.rv_year);

        ordermanager = new LinearLayoutManager(mContext);
        ordermanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderRecyclerView.setLayoutManager(ordermanager);

        areamanager = new LinearLayoutManager(mContext);
        areamanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        areaRecyclerView.setLayoutManager(areamanager);

        yearmanager = new LinearLayoutManager(mContext);
        yearmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        yearRecyclerView.setLayoutManager(yearmanager);

        orderAdapter = new FilterRecycleAdapter(mContext);
        // data is the clicked adapter position. The old selection at toNumber is redrawn before
        // toNumber moves, so only one item looks selected. Position 0 clears the row's filter; any
        // other position copies the option's subjectid, name and screenkey. setJson(true) then
        // publishes the result.
        orderAdapter.setOnRecyclerViewItemClickListener(new TopicRVAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int data) {
                orderAdapter.setSelectedPosition(data);
                if (orderAdapter.toNumber != data) {
                    orderAdapter.notifyItemChanged(orderAdapter.toNumber);
                }
                orderAdapter.toNumber = data;
                if (data == 0) {
                    item1tag = false;
                } else if (item1 != null) {
                    item1tag = true;
                    item1.setSubjectid(items.get(0).get(data).getSubjectid());
                    names[0] = items.get(0).get(data).getName();
                    names2[0] = items.get(0).get(data).getScreenkey();
                }
                setJson(true);
            }
        });

        // Same flow as the order row, writing slot 1 of items, names and names2 and the item2
        // flags.
        areaAdapter = new FilterRecycleAdapter(mContext);
        areaAdapter.setOnRecyclerViewItemClickListener(new TopicRVAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int data) {
                areaAdapter.setSelectedPosition(data);
                if (areaAdapter.toNumber != data) {
                    areaAdapter.notifyItemChanged(areaAdapter.toNumber);
                }
                areaAdapter.toNumber = data;
                if (data == 0) {
                    item2tag = false;
                } else if (item2 != null) {
                    item2tag = true;
                    item2.setSubjectid(items.get(1).get(data).getSubjectid());
                    names[1] = items.get(1).get(data).getName();
                    names2[1] = items.get(1).get(data).getScreenkey();
                }
                setJson(true);
            }
        });

        // Same flow as the order row, writing slot 2 and the item3 flags.
        yearAdapter = new FilterRecycleAdapter(mContext);
        yearAdapter.setOnRecyclerViewItemClickListener(new TopicRVAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int data) {
                yearAdapter.setSelectedPosition(data);
                if (yearAdapter.toNumber != data) {
                    yearAdapter.notifyItemChanged(yearAdapter.toNumber);
                }
                yearAdapter.toNumber = data;
                if (data == 0) {
                    item3tag = false;
                } else if (item3 != null) {
                    item3tag = true;
                    item3.setSubjectid(items.get(2).get(data).getSubjectid());
                    names[2] = items.get(2).get(data).getName();
                    names2[2] = items.get(2).get(data).getScreenkey();

                }
                setJson(true);
            }
        });

        orderRecyclerView.setAdapter(orderAdapter);
        areaRecyclerView.setAdapter(areaAdapter);
        yearRecyclerView.setAdapter(yearAdapter);

        setSlecterLisener();
    }

    /**
     * Highest position each row's adapter has reported through isShow. It only grows and is never
     * reset.
     */
    private int position1;
    private int position2;
    private int position3;
    /**
     * Set once a row has settled idle with a focused child. After that, isShow no longer hides the
     * right arrow.
     */
    private boolean isSlectTo1;
    private boolean isSlectTo2;
    private boolean isSlectTo3;

    private void setSlecterLisener() {

        // When scrolling stops, the arrows are recomputed in one of two ways. After a D-pad jump
        // (isUp), the visible range decides them and isUp is cleared, so only the first row to go
        // idle uses that path. Otherwise the focused child's position decides them. Example: with
        // 8 options and focus on position 7, the right arrow hides and the left arrow shows.
        orderRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isUp) {
                        isUp = false;
                        if (ordermanager.findFirstVisibleItemPosition() == 0) {
                            left1.setVisibility(View.GONE);
                        } else {
                            left1.setVisibility(View.VISIBLE);
                        }
                        // The right arrow hides only when the last visible position equals the
                        // last option index, size - 1.
                        if (ordermanager.findLastVisibleItemPosition() == itemsF.get(slectName[0])
                                .size() - 1) {
                            right1.setVisibility(View.GONE);
                        } else {
                            right1.setVisibility(View.VISIBLE);
                        }
                    } else if (recyclerView.getFocusedChild() != null) {
                        isSlectTo1 = true;// 标记isSlect状态
                        left1.setVisibility(View.VISIBLE);
                        right1.setVisibility(View.VISIBLE);
                        // 得到当前焦点的视图所在的position
                        int tag = (Integer) recyclerView.getFocusedChild().getTag();
                        // 如果是最后一项，隐藏掉▶
                        if (tag == itemsF.get(slectName[0]).size() - 1) {
                            right1.setVisibility(View.GONE);
                        }
                        // 如果是第一项，隐藏掉◀
                        else if (tag == 0) {
                            left1.setVisibility(View.GONE);
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Called by the adapter with a position; only a new maximum acts. Example: with 5 options,
        // a report of 3 shows the right arrow. A report of 4 hides it, but only if the row has not
        // yet settled with focus.
        orderAdapter.setIsShowListener(new FilterRecycleAdapter.IsShowListener() {
            @Override
            public void isShow(int position) {
                if (position1 < position) {
                    position1 = position;
                    if (position1 < itemsF.get(slectName[0]).size() - 1) {
                        right1.setVisibility(View.VISIBLE);
                    } else {
                        if (!isSlectTo1) {
                            right1.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Arrow logic for the area row, using slectName[1] and the isSlectTo2 flag.
        areaRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isUp) {
                        isUp = false;
                        if (areamanager.findFirstVisibleItemPosition() == 0) {
                            left2.setVisibility(View.GONE);
                        } else {
                            left2.setVisibility(View.VISIBLE);
                        }
                        if (areamanager.findLastVisibleItemPosition() == itemsF.get(slectName[1])
                                .size() - 1) {
                            right2.setVisibility(View.GONE);
                        } else {
                            right2.setVisibility(View.VISIBLE);
                        }
                    } else if (recyclerView.getFocusedChild() != null) {
                        isSlectTo2 = true;// 标记isSlect状态
                        left2.setVisibility(View.VISIBLE);
                        right2.setVisibility(View.VISIBLE);
                        // 得到当前焦点的视图所在的position
                        int tag = (Integer) recyclerView.getFocusedChild().getTag();
                        // 如果是最后一项，隐藏掉▶
                        if (tag == itemsF.get(slectName[1]).size() - 1) {
                            right2.setVisibility(View.GONE);
                        }
                        // 如果是第一项，隐藏掉◀
                        else if (tag == 0) {
                            left2.setVisibility(View.GONE);
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Same maximum tracking as the order row, using position2.
        areaAdapter.setIsShowListener(new FilterRecycleAdapter.IsShowListener() {
            @Override
            public void isShow(int position) {
                if (position2 < position) {
                    position2 = position;
                    if (position2 < itemsF.get(slectName[1]).size() - 1) {
                        right2.setVisibility(View.VISIBLE);
                    } else {
                        if (!isSlectTo2) {
                            right2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Arrow logic for the year row, using slectName[2] and the isSlectTo3 flag.
        yearRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isUp) {
                        isUp = false;
                        if (yearmanager.findFirstVisibleItemPosition() == 0) {
                            left3.setVisibility(View.GONE);
                        } else {
                            left3.setVisibility(View.VISIBLE);
                        }
                        if (yearmanager.findLastVisibleItemPosition() == itemsF.get(slectName[2])
                                .size() - 1) {
                            right3.setVisibility(View.GONE);
                        } else {
                            right3.setVisibility(View.VISIBLE);
                        }
                    } else if (recyclerView.getFocusedChild() != null) {
                        isSlectTo3 = true;// 标记isSlect状态
                        left3.setVisibility(View.VISIBLE);
                        right3.setVisibility(View.VISIBLE);
                        // 得到当前焦点的视图所在的position
                        int tag = (Integer) recyclerView.getFocusedChild().getTag();
                        // 如果是最后一项，隐藏掉▶
                        if (tag == itemsF.get(slectName[2]).size() - 1) {
                            right3.setVisibility(View.GONE);
                        }
                        // 如果是第一项，隐藏掉◀
                        else if (tag == 0) {
                            left3.setVisibility(View.GONE);
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Same maximum tracking as the order row, using position3.
        yearAdapter.setIsShowListener(new FilterRecycleAdapter.IsShowListener() {
            @Override
            public void isShow(int position) {
                if (position3 < position) {
                    position3 = position;
                    if (position3 < itemsF.get(slectName[2]).size() - 1) {
                        right3.setVisibility(View.VISIBLE);
                    } else {
                        if (!isSlectTo3) {
                            right3.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

    }

    /**
     * MENU closes the dialog and is consumed even when it is not showing. UP and DOWN move isSlect
     * within rows 1..3 and are consumed. At the top or bottom edge they fall through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (isShowing()) {
                    dismiss();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Example: on row 1, UP gives 0 < 1, so the key is not consumed and isSlect stays
                // 1.
                if (isSlect - 1 >= 1) {
                    setSlect(--isSlect);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isSlect + 1 <= 3) {
                    setSlect(++isSlect);
                    return true;

                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by all three scroll listeners. setSlect sets it before a scroll, and the next
     * listener to reach idle consumes it.
     */
    private boolean isUp = false;
    /**
     * The parameter shadows the field and holds the row number 1..3. A row is scrolled only if its
     * adapter has a startView. Both the RecyclerView and the adapter are asked to move to that
     * row's selectedPosition.
     */
    private void setSlect(int isSlect) {
        switch (isSlect) {
            case 1:
                if (orderAdapter != null && orderAdapter.startView != null) {
                    isUp = true;
                    orderRecyclerView.smoothScrollToPosition(orderAdapter.selectedPosition);
                    orderAdapter.smoothScrollToPosition(orderAdapter.selectedPosition);
                }
                break;

            case 2:
                if (areaAdapter != null && areaAdapter.startView != null) {
                    isUp = true;
                    areaRecyclerView.smoothScrollToPosition(areaAdapter.selectedPosition);
                    areaAdapter.smoothScrollToPosition(areaAdapter.selectedPosition);
                }
                break;

            case 3:
                if (yearAdapter != null && yearAdapter.startView != null) {
                    isUp = true;
                    yearRecyclerView.smoothScrollToPosition(yearAdapter.selectedPosition);
                    yearAdapter.smoothScrollToPosition(yearAdapter.selectedPosition);

                }
                break;

        }
    }

    /**
     * Focuses the order row's startView, when it exists, before the dialog appears.
     */
    @Override
    public void show() {
        if (orderAdapter != null && orderAdapter.startView != null) {
            orderAdapter.startView.requestFocus();
        }
        super.show();
    }

}
