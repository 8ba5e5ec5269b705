/*
 * Adapter for the general settings list that draws a name, a value and up to two arrow icons per
 * row, styled by app type and by one marked row. A row's hasMany code picks its arrows: 0 shows
 * both side arrows, 1 shows only a forward arrow, and 2 shows none. setFourse records the marked
 * position and redraws; getView paints that row in focused colours and arrow images, and the rest
 * get unfocused ones. Each bound view is remembered by position for getView(int).
 */
package cn.evvidor.ott.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeneralSettingAdapter extends BaseAdapter {
    List<GeneralItem> data = new ArrayList<GeneralItem>();
    private Context mContext;
    /**
     * Marked row position; -1 draws every row unfocused.
     */
    private int number = -1;

    /**
     * Last view bound at each position; recycled rows can appear under several keys.
     */
    private HashMap<Integer, View> views = new HashMap<Integer, View>();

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
     * Only one row is marked at a time; calling again moves the mark and redraws every visible
     * row.
     */
    public void setFourse(int position) {
        this.number = position;
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.general_item_layout, parent, false);
            mHolder = new ViewHolder();
            mHolder.itemBg = (RelativeLayout) convertView.findViewById(R.id.general_item_rl);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.leftArrow = (ImageView) convertView.findViewById(R.id.leftArrow);
            mHolder.rightArrow = (ImageView) convertView
                    .findViewById(R.id.rightArrow);
            mHolder.valueText = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Reset before binding, because a recycled row keeps the previous item's arrows and name.
        // Codes outside 0 to 2 leave both arrows hidden and set only the texts.
        mHolder.leftArrow.setVisibility(View.INVISIBLE);
        mHolder.rightArrow.setVisibility(View.INVISIBLE);
        mHolder.name.setText("");
        
        GeneralItem gItem = data.get(position);
        if (data != null && position < data.size()) {
            mHolder.name.setText(gItem.name);
            mHolder.valueText.setText(gItem.value);
            // Example: an item with hasMany 1 gets a hidden left arrow and a visible forward arrow
            // with the unfocused image; the focus block below may then swap that image.
            switch (gItem.hasMany) {
            case 0:
                mHolder.leftArrow.setVisibility(View.VISIBLE);
                if(App.appType == AppType.chan) {
                	mHolder.leftArrow.setImageResource(R.drawable.settings_arrowright_a_chan);
                } else {
                	mHolder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
                }
                mHolder.rightArrow.setVisibility(View.VISIBLE);
                break;
            case 1:
                mHolder.leftArrow.setVisibility(View.INVISIBLE);
                mHolder.rightArrow.setImageResource(R.drawable.settings_goright_a);
                mHolder.rightArrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                mHolder.leftArrow.setVisibility(View.INVISIBLE);
                mHolder.rightArrow.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
            }
        }

        // Stored on every bind, so getView(int) returns the latest view for this position.
        views.put(position, convertView);
        
        // Focus styling runs after the arrow switch so it overrides those images. For a focused
        // hasMany 0 row outside the chan build, the value turns blue, the name turns white and
        // both arrows take their focused images.
        if (this.number == position) {
        	if(App.appType == AppType.chan) {
        		mHolder.itemBg.setBackgroundResource(R.drawable.chan_leftnav_bg);
        		mHolder.valueText.setTextColor(mContext.getResources().getColor(
        				R.color.white));
        	} else {
        		mHolder.valueText.setTextColor(mContext.getResources().getColor(
        				R.color.szblue));
        	}
            mHolder.name.setTextColor(mContext.getResources().getColor(
                    R.color.white));
            if(gItem.hasMany == 0) {
            	mHolder.leftArrow.setImageResource(R.drawable.settings_arrowleft_b);
            	mHolder.rightArrow.setImageResource(R.drawable.settings_arrowright_b);
            } else if(gItem.hasMany == 1) {
            	mHolder.rightArrow.setImageResource(R.drawable.settings_goright_b);
            }
        } else {
        	// Unfocused rows reset their colours and arrow images, so a row that was focused
        	// before recycling does not keep its focused look. hasMany 2 rows need no images
        	// because their arrows are hidden.
        	if(App.appType == AppType.chan) {
        		mHolder.itemBg.setBackgroundResource(R.drawable.chan_leftnav_bg_selected);
        		mHolder.name.setTextColor(mContext.getResources().getColor(
        				R.color.setting_fankui_color4));
        		mHolder.valueText.setTextColor(mContext.getResources().getColor(
        				R.color.setting_fankui_color4));
        	} else {
        		mHolder.name.setTextColor(mContext.getResources().getColor(
        				R.color.home_tab_unfocus_color));
        		mHolder.valueText.setTextColor(mContext.getResources().getColor(
        				R.color.white));
        	}
        	if(gItem.hasMany == 0) {
            	if(App.appType == AppType.chan) {
            		mHolder.leftArrow.setImageResource(R.drawable.settings_arrowleft_a_chan);
            		mHolder.rightArrow.setImageResource(R.drawable.settings_arrowright_a_chan);
            	} else {
	            	mHolder.leftArrow.setImageResource(R.drawable.settings_arrowleft_a);
	            	mHolder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
            	}
            } else if(gItem.hasMany == 1) {
            	mHolder.rightArrow.setImageResource(R.drawable.settings_goright_a);
            }
        }
        return convertView;
    }

    /**
     * Returns null for a position that was never bound.
     */
    public View getView(int key) {
        if (views.containsKey(key)) {
            return views.get(key);
        }
        return null;
    }

    class ViewHolder {
        TextView valueText;
        TextView name;
        RelativeLayout itemBg;
        ImageView leftArrow;
        ImageView rightArrow;
    }
}
