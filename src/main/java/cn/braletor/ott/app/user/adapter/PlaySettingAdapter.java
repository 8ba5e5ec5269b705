/*
 * Backs a ListView of play settings, where each row shows a GeneralItem name and value between
 * left and right arrows. getView reuses rows through a SettingViewHolder stored in the view's tag.
 * It styles the row at index number as highlighted and all others as normal, and remembers the
 * last view returned for each position. setFourse moves the highlight and redraws the list, and
 * getView(int) hands back a remembered row view.
 */
package cn.braletor.ott.app.user.adapter;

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
import cn.braletor.ott.app.user.entity.GeneralItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放设置的适配器的类
 * 
 */
public class PlaySettingAdapter extends BaseAdapter {

	/**
	 * Replaced by the list passed to the constructor. The adapter reads the caller's list directly
	 * without copying it, so the caller's changes show after notifyDataSetChanged.
	 */
	List<GeneralItem> data = new ArrayList<GeneralItem>();
	private Context mContext;
	/**
	 * Index of the highlighted row. -1 matches no position, so nothing is highlighted until
	 * setFourse is called.
	 */
	private int number = -1;
	/**
	 * Holds the last view getView returned for each position; getView(int) reads it back.
	 */
	private HashMap<Integer,View>views = new HashMap<Integer, View>();
	class SettingViewHolder {
		RelativeLayout container;
		TextView nameView;
		ImageView leftArrow, rightArrow;
		TextView valueView;
	}


	public PlaySettingAdapter(Context mContext,List<GeneralItem> data) {
		super();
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
	 * Calls notifyDataSetChanged so every visible row is restyled for the new highlight.
	 */
	public void setFourse(int number){
		this.number = number;
		notifyDataSetChanged();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingViewHolder holder;
		// A new row is inflated, and its children are looked up once and kept in the tag. A reused
		// row takes the holder from its tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.general_item_layout, parent,false);
			holder = new SettingViewHolder();
			/*将控件绑定到内部类变量*/
			holder.container = (RelativeLayout)convertView.findViewById(R.id.general_item_rl);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.leftArrow = (ImageView)convertView.findViewById(R.id.leftArrow);
			holder.rightArrow = (ImageView)convertView.findViewById(R.id.rightArrow);
			holder.valueView = (TextView)convertView.findViewById(R.id.value);
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
		}
		final GeneralItem item = data.get(position);
        if(data != null && position < data.size()){
        	holder.nameView.setText(item.name);
        	holder.valueView.setText(item.value);
        	
        	// hasMany 0 and 1 both show both arrows. Any other value leaves arrow visibility as
        	// the layout or the row's previous use left it.
        	switch (item.hasMany) {
			case 0:
				holder.leftArrow.setVisibility(View.VISIBLE);
				holder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
				holder.rightArrow.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.leftArrow.setVisibility(View.VISIBLE);
				holder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
				holder.rightArrow.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		// Views are recycled, so one view object may be stored under several positions.
		views.put(position, convertView);
		// The highlighted row gets the focus background, a white name and value, and the _b arrow
		// images. Other rows get the unfocus colours and the _a images. Arrow images change only
		// when hasMany is 0 or 1.
		if(number == position){
			holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.general_background_focus));
			holder.valueView.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.nameView.setTextColor(mContext.getResources().getColor(R.color.white));
			System.out.println(    "播放设置下边的设置选中颜色条");
			if(item.hasMany == 0){
				holder.leftArrow.setImageResource(R.drawable.settings_arrowleft_b);
				holder.rightArrow.setImageResource(R.drawable.settings_arrowright_b);
			}else if(item.hasMany == 1){
				holder.leftArrow.setImageResource(R.drawable.settings_arrowleft_b);
				holder.rightArrow.setImageResource(R.drawable.settings_arrowright_b);
			}
		}else{
			holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.general_background_unfocus));
			holder.nameView.setTextColor(mContext.getResources().getColor(R.color.general_key_unfocus));
			holder.valueView.setTextColor(mContext.getResources().getColor(R.color.white));
			System.out.println(    "播放设置下边的没有选中颜色条");
			
			if(item.hasMany == 0){
				holder.leftArrow.setImageResource(R.drawable.settings_arrowleft_a);
				holder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
			}else if(item.hasMany == 1){
				holder.leftArrow.setImageResource(R.drawable.settings_arrowleft_a);
				holder.rightArrow.setImageResource(R.drawable.settings_arrowright_a);
			}
		}
		

		return convertView;
	}
	
	/**
	 * Returns null if getView has never produced a view for this position.
	 */
	public View getView(int position) {
		if(views.containsKey(position)){
			return views.get(position);
		}
		return null;
	}

}
