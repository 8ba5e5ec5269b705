/*
 * Shows a row of text filter buttons, one per ContentBean. setDataList puts a synthetic "全部" (all)
 * entry in front, at index 0. The entry at selectedPosition gets a different color state list. A
 * pending focusPosition makes that row request focus once, after which the position is reset to
 * -1. D-pad left on the first row and right on the last row are consumed, so focus stays in the
 * row. A click on a button reads its position from the view tag and passes it to the registered
 * listener.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.ScreenBean;
import cn.braletor.ott.lib.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared on each bind; setSelectedPosition does not notify, so the caller must refresh the
     * rows for a color change to show.
     */
    public int selectedPosition = 0; // 选中位置
    public int initialPosition = 0;
    /**
     * Captured on the first bind of position 0 and not replaced afterwards, even if that view is
     * later recycled for another position.
     */
    public View firstItemView = null;//第一个item
    /**
     * -1 means no focus request is pending.
     */
    public int focusPosition = -1;
    /**
     * Above 40 the buttons use text size 18; otherwise they use 25.
     */
    float screenWidthDp;
    private List<ScreenBean.DataBean.ContentBean> dataList;


    public ScreenAdapter(Context context,float screenWidthDp) {
        this.context = context;
        this.screenWidthDp = screenWidthDp;
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
    }

    public OnRecyclerViewItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Receives onClick events; set through setOnItemClickListener.
     */
    private OnRecyclerViewItemClickListener clickListener = null;
    private OnRecyclerViewItemClickListener itemClickListener;

    /**
     * notifyItemChanged rebinds that row, and the bind then requests focus on it.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        notifyItemChanged(focusPosition);
    }

    public interface IsShowListener{ void isShow(int type); }
    private IsShowListener showListener = null;

    public void setDataList(List<ScreenBean.DataBean.ContentBean> dataList) {
        // Stores the caller's list and inserts into it, so the list must accept add; calling this
        // twice with the same list adds two "全部" entries. Example: [A, B] becomes ["全部", A, B],
        // and every original index shifts by one.
        this.dataList = dataList;
        ScreenBean.DataBean.ContentBean contentBean = new ScreenBean.DataBean.ContentBean();
        contentBean.setName("全部");
        contentBean.setSubjectId(1);
        this.dataList.add(0, contentBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the item's XML layout params; ItemViewHolder sets the
        // TextView's size itself.
        View view = inflater.inflate(R.layout.screen_item, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // The adapter is the click listener and is attached once, when the holder is created.
        itemViewHolder.textView.setOnClickListener(this);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Called on every bind except position 0, with the position passed as the argument.
        if (showListener != null && position != 0){
            showListener.isShow(position);
        }
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        if(position==0 && firstItemView==null) {
            this.firstItemView = itemViewHolder.textView;
        }
        itemViewHolder.textView.setText(dataList.get(position).getName());
        // The position is stored here for onClick and updated on each bind, so recycled views
        // report their current position.
        itemViewHolder.textView.setTag(position);
        if (position == selectedPosition){
            itemViewHolder.textView.setTextColor(context.getResources().getColorStateList(R.color.txt_has_selector));
        } else {
            itemViewHolder.textView.setTextColor(context.getResources().getColorStateList(R.color.prolist_item_textcolor_selector));
        }
        // A new key listener is created on each bind so that it captures the current position;
        // re-requesting focus on itself and returning true keeps focus from leaving the ends of
        // the row.
        itemViewHolder.textView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                    ((ItemViewHolder) holder).textView.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == dataList.size() - 1) {
                    ((ItemViewHolder) holder).textView.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // A one-shot request: clearing focusPosition first means later rebinds of this row do not
        // pull focus again.
        if (position == focusPosition) {
            focusPosition = -1;
            itemViewHolder.textView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.bt_item);
            // Width wraps the text; the height is 60 scaled through ScreenUtils.scaleHeight.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(60));
            textView.setLayoutParams(layoutParams);
            textView.setPadding(28, 5, 28, 5);
            Log.i("ssss", "" + screenWidthDp);
            // TextView.setTextSize with a bare number uses sp units.
            if (screenWidthDp > 40) {
                textView.setTextSize(18);
            } else {
                textView.setTextSize(25);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // The tag holds the Integer set during bind and is unboxed here.
            clickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置Item显示监听
     *
     * @param isShowListener
     */
    public void setIsShowListener(IsShowListener isShowListener) {
        this.showListener = isShowListener;
    }

    /**
     * 创建一个回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
