/*
 * Drives the same kind of filter row, but gaining focus itself reports the item to the listener.
 * The focused button's tag gives the position, the previously focused item is rebound so its
 * styling refreshes, and toNumber records the new one. Clicks instead report the fixed value -400,
 * which the listener can tell apart from any real position. The selected position gets its own
 * background and text colour both at bind time and when focus leaves it.
 */
package cn.evvidor.ott.ui.categoryList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgrameMenuSlectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选控件
 */
public class FilterRecycleAdapterChan extends RecyclerView.Adapter<FilterRecycleAdapterChan.ViewHolder> implements View.OnClickListener {

    private LayoutInflater mInflater;
    private List<ProgrameMenuSlectBean> dataStrings;
    private int selectedPosition = 0;
    /**
     * Position of the item that last reported focus; -1 before any. It is updated only while a
     * listener is set.
     */
    private int toNumber = -1;
    /**
     * Set by the first bind after construction and never cleared, so later setData calls keep the
     * same button.
     */
    public View startView = null;
    private Context context;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener = null;

    public FilterRecycleAdapterChan(Context context) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        dataStrings = new ArrayList<ProgrameMenuSlectBean>();
    }


    /**
     * The reference is stored before the insert, so the stored list and the caller's list are the
     * same object and both gain the leading 全部 entry with subject id 0.
     */
    public void setData(List<ProgrameMenuSlectBean> dataStrings) {
        this.dataStrings = dataStrings;
        ProgrameMenuSlectBean pb = new ProgrameMenuSlectBean();
        pb.setName("全部");
        pb.setSubjectid("0");
        dataStrings.add(0, pb);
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

        hodler.bt.setText(dataStrings.get(position).getName());
        hodler.bt.setTag(position);
        hodler.bt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int p = (Integer) v.getTag();
                    ((Button) v).setBackgroundResource(R.drawable.pro_item_selector_sx);
                    ((Button) v).setTextColor(context.getResources().getColor(R.color.home_tab_focus_color_chan));
                    if (mOnRecyclerViewItemClickListener != null) {
                        mOnRecyclerViewItemClickListener
                                .onItemClick(v, p);
                        // Rebinding the previously focused item lets onBindViewHolder reapply its
                        // selected or normal background and colour.
                        if (toNumber != p) {
                            notifyItemChanged(toNumber);
                        }
                        toNumber = p;
                    }
                } else {
                    // Only the selected item swaps its background on blur; other items just change
                    // text colour and keep the background the bind gave them.
                    if (position == selectedPosition) {
                        ((Button) v).setBackgroundResource(R.drawable.cycle_back_sx_img);
                        ((Button) v).setTextColor(context.getResources().getColor(R.color.white_5a));
                    } else {

                        ((Button) v).setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            }
        });
        if (position == selectedPosition) {
            hodler.bt.setBackgroundResource(R.drawable.cycle_back_sx_img);
            hodler.bt.setTextColor(context.getResources().getColor(R.color.white_5a));
        } else {
            hodler.bt.setBackgroundResource(R.drawable.pro_item_selector_sx);
            hodler.bt.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (startView == null) {
            startView = hodler.bt;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false keeps the item root's layout params from the
        // XML.
        View view = mInflater.inflate(R.layout.filterdialog_recycle_item_chan, parent, false);
        ViewHolder hodler = new ViewHolder(view);
        hodler.bt.setOnClickListener(this);
        return hodler;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private Button bt;

        public ViewHolder(View view) {
            super(view);
            bt = (Button) view.findViewById(R.id.rv_item_tv);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnRecyclerViewItemClickListener != null) {
            mOnRecyclerViewItemClickListener
                    .onItemClick(v, -400);
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
    }

    /**
     * 为RecyclerView的Item定义点击事件
     */
    public interface OnRecyclerViewItemClickListener {

        /**
         * 点击事件
         *
         * @param view
         * @param position item的位置
         */
        void onItemClick(View view, int position);
    }
}
