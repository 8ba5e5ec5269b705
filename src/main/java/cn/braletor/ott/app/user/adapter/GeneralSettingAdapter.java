/*
 * Lists general setting rows, each with a name, a value and optional left and right arrows, and
 * highlights one row as focused. The caller picks the highlighted row with setFourse, which stores
 * the index and redraws every row. getView then styles each row by comparing its position with
 * that index. getView also records each view it returns by position. It publishes the loading and
 * update images of rows 3 and 4 through public fields, so outside code can reach them once those
 * rows have been drawn.
 */
package cn.braletor.ott.app.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.entity.GeneralItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeneralSettingAdapter extends BaseAdapter {
    /**
     * Replaced by the list passed to the constructor; getView reads it directly, so changes to
     * that list show up on the next redraw.
     */
    List<GeneralItem> data = new ArrayList<GeneralItem>();
    /**
     * Set by getView when row 3 is drawn; it is null until then and points at whichever recycled
     * holder last showed that row.
     */
    public ImageView iv_pre_loading;
    public ImageView img_update;
    /**
     * Starts at -1, which matches no position, so no row is highlighted until setFourse is called.
     */
    private int number = -1;// 当前焦点的position
    /**
     * Holds the last view returned for each position; because views are recycled, the same view
     * can be stored under several positions.
     */
    private HashMap<Integer, View> views = new HashMap<>();// 存储每一个item的view

    private Context mContext;

    public GeneralSettingAdapter(Context mContext, List<GeneralItem> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged makes the list call getView again for the visible rows, which moves the
     * highlight; passing -1 clears it.
     */
    public void setFourse(int number) {
        this.number = number;
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeneralItemViewHolder holder;
        // Child views are looked up once per inflated row and kept in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.general_item_layout, parent, false);
            holder = new GeneralItemViewHolder();
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.general_item_rl);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.leftArrow = (ImageView) convertView.findViewById(R.id.leftArrow);
            holder.rightArrow = (ImageView) convertView.findViewById(R.id.rightArrow);
            holder.valueText = (TextView) convertView.findViewById(R.id.value);
            holder.focusView = (ImageView) convertView.findViewById(R.id.focus);
            holder.preLoadingView = (ImageView) convertView.findViewById(R.id.iv_pre_loading);
            holder.updateImage = (ImageView) convertView.findViewById(R.id.img_update);
            convertView.setTag(holder);
        } else {
            holder = (GeneralItemViewHolder) convertView.getTag();
        }
        // Rows 3 and 4 are picked by fixed position, so reordering the data list changes which
        // images the public fields point to.
        if (position == 3) {
            Log.i("setting", "loading visible");
            iv_pre_loading = holder.preLoadingView;
        }
        if (position == 4) {
            if (mContext != null) {
                img_update = holder.updateImage;
            }
        }
        // Arrows and name are reset first so nothing is left over from the row this recycled view
        // showed before.
        holder.leftArrow.setVisibility(View.INVISIBLE);
        holder.rightArrow.setVisibility(View.INVISIBLE);
        holder.nameText.setText("");
        GeneralItem item = data.get(position);
        if (data != null && position < data.size()) {
            holder.nameText.setText(item.name);
            holder.valueText.setText(item.value);
            // hasMany 0 and 3 show both arrows with the a right arrow; 1 and 2 hide them; any
            // other value keeps the hidden state set above.
            switch (item.hasMany) {
                case 1:
                    holder.leftArrow.setVisibility(View.INVISIBLE);
                    holder.rightArrow.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    holder.leftArrow.setVisibility(View.VISIBLE);
                    holder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.leftArrow.setVisibility(View.INVISIBLE);
                    holder.rightArrow.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    holder.leftArrow.setVisibility(View.VISIBLE);
                    holder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Stored before the focus styling so getView(int) can find it; each redraw of a position
        // overwrites its entry.
        views.put(position, convertView);
        // Only hasMany 0 swaps the arrow images between the a and b drawables; a highlighted
        // hasMany 3 row keeps its a right arrow.
        if (number == position) {
            holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.general_background_focus));
            holder.focusView.setVisibility(View.VISIBLE);
            holder.valueText.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.white));
            if (item.hasMany == 0) {
                holder.leftArrow.setImageResource(R.drawable.settings_arrowleft_b);
                holder.rightArrow.setImageResource(R.drawable.settings_arrowright_b);
            }
        } else {
            holder.focusView.setVisibility(View.GONE);
            holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.general_background_unfocus));
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.general_background_focus));
            holder.valueText.setTextColor(mContext.getResources().getColor(R.color.general_background_focus));
            if (item.hasMany == 0) {
                holder.leftArrow.setImageResource(R.drawable.settings_arrowleft_a);
                holder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
            }
        }
        return convertView;
    }

    /**
     * Returns the view last drawn for position, or null if that position has never been drawn;
     * that view may since have been recycled for another row.
     */
    public View getView(int position) {
        if (views.containsKey(position)) {
            return views.get(position);
        }
        return null;
    }

    class GeneralItemViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;
        TextView valueText;
        ImageView leftArrow;
        ImageView rightArrow;
        ImageView focusView;
        ImageView preLoadingView;
        ImageView updateImage;
    }
}
