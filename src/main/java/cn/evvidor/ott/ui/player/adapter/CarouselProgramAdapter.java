/*
 * Lists the programmes held by the first CarouselProgramBean only, each row showing a programme
 * name and its start time formatted by TimeUtils. The pos index sets the row background and fp
 * sets the text colour plus a right-hand icon; each setter rebinds all rows. Rows reuse a Holder
 * stored as the view tag.
 */
package cn.evvidor.ott.ui.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.CarouselProgramBean;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselProgramAdapter extends BaseAdapter{

	private List<CarouselProgramBean> datas;
	private Context context;
	/**
	 * The highlighted row starts at index 4, the fifth programme, until setSelected changes it.
	 */
	private int pos = 4;
	private int fp = 0;
	
	private Holder holder;

	public CarouselProgramAdapter(Context context){
		this.context = context;
		datas = new ArrayList<CarouselProgramBean>();
	}
	
	public void addData(List<CarouselProgramBean> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public void setSelected(int p){
		this.pos = p;
		notifyDataSetChanged();
	}
	
	public void setFocuse(int p){
		this.fp = p;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the highlight index, not the focus index.
	 */
	public int getSelected(){
		return pos;
	}
	
	@Override
	public int getCount() {
		// Only the first bean's programmes are counted; any later beans in the list are ignored,
		// and an empty list gives 0 rows.
		return datas.size()==0?0:datas.get(0).getPrograms().size();
	}

	@Override
	public Object getItem(int position) {
		// Reads from the first bean, so it needs a non-empty list.
		return datas.get(0).getPrograms().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.carousel_program_item,null);
			holder.over_lay = (CLinearLayout) convertView.findViewById(R.id.ll_layout);
			holder.tv_name = (CTextView) convertView.findViewById(R.id.program_name);
			holder.tv_time = (CTextView) convertView.findViewById(R.id.program_time);
			holder.iv_right = (CImageView) convertView.findViewById(R.id.iv_right);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Each element is cast to CarouselProgramBean.Program; a null entry keeps the recycled
		// view's old texts.
		if(datas.get(0).getPrograms().get(position)!=null){
			holder.tv_name.setText(((CarouselProgramBean.Program) datas.get(0).getPrograms().get(position)).getProgramName());
			holder.tv_time.setText(TimeUtils.getTime(((CarouselProgramBean.Program) datas.get(0).getPrograms().get(position)).getStartTime(),TimeUtils.HOME_TIME_FORMAT));
		}
		// The text colours set here are always overwritten by the fp block below, so only the
		// background follows pos: with pos=4 and fp=0, row 4 has the overlay but grey text, while
		// row 0 has white text and no overlay.
		if(position==pos){
			holder.over_lay.setBackgroundColor(0x336d7175);
			holder.tv_name.setTextColor(Color.WHITE);
			holder.tv_time.setTextColor(Color.WHITE);
		}else{
			holder.over_lay.setBackgroundColor(Color.TRANSPARENT);
			holder.tv_name.setTextColor(0xff6d7175);
			holder.tv_time.setTextColor(0xff6d7175);
		}
		
		if(position == fp){
			holder.tv_name.setTextColor(Color.WHITE);
			holder.tv_time.setTextColor(Color.WHITE);
			// The icon shows only on the focused row, and never when the app type is chan.
			if(App.appType == AppType.chan)
				holder.iv_right.setVisibility(View.INVISIBLE);
			else
				holder.iv_right.setVisibility(View.VISIBLE);
		}else{
			holder.tv_name.setTextColor(0xff6d7175);
			holder.tv_time.setTextColor(0xff6d7175);
			holder.iv_right.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private class Holder {
		CLinearLayout over_lay;
		CTextView tv_name;
		CTextView tv_time;
		CImageView iv_right;
	}
}
