/*
 * Backs a horizontal row of filter buttons whose first entry is a synthetic 全部 item with subject
 * id 0, which setData prepends. Binding colours the selected position blue and every other
 * position through a colour state list, and focus listeners recolour buttons as focus moves with
 * the remote. smoothScrollToPosition records a target position and rebinds it; the next bind of
 * that position takes focus and is resized to the width measured for the selected item. Clicks
 * report the bound position, read back from the button tag, to a TopicRVAdapter click listener,
 * and IsShowListener hears about every bound position except 0.
 */
package cn.evvidor.ott.ui.categoryList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgrameMenuSlectBean;
import cn.evvidor.ott.ui.topic.TopicRVAdapter;
import cn.evvidor.ott.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选控件
 */
public class FilterRecycleAdapter extends RecyclerView.Adapter<FilterRecycleAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<ProgrameMenuSlectBean> dataStrings;
    public int selectedPosition = 0;
    public int toNumber = 0;
    /**
     * Button from the most recent bind of position 0; it is replaced each time position 0 is
     * bound.
     */
    public View startView = null;
    private Context context;
    /**
     * -1 means no pending target; the bind that consumes it clears it, so focus is requested only
     * once per call.
     */
    public int scrollToPosition = -1;//滑动至此位置
    private TopicRVAdapter.OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener = null;
    private IsShowListener mIsShowListener = null;
    /**
     * Natural width of the selected button from its most recent bind, reused when the scroll
     * target is laid out; it stays 0 until the selected position has been bound.
     */
    private int width;

    public FilterRecycleAdapter(Context context) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        dataStrings = new ArrayList<ProgrameMenuSlectBean>();
    }

    /**
     * Only marks the target item for rebinding; the focus request itself happens in
     * onBindViewHolder when that item is bound again.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition = position;
        notifyItemChanged(scrollToPosition);
    }

    /**
     * Inserts the leading 全部 entry into the caller's own list, so the list passed in grows by one,
     * and calling twice with the same list adds two such entries. No notify call is made here, so
     * the RecyclerView shows the new data only after the caller notifies it.
     */
    public void setData(List<ProgrameMenuSlectBean> dataStrings) {
        ProgrameMenuSlectBean pb = new ProgrameMenuSlectBean();
        pb.setName("全部");
        pb.setSubjectid("0");
        dataStrings.add(0, pb);
        this.dataStrings = dataStrings;

    }

    @Override
    public int getItemCount() {
        return dataStrings.size();
    }

    /**
     * 设置选择的位置
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(final ViewHolder hodler, final int position) {
        if (mIsShowListener != null && position != 0) {
            mIsShowListener.isShow(position);
        }
        // Position 0 gets a fixed width of 90 at HDPI scale. Other positions get back the params
        // captured when the holder was created, since a recycled holder that last showed position
        // 0 would otherwise keep the fixed width.
        if (position == 0) {//第一个条目做特殊处理
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(DisplayUtils.getPxAdaptValueBaseOnHDpi(90), ViewGroup.LayoutParams.MATCH_PARENT);
            hodler.bt.setLayoutParams(layout);
            startView = hodler.bt;
        } else {
            hodler.bt.setLayoutParams(hodler.defaultParams);
        }
        hodler.filterRl.setTag(position);
        hodler.bt.setText(dataStrings.get(position).getName());
        hodler.bt.setTag(position);
        // The listener captures this bind's position but reads selectedPosition only when focus
        // changes, so losing focus after setSelectedPosition shows the new selection in blue.
        hodler.bt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("FilterDialog", position + "进来了聚焦");
                    ((Button) v).setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    Log.d("FilterDialog", position + "进来了不聚焦");
                    if (position == selectedPosition) {
                        Log.d("FilterDialog", position + "进来了蓝色");
                        ((Button) v).setTextColor(context.getResources().getColor(R.color.blue));
                    } else {
                        Log.d("FilterDialog", position + "进来了普通色");
                        ((Button) v).setTextColor(context.getResources().getColor(R.color.nomalcolor));
                    }
                }
            }
        });
        if (position == selectedPosition) {
            // UNSPECIFIED specs measure the button at the size its text wants, independent of its
            // current layout params.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            hodler.bt.measure(w, h);
            width = hodler.bt.getMeasuredWidth();//得到选择条目的宽度
            hodler.bt.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            hodler.bt.setTextColor(context.getResources().getColorStateList(R.color.prolist_item_textcolor_selector));
        }
        // Key codes 21 and 22 are KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT. At the first and last
        // items the event is consumed and focus is kept on the same button, so focus cannot leave
        // either end of the row.
        hodler.bt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == 21 && position == 0) {
                    hodler.bt.requestFocus();
                    flag = true;
                } else if (keyCode == 22 && position == dataStrings.size() - 1) {
                    hodler.bt.requestFocus();
                    flag = true;
                }
                return flag;
            }
        });
        // Example: if the selected button measured 150px, the scrolled-to button at position 3
        // gets width 150 and a left margin equal to its current left edge. Position 0 keeps the
        // fixed width set above.
        if (position == scrollToPosition)//滑动到的位置获取焦点
        {
            scrollToPosition = -1;
            hodler.bt.requestFocus();
            if (position > 0) {
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setMargins(hodler.bt.getLeft(), 0, 0, 0);
                hodler.bt.setLayoutParams(layout);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent; only the button's params, which come from inside the item
        // layout, are relied on.
        View view = mInflater.inflate(R.layout.filterdialog_recycle_item, null);
        ViewHolder hodler = new ViewHolder(view);
        hodler.bt.setOnClickListener(this);
        return hodler;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private Button bt;
        private RelativeLayout filterRl;
        /**
         * Button params from the inflated layout, restored for every position other than 0.
         */
        private ViewGroup.LayoutParams defaultParams;

        public ViewHolder(View view) {
            super(view);
            bt = (Button) view.findViewById(R.id.rv_item_tv);
            defaultParams = bt.getLayoutParams();
            filterRl = (RelativeLayout) view.findViewById(R.id.filter_item_rl);
        }
    }

    /**
     * The tag set in onBindViewHolder holds the adapter position as of the last bind.
     */
    @Override
    public void onClick(View v) {
        if (mOnRecyclerViewItemClickListener != null) {
            mOnRecyclerViewItemClickListener
                    .onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnRecyclerViewItemClickListener(
            TopicRVAdapter.OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
    }

    public void setIsShowListener(IsShowListener mIsShowListener) {
        this.mIsShowListener = mIsShowListener;
    }

    public interface IsShowListener {
        public void isShow(int position);
    }

}
